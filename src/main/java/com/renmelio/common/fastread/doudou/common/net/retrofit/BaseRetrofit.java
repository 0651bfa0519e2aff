/*
 * Builds and caches Retrofit clients. getInstance keeps one object per class. A subclass supplies
 * the base URL and extra OkHttp setup, and createService builds its Retrofit on first use and
 * reuses it after that. Every client shares one connection pool and points each request at the
 * configured server.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import com.bytedance.bdtracker.ni;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client per subclass (getInstance), for the host getBaseUrl() names. Every request
 * is sent to the server of the setting (the system property novel.server, else ni.a) with its path
 * kept, so the outside hosts are served by the same server as the app's own API.
 */
public abstract class BaseRetrofit {
    /**
     * Shared by all clients, so connections to the same server are reused across subclasses.
     */
    protected static final ConnectionPool POOL = new ConnectionPool();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private Retrofit retrofit;

    /**
     * Lookup and creation happen under one lock, so concurrent first calls make the object once. A
     * factory exception is wrapped in IllegalStateException and nothing is cached, so the next
     * call tries again.
     */
    public static <R> R getInstance(Class<R> clazz, Callable<R> factory) {
        synchronized (INSTANCES) {
            Object instance = INSTANCES.get(clazz);
            if (instance == null) {
                try {
                    instance = factory.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                INSTANCES.put(clazz, instance);
            }
            return clazz.cast(instance);
        }
    }

    protected abstract String getBaseUrl();

    protected abstract OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder);

    protected int provideTimeout() {
        return 15;
    }

    protected CallAdapter.Factory createSchedulerFactory() {
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    protected OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(provideTimeout(), TimeUnit.SECONDS)
                .readTimeout(provideTimeout(), TimeUnit.SECONDS)
                .writeTimeout(provideTimeout(), TimeUnit.SECONDS)
                .connectionPool(POOL)
                .addInterceptor(new FormObjConverterFactory.ObjConverterInterceptor());
        // The subclass's interceptors come after the object-converter interceptor, so they see
        // requests it has already rewritten.
        return wrapOkHttpBuilder(builder).build();
    }

    /**
     * Synchronized so the lazy Retrofit is built once. Later calls reuse it even if getBaseUrl or
     * provideTimeout would now give other values.
     */
    public synchronized <S> S createService(Class<S> service) {
        if (retrofit == null) {
            OkHttpClient client = createOkHttpClient().newBuilder().addInterceptor(chain -> {
                Request request = chain.request();
                // The property is read again here, so a server started later (a test's) is found.
                HttpUrl server = HttpUrl.get(System.getProperty("novel.server", ni.a));
                // Only the scheme, host and port are replaced; the path and query stay. For
                // example, a request for /app/user/info goes to the configured server's host and
                // port, still at /app/user/info.
                HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }).build();
            // FormObjConverterFactory is registered before Gson, so Retrofit offers it each type
            // first.
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(client)
                    .addConverterFactory(FormObjConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(createSchedulerFactory())
                    .build();
        }
        return retrofit.create(service);
    }
}
