package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import com.bytedance.bdtracker.bgg;
import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

public class ErrorLogRetrofit extends BaseRetrofit{
    public static ErrorLogRetrofit getInstance() {
        return getInstance(ErrorLogRetrofit.class,ErrorLogRetrofit::new);
    }

    @Override
    public String getBaseUrl() {
        return "https://log.example/";
    }

    @Override
    public bgg.a wrapOkHttpBuilder(bgg.a builder) {
        return builder;
    }
}
