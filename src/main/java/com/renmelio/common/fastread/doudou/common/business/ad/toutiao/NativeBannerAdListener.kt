/*
 * Turns the Toutiao SDK's native-ad response into a banner inside adContainer, and falls back to
 * AdUtils.fetchRenderAd with the same constructor arguments when the request fails or returns no
 * ads. On success it inflates the banner layout and fills its title and description. It sizes and
 * loads the first image, then swaps the banner into the container and reports success to
 * adListener. Last, it registers the container for clicks with a NativeBannerAdInteractionListener
 * that gets the same arguments plus a shared flag.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import kotlin.jvm.internal.Ref

class NativeBannerAdListener(private val activity: Activity, private val adContainer: ViewGroup, private val adConfig: ADConfigBean, private val adStyle: Int, private val layout: Int, private val adListener: BaseAdListener?) : TTAdNative.NativeAdListener {

    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_native_banner", "onError code: $code  message: $message")
        //失败立即进入渲染广告模式
        AdUtils.fetchRenderAd(activity, adContainer, adConfig,adStyle, layout, adListener)
    }

    override fun onNativeAdLoad(ads: List<TTNativeAd>?) {
        Log.i("toutiao_native_banner", "onNativeAdLoad")
        if (Utils.isEmptyList(ads)) {
            AdUtils.fetchRenderAd(activity, adContainer, adConfig,adStyle, layout, adListener)
            return
        }

        // Only the first ad is used; the non-null assertion depends on the isEmptyList check above
        // having returned false.
        val ad = ads!![0]

        Log.i("toutiao_native_banner", " imageMode ${ad.getImageMode()}")

        // attachToRoot is false, so the view only takes layout params from adContainer and is
        // attached later by addView.
        val bannerContainer = LayoutInflater.from(activity).inflate(R.layout.layout_tt_ad_native_banner, adContainer, false)

        // positions 17 and 18 get a transparent background, all others white
        val bgColor = when (adConfig.ad_position.toInt()) {
            17, 18 -> 0
            else -> -1
        }
        bannerContainer.setBackgroundColor(bgColor)
        val adImage = bannerContainer.findViewById<ImageView>(R.id.ad_image)
        val adTitle = bannerContainer.findViewById<TextView>(R.id.ad_title)
        val adDesc = bannerContainer.findViewById<TextView>(R.id.ad_desc)

        val adClose = bannerContainer.findViewById<ImageView>(R.id.ad_close)
        //关闭
        adClose.setOnClickListener {
            Tracker.onClick(it)
            adCloseJump(adConfig.ad_position, adListener)
        }

        // Each text falls back from the SDK value to the config value to an empty string, so a
        // missing title never shows as null.
        adTitle.text = ad.title ?: adConfig.title ?: ""
        adDesc.text = ad.description ?: adConfig.description ?: ""


        if (!Utils.isEmptyList(ad.getImageList())) {
            // Height is 50dp in pixels and width scales from it; at 150px the width is 228px for
            // modes 2, 4 and any other mode, and 267px for mode 3, with toInt truncating.
            val adHeight = DisplayUtils.dip2px(activity, 50.0f).toDouble()
            val adWidth = when (ad.getImageMode()) {
                2, 4 -> 1.52 * adHeight
                3 -> adHeight * 1.78
                else -> 1.52 * adHeight
            }
            adImage.layoutParams = FrameLayout.LayoutParams(adWidth.toInt(), adHeight.toInt())

            // The image loads only when the first entry is non-null and valid; otherwise the view
            // keeps the sized params but shows nothing.
            val image = ad.getImageList()[0] as TTImage?
            if (image != null && image.isValid) {
                GlideImageLoader.load(image.imageUrl, adImage, GlideImageLoader.getEmptyConfig())
            }
        }

        // Runs before removeAllViews, while the previous content is still in the container.
        AdUtils.destroyAd(adContainer)

        adContainer.removeAllViews()
        adContainer.addView(bannerContainer)

        // Success is reported before the ad is registered for interaction, so the listener sees
        // the filled container first.
        adListener?.onAdLoadSucceeded(adContainer)

        val clickViews = ArrayList<View>()
        clickViews.add(adContainer)

        // The flag starts false and is shared with NativeBannerAdInteractionListener.
        val adFlags = Ref.BooleanRef()
        adFlags.element = false
        val root: ViewGroup = adContainer
        val clickViews1 = clickViews
        val creativeViews = clickViews
        // The container is the root, click view and creative view at once, since both lists are
        // the same object, and adClose is passed as the dismiss view.
        ad.registerViewForInteraction(root, clickViews1, creativeViews, adClose, NativeBannerAdInteractionListener(adFlags, activity, adContainer, adConfig, adStyle, layout, adListener))
    }
}
