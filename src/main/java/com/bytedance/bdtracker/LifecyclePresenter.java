package com.bytedance.bdtracker;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Presenter bound to a screen's lifecycle subject: its requests run on the io scheduler, deliver
 * on the main thread and end when the subject emits (the screen is destroyed). Without a subject
 * they run to their end.
 */
public class LifecyclePresenter<V> {
    private final BehaviorSubject<Integer> lifecycleSubject;
    protected V mMvpView;

    public LifecyclePresenter(BehaviorSubject<Integer> lifecycleSubject) {
        this.lifecycleSubject = lifecycleSubject;
    }

    public void attachView(V view) {
        mMvpView = view;
    }

    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public <T> ObservableTransformer<T, T> asyncRequest() {
        return upstream -> {
            Observable<T> observable = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            return lifecycleSubject == null ? observable : observable.takeUntil(lifecycleSubject);
        };
    }
}
