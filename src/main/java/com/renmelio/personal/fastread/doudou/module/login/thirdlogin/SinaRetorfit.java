/*
 * Supplies the Retrofit setup for the Weibo API host that SinaLogin uses for getWbUserInfo;
 * getInstance delegates to the base class with this class and its constructor, and the OkHttp
 * builder is returned unchanged.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import okhttp3.OkHttpClient;
import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

public class SinaRetorfit extends BaseRetrofit {
    @Override
    public String getBaseUrl() {
        return "https://api.weibo.com/";
    }

    public static SinaRetorfit getInstance() {
        return getInstance(SinaRetorfit.class, SinaRetorfit::new);
    }

    @Override
    public OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
