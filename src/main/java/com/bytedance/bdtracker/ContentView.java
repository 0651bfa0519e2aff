package com.bytedance.bdtracker;

/**
 * A view that shows one kind of content, its loading state and its errors.
 */
public interface ContentView<T> {
    void showContent(T content);

    void showError(int code, String msg);

    void showLoading(String msg);

    void dismissLoading();
}
