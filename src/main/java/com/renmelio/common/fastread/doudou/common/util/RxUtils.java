/*
 * Helpers that run Rx work on the io scheduler and deliver results on the Android main thread,
 * plus a small immutable pair type that twoTuple builds.
 */
package com.renmelio.common.fastread.doudou.common.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * description ：对RxJava封装的一些类
 */
public class RxUtils {

    /**
     * 给Single简化用的
     */
    public static <T> SingleSource<T> toSimpleSingle(Single<T> single) {
        // Subscription work runs on an io thread, and the observer receives success or error on
        // the main thread.
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 给Observable简化用的
     */
    public static <T> ObservableSource<T> toSimpleSingle(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 简单的两个参数的元组
     */
    public static <T, R> TwoTuple<T, R> twoTuple(T first, R second) {
        return new TwoTuple<T, R>(first, second);
    }


    /**
     * 简单包装一个二维元组
     */
    public static class TwoTuple<A, B> {
        /**
         * Both fields are final and set once in the constructor; the objects they point to are not
         * copied.
         */
        public final A first;
        public final B second;

        public TwoTuple(A a, B b) {
            first = a;
            second = b;
        }
    }
}
