// Part of the TD ad SDK stand-in (the TD SDK is not served here): a banner is a plain view.
package com.td.out

import android.view.View
import android.view.ViewGroup
import com.td.core.TDError
import com.td.core.TDSDK

class TDBannerConfig(val size: BannerSize) {
    enum class BannerSize { W_320_H_90 }
}

interface TDBannerLoadListener {
    fun onAdLoaded(ad: TDBanner)
    fun onError(error: TDError)
}

interface TDBannerEventListener {
    fun onAdShowed()
    fun onAdDismissed()
    fun onAdClicked()
}

class TDBanner private constructor(private val price: Double) {
    private var listener: TDBannerEventListener? = null
    private val view = adView({ listener?.onAdShowed() }, { listener?.onAdClicked() }, { listener?.onAdDismissed() })

    fun getBidPrice() = price

    fun getAdView(): View = view

    fun setEventListener(listener: TDBannerEventListener) {
        this.listener = listener
    }

    /** Takes the view off its parent; nothing is reported after this. */
    fun destroy() {
        listener = null
        (view.parent as? ViewGroup)?.removeView(view)
    }

    companion object {
        fun load(placementId: String, config: TDBannerConfig, listener: TDBannerLoadListener) {
            val fill = TDSDK.served[placementId] ?: return listener.onError(TDError.NO_FILL)
            listener.onAdLoaded(TDBanner(fill.bidPrice))
        }
    }
}
