/*
 * Renders the first ad from a native ad load as a banner inside adContainer. A null or empty
 * result and onError both go to AdUtils.fetchAdFailed with the same constructor values. On
 * success, the layout is inflated and given title and description text, with the ad config as
 * fallback, plus one sized image. The container's old content is then replaced and success is
 * reported. Last, the container is registered for clicks through a
 * RenderNativeBannerInteractionListener, which reads this object's public fields to report a
 * click.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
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

/**
 * 获取自渲染广告监听接口
 */
internal class FetchNativeBannerAdListener(
    val activity: Activity,
    val adContainer: ViewGroup,
    val adConfig: ADConfigBean,
    val adListener: BaseAdListener?,
    val adStyle: Int,
    val layout: Int
) : TTAdNative.NativeAdListener {

    override fun onNativeAdLoad(ads: MutableList<TTNativeAd>?) {
        LogUtil.logi("toutiao_native_banner", "onNativeAdLoad")
        // A null or empty list takes the same failure path as onError. Only the first ad is used.
        if (Utils.isEmptyList(ads)) {
            AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
            return
        }
        // The non-null assertion holds because the empty check above has already returned on a
        // null list.
        val ad = ads!![0]
        Log.i("toutiao_native_banner", "imageMode " + ad.imageMode)

        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_tt_ad_native_banner, adContainer, false)

        // 广告位17、18为透明背景,其它为白色背景
        when (adConfig.ad_position.toInt()) {
            17, 18 -> view.setBackgroundColor(
                Color.TRANSPARENT
            )
            else -> view.setBackgroundColor(Color.WHITE)
        }

        val image = view.findViewById<ImageView>(R.id.ad_image)
        val title = view.findViewById<TextView>(R.id.ad_title)
        val desc = view.findViewById<TextView>(R.id.ad_desc)
        val close = view.findViewById<ImageView>(R.id.ad_close)
        // 广告关闭
        close.setOnClickListener {
            adCloseJump(adConfig.ad_position, adListener)
        }
        // Text falls back from the ad's own value, to the configured value, to an empty string, so
        // a missing field shows blank instead of null.
        title.text = ad.title ?: adConfig.title ?: ""
        desc.text = ad.description ?: adConfig.description ?: ""

        if (!Utils.isEmptyList(ad.imageList)) {
            // 图片背景高度
            val imageH = DisplayUtils.dip2px(activity, 50f)
            // 图片背景宽度
            val imageW: Int = when (ad.imageMode) {
                2, 4 -> (imageH * 1.52).toInt()
                3 -> // 16:9
                    (imageH * 1.78).toInt()
                else -> (imageH * 1.52).toInt()
            }
            // The size is set before the validity check, so an invalid first image still leaves an
            // empty slot of this size.
            image.layoutParams = FrameLayout.LayoutParams(imageW, imageH)

            val bean: TTImage = ad.imageList[0]
            if (bean.isValid) {
                GlideImageLoader.load(bean.imageUrl, image, GlideImageLoader.getEmptyConfig())
            }
        }

        // The previous ad is destroyed and its views removed first, so the container ends up
        // holding only this banner.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(view)
        // Success is reported before click registration, so the listener sees the banner in place
        // before any interaction callback can fire.
        adListener?.onAdLoadSucceeded(adContainer)

        //可以被点击的view, 同时作为触发创意广告的view
        val clickViews = ArrayList<View>()
        clickViews.add(adContainer)
        // This one flag is shared by both click callbacks of the interaction listener, so at most
        // one click is reported per loaded ad.
        val isClicked = Ref.BooleanRef()
        isClicked.element = false
        // The whole container serves as the only click view and the only creative view, and the
        // close image is passed separately.
        ad.registerViewForInteraction(adContainer, clickViews, clickViews, close,
            RenderNativeBannerInteractionListener(isClicked, this))
    }

    /**
     * A load error takes the same failure path as an empty result.
     */
    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_native_banner", "onError code: $code  message: $message")
        AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
    }
}
