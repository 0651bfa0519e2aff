/*
 * Takes the result of a Toutiao feed ad request and either falls back through
 * AdUtils.handleLayersAdLogic or renders the first returned ad into the caller's container. On
 * success it inflates a self-rendering layout and fills the title, description, source, icon and
 * call-to-action text, then shows the image or video views that match the ad's imageMode. The old
 * ad in the container is destroyed and replaced, the BaseAdListener is told of success, and only
 * then is the container registered with the SDK for clicks and impressions. firstLayer and
 * secondLayer are used only by the fallback, and FeedAdClickListener reads the internal fields.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 头条 信息流广告
 */
class FetchFeedAdListener internal constructor(internal val adConfig: ADConfigBean, internal val activity:Activity, internal val adContainer: ViewGroup, internal val adListener: BaseAdListener?, internal val adStyle: Int, internal val layout: Int, private val firstLayer: Boolean, private val secondLayer: Boolean) : TTAdNative.FeedAdListener {

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        LogUtil.logi("pVUVAd", "头条自渲染信息流 onFeedAdLoad 广告位置：${adConfig.ad_position}" +
                "  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")

        // A null or empty batch runs the same layered fallback as onError.
        if (Utils.isEmptyList(ads)) {
            AdUtils.handleLayersAdLogic(activity,adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
            return
        }
        // Only the first ad of the batch is used; any further ads are ignored.
        val ad = ads!![0]

        // This local shadows the constructor's layout, so every later use of layout in this
        // method, the click listener included, means the self-rendering layout id.
        var layout = 0


        layout = R.layout.layout_toutiao_self_rendering


        val rootView = View.inflate(activity, layout, null)
        rootView.findViewById<View>(R.id.root_toutiao_self_rendering)
        val titleTV = rootView.findViewById<TextView>(R.id.ad_title)
        // These views get null-safe handling below, so the layout may leave them out; titleTV has
        // no null check and must exist.
        val descTV = rootView.findViewById<TextView>(R.id.ad_desc)
        val sourceTV = rootView.findViewById<TextView>(R.id.ad_source)
        val iconIV = rootView.findViewById<RoundedImageView>(R.id.ad_icon)
        val imageIV = rootView.findViewById<ImageView>(R.id.ad_image)
        val image0IV = rootView.findViewById<ImageView>(R.id.ad_image0)
        val image1IV = rootView.findViewById<ImageView>(R.id.ad_image1)
        val image2IV = rootView.findViewById<ImageView>(R.id.ad_image2)
        val videoFL = rootView.findViewById<FrameLayout>(R.id.ad_video)
        val detailBtnTV = rootView.findViewById<TextView>(R.id.ad_detail_btn)


        // Each text falls back from the ad's value to the configured value, then to an empty
        // string.
        titleTV.text = ad.title ?: adConfig.title ?: ""
        descTV?.text = ad.description ?: adConfig.description ?: ""
        // Source is shown only when it is non-empty and differs from the title; with title "A" and
        // source "A", the source view keeps its layout's default visibility.
        if (!TextUtils.equals(ad.title, ad.source) && !TextUtils.isEmpty(ad.source)) {
            sourceTV?.visibility = View.VISIBLE
            sourceTV?.text = ad.source
        }
        // The icon is loaded only when the view exists and the ad has a valid icon.
        if (iconIV != null && ad.icon != null && ad.icon.isValid) {
            iconIV.visibility = View.VISIBLE
            GlideImageLoader.loadNoAnim(ad.icon.imageUrl, iconIV)
        }

        // The button label follows interactionType; only type 4 also goes to
        // AdTouTiaoUtils.updateAdAction with the ad.
        when (ad.interactionType) {
            4 -> {//下载
                detailBtnTV?.text = "立即下载"
                AdTouTiaoUtils.updateAdAction(detailBtnTV, ad)
            }
            5 ->  detailBtnTV?.text = "立即拨打"
            else -> detailBtnTV?.text = "立即查看"
        }

        // Modes 3 and 2 render the same way into imageIV; any other mode changes no visibility and
        // loads nothing.
        when (ad.imageMode) {
            4 -> {//组图
                DisplayUtils.gone(imageIV, videoFL)
                DisplayUtils.visible(image0IV, image1IV, image2IV)
                // getOrNull keeps this log from throwing when the list is null or short.
                LogUtil.logi("pVUVAd", "头条自渲染信息流 组图类型广告：${(ad.imageList?.getOrNull(1) as TTImage?)?.imageUrl } 广告位置：${adConfig.ad_position}" +
                        "  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                // Images load only when the list has more than two entries; with two images the
                // three views stay visible but none is loaded.
                if (!Utils.isEmptyList(ad.imageList) && ad.imageList.size > 2){
                    val image0 = ad.imageList[0] as TTImage
                    val image1 = ad.imageList[1] as TTImage
                    val image2 = ad.imageList[2] as TTImage
                    if (image0IV != null && image0.isValid) {
                        GlideImageLoader.loadNoAnim(image0.imageUrl, image0IV)
                    }
                    if (image1IV != null && image1.isValid) {
                        GlideImageLoader.loadNoAnim(image1.imageUrl, image1IV)
                    }
                    if (image2IV != null && image2.isValid) {
                        GlideImageLoader.loadNoAnim(image2.imageUrl, image2IV)
                    }
                }

            }
            3 -> {//大图
                DisplayUtils.gone(image0IV, image1IV, image2IV, videoFL)
                DisplayUtils.visible(imageIV)
                LogUtil.logi("pVUVAd", "头条自渲染信息流 大图类型广告： ${(ad.imageList?.getOrNull(0) as TTImage?)?.imageUrl } 广告位置：${adConfig.ad_position}" +
                        "  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                if (!Utils.isEmptyList(ad.imageList)){
                    if ( imageIV != null && (ad.imageList[0] as TTImage).isValid) {
                        GlideImageLoader.loadNoAnim((ad.imageList[0] as TTImage).imageUrl, imageIV)
                    }
                }
            }
            5 -> {//视频
                DisplayUtils.gone(image0IV, image1IV, image2IV, imageIV)
                DisplayUtils.visible(videoFL)
                LogUtil.logi("pVUVAd", "头条自渲染信息流 视频类型广告： ${(ad.imageList?.getOrNull(0) as TTImage?)?.imageUrl } 广告位置：${adConfig.ad_position}" +
                        "  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                if (videoFL != null) {
                    // The frame is pinned to its current size only once it has a height; before
                    // layout the height is 0 and its params are left alone.
                    if (videoFL.height > 0) {
                        val layoutParams = FrameLayout.LayoutParams(videoFL.width, videoFL.height)
                        videoFL.layoutParams = layoutParams
                    }
                    val adView = ad.adView
                    // The SDK's video view is attached only when it has no parent, because adding
                    // a view that already has a parent throws.
                    if (adView != null && adView.parent == null) {
                        videoFL.removeAllViews()
                        videoFL.addView(adView)
                    }
                }

            }
            2 -> {//小图
                DisplayUtils.gone(image0IV, videoFL, image1IV, image2IV)
                DisplayUtils.visible(imageIV)
                LogUtil.logi("pVUVAd", "头条自渲染信息流 小图类型广告： ${(ad.imageList?.getOrNull(0) as TTImage?)?.imageUrl } 广告位置：${adConfig.ad_position}" +
                        "  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                if (!Utils.isEmptyList(ad.imageList)){
                    if ( imageIV != null && (ad.imageList[0] as TTImage).isValid) {
                        GlideImageLoader.loadNoAnim((ad.imageList[0] as TTImage).imageUrl, imageIV)
                    }
                }
            }
            else -> {
            }
        }

        // The previous ad is destroyed and removed before the new view goes in and success is
        // reported, so the container never holds two ads.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(rootView)
        adListener?.onAdLoadSucceeded(adContainer)

        // The container is passed as both the click list and the creative list, so a tap may come
        // back as either callback.
        val clickViews = ArrayList<View>()
        clickViews.add(adContainer)
        // This captured flag is new for each load, so only the first click on this ad is reported;
        // the next load starts unclicked.
        var isClicked = false
        ad.registerViewForInteraction(adContainer, clickViews, clickViews ,object : TTNativeAd.AdInteractionListener {

            override fun onAdClicked(view: View, ad: TTNativeAd?) {
                if (isClicked){//避免重复点击
                    return
                }
                isClicked = true
                if (ad != null) {
                    LogUtil.logi("toutiao_feed", "onAdClicked")
                    // Here layout is the shadowing local from above, not the constructor value
                    // that onError and FeedAdClickListener pass on.
                    AdTouTiaoUtils.onAdClicked(activity,adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
                if (isClicked){//避免重复点击
                    return
                }
                isClicked = true
                if (ad != null) {
                    LogUtil.logi("toutiao_feed", "onAdCreativeClick")
                    AdTouTiaoUtils.onAdClicked(activity,adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            // Impressions ignore the click flag, so each show callback with a non-null ad reports
            // ad_show.
            override fun onAdShow(ad: TTNativeAd?) {
                if (ad != null) {
                    LogUtil.logi("toutiao_feed", "onAdShow")
                    AdUtils.pVUVAd("ad_show", adConfig)
                }
            }
        })
    }

    override fun onError(code: Int, message: String?) {
        LogUtil.logi("pVUVAd", "头条自渲染信息流 onError code: $code  message: $message" +
                " 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
        // Errors go to the same layered fallback, with the constructor's layout and both layer
        // flags.
        AdUtils.handleLayersAdLogic(activity,adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
    }
}
