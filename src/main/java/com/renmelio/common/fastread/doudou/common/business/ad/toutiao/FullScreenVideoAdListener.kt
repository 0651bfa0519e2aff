/*
 * Handles a full-screen video ad request: on load it attaches an interaction listener and then
 * hands the ad back through onBackAd for the caller to show. Show and bar-click events are
 * reported through AdUtils.pVUVAd, and skip and click are also forwarded to adListener. A load
 * error only logs and calls onAdLoadFailed, with no fallback to another ad source.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

class FullScreenVideoAdListener(private val adListener: BaseAdListener?,
                                private val adContainer: ViewGroup,
                                private val adConfig: ADConfigBean): TTAdNative.FullScreenVideoAdListener {
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        // A null ad returns quietly, so adListener hears neither success nor failure for this
        // request.
        if (ad == null) {
            return
        }
        LogUtil.logi("toutiao_full_video", "FullVideoAd loaded")
        // The listener is attached before the ad is handed back, so it is in place whenever the
        // caller shows the ad.
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onSkippedVideo() {
                //跳过视频
                LogUtil.logi("toutiao_full_video", "FullVideoAd skipped")
                // Skipping counts as success and hands over adContainer; completing or closing the
                // video only logs.
                adListener?.onAdLoadSucceeded(adContainer)
            }

            override fun onAdShow() {
                //广告展示回调
                LogUtil.logi("toutiao_full_video", "FullVideoAd show")
                //穿山甲展示上报时机
                AdUtils.pVUVAd("ad_show", adConfig)
            }

            override fun onAdVideoBarClick() {
                //广告页跳转后的点击
                LogUtil.logi("toutiao_full_video", "FullVideoAd bar click")
                // The click report below is sent whether or not there is an adListener to tell.
                if (adListener != null) {
                    adListener?.onAdClicked()
                }
                //穿山甲点击上报时机
                AdUtils.pVUVAd("ad_click", adConfig)
            }

            override fun onVideoComplete() {
                //广告播放完毕
                LogUtil.logi("toutiao_full_video", "FullVideoAd complete")
            }

            override fun onAdClose() {
                //关闭页面
                LogUtil.logi("toutiao_full_video", "FullVideoAd close")
            }
        })
        //将广告回传给调用方
        adListener?.onBackAd(ad)
    }

    override fun onFullScreenVideoCached() {
        //视频缓存好的回调
        LogUtil.logi("toutiao_full_video", "FullVideoAd video cached")
    }

    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_full_video", "onError code: $code  message: $message")

        // Unlike the feed listener, a failure here is passed straight to adListener, with no
        // layered retry.
        adListener?.onAdLoadFailed()
    }
}
