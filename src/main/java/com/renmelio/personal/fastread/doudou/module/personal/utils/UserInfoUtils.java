/*
 * Static helpers that fetch user profile data and app config and return them through an
 * INetCommCallback. The profile request also caches the user's phone in the "config" preferences,
 * keyed by user id, while config loading is left to PersonCenterModel.
 */
package com.renmelio.personal.fastread.doudou.module.personal.utils;

import com.bytedance.bdtracker.MainApplication;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.renmelio.common.fastread.doudou.common.bean.UserData;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterModel;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.HashMap;
import java.util.Map;

public class UserInfoUtils {
    public static void getUserBaseInfo(final INetCommCallback<UserData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("get_master_info", "1");
        params.put("get_account_info", "1");
        params.put("get_phone_info", "1");
        params.put("get_bind_info", "1");

        // subscribeOn puts the request on the IO pool wherever it sits in the chain, while
        // observeOn delivers the callbacks below on the main thread.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getUserBaseInfo(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<BaseResult<UserData>>() {
            @Override
            public void onNext(BaseResult<UserData> value) {
                // If the data or the callback is null, nothing is stored and no callback runs.
                if (value.result.data != null && callback != null) {
                    callback.onResponse(value.result.data);
                    // Written after onResponse returns; e.g. user_id 42 stores the phone under key
                    // user_bind_phone42.
                    StorageUtils.setPreference(MainApplication.getAppContext(), "config", "user_bind_phone" + value.result.data.user_id, value.result.data.phone);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Every error reaches the caller as code -1 with the message "net error".
                if (callback != null) {
                    callback.onError(-1, "net error");
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * A new PersonCenterModel is made per call, and the callback is passed through as is.
     */
    public static void getConfig(final INetCommCallback<ConfigBean> callback) {
        PersonCenterModel model = new PersonCenterModel();
        model.getConfig(callback);
    }
}
