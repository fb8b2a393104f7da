// Stand-in for TradPlus's show listener (TradPlus's SDK is not served): how an ad reports its display.
package com.tradplus.ads.base.adapter;

import com.tradplus.ads.base.common.TPError;

public interface TPShowAdapterListener {
    void onAdShown();

    void onAdClosed();

    void onAdClicked();

    void onAdVideoError(TPError error);

    void onReward(String rewardName, int rewardAmount);
}
