// Stand-in for the QQ Connect SDK's user info request (com.tencent.connect.UserInfo): answers the profile made from the session, in QQ's place.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** A valid session gets nickname (from the open id) and empty figure URLs; any other an error. */
    public void getUserInfo(final IUiListener listener) {
        final boolean valid = token.isSessionValid();
        final JSONObject info = new JSONObject();
        try {
            if (valid) {
                String openId = token.getOpenId();
                info.put("ret", 0);
                info.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
                info.put("figureurl_qq_2", "");
                info.put("figureurl_2", "");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                listener.onComplete(info);
            } else {
                listener.onError(new UiError(100030, "session invalid"));
            }
        });
    }
}
