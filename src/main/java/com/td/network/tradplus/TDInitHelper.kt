package com.td.network.tradplus

import android.content.Context
import com.td.core.TDConfig
import com.td.core.TDError
import com.td.core.TDSDK

/**
 * Shared by all four adapters: it builds the TD config from TradPlus parameters
 * and starts the SDK.
 */
object TDInitHelper {
    fun initSDK(
        context: Context,
        userParams: Map<String, Any?>?,
        tpParams: MutableMap<String, String>,
        initCallback: TDSDK.InitCallback
    ) {
        val gdpr = userParams?.get("gdpr_consent")
        val coppa = userParams?.get("COPPA")
        val ccpa = userParams?.get("CCPA")
        // Only NumberFormatException is caught. A non-numeric appId, such as "abc", is reported as
        // APP_ID_IS_EMPTY rather than thrown.
        try {
            // Missing privacy values default to true
            val tdConfig = TDConfig.Builder()
                .setAppId(tpParams["appId"]!!.toInt())
                .setGDPR(gdpr == null || gdpr == 0)
                .setCOPPA(coppa == null || coppa == false)
                .setCCPA(ccpa == null || ccpa == true)
                .build()
            TDSDK.init(context, tdConfig, initCallback)
        } catch (e: NumberFormatException) {
            initCallback.onSDKInitFail(TDError.APP_ID_IS_EMPTY)
        }
    }
}
