package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.dialog.ReaderAdDialog
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

/**
 * The reader's reading-time ad: the time read is added up across sessions, and once it reaches
 * the server's minutes ("minute#type" of the make-money config) a chapter change asks for a video
 * (slot 115); watching it starts the count again. Type "1" leaves no way to read on without it.
 */
class ReaderAdHelper(private val activity: Activity) {
    /** Set while the reader is stopped; no dialog is offered then. */
    @JvmField
    var mIsStop = false
    private var startTime = 0L
    private var dialog: ReaderAdDialog? = null
    private val videoContainer = FrameLayout(activity)

    fun startReadTime() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun restartReadTime() {
        startTime = SystemClock.elapsedRealtime()
    }

    /** Adds the time read since the last start to the stored reading time. */
    fun countReadTime() {
        if (startTime > 0) {
            MMKVDefaultManager.getInstance().saveReadTime(readTime())
            startTime = 0
        }
    }

    private fun readTime(): Long = MMKVDefaultManager.getInstance().readTime +
            if (startTime > 0) SystemClock.elapsedRealtime() - startTime else 0

    private fun resetReadTime() {
        MMKVDefaultManager.getInstance().saveReadTime(0)
        startTime = SystemClock.elapsedRealtime()
    }

    fun showAdDialog() {
        if (mIsStop || dialog?.isShowing == true) return
        val config = MMKVDefaultManager.getInstance().serverReadTime.split("#")
        val minute = config[0].trim().toIntOrNull() ?: return
        if (minute <= 0 || readTime() < minute * 60_000L) return
        dialog = ReaderAdDialog.show(activity, minute.toString(), config.getOrNull(1)?.trim())
        dialog?.setReadAdListener(object : ReaderAdDialog.ReaderAdListener {
            override fun playAdVideo(textView: TextView) {
                textView.isEnabled = false
                AdUtils.fetchAdUtil(activity, videoContainer, null, ADConfigBean.POSITION_READER_DIALOG_VIDEO,
                        AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE, 0, object : BaseAdListener {
                    override fun onAdLoadSucceeded(view: View?) {
                        resetReadTime()
                        dialog?.dismiss()
                    }

                    override fun onAdLoadFailed() {
                        textView.isEnabled = true
                        ToastUtil.showMessage("视频加载失败，请稍后再试")
                    }

                    override fun onAdClicked() {}

                    override fun onADClosed() {}

                    /** Toutiao videos come back unshown. */
                    override fun onBackAd(ad: Any) {
                        when (ad) {
                            is TTRewardVideoAd -> ad.showRewardVideoAd(activity)
                            is TTFullScreenVideoAd -> ad.showFullScreenVideoAd(activity)
                        }
                    }
                })
            }

            override fun continueRead() {
                resetReadTime()
            }
        })
    }

    fun destroyAd() {
        dialog?.dismiss()
        dialog = null
        AdUtils.destroyAd(videoContainer)
    }
}
