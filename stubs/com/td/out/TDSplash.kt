// Part of the TD ad SDK stand-in (the TD SDK is not served here): a splash is a plain view that the
// host puts in its container.
package com.td.out

import android.view.View
import com.td.core.TDError
import com.td.core.TDSDK

class TDSplashConfig

interface TDSplashLoadListener {
    fun onAdLoaded(ad: TDSplash)
    fun onError(error: TDError)
}

interface TDSplashEventListener {
    fun onAdShowed()
    fun onAdDismissed()
    fun onAdClicked()
}

class TDSplash private constructor(val bidPrice: Double) {
    private var listener: TDSplashEventListener? = null
    private val view = adView({ listener?.onAdShowed() }, { listener?.onAdClicked() }, { listener?.onAdDismissed() })

    fun getAdView(): View = view

    fun setEventListener(listener: TDSplashEventListener) {
        this.listener = listener
    }

    companion object {
        fun load(placementId: String, config: TDSplashConfig, listener: TDSplashLoadListener) {
            val fill = TDSDK.served[placementId] ?: return listener.onError(TDError.NO_FILL)
            listener.onAdLoaded(TDSplash(fill.bidPrice))
        }
    }
}
