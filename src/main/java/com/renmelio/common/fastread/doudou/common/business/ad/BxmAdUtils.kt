/*
 * Fetches one BXM material for the slot and shows it through OwnAdUtils.showImageAd, or falls back
 * to the next ad layer. The request runs on the io scheduler and answers on the main thread. Both
 * the success and error paths first check that the activity isn't finishing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADsService
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.BXMAdRequestParams
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.BxmAdRetrofit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * BXM ads (type 11): the material fetched from the BXM API for the slot, shown as an image ad.
 */
object BxmAdUtils {

    /**
     * The Disposable isn't stored; the isFinishing checks keep a late answer from touching a
     * finishing screen.
     */
    @SuppressLint("CheckResult")
    fun fetchBxmAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, listener: BaseAdListener?) {
        val params = BXMAdRequestParams()
        params.adPositionId = adConfig.ad_position_id
        BxmAdRetrofit.getInstance().createService(ADsService::class.java)
                .getBxmAd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    if (activity.isFinishing) return@subscribe
                    // A material with neither image nor title can't be drawn, so it counts as no
                    // fill and the next layer is asked. One with only a title still shows.
                    if (TextUtils.isEmpty(bean.imgUrl) && TextUtils.isEmpty(bean.title)) {
                        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener)
                    } else {
                        OwnAdUtils.showImageAd(activity, adContainer, adConfig, layout, bean.imgUrl, bean.title, bean.desc, bean.clickUrl, listener)
                    }
                }, {
                    // Network and parse errors also fall back to the next layer.
                    if (!activity.isFinishing) AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener)
                })
    }
}
