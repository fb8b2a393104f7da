/*
 * Drives each of the four TD adapters the way TradPlus would and checks the exact order of
 * listener calls. Each test serves a placement with TDSDK.serve, builds the adapter by class name
 * through startAdapter with a Calls recorder, then loads, shows, bids or cleans it. At the end it
 * compares Calls.lines with the expected sequence. Banners report through the TPBannerAdImpl they
 * hand over, while the other formats report through the adapter's own show listener.
 */
package com.td.network.tradplus

import android.app.Activity
import android.widget.FrameLayout
import com.td.core.TDSDK
import com.td.out.TDRewardItem
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Each ad format loaded, bid for, shown and cleaned up through the adapters, as TradPlus calls them. */
@RunWith(RobolectricTestRunner::class)
class AdapterJobsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The stub ad views report shown when attached to a window and closed when detached, so views
     * must go into this content view for those events to fire.
     */
    private val screen = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty recorder.
     */
    private val calls = Calls()

    @Test
    fun bannerHandsItsViewToTradPlusAndReportsThroughIt() {
        TDSDK.serve("banner", 1.0)
        val adapter = startAdapter("com.td.network.tradplus.TDBannerAdapter", calls)
        adapter.loadCustomAd(activity, userParams(), tpParams("banner"))
        // The banner adapter is expected to hand TradPlus a TPBannerAdImpl as its loaded ad; any
        // other type fails this cast.
        val ad = calls.loadedAd as TPBannerAdImpl
        ad.setShowListener(calls)
        val view = ad.renderView
        screen.addView(view)
        view.performClick()
        // Detaching gives onAdClosed and attaching again gives a second onAdShown; clean then
        // removes the view, yet the expected list has no closing line after it.
        screen.removeView(view)
        screen.addView(view)
        adapter.clean()

        assertNull(view.parent)
        assertEquals(
            listOf("loadAdapterLoaded(TPBannerAdImpl)", "onAdShown", "onAdClicked", "onAdClosed", "onAdShown"),
            calls.lines
        )
    }

    @Test
    fun interstitialIsReadyAfterLoadAndShowsOnce() {
        TDSDK.serve("inter", 1.0)
        val adapter = startAdapter("com.td.network.tradplus.TDInterAdapter", calls) as TPInterstitialAdapter
        adapter.loadCustomAd(activity, userParams(), tpParams("inter"))
        // Ready right after the load, but not after one show: a second showAd gives TD's 2001
        // error, with its code reaching TradPlus as the string "2001".
        assertTrue(adapter.isReady())
        adapter.showAd()
        clickAndCloseDialog()
        assertFalse(adapter.isReady())
        adapter.showAd()

        assertEquals(
            listOf("loadAdapterLoaded(null)", "onAdShown", "onAdClicked", "onAdClosed", "onAdVideoError(2001, ad is invalid)"),
            calls.lines
        )
    }

    @Test
    fun rewardedPaysTheServedRewardBeforeClosing() {
        TDSDK.serve("reward", 1.0, TDRewardItem("coins", 2.5))
        val adapter = startAdapter("com.td.network.tradplus.TDRewardAdapter", calls) as TPRewardAdapter
        adapter.loadCustomAd(activity, userParams(), tpParams("reward"))
        adapter.showAd()
        // The 2.5 coins arrive as the Int 2, and the reward comes before onAdClosed because the
        // stub grants it in the dismiss callback ahead of onAdDismissed.
        clickAndCloseDialog()

        assertEquals(
            listOf("loadAdapterLoaded(null)", "onAdShown", "onAdClicked", "onReward(coins, 2)", "onAdClosed"),
            calls.lines
        )
    }

    @Test
    fun splashShowsInTheContainerThatTradPlusGives() {
        TDSDK.serve("splash", 1.0)
        val adapter = startAdapter("com.td.network.tradplus.TDSplashAdapter", calls) as TPSplashAdapter
        adapter.loadCustomAd(activity, userParams(), tpParams("splash"))
        // The first show has no container, so it reports a TPError with a null code; the second
        // adds exactly one view, and attaching it gives onAdShown.
        adapter.showAd()
        adapter.setAdContainerView(screen)
        adapter.showAd()

        assertEquals(1, screen.childCount)
        assertEquals(
            listOf("loadAdapterLoaded(null)", "onAdVideoError(null, adContainer is null)", "onAdShown"),
            calls.lines
        )
    }

    @Test
    fun bidsReportTheServedPriceOrTheLoadError() {
        TDSDK.serve("bid", 3.25)
        for (name in listOf("TDBannerAdapter", "TDInterAdapter", "TDRewardAdapter", "TDSplashAdapter")) {
            // This local Calls hides the field, so each adapter's lines are checked on their own.
            val calls = Calls()
            val adapter = startAdapter("com.td.network.tradplus.$name", calls)
            adapter.getC2SBidding(activity, userParams(), tpParams("bid"), calls)
            // An unserved placement fails on both the load and the bid listener with TD's NO_FILL
            // code 2002.
            adapter.getC2SBidding(activity, userParams(), tpParams("unserved"), calls)

            assertEquals(
                name,
                listOf(
                    "onC2SBiddingResult({ecpm=3.25})",
                    "loadAdapterLoadFailed(2002, no ad to fill this placement)",
                    "onC2SBiddingFailed(2002, no ad to fill this placement)"
                ),
                calls.lines.drop(1)
            )
        }
    }
}
