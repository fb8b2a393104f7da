/*
 * Adapts a TD splash ad to the TradPlus splash adapter contract, using the same validation, SDK
 * init, load and bidding-report flow as the rewarded adapter. A successful load stores the
 * TDSplash in splashAd and forwards its show, dismiss and click events to mShowListener. showAd
 * does not call a show method. Instead it adds the ad's view into mAdContainerView, so TradPlus
 * must supply that container before showing.
 */
package com.td.network.tradplus

import android.content.Context
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.TDSplash
import com.td.out.TDSplashConfig
import com.td.out.TDSplashEventListener
import com.td.out.TDSplashLoadListener
import com.tradplus.ads.base.adapter.TPBaseAdapter
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter
import com.tradplus.ads.base.common.TPError

class TDSplashAdapter : TPSplashAdapter() {

    /**
     * Set on load and never cleared in this class, so after the first successful load isReady
     * stays true.
     */
    private var splashAd: TDSplash? = null
    private var c2sListener: TPBaseAdapter.OnC2STokenListener? = null

    override fun getC2SBidding(
        context: Context?,
        userParams: MutableMap<String, Any>?,
        tpParams: MutableMap<String, String>?,
        c2sListener: TPBaseAdapter.OnC2STokenListener?
    ) {
        // Stored before loading so that the shared load path also reports to the bidding listener.
        this.c2sListener = c2sListener
        loadCustomAd(context, userParams, tpParams)
    }

    /**
     * The failure cases and codes match the rewarded adapter: code "17" for a null context, null
     * params or a missing appId or placementId key.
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
        // Cannot throw, because the key's presence was checked and the map values are non-null.
        val placementId = tpParams["placementId"]!!
        TDInitHelper.initSDK(context, userParams, tpParams, object : TDSDK.InitCallback {
            override fun onSDKInitSuccess() {
                // Uses a default config, so no user id is passed, unlike the rewarded load.
                val config = TDSplashConfig()
                TDSplash.load(placementId, config, object : TDSplashLoadListener {
                    override fun onAdLoaded(ad: TDSplash) {
                        splashAd = ad
                        // Only the show, dismiss and click events are forwarded. There is no
                        // show-failure callback here, so display errors come only from showAd's
                        // own checks.
                        ad.setEventListener(object : TDSplashEventListener {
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

                        mLoadAdapterListener?.loadAdapterLoaded(null)
                        // Sends the loaded ad's bidPrice under "ecpm" to the bidding listener, if
                        // one was set.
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

    override fun clean() {

    }

    /**
     * Checks only that an ad object exists, not the SDK's own readiness as the rewarded adapter
     * does.
     */
    override fun isReady(): Boolean {
        return splashAd != null
    }

    override fun getNetworkName(): String {
        return "BrainXSDK"
    }

    override fun getNetworkVersion(): String {
        return "2012"
    }

    /**
     * Needs both a container and a loaded ad. Either one missing reports an error through
     * onAdVideoError, using TPError's single-message constructor.
     */
    override fun showAd() {
        val view = mAdContainerView
        if (view == null) {
            mShowListener?.onAdVideoError(
                TPError("adContainer is null")
            )
        } else {
            if (splashAd != null) {
                // Displaying means placing the splash's view into the TradPlus-provided container.
                view.addView(splashAd?.getAdView())
            } else {
                mShowListener?.onAdVideoError(
                    TPError("show ad failed, ad not ready")
                )
            }
        }
    }
}
