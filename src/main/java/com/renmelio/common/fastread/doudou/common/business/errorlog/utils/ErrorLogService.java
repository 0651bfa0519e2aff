/*
 * Declares the two error-log endpoints, both relative to ErrorLogRetrofit's base URL.
 */
package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import io.reactivex.Observable;
import com.renmelio.common.fastread.doudou.common.business.errorlog.bean.ErrorLogBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.Map;

public interface ErrorLogService {
    /**
     * Returns the raw body so that the caller parses the JSON by hand.
     */
    @GET("yd/exceptionlog/logswitch")
    Observable<ResponseBody> errorLogSwitch();

    @POST("yd/exceptionlog/report")
    @FormUrlEncoded
    Observable<BaseResult<ErrorLogBean>> errorLogRequest(@FieldMap Map<String, String> params);
}
