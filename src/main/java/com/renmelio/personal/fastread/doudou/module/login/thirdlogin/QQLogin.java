/*
 * Runs QQ sign-in for login or account binding inside a short-lived activity that shows only a
 * loading dialog. The static login and bind entry points check that the QQ client is installed and
 * drop taps within 500 ms of the last accepted one. They then start the activity with the chosen
 * mode. The activity starts the Tencent login, stores the returned open id and token, fetches the
 * nickname and avatar, and hands them to BindHelper.bind. It stays registered on EventBus from
 * onCreate to onDestroy and finishes when a BindEvent arrives, the user cancels, or the SDK
 * reports an error.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginInActivity;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.BindLoginRequestParam;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sjj.alog.Log;

public class QQLogin extends FragmentActivity implements LoginInActivity {
    private static String KEY_TYPE = "com.renmelio.ksgb.fastread.module.login.thirdlogin.QQLogin.KEY_TYPE";

    private static String TYPE_BIND = "TYPE_BIND";
    private static String TYPE_LOGIN = "TYPE_LOGIN";
    LoadingDialog mLoadingDialog;
    /**
     * Shared by login and bind, so an accepted tap on either blocks both for 500 ms.
     */
    private static long sClickTime;

    public static void login(Context context) {
        if (!isQQClientAvailable(context)) {
            ToastUtil.showMessage(context, "请安装腾讯QQ客户端");
            return;
        }
        // Example: a tap 300 ms after the last accepted one gives 300 < 500 and is ignored. The
        // stored time is updated only for taps that go through.
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();
        Intent intent = new Intent(context, QQLogin.class);
        intent.putExtra(KEY_TYPE, TYPE_LOGIN);
        context.startActivity(intent);
    }

    public static void bind(Context context) {
        if (!isQQClientAvailable(context)) {
            ToastUtil.showMessage(context, "请安装腾讯QQ客户端");
            return;
        }
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();
        Intent intent = new Intent(context, QQLogin.class);
        intent.putExtra(KEY_TYPE, TYPE_BIND);
        context.startActivity(intent);
    }

    Tencent mTencent;
    QQLoginListener mQQLoginListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this, "正在加载中");
        // The loading dialog is shown before login starts. It stays until a BindEvent or onDestroy
        // dismisses it.
        mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
        mLoadingDialog.show();
        mTencent.login(this, "get_simple_userinfo", mQQLoginListener = new QQLoginListener());
        EventBus.getDefault().register(this);
    }

    /**
     * Any BindEvent closes the screen, success or failure, including events posted by other flows
     * while this activity is open. Priority 100 puts this subscriber ahead of lower-priority
     * main-thread subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindEvent bindEvent) {
        mLoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ client's result comes back here. Forwarding it with the login listener is what
        // triggers QQLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);

    }

    private void getQQUserInfo() {
        // Does nothing when the session is not valid, for example after initOpenidAndToken could
        // not read the token. The activity then stays open.
        if (mTencent != null && mTencent.isSessionValid()) {
            new UserInfo(this, mTencent.getQQToken()).getUserInfo(new QQUserInfoListener());
        }
    }

    class QQUserInfoListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            JSONObject jsonObject = ((JSONObject) o);
            // An empty profile response returns without binding, so no BindEvent arrives to close
            // the screen.
            if (jsonObject == null || jsonObject.length() == 0) {
                return;
            }
            String string = jsonObject.optString("figureurl_qq_2");
            // optString gives an empty string for a missing key, so the second avatar field is
            // used when the first is absent or empty.
            if (TextUtils.isEmpty(string)) {
                string = jsonObject.optString("figureurl_2");
            }
            String optString = jsonObject.optString("nickname");
            Log.i("dev imageUrl:" + string + ",nickname:" + optString + "   " + o);
            // Any mode other than TYPE_LOGIN, including a missing extra, sends a bind request.
            String type = getIntent().getStringExtra(KEY_TYPE);
            BindLoginRequestParam bindLoginRequestParam =
                    new BindLoginRequestParam(TYPE_LOGIN.equals(type) ? "login" :
                            "bind", mTencent.getOpenId(),
                            "qq", mTencent.getAccessToken());
            bindLoginRequestParam.setNick_name(optString);
            bindLoginRequestParam.setHeader_img(string);
            // This activity is passed so the account-switch dialog can appear over it. The
            // resulting BindEvent then finishes it.
            BindHelper.bind(QQLogin.this, bindLoginRequestParam);
        }

        @Override
        public void onError(UiError uiError) {
            finish();
            ToastUtil.showMessage(QQLogin.this, "uiError" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            finish();
        }
    }

    class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Log.i("onComplete " + o);
            JSONObject jsonObject = ((JSONObject) o);
            if (jsonObject != null && jsonObject.length() != 0) {
                initOpenidAndToken(jsonObject);
                getQQUserInfo();
                return;
            }
            // An empty login result only logs. The activity is not finished in this case.
            Log.i("dev QQ login failed");
        }

        @Override
        public void onError(UiError uiError) {
            Log.i("dev QQ login failed,code:" + uiError.errorMessage);
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }

        /**
         * All three values are read before any is set. A missing key therefore throws before the
         * SDK is changed and leaves the session as it was.
         */
        private void initOpenidAndToken(JSONObject jsonObject) {
            try {
                String openId = jsonObject.getString("openid");
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断qq是否可用
     *
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for the QQ client's package name and returns false when
        // the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd bracket the time this screen is visible, keyed by the class's
        // simple name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
