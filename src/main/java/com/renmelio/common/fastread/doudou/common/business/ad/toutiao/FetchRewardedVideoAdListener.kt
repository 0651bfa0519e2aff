/*
 * Receives a reward video load and hands the ad to the caller through onBackAd; showing it is left
 * to that caller. Before the hand-off, an interaction listener is attached that reports shows and
 * bar clicks through AdUtils.pVUVAd. That listener also tells adListener that the ad succeeded.
 * This happens once on reward verification, or on close if no verification came first. A load
 * error maps to onAdLoadFailed.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 获取视频广告监听接口
 */
internal class FetchRewardedVideoAdListener(
    private val adListener: BaseAdListener?,
    private val adContainer: ViewGroup,
    private val adConfig: ADConfigBean
) : TTAdNative.RewardVideoAdListener {

    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_video", "onError code: $code  message: $message")
        adListener?.onAdLoadFailed()
    }

    override fun onRewardVideoCached() {
        LogUtil.logi("toutiao_video", "rewardVideoAd video cached")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        // A null ad returns here without any callback to adListener.
        ad ?: return
        LogUtil.logi("toutiao_video", "rewardVideoAd loaded")
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            // Becomes true once onRewardVerify has run, so that onAdClose does not report success
            // a second time.
            var mFlg = false
            override fun onAdShow() {
                LogUtil.logi("toutiao_video", "rewardVideoAd show")
                AdUtils.pVUVAd("ad_show", adConfig)
            }

            override fun onAdVideoBarClick() {
                LogUtil.logi("toutiao_video", "rewardVideoAd bar click")
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig)
            }

            override fun onAdClose() {
                LogUtil.logi("toutiao_video", "rewardVideoAd close")
                // Success is reported on close only when no reward verification arrived before it.
                if (!mFlg) {
                    adListener?.onAdLoadSucceeded(adContainer)
                }
            }

            override fun onVideoComplete() {
                LogUtil.logi("toutiao_video", "rewardVideoAd complete")
            }

            override fun onVideoError() {}

            override fun onRewardVerify(verify: Boolean, amount: Int, name: String?) {
                LogUtil.logi("toutiao_video", "verify: $verify  amount: $amount  name: $name")
                // The flag is set, and success reported, whatever the value of verify.
                mFlg = true
                adListener?.onAdLoadSucceeded(adContainer)
            }

            override fun onSkippedVideo() {
                LogUtil.logi("toutiao_video", "onSkippedVideo")
            }
        })
        // The interaction listener is attached before the hand-off, so it is in place for every
        // callback that follows the caller showing the ad.
        adListener?.onBackAd(ad)
    }
}
