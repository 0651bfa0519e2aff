/*
 * Observer for BaseResult streams that keeps the Disposable from onSubscribe and sorts each item
 * by status code. Code 0 goes to onResponse, any other code to onError(int, String), and a missing
 * result or status also to onError. Stream errors become onError(-1, message). onComplete calls
 * onFinish, so a stream that ends in an error never reaches onFinish.
 */
package com.renmelio.common.fastread.doudou.common.net.rx;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

public abstract class BaseObserver<T> implements Observer<BaseResult<T>> {

    protected Disposable mDisposable;

    public abstract void onResponse(BaseResult<T> baseObjectBean, T d, Disposable disposable);

    public void onError(int code, String desc) {
    }

    public void onFinish() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(BaseResult<T> tBaseObjectBean) {
        if (tBaseObjectBean.result == null || tBaseObjectBean.result.status == null) {
            // The code -11282 separates a missing body from stream errors, which are reported as
            // -1.
            onError(-11282, "no data");
        } else if (tBaseObjectBean.result.status.code == 0) {
            // The stored Disposable is passed along so the callback can cancel the subscription.
            onResponse(tBaseObjectBean, tBaseObjectBean.result.data, mDisposable);
        } else {
            onError(tBaseObjectBean.result.status.code, tBaseObjectBean.result.status.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = "";
        // The stack trace is printed only when the throwable has a non-empty message; otherwise
        // the description is "error".
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            e.printStackTrace();
            errorMsg = e.getMessage();
        } else {
            errorMsg = "error";
        }
        onError(-1, errorMsg);
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
