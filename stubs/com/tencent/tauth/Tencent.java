// Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent): login hands back an authorization made for the request, in QQ's place, sending no request out.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * login answers on the main thread through the listener it is given: a JSON object with openid
 * (the same for this app id and package), a new access_token and expires_in, or onCancel when a
 * test set it. No result comes back through onActivityResult.
 */
public class Tencent {
    private static final String EXPIRES_IN_SECONDS = "7776000";
    private static boolean userCancelsForTest;
    private final QQToken token;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.token = new QQToken(appId);
        this.context = context;
    }

    /** For tests only: logins are cancelled by the user while true. */
    public static void setUserCancelsForTest(boolean cancels) {
        userCancelsForTest = cancels;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final boolean cancelled = userCancelsForTest;
        final JSONObject result = new JSONObject();
        try {
            String openId = UUID.nameUUIDFromBytes((token.getAppId() + "/" + context.getPackageName()).getBytes())
                    .toString().replace("-", "").toUpperCase();
            result.put("openid", openId);
            result.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            result.put("expires_in", EXPIRES_IN_SECONDS);
            result.put("scope", scope);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled) {
                listener.onCancel();
            } else {
                listener.onComplete(result);
            }
        });
    }

    /** Nothing of the stand-in's comes back through an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }
}
