/*
 * Forwards native banner interactions for an ad that FetchNativeBannerAdListener has registered.
 * Both click callbacks share the BooleanRef created at load time, so only the first click or
 * creative click reaches AdTouTiaoUtils.onAdClicked. That call gets the outer listener's activity,
 * container, config, style, layout and adListener. Each onAdShow with a non-null ad records an
 * ad_show event.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import kotlin.jvm.internal.Ref

internal class RenderNativeBannerInteractionListener(
    private val isClicked: Ref.BooleanRef,
    private val outer: FetchNativeBannerAdListener
) : TTNativeAd.AdInteractionListener {

    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        if (isClicked.element) return
        // The flag is set before the null check, so a null ad still uses up the one click.
        isClicked.element = true
        ad ?: return
        Log.i("toutiao_native_banner", "onAdClicked")
        AdTouTiaoUtils.onAdClicked(
            outer.activity,
            outer.adContainer,
            outer.adConfig,
            outer.adStyle,
            outer.layout,
            outer.adListener
        )
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        if (isClicked.element) return
        // This shares the same flag as onAdClicked, so a creative click after a plain click is
        // ignored, and the reverse holds too.
        isClicked.element = true
        ad ?: return
        Log.i("toutiao_native_banner", "onAdCreativeClick")
        AdTouTiaoUtils.onAdClicked(
            outer.activity,
            outer.adContainer,
            outer.adConfig,
            outer.adStyle,
            outer.layout,
            outer.adListener
        )
    }

    override fun onAdShow(ad: TTNativeAd?) {
        // A null ad records no impression.
        ad ?: return
        LogUtil.logi("toutiao_native_banner", "onAdShow")
        AdUtils.pVUVAd("ad_show", outer.adConfig)
    }
}
