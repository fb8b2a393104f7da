// Stand-in for the TD ad SDK's core (the TD SDK is not served here): it checks the app id, keeps the
// context and config that it is started with, and fills only the placements that serve() names.
package com.td.core

import android.content.Context
import com.td.out.TDRewardItem

class TDError(val code: Int, val msg: String) {
    companion object {
        val APP_ID_IS_EMPTY = TDError(1001, "appId is empty")
        val AD_IS_INVALID = TDError(2001, "ad is invalid")
        val NO_FILL = TDError(2002, "no ad to fill this placement")
    }
}

class TDConfig private constructor(val appId: Int, val gdpr: Boolean, val coppa: Boolean, val ccpa: Boolean) {
    class Builder {
        private var appId = 0
        private var gdpr = false
        private var coppa = false
        private var ccpa = false

        fun setAppId(appId: Int) = apply { this.appId = appId }
        fun setGDPR(gdpr: Boolean) = apply { this.gdpr = gdpr }
        fun setCOPPA(coppa: Boolean) = apply { this.coppa = coppa }
        fun setCCPA(ccpa: Boolean) = apply { this.ccpa = ccpa }
        fun build() = TDConfig(appId, gdpr, coppa, ccpa)
    }
}

object TDSDK {
    interface InitCallback {
        fun onSDKInitSuccess()
        fun onSDKInitFail(error: TDError)
    }

    internal class Fill(val bidPrice: Double, val reward: TDRewardItem?)

    var config: TDConfig? = null
        private set
    internal lateinit var context: Context
    internal val served = HashMap<String, Fill>()

    fun init(context: Context, config: TDConfig, callback: InitCallback) {
        this.config = config
        if (config.appId <= 0) return callback.onSDKInitFail(TDError.APP_ID_IS_EMPTY)
        this.context = context
        callback.onSDKInitSuccess()
    }

    /** Says what a load of this placement fills: an ad at this bid price, with this reward if rewarded. */
    fun serve(placementId: String, bidPrice: Double, reward: TDRewardItem? = null) {
        served[placementId] = Fill(bidPrice, reward)
    }
}
