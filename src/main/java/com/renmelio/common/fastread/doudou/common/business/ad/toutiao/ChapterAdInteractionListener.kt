/*
 * Handles SDK interaction events for the ad placed by ChapterAdFeedAdListener. It reads the
 * parent's fields to rerun the click flow through AdTouTiaoUtils.onAdClicked and to report each
 * show as "ad_show".
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil

class ChapterAdInteractionListener(private var isClicked:Boolean, private val parent: ChapterAdFeedAdListener) : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        // Both click callbacks share this flag, and it is set even when ad is null, so at most one
        // click per listener instance is forwarded.
        if (isClicked) return
            isClicked = true
        if (ad != null) {
            LogUtil.logi("toutiao_feed", "onAdClicked")
            AdTouTiaoUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, parent.layout, parent.adListener)
        }
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        if (isClicked) return
            isClicked = true
        if (ad != null) {
            Log.i("toutiao_feed", "onAdCreativeClick")
            AdTouTiaoUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, parent.layout, parent.adListener)
        }
    }

    override fun onAdShow(ad: TTNativeAd?) {
        if (ad != null) {
            Log.i("toutiao_feed", "onAdShow")
            AdUtils.pVUVAd("ad_show", parent.adConfig)
        }
    }
}
