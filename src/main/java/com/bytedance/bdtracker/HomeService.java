/*
 * Declares the Retrofit endpoints, each returning an RxJava Observable: the location page as a raw
 * body, the red-envelope configuration, and the claim request, the last two wrapped in BaseResult.
 */
package com.bytedance.bdtracker;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.home.fastread.doudou.module.activity.bean.RedEnvelope;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;

public interface HomeService {
    /**
     * Returns the raw body so the caller parses the JSON itself instead of going through
     * BaseResult.
     */
    @GET("app/location/page")
    Observable<ResponseBody> fetchLocationPage();

    /**
     * 红包配置
     */
    @POST("app/quxiaoshuo/red_bag_cfg/red_cfg")
    Observable<BaseResult<RedEnvelope>> fetchRedEnvelopeConfig();

    /**
     * 领取红包
     */
    @GET("/app/quxiaoshuo/red_bag/receive")
    Observable<BaseResult<String>> receiveRedEnvelope();

}
