// Part of the TD ad SDK stand-in (the TD SDK is not served here): the plain views and dialogs that
// its ads show, made on the context that TDSDK was started with, and the reward item.
package com.td.out

import android.app.Dialog
import android.graphics.Color
import android.view.View
import com.td.core.TDSDK

class TDRewardItem(val itemName: String, val itemNumber: Double)

private fun plainAdView(clicked: () -> Unit) = View(TDSDK.context).apply {
    setBackgroundColor(Color.rgb(255, 152, 0))
    setOnClickListener { clicked() }
}

/** Reports showed when the view is attached to a window, clicked on a click, dismissed when detached. */
internal fun adView(showed: () -> Unit, clicked: () -> Unit, dismissed: () -> Unit) =
    plainAdView(clicked).apply {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = showed()
            override fun onViewDetachedFromWindow(v: View) = dismissed()
        })
    }

internal fun showAdDialog(showed: () -> Unit, clicked: () -> Unit, dismissed: () -> Unit) {
    Dialog(TDSDK.context).apply {
        setContentView(plainAdView(clicked))
        setOnShowListener { showed() }
        setOnDismissListener { dismissed() }
        show()
    }
}
