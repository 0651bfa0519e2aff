/*
 * Handles the interaction callbacks of a Toutiao native feed ad, reporting at most one click and
 * counting each impression. The click flag is a Ref.BooleanRef, so all listeners given the same
 * Ref share one click. The first click or creative click sets it and passes the outer
 * FetchFeedAdListener's activity, container, config, style, layout and listener to
 * AdTouTiaoUtils.onAdClicked.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import kotlin.jvm.internal.Ref

/**
 * 头条 信息流广告点击监听事件
 */

internal class FeedAdClickListener(private val isClicked:Ref.BooleanRef, private val outer: FetchFeedAdListener) : TTNativeAd.AdInteractionListener{
    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        if (isClicked.element){//避免重复点击
            return
        }
        // The flag is set before the null check, so a click that arrives with a null ad still
        // blocks every later click report.
        isClicked.element = true
        if (ad != null) {
            LogUtil.logi("toutiao_feed", "onAdClicked")
            AdTouTiaoUtils.onAdClicked(outer.activity,outer.adContainer, outer.adConfig, outer.adStyle, outer.layout, outer.adListener)
        }
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?)  {
        if (isClicked.element){//避免重复点击
            return
        }
        isClicked.element = true
        if (ad != null) {
            Log.i("toutiao_feed", "onAdCreativeClick")
            AdTouTiaoUtils.onAdClicked(outer.activity,outer.adContainer, outer.adConfig, outer.adStyle, outer.layout, outer.adListener)
        }
    }

    override fun onAdShow(ad: TTNativeAd?)  {
        if (ad != null) {
            LogUtil.logi("toutiao_feed", "onAdShow")
            AdUtils.pVUVAd("ad_show", outer.adConfig)
        }
    }


}
