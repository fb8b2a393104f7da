// Stand-in for TradPlus's TPBannerAdImpl (TradPlus's SDK is not served): hands the banner's view to
// the host and passes its show events to the listener the host sets.
package com.tradplus.ads.base.adapter.banner;

import android.view.View;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;

public class TPBannerAdImpl {
    private final View view;
    private TPShowAdapterListener showListener;

    public TPBannerAdImpl(Object customAd, View view) {
        this.view = view;
    }

    public View getRenderView() {
        return view;
    }

    public void setShowListener(TPShowAdapterListener listener) {
        showListener = listener;
    }

    public void adShown() {
        if (showListener != null) showListener.onAdShown();
    }

    public void adClosed() {
        if (showListener != null) showListener.onAdClosed();
    }

    public void adClicked() {
        if (showListener != null) showListener.onAdClicked();
    }
}
