package com.renmelio.common.fastread.doudou.common.net.retrofit;

/**
 * Hands out the services: by default through SimpleRetrofit (the app's own server), or through
 * the client class the caller names.
 */
public class RetrofitHelper {
    private static final RetrofitHelper INSTANCE = new RetrofitHelper();

    public static RetrofitHelper getInstance() {
        return INSTANCE;
    }

    public <S> S createService(Class<S> service) {
        return createService(SimpleRetrofit.class, service);
    }

    public <S> S createService(Class<? extends BaseRetrofit> retrofitClass, Class<S> service) {
        return client(retrofitClass).createService(service);
    }

    private static <R extends BaseRetrofit> R client(Class<R> retrofitClass) {
        return BaseRetrofit.getInstance(retrofitClass, retrofitClass::newInstance);
    }
}
