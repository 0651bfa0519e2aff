/*
 * Adapts OkHttp's HttpLoggingInterceptor to the app's own Logger interface, and each intercept is
 * delegated unchanged.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and responses to the given logger, at the level set.
 */
public class MyHttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final HttpLoggingInterceptor delegate;

    public MyHttpLoggingInterceptor(Logger logger) {
        delegate = new HttpLoggingInterceptor(logger::log);
    }

    /**
     * Returns this for chaining. HttpLoggingInterceptor starts at Level.NONE, so nothing is logged
     * until a level is set.
     */
    public MyHttpLoggingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
        delegate.setLevel(level);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
