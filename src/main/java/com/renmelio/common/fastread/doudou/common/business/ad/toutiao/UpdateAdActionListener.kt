/*
 * Mirrors the SDK's app-download progress onto an optional button label and logs each state. Each
 * callback overwrites the label with a fixed Chinese string. When the button is null, only the log
 * entry is written.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.renmelio.common.fastread.doudou.common.util.LogUtil

class UpdateAdActionListener(private val button: TextView?) : TTAppDownloadListener {

    override fun onIdle() {
        LogUtil.logd("wcy###","立即下载")
        button?.text = "立即下载"
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        LogUtil.logd("wcy###","下载中")
        // The downloading label is set only when totalBytes is positive; with 0 the previous label
        // stays.
        if (totalBytes > 0) {
            button?.text = "正在下载"
        }
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        button?.text = "下载暂停"
        LogUtil.logd("wcy###","下载暂停")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        button?.text = "下载失败"
        LogUtil.logd("wcy###","下载失败")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        button?.text = "立即安装"
        LogUtil.logd("wcy###","立即安装")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        button?.text = "立即打开"
        LogUtil.logd("wcy###","立即打开")
    }
}
