/*
 * Runs Alipay account authorization and reports the outcome through EventBus. bindAliPayUser
 * schedules the work on an RxJava io worker. There, auth builds the auth info string from PID,
 * appId and the target id, appends the caller's sign, and calls AuthTask.authV2 with the Activity.
 * doBindAlipayUser turns the resulting AuthResult into a BindInfo of type "2", marked successful
 * only for status 9000 with result code 200. That BindInfo is then posted as an event.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.personal.fastread.doudou.R;

import java.util.Map;
import java.util.Set;

public final class AlipayLogin {

    private final Activity activity;

    private String appId;

    /**
     * Partner id, passed first to buildAuthInfoMap and fixed at construction.
     */
    private final String PID;

    public AlipayLogin(Activity activity) {
        this.activity = activity;
        // The app id is read once from the Activity's string resources.
        appId = activity.getString(R.string.alipay_app_id_withdraw);
        PID = "YOUR_ALIPAY_PID";
    }

    /**
     * 登陆鉴权
     */
    private BindInfo doBindAlipayUser(String sign, String target_id) {
        // Starts as a failure; only the success branch below sets result to true and fills in the
        // auth code and open id.
        BindInfo bindInfo = new BindInfo(false);
        bindInfo.type = "2";
        AuthResult authResult = auth(sign,target_id);
        String resultStatus = authResult.getResultStatus();

        // 判断resultStatus 为“9000”且result_code
        // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
            bindInfo.result = true;
            bindInfo.authorization_id = authResult.getAuthCode();
            bindInfo.type_user_id = authResult.getAlipayOpenId();
        } else {
            // 其他状态值则为授权失败
            Log.i("test", "authCode == null");
        }
        return bindInfo;
    }

    public void bindAliPayUser(String sign, String targetId) {
        // AuthTask.authV2 blocks until the user finishes, so it must stay off the main thread. The
        // result goes to EventBus and is never returned to the caller.
        Schedulers.io().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                BindInfo bindInfo = doBindAlipayUser(sign,targetId);
                EventBus.getDefault().post(bindInfo);
            }
        });
    }

    private AuthResult auth(String sign, String target_id) {
        Map<String, String> map = OrderInfoUtil2_0.buildAuthInfoMap(PID, appId, target_id, true);
        String info = OrderInfoUtil2_0.buildOrderParam(map);
        // The sign is appended unchanged after "&", so it joins the query string exactly as the
        // caller passed it.
        info += "&" + sign;
        AuthTask authTask = new AuthTask(activity);
        Map<String, String> result = authTask.authV2(info, false);
        Set<String> keys = result.keySet();
        if (keys != null) {
            // Each key of the raw result map is logged before it is wrapped in AuthResult.
            for (String key : keys) {
                Log.i("test", key);
            }
        }
        AuthResult authResult = new AuthResult(result, true);
        String resultStatus = authResult.getResultStatus();
        return authResult;
    }
}
