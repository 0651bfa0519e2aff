/*
 * Declares the Retrofit endpoints for the ad config list, ad material requests and a temporary
 * user token, each returned as an RxJava Observable for callers to schedule.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import retrofit2.http.GET;
import retrofit2.http.Query;
import io.reactivex.Observable;
import com.renmelio.common.fastread.doudou.common.business.ad.BxmAdBean;
import com.renmelio.common.fastread.doudou.common.business.ad.UserTempToken;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import java.util.List;

public interface ADsService {

    @GET("app/appadnewconfig/adlistv4")
    Observable<BaseResult<List<ADConfigBean>>> getNewAdsConfig(@Query("origin") String origin);

    @GET("adMaterialApi/getAdMaterial")
    Observable<BxmAdBean> getBxmAd(@Query("placeholder") @Obj BXMAdRequestParams params);

    /**
     * A leading slash makes Retrofit resolve this path from the host root, ignoring any path
     * segment in the base URL.
     */
    @GET("/saf/user/token")
    Observable<BaseResult<UserTempToken>> getUserTempToken();
}
