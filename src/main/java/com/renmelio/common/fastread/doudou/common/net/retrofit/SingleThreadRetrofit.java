package com.renmelio.common.fastread.doudou.common.net.retrofit;

import com.bytedance.bdtracker.CallAdapter;
import com.bytedance.bdtracker.RxJava2CallAdapterFactory;
import com.bytedance.bdtracker.Scheduler;
import com.bytedance.bdtracker.Schedulers;

public final class SingleThreadRetrofit extends SimpleRetrofit {

    public SingleThreadRetrofit() {
        this(Schedulers.single());
    }

    // The given scheduler is not used; calls always run on Schedulers.single().
    public SingleThreadRetrofit(Scheduler schedule) {
    }

    @Override
    protected CallAdapter.Factory createSchedulerFactory() {
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.single());
    }
}
