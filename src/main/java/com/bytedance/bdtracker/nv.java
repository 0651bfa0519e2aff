package com.bytedance.bdtracker;

import android.content.Context;

import com.renmelio.common.flashverify.FlashBean;

import io.reactivex.Observable;
import sdkstub.CarrierLogin;

/**
 * One-tap (carrier) login: the carrier's token for this phone as a FlashBean, or a
 * FlashVerifyException with the carrier's code and result.
 */
public final class nv {
    private nv() {
    }

    public static Observable<FlashBean> a(Context context) {
        return Observable.create(emitter -> CarrierLogin.login(context, (code, result, token) -> {
            if (code == 0) {
                FlashBean bean = new FlashBean();
                bean.token = token;
                emitter.onNext(bean);
                emitter.onComplete();
            } else {
                emitter.onError(new FlashVerifyException(code, result, "one-tap login failed"));
            }
        }));
    }
}
