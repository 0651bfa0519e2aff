/*
 * Interaction callbacks for a native banner ad, with click state kept in a Ref.BooleanRef shared
 * with whoever built the listener. Both click callbacks check and set that one flag, so only the
 * first click through any holder of the ref reaches AdTouTiaoUtils.onAdClicked. Every onAdShow
 * with a non-null ad sends an "ad_show" report.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import kotlin.jvm.internal.Ref

/**
 * The listener only reads isClicked and sets it to true, never back to false; its owner decides
 * when click guarding starts again.
 */
class NativeBannerAdInteractionListener(private val isClicked: Ref.BooleanRef,
                                        private val activity: Activity,
                                        private val adContainer: ViewGroup,
                                        private val adConfig: ADConfigBean,
                                        private val adStyle: Int,
                                        private val layout: Int,
                                        private val adListener: BaseAdListener?): TTNativeAd.AdInteractionListener {

    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        if (isClicked.element) {
            return
        }
        // The flag is set before the null check, so a click with a null ad still uses up the one
        // allowed click.
        isClicked.element = true
        if (ad != null) {
            LogUtil.logi("toutiao_native_banner", "onAdClicked")

            AdTouTiaoUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
        }
    }

    /**
     * Runs the same path as onAdClicked; which of the two the SDK calls depends on how the caller
     * registered its views.
     */
    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        if (isClicked.element) {
            return
        }
        isClicked.element = true
        if (ad != null) {
            LogUtil.logi("toutiao_native_banner", "onAdCreativeClick")

            AdTouTiaoUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
        }
    }

    override fun onAdShow(ad: TTNativeAd?) {
        if (ad != null) {
            LogUtil.logi("toutiao_native_banner", "onAdShow")

            //应在被触发显示该Banner广告后调用
            AdUtils.pVUVAd("ad_show", adConfig)
        }
    }
}
