package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * Puts a close button on the top right of this ad container; render sets its margins. Returns
 * the button, or null when the container can't place it (not a FrameLayout).
 */
fun ViewGroup.addCloseBtn(adConfig: ADConfigBean, render: (ViewGroup, ViewGroup.MarginLayoutParams) -> Unit): View? {
    if (this !is FrameLayout) return null
    val close = TextView(context)
    close.setText(R.string.ad_close)
    close.setTextColor(Color.WHITE)
    close.setBackgroundResource(R.drawable.ad_background_circle)
    val padding = resources.getDimensionPixelSize(R.dimen.px_28) / 2
    close.setPadding(padding * 2, padding, padding * 2, padding)
    val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END)
    render(this, lp)
    addView(close, lp)
    return close
}
