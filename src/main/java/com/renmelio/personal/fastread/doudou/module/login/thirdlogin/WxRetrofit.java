/*
 * Supplies the Retrofit setup for the WeChat API host, used with ThirdService's sns endpoints;
 * getInstance delegates to the base class with this class and its constructor, and the OkHttp
 * builder is returned unchanged.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import okhttp3.OkHttpClient;
import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

public class WxRetrofit extends BaseRetrofit {

    @Override
    public String getBaseUrl() {
        return "https://api.weixin.qq.com/";
    }

    public static WxRetrofit getInstance() {
        return getInstance(WxRetrofit.class, WxRetrofit::new);
    }

    @Override
    public OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }

}
