/*
 * Wraps an ad listener so that failed loads at selected positions are retried by calling
 * AdUtils.fetchAdUtil again with the same arguments and this wrapper. A failure is forwarded once
 * the failure count reaches reTryCount, or when more than timeOut milliseconds have passed since
 * the previous failure or construction. Every other callback passes straight through.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import sjj.alog.Log

/**
 * 广告加载失败重试
 */
class ReTryAdListener(
    private val activity: Activity,
    private val adContainer: ViewGroup?,
    private val skipContainer: TextView?,
    private val position: Int,
    private val adStyle: Int,
    private val layout: Int,
    val listener: BaseAdListener,
    private val reTryCount: Int = 3,
    private val timeOut: Int = 5000
) : BaseAdListener {
    /**
     * Never reset, so once the limit is reached every later failure is forwarded too.
     */
    private var failedCount = 0
    /**
     * Holds the construction time, then the time of the last failure, so the timeout measures the
     * gap between consecutive failures.
     */
    private var time: Long = System.currentTimeMillis()

    override fun onAdLoadFailed() {
        failedCount++
        if (failedCount >= reTryCount) {
            Log.d("广告加载失败，重试超过限制 failedCount：$failedCount reTryCount:$reTryCount position：$position")
            listener.onAdLoadFailed()
        } else {
            val curTime = System.currentTimeMillis()
            // Example: a failure 6000 ms after the previous one exceeds the default of 5000 and is
            // forwarded without a retry.
            val isTimeOut = curTime - this.time > timeOut
            this.time = curTime
            if (isTimeOut) {
                Log.d("广告加载失败，加载超时 ：timeOut:$timeOut position：$position")
                listener.onAdLoadFailed()
            } else {
                Log.d("广告加载失败，重新加载  position：$position")
                // Passing this keeps the same counter, because wrap returns an existing
                // ReTryAdListener unchanged.
                AdUtils.fetchAdUtil(
                    activity,
                    adContainer,
                    skipContainer,
                    position,
                    adStyle,
                    layout,
                    this
                )
            }
        }
    }

    override fun onADClosed() {
        listener.onADClosed()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdLoadSucceeded(view: View?) {
        listener.onAdLoadSucceeded(view)
    }

    override fun onBackAd(ad: Any) {
        listener.onBackAd(ad)
    }

    companion object {
        fun wrap(
            activity: Activity,
            adContainer: ViewGroup?,
            skipContainer: TextView?,
            position: Int,
            adStyle: Int,
            layout: Int,
            listener: BaseAdListener?,
            reTryCount: Int = 3,
            timeOut: Int = 5000,
        ): BaseAdListener? {
            if (listener is ReTryAdListener) {
                return listener
            }
            // 只有这些广告位需要失败重试
            return if (position == 113 || position == 115 || position == 118 || position == 120 || position == 127 || position == 132) {
                ReTryAdListener(
                    activity,
                    adContainer,
                    skipContainer,
                    position,
                    adStyle,
                    layout,
                    listener ?: object : AbstractAdListener() {},
                    reTryCount,
                    timeOut
                )
            } else {
                listener
            }
        }
    }
}
