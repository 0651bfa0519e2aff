/*
 * Declares Retrofit endpoints, each returning an RxJava Observable, for third-party account work.
 * They cover WeChat token and profile queries, a Weibo profile query, and form posts that bind
 * accounts and withdrawal targets. Every path is relative, so it resolves against the base URL of
 * whichever Retrofit instance creates the service. SinaLogin, for example, creates the service
 * from SinaRetorfit to call 2/users/show.json.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;
import okhttp3.ResponseBody;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.personal.fastread.doudou.module.login.bean.BindUserBean;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.WxAccessTokenParams;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ThirdBindInfo;

import java.util.Map;

public interface ThirdService {
    @GET("sns/oauth2/access_token")
    Observable<ResponseBody> getAccessToken(@Query(value = "placeholder", encoded = true) @Obj WxAccessTokenParams params);


    @FormUrlEncoded
    @POST("yd/user/appthirdpartybind")
    Observable<BaseResult<BindUserBean>> bindUser(@FieldMap Map<String, String> params);

    @GET("sns/userinfo")
    Observable<ResponseBody> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);


    /**
     * Returns the raw body, so the caller parses name and profile_image_url itself.
     */
    @GET("2/users/show.json")
    Observable<ResponseBody> getWbUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);

    @GET("yd/user/isbind")
    Observable<BaseResult<ThirdBindInfo>> getThirdBindInfo();
    /**
     * 绑定微信提现
     */
    @FormUrlEncoded
    @POST("app/extract/weixinbind")
    Observable<BaseResult<String>> bindWxWithdraw(@Field("openid") String openid, @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("app/extract/alipaybind")
    Observable<BaseResult<String>> bindAlipayWithdraw(@FieldMap Map<String, String> params);
}
