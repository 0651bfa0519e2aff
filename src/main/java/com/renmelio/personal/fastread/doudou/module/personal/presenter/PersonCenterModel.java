/*
 * Fetches the configuration bean from PersonCenterService.getConfig on an IO thread and delivers
 * it on the Android main thread through an INetCommCallback. Each subscription's Disposable is
 * stored in mDisposables, so cancel() can dispose all of them at once; the presenters call
 * cancel() from detachView. Both result paths first check the observer's mDisposable and stay
 * silent once it reports disposed.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterModel {

    /**
     * Gains one entry per getConfig call; only cancel() acts on it.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    public void cancel() {
        Utils.dispose(mDisposables);
    }

    public void getConfig(final INetCommCallback<ConfigBean> callback) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ConfigBean>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Recording the Disposable at subscribe time is what lets cancel() stop a
                        // request that has not finished yet.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if(mDisposable.isDisposed()) {
                            return;
                        }
                        // The server's error code is replaced by -100, so callers get the same
                        // code for every failure; only the message is passed through.
                        callback.onError(-100, errorMessage);
                    }

                    @Override
                    public void onResponse(BaseResult<ConfigBean> result, ConfigBean response, Disposable disposable) {
                        if(mDisposable.isDisposed()) {
                            return;
                        }
                        // A result that fails the isNotNull check reaches neither onResponse nor
                        // onError, so the callback hears nothing.
                        if(BaseResult.isNotNull(result)) {
                            callback.onResponse(response);
                        }
                    }
                });
    }
}
