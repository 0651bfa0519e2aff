/*
 * Logs a failure to fetch the red-envelope configuration, prefixing the throwable's message,
 * through one shared stateless instance used as that request's error callback.
 */
package com.bytedance.bdtracker;

import sjj.alog.Log;

import io.reactivex.functions.Consumer;

final class ConfigErrorHandler implements Consumer<Throwable> {
    public static final Consumer<Throwable> INSTANCE = new ConfigErrorHandler();

    @Override
    public void accept(Throwable throwable) {
        logError(throwable);
    }

    private void logError(Throwable throwable) {
        Log.e("获取红包配置失败:" + throwable.getMessage(), throwable);
    }
}
