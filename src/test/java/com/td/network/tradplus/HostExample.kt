/*
 * Runs each adapter once from load to clean, printing every listener call under a label, and makes
 * no assertions. placement-1 fills at 1.5 with no reward; placement-2 fills at 2.0 with 10 coins.
 * After the four formats, it runs one bid and one load without a placementId to print the success
 * and error paths.
 */
package com.td.network.tradplus

import android.app.Activity
import android.widget.FrameLayout
import com.td.core.TDSDK
import com.td.out.TDRewardItem
import com.tradplus.ads.base.adapter.TPBaseAdapter
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Does TradPlus's part for the four adapters, with Robolectric as Android, and prints every
 * listener call: `mvn -B test -Dtest=HostExample`. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        TDSDK.serve("placement-1", 1.5)
        TDSDK.serve("placement-2", 2.0, TDRewardItem("coins", 10.0))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = FrameLayout(activity).also { activity.setContentView(it) }

        // For a splash, the container is set before loading, so the later showAd has somewhere to
        // put its view.
        fun start(name: String, placementId: String, calls: Calls = Calls(name)): TPBaseAdapter =
            startAdapter("com.td.network.tradplus.$name", calls).apply {
                if (this is TPSplashAdapter) setAdContainerView(screen)
                loadCustomAd(activity, userParams(), tpParams(placementId))
            }

        // This recorder is kept separately, because the banner's TPBannerAdImpl has to be read
        // from loadedAd.
        val bannerCalls = Calls("TDBannerAdapter")
        val banner = start("TDBannerAdapter", "placement-1", bannerCalls)
        val bannerAd = bannerCalls.loadedAd as TPBannerAdImpl
        bannerAd.setShowListener(bannerCalls)
        // Attaching prints onAdShown, the click prints onAdClicked, and removing the view prints
        // onAdClosed.
        screen.addView(bannerAd.renderView)
        bannerAd.renderView.performClick()
        screen.removeView(bannerAd.renderView)
        banner.clean()

        val inter = start("TDInterAdapter", "placement-1") as TPInterstitialAdapter
        println("[TDInterAdapter] isReady() = ${inter.isReady()}")
        inter.showAd()
        // The dialog is found only after the main looper is idled, which clickAndCloseDialog does
        // before and after.
        clickAndCloseDialog()
        inter.clean()

        val reward = start("TDRewardAdapter", "placement-2") as TPRewardAdapter
        println("[TDRewardAdapter] isReady() = ${reward.isReady()}")
        reward.showAd()
        clickAndCloseDialog()
        reward.clean()

        val splash = start("TDSplashAdapter", "placement-1") as TPSplashAdapter
        println("[TDSplashAdapter] isReady() = ${splash.isReady()}")
        splash.showAd()
        // The banner was removed and the dialogs are not in screen, so the only child is the
        // splash view.
        screen.getChildAt(0).performClick()
        // Detaching the splash view prints its close.
        screen.removeAllViews()
        splash.clean()

        val bidCalls = Calls("TDRewardAdapter bid")
        // Bids on placement-2, so the printed result carries ecpm 2.0.
        startAdapter("com.td.network.tradplus.TDRewardAdapter", bidCalls)
            .getC2SBidding(activity, userParams(), tpParams("placement-2"), bidCalls)

        // Without a placementId, the load prints the code 17 configuration error.
        startAdapter("com.td.network.tradplus.TDBannerAdapter", Calls("TDBannerAdapter without placementId"))
            .loadCustomAd(activity, userParams(), mutableMapOf("appId" to "1001"))
    }
}
