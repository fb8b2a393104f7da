// Part of the TD ad SDK stand-in (the TD SDK is not served here): an interstitial shows as a dialog.
package com.td.out

import com.td.core.TDError
import com.td.core.TDSDK

class TDInterstitialConfig

interface TDInterstitialLoadListener {
    fun onAdLoaded(ad: TDInterstitial)
    fun onError(error: TDError)
}

interface TDInterstitialEventListener {
    fun onAdShowedFail(error: TDError)
    fun onAdShowed()
    fun onAdDismissed()
    fun onAdClicked()
}

class TDInterstitial private constructor(private val price: Double) {
    private var listener: TDInterstitialEventListener? = null
    private var ready = true

    fun getBidPrice() = price

    fun isReady() = ready

    fun setEventListener(listener: TDInterstitialEventListener) {
        this.listener = listener
    }

    fun show() {
        if (!ready) return listener?.onAdShowedFail(TDError.AD_IS_INVALID) ?: Unit
        ready = false
        showAdDialog({ listener?.onAdShowed() }, { listener?.onAdClicked() }, { listener?.onAdDismissed() })
    }

    companion object {
        fun load(placementId: String, config: TDInterstitialConfig, listener: TDInterstitialLoadListener) {
            val fill = TDSDK.served[placementId] ?: return listener.onError(TDError.NO_FILL)
            listener.onAdLoaded(TDInterstitial(fill.bidPrice))
        }
    }
}
