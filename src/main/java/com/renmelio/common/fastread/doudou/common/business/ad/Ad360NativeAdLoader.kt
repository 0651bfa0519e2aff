/*
 * Renders a Torch native ad into a host container once the SDK reports a load result. On success,
 * the first ad's JSON content is parsed into Ad360Bean. A layout is then picked by adStyle, title
 * and description are filled with fallbacks from ADConfigBean, and image binding is handed to
 * Ad360Utils. Any failure, including an empty list, goes to AdUtils.fetchAdFailed with the same
 * arguments. adContainer is a shared ObjectRef, so when style 2 replaces its element, the caller
 * holding that ref sees the new view too.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ak.torch.base.listener.TorchAdLoaderListener
import com.ak.torch.core.ad.TorchNativeAd
import com.bytedance.applog.tracker.Tracker
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.JsonUtils
import com.renmelio.common.fastread.doudou.common.util.Utils
import kotlin.jvm.internal.Ref

/**
 * adStyle picks the layout branch. layout is the resource inflated for style 2, and it is also
 * passed on to the bind and failure helpers.
 */
class Ad360NativeAdLoader(private val adStyle: Int, private val adContainer: Ref.ObjectRef<ViewGroup>, private val activity: Activity, private val layout: Int, private val adConfig: ADConfigBean, private val adListener: BaseAdListener?) : TorchAdLoaderListener<List<TorchNativeAd>> {

    /**
     * Only the first ad in the list is used. An empty or null list takes the same failure path as
     * onAdLoadFailed.
     */
    override fun onAdLoadSuccess(list: List<TorchNativeAd>?) {
        if (!Utils.isEmptyList(list)) {
            Log.i("Ad360Utils", "onAdLoadSuccess  " + list!![0].content)

            // ad360Bean is used below without a null check; its logo, title, desc and contentimg
            // fields drive the rest of the method.
            val ad360Bean = JsonUtils.json2BeanByFastJson(list!![0].content.toString(), Ad360Bean::class.java)

            // Every view starts null, and a branch sets only the ones its layout has. Only style 3
            // fills adImg1 to adImg3, so other styles pass three nulls to bindSmallImage.
            var adTitle: TextView? = null
            var adDesc: TextView? = null
            var adImg1: ImageView? = null
            var adImg2: ImageView? = null
            var adImg3: ImageView? = null
            var adImg: ImageView? = null
            var tShowAdLayout: View? = null

            // An adStyle outside 1 to 3 inflates nothing and leaves the container as it was, yet
            // the binding steps below still run, with every view null.
            when (adStyle) {
                1 -> {//右图
                    tShowAdLayout = View.inflate(activity, R.layout.layout_360_banner_ad, null)
                    adImg = tShowAdLayout.findViewById(R.id.ad_img)
                    adTitle = tShowAdLayout.findViewById(R.id.ad_title)
                    adDesc = tShowAdLayout.findViewById(R.id.ad_desc)
                    val adClosed = tShowAdLayout.findViewById<ImageView>(R.id.ad_close_btn)

                    adClosed.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            Tracker.onClick(view)
                            adCloseJump(adConfig.ad_position, adListener)
                        }
                    })

                    // Positions 17 and 18 get a transparent background; every other position gets
                    // white.
                    when (adConfig.ad_position.toInt()) {
                        17, 18 -> {
                            tShowAdLayout.setBackgroundColor(Color.TRANSPARENT)
                        }
                        else -> tShowAdLayout.setBackgroundColor(Color.WHITE)
                    }

                    // The image is 1.3 times as wide as it is tall; if px_150 resolves to 150 px,
                    // the params are 195 by 150.
                    val pixImgWidth = activity.resources.getDimensionPixelOffset(R.dimen.px_150)
                    val tAdImgParams = ConstraintLayout.LayoutParams((pixImgWidth * 1.3).toInt(), pixImgWidth)
                    adImg.layoutParams = tAdImgParams

                    // destroyAd receives the container while it still holds the previous ad view;
                    // only then are the views cleared and the new layout added.
                    AdUtils.destroyAd(adContainer.element)
                    adContainer.element.removeAllViews()
                    adContainer.element.addView(tShowAdLayout)
                }
                2 -> {//大图
                    // The container is only the parent for layout params (attachToRoot is false),
                    // and the inflated root replaces the ref's element without being added
                    // anywhere here. From this point, the bind helpers and fetchAdFailed receive
                    // the new view.
                    adContainer.element = LayoutInflater.from(activity).inflate(layout, adContainer.element, false) as ViewGroup
                    adTitle = adContainer.element.findViewById(R.id.book_title)
                    adDesc = adContainer.element.findViewById(R.id.desc)

                    val tCloseView = adContainer.element.findViewById<ImageView>(R.id.ad_close)
                    // The close button is optional in the caller's layout, hence the null check
                    // here and the safe call below.
                    if (null != tCloseView) {
                        tCloseView.visibility = View.VISIBLE
                    }

                    tCloseView?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            Tracker.onClick(view)
                            adCloseJump(adConfig.ad_position, adListener)
                        }
                    })

                    adImg = adContainer.element.findViewById(R.id.cover)
                }
                3 -> {//复合体
                    tShowAdLayout = View.inflate(activity, R.layout.layout_360_ad_container, null)
                    val tadContainer = tShowAdLayout as ViewGroup
                    val tAdLogo = tadContainer.findViewById<ImageView>(R.id.tv_ad_logo)
                    adTitle = tadContainer.findViewById(R.id.ad_360_title)

                    // The logo is shown only when the bean has one; otherwise its visibility stays
                    // as the layout defines it.
                    if (!TextUtils.isEmpty(ad360Bean.logo)) {
                        tAdLogo.visibility = View.VISIBLE
                        GlideImageLoader.load(ad360Bean.logo, tAdLogo)
                    }

                    // The ad spans the screen width minus 28dp at a 16:9 ratio. On a 1080 px
                    // screen where 28dp is 84 px, that gives 996 by 560 (560.25 truncated).
                    val adWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 28f)
                    val adHeight = (adWidth * 0.5625).toInt()
                    val tChapterParams = FrameLayout.LayoutParams(adWidth, adHeight)
                    adImg = tadContainer.findViewById(R.id.ad_chapter_container)
                    adImg1 = tadContainer.findViewById(R.id.img_view1)
                    adImg2 = tadContainer.findViewById(R.id.img_view2)
                    adImg3 = tadContainer.findViewById(R.id.img_view3)

                    adImg.layoutParams = tChapterParams

                    AdUtils.destroyAd(adContainer.element)
                    adContainer.element.removeAllViews()
                    adContainer.element.addView(tShowAdLayout)

                    val tAdCloseView = tadContainer.findViewById<ImageView>(R.id.ad_close_btn)
                    tAdCloseView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            Tracker.onClick(view)
                            adCloseJump(adConfig.ad_position, adListener)
                        }
                    })
                }
            }

            // Text comes from the ad if present, then from the config, and finally falls back to
            // an empty string.
            adTitle?.text = ad360Bean.title ?: (adConfig.title ?: "")
            adDesc?.text = ad360Bean.desc ?: (adConfig.description ?: "")

            Log.i("Ad360Utils", "list[0].hasVideo():" + list!![0].hasVideo())

            if (list!![0].hasVideo()) {
                // With no content image, the large image is hidden and the three small slots go to
                // bindSmallImage.
                if (TextUtils.isEmpty(ad360Bean.contentimg)) {
                    adImg?.visibility = View.GONE
                    var smallImages = arrayListOf<ImageView?>(adImg1, adImg2, adImg3)
                    Ad360Utils.bindSmallImage(ad360Bean, list!![0], activity, adContainer.element, smallImages, adStyle, layout, adConfig, adListener)
                } else {
                    adImg?.visibility = View.VISIBLE
                    Ad360Utils.bindImage(list!![0], activity, adContainer.element, adImg, adStyle, layout, adConfig, adListener)
                }
            } else {
                // This uses the same contentimg test as the video branch above: an empty value
                // takes the small-image path, otherwise the large image is shown and bound.
                if (TextUtils.isEmpty(ad360Bean.contentimg)) {
                    adImg?.visibility = View.GONE
                    var smallImages = arrayListOf<ImageView?>(adImg1, adImg2, adImg3)
                    Ad360Utils.bindSmallImage(ad360Bean, list!![0], activity, adContainer.element, smallImages, adStyle, layout, adConfig, adListener)
                } else {
                    adImg?.visibility = View.VISIBLE
                    Ad360Utils.bindImage(list!![0], activity, adContainer.element, adImg, adStyle, layout, adConfig, adListener)
                }
            }
        } else {
            Log.i("Ad360Utils", "onAdLoadSuccess but no data")
            // An empty result is handled the same way as a load failure.
            AdUtils.fetchAdFailed(activity, adContainer.element, adConfig, adStyle, layout, adListener)
        }
    }

    override fun onAdLoadFailed(code: Int, msg: String?) {
        Log.i("Ad360Utils", "onAdLoadFailed code: " + code + "  msg: " + msg)
        AdUtils.fetchAdFailed(activity, adContainer.element, adConfig, adStyle, layout, adListener)
    }
}
