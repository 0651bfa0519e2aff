/*
 * Takes the result of a feed ad request and either shows the first returned ad full screen in
 * adContainer or falls back to AdUtils.handleLayersAdLogic. On success, onFeedAdLoad inflates the
 * layout and fills in the title, icon and image. It then stretches the container, puts the new
 * view in and reports success to adListener. Last, it registers the container with the SDK so that
 * later click and show callbacks reach AdTouTiaoUtils and AdUtils. Both click callbacks share one
 * local flag, so AdTouTiaoUtils.onAdClicked runs at most once for each loaded ad.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.makeramen.roundedimageview.RoundedImageView

/**
 * adStyle, layout, firstLayer and secondLayer are not read here; they are only passed on unchanged
 * to AdUtils and AdTouTiaoUtils.
 */
class FullScreenFeedAdListener(private val activity: Activity,
                               private val adConfig: ADConfigBean,
                               private val adListener: BaseAdListener?,
                               private val adContainer: ViewGroup,
                               private val adStyle: Int,
                               private val layout: Int,
                               private val firstLayer: Boolean,
                               private val secondLayer: Boolean): TTAdNative.FeedAdListener {
    override fun onFeedAdLoad(list: MutableList<TTFeedAd>?) {
        Log.i("toutiao_full_screen", "onFeedAdLoad")

        //空处理
        if (Utils.isEmptyList(list)) {
            // A null or empty list runs the same layered fallback as a load error.
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
            return
        }
        // Only the first ad in the list is shown; any further ads in the same response are
        // ignored.
        val ad = list!![0]

        val adView = View.inflate(activity, R.layout.layout_tt_ad_full_screen, null)
        val adTitle = adView.findViewById<TextView>(R.id.ad_title)
        val adIcon = adView.findViewById<RoundedImageView>(R.id.ad_icon)
        val adImage = adView.findViewById<ImageView>(R.id.ad_image)
        // The safe call lets the layout leave out a close button; a tap is tracked and then goes
        // to adCloseJump with the configured ad position.
        adView.findViewById<ImageView>(R.id.ad_close)?.setOnClickListener {
            Tracker.onClick(it)
            adCloseJump(adConfig.ad_position, adListener)
        }


        // The title falls back from the ad's own title to the configured title and then to an
        // empty string, so the TextView is always assigned.
        adTitle.text = ad.title ?: adConfig.title ?: ""

        // The icon keeps its layout default visibility unless the ad supplies a valid icon; only
        // then is it made visible and loaded.
        if(adIcon != null && ad.icon != null && ad.icon.isValid){
            adIcon.visibility = View.VISIBLE
            GlideImageLoader.load(ad.icon.imageUrl, adIcon, GlideImageLoader.getEmptyConfig())
        }

        LogUtil.logi("toutiao_full_screen", "竖图类型广告： " + ad.imageList.firstOrNull()?.imageUrl)

        // Only the first image is used, and only when the ad marks it valid.
        if (!Utils.isEmptyList(ad.imageList)){
            val image = ad.imageList.firstOrNull()
            if (adImage != null && image!!.isValid){
                Glide.with(adImage).load(ad.imageList.firstOrNull()?.imageUrl).into(adImage)
            }
        }

        // Existing FrameLayout params are reused and keep their width, or new match-parent params
        // are created; either way the container is centred and given full height.
        adContainer.layoutParams = (adContainer.layoutParams as? FrameLayout.LayoutParams
                ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).apply {
            gravity = Gravity.CENTER
            height = ViewGroup.LayoutParams.MATCH_PARENT

        }

        // The old contents go through AdUtils.destroyAd before the new view is added, and success
        // is reported only after that, so adListener receives a container that already holds this
        // ad.
        AdUtils.destroyAd(adContainer)
        adContainer.addView(adView)
        adListener?.onAdLoadSucceeded(adContainer)


        //可以被点击的view, 也可以把convertView放进去意味item可被点击
        val clickViewList = ArrayList<View>().apply {
            // Only the container is registered, and the same list serves as both the click views
            // and the creative views, so a tap anywhere on it can arrive as either callback.
            add(adContainer)
        }
        //避免重复触发点击回调
        var isClicked = false
        //触发创意广告的view（点击下载或拨打电话）
        ad.registerViewForInteraction(adContainer, clickViewList, clickViewList, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: TTNativeAd?) {
                if (isClicked) {
                    return
                }
                isClicked = true
                if (ad != null) {
                    Log.i("toutiao_full_screen", "onAdClicked")

                    AdTouTiaoUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
                if (isClicked) {
                    return
                }
                isClicked = true
                if (ad != null) {
                    LogUtil.logi("toutiao_full_screen", "onAdCreativeClick")

                    AdTouTiaoUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            // The show report is not guarded by the click flag, so every onAdShow with a non-null
            // ad sends another "ad_show" event.
            override fun onAdShow(ad: TTNativeAd?) {
                if (ad != null) {
                    LogUtil.logi("toutiao_full_screen", "onAdShow")

                    AdUtils.pVUVAd("ad_show", adConfig)
                }
            }
        })
    }

    /**
     * An SDK error takes the same layered fallback as an empty load, with the same arguments.
     */
    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_full_screen", "onError code: $code  message: $message")

        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
    }
}
