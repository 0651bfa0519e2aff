/*
 * Handles the result of a native ad load. An empty result or an error hands off to
 * AdUtils.handleLayersAdLogic. Otherwise the first ad is bound to the activity lifecycle and
 * attached to the container through two tags. GdtAd2Utils then renders it, and the listener is
 * told. The container is the shared state: R.id.ad_lifecycle holds the observer and the default
 * tag holds a GdtNativeTag, both set before refreshNativeAdUI, which receives only the activity
 * and container.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class GdtNativeAdListener(
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val adConfig: ADConfigBean,
    private val adStyle: Int,
    private val layout: Int,
    private val adListener: BaseAdListener?,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean,
    private val chapterAd: Boolean
) :
    NativeADUnifiedListener {

    override fun onADLoaded(data: List<NativeUnifiedADData>?) {
        // A null or empty list is handled like onNoAD: fall back to the next ad layer and return
        // without touching the container.
        if (data == null || data.isEmpty()) {
            AdUtils.handleLayersAdLogic(
                activity,
                adContainer,
                adConfig,
                adStyle,
                layout,
                adListener,
                firstLayer,
                secondLayer
            )
            return
        }

        // Only the first ad of the batch is used; any others are ignored.
        val nativeData = data[0]

        // Runs before the new observer and tag are attached, so it acts on whatever the container
        // held from an earlier load.
        AdUtils.destroyAd(adContainer)

        //生命周期绑定
        val adLifecycleObserver = AdLifecycleObserver(
            adConfig,
            nativeData,
            (activity as AppCompatActivity).lifecycle
        )

        (activity as AppCompatActivity)?.lifecycle?.addObserver(adLifecycleObserver)

        adContainer.setTag(R.id.ad_lifecycle, adLifecycleObserver)

        // Bundles everything the render step needs, since refreshNativeAdUI is given only the
        // activity and the container.
        val gdtNativeTag = GdtNativeTag()
        gdtNativeTag.nativeData = nativeData
        gdtNativeTag.adConfig = adConfig
        gdtNativeTag.adStyle = adStyle
        gdtNativeTag.adListener = adListener
        gdtNativeTag.firstLayer = firstLayer
        gdtNativeTag.secondLayer = secondLayer
        gdtNativeTag.chapterAd = chapterAd
        adContainer.tag = gdtNativeTag

        GdtAd2Utils.refreshNativeAdUI(activity, adContainer)

        // Success is reported only after rendering has been requested.
        adListener?.onAdLoadSucceeded(adContainer)
    }

    override fun onNoAD(error: AdError?) {
        LogUtil.logi(
            "pVUVAd",
            String.format(
                "onNoAD, error code: %d, error msg: %s", error?.errorCode,
                error?.errorMsg
            ) + "广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )

        AdUtils.handleLayersAdLogic(
            activity,
            adContainer,
            adConfig,
            adStyle,
            layout,
            adListener,
            firstLayer,
            secondLayer
        )
    }
}
