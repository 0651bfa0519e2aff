/*
 * Each fetch builds a one-ad slot from the config's position id. It passes the SDK result to a
 * listener object that carries the container, config, style, layout and, for feeds, two flags.
 * Banner, feed and chapter fetches differ in the SDK call and the listener class. The three
 * second-layer entries all share fetchExpressAd. fetchFirstLayerChapterAd has no loader of its own
 * and reruns fetchChapterAd.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * Toutiao banner, feed and chapter ads for the main layer and the first and second fallback
 * layers. The second layer, the last one, uses the SDK's template (express) rendering and ends in
 * onAdLoadFailed when it fails. A null container gets a new frame.
 */
object AdTouTiaoTemplateUtils {

    /**
     * setAdCount(1) asks for one ad; the express path still takes only the first of the returned
     * list.
     */
    private fun slot(adConfig: ADConfigBean) = AdSlot.Builder().setCodeId(adConfig.ad_position_id).setAdCount(1).build()

    fun fetchNativeBannerAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        // The default frame is made here, so the listener always receives a non-null view group to
        // fill.
        TTAdNative(activity).loadNativeAd(slot(adConfig),
                FetchNativeBannerAdListener(activity, adContainer ?: FrameLayout(activity), adConfig, listener, adStyle, layout))
    }

    fun fetchNativeFirstLayerBannerAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        TTAdNative(activity).loadNativeAd(slot(adConfig),
                NativeBannerAdListener(activity, adContainer ?: FrameLayout(activity), adConfig, adStyle, layout, listener))
    }

    fun fetchNativeSecondLayerBannerAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        fetchExpressAd(activity, adContainer, adConfig, adStyle, layout, listener)
    }

    fun fetchFeedAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        // The two flags passed here are false, false; fetchFirstLayerFeedAd passes true, false.
        TTAdNative(activity).loadFeedAd(slot(adConfig),
                FetchFeedAdListener(adConfig, activity, adContainer ?: FrameLayout(activity), listener, adStyle, layout, false, false))
    }

    fun fetchFirstLayerFeedAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        TTAdNative(activity).loadFeedAd(slot(adConfig),
                FetchFeedAdListener(adConfig, activity, adContainer ?: FrameLayout(activity), listener, adStyle, layout, true, false))
    }

    fun fetchSecondLayerFeedAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        fetchExpressAd(activity, adContainer, adConfig, adStyle, layout, listener)
    }

    fun fetchChapterAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        TTAdNative(activity).loadFeedAd(slot(adConfig),
                ChapterAdFeedAdListener(activity, adConfig, listener, adContainer ?: FrameLayout(activity), adStyle, layout))
    }

    fun fetchFirstLayerChapterAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        fetchChapterAd(activity, adContainer, adConfig, adStyle, layout, listener)
    }

    fun fetchSecondLayerChapterAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        fetchExpressAd(activity, adContainer, adConfig, adStyle, layout, listener)
    }

    /** The last layer: a rendered template ad, its failure ending the chain. */
    private fun fetchExpressAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        val container = adContainer ?: FrameLayout(activity)
        // All three failures go through this one call with the last two flags false and true: an
        // SDK error, an empty result and a render failure.
        val failed = { AdUtils.handleLayersAdLogic(activity, container, adConfig, adStyle, layout, listener, false, true) }
        TTAdNative(activity).loadNativeExpressAd(slot(adConfig), object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                LogUtil.logi("toutiao_express", "onError code: $code  message: $message")
                failed()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // A null or empty list returns failed()'s result, which also leaves the method;
                // any ads past the first are ignored.
                val ad = ads?.firstOrNull() ?: return failed()
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        AdUtils.pVUVAd("ad_click", adConfig)
                        listener?.onAdClicked()
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        AdUtils.pVUVAd("ad_show", adConfig)
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        failed()
                    }

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        // AdUtils.destroyAd runs only after a successful render, so on failure
                        // this method leaves the container as it was.
                        AdUtils.destroyAd(container)
                        container.addView(view)
                        // The tag keeps the express ad object with the container, where code
                        // reading the tag can reach it.
                        container.tag = ad
                        // Success is reported per render success, while shows and clicks are
                        // counted separately through pVUVAd.
                        listener?.onAdLoadSucceeded(container)
                    }
                })
                // Nothing appears until render(); its result arrives in onRenderSuccess or
                // onRenderFail.
                ad.render()
            }
        })
    }
}
