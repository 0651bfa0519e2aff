/*
 * Turns the SDK's click and show callbacks for one feed ad into statistics and listener calls,
 * using the parent listener's activity, container, config, style and layout.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import kotlin.jvm.internal.Ref

/**
 * SDK events of a feed ad shown by AdTouTiaoFeedAdOldListener; the shared flag lets one click
 * through.
 */
class AdTouTiaoFeedAdOldInteractionListener(val isClicked: Ref.BooleanRef, val parent: AdTouTiaoFeedAdOldListener) : TTNativeAd.AdInteractionListener {

    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        click(ad)
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        click(ad)
    }

    /**
     * Both click callbacks land here. The flag is set before the null check, so a first click with
     * a null ad still blocks later ones and reports nothing.
     */
    private fun click(ad: TTNativeAd?) {
        if (isClicked.element) return
        isClicked.element = true
        if (ad != null) {
            LogUtil.logi("toutiao_feed", "onAdClicked")
            AdTouTiaoUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, parent.layout, parent.adListener)
        }
    }

    override fun onAdShow(ad: TTNativeAd?) {
        if (ad != null) {
            LogUtil.logi("toutiao_feed", "onAdShow")
            // Shows are not deduplicated: each onAdShow with an ad counts ad_show again.
            AdUtils.pVUVAd("ad_show", parent.adConfig)
        }
    }
}
