/*
 * Handles the result of a Toutiao feed-ad request by showing the first ad in a caller-supplied
 * cover layout. An empty result or an SDK error falls back to AdUtils.fetchRenderAd. When layout
 * is positive, the layout is inflated and the ad's title, description and first valid image are
 * bound to book_title, desc and cover. The view is then added to adContainer and adListener is
 * notified. Finally adContainer is registered for clicks with
 * AdTouTiaoFeedCoverInteractionListener, which reads this object's public properties and shares a
 * fresh isClicked flag.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import kotlin.jvm.internal.Ref

/**
 * container only supplies layout parameters during inflation; the inflated view is added to
 * adContainer.
 */
class AdTouTiaoFeedCoverListener(val layout: Int, val activity: Activity,
                                 val container: ViewGroup, val adConfig: ADConfigBean,
                                 val adListener: BaseAdListener?, val adContainer: ViewGroup, val adStyle: Int) : TTAdNative.FeedAdListener {
    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        Log.i("toutiao_feed_cover", "onFeedAdLoad")
        if (Utils.isEmptyList(ads)) {
            AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
            return
        }

        val ad = ads!![0]
        // With layout 0 or below nothing is inflated, added or reported, and no fallback is
        // requested.
        if (layout > 0) {
            // attachToRoot is false, so container's LayoutParams apply but the view is not
            // attached to container itself.
            val adView = LayoutInflater.from(activity).inflate(layout, container, false)
            val bookTitle = adView.findViewById<TextView>(R.id.book_title)
            val desc = adView.findViewById<TextView>(R.id.desc)
            val adImg = adView.findViewById<ImageView>(R.id.cover)
            val close: ImageView? = adView.findViewById<ImageView>(R.id.ad_close)
            // The close button is forced visible whatever the layout declares, and a click on it
            // goes through adCloseJump for this ad position.
            close?.visibility = View.VISIBLE
            close?.setOnClickListener {
                Tracker.onClick(it)
                adCloseJump(adConfig.ad_position, adListener)
            }

            // The text falls back from the ad's own text to the configured text, then to an empty
            // string.
            bookTitle?.text = ad?.title ?: adConfig.title ?: ""
            desc?.text = ad?.description ?: adConfig.description ?: ""
            desc?.visibility = View.VISIBLE

            if (!Utils.isEmptyList(ad?.imageList)) {
                val imgInfo = ad?.imageList?.get(0)
                // Only the first image is shown, and only when the SDK marks it valid.
                if (adImg != null && imgInfo!!.isValid) {
                    GlideImageLoader.load(imgInfo.imageUrl, adImg, GlideImageLoader.emptyConfig)
                }
            }

            // The ad already in adContainer is destroyed before the new view is appended.
            AdUtils.destroyAd(adContainer)  // 销毁已有广告
            adContainer.addView(adView)
            adListener?.onAdLoadSucceeded(adContainer)

            val clickViews = ArrayList<View>()
            clickViews.add(adContainer)

//        TT_广告点击事件（连续点击bug防止）
            val isClicked = Ref.BooleanRef().apply { element = false }
            // adContainer serves as both the click view and the creative view, and the listener
            // receives this object to reach activity, config and adListener.
            ad?.registerViewForInteraction(adContainer, clickViews, clickViews, AdTouTiaoFeedCoverInteractionListener(isClicked, this))
        }
    }

    /**
     * An SDK error takes the same fallback as an empty result.
     */
    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_feed_cover", "onError code: $code  message: $message")

        AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
    }

}
