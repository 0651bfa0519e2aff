/*
 * Each fetch turns the config into a one-ad slot (position id, count 1) and passes the SDK's
 * answer to a listener class that holds the container and config. Splash is the one fetch that
 * fails at once without a container; the others create a FrameLayout. Feed listeners come back to
 * onAdClicked for click statistics, and updateAdAction wires a download button to an ad.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * Toutiao (Pangle) ads rendered by the app: splash, cover, feed, full screen, and the rewarded and
 * full-screen videos that the caller shows from onBackAd. A null container gets a new frame.
 */
object AdTouTiaoUtils {

    private fun slot(adConfig: ADConfigBean) = AdSlot.Builder().setCodeId(adConfig.ad_position_id).setAdCount(1).build()

    fun fetchSplashAd(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, adConfig: ADConfigBean, listener: BaseAdListener?) {
        // A splash needs a real place on the screen, so a missing container is reported as a
        // failed load instead of getting a frame.
        if (adContainer == null) {
            listener?.onAdLoadFailed()
            return
        }
        // FetchSplashAdListener receives the container already checked to be non-null.
        TTAdNative(activity).loadSplashAd(slot(adConfig), FetchSplashAdListener(listener, adContainer, adConfig))
    }

    fun fetchFeedCoverAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        val container = adContainer ?: FrameLayout(activity)
        // The same container is passed twice to AdTouTiaoFeedCoverListener.
        TTAdNative(activity).loadFeedAd(slot(adConfig), AdTouTiaoFeedCoverListener(layout, activity, container, adConfig, listener, container, adStyle))
    }

    fun fetchFeedAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        val container = adContainer ?: FrameLayout(activity)
        TTAdNative(activity).loadFeedAd(slot(adConfig), AdTouTiaoFeedAdOldListener(activity, adConfig, listener, container, adStyle, layout))
    }

    fun fetchRewardedVideoAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
        TTAdNative(activity).loadRewardVideoAd(slot(adConfig), FetchRewardedVideoAdListener(listener, adContainer ?: FrameLayout(activity), adConfig))
    }

    fun fetchFullScreenVideoAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
        TTAdNative(activity).loadFullScreenVideoAd(slot(adConfig), FullScreenVideoAdListener(listener, adContainer ?: FrameLayout(activity), adConfig))
    }

    fun fetchFirstLayerFullScreenAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        // The first and second full-screen layers share FullScreenFeedAdListener and differ only
        // in its two flags: true, false here and false, true in fetchSecondLayerFullScreenAd.
        TTAdNative(activity).loadFeedAd(slot(adConfig),
                FullScreenFeedAdListener(activity, adConfig, listener, adContainer ?: FrameLayout(activity), adStyle, layout, true, false))
    }

    fun fetchSecondLayerFullScreenAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        TTAdNative(activity).loadFeedAd(slot(adConfig),
                FullScreenFeedAdListener(activity, adConfig, listener, adContainer ?: FrameLayout(activity), adStyle, layout, false, true))
    }

    /** A click on a rendered Toutiao ad: counted once, then told to the caller. */
    fun onAdClicked(activity: Activity, adContainer: ViewGroup, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
        // Nothing here prevents a second count; the shared flag of
        // AdTouTiaoFeedAdOldInteractionListener is what limits its clicks to one.
        AdUtils.pVUVAd("ad_click", adConfig)
        adListener?.onAdClicked()
    }

    /** A download ad's button follows the download's state. */
    fun updateAdAction(button: TextView?, ad: TTFeedAd) {
        // A null button is handed to UpdateAdActionListener unchanged.
        ad.setDownloadListener(UpdateAdActionListener(button))
    }
}
