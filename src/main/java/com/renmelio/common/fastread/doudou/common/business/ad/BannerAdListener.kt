/*
 * Handles the callbacks of a GDT unified banner ad by logging them, sending statistics through
 * AdUtils and calling an optional BaseAdListener. It shares three BooleanRef flags with whoever
 * creates it. A receive reports success with the container only while isShow is false and
 * isClickAd is true. Exposure and no-ad both set isReceive, and no-ad hands the container to
 * AdUtils.handleLayersAdLogic along with the two layer flags.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.comm.util.AdError
import kotlin.jvm.internal.Ref

class BannerAdListener(private val adConfig: ADConfigBean,
                       private val isReceive: Ref.BooleanRef,
                       private val adContainer: ViewGroup,
                       private val adListener: BaseAdListener?,
                       private val activity: Activity,
                       private val firstLayer: Boolean,
                       private val secondLayer: Boolean,
                       private val isShow: Ref.BooleanRef,
                       private val isClickAd: Ref.BooleanRef) : UnifiedBannerADListener {
    override fun onADCloseOverlay() {
    }

    override fun onADClicked() {
        Log.i("gdt_banner", "onADClicked")
        // Clearing this flag stops later onADReceive calls that share these refs from reporting
        // success again.
        isClickAd.element = false
        AdUtils.pVUVAd("ad_click", adConfig)
        adListener?.onAdClicked()
    }

    override fun onADClosed() {
        // A closed banner empties the container and reaches the listener as a failed load, not as
        // a separate event.
        AdUtils.destroyAd(adContainer)
        adListener?.onAdLoadFailed()
    }

    override fun onADLeftApplication() {
    }

    override fun onADOpenOverlay() {
    }

    override fun onADReceive() {
        Log.i("pVUVAd", "gdt ad receive: 广告位置：${adConfig.ad_position}")
        Log.i("gdt_banner", "ONBannerReceive")
        //通过isShow来判断 若已经显示广告了就不让当前广告显示
        if (!isShow.element && isClickAd.element) {
            adListener?.onAdLoadSucceeded(adContainer)
            isShow.element = true
        }
    }

    override fun onADExposure() {
        Log.i("gdt_banner", "onADExposure")
        AdUtils.pVUVAd("ad_show", adConfig)
        isReceive.element = true
    }


    override fun onNoAD(e: AdError?) {
        Log.i("pVUVAd", "gdt no ad:${e?.errorMsg} 广告位置：${adConfig.ad_position}")
        val eCode: Int? = e?.errorCode
        val eMsg: String? = e?.errorMsg
        val log = String.format("Banner onNoAD，eCode = %d, eMsg = %s", eCode, eMsg)
        Log.i("gdt_banner", log)
        // The layer flags are passed through so AdUtils can decide what to load next in the same
        // container; isReceive is set only after that call.
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 1, 0, adListener, firstLayer, secondLayer)
        isReceive.element = true
    }
}
