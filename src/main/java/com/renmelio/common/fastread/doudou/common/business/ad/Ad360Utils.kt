/*
 * Requests 360 Torch ads into a container. fetchAd builds a native loader with Ad360NativeAdLoader
 * as its callback, sharing the container through a reference. It frees the container's previous
 * ad, tags the container with the new loader and starts loading. bindImage and bindSmallImage fill
 * an ad's image views and end in shown, which counts the show and wires the click.
 * fetchRewardVideoAd keeps a single reward loader in mLoader and destroys the previous one first.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ak.torch.core.ad.TorchNativeAd
import com.ak.torch.core.loader.nati.TorchNativeAdLoader
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.JsonUtils
import kotlin.jvm.internal.Ref

/**
 * 360 (Torch) ads: native ads drawn by Ad360NativeAdLoader, and the reward video, whose loader
 * mLoader Ad360RewardVideoListener shows. A null container gets a new frame.
 */
object Ad360Utils {
    /**
     * Holds at most one reward loader; each fetchRewardVideoAd destroys the one before it.
     */
    var mLoader: TorchRenderRewardAdLoader? = null

    fun fetchAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        // The container sits in a Ref.ObjectRef, so this method and Ad360NativeAdLoader share one
        // holder.
        val container = Ref.ObjectRef<ViewGroup>()
        container.element = adContainer ?: FrameLayout(activity)
        val loader = TorchNativeAdLoader(activity, adConfig.ad_position_id,
                Ad360NativeAdLoader(adStyle, container, activity, layout, adConfig, listener))
        // Runs before the tag is set, so destroyAd still sees the container's previous tag and not
        // this loader.
        AdUtils.destroyAd(container.element)
        container.element.tag = loader
        loader.loadAds()
    }

    fun fetchRewardVideoAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
        val container = adContainer ?: FrameLayout(activity)
        mLoader?.destroy()
        mLoader = TorchRenderRewardAdLoader(activity, adConfig.ad_position_id,
                Ad360RewardVideoListener(listener, Ref.BooleanRef(), adConfig, container))
        mLoader?.loadAds()
    }

    /** The ad's content image in adImg. */
    fun bindImage(ad: TorchNativeAd, activity: Activity, container: ViewGroup, adImg: ImageView?, adStyle: Int, layout: Int,
                  adConfig: ADConfigBean, listener: BaseAdListener?) {
        // The ad content is parsed from its string form into Ad360Bean with fastjson; contentimg
        // is the image url loaded into adImg.
        val bean = JsonUtils.json2BeanByFastJson(ad.content.toString(), Ad360Bean::class.java)
        if (adImg != null) GlideImageLoader.load(bean.contentimg, adImg)
        shown(container, adConfig, listener)
    }

    /** Up to three small images of the ad, one per given view. */
    fun bindSmallImage(ad360Bean: Ad360Bean, ad: TorchNativeAd, activity: Activity, container: ViewGroup, images: ArrayList<ImageView?>,
                       adStyle: Int, layout: Int, adConfig: ADConfigBean, listener: BaseAdListener?) {
        // Missing imgs count as an empty list, so every given view is hidden.
        val urls = ad360Bean.imgs ?: emptyList<Ad360ImgBean>()
        for (i in images.indices) {
            val view = images[i] ?: continue
            // A null view is skipped. E.g. two urls and three views load the first two and hide
            // the third.
            if (i < urls.size) GlideImageLoader.load(urls[i].url, view) else view.visibility = View.GONE
        }
        shown(container, adConfig, listener)
    }

    private fun shown(container: ViewGroup, adConfig: ADConfigBean, listener: BaseAdListener?) {
        // The whole container is the click target, and this replaces any earlier click listener on
        // it.
        container.setOnClickListener {
            AdUtils.pVUVAd("ad_click", adConfig)
            listener?.onAdClicked()
        }
        // The show is counted, and the listener gets the container as the ad's view.
        AdUtils.pVUVAd("ad_show", adConfig)
        listener?.onAdLoadSucceeded(container)
    }
}
