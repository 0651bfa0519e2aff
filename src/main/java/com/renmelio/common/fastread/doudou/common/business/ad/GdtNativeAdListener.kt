/*
 * Receives native ad load results from the GDT SDK, draws the first ad into a self-rendered layout
 * and places it in the host container. A null or empty result, an ad error, a video error or no ad
 * all pass the same constructor arguments to AdUtils.handleLayersAdLogic. On success, onADLoaded
 * first calls refreshUi to inflate and fill the views. It then binds click, event and (for pattern
 * 2) video listeners, registers an AdLifecycleObserver on the activity, adds the content view and
 * a close button to the container, and finally reports success.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.androidquery.AQuery
import com.bytedance.applog.tracker.Tracker
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.addCloseBtn
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

/**
 * firstLayer and secondLayer are only forwarded to handleLayersAdLogic; chapterAd only changes the
 * close button margins.
 */
class GdtNativeAdListener(private val activity: Activity,
                          private val adContainer: ViewGroup,
                          private val adConfig: ADConfigBean,
                          private val adStyle: Int,
                          private val layout: Int,
                          private val adListener: BaseAdListener?,
                          private val firstLayer:Boolean,
                          private val secondLayer:Boolean,
                          private val chapterAd: Boolean) : NativeADUnifiedListener {
    /**
     * These view fields are null until refreshUi runs, and each call replaces them with views from
     * a freshly inflated layout.
     */
    var mContentView: View? = null
    var mContainer: NativeAdContainer? = null
    var mImagePoster: ImageView? = null
    var mMediaView: MediaView? = null
    var mPlaceHolder: View? = null
    var mClose: ImageView? = null

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun refreshUi(data: NativeUnifiedADData) {
        // Inflated with a null parent, so the view is attached only later, when onADLoaded adds it
        // to adContainer.
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_gdt_self_rendering, null)
        mContainer = mContentView!!.findViewById(R.id.native_ad_container)
        mImagePoster = mContentView!!.findViewById(R.id.img_poster)
        mMediaView = mContentView!!.findViewById(R.id.gdt_media_view)
        mPlaceHolder  = mContentView!!.findViewById(R.id.place_holder)
        mClose = mContentView!!.findViewById(R.id.close)
        // AQuery is scoped to the inflated view, so every id lookup below resolves inside this
        // layout only.
        val aQuery = AQuery(mContentView)
        // Pattern 3 carries three images; pattern 2 is later bound to the media view
        when (data.adPatternType) {
            // Pattern 2 fills the same poster views as pattern 1; onADLoaded later hides the
            // poster and shows the media view instead.
            1, 2 -> {
                aQuery.id(R.id.img_poster).image(data.imgUrl, false, true, 0, 0, GdtNativeImageCallback())
                aQuery.id(R.id.text_title).text(data.title)
                aQuery.id(R.id.text_desc).text(data.desc)
                aQuery.id(R.id.img_logo).image(data.iconUrl, false, true)
            }
            3 -> {
                // Requires imgList to hold at least three entries, because indexes 0 to 2 are read
                // directly.
                aQuery.id(R.id.img_1).image(data.imgList[0], false, true)
                aQuery.id(R.id.img_2).image(data.imgList[1], false, true)
                aQuery.id(R.id.img_3).image(data.imgList[2], false, true)
                aQuery.id(R.id.native_3img_title).text(data.title)
                aQuery.id(R.id.native_3img_desc).text(data.desc)
            }
            // Any pattern type other than 1 to 4 leaves every view unfilled.
            4 -> {
                aQuery.id(R.id.img_logo).image(data.iconUrl, false, true)
                aQuery.id(R.id.img_poster).clear()
                aQuery.id(R.id.text_title).text(data.title)
                aQuery.id(R.id.text_desc).text(data.desc)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onADLoaded(nativeAdDataRef: MutableList<NativeUnifiedADData>?) {

        // A null or empty list renders nothing and goes straight to the layered fallback.
        if (nativeAdDataRef == null || nativeAdDataRef.isEmpty()) AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
        else {
            // Only the first ad in the list is used.
            val adItem = nativeAdDataRef[0]
            refreshUi(adItem)
            val clickableViews: MutableList<View> = ArrayList()
            // The placeholder is the only view registered as clickable, so taps elsewhere in the
            // layout are not passed to the SDK as clicks.
            if (mPlaceHolder != null) clickableViews.add(mPlaceHolder!!)

            AdUtils.isNeedShowDetailsButton(adConfig)
            // Binds to the NativeAdContainer found inside the inflated layout, not to adContainer.
            adItem.bindAdToView(activity, mContainer, null, clickableViews)

            adItem.setNativeAdEventListener(object : NativeADEventListener {

                override fun onADStatusChanged() {
                    Log.i("pVUVAd", "gdt onADStatusChanged 广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                }

                override fun onADError(error: AdError?) {
                    Log.i("pVUVAd", String.format("onNoAD, error code: %d, error msg: %s", error?.errorCode, error?.errorMsg) + "广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    // An error raised after the ad is bound still triggers the layered fallback.
                    AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
                }

                override fun onADClicked() {
                    Log.i("pVUVAd", "gdt onADClicked 广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    adListener?.onAdClicked()
                    // Clicks are reported as "ad_click" and exposures as "ad_show", both through
                    // AdUtils.pVUVAd.
                    AdUtils.pVUVAd("ad_click", adConfig)
                }

                override fun onADExposed() {
                    Log.i("pVUVAd", "gdt onADExposed 广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    AdUtils.pVUVAd("ad_show", adConfig)
                }
            })

            // 视频类型广告
            if (adItem.adPatternType == 2) {
                // For video, the media view takes over the poster's place in the layout.
                DisplayUtils.gone(mImagePoster)
                DisplayUtils.visible(mMediaView)
                val builder = VideoOption.Builder()
                // Autoplay is muted, and the policy value 2 is passed to the SDK unchanged.
                val videoOption: VideoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(2).build()
                adItem.bindMediaView(mMediaView, videoOption, object : NativeADMediaListener {
                    override fun onVideoInit() {
                    }

                    override fun onVideoLoading() {
                    }

                    override fun onVideoReady() {
                    }

                    override fun onVideoLoaded(i: Int) {
                    }

                    override fun onVideoStart() {
                    }

                    override fun onVideoPause() {
                    }

                    override fun onVideoResume() {
                    }

                    override fun onVideoCompleted() {
                    }

                    override fun onVideoClicked() {
                    }

                    override fun onVideoError(error: AdError?) {
                        // Of all the media callbacks, only a video error has any effect: it falls
                        // back to the layered logic.
                        Log.i("pVUVAd", String.format("gdt onNoAD, error code: %d, error msg: %s", error?.errorCode, error?.errorMsg))
                        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
                    }

                    override fun onVideoStop() {
                    }

                })
            }


            AdUtils.destroyAd(adContainer)
            // The cast requires activity to be an AppCompatActivity; the observer is tied to its
            // lifecycle.
            val lifycycleObserver = AdLifecycleObserver(adConfig, adItem, (activity as AppCompatActivity).lifecycle)
            (activity as AppCompatActivity?)?.lifecycle?.addObserver(lifycycleObserver)
            // The observer is stored under the ad_lifecycle key, and the ad item is stored as the
            // container's plain tag.
            adContainer.setTag(R.id.ad_lifecycle, lifycycleObserver)
            adContainer.setTag(adItem)
            adContainer.addView(mContentView)
            // The layout's own close view is hidden, and addCloseBtn adds a separate close button
            // to the container instead.
            DisplayUtils.gone(mClose)
            //添加关闭按钮
            val closeBtnRender = {view: ViewGroup, lp: ViewGroup.MarginLayoutParams ->
                if (chapterAd) {//章节尾页特殊处理
                    lp.topMargin = view.resources.getDimensionPixelSize(R.dimen.px_28)

                }else{
                    val topMargin = view.resources.getDimensionPixelSize(R.dimen.px_30)
                    val rightMargin = view.resources.getDimensionPixelSize(R.dimen.px_36)
                    lp.topMargin = topMargin
                    lp.rightMargin = rightMargin
                }
            }

            // If addCloseBtn returns null, no close listener is attached.
            val closeView = adContainer.addCloseBtn(adConfig,closeBtnRender)
            closeView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Tracker.onClick(v)
                    // The click is first recorded through Tracker, then adCloseJump is called with
                    // the ad position.
                    adCloseJump(adConfig.ad_position, adListener)
                }

            })

            // Success is reported only after the content view and close button are in adContainer.
            adListener?.onAdLoadSucceeded(adContainer)
        }
    }

    override fun onNoAD(error: AdError?) {
        // Handled the same way as an empty load result: log the error, then run the layered
        // fallback.
        Log.i("pVUVAd", String.format("onNoAD, error code: %d, error msg: %s", error?.errorCode, error?.errorMsg) + "广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
    }
}
