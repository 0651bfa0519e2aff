package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import android.util.Log;

import com.bytedance.bdtracker.wq;
import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.FormObjConverterFactory;
import com.renmelio.common.fastread.doudou.common.net.retrofit.MyHttpLoggingInterceptor;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@wq(a = {1, 1, 11}, b = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \n2\u00020\u0001:\u0001\nB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0014\u00a8\u0006\u000b", c = {"Lcom/renmelio/common/fastread/doudou/common/business/ad/retrofit/BxmAdRetrofit;",
        "Lcom/renmelio/common/fastread/doudou/common/net/retrofit/BaseRetrofit;", "()V", "createOkHttpClient",
        "Lokhttp3/OkHttpClient;", "getBaseUrl", "", "wrapOkHttpBuilder", "Lokhttp3/OkHttpClient$Builder;", "builder",
        "Companion", "common_base_lib_release"})
public final class BxmAdRetrofit extends BaseRetrofit {
    public static final Companion companion = new Companion(null);

    @Override
    public String getBaseUrl() {
        return "https://2b.tandehao.com/";
    }

    @Override
    public OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder pool = new OkHttpClient.Builder().connectTimeout(provideTimeout(), TimeUnit.SECONDS).readTimeout(provideTimeout(), TimeUnit.SECONDS).writeTimeout(provideTimeout(), TimeUnit.SECONDS).connectionPool(POOL);
        pool.addInterceptor(new FormObjConverterFactory.ObjConverterInterceptor());
        pool.addInterceptor(new MyHttpLoggingInterceptor(message -> Log.d("http", message)).setLevel(HttpLoggingInterceptor.Level.BODY));
        OkHttpClient build = wrapOkHttpBuilder(pool).build();
        Intrinsics.checkExpressionValueIsNotNull(build, "wrapOkHttpBuilder(builder).build()");
        return build;
    }

    public static final BxmAdRetrofit getInstance() {
        return companion.getInstance();
    }

    @Override
    public OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        return builder;
    }

    @wq(a = {1, 1, 11}, b = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0007\u00a8\u0006\u0005", c = {"Lcom/renmelio/common/fastread/doudou/common/business/ad/retrofit/BxmAdRetrofit$Companion;",
            "", "()V", "getInstance", "Lcom/renmelio/common/fastread/doudou/common/business/ad/retrofit/BxmAdRetrofit;",
            "common_base_lib_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker abi) {
            this();
        }

        public final BxmAdRetrofit getInstance() {
            Object obj = BaseRetrofit.getInstance(BxmAdRetrofit.class, (Callable) () -> new BxmAdRetrofit());
            Intrinsics.checkExpressionValueIsNotNull(obj, "BaseRetrofit.getInstance\u2026java) { BxmAdRetrofit() }");
            return (BxmAdRetrofit) obj;
        }
    }
}
