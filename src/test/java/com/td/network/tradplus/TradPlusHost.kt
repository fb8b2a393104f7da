package com.td.network.tradplus

import android.app.Dialog
import android.os.Looper
import android.view.ViewGroup
import com.tradplus.ads.base.adapter.TPBaseAdapter
import com.tradplus.ads.base.adapter.TPLoadAdapterListener
import com.tradplus.ads.base.adapter.TPShowAdapterListener
import com.tradplus.ads.base.common.TPError
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * TradPlus's side of an adapter, for the tests and HostExample: the load, show and bid listeners
 * that it hands in, each call kept as a line and printed when a label is given.
 */
class Calls(private val label: String? = null) :
    TPLoadAdapterListener, TPShowAdapterListener, TPBaseAdapter.OnC2STokenListener {
    /**
     * Kept in call order. The tests compare whole lists, so an added or reordered call fails them.
     */
    val lines = mutableListOf<String>()
    /**
     * The last ad from loadAdapterLoaded. The banner tests need its TPBannerAdImpl.
     */
    var loadedAd: Any? = null

    private fun add(line: String) {
        lines += line
        if (label != null) println("[$label] $line")
    }

    override fun loadAdapterLoaded(ad: Any?) {
        loadedAd = ad
        // Only the class name is kept. A load with no ad object prints "null".
        add("loadAdapterLoaded(${ad?.javaClass?.simpleName})")
    }

    override fun loadAdapterLoadFailed(error: TPError) = add("loadAdapterLoadFailed(${error.errorCode}, ${error.errorMsg})")
    override fun onAdShown() = add("onAdShown")
    override fun onAdClosed() = add("onAdClosed")
    override fun onAdClicked() = add("onAdClicked")
    override fun onAdVideoError(error: TPError) = add("onAdVideoError(${error.errorCode}, ${error.errorMsg})")
    override fun onReward(rewardName: String, rewardAmount: Int) = add("onReward($rewardName, $rewardAmount)")
    override fun onC2SBiddingResult(result: MutableMap<String, Any>) = add("onC2SBiddingResult($result)")
    override fun onC2SBiddingFailed(code: String, msg: String) = add("onC2SBiddingFailed($code, $msg)")
}

/** Creates an adapter by class name, as TradPlus does, and hands it the listeners. */
fun startAdapter(className: String, calls: Calls): TPBaseAdapter =
    (Class.forName(className).getDeclaredConstructor().newInstance() as TPBaseAdapter).apply {
        setLoadAdapterListener(calls)
        setShowListener(calls)
    }

fun tpParams(placementId: String) = mutableMapOf<String, String>("appId" to "1001", "placementId" to placementId)

/**
 * These values give gdpr, coppa and ccpa all true.
 */
fun userParams() = mutableMapOf<String, Any>("userId" to "user-7", "gdpr_consent" to 0, "COPPA" to false, "CCPA" to true)

fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/** Clicks the ad in the dialog on screen, then closes it with the back key, as a person would. */
fun clickAndCloseDialog() {
    // Dialog show is posted to the main looper, so this runs it first and onAdShown is recorded
    // before the click.
    idleMainLooper()
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    // The content's first child is the ad view the dialog was given.
    dialog.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
    dialog.onBackPressed()
    // Dismissal is posted too, so onAdClosed is only recorded after this.
    idleMainLooper()
}
