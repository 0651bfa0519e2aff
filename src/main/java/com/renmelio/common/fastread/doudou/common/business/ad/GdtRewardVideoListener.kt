/*
 * Handles rewarded-video callbacks: it logs and reports clicks and exposures, and shows the video
 * only once it is both loaded and cached. Otherwise it falls back to the next ad layer through
 * AdUtils.handleLayersAdLogic. The Ref boxes are shared with the code that creates the listener,
 * so the loaded, cached and timeout flags and the pending timer are seen across callbacks. The
 * expected order is onADLoad, which sets loaded and starts a 30-second timer, then onVideoCached,
 * which cancels the timer and shows the ad. If the timer fires first, timeout is set and a later
 * cache event is ignored. The RewardVideoAD itself is read from the container's tag.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import kotlin.jvm.internal.Ref

/**
 * Ref.ObjectRef and Ref.BooleanRef are mutable boxes, so this listener and its creator read and
 * write the same flags and timer handle.
 */
class GdtRewardVideoListener(
    private val disposable: Ref.ObjectRef<Disposable?>,
    private val adConfig: ADConfigBean,
    private val cached: Ref.BooleanRef,
    private val timeout: Ref.BooleanRef,
    private val adContainer: ViewGroup,
    private val loaded: Ref.BooleanRef,
    private val adListener: BaseAdListener?,
    private val activity: Activity,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean
) : RewardVideoADListener {

    override fun onADClick() {
        LogUtil.logi(
            "pVUVAd",
            "gdt激励视频 onADClick 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )

        AdUtils.pVUVAd(
            "ad_click",
            adConfig.ad_type,
            adConfig.ad_position,
            adConfig.ad_position_name,
            adConfig.ad_position_id
        )
    }

    override fun onVideoCached() {
        LogUtil.logi(
            "pVUVAd",
            "gdt激励视频 缓存成功可以调用显示方法了 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )
        // Setting cached and disposing the timer together keeps the 30-second fallback from firing
        // after this point.
        cached.element = true
        disposable.element?.dispose()
        // If the timer already fired, the fallback has been requested, so the late video is not
        // shown.
        if (timeout.element) {
            return
        }

        // The container tag must hold the RewardVideoAD; any other value makes this cast throw.
        val rewardVideoAD = adContainer.tag as RewardVideoAD

        // Showing needs onADLoad to have run first; a cache event without a load takes the final
        // else branch and falls back.
        if (loaded.element && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // Shows only with more than one second left before expireTimestamp on the
                // elapsedRealtime clock; for example, expireTimestamp 50000 allows showing up to
                // elapsedRealtime 48999.
                if (SystemClock.elapsedRealtime() < rewardVideoAD.expireTimestamp - 1000) {
                    rewardVideoAD.showAD()

                    // Hands the shown ad object back to the listener.
                    adListener?.onBackAd(rewardVideoAD)
                } else {//请再次请求广告后进行广告展示
                    LogUtil.logi(
                        "pVUVAd",
                        "gdt激励视频 激励视频广告已过期，请再次请求广告后进行广告展示!!! 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
                    )

                    AdUtils.handleLayersAdLogic(
                        activity,
                        adContainer,
                        adConfig,
                        4,
                        0,
                        adListener,
                        firstLayer,
                        secondLayer
                    )
                }
            } else {//请再次请求广告后进行广告展示
                LogUtil.logi(
                    "pVUVAd",
                    "gdt激励视频 此条广告已经展示过，请再次请求广告后进行广告展示!!! 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
                )

                AdUtils.handleLayersAdLogic(
                    activity,
                    adContainer,
                    adConfig,
                    4,
                    0,
                    adListener,
                    firstLayer,
                    secondLayer
                )
            }
        } else {//成功加载广告后再进行广告展示
            LogUtil.logi(
                "pVUVAd",
                "gdt激励视频 成功加载广告后再进行广告展示!!! 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
            )

            AdUtils.handleLayersAdLogic(
                activity,
                adContainer,
                adConfig,
                4,
                0,
                adListener,
                firstLayer,
                secondLayer
            )
        }
    }

    override fun onADShow() {
        LogUtil.logi(
            "pVUVAd",
            "gdt激励视频 onADShow 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )
    }

    override fun onADExpose() {
        // Exposure also cancels the timer, so an ad that reached the screen never triggers the
        // timeout fallback.
        disposable.element?.dispose()

        LogUtil.logi(
            "pVUVAd",
            "gdt激励视频 onADExpose 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )

        AdUtils.pVUVAd(
            "ad_show",
            adConfig.ad_type,
            adConfig.ad_position,
            adConfig.ad_position_name,
            adConfig.ad_position_id
        )
    }

    override fun onReward() {
        LogUtil.logi(
            "pVUVAd",
            "gdt激励视频 获得奖励 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )

        // The reward, not the load, reports success, so onAdLoadSucceeded fires only when the user
        // earns the reward.
        adListener?.onAdLoadSucceeded(adContainer)
    }

    override fun onADClose() {
        LogUtil.logi(
            "pVUVAd",
            "gdt激励视频 onADClose 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )

        adListener?.onADClosed()
    }

    override fun onADLoad() {
        LogUtil.logi(
            "pVUVAd",
            "gdt激励视频 加载视频成功 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )

        // loaded is set before the timer starts, so onVideoCached can show the ad as soon as
        // caching finishes.
        loaded.element = true
        // Fall back to the next ad layer if the video is not cached within 30 seconds
        disposable.element = ThreadPool.submit(AndroidSchedulers.mainThread(), {
            // Runs on the main thread after 30000 ms unless disposed; it falls back only if no
            // cache event came, and sets timeout so a later onVideoCached returns early.
            if (!cached.element) {
                timeout.element = true
                AdUtils.handleLayersAdLogic(
                    activity,
                    adContainer,
                    adConfig,
                    4,
                    0,
                    adListener,
                    firstLayer,
                    secondLayer
                )
            }
        }, 30000)
    }

    override fun onVideoComplete() {
        LogUtil.logi(
            "pVUVAd",
            "gdt激励视频 播放完毕 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )
    }

    override fun onError(error: AdError?) {
        // Cancelling the pending timer means the fallback runs once here instead of again at
        // timeout.
        disposable.element?.dispose()

        val errorMsg = String.format("gdt激励视频  onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg)
        LogUtil.logi("pVUVAd", errorMsg)

        AdUtils.handleLayersAdLogic(
            activity,
            adContainer,
            adConfig,
            4,
            0,
            adListener,
            firstLayer,
            secondLayer
        )
    }
}
