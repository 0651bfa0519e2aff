/*
 * Handles WeChat SDK callbacks for authorization and message sending. A successful authorization
 * code is exchanged over HTTP for an access token and openid, then used to fetch the user's
 * profile. The result either goes to BindHelper (loginMode 2) or is posted as a ThirdEvent
 * carrying token, openid, nickname and avatar. Every failure posts a failed ThirdEvent and
 * finishes, except user cancellation, which posts BindInfo and BindEvent instead. The static
 * loginMode is read at each step, so its value when a response arrives decides the outcome. The
 * activity is registered on EventBus while alive and finishes on any BindInfo, BindEvent or
 * ThirdEvent, including ones it posts itself.
 */
package com.renmelio.fun.novel.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.event.ThirdEvent;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginInActivity;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.BindHelper;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.ThirdService;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.WxAccessTokenParams;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxRetrofit;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sjj.alog.Log;

public class WXEntryActivity extends FragmentActivity implements LoginInActivity, IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, which therefore relies on onCreate having run
     * first.
     */
    IWXAPI wxApi;
    // 1: login, 2: bind for withdrawal, 3: passed on to ThirdEvent
    public static int loginMode = 1;

    /**
     * Used both to create the WeChat API object and as the appid in the token request.
     */
    public static final String getWxAppId(Context context) {
        return context.getString(R.string.wx_app_id);
    }

    /**
     * Sent with the authorization code in requestAccessToken's parameters.
     */
    public static final String getWxAppSecret(Context context) {
        return context.getString(R.string.wx_app_secret);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), getWxAppId(this), false);
        // The SDK parses the launching intent and calls back onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
        // Matched by the unregister in onDestroy; registration lets the subscribers at the end
        // close this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest WeChat result rather
        // than the launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // If an OK auth response is not a SendAuth.Resp, nothing is requested and the
                    // activity is not finished here.
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                        String code = sendAuth.code;
                        requestAccessToken(code);
                    }
                } else if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
                    // On cancel, subscribers receive an empty BindInfo and a BindEvent with code
                    // 0.
                    BindEvent bindEvent = new BindEvent();
                    bindEvent.code = 0;
                    EventBus.getDefault().post(new BindInfo());
                    EventBus.getDefault().post(bindEvent);
                    finish();
                } else {
                    ToastUtil.showMessage(this, "微信授权失败");
                    finish();
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                // The error code is read but not acted on, so a send-message result finishes the
                // activity whether it succeeded or not.
                if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                    int errCode = resp.errCode;
                }
                finish();
                break;
            default:

                // Any other response type also closes the activity.
                finish();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void requestAccessToken(String code) {
        WxAccessTokenParams params = new WxAccessTokenParams();
        params.appid = getWxAppId(this);
        params.secret = getWxAppSecret(this);
        params.code = code;
        // Standard OAuth code exchange: the code from onResp plus the app credentials are traded
        // for a token.
        params.grant_type = "authorization_code";
        WXEntryActivity activity = this;
        // The request runs on the IO scheduler and results are observed on the main thread, so
        // finish and the handlers below run on the UI thread.
        WxRetrofit.getInstance().createService(ThirdService.class).getAccessToken(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    activity.handleAccessTokenResponse(response);
                },
                e -> {
                    activity.onAccessTokenFailure(e);
                });
    }

    /**
     * A body missing openid, unionid or access_token makes getString throw a JSONException, which
     * becomes a failed ThirdEvent. A null body string leaves the activity open.
     */
    private void handleAccessTokenResponse(ResponseBody response) throws Exception {
        String resp = null;
        try {
            resp = response.string();
            if (resp != null) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    String openId = jsonObject.getString("openid");
                    String unionid = jsonObject.getString("unionid");
                    String token = jsonObject.getString("access_token");
                    requestUserInfo(token, openId, unionid);
                } catch (JSONException e) {
                    Log.w("微信登录认证失败", e);
                    ThirdEvent event = new ThirdEvent("WEIXIN", false, (loginMode == 3));
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        } catch (IOException e) {
            Log.w("微信登录认证失败", e);
            // The failed ThirdEvent and finish mirror the JSON-error branch above.
            ThirdEvent event = new ThirdEvent("WEIXIN", false, (loginMode == 3));
            EventBus.getDefault().post(event);
            finish();
        }
    }

    private void onAccessTokenFailure(Throwable e) throws Exception {
        Log.w("微信登录认证失败", e);
        // Network or HTTP errors from the token call land here and end the flow the same way as a
        // malformed body.
        ThirdEvent event = new ThirdEvent("WEIXIN", false, loginMode == 3);
        EventBus.getDefault().post(event);
        finish();
    }

    @SuppressLint("CheckResult")
    private void requestUserInfo(String token, String openId, String unionId) {
        WXEntryActivity activity = this;
        // Only the token and openId are sent; the profile response comes back to
        // handleUserInfoResponse on the main thread.
        WxRetrofit.getInstance().createService(ThirdService.class).getWxUserInfo(token, openId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    activity.handleUserInfoResponse(openId, token, response);
                },
                e -> {
                    activity.onUserInfoFailure(e);
                });
    }

    private void handleUserInfoResponse(String openId, String token, ResponseBody response) throws Exception {
        String resp;
        try {
            resp = response.string();
            JSONObject jsonObject = new JSONObject(resp);
            // optString yields an empty string when a field is absent, so a profile without
            // nickname or avatar still succeeds.
            String nickname = jsonObject.optString("nickname");
            String headimgurl = jsonObject.optString("headimgurl");
            // The bind branch does not call finish itself, leaving the subscribers below to close
            // the activity when a matching event arrives.
            if (loginMode == 2) {
                BindHelper.bindWxWitdraw(openId, nickname);
            } else {
                ThirdEvent event = new ThirdEvent("WEIXIN", true, (loginMode == 3));
                event.setAccess_token(token);
                event.setOpenid(openId);
                event.setHeadimgurl(headimgurl);
                event.setNickname(nickname);
                EventBus.getDefault().post(event);
                finish();
            }
        } catch (Exception e) {
            Log.w("微信获取用户信息失败", e);
            ThirdEvent event = new ThirdEvent("WEIXIN", false, (loginMode == 3));
            EventBus.getDefault().post(event);
            finish();
        }
    }

    private void onUserInfoFailure(Throwable e) throws Exception {
        Log.w("微信获取用户信息失败", e);
        ThirdEvent event = new ThirdEvent("WEIXIN", false, (loginMode == 3));
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 100 delivers the event here ahead of lower-priority main-thread subscribers of the
     * same type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindInfo info) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindEvent info) {
        finish();
    }

    /**
     * Also fires for the ThirdEvents this class posts, which are each followed by their own finish
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleThirdEvent(ThirdEvent event) {
        finish();
    }
}
