// Part of the TD ad SDK stand-in (the TD SDK is not served here): a rewarded video shows as a
// dialog and grants the reward that TDSDK.serve gave its placement when it is closed.
package com.td.out

import com.td.core.TDError
import com.td.core.TDSDK

class TDRewardVideoConfig(val user_id: String)

interface TDRewardVideoLoadListener {
    fun onAdLoaded(ad: TDRewardVideo)
    fun onError(error: TDError)
}

interface TDRewardVideoEventListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
    fun onAdShowedFail(error: TDError)
    fun onRewardedSuccess(rewardItem: TDRewardItem)
    fun onRewardedFail()
}

class TDRewardVideo private constructor(val bidPrice: Double, private val reward: TDRewardItem?) {
    private var listener: TDRewardVideoEventListener? = null
    private var ready = true

    fun isReady() = ready

    fun setEventListener(listener: TDRewardVideoEventListener) {
        this.listener = listener
    }

    fun show() {
        if (!ready) return listener?.onAdShowedFail(TDError.AD_IS_INVALID) ?: Unit
        ready = false
        showAdDialog({ listener?.onAdShowed() }, { listener?.onAdClicked() }) {
            if (reward != null) listener?.onRewardedSuccess(reward) else listener?.onRewardedFail()
            listener?.onAdDismissed()
        }
    }

    companion object {
        fun load(part_id: String, config: TDRewardVideoConfig, loadListener: TDRewardVideoLoadListener) {
            val fill = TDSDK.served[part_id] ?: return loadListener.onError(TDError.NO_FILL)
            loadListener.onAdLoaded(TDRewardVideo(fill.bidPrice, fill.reward))
        }
    }
}
