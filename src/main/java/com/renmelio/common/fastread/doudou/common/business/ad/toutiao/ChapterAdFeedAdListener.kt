/*
 * Shows a Pangle feed ad in a chapter ad container. If the SDK reports an error or returns no ads,
 * it falls back to AdUtils.fetchRenderAd instead. On load it picks a picture or video layout from
 * the first ad's image mode and fills in the title, image or video and close button. It then swaps
 * that view into adContainer, reports success, and registers clicks through a
 * ChapterAdInteractionListener that reads this object's fields.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils

/**
 * The constructor values are public because ChapterAdInteractionListener reads them back to rerun
 * the click flow.
 */
class ChapterAdFeedAdListener(val activity: Activity, val adConfig: ADConfigBean, val adListener: BaseAdListener?, val adContainer:ViewGroup, val  adStyle:Int, val layout:Int) : TTAdNative.FeedAdListener {
    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_feed", "onError code: $code  message: $message")
        AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
    }

    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
        LogUtil.logi("toutiao_feed", "onFeedAdLoad")
        // A null or empty list takes the same render-ad fallback as onError.
        if(Utils.isEmptyList(ads)) {
            AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
            return
        }
        val view:View
        // Only the first ad in the list is shown.
        val ttFeedAd = ads!![0]
        // Only large-image and video modes get a layout. Any other mode returns here without
        // touching the container or calling adListener.
        when(ttFeedAd.imageMode){
            TTAdConstant.IMAGE_MODE_LARGE_IMG->{
                view = View.inflate(activity, R.layout.layout_tt_chapter_ad_pic, null) as View
            }
            TTAdConstant.IMAGE_MODE_VIDEO->{
                view = View.inflate(activity, R.layout.layout_tt_chapter_ad_video, null) as View
            }
            else -> return
        }

        // findViewById gives null for an id the inflated layout lacks, which is why the image,
        // video and close views are null-checked below.
        val adTitle = view.findViewById<View>(R.id.ad_title) as TextView
        val adImageView = view.findViewById<ImageView>(R.id.ad_image)
        val adVideoView = view.findViewById<FrameLayout>(R.id.ad_video)
        val adCloseView = view.findViewById<ImageView>(R.id.ad_close)

        adCloseView?.setOnClickListener {
            adCloseJump(adConfig.ad_position, adListener)
        }
        adTitle.text = "${ttFeedAd.title} ${ttFeedAd.description}"

        when(ttFeedAd.imageMode){
            TTAdConstant.IMAGE_MODE_SMALL_IMG,TTAdConstant.IMAGE_MODE_GROUP_IMG,TTAdConstant.IMAGE_MODE_LARGE_IMG->{
                LogUtil.logi("toutiao_feed", "大图类型广告： " + ttFeedAd.imageList.firstOrNull()?.imageUrl)
                if (!Utils.isEmptyList(ttFeedAd.imageList)) {
                    val image = ttFeedAd.imageList.firstOrNull()
                    if(adImageView != null){
                        if(image!!.isValid){
                            Glide.with(adImageView).load(ttFeedAd.imageList.firstOrNull()?.imageUrl).into(adImageView)
                        }
                    }
                }
            }
            TTAdConstant.IMAGE_MODE_VIDEO->{
                LogUtil.logi("toutiao_feed", "视频类型广告： " + ttFeedAd.imageList.firstOrNull()?.imageUrl)
                if(adVideoView != null){
                    // Once the frame has a nonzero height, its layout params are pinned to its
                    // current pixel width and height.
                    if(adVideoView.height > 0)
                        adVideoView.layoutParams = FrameLayout.LayoutParams(adVideoView.width,adVideoView.height)
                    val adView = ttFeedAd.adView
                    // addView throws if the child already has a parent, so the SDK's video view is
                    // attached only when it is free.
                    if(adView != null && adView.parent == null){
                        adVideoView.removeAllViews()
                        adVideoView.addView(adView)
                    }
                }
            }
        }

        // The previous ad is destroyed and removed before the new view goes in, and adListener
        // hears of success only once the view is attached.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(view)
        adListener?.onAdLoadSucceeded(adContainer)

        // The container serves as both the click list and the creative-click list, so a tap
        // anywhere in it reaches the SDK.
        val clickViewList = ArrayList<View>()
        clickViewList.add(adContainer)
        var isClicked = false
        ttFeedAd.registerViewForInteraction(adContainer, clickViewList, clickViewList,
            ChapterAdInteractionListener(isClicked,this)
        )
    }


}
