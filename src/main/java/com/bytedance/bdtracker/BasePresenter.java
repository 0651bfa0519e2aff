package com.bytedance.bdtracker;

/**
 * Presenter that keeps its view while attached; mView is null before attachView and after
 * detachView.
 */
public class BasePresenter<V> implements MvpContract.Presenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
