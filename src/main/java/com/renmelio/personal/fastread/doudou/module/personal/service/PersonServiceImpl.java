/*
 * Serves the personal module's router calls for the user's profile and for binding withdrawal
 * accounts. Each network call gets a PersonCenterService from RetrofitHelper, except
 * bindApliyServer, which uses SimpleRetrofit. bindApliy checks that Alipay is installed, fetches
 * signed auth params on an io thread and starts AlipayLogin on the main thread. bindApliyServer
 * posts the authorization id and reports the outcome only through EventBus, so a caller must be
 * registered for BindApliyEvent before calling it.
 */
package com.renmelio.personal.fastread.doudou.module.personal.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.bean.UserData;
import com.renmelio.common.fastread.doudou.common.business.event.BindApliyEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.UserBaseInfoRequestParam;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.module.login.bean.AliAuthParams;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.AlipayLogin;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The personal module's router service: the user's info and binding the withdrawal accounts.
 * Alipay binds in two steps: bindApliy authorizes in the Alipay app, whose BindInfo (type "2")
 * the caller hands to bindApliyServer, which reports the server's answer as a BindApliyEvent.
 */
@Route(path = "/personal/person_service")
public class PersonServiceImpl implements IPersonService {

    @Override
    public void init(Context context) {
    }

    /**
     * The user's account (balances) and profile from app/quxiaoshuo/users/user_info.
     */
    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        // Each flag set to "1" asks the server to add one part to the answer: the master info, the
        // account balances and the phone info. Dropping a flag leaves that part of UserData
        // unfilled.
        Map<String, String> params = new HashMap<>();
        params.put("get_master_info", "1");
        params.put("get_account_info", "1");
        params.put("get_phone_info", "1");
        // The Observable is returned unsubscribed and without schedulers, so the caller chooses
        // the threads and starts the request by subscribing.
        return RetrofitHelper.getInstance().createService(PersonCenterService.class).getUserBaseInfo(params);
    }

    @Override
    public Observable<UserData> getUserInfo(UserBaseInfoRequestParam param) {
        // map(BaseResult::data) strips the result wrapper, so this overload emits only the
        // UserData payload.
        return RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getUserBaseInfo(param).map(BaseResult::data);
    }

    @Override
    public void bindWeChat(Activity activity) {
        WxLogin.bindWithdraw(activity);
    }

    @Override
    public void bindApliy(Activity activity) {
        // Without Alipay installed, the method only shows a toast asking the user to install it
        // and returns before any request is made.
        if (!Utils.checkAliPayInstalled(activity)) {
            ToastUtil.showMessage("请安装支付宝");
            return;
        }
        // The auth params are fetched on an io thread and delivered on the main thread, because
        // AlipayLogin is then built from the activity.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getAliAuthParams()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AliAuthParams>() {
                    @Override
                    public void onResponse(BaseResult<AliAuthParams> result, AliAuthParams data, Disposable disposable) {
                        // A response without data ends the flow silently, with no toast and no
                        // event.
                        if (data != null) {
                            new AlipayLogin(activity).bindAliPayUser(data.sign, data.target_id);
                        }
                    }
                });
    }

    @Override
    public void bindApliyServer(BindInfo bindInfo) {
        // The authorization id comes from the BindInfo that the Alipay step produced, so this must
        // run after bindApliy has succeeded.
        SimpleRetrofit.getInstance().create(PersonCenterService.class)
                .postAlipayAuthCode(bindInfo.authorization_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onResponse(BaseResult<String> result, String data, Disposable disposable) {
                        // Success is posted whatever the data string holds; only the call reaching
                        // onResponse counts.
                        EventBus.getDefault().post(new BindApliyEvent(true));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // super.onError keeps BaseObserver's own error handling before the failure
                        // event is posted.
                        super.onError(code, desc);
                        // Listeners learn of a failed bind as BindApliyEvent(false), so one event
                        // type covers both outcomes.
                        EventBus.getDefault().post(new BindApliyEvent(false));
                    }
                });
    }
}
