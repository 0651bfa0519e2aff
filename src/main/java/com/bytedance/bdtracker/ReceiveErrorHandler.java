/*
 * Handles a failed red-envelope claim by showing a toast and logging a warning in every case.
 */
package com.bytedance.bdtracker;

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import io.reactivex.functions.Consumer;

import sjj.alog.Log;

final class ReceiveErrorHandler implements Consumer<Throwable> {
    public static final Consumer<Throwable> INSTANCE = new ReceiveErrorHandler();

    @Override
    public void accept(Throwable throwable) {
        // Only an InvalidDataException shows its own message; any other throwable gets the fixed
        // failure text.
        if (throwable instanceof InvalidDataException) {
            ToastUtil.showStaticMessage(throwable.getMessage());
        } else {
            ToastUtil.showStaticMessage("红包领取失败");
        }
        Log.w("新用户红包领取失败", throwable);

    }
}
