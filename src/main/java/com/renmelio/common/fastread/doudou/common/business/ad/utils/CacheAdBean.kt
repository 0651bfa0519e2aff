package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.widget.FrameLayout

/**
 * One cached ad view of AdCache and where it stands: idle, loading, loaded or shown.
 */
class CacheAdBean {
    var status: Int = STATUS_IDLE
    var id: String = ""
    lateinit var adView: FrameLayout

    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_LOADING = 1
        const val STATUS_LOADED = 2
        const val STATUS_USED = 3
    }
}
