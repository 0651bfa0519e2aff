/*
 * Builds Retrofit with an RxJava2 call adapter whose calls subscribe on Schedulers.single(), by
 * overriding the scheduler-factory hook of SimpleRetrofit.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class SingleThreadRetrofit extends SimpleRetrofit {

    public SingleThreadRetrofit() {
        this(Schedulers.single());
    }

    // The given scheduler is not used; calls always run on Schedulers.single().
    public SingleThreadRetrofit(Scheduler schedule) {
    }

    @Override
    protected CallAdapter.Factory createSchedulerFactory() {
        // Schedulers.single() is one shared worker thread, so calls from every instance run one
        // after another.
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.single());
    }
}
