/*
 * Connects TradPlus banner requests to the TD SDK. loadCustomAd checks the context and the appId
 * and placementId parameters, starts the SDK through TDInitHelper and, once that succeeds, loads a
 * 320x90 banner. A loaded banner's view is wrapped in a TPBannerAdImpl, and the TD event listener
 * forwards show, dismiss and click events to that wrapper. getC2SBidding stores a bidding listener
 * and then runs the same load, so every outcome goes to the inherited load listener and, when one
 * is set, also reports a bid price or a bidding failure. The banner is kept until clean destroys
 * it.
 */
package com.td.network.tradplus

import android.content.Context
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.TDBanner
import com.td.out.TDBannerConfig
import com.td.out.TDBannerEventListener
import com.td.out.TDBannerLoadListener
import com.tradplus.ads.base.adapter.TPBaseAdapter.OnC2STokenListener
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter
import com.tradplus.ads.base.common.TPError

class TDBannerAdapter : TPBannerAdapter() {

    /**
     * Set only by getC2SBidding and never cleared, so later loads also report to it while it is
     * non-null.
     */
    private var c2sListener: OnC2STokenListener? = null
    /**
     * Holds the most recently loaded banner so that clean can destroy it; each successful load
     * replaces it.
     */
    private var bannerAd: TDBanner? = null

    override fun getNetworkName() = "BrainXSDK"

    override fun getNetworkVersion() = "2012"

    override fun getC2SBidding(
        context: Context?,
        userParams: MutableMap<String, Any?>?,
        tpParams: MutableMap<String, String>?,
        c2sListener: OnC2STokenListener?
    ) {
        // Stored before the load starts so the asynchronous callbacks below can read it.
        this.c2sListener = c2sListener
        loadCustomAd(context, userParams, tpParams)
    }

    override fun loadCustomAd(
        context: Context?,
        userParams: MutableMap<String, Any?>?,
        tpParams: MutableMap<String, String>?
    ) {
        // Each early exit sends the same code and message to both listeners, so a plain load and a
        // bid request fail in the same way.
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
        // Only the keys are checked here; TDInitHelper parses appId as an integer and reports a
        // non-numeric value through onSDKInitFail.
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
        // Read before initialization so the callback chain below captures the placement value.
        val placementId = tpParams["placementId"]!!
        TDInitHelper.initSDK(context, userParams, tpParams, object : TDSDK.InitCallback {
            override fun onSDKInitSuccess() {
                TDBanner.load(placementId, TDBannerConfig(TDBannerConfig.BannerSize.W_320_H_90), object : TDBannerLoadListener {
                    override fun onAdLoaded(ad: TDBanner) {
                        // The wrapper holds the TD view, and it is the object through which
                        // TradPlus later receives show, close and click events.
                        val baseAd = TPBannerAdImpl(null, ad.getAdView())
                        ad.setEventListener(object : TDBannerEventListener {
                            override fun onAdShowed() {
                                baseAd.adShown()
                            }

                            override fun onAdDismissed() {
                                baseAd.adClosed()
                            }

                            override fun onAdClicked() {
                                baseAd.adClicked()
                            }
                        })
                        bannerAd = ad
                        // Load success is reported before the bid result, with the wrapper as the
                        // loaded ad.
                        mLoadAdapterListener?.loadAdapterLoaded(baseAd)
                        // Report the bid price for client-side bidding
                        c2sListener?.onC2SBiddingResult(mutableMapOf<String, Any?>().apply {
                            // The TD bid price is sent under the "ecpm" key; this is skipped when
                            // no bidding listener was given.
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

    /**
     * After this, bannerAd is null, so a second call does nothing.
     */
    override fun clean() {
        bannerAd?.destroy()
        bannerAd = null
    }
}
