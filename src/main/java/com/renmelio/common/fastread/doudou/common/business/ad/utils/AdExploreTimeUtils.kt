package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.content.Context
import com.bytedance.bdtracker.MainApplication

/**
 * The local count of requests per ad position and ad type, which AdUtils compares with the
 * configured exposure to rotate through the ad types.
 */
object AdExploreTimeUtils {
    private fun prefs() = MainApplication.getAppContext().getSharedPreferences("ad_exposure", Context.MODE_PRIVATE)

    private fun key(adPosition: String?, adType: String?) = "${adPosition?.trim()}#${adType?.trim()}"

    fun getAdExposureTime(adPosition: String?, adType: String?): Int = prefs().getInt(key(adPosition, adType), 0)

    fun saveAdExposureTime(adPosition: String?, adType: String?, count: Int) {
        prefs().edit().putInt(key(adPosition, adType), count).apply()
    }
}
