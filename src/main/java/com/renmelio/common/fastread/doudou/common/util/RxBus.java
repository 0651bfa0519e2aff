/*
 * Process-wide event bus. post pushes any object into one serialized PublishProcessor, and
 * register returns the stream filtered to one class, so subscribers see only events posted after
 * they subscribe. The callback form of register also subscribes and files the Disposable under the
 * event class, so unregister or unregisterAll can stop it later. unregisterAll completes the
 * processor and clears the singleton, so the next getInstance builds a fresh bus.
 */
package com.renmelio.common.fastread.doudou.common.util;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * RxBus
 */
public class RxBus {

    private final FlowableProcessor<Object> mBus;
    /**
     * Holds one disposable per event class. Callbacks registered for the same class share one
     * composite entry, so unregister disposes all of them.
     */
    private final HashMap<Class, Disposable> mDisposableHashMap;

    private RxBus() {
        // toSerialized lets post be called from several threads at once without breaking the
        // processor's ordering rules.
        mBus = PublishProcessor.create().toSerialized();
        mDisposableHashMap = new HashMap<>();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RxBus sBus;

    public static RxBus getInstance() {
        if (sBus == null) {
            synchronized (RxBus.class) {
                if (sBus == null) {
                    sBus = new RxBus();
                }
            }
        }
        return sBus;
    }

    /**
     * 注册事件
     * 例如：
     *      RxBus.getInstance().register(AppEvent.class);
     *      RxBus.getInstance().register(String.class);
     *
     */
    public <T> Flowable<T> register(Class<T> object) {
        // The caller subscribes and owns the result; nothing is recorded, so unregister cannot
        // stop it.
        return mBus.ofType(object);
    }

    public <T> Flowable<T> register(Class<T> object, Consumer<T> onNext) {
        Flowable<T> ofType = mBus.ofType(object);
        Disposable disposable = ofType.subscribe(onNext);
        Disposable previous = mDisposableHashMap.get(object);
        // A disposed entry is replaced rather than added to, since adding to a disposed
        // CompositeDisposable disposes the new item at once.
        if (previous instanceof CompositeDisposable && !previous.isDisposed()) {
            ((CompositeDisposable) previous).add(disposable);
        } else {
            mDisposableHashMap.put(object, new CompositeDisposable(disposable));
        }
        return ofType;
    }

    /**
     * 取消订阅
     */
    public <T> void unregister(Class<T> tClass) {
        Disposable disposable = mDisposableHashMap.get(tClass);
        // The map entry is removed only while it is still live; an entry that is already disposed
        // stays until register replaces it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            mDisposableHashMap.remove(tClass);
        }
    }

    /**
     * 取消订阅
     */
    public void unregisterAll() {
        Set<Class> classSet = mDisposableHashMap.keySet();
        if (classSet != null) {
            // 遍历副本，避免遍历时修改集合
            for (Class tClass : new ArrayList<>(classSet)) {
                unregister(tClass);
                mDisposableHashMap.remove(tClass);
            }
        }

        // Completing the processor ends every stream, including those returned by register without
        // a callback, and later posts reach nobody.
        mBus.onComplete();
        if (sBus != null) {
            sBus = null;
        }
    }

    /**
     * 判断是否有订阅者
     */
    public boolean hasSubscribers() {
        return mBus.hasSubscribers();
    }

    /**
     * 发送消息
     */
    public void post(Object event) {
        // An event with no subscriber of its class is dropped.
        mBus.onNext(event);
    }
}
