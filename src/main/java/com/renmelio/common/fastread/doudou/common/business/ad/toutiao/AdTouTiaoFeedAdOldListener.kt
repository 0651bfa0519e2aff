/*
 * Handles the result of a Toutiao feed-ad request by building a native ad view from the first
 * returned ad and placing it in adContainer. A failed or empty load goes to AdUtils.fetchRenderAd,
 * which gets the same six constructor values. On success the ad's imageMode picks the layout.
 * Title, source, icon, button label and images are then bound, and the close button routes through
 * adCloseJump. The container's children are replaced, adListener is told, and the container is
 * registered for SDK clicks with AdTouTiaoFeedAdOldInteractionListener, which receives this object
 * and a fresh click flag.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.jvm.internal.Ref

class AdTouTiaoFeedAdOldListener(val activity: Activity, val adConfig: ADConfigBean, val adListener: BaseAdListener?, val adContainer: ViewGroup, val adStyle: Int, val layout: Int) : TTAdNative.FeedAdListener {
    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        LogUtil.logi("toutiao_feed", "onFeedAdLoad")
        // A null or empty result takes the same render-ad fallback as onError.
        if (Utils.isEmptyList(ads)) {
            AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
            return
        }

        // Only the first ad is used; any further ads in the list are ignored.
        val ad = ads!![0]
        // 图片模式：2 小图，3 大图，4 组图，5 视频
        val adView: View = when (ad.imageMode) {
            // Any imageMode other than 2 to 5 leaves the method here, before adContainer is
            // touched, so no new view is added and onAdLoadSucceeded is not called.
            2 -> View.inflate(activity, R.layout.layout_tt_ad_small_pic, null)
            3 -> View.inflate(activity, R.layout.layout_tt_ad_large_pic, null)
            4 -> View.inflate(activity, R.layout.layout_tt_ad_group_pic, null)
            5 -> View.inflate(activity, R.layout.layout_tt_ad_large_video, null)
            else -> return
        }

        // ad_title is found with a hard cast, so every one of the four layouts must contain it as
        // a TextView. The other lookups may return null for a given layout and are guarded with ?.
        // or null checks below.
        val title = adView.findViewById<View>(R.id.ad_title) as TextView
        val desc = adView.findViewById<TextView>(R.id.ad_desc)
        val adSource = adView.findViewById<TextView>(R.id.ad_source)
        val icon = adView.findViewById<RoundedImageView>(R.id.ad_icon)
        val image = adView.findViewById<ImageView>(R.id.ad_image)
        val image1 = adView.findViewById<ImageView>(R.id.ad_image1)
        val image2 = adView.findViewById<ImageView>(R.id.ad_image2)
        val video = adView.findViewById<FrameLayout>(R.id.ad_video)
        val detail = adView.findViewById<TextView>(R.id.ad_detail_btn)
        val close = adView.findViewById<ImageView>(R.id.ad_close)

        // Tracker.onClick records the click for app logging before adCloseJump handles closing for
        // this ad position.
        close?.setOnClickListener {
            Tracker.onClick(it)
            adCloseJump(adConfig.ad_position, adListener)
        }

        // The text falls back from the ad's own text to the configured text, then to an empty
        // string.
        title.text = ad?.title ?: adConfig.title ?: ""
        desc?.text = ad?.description ?: adConfig.description ?: ""
        // The source label is shown only when it is non-empty and differs from the title; for
        // example, title "X" with source "X" keeps the layout's own visibility.
        if (!TextUtils.equals(ad?.title, ad?.source) && !TextUtils.isEmpty(ad?.source)) {
            adSource?.visibility = View.VISIBLE
            adSource?.text = ad?.source
        }
        // The icon is loaded only if the view exists and the SDK image reports isValid.
        if (icon != null && ad.icon != null && ad.icon.isValid) {
            icon.visibility = View.VISIBLE
            GlideImageLoader.load(ad.icon.imageUrl, icon, GlideImageLoader.emptyConfig)
        }

        // 交互类型：4 下载，5 拨打
        when (ad.interactionType) {
            // Any interaction type other than 4 or 5 gets the generic view-details label.
            4 -> detail?.text = "立即下载"
            5 -> detail?.text = "立即拨打"
            else -> detail?.text = "查看详情"
        }

        when (ad.imageMode) {
            2 -> {
                Log.i("toutiao_feed", "小图类型广告： " + ad.imageList?.getOrNull(0)?.imageUrl)
                if (!Utils.isEmptyList(ad?.imageList)) {
                    val imgInfo = ad?.imageList?.get(0)
                    // Only the first image is used for the small-picture mode, and only when the
                    // SDK marks it valid.
                    if (image != null && imgInfo!!.isValid) {
                        GlideImageLoader.load(imgInfo.imageUrl, image, GlideImageLoader.emptyConfig)
                    }
                }
            }

            3 -> {
                LogUtil.logi("toutiao_feed", "大图类型广告： " + ad.imageList?.getOrNull(0)?.imageUrl)
                if (!Utils.isEmptyList(ad?.imageList)) {
                    val imgInfo = ad?.imageList?.get(0)
                    if (image != null && imgInfo!!.isValid) {
                        GlideImageLoader.load(imgInfo.imageUrl, image, GlideImageLoader.emptyConfig)
                    }
                }
            }

            4 -> {
                Log.i("toutiao_feed", "组图类型广告：" + ad.imageList?.getOrNull(1)?.imageUrl)
                // Group mode needs more than two images, so a list of exactly two loads nothing.
                // Each of the first three images goes to its own slot, and each is loaded only
                // when it is valid.
                if (!Utils.isEmptyList(ad?.imageList) && ad?.imageList!!.size > 2) {
                    val imgInfo1 = ad?.imageList?.get(0)
                    val imgInfo2 = ad?.imageList?.get(1)
                    val imgInfo3 = ad?.imageList?.get(2)
                    if (image != null && imgInfo1!!.isValid) {
                        GlideImageLoader.load(imgInfo1.imageUrl, image, GlideImageLoader.emptyConfig)
                    }
                    if (image1 != null && imgInfo2!!.isValid) {
                        GlideImageLoader.load(imgInfo2.imageUrl, image1, GlideImageLoader.emptyConfig)
                    }
                    if (image2 != null && imgInfo3!!.isValid) {
                        GlideImageLoader.load(imgInfo3.imageUrl, image2, GlideImageLoader.emptyConfig)
                    }
                }
            }

            5 -> {
                LogUtil.logi("toutiao_feed", "视频类型广告： " + ad.imageList?.getOrNull(0)?.imageUrl)
                if (video != null) {
                    // The frame's current size is pinned only once it has been measured; before
                    // layout its height is 0 and the existing params are kept.
                    if (video.height > 0)
                        video.layoutParams = FrameLayout.LayoutParams(video.width, video.height)
                    val adView = ad?.adView
                    // The SDK's video view is added only if it has no parent, since adding a view
                    // that already has one throws IllegalStateException.
                    if (adView != null && adView.parent == null) {
                        video.removeAllViews()
                        video.addView(adView)
                    }
                }
            }

        }

        // Destroying the previous ad and clearing the container before adding the new view leaves
        // adView as the container's only child.
        AdUtils.destroyAd(adContainer) // 销毁已有广告
        adContainer.removeAllViews()
        adContainer.addView(adView)
        // The listener is notified only after the new view is attached.
        adListener?.onAdLoadSucceeded(adContainer)

        // The container serves as both the click view and the creative view, so a tap anywhere on
        // it is reported to the interaction listener.
        val clickViews = ArrayList<View>()
        clickViews.add(adContainer)

//        TT_广告点击事件（连续点击bug防止）
        val isClicked = Ref.BooleanRef().apply { element = false }
        ad?.registerViewForInteraction(adContainer, clickViews, clickViews, AdTouTiaoFeedAdOldInteractionListener(isClicked, this))
    }

    /**
     * An SDK error takes the same fallback as an empty result, so the caller still gets a render
     * ad.
     */
    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_feed", "onError code: $code  message: $message")

        AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
    }

}
