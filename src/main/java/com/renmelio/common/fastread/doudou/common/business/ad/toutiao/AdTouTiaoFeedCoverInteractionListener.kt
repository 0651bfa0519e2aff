/*
 * Handles click and impression callbacks for a cover ad registered by AdTouTiaoFeedCoverListener.
 * Both click callbacks test and set the shared isClicked flag first, so only the first click of
 * either kind reaches AdTouTiaoUtils.onAdClicked. That call receives the parent's activity,
 * container, config, style, layout and listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import kotlin.jvm.internal.Ref

class AdTouTiaoFeedCoverInteractionListener(val isClicked: Ref.BooleanRef, val parent: AdTouTiaoFeedCoverListener) : TTNativeAd.AdInteractionListener {

    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        if (isClicked.element)
            return
        // The flag is set even when ad is null, so a null-ad click still blocks every later click
        // on this registration.
        isClicked.element = true
        if (null != ad) {
            LogUtil.logi("toutiao_feed_cover", "onAdClicked")
            AdTouTiaoUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, parent.layout, parent.adListener)
        }
    }

    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        if (isClicked.element)
            return
        isClicked.element = true
        if (null != ad) {
            LogUtil.logi("toutiao_feed_cover", "onAdCreativeClick")
            AdTouTiaoUtils.onAdClicked(parent.activity, parent.adContainer, parent.adConfig, parent.adStyle, parent.layout, parent.adListener)
        }
    }

    override fun onAdShow(ad: TTNativeAd?) {
        if (null != ad) {
            LogUtil.logi("toutiao_feed_cover", "onAdShow")
            // Impressions are reported as "ad_show" with the parent's ad config, and this path is
            // not limited by the click flag.
            AdUtils.pVUVAd("ad_show", parent.adConfig)
        }
    }

}
