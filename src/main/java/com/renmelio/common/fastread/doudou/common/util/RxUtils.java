package com.renmelio.common.fastread.doudou.common.util;

import com.bytedance.bdtracker.rw;
import com.bytedance.bdtracker.rz;
import com.bytedance.bdtracker.sd;
import com.bytedance.bdtracker.se;
import com.bytedance.bdtracker.sg;
import com.bytedance.bdtracker.vw;

/**
 * description ：对RxJava封装的一些类
 */
public class RxUtils {

    /**
     * 给Single简化用的
     */
    public static <T> se<T> toSimpleSingle(sd<T> single) {
        // Both overloads chain the same two calls, so Single and Observable callers get identical
        // setup.
        return single.b(vw.b())
                .a(sg.a());
    }

    /**
     * 给Observable简化用的
     */
    public static <T> rz<T> toSimpleSingle(rw<T> observable) {
        // Shares the name toSimpleSingle with the Single version; the argument type picks the
        // overload.
        return observable.b(vw.b())
                .a(sg.a());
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
         * The fields are final, but the objects they point to are not copied.
         */
        public final A first;
        public final B second;

        public TwoTuple(A a, B b) {
            first = a;
            second = b;
        }
    }
}
