/*
 * Builds the app's own image ad into a view group and, on splash screens, runs its countdown.
 * fetchSplashAd checks for an image URL and hands the view to showImageAd. It then starts a
 * one-second Timer whose results reach the main thread through a Handler. showImageAd counts
 * ad_show and each ad_click, and returns the container through onAdLoadSucceeded.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter
import java.util.Timer
import java.util.TimerTask

/**
 * The app's own ads (type 3): the config's image (ad_image_url) opening its link (ad_image_jump).
 * As a splash it counts down SPLASH_MILLIS and then closes.
 */
object OwnAdUtils {
    const val SPLASH_MILLIS = 5000L

    fun fetchSplashAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, skipContainer: TextView?, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        // Without an image there is nothing to show, so the caller hears of failure and no
        // countdown starts.
        if (TextUtils.isEmpty(adConfig.ad_image_url)) {
            listener?.onAdLoadFailed()
            return
        }
        showImageAd(activity, adContainer, adConfig, layout, adConfig.ad_image_url, adConfig.title, adConfig.description, adConfig.ad_image_jump, listener)
        // Other styles or listeners get the image alone, with no skip view and no timer.
        if (adStyle == AdStyleBean.SPLASH_STYLE && listener is SplashAdListener) {
            listener.isShowSkipView(true)
            val handler = Handler(Looper.getMainLooper())
            val timer = Timer()
            var left = SPLASH_MILLIS
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The value is read before the decrement. Starting from 5000, the runs report
                    // 5000, 4000, 3000, 2000 and 1000. The sixth run, at about five seconds, sees
                    // 0 and closes.
                    val now = left
                    left -= 1000
                    handler.post {
                        // Timer runs the task on its own thread, so the listener is only called
                        // from the posted block on the main looper.
                        if (now > 0) listener.onADTick(now) else listener.onADClosed()
                    }
                    // Cancelling inside the task stops further runs once the close has been
                    // posted.
                    if (now <= 0) timer.cancel()
                }
            }, 0, 1000)
            listener.onFastADClosed(timer)
        }
    }

    /**
     * Shows an image ad in the container (a new frame when null), in the caller's layout when it
     * gives one (cover, book_title, desc, ad_close), and reports show and click statistics.
     */
    internal fun showImageAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, layout: Int, imageUrl: String?, title: String?,
                             desc: String?, jumpUrl: String?, listener: BaseAdListener?) {
        val container = adContainer ?: FrameLayout(activity)
        val adView: View
        val image: ImageView?
        if (layout > 0) {
            // attachToRoot is false, so the view is added further down with explicit layout
            // params.
            adView = LayoutInflater.from(activity).inflate(layout, container, false)
            // A layout without R.id.cover leaves image null, and then no picture is loaded.
            image = adView.findViewById(R.id.cover)
            adView.findViewById<TextView>(R.id.book_title)?.text = title ?: ""
            adView.findViewById<TextView>(R.id.desc)?.text = desc ?: ""
            adView.findViewById<View>(R.id.ad_close)?.apply {
                visibility = View.VISIBLE
                setOnClickListener { adCloseJump(adConfig.ad_position, listener) }
            }
        } else {
            image = ImageView(activity)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.adjustViewBounds = true
            adView = image
        }
        if (image != null) GlideImageLoader.load(imageUrl, image)
        adView.setOnClickListener {
            AdUtils.pVUVAd("ad_click", adConfig)
            listener?.onAdClicked()
            // The click is counted and reported even with no link. Only a non-empty link tells a
            // splash listener about the jump and routes.
            if (!TextUtils.isEmpty(jumpUrl)) {
                if (listener is SplashAdListener) listener.onJump(true)
                UrlRouter.from(activity).jump(jumpUrl)
            }
        }
        // The container goes through AdUtils.destroyAd before the new view is added.
        AdUtils.destroyAd(container)
        // A frame made here wraps its content in height, while a caller's container is filled.
        container.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (adContainer == null) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT))
        AdUtils.pVUVAd("ad_show", adConfig)
        // When adContainer was null, this callback is how the caller receives the new frame.
        listener?.onAdLoadSucceeded(container)
    }
}
