/*
 * Puts a loaded splash ad into adContainer and maps its callbacks onto adListener. On load, a
 * main-thread task is scheduled for 3000 ms that calls onADClosed. onAdShow and onAdTimeOver both
 * dispose that task, so it only closes a splash that never shows. The container's old ad is
 * destroyed, and the splash view is added, tagged and reported as loaded. Skip, time-over and
 * click callbacks then forward to adListener, and load error and load timeout both report
 * onAdLoadFailed.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.util.Log
import android.view.View
import android.view.ViewGroup
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 获取开屏广告监听接口
 */
internal class FetchSplashAdListener(
    private val adListener: BaseAdListener?,
    private val adContainer: ViewGroup,
    private val adConfig: ADConfigBean
) : TTAdNative.SplashAdListener {

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        // A null ad counts as a load failure.
        ad ?: run {
            adListener?.onAdLoadFailed()
            return
        }
        // 3秒后仍未展示则关闭广告
        val disposable =
            ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable { adListener?.onADClosed() }, 3000)
        // The old ad is destroyed and its views removed before the splash view goes in, so the
        // container holds only this splash.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(ad.splashView)
        // The tag marks the container as holding this SDK's splash view.
        adContainer.tag = "ad_splash_tt"
        adListener?.onAdLoadSucceeded(ad.splashView)
        // The skip view is hidden only when the listener is a SplashAdListener, and other listener
        // types get no call.
        if (adListener is SplashAdListener) adListener.isShowSkipView(false)
        // 添加广告触发监听
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdSkip() {
                LogUtil.logi("toutiao_splash", "onAdSkip ")
                adListener?.onADClosed()
            }

            override fun onAdClicked(view: View?, type: Int) {
                LogUtil.logi("toutiao_splash", "onAdClicked ")
                AdUtils.pVUVAd("ad_click", adConfig)
                adListener?.onAdClicked()
                // onJump(true) is sent after the click counts have been recorded, again only for a
                // SplashAdListener.
                if (adListener is SplashAdListener) adListener.onJump(true)
            }

            override fun onAdTimeOver() {
                // The splash ran its full time, so the pending 3-second close is cancelled and
                // onADClosed comes from this path alone.
                disposable?.dispose()
                LogUtil.logi("toutiao_splash", "onAdTimeOver ")
                adListener?.onADClosed()
            }

            override fun onAdShow(view: View?, type: Int) {
                // Once the splash shows, the 3-second fallback is cancelled, so the close then
                // comes from skip or time-over.
                disposable?.dispose()
                LogUtil.logi("toutiao_splash", "onAdShow ")
                AdUtils.pVUVAd("ad_show", adConfig)
            }
        })
    }

    override fun onError(code: Int, message: String?) {
        Log.i("toutiao_splash", "onError code: $code  message: $message")
        adListener?.onAdLoadFailed()
    }

    /**
     * A load timeout gets the same failure callback as a load error.
     */
    override fun onTimeout() {
        Log.i("toutiao_splash", "adLoadTimeout")
        adListener?.onAdLoadFailed()
    }
}
