/*
 * Requests GDT splash and native ads for the slot named by the config's app_id and ad_position_id.
 * fetchSplashAd builds a SplashAD whose inline listener forwards its events to the BaseAdListener.
 * When that listener is a SplashAdListener, the skip, tick and jump calls are added, and shows and
 * clicks are counted through AdUtils.pVUVAd. Every native fetch calls loadNative, which hands the
 * container and flags to GdtNativeAdListener and requests adCount ads.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * GDT splash ads and the self-rendered native ads (cover, native, full screen), the GDT app id
 * being the config's app_id and the slot its ad_position_id.
 */
object GdtAdUtils {

    fun fetchSplashAd(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, adConfig: ADConfigBean, listener: BaseAdListener?) {
        // A splash needs a container to show in, so without one the request fails at once and
        // nothing is loaded.
        if (adContainer == null) {
            listener?.onAdLoadFailed()
            return
        }
        SplashAD(activity, skipContainer, adConfig.app_id, adConfig.ad_position_id, object : SplashADListener {
            // Success passes on the splash container and asks a SplashAdListener to show its skip
            // view.
            override fun onADPresent() {
                listener?.onAdLoadSucceeded(adContainer)
                if (listener is SplashAdListener) listener.isShowSkipView(true)
            }

            override fun onADTick(millisUntilFinished: Long) {
                if (listener is SplashAdListener) listener.onADTick(millisUntilFinished)
            }

            // The show is counted on exposure, not when the ad is presented.
            override fun onADExposure() {
                AdUtils.pVUVAd("ad_show", adConfig)
            }

            override fun onADClicked() {
                AdUtils.pVUVAd("ad_click", adConfig)
                listener?.onAdClicked()
                // After the click has been counted and reported, a SplashAdListener also gets
                // onJump(true).
                if (listener is SplashAdListener) listener.onJump(true)
            }

            override fun onADDismissed() {
                listener?.onADClosed()
            }

            override fun onNoAD(error: AdError?) {
                // The log keeps the error code, the message and the config's ad position.
                LogUtil.logi("pVUVAd", "gdt splash onNoAD ${error?.errorCode} ${error?.errorMsg} 广告位置：${adConfig.ad_position}")
                listener?.onAdLoadFailed()
            }
        }).fetchAndShowIn(adContainer)
    }

    fun fetchNativeAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?, adCount: Int) {
        loadNative(activity, adContainer, adConfig, adStyle, layout, listener, adCount, false, false, false)
    }

    fun fetchFullScreenAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?, adCount: Int) {
        // This is the same call as fetchNativeAd; only the style and layout the caller passes set
        // it apart.
        loadNative(activity, adContainer, adConfig, adStyle, layout, listener, adCount, false, false, false)
    }

    fun fetchFirstLayerFullScreenAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?, adCount: Int) {
        loadNative(activity, adContainer, adConfig, adStyle, layout, listener, adCount, true, false, false)
    }

    fun fetchSecondLayerFullScreenAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?, adCount: Int) {
        loadNative(activity, adContainer, adConfig, adStyle, layout, listener, adCount, false, true, false)
    }

    /** A null container gets a new frame, handed to the listener when the ad shows. */
    internal fun loadNative(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?,
                            adCount: Int, firstLayer: Boolean, secondLayer: Boolean, chapterAd: Boolean) {
        // Whatever loadData(adCount) returns goes to GdtNativeAdListener, together with this
        // container and the three flags.
        val container = adContainer ?: FrameLayout(activity)
        NativeUnifiedAD(activity, adConfig.app_id, adConfig.ad_position_id,
                GdtNativeAdListener(activity, container, adConfig, adStyle, layout, listener, firstLayer, secondLayer, chapterAd))
                .loadData(adCount)
    }
}
