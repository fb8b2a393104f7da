// Stand-in for TradPlus's banner adapter base (TradPlus's SDK is not served).
package com.tradplus.ads.base.adapter.banner;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPBannerAdapter extends TPBaseAdapter {
}
