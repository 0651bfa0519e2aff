/*
 * Receives reward-video events from the Torch SDK and forwards them to BaseAdListener, acting on
 * the loader stored in Ad360Utils.mLoader. A successful load shows that loader at once, but only
 * if it reports ready; otherwise the listener gets a load failure. The show event is reported at
 * most once per shared isShowAd flag, clicks are reported every time, and closing reports success
 * with the container.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.util.Log
import android.view.ViewGroup
import com.ak.torch.base.listener.TorchAdRewordLoaderListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import kotlin.jvm.internal.Ref

class Ad360RewardVideoListener(private val adListener: BaseAdListener?, private val isShowAd: Ref.BooleanRef, private val adConfig: ADConfigBean, private val container: ViewGroup): TorchAdRewordLoaderListener {

    override fun onAdLoadSuccess(key: String?) {
        Log.i("reward_video_360_ad", "onAdLoadSuccess key:" + key)
        // The loader is read from Ad360Utils rather than from key. If it is null or not ready, the
        // success callback turns into a failure.
        if (Ad360Utils.mLoader != null && Ad360Utils.mLoader!!.isReady) {
            Ad360Utils.mLoader?.show()

            adListener?.onBackAd(Ad360Utils.mLoader!!)
        } else {
            Log.i("reward_video_360_ad", "onAdLoadSuccess 但是当前视频广告是无效不可以展示")

            adListener?.onAdLoadFailed()
        }
    }

    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        Log.i("reward_video_360_ad", "onAdLoadFailed errCode: " + errCode + " errMsg: " + errMsg)
        adListener?.onAdLoadFailed()
    }

    override fun onAdVideoPlay() {
        Log.i("reward_video_360_ad", "onAdVideoPlay")
    }

    override fun onAdShow() {
        Log.i("reward_video_360_ad", "onAdShow")

        // isShowAd is a shared Ref, so repeated onAdShow calls with the same flag record ad_show
        // only once until someone resets it.
        if (!isShowAd.element) {
            AdUtils.pVUVAd("ad_show", adConfig)
            isShowAd.element = true
        }
    }

    override fun onAdVideoStop() {
        Log.i("reward_video_360_ad", "onAdVideoStop")
    }

    override fun onAdClick() {
        Log.i("reward_video_360_ad", "onAdClick")

        adListener?.onAdClicked()

        AdUtils.pVUVAd("ad_click", adConfig)
    }

    /**
     * Completion changes only the log line; onAdLoadSucceeded is called whether or not the video
     * finished.
     */
    override fun onAdClose(isPlayCompletion: Boolean) {
        if (isPlayCompletion) {
            Log.i("reward_video_360_ad", "onAdClose: 视频播放完成")
        } else {
            Log.i("reward_video_360_ad", "onAdClose: 视频未播放完成")
        }
        adListener?.onAdLoadSucceeded(container)
    }


}
