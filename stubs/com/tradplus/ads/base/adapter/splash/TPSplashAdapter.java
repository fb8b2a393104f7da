// Stand-in for TradPlus's splash adapter base (TradPlus's SDK is not served): the host sets the
// container that the splash is shown in.
package com.tradplus.ads.base.adapter.splash;

import android.view.ViewGroup;
import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPSplashAdapter extends TPBaseAdapter {
    protected ViewGroup mAdContainerView;

    public abstract boolean isReady();

    public abstract void showAd();

    public void setAdContainerView(ViewGroup container) {
        mAdContainerView = container;
    }
}
