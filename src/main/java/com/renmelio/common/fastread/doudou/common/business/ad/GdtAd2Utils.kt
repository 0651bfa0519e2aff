/*
 * Entry points for GDT banners, reader chapter-end ads and native video feed ads. Within each
 * group of three, only the flags differ: the plain fetch passes both false, the first-layer fetch
 * sets firstLayer and the second-layer fetch sets secondLayer. Banners go through loadBanner.
 * Chapter and video ads go through GdtAdUtils.loadNative; chapter ads use the reader chapter
 * style, layout 0 and the chapterAd flag.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerView
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import kotlin.jvm.internal.Ref

/**
 * GDT banners, chapter-end ads and video feed ads, each with its first- and second-layer
 * (fallback) forms.
 */
object GdtAd2Utils {

    fun fetchBannerAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
        loadBanner(activity, adContainer, adConfig, listener, false, false)
    }

    fun fetchFirstLayerBannerAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
        loadBanner(activity, adContainer, adConfig, listener, true, false)
    }

    fun fetchSecondLayerBannerAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
        loadBanner(activity, adContainer, adConfig, listener, false, true)
    }

    fun fetchChapterAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int) {
        // Chapter ads take no style or layout from the caller: the style is fixed and the layout
        // is 0.
        GdtAdUtils.loadNative(activity, adContainer, adConfig, AdStyleBean.READER_CHAPTER_STYLE, 0, listener, adCount, false, false, true)
    }

    fun fetchFirstLayerChapterAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int) {
        GdtAdUtils.loadNative(activity, adContainer, adConfig, AdStyleBean.READER_CHAPTER_STYLE, 0, listener, adCount, true, false, true)
    }

    fun fetchSecondLayerChapterAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int) {
        GdtAdUtils.loadNative(activity, adContainer, adConfig, AdStyleBean.READER_CHAPTER_STYLE, 0, listener, adCount, false, true, true)
    }

    fun fetchNativeAdForVideo(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?, adCount: Int) {
        // Video feed ads take the caller's style and layout with chapterAd false, the same call as
        // GdtAdUtils.fetchNativeAd.
        GdtAdUtils.loadNative(activity, adContainer, adConfig, adStyle, layout, listener, adCount, false, false, false)
    }

    fun fetchFirstLayerNativeAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?, adCount: Int) {
        GdtAdUtils.loadNative(activity, adContainer, adConfig, adStyle, layout, listener, adCount, true, false, false)
    }

    fun fetchSecondLayerNativeAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?, adCount: Int) {
        GdtAdUtils.loadNative(activity, adContainer, adConfig, adStyle, layout, listener, adCount, false, true, false)
    }

    /** The banner view replaces the container's ad and stays its tag, so destroyAd frees it. */
    private fun loadBanner(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, firstLayer: Boolean, secondLayer: Boolean) {
        // A null container is replaced by a new frame, which is passed to BannerAdListener.
        val container = adContainer ?: FrameLayout(activity)
        // isReceive and isShow start false and isClickAd starts true; BannerAdListener shares all
        // three flags for as long as the banner lives.
        val isReceive = Ref.BooleanRef()
        val isShow = Ref.BooleanRef()
        val isClickAd = Ref.BooleanRef().apply { element = true }
        val banner = UnifiedBannerView(activity, adConfig.app_id, adConfig.ad_position_id,
                BannerAdListener(adConfig, isReceive, container, listener, activity, firstLayer, secondLayer, isShow, isClickAd))
        // Called before the banner is added and tagged, so destroyAd still sees the container's
        // previous ad and not this banner.
        AdUtils.destroyAd(container)
        container.addView(banner)
        container.tag = banner
        // Loading starts only once the banner is in the container and set as its tag.
        banner.loadAD()
    }
}
