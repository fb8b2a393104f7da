/*
 * Adapts a TD rewarded video ad to the TradPlus reward adapter contract. loadCustomAd checks the
 * parameters, initializes the SDK through TDInitHelper, and then loads a TDRewardVideo, keeping it
 * in rewardAd and routing its events to mShowListener. Each load outcome goes to
 * mLoadAdapterListener and also to c2sListener when getC2SBidding has set it; on success the
 * bidding listener gets the ad's bidPrice under "ecpm". isReady and showAd depend on a successful
 * load having filled rewardAd first.
 */
package com.td.network.tradplus

import android.content.Context
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.TDRewardItem
import com.td.out.TDRewardVideo
import com.td.out.TDRewardVideoConfig
import com.td.out.TDRewardVideoEventListener
import com.td.out.TDRewardVideoLoadListener
import com.tradplus.ads.base.adapter.TPBaseAdapter
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter
import com.tradplus.ads.base.common.TPError

class TDRewardAdapter : TPRewardAdapter() {

    /**
     * Null until onAdLoaded runs, so before then isReady returns false and showAd reports an
     * error.
     */
    private var rewardAd: TDRewardVideo? = null
    /**
     * Set only by getC2SBidding and never cleared here, so later plain loads still report to a
     * listener stored by an earlier bidding call.
     */
    private var c2sListener: TPBaseAdapter.OnC2STokenListener? = null

    /**
     * Stores the bidding listener before loading so that the shared load path reports the bid
     * price or failure to it.
     */
    override fun getC2SBidding(context: Context?, userParams: MutableMap<String, Any>?, tpParams: MutableMap<String, String>?, c2sListener: TPBaseAdapter.OnC2STokenListener?) {
        this.c2sListener = c2sListener
        loadCustomAd(context, userParams, tpParams)
    }

    /**
     * Checks run in order: null context, null params, then missing keys. Each failure reports code
     * "17" to both listeners and returns before the SDK is touched.
     */
    override fun loadCustomAd(context: Context?, userParams: MutableMap<String, Any>?, tpParams: MutableMap<String, String>?) {
        if (context == null) {
            mLoadAdapterListener?.loadAdapterLoadFailed(
                TPError(
                    "17",
                    "Context == null"
                )
            )
            c2sListener?.onC2SBiddingFailed("17", "Context == null")
            return
        }
        if (tpParams == null) {
            mLoadAdapterListener?.loadAdapterLoadFailed(
                TPError(
                    "17",
                    "Native Network or Custom Event adapter was configured incorrectly."
                )
            )
            c2sListener?.onC2SBiddingFailed("17", "Native Network or Custom Event adapter was configured incorrectly.")
            return
        }
        // Only the presence of the keys is checked, so a key holding an empty string still passes.
        if (tpParams.isEmpty() || !tpParams.containsKey("appId") || !tpParams.containsKey("placementId")) {
            mLoadAdapterListener?.loadAdapterLoadFailed(
                TPError(
                    "17",
                    "Native Network or Custom Event adapter was configured incorrectly."
                )
            )
            c2sListener?.onC2SBiddingFailed("17", "Native Network or Custom Event adapter was configured incorrectly.")
            return
        }
        // The !! cannot throw here, because the key was checked above and the map's values are
        // non-null String.
        val placementId = tpParams["placementId"]!!
        val userId = userParams?.get("userId").toString()
        // Loading starts only inside the init success callback. Init errors and load errors are
        // both turned into TPError, with the TDError code converted to a string.
        TDInitHelper.initSDK(context, userParams, tpParams, object : TDSDK.InitCallback {
            override fun onSDKInitSuccess() {
                val config = TDRewardVideoConfig(user_id = userId)
                TDRewardVideo.load(part_id = placementId, config = config, loadListener = object : TDRewardVideoLoadListener {
                    override fun onAdLoaded(ad: TDRewardVideo) {
                        // Stored before loadAdapterLoaded is called, so isReady already reflects
                        // the new ad when TradPlus is told it loaded.
                        rewardAd = ad
                        // mShowListener is read each time an event fires, so events go to
                        // whichever show listener is current then.
                        ad.setEventListener(object: TDRewardVideoEventListener {
                            override fun onAdShowed() {
                                mShowListener?.onAdShown()
                            }
                            override fun onAdClicked() {
                                mShowListener?.onAdClicked()
                            }
                            override fun onAdDismissed() {
                                mShowListener?.onAdClosed()
                            }
                            override fun onAdShowedFail(error: TDError) {
                                mShowListener?.onAdVideoError(TPError(error.code.toString(), error.msg))
                            }
                            override fun onRewardedSuccess(rewardItem: TDRewardItem) {
                                // toInt narrows itemNumber to the Int type that onReward takes.
                                mShowListener?.onReward(rewardItem.itemName, rewardItem.itemNumber.toInt())
                            }

                            override fun onRewardedFail() {

                            }
                        })
                        // Passes null instead of an ad object, because the adapter keeps the
                        // loaded ad in rewardAd itself.
                        mLoadAdapterListener?.loadAdapterLoaded(null)

                        // A new map is built for each load, with the price under the "ecpm" key.
                        c2sListener?.onC2SBiddingResult(
                            mutableMapOf<String, Any?>().apply {
                                this["ecpm"] = ad.bidPrice
                            }
                        )
                    }
                    override fun onError(error: TDError) {
                        mLoadAdapterListener?.loadAdapterLoadFailed(TPError(error.code.toString(), error.msg))
                        c2sListener?.onC2SBiddingFailed(error.code.toString(), error.msg)
                    }
                })
            }
            override fun onSDKInitFail(error: TDError) {
                mLoadAdapterListener?.loadAdapterLoadFailed(TPError(error.code.toString(), error.msg))
                c2sListener?.onC2SBiddingFailed(error.code.toString(), error.msg)
            }
        })
    }

    override fun isReady(): Boolean {
        return rewardAd?.isReady() ?: false
    }

    override fun getNetworkName(): String {
        return "BrainXSDK"
    }

    override fun getNetworkVersion(): String {
        return "2012"
    }

    override fun showAd() {
        // Asks the SDK for readiness again at show time. If it is not ready, AD_IS_INVALID's code
        // and message go to onAdVideoError instead of showing.
        if (rewardAd?.isReady() == true) {
            rewardAd?.show()
        } else {
            mShowListener?.onAdVideoError(
                TPError(
                    TDError.AD_IS_INVALID.code.toString(),
                    TDError.AD_IS_INVALID.msg
                )
            )
        }
    }
}
