package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View

fun adCloseJump(position: String?, adListener: BaseAdListener?) {
    when (position) {
        "17", "18", "21", "22", "24", "129", "131" -> adListener?.onADClosed()
        else -> {}
    }
}

/**
 * 返回最顶层的View
 */
fun getRootView(view: View): View {
    // Recurses while the parent is a View; a detached view returns itself.
    return if (view.parent is View) getRootView(view.parent as View) else view
}
