/*
 * Connects TradPlus interstitial requests to the TD SDK, with the same validation, SDK startup and
 * dual reporting to the load listener and the optional bidding listener as the banner adapter.
 * After a successful load, the ad is kept in interAd, and its show, dismiss, click and
 * show-failure events go to the inherited mShowListener. TradPlus then uses isReady and showAd,
 * which both depend on that stored ad. As a result, loadCustomAd must finish successfully before
 * showAd can display anything, and a show attempt with no ready ad is reported as a video error.
 */
package com.td.network.tradplus

import android.content.Context
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.TDInterstitial
import com.td.out.TDInterstitialConfig
import com.td.out.TDInterstitialEventListener
import com.td.out.TDInterstitialLoadListener
import com.tradplus.ads.base.adapter.TPBaseAdapter.OnC2STokenListener
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter
import com.tradplus.ads.base.common.TPError

class TDInterAdapter : TPInterstitialAdapter() {

    /**
     * Assigned in getC2SBidding and kept afterwards, so any later load also reports to this
     * listener.
     */
    private var c2sListener: OnC2STokenListener? = null
    /**
     * Set only when a load succeeds; isReady and showAd read it.
     */
    private var interAd: TDInterstitial? = null

    override fun getNetworkName() = "BrainXSDK"

    override fun getNetworkVersion() = "2012"

    override fun getC2SBidding(
        context: Context?,
        userParams: MutableMap<String, Any?>?,
        tpParams: MutableMap<String, String>?,
        c2sListener: OnC2STokenListener?
    ) {
        // Must be stored before loadCustomAd, because that method's callbacks report through this
        // field.
        this.c2sListener = c2sListener
        loadCustomAd(context, userParams, tpParams)
    }

    override fun loadCustomAd(
        context: Context?,
        userParams: MutableMap<String, Any?>?,
        tpParams: MutableMap<String, String>?
    ) {
        // A missing context and missing parameters fail at once with the same code on both
        // listeners, and the SDK is not started.
        if (context == null) {
            mLoadAdapterListener?.loadAdapterLoadFailed(TPError("17", "Context == null"))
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
            c2sListener?.onC2SBiddingFailed(
                "17",
                "Native Network or Custom Event adapter was configured incorrectly."
            )
            return
        }
        // Checks that the keys exist; a non-numeric appId is caught later in TDInitHelper and
        // comes back through onSDKInitFail.
        if (tpParams.isEmpty() || !tpParams.containsKey("appId") || !tpParams.containsKey("placementId")) {
            mLoadAdapterListener?.loadAdapterLoadFailed(
                TPError(
                    "17",
                    "Native Network or Custom Event adapter was configured incorrectly."
                )
            )
            c2sListener?.onC2SBiddingFailed(
                "17",
                "Native Network or Custom Event adapter was configured incorrectly."
            )
            return
        }
        // Captured before initialization so the nested callbacks can use it.
        val placementId = tpParams["placementId"]!!
        TDInitHelper.initSDK(context, userParams, tpParams, object : TDSDK.InitCallback {

            override fun onSDKInitSuccess() {
                // The load starts only after the SDK reports successful initialization, and it
                // uses a default config.
                TDInterstitial.load(placementId, TDInterstitialConfig(), object : TDInterstitialLoadListener {

                    override fun onAdLoaded(ad: TDInterstitial) {
                        // The listener is attached at load time, so events from a later show reach
                        // whatever mShowListener is set when they fire.
                        ad.setEventListener(object : TDInterstitialEventListener {
                            override fun onAdShowedFail(error: TDError) {
                                // A TD show failure is passed to TradPlus as a video error that
                                // keeps the TD code and message.
                                mShowListener?.onAdVideoError(TPError(error.code.toString(), error.msg))
                            }

                            override fun onAdShowed() {
                                mShowListener?.onAdShown()
                            }

                            override fun onAdDismissed() {
                                mShowListener?.onAdClosed()
                            }

                            override fun onAdClicked() {
                                mShowListener?.onAdClicked()
                            }
                        })
                        // Stored before success is reported, so isReady already returns true when
                        // TradPlus reacts to loadAdapterLoaded.
                        interAd = ad
                        // Null is passed because an interstitial has no view to hand over.
                        mLoadAdapterListener?.loadAdapterLoaded(null)
                        // Report the bid price for client-side bidding
                        c2sListener?.onC2SBiddingResult(mutableMapOf<String, Any?>().apply {
                            // The TD bid price goes to the bidding listener under "ecpm".
                            this["ecpm"] = ad.getBidPrice()
                        })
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
        // Returns false until a load has succeeded, and otherwise returns the TD ad's own
        // readiness.
        return interAd?.isReady() ?: false
    }

    override fun showAd() {
        interAd.let {
            // Covers both cases, no loaded ad and a loaded ad that is no longer ready, by
            // reporting the TD invalid-ad code and message as a video error.
            if (it == null || !it.isReady()) {
                mShowListener?.onAdVideoError(
                    TPError(
                        TDError.AD_IS_INVALID.code.toString(),
                        TDError.AD_IS_INVALID.msg
                    )
                )
            } else {
                // Show events then arrive through the listener attached at load time.
                it.show()
            }
        }
    }

}
