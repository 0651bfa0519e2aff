/*
 * Handles interaction events for an ad owned by a FetchFeedAdListener. Both click callbacks share
 * one flag, so only the first click goes to AdTouTiaoUtils.onAdClicked. Each show is reported to
 * AdUtils.pVUVAd as "ad_show", with the config's type, position, position name and position id
 * passed separately. The logs carry the same position details for tracing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 穿山甲信息流(头条源广告)自渲染方式-广告各项交互的点击事件监听器
 */
class FeedAdInteractionListener(private var isClicked: Boolean, private val layout:Int, private val parent: FetchFeedAdListener) : TTNativeAd.AdInteractionListener {

    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        // The flag is set before the null check, so a click with a null ad still blocks later
        // clicks, whichever of the two callbacks fires.
        if (isClicked) return
            isClicked = true
        if (ad != null) {
            LogUtil.logi("pVUVAd","头条自渲染信息流 onAdClicked 广告位置：${parent.adConfig.ad_position}  ${parent.adConfig.ad_position_name} 广告位id：${parent.adConfig.ad_position_id}")
            // The layout comes from this listener's own constructor, not from the parent.
            AdTouTiaoUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, layout, parent.adListener)
        }
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        if (isClicked) return
            isClicked = true
        if (ad != null) {
            Log.i("pVUVAd","头条自渲染信息流 onAdCreativeClick 广告位置：${parent.adConfig.ad_position}  ${parent.adConfig.ad_position_name} 广告位id：${parent.adConfig.ad_position_id}")

            AdTouTiaoUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, layout, parent.adListener)
        }
    }

    override fun onAdShow(ad: TTNativeAd?) {
        if (ad != null) {
            LogUtil.logi("pVUVAd","头条自渲染信息流 onAdShow 广告位置：${parent.adConfig.ad_position}  ${parent.adConfig.ad_position_name} 广告位id：${parent.adConfig.ad_position_id}")

            AdUtils.pVUVAd("ad_show",parent.adConfig.ad_type,parent.adConfig.ad_position,parent.adConfig.ad_position_name,parent.adConfig.ad_position_id)
        }
    }

}
