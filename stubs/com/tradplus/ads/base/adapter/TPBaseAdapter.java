// Stand-in for TradPlus's TPBaseAdapter (TradPlus's SDK is not served): the base that TradPlus loads
// an adapter through; the host hands in its listeners with the setters.
package com.tradplus.ads.base.adapter;

import android.content.Context;
import java.util.Map;

public abstract class TPBaseAdapter {

    public interface OnC2STokenListener {
        void onC2SBiddingResult(Map<String, Object> result);

        void onC2SBiddingFailed(String code, String msg);
    }

    protected TPLoadAdapterListener mLoadAdapterListener;
    protected TPShowAdapterListener mShowListener;

    public abstract void loadCustomAd(Context context, Map<String, Object> userParams, Map<String, String> tpParams);

    public abstract void getC2SBidding(Context context, Map<String, Object> userParams, Map<String, String> tpParams,
                                       OnC2STokenListener c2sListener);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public void clean() {
    }

    public void setLoadAdapterListener(TPLoadAdapterListener listener) {
        mLoadAdapterListener = listener;
    }

    public void setShowListener(TPShowAdapterListener listener) {
        mShowListener = listener;
    }
}
