/*
 * Checks the failure paths of getC2SBidding for all four adapters and how privacy values reach
 * TDConfig. Every failure is expected twice, first on the load listener and then on the bid
 * listener, and the application context stands in for an activity.
 */
package com.td.network.tradplus

import com.td.core.TDError
import com.td.core.TDSDK
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

private const val CONFIG_ERROR = "Native Network or Custom Event adapter was configured incorrectly."

/** The error paths and privacy rules that every load through the adapters rests on. */
@RunWith(RobolectricTestRunner::class)
class ErrorPathsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun missingContextOrConfigurationEndsInCode17OnBothListeners() {
        for (name in listOf("TDBannerAdapter", "TDInterAdapter", "TDRewardAdapter", "TDSplashAdapter")) {
            val calls = Calls()
            val adapter = startAdapter("com.td.network.tradplus.$name", calls)
            adapter.getC2SBidding(null, userParams(), tpParams("p"), calls)
            adapter.getC2SBidding(context, userParams(), null, calls)
            // In order, these are a null context, null tpParams and tpParams without a
            // placementId; the last two give the same code 17 message.
            adapter.getC2SBidding(context, userParams(), mutableMapOf("appId" to "1001"), calls)

            val configError = listOf("loadAdapterLoadFailed(17, $CONFIG_ERROR)", "onC2SBiddingFailed(17, $CONFIG_ERROR)")
            assertEquals(
                name,
                listOf("loadAdapterLoadFailed(17, Context == null)", "onC2SBiddingFailed(17, Context == null)") +
                    configError + configError,
                calls.lines
            )
        }
    }

    @Test
    fun nonNumericAppIdEndsInAppIdIsEmpty() {
        val calls = Calls()
        val adapter = startAdapter("com.td.network.tradplus.TDInterAdapter", calls)
        adapter.getC2SBidding(context, userParams(), mutableMapOf("appId" to "abc", "placementId" to "p"), calls)

        // "abc" is expected to end in the error that the TDSDK stub's init raises when appId is 0
        // or less.
        val code = TDError.APP_ID_IS_EMPTY.code
        val msg = TDError.APP_ID_IS_EMPTY.msg
        assertEquals(listOf("loadAdapterLoadFailed($code, $msg)", "onC2SBiddingFailed($code, $msg)"), calls.lines)
    }

    @Test
    fun privacyValuesBecomeTheTdConfig() {
        // This reads TDSDK.config after init; the stub stores the config before checking appId, so
        // the read works whether init succeeds or fails.
        fun configFor(userParams: Map<String, Any?>?): List<Boolean> {
            TDInitHelper.initSDK(context, userParams, tpParams("p"), object : TDSDK.InitCallback {
                override fun onSDKInitSuccess() {}
                override fun onSDKInitFail(error: TDError) {}
            })
            val config = TDSDK.config!!
            return listOf(config.gdpr, config.coppa, config.ccpa)
        }

        // Null params give all true, and gdpr_consent 0, COPPA false and CCPA true also give true,
        // true, true; 1, true and false give all false.
        assertEquals(listOf(true, true, true), configFor(null))
        assertEquals(listOf(true, true, true), configFor(mapOf("gdpr_consent" to 0, "COPPA" to false, "CCPA" to true)))
        assertEquals(listOf(false, false, false), configFor(mapOf("gdpr_consent" to 1, "COPPA" to true, "CCPA" to false)))
    }
}
