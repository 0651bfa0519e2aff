package com.bytedance.bdtracker;

import io.reactivex.Observer;

/**
 * Plain observer base: subclasses handle every event themselves (unlike net.rx.BaseObserver, it
 * knows nothing of the result envelope).
 */
public abstract class BaseObserver<T> implements Observer<T> {
}
