/*
 * Configures the Retrofit instance used for error-log traffic, with a fixed base URL and an OkHttp
 * builder passed through unchanged.
 */
package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import okhttp3.OkHttpClient;
import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

public class ErrorLogRetrofit extends BaseRetrofit{
    /**
     * Delegates to BaseRetrofit.getInstance, passing this class and its constructor reference.
     */
    public static ErrorLogRetrofit getInstance() {
        return getInstance(ErrorLogRetrofit.class,ErrorLogRetrofit::new);
    }

    @Override
    public String getBaseUrl() {
        return "https://log.example/";
    }

    @Override
    public OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
