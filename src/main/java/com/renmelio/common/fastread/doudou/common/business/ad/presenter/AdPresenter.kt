package com.renmelio.common.fastread.doudou.common.business.ad.presenter

import android.support.annotation.StringRes
import com.bytedance.applog.AppLog
import com.bytedance.bdtracker.MainApplication
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.DynamicSimpleRetrofit
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.NothingObserverUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Statistics: Toutiao (AppLog) events, and the page and ad PV/UV counts sent to the app's server.
 */
class AdPresenter {

    interface StatisticsService {
        @GET("app/adpvuv/add")
        fun pVUVAdStatics(@Query("request_type") requestType: String, @Query("ad_type") adType: String?,
                          @Query("ad_position") adPosition: Int): Observable<BaseResult<String>>

        @GET("app/pvuv/add")
        fun pvuvStatics(@Query("code") code: String?, @Query("ext") ext: String?): Observable<BaseResult<String>>
    }

    companion object {
        private fun service() = RetrofitHelper.getInstance()
                .createService(DynamicSimpleRetrofit::class.java, StatisticsService::class.java)

        /**
         * An AppLog event; params come in pairs: key, value, key, value...
         */
        @JvmStatic
        fun touTiaoEvent(event: String, vararg params: Any?) {
            val json = JSONObject()
            for (i in 0 until params.size - 1 step 2) {
                json.put(params[i].toString(), params[i + 1])
            }
            AppLog.onEventV3(event, json)
        }

        /** The same with the event's name in a string resource. */
        @JvmStatic
        fun touTiaoEvent(@StringRes event: Int, vararg params: Any?) {
            touTiaoEvent(MainApplication.getAppContext().getString(event), *params)
        }

        /** One view of a page or action (code), with an extra value such as a book id. */
        @JvmStatic
        fun pvuvStatics(code: String?, ext: String?) {
            service().pvuvStatics(code, ext).subscribeOn(Schedulers.io())
                    .subscribe(NothingObserverUtils.nothingObserver)
        }

        /** One ad_request, ad_show or ad_click of an ad type at an ad position. */
        @JvmStatic
        fun pVUVAdStatics(requestType: String, adType: String?, adPosition: Int) {
            service().pVUVAdStatics(requestType, adType, adPosition).subscribeOn(Schedulers.io())
                    .subscribe(NothingObserverUtils.nothingObserver)
        }
    }
}
