package com.renmelio.common.fastread.doudou.common.util;

import io.reactivex.disposables.Disposable;

/**
 * The one shared Rx timer; cancel() stops it when its page closes.
 */
public class RxTimerUtils {
    private static Disposable sDisposable;

    public static void cancel() {
        if (sDisposable != null && !sDisposable.isDisposed()) {
            sDisposable.dispose();
        }
        sDisposable = null;
    }
}
