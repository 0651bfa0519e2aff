package com.bytedance.bdtracker;

/**
 * Root of the MVP contracts: a presenter is bound to its view and released from it.
 */
public interface MvpContract {

    interface Presenter<V> {
        void attachView(V view);

        void detachView();
    }
}
