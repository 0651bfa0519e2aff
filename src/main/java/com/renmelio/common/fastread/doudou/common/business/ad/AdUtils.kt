/*
 * Chooses and requests ads for a numbered ad position from server configuration, and later tears
 * them down. fetchAdUtil walks the position's list of ad entries and picks the first one whose
 * locally stored request count is below its exposure limit. It hands that entry to getAdData,
 * which logs the request (raising that count) and dispatches on ad type and adStyle to a provider
 * helper. When the primary id is missing, fetchAdFailed, fetchRenderAdByTTorBd and fetchRenderAd
 * step through the second and third fallback ids stored on the same config object, overwriting its
 * fields as they go. destroyAd and destroyAdTag release whatever ad object was left in a tag.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ak.torch.core.loader.nati.TorchNativeAdLoader
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.AdTouTiaoTemplateUtils
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.AdTouTiaoUtils
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdExploreTimeUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.ads.nativ.NativeUnifiedADData
import sjj.alog.Log

/**
 * Only the listed positions forward a close to the listener; any other position, including null,
 * is ignored. The list matches the positions that fetchAdFailed routes through the first fallback
 * layer.
 */
fun adCloseJump(position: String?, adListener: BaseAdListener?) {
    when (position) {
        "17", "18", "21", "22", "24", "129", "131" -> adListener?.onADClosed()
        else -> {}
    }
}

/**
 * 返回最顶层的View
 */
fun getRootView(view: View): View {
    // Climbs parents while each one is a View and returns the first view whose parent is not a
    // View, so a detached view returns itself.
    return if (view.parent is View) getRootView(view.parent as View) else view
}

class AdUtils {
    companion object {
        @JvmStatic
        fun fetchAdUtil(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, position: Int, adStyle: Int, layout: Int, adListener: BaseAdListener?): Boolean {
            // Works on a clone, so the fields of the selected entry are written into the clone
            // rather than into the object returned by ADConfigs.showAD.
            val adConfigBeanCopy = ADConfigs.showAD(position.toString())?.clone()
            if (adConfigBeanCopy == null) {
                LogUtil.logi("pVUVAd", "广告位置：$position 当前位置后台没有配置广告")
                adListener?.onAdLoadFailed()
                return false
            }
            if (Utils.isEmptyList(adConfigBeanCopy.ad_type_lists)) {
                adListener?.onAdLoadFailed()
                return false
            }

            var shouldFetch = false
            // Entries are tried in list order, and the first entry with remaining exposure wins.
            adConfigBeanCopy.ad_type_lists.forEachIndexed { index, _ ->
                val chicking = AdExploreTimeUtils.getAdExposureTime(adConfigBeanCopy.ad_type_lists[index]?.ad_position, adConfigBeanCopy.ad_type_lists[index]?.ad_type)

                // A missing or non-numeric exposure counts as 0, which marks the entry as never to
                // be requested.
                val result = adConfigBeanCopy.ad_type_lists[index]?.exposure?.toIntOrNull() ?: 0
                if (result == 0) {
                    shouldFetch = false
                } else if (chicking <= (result - 1)) {
                    android.util.Log.i("evan","未到曝光次数，获取广告数据")
                    adConfigBeanCopy.ad_position = adConfigBeanCopy.ad_type_lists[index]?.ad_position?.trim()
                    adConfigBeanCopy.ad_type = adConfigBeanCopy.ad_type_lists[index]?.ad_type?.trim()
                    adConfigBeanCopy.ad_position_id = if (!TextUtils.isEmpty(adConfigBeanCopy.ad_type_lists[index]?.ad_position_id)) {
                        adConfigBeanCopy.ad_type_lists[index]?.ad_position_id?.trim()
                    } else {
                        ""
                    }
                    // The listener is wrapped so that positions supporting retries re-enter
                    // fetchAdUtil on failure; a listener that is already wrapped is reused as is.
                    shouldFetch = getAdData(activity, adContainer, skipContainer, adConfigBeanCopy, adStyle, layout,ReTryAdListener.wrap(activity, adContainer, skipContainer, position, adStyle, layout, adListener))
                    // forEachIndexed is inline, so this return leaves fetchAdUtil itself, not just
                    // the current iteration.
                    return shouldFetch
                } else {
                    shouldFetch = true
                }
            }

            // shouldFetch holds the outcome of the last entry examined. If that entry had exposure
            // 0, the call reports failure. If it was used up, every count is reset to 0 and
            // selection runs again. Example: two entries with limits 2 and 1 and counts 2 and 1
            // are both passed over, the counts are reset, and the recursive call picks the first
            // entry.
            return if (!shouldFetch) {
                adListener?.onAdLoadFailed()
                resetLocalExposure(adConfigBeanCopy)
                false
            } else {
                resetLocalExposure(adConfigBeanCopy)
                fetchAdUtil(activity, adContainer, skipContainer, position, adStyle, layout, adListener)
            }
        }

        /**
         * Maps two layer flags to a step: neither set starts the fallback chain from its first
         * layer, only firstLayer jumps to the last layer, only secondLayer reports failure, and
         * both set does nothing.
         */
        @JvmStatic
        fun handleLayersAdLogic(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            if (!firstLayer && !secondLayer) {
                fetchAdFailed(activity, container, adConfig, adStyle, layout, adListener)
            } else if (firstLayer && !secondLayer) {
                fetchRenderAd(activity, container, adConfig, adStyle, layout, adListener)
            } else if (!firstLayer && secondLayer) {
                adListener?.onAdLoadFailed()
            }
        }

        /**
         * Returns true when a request was started or handed to the fallback chain, and false when
         * failure was already reported to the listener. reqCode receives the layout argument from
         * the callers.
         */
        private fun getAdData(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, adConfig: ADConfigBean, adStyle: Int, reqCode: Int, abListener: BaseAdListener?): Boolean {
            // Logging with ad_request also adds one to the local exposure count that fetchAdUtil
            // compares with the entry's limit.
            pVUVAd("ad_request", adConfig)

            // ad_type must be numeric, since toInt throws otherwise.
            val adTypeCode = adConfig.ad_type.toInt()
            //类型3和10的广告不需要广告位Id
            if (adTypeCode != 3 && adTypeCode != 10) {
                if (TextUtils.isEmpty(adConfig.ad_position_id)) {
                    // An empty primary id falls back to the second-layer chain only when a second
                    // id exists and the style is not 0; style 0 maps to splash requests below.
                    if (!TextUtils.isEmpty(adConfig.second_ad_position_id) && adStyle != 0) {
                        fetchAdFailed(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                        return true
                    }
                    abListener?.onAdLoadFailed()
                    return false
                }
            }

            LogUtil.logi("evan", "=====调用广告===== 广告类型： ${adConfig.ad_type}  广告商：${ADConfigBean.getAdName(adConfig.ad_type)}  广告位置：${adConfig.ad_position}  广告Id：${adConfig.ad_position_id}")
            // The dispatch key is the provider type and then adStyle; for type 4, styles 2 and 3
            // share the same native request.
            when (adConfig.ad_type.toInt()) {
                4 -> when (adStyle) {
                    0 -> GdtAdUtils.fetchSplashAd(activity, adContainer, skipContainer, adConfig, abListener)
                    1 -> GdtAd2Utils.fetchBannerAd(activity, adContainer, adConfig, abListener)
                    2 -> GdtAdUtils.fetchNativeAd(activity, adContainer, adConfig, adStyle, reqCode, abListener, 1)
                    3 -> GdtAdUtils.fetchNativeAd(activity, adContainer, adConfig, adStyle, reqCode, abListener, 1)
                    6 -> GdtAdUtils.fetchFullScreenAd(activity, adContainer, adConfig, adStyle, reqCode, abListener, 1)
                    7 -> GdtAd2Utils.fetchChapterAd(activity, adContainer, adConfig, abListener, 1)
                    8 -> GdtAd2Utils.fetchNativeAdForVideo(activity, adContainer, adConfig, 0, 0, abListener, 1)
                    else -> abListener?.onAdLoadFailed()
                }
                // Type 5 uses the reward video request only for style 4, and the generic request
                // for every other style.
                5 -> if (adStyle != 4) {
                    Ad360Utils.fetchAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                } else {
                    Ad360Utils.fetchRewardVideoAd(activity, adContainer, adConfig, abListener)
                }
                3 -> OwnAdUtils.fetchSplashAd(activity, adContainer, adConfig, skipContainer, adStyle, reqCode, abListener)
                9 -> when (adStyle) {
                    0 -> AdTouTiaoUtils.fetchSplashAd(activity, adContainer, skipContainer, adConfig, abListener)
                    1 -> AdTouTiaoTemplateUtils.fetchNativeBannerAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                    2 -> AdTouTiaoUtils.fetchFeedCoverAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                    3 -> AdTouTiaoTemplateUtils.fetchFeedAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                    4 -> AdTouTiaoUtils.fetchRewardedVideoAd(activity, adContainer, adConfig, abListener)
                    5 -> AdTouTiaoUtils.fetchFullScreenVideoAd(activity, adContainer, adConfig, abListener)
                    6 -> AdTouTiaoUtils.fetchSecondLayerFullScreenAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                    7 -> AdTouTiaoTemplateUtils.fetchChapterAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                    8 -> AdTouTiaoUtils.fetchFeedAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                    else -> {
                    }
                }
                11 -> BxmAdUtils.fetchBxmAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                10, 12 -> {

                }
                else -> {
                    abListener?.onAdLoadFailed()
                }
            }

            return true
        }

        /**
         * 处理链式广告中最后一层（广点通和头条）保底广告的请求
         */
        fun fetchRenderAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            // 先判断有无次层ID，没有则直接回调失败
            if (TextUtils.isEmpty(adConfig.second_ad_position_id) || TextUtils.isEmpty(adConfig.second_ad_type)) {
                adListener?.onAdLoadFailed()
                return
            }
            // The second-layer id and type replace the primary ones on the shared config, so later
            // reads of ad_position_id and ad_type see the fallback values.
            adConfig.ad_position_id = adConfig.second_ad_position_id
            adConfig.ad_type = adConfig.second_ad_type
            if (TextUtils.isEmpty(adConfig.ad_position_id)) {
                adListener?.onAdLoadFailed()
                return
            }

            // Reported straight to AdPresenter instead of through pVUVAd, so this fallback request
            // does not raise the local exposure count.
            AdPresenter.pVUVAdStatics("ad_request", adConfig.ad_type, adConfig.ad_position.toInt())
            // Only provider types "4" and "9" have a last-layer request; each supports a fixed set
            // of styles, and any other style reports failure.
            when (adConfig.ad_type) {
                "4" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  广告商：最后一层保底广告-广点通  广告位置：${adConfig.ad_position}  广告Id：${adConfig.ad_position_id}")
                    when (adStyle) {
                        1 -> GdtAd2Utils.fetchSecondLayerBannerAd(activity, adContainer, adConfig, adListener)
                        7 -> GdtAd2Utils.fetchSecondLayerChapterAd(activity, adContainer, adConfig, adListener, 1)
                        3 -> GdtAd2Utils.fetchSecondLayerNativeAd(activity, adContainer, adConfig, adStyle, layout, adListener, 1)
                        // Styles 6 and 2 both use the full-screen fallback for this provider.
                        6, 2 -> GdtAdUtils.fetchSecondLayerFullScreenAd(activity, adContainer, adConfig, adStyle, layout, adListener, 1)
                        else -> adListener?.onAdLoadFailed()
                    }
                }
                "9" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  广告商：最后一层保底广告-头条  广告位置：${adConfig.ad_position}  广告Id：${adConfig.ad_position_id}")
                    when (adStyle) {
                        1 -> AdTouTiaoTemplateUtils.fetchNativeSecondLayerBannerAd(activity, adContainer, adConfig, adStyle, layout, adListener)
                        7 -> AdTouTiaoTemplateUtils.fetchSecondLayerChapterAd(activity, adContainer, adConfig, adStyle, layout, adListener)
                        3 -> AdTouTiaoTemplateUtils.fetchSecondLayerFeedAd(activity, adContainer, adConfig, adStyle, layout, adListener)
                        6 -> AdTouTiaoUtils.fetchSecondLayerFullScreenAd(activity, adContainer, adConfig, adStyle, layout, adListener)
                        else -> adListener?.onAdLoadFailed()
                    }
                }
                else -> {
                    adListener?.onAdLoadFailed()
                }
            }
        }

        /**
         * First fallback layer, used only for the positions listed in fetchAdFailed. It shifts the
         * layers up by one before requesting: with ids A, B and C for primary, second and third,
         * the request goes to B, and C becomes the second id, ready for fetchRenderAd.
         */
        private fun fetchRenderAdByTTorBd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, reqCode: Int, abListener: BaseAdListener?) {
            // 没有次层广告时直接走最后一层保底广告
            if (TextUtils.isEmpty(adConfig.second_ad_position_id) || TextUtils.isEmpty(adConfig.second_ad_type)) {
                fetchRenderAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                return
            }
            adConfig.ad_position_id = adConfig.second_ad_position_id
            adConfig.ad_type = adConfig.second_ad_type
            // Empty third values leave the second ones in place, so a later last-layer call
            // requests the same second id again.
            if (!TextUtils.isEmpty(adConfig.third_ad_type)) {
                adConfig.second_ad_type = adConfig.third_ad_type
            }
            if (!TextUtils.isEmpty(adConfig.third_ad_position_id)) {
                adConfig.second_ad_position_id = adConfig.third_ad_position_id
            }
            // Type "12" stops here; types other than "4", "9" and "12" go straight on to the last
            // layer, which now reads the shifted second fields.
            when (adConfig.ad_type) {
                "4" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-广点通  广告位置：${adConfig.ad_position} 广告Id：${adConfig.second_ad_position_id}")
                    // Counted in statistics but not in local exposure, since this path bypasses
                    // pVUVAd.
                    AdPresenter.pVUVAdStatics("ad_request", adConfig.ad_type, adConfig.ad_position.toInt())
                    when (adStyle) {
                        1 -> GdtAd2Utils.fetchFirstLayerBannerAd(activity, adContainer, adConfig, abListener)
                        3 -> GdtAd2Utils.fetchFirstLayerNativeAd(activity, adContainer, adConfig, adStyle, reqCode, abListener, 1)
                        6 -> GdtAdUtils.fetchFirstLayerFullScreenAd(activity, adContainer, adConfig, adStyle, reqCode, abListener, 1)
                        7 -> GdtAd2Utils.fetchFirstLayerChapterAd(activity, adContainer, adConfig, abListener, 1)
                        else -> {
                        }
                    }
                }
                "12" -> return
                "9" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-头条  广告位置：${adConfig.ad_position} 广告Id：${adConfig.second_ad_position_id}")
                    AdPresenter.pVUVAdStatics("ad_request", adConfig.ad_type, adConfig.ad_position.toInt())
                    when (adStyle) {
                        1 -> AdTouTiaoTemplateUtils.fetchNativeFirstLayerBannerAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                        3 -> AdTouTiaoTemplateUtils.fetchFirstLayerFeedAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                        6 -> AdTouTiaoUtils.fetchFirstLayerFullScreenAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                        7 -> AdTouTiaoTemplateUtils.fetchFirstLayerChapterAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                        else -> {
                        }
                    }
                }
                else -> {
                    fetchRenderAd(activity, adContainer, adConfig, adStyle, reqCode, abListener)
                }
            }
        }

        /**
         * Entry into the fallback chain: the listed positions try the first fallback layer before
         * the last one, while other positions and a null position go directly to the last layer. A
         * non-numeric position makes toInt throw.
         */
        fun fetchAdFailed(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            when (adConfig.ad_position?.toInt()) {
                17, 18, 24, 129, 131, 21, 22 -> {
                    //这些广告位先请求第一层保底广告
                    fetchRenderAdByTTorBd(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
                else -> fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
            }
        }

        @JvmStatic
        fun isNeedShowDetailsButton(adConfig: ADConfigBean): Boolean {
            // Only positions 17, 18, 21 and 22 show the details button; null and every other
            // position return false.
            when (adConfig.ad_position?.toInt()) {
                17,
                18,
                21,
                22 -> {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun destroyAd(adContainer: ViewGroup?) {
            if (adContainer == null) {
                return
            }
            // The lifecycle observer is stored under its own tag key, separate from the ad object
            // in the default tag. It is detached first so it stops receiving lifecycle events for
            // an ad that is being destroyed.
            val adListener = adContainer.getTag(R.id.ad_lifecycle)
            if (adListener is AdLifecycleObserver) {
                adListener.lifecycle.removeObserver(adListener)
                adContainer.setTag(R.id.ad_lifecycle, null)
            }
            val tag = adContainer.tag
            // The tag is cleared before destroying, so a second call on the same container finds
            // null and only removes views.
            adContainer.tag = null
            if (tag == null) {
                adContainer.removeAllViews()
                return
            }
            // Each SDK ad type needs its own destroy call; unknown tag types are only logged, and
            // the views are removed either way.
            when (tag) {
                is NativeExpressADView -> tag.destroy()
                is BannerView -> tag.destroy()
                is TorchNativeAdLoader -> tag.destroy()
                is TorchRenderRewardAdLoader -> (tag as TorchRenderRewardAdLoader).destroy()
                is NativeMediaADData -> tag.destroy()
                is TTNativeExpressAd -> tag.destroy()
                is UnifiedBannerView -> tag.destroy()
                is NativeUnifiedADData -> tag.destroy()
                else -> Log.e("广告销毁失败：$tag")
            }
            adContainer.removeAllViews()
        }

        @JvmStatic
        fun destroyAdTag(tag: Any?) {
            // Same type dispatch as destroyAd, but for a tag held outside a container, with one
            // more case: GdtNativeTag destroys its wrapped native data when present.
            when (tag) {
                is NativeExpressADView -> tag.destroy()
                is BannerView -> tag.destroy()
                is TorchNativeAdLoader -> tag.destroy()
                is TorchRenderRewardAdLoader -> (tag as TorchRenderRewardAdLoader).destroy()
                is NativeMediaADData -> tag.destroy()
                is TTNativeExpressAd -> tag.destroy()
                is UnifiedBannerView -> tag.destroy()
                is NativeUnifiedADData -> tag.destroy()
                is GdtNativeTag -> tag.nativeData?.destroy()
                else -> Log.e("广告销毁失败：$tag")
            }
        }

        /**
         * 记录广告数据
         */
        @JvmStatic
        fun pVUVAd(requestType: String, adConfig: ADConfigBean) {
            // Logs the request, reports it by type and numeric position (toInt throws on a
            // non-numeric position), and raises the stored count only for ad_request.
            LogUtil.logi("pVUVAd", "请求方式：" + requestType + "   广告类型： " + adConfig.ad_type + "  广告商：" + ADConfigBean.getAdName(adConfig.ad_type) +
                    "  广告位置：" + adConfig.ad_position + "  广告Id：" + adConfig.ad_position_id)
            AdPresenter.pVUVAdStatics(requestType, adConfig.ad_type, adConfig.ad_position.toInt())
            if (requestType == "ad_request") {
                addAdTime(adConfig)
            }
        }

        /**
         * 记录广告数据
         */
        @JvmStatic
        fun pVUVAd(requestType: String, ad_type: String, ad_position: String, ad_position_name: String?, ad_position_id: String) {
            // Same as the config-based overload, but takes the fields directly; ad_position_name
            // appears only in the log.
            LogUtil.logi("pVUVAd", "请求方式：" + requestType + "   广告类型： " + ad_type + "  广告商：" + ADConfigBean.getAdName(ad_type) +
                    "  广告位置：" + ad_position + "   " + ad_position_name + " 广告Id：" + ad_position_id)
            AdPresenter.pVUVAdStatics(requestType, ad_type, ad_position.toInt())
            if (requestType == "ad_request") {
                addAdTime(ad_position, ad_type)
            }
        }

        /**
         * 累加本地曝光次数
         */
        private fun addAdTime(bean: ADConfigBean) {
            // The count is keyed by position and type, so a count of 2 becomes 3. Within AdUtils
            // it is otherwise set only by resetLocalExposure and addFullExposureTime.
            val curTime = AdExploreTimeUtils.getAdExposureTime(bean.ad_position, bean.ad_type)
            AdExploreTimeUtils.saveAdExposureTime(bean.ad_position, bean.ad_type, curTime + 1)
        }

        private fun addAdTime(adPositionName: String, adType: String) {
            val curTime = AdExploreTimeUtils.getAdExposureTime(adPositionName, adType)
            AdExploreTimeUtils.saveAdExposureTime(adPositionName, adType, curTime + 1)
        }

        /**
         * Marks every entry of the current provider type as used up by setting its count to its
         * exposure limit, so the next fetchAdUtil pass skips those entries. Example: with entries
         * of types 4 and 9 and curAdType 4, the type 4 count reaches its limit and the refetch
         * lands on type 9. When no entry matches, there is no refetch and no callback.
         */
        fun addFullExposureTime(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, position: Int, adStyle: Int, layout: Int, adListener: BaseAdListener?, curAdType: Int) {
            val adConfigBean = ADConfigs.showAD(position.toString())
            if (adConfigBean != null) {
                var matched = false
                for (adType in adConfigBean.ad_type_lists) {
                    // Both ad_type and exposure must be numeric here, since toInt throws
                    // otherwise, unlike the toIntOrNull used in fetchAdUtil.
                    val adTypeCode = adType.ad_type.toInt()
                    if (adTypeCode == curAdType) {
                        AdExploreTimeUtils.saveAdExposureTime(adType.ad_position, adType.ad_type, adType.exposure.toInt())
                        // The fetch runs once, after every matching entry has been marked.
                        matched = true
                    }
                }
                if (matched) {
                    fetchAdUtil(activity, adContainer, skipContainer, position, adStyle, layout, adListener)
                }
            }
        }

        /**
         * 重置本地请求次数
         */
        private fun resetLocalExposure(bean: ADConfigBean?) {
            // A null config or list does nothing; otherwise every entry's count goes back to 0,
            // making each entry with a positive limit available again.
            if (bean != null && bean.ad_type_lists != null) {
                for (adType in bean.ad_type_lists) {
                    AdExploreTimeUtils.saveAdExposureTime(adType.ad_position, adType.ad_type, 0)
                }
            }
        }
    }
}
