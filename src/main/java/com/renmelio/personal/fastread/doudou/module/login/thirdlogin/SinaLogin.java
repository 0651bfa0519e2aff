/*
 * Runs Weibo sign-in or account binding inside a short-lived activity. A static launcher starts it
 * with a mode extra, and onCreate installs the SDK and immediately opens the SSO authorize flow.
 * The SDK result comes back through onActivityResult into SelfWbAuthListener. With a valid token,
 * the activity saves the token, fetches the Weibo profile over Retrofit and passes uid, token,
 * nickname and avatar to BindHelper. It closes on a BindEvent, on user cancel, or on an auth or
 * network error; the loading dialog and EventBus registration span onCreate to onDestroy.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bytedance.bdtracker.BaseObserver;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.bdtracker.MainApplication;
import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginInActivity;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.BindLoginRequestParam;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaLogin extends FragmentActivity implements LoginInActivity {


    /**
     * Mode values carried in the launch intent under KEY_TYPE; onNext maps TYPE_LOGIN to "login"
     * and anything else to "bind".
     */
    private static String TYPE_LOGIN = "TYPE_LOGIN";
    private static String TYPE_BIND = "TYPE_BIND";

    private static String KEY_TYPE = "com.renmelio.ksgb.fastread.module.login.thirdlogin.SinaLogin.KEY_TYPE";
    private SsoHandler mSsoHandler;

    /**
     * Time of the last accepted launch, shared by login and bind, so one debounce window covers
     * both entry points.
     */
    private static long sClickTime;

    public static void login(Context context) {

        // Drops a call that arrives less than 500 ms after the last accepted one. For example, a
        // login at t=1000 ms and a bind at t=1300 ms start only the first activity, while a call
        // at t=1500 ms passes, since 500 is not below 500.
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();

        Intent intent = new Intent(context, SinaLogin.class);
        intent.putExtra(KEY_TYPE, TYPE_LOGIN);
        context.startActivity(intent);
    }

    public static void bind(Context context) {
        // Same debounce as login, on the same shared timestamp.
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();

        Intent intent = new Intent(context, SinaLogin.class);
        intent.putExtra(KEY_TYPE, TYPE_BIND);
        context.startActivity(intent);
    }

    /**
     * Shown when authorization starts and dismissed on a BindEvent or in onDestroy.
     */
    LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be installed with the app id, redirect URL and scope from resources before
        // startLogin creates the SsoHandler.
        AuthInfo authInfo = new AuthInfo(this, getString(R.string.sina_app_id), getString(R.string.sina_redirect_url), getString(R.string.sina_scope));
        WbSdk.install(this, authInfo);

        mLoadingDialog = new LoadingDialog(this, "正在加载中");
        // Registration must come before startLogin so that a BindEvent posted after
        // BindHelper.bind can close this activity; onDestroy undoes it.
        EventBus.getDefault().register(this);
        startLogin();
    }

    /**
     * Requests the Weibo profile for the token on an IO thread and handles the result on the main
     * thread, where getIntent and BindHelper are called.
     */
    private void getSinaUserInfo(Oauth2AccessToken token) {
        SinaRetorfit.getInstance().createService(ThirdService.class).getWbUserInfo(token.getToken(), token.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String stringJson = responseBody.string();
                            // If reading the body throws IOException, nothing is sent and the
                            // activity closes.
                            if (stringJson != null) {
                                // A missing or unknown mode extra yields "bind", because only an
                                // exact TYPE_LOGIN match gives "login".
                                String type = getIntent().getStringExtra(KEY_TYPE);
                                BindLoginRequestParam param = new BindLoginRequestParam(TYPE_LOGIN.equals(type) ? "login" : "bind", token.getUid(), "weibo", token.getToken());
                                try {
                                    // Profile fields are optional: optString does not throw for an
                                    // absent key. A parse failure leaves nickname and avatar
                                    // unset, but the request is still sent.
                                    JSONObject json = new JSONObject(stringJson);
                                    String name = json.optString("name");
                                    String headUrl = json.optString("profile_image_url");
                                    param.setHeader_img(headUrl);
                                    param.setNick_name(name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Hands off to BindHelper; this activity stays open until a
                                // BindEvent reaches handleBindEvent.
                                BindHelper.bind(SinaLogin.this, param);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed profile request closes the activity without sending any bind
                        // request.
                        throwable.printStackTrace();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO flow returns its result through this activity, and forwarding it lets the
        // handler call SelfWbAuthListener. mSsoHandler is null only before startLogin has run.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * Receives the outcome of mSsoHandler.authorize; cancel and onFailure end the activity
     * directly.
     */
    class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Switches to the UI thread before storing the token and starting the profile request.
            SinaLogin.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (token.isSessionValid()) {
                        // Persists the token through the SDK's keeper before the profile is
                        // requested.
                        AccessTokenKeeper.writeAccessToken(SinaLogin.this, token);
                        getSinaUserInfo(token);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            finish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // Shows the SDK's error text using the application context, then closes.
            ToastUtil.showMessage(MainApplication.getAppContext(), errorMessage.getErrorMessage());
            finish();
        }
    }

    private void startLogin() {
        mLoadingDialog.show();
        // Kept in a field so that onActivityResult can route the SSO result back to this handler.
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here covers exits through cancel, failure or a network error, which call
        // finish without touching the dialog.
        mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 100 delivers this ahead of lower-priority subscribers; any BindEvent, whatever its
     * content, closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindEvent event) {
        mLoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and end to Umeng analytics under the class's simple name, paired with
        // onPause.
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
