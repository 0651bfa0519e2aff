/*
 * Sends the server requests behind third-party and phone login, account binding, device
 * registration and withdrawal-account binding, then stores the returned user id, tokens and login
 * state. Each request runs on the io scheduler and delivers on the Android main thread, so the
 * callbacks can show toasts and dialogs directly. The Activity-based bind either switches straight
 * to the returned account or first asks for confirmation when the returned user id differs from
 * the stored one. That path, its decline button and its errors each end by posting a BindEvent
 * whose code is 1 on success and 0 otherwise. Device registration posts BindDeviceEvent, the
 * withdrawal binds post BindInfo, and QQLogin closes itself when any BindEvent arrives.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import org.greenrobot.eventbus.EventBus;
import com.bytedance.bdtracker.MainApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import com.renmelio.common.fastread.doudou.common.bean.UserData;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.StringUtils;
import com.renmelio.common.fastread.doudou.common.business.event.BindDeviceEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.bean.BindInfoBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.BindUserBean;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.BindLoginRequestParam;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.BindRequestParams;
import com.renmelio.personal.fastread.doudou.module.personal.bean.AccessTokenBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.ss.android.common.lib.EventUtils;

import java.util.Collections;
import java.util.Map;

import sjj.alog.Log;

/**
 * Static helpers that send third-party login, bind, device registration and withdrawal-binding
 * requests, then update stored user state. Results are passed to EventBus.getDefault().post as a BindEvent,
 * BindDeviceEvent or BindInfo.
 */
public class BindHelper {

    /**
     * Runs the full bind flow with no hooks. Every response with a body goes on to the account
     * check, and every error shows a toast and posts a failure BindEvent.
     */
    public static void bind(Activity activity, BindLoginRequestParam params) {
        bind(activity, params, null, null);
    }

    /**
     * nextStep sees the response first and can stop the default handling by returning false.
     * errorNext does the same for errors and receives the code and message as a pair. Either
     * predicate may be null. An exception thrown by a predicate is caught and ignored, and
     * handling then continues as if it had returned true.
     */
    public static void bind(Activity activity, BindLoginRequestParam params, Predicate<BindInfoBean> nextStep,
                            Predicate<Pair<Integer, String>> errorNext) {
        // The subscription is not tied to the activity's lifetime, so the callbacks can run after
        // the activity is gone. This is why the account check below looks at isFinishing before
        // building a dialog.
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .bindLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BindInfoBean>() {

                               @Override
                               public void onSubscribe(Disposable disposable) {
                                   super.onSubscribe(disposable);

                               }

                               @Override
                               public void onResponse(BaseResult<BindInfoBean> result, BindInfoBean bindUserBean, Disposable disposable) {
                                   // A success without a body ends here silently. There is no
                                   // toast, no state change and no BindEvent, so a screen waiting
                                   // for that event is not closed.
                                   if (bindUserBean == null) {
                                       return;
                                   }
                                   try {
                                       if (nextStep != null && !nextStep.test(bindUserBean)) {
                                           return;
                                       }
                                   } catch (java.lang.Exception e) {

                                   }

                                   // A dialog is shown only when the returned account differs from
                                   // the stored one and the activity is still alive. If the ids
                                   // match, or the activity is finishing, the switch happens at
                                   // once. Example: stored id "A", returned "B" and a live
                                   // activity show the dialog; returned "A" goes straight to
                                   // handleChangeAccount, and so does "B" when the activity is
                                   // finishing.
                                   if (!UserUtils.getUserId().equals(bindUserBean.user_id) && !activity.isFinishing()) {
                                       String content = "";
                                       // The wording depends on whether a user is logged in now. A
                                       // logged-in user is asked to confirm switching accounts; a
                                       // guest is warned that the current records will be lost.
                                       if (MMKVUserManager.getInstance().isUserLogin()) {
                                           content = "登录账号与当前账号不同，确定要切换账号吗？";
                                       } else {
                                           content = "您目前设备未登录，切换账号会导致当前记录丢失，是否继续？";
                                       }
                                       CustomDialog customDialog = new CustomDialog(activity);
                                       customDialog.goneTitle();
                                       customDialog.setContent(content);
                                       // Outside touches and the back key are both disabled, so
                                       // the dialog closes only through one of its two buttons,
                                       // and each button leads to exactly one BindEvent.
                                       customDialog.setCanceledOnTouchOutside(false);
                                       customDialog.setCancelable(false);
                                       customDialog.setCallback(new CustomDialog.Callback() {
                                           @Override
                                           public void onSure(Dialog dialog) {
                                               dialog.dismiss();
                                               handleChangeAccount(bindUserBean);
                                           }

                                           @Override
                                           public void onCancel(Dialog dialog) {
                                               // Declining keeps the current account and reports
                                               // failure with code 0, which still lets listeners
                                               // such as QQLogin close.
                                               dialog.dismiss();
                                               BindEvent bindEvent = new BindEvent();
                                               bindEvent.code = 0;
                                               bindEvent.loginType = params.getType();
                                               EventBus.getDefault().post(bindEvent);
                                           }
                                       });
                                       customDialog.show();
                                   } else {
                                       handleChangeAccount(bindUserBean);
                                   }
                               }

                               // Switches the app to the returned account and posts a success
                               // BindEvent carrying the login type, open id, operation type and
                               // new-user flag.
                               private void handleChangeAccount(BindInfoBean bindUserBean) {
                                   // The toast follows the operation type: "bind" shows a
                                   // bind-success message, and any other value shows a
                                   // login-success one.
                                   String toastContent = "bind".equals(params.getOper_type()) ? "绑定成功！" : "登录成功！";
                                   ToastUtil.showMessage(MainApplication.getAppContext(), toastContent);
                                   // The old id is read before saveUserId replaces it. The
                                   // analytics event therefore reports the account being left, and
                                   // it is sent only when a login was active and the ids differ.
                                   if (!TextUtils.equals(bindUserBean.user_id, UserUtils.getUserId()) && MMKVUserManager.getInstance()
                                           .isUserLogin()) {
                                       AdPresenter.touTiaoEvent(R.string.tourists_mode_event,
                                               StringUtils.getString(R.string.TOU_TIAO_USER_ID), UserUtils.getUserId());
                                   }
                                   // The login state is set to 0 while the user id is replaced. It
                                   // is raised to 200 just before the new token is stored, which
                                   // is the same value bindSimple writes after a phone login.
                                   MMKVUserManager.getInstance().setLoginState(0);
                                   UserUtils.saveUserId(bindUserBean.user_id);
                                   // An is_new_user of "1" counts as a registration for
                                   // EventUtils. Any other value, including null, counts as a
                                   // login.
                                   if (TextUtils.equals(bindUserBean.is_new_user, "1")) {
                                       //新用户
                                       EventUtils.setRegister("mobile", true);
                                   } else {
                                       EventUtils.setLogin("mobile", true);
                                   }
                                   MMKVUserManager.getInstance().setLoginState(200);
                                   MMKVUserManager.getInstance().setLoginToken(bindUserBean.token);
                                   // Only login operations store the nickname, avatar and login
                                   // type from the request. A bind keeps the stored profile.
                                   if ("login".equals(params.getOper_type())) {
                                       StorageUtils.setPreference(MainApplication.getAppContext(), "config",
                                               "nick_name", params.getNick_name());
                                       StorageUtils.setPreference(MainApplication.getAppContext(), "config",
                                               "header_img", params.getHeader_img());
                                       StorageUtils.setPreference(MainApplication.getAppContext(), "config",
                                               "third_login_type", params.getType());
                                   }
                                   BindEvent bindEvent = new BindEvent();
                                   bindEvent.is_new_user = bindUserBean.is_new_user;
                                   // The new-user flag is also stored in MMKVUserManager, so it
                                   // stays available after the event has been handled.
                                   MMKVUserManager.getInstance().setFirstLogin(bindEvent.is_new_user);
                                   bindEvent.code = 1;
                                   bindEvent.loginType = params.getType();
                                   bindEvent.data = params.getOpenid();
                                   bindEvent.operType = params.getOper_type();
                                   EventBus.getDefault().post(bindEvent);
                               }

                               @Override
                               public void onError(int code, String errMsg) {
                                   super.onError(code, errMsg);
                                   // When errorNext returns false, no toast is shown and no
                                   // BindEvent is posted. The caller then owns the error outcome.
                                   try {
                                       if (errorNext != null && !errorNext.test(new Pair<Integer, String>(code, errMsg))) {
                                           return;
                                       }
                                   } catch (java.lang.Exception e) {

                                   }

                                   Context context = MainApplication.getAppContext();
                                   String showMsg = errMsg;
                                   // The server message is replaced by a generic login or bind
                                   // failure text when it is empty or the code is -11282.
                                   // Otherwise the message is shown as received.
                                   if (TextUtils.isEmpty(errMsg) || code == -11282) {
                                       if ("login".equals(params.getOper_type())) {
                                           showMsg = "登录失败！";
                                       } else {
                                           showMsg = "绑定失败";
                                       }
                                   }
                                   ToastUtil.showMessage(context, showMsg);
                                   // The failure event is posted after the toast, so every
                                   // response error produces an outcome unless errorNext stopped
                                   // it.
                                   BindEvent bindEvent = new BindEvent();
                                   bindEvent.code = 0;
                                   bindEvent.loginType = params.getType();
                                   EventBus.getDefault().post(bindEvent);
                               }
                           }
                );
    }

    /**
     * Binds through the ThirdService endpoint. The params are serialised to JSON and turned back
     * into a map for the request. There is no account check and no dialog; the id in the response
     * is saved straight away.
     */
    public static void bind(BindRequestParams bindRequestParams) {
        RetrofitHelper.getInstance().createService(ThirdService.class)
                .bindUser(JsonUtils.jsonStrToMap(bindRequestParams.toJsonStr()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BindUserBean>() {

                               @Override
                               public void onResponse(BaseResult<BindUserBean> result, BindUserBean data, Disposable disposable) {
                                   if (data == null) {
                                       return;
                                   }
                                   ToastUtil.showMessage(MainApplication.getAppContext(), "绑定成功！");
                                   UserUtils.saveUserId(data.user_id);
                                   BindEvent bindEvent = new BindEvent();
                                   bindEvent.code = 1;
                                   bindEvent.loginType = bindRequestParams.type;
                                   // The event is posted before the login type preference is
                                   // written. A main-thread subscriber delivered synchronously by
                                   // EventBus that reads this preference therefore still sees the
                                   // previous value.
                                   EventBus.getDefault().post(bindEvent);
                                   StorageUtils.setPreference(MainApplication.getAppContext(), "config",
                                           "third_login_type", bindRequestParams.type);
                               }

                               @Override
                               public void onError(int code, String msg) {
                                   super.onError(code, msg);
                                   // Every failure here shows the login-failure text, whatever the
                                   // code or message. The BindEvent carries code 0 and the
                                   // request's type.
                                   ToastUtil.showMessage(MainApplication.getAppContext(), "登录失败！");
                                   BindEvent bindEvent = new BindEvent();
                                   bindEvent.code = 0;
                                   bindEvent.loginType = bindRequestParams.type;
                                   EventBus.getDefault().post(bindEvent);
                               }
                           }
                );
    }

    /**
     * Gives the device a user id by requesting base user info when none is stored. Without a
     * network it only logs and posts nothing. When an id is already stored, it posts
     * BindDeviceEvent at once without making a request.
     */
    @SuppressLint("CheckResult")
    public static void regiserByDeviceId() {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            Log.e("无网络");
            return;
        }
        //判断有无user id
        if (!TextUtils.isEmpty(UserUtils.getUserId())) {
            Log.i("已存在userID");
            EventBus.getDefault().post(new BindDeviceEvent());
            return;
        }
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getUserBaseInfo(Collections.emptyMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindDeviceInfoBeanBaseResult -> {
                    // The id and dd_au_token are written both through UserUtils and as the device
                    // values in MMKVDefaultManager.
                    UserData data = bindDeviceInfoBeanBaseResult.data();
                    Log.e("保存用户id");
                    UserUtils.saveUserId(data.user_id);
                    UserUtils.setDDAuToken(data.dd_au_token);
                    MMKVDefaultManager.getInstance().setDeviceUserId(data.user_id);
                    MMKVDefaultManager.getInstance().setDeviceDDToken(data.dd_au_token);
                    ADConfigs.updateAdConfig();
                    // touTiaoEvent reads the id after it was saved, so it reports the new device
                    // user id.
                    AdPresenter.touTiaoEvent(R.string.tourists_mode_event, StringUtils.getString(R.string.TOU_TIAO_USER_ID),
                            UserUtils.getUserId());
                    EventBus.getDefault().post(new BindDeviceEvent());
                }, throwable -> Log.e("设备号注册USER ID 失败 ", throwable));
    }


    /**
     * 绑定支付宝提现
     *
     * @param bindRequestParams
     */
    public static void bindAlipayWitdraw(final Map<String, String> bindRequestParams) {
        // Reports the result as a BindInfo. On success it carries true, the "nickname" entry of
        // the params (null when absent) and type "2". On any error it carries only false.
        RetrofitHelper.getInstance().createService(ThirdService.class)
                .bindAlipayWithdraw(bindRequestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                               @Override
                               public void onResponse(BaseResult<String> result, String data, Disposable disposable) {
                                   BindInfo bindInfo = new BindInfo(true);
                                   bindInfo.nickname = bindRequestParams.get("nickname");
                                   bindInfo.type = "2";
                                   EventBus.getDefault().post(bindInfo);
                               }

                               @Override
                               public void onError(int code, String msg) {
                                   super.onError(code, msg);
                                   EventBus.getDefault().post(new BindInfo(false));
                               }
                           }
                );
    }

    /**
     * 绑定微信提现
     *
     * @param code
     * @param nickname
     */
    public static void bindWxWitdraw(String code, final String nickname) {
        // Works like bindAlipayWitdraw, but the nickname is passed in directly and the success
        // type is "1".
        RetrofitHelper.getInstance().createService(ThirdService.class)
                .bindWxWithdraw(code, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                               @Override
                               public void onResponse(BaseResult<String> result, String data, Disposable disposable) {
                                   BindInfo bindInfo = new BindInfo(true);
                                   bindInfo.nickname = nickname;
                                   bindInfo.type = "1";
                                   EventBus.getDefault().post(bindInfo);
                               }

                               @Override
                               public void onError(int code, String msg) {
                                   super.onError(code, msg);
                                   EventBus.getDefault().post(new BindInfo(false));
                               }
                           }
                );
    }

    /**
     * Phone login in two chained requests: checkPhone_ trades the phone number for an access
     * token, then bindLogin signs in with it. Unlike the Activity-based bind there is no
     * confirmation dialog, no toast and no analytics event. The events carry the phone instead of
     * a login type.
     */
    public static void bindSimple(String phone) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).checkPhone_(phone, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AccessTokenBean>() {

                               @Override
                               public void onSubscribe(Disposable disposable) {
                                   super.onSubscribe(disposable);
                               }


                               @Override
                               public void onResponse(BaseResult<AccessTokenBean> data, AccessTokenBean bindUserBean, Disposable disposable) {
                                   // Without a token body nothing more happens and no event is
                                   // posted. An error from this first request is handled only by
                                   // BaseObserver and posts no event either.
                                   if (bindUserBean == null) {
                                       return;
                                   }
                                   // Arguments follow the order QQLogin uses: operation "login",
                                   // the phone in the open-id place, type "mobile" and the token.
                                   // The three empty strings fill the remaining constructor
                                   // fields.
                                   BindLoginRequestParam params = new BindLoginRequestParam(
                                           "login",
                                           phone,
                                           "mobile",
                                           bindUserBean.access_token,
                                           "",
                                           "",
                                           "");

                                   RetrofitHelper.getInstance().createService(PersonCenterService.class)
                                           .bindLogin(params)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new BaseObserver<BindInfoBean>() {
                                                          @Override
                                                          public void onResponse(BaseResult<BindInfoBean> data, BindInfoBean bindInfoBean, Disposable disposable) {
                                                              if (bindInfoBean == null) {
                                                                  return;
                                                              }
                                                              android.util.Log.d("dev", "bindinfo" + bindInfoBean.user_id);
                                                              // Unlike handleChangeAccount, this path also stores
                                                              // dd_au_token and sets the login state to 200
                                                              // directly, without first setting it to 0.
                                                              UserUtils.saveUserId(bindInfoBean.user_id);
                                                              UserUtils.setDDAuToken(bindInfoBean.dd_au_token);
                                                              MMKVUserManager.getInstance().setLoginState(200);
                                                              MMKVUserManager.getInstance().setLoginToken(bindInfoBean.token);
                                                              BindEvent bindEvent = new BindEvent();
                                                              bindEvent.is_new_user = bindInfoBean.is_new_user;
                                                              bindEvent.phone = phone;
                                                              MMKVUserManager.getInstance().setFirstLogin(bindEvent.is_new_user);
                                                              bindEvent.code = 1;
                                                              EventBus.getDefault().post(bindEvent);
                                                          }

                                                          @Override
                                                          public void onError(int code, String errMsg) {
                                                              super.onError(code, errMsg);
                                                              // A failure from the second request posts code 0
                                                              // together with the phone.
                                                              BindEvent bindEvent = new BindEvent();
                                                              bindEvent.code = 0;
                                                              bindEvent.phone = phone;
                                                              EventBus.getDefault().post(bindEvent);
                                                          }
                                                      }
                                           );
                               }
                           }
                );
    }
}
