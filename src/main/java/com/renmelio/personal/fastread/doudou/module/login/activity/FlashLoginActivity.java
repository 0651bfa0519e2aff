/*
 * Runs a one-tap login. It first obtains a FlashBean, serializes it to JSON and posts it to the
 * flashLogin service, then passes the result to LoginActivityKt.setLoginData and closes. A per-day
 * counter kept in MMKVUserManager limits attempts. Once the count passes 9, or when verification
 * or login fails outside the cases handled below, the screen forwards the caller's
 * key_login_origin and phone extras to the phone login route instead. A server code of 20000 opens
 * an account-change dialog whose retry resends the same JSON with change set to "1".
 */
package com.renmelio.personal.fastread.doudou.module.login.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import kotlin.jvm.functions.Function0;
import com.bytedance.bdtracker.MainApplication;
import com.bytedance.bdtracker.FlashVerifyException;
import com.bytedance.bdtracker.nv;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renmelio.common.fastread.doudou.base.baseui.TransparentBaseActivity;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.flashverify.FlashBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.LoginData;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import sjj.alog.Log;

@Route(path = "/personal/personal_login_in_flash")
public final class FlashLoginActivity extends TransparentBaseActivity {
    /**
     * Holds only the verification subscription started in onCreate. It is disposed on back press
     * and on destroy so its callbacks stop once the user leaves.
     */
    private Disposable loginDisposable;/*登陆回调*/


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Daily cap: at a count of 10 or more the flash path is skipped. A count of 9 still
        // proceeds, and a success raises it to 10, so the next open goes straight to phone login.
        if (MMKVUserManager.getInstance().getTodayShanyanTimes() > 9) {
            ARouterUtils.toActivity("/personal/personal_login_in_phone",
                    MapsKt.mapOf(TuplesKt.to("key_login_origin", getIntent().getStringExtra("key_login_origin")),
                            TuplesKt.to("phone", getIntent().getStringExtra("phone"))));
            this.finish();
            return;
        }
        showLoading("", false);
        loginDisposable = nv.a(MainApplication.getAppContext())
                .compose(this.<FlashBean>asyncRequest())
                .subscribe(new Consumer<FlashBean>() {
                    @Override
                    public void accept(FlashBean flashBean) throws Exception {
                        dismissLoading();
                        /*转json*/
                        MMKVUserManager.getInstance().setTodayShanyanTimes(MMKVUserManager.getInstance().getTodayShanyanTimes() + 1);
                        Gson gson = new GsonBuilder()
                                .disableHtmlEscaping()  /*处理扣 '='  */
                                .create();
                        String json = gson.toJson(flashBean);
                        // change is "0" on the first attempt; only the retry offered after code
                        // 20000 sends "1".
                        login(json, "0");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        onFlashFailed(throwable);
                    }
                });
    }

    @SuppressLint("CheckResult")
    final void login(final String json, final String change) {
        showLoading("", false);
        RetrofitHelper.getInstance()
                .createService(PersonCenterService.class)
                .flashLogin(json, change)
                .compose(asyncRequest())
                .subscribe(new Consumer<BaseResult<LoginData>>() {
                    @Override
                    public void accept(BaseResult<LoginData> it) throws InvalidDataException {
                        dismissLoading();
                        final LoginData loginData = it.data();
                        // Stores the result together with the starting intent's login origin and
                        // the change flag, then closes this page.
                        LoginActivityKt.setLoginData(it, getIntent().getStringExtra("key_login_origin"), change);
                        FlashLoginActivity.this.finish();
                    }
                }, new Consumer<Throwable>() {      /*登陆失败*/
                    @Override
                    public void accept(Throwable t) throws Exception {
                        Log.w("闪验登陆验证失败", t);
                        dismissLoading();
                        // A server error with a code other than 20000 shows its own message first,
                        // then falls through to the generic toast and phone login below, so two
                        // toasts appear.
                        if (t instanceof InvalidDataException) {        /*所有服务器返回的错误 统一拦截*/
                            InvalidDataException invalidDataException = (InvalidDataException) t;
                            if (invalidDataException.getCode() == 20000)    /*用户异动*/
                            {
                                // The first callback only closes the page. The second resends the
                                // same JSON with change "1", and if that attempt fails it goes
                                // through this same error handling again.
                                LoginActivityKt.showChangeAccount(FlashLoginActivity.this, new Function0() {/*退出当前页*/
                                    @Override
                                    public Object invoke() {
                                        finishActivity();
                                        return Unit.INSTANCE;
                                    }

                                    void finishActivity() {
                                        FlashLoginActivity.this.finish();
                                    }

                                }, new Function0() {/*再次登陆*/
                                    @Override
                                    public Object invoke() {
                                        retryLogin();
                                        return Unit.INSTANCE;
                                    }

                                    void retryLogin() {
                                        login(json, "1");
                                    }
                                });
                                // Returning here leaves the dialog in charge instead of switching
                                // to phone login.
                                return;
                            }
                            ToastUtil.showStaticMessage(t.getMessage());
                        }
                        ToastUtil.showStaticMessage("一键登陆失败");
                        toLoginActivity();
                    }
                });
    }


    /**
     * Only FlashVerifyException errors with a listed code end without phone login. Everything else, including case 2
     * with other codes and case 6, reaches toLoginActivity. Cases 6 and 7, and case 2 with 1011 or
     * 1012, add one to today's count; case 3 does not.
     */
    private final void onFlashFailed(Throwable t) {
        Log.i("闪验验证失败 " + t.getMessage() + " ", t);
        dismissLoading();
        if (t instanceof FlashVerifyException) {
            FlashVerifyException ve = (FlashVerifyException) t;
            switch (ve.getCode()) {
                case 2:
                    switch (ve.getResult()) {
                        case 1011:
                        case 1012:
                            MMKVUserManager.getInstance().setTodayShanyanTimes(MMKVUserManager.getInstance().getTodayShanyanTimes() + 1);
                            FlashLoginActivity.this.finish();
                            return;
                    }
                    break;
                case 6:
                    MMKVUserManager.getInstance().setTodayShanyanTimes(MMKVUserManager.getInstance().getTodayShanyanTimes() + 1);
                    break;
                case 7:
                    MMKVUserManager.getInstance().setTodayShanyanTimes(MMKVUserManager.getInstance().getTodayShanyanTimes() + 1);
                    FlashLoginActivity.this.finish();
                    return;
                case 3:
                    FlashLoginActivity.this.finish();
                    return;
            }
        }
        toLoginActivity();
    }


    /**
     * Passes on the same key_login_origin and phone extras this page received, as the early exit
     * in onCreate does, then closes.
     */
    final void toLoginActivity() {
        ARouterUtils.toActivity("/personal/personal_login_in_phone",
                MapsKt.mapOf(TuplesKt.to("key_login_origin", getIntent().getStringExtra("key_login_origin")),
                        TuplesKt.to("phone", getIntent().getStringExtra("phone"))));
        FlashLoginActivity.this.finish();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. The pending verification is then cancelled so its
        // callbacks cannot start a login after the user backs out.
        super.onBackPressed();
        if (null != loginDisposable)
            loginDisposable.dispose();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        // Disposing here covers exits that don't pass through onBackPressed. Disposing again after
        // a back press does nothing more for an RxJava Disposable.
        super.onDestroy();
        if (null != loginDisposable)
            loginDisposable.dispose();
        dismissLoading();
    }

    @Override
    public void finish() {
        // Every exit path goes through here, so the home check runs before each close: the early
        // cap redirect, success, phone login and the dialog's close option.
        Utils.jumpToHomeIfNeed();
        super.finish();
    }

    @Override
    public boolean isNeedRemoveWindowBackground() {
        return false;
    }
}
