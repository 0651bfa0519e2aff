/*
 * A single shared RxJava observer whose four callbacks do nothing, for subscribing to a stream
 * whose values, errors and completion nobody handles.
 */
package com.renmelio.common.fastread.doudou.common.net.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * For requests whose answer nobody reads.
 */
public class NothingObserverUtils {
    public static final Observer<Object> nothingObserver = new Observer<Object>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Object o) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };
}
