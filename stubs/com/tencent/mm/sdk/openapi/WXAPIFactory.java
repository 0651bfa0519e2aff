// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory and its IWXAPI): answers sign-in and payment in WeChat's place, sending no request out.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

/**
 * sendReq answers as the WeChat app would: it starts the requesting app's own entry activity
 * (package + ".wxapi.WXEntryActivity" for sign-in, ".wxapi.WXPayEntryActivity" for payment) with
 * the response, which handleIntent then hands to the activity's IWXAPIEventHandler.
 * Sign-in answers an authorization code made for the request, or a cancel when a test set it.
 * Payment always answers user-cancelled (unpaid), unless a test's own call set it to paid.
 * isWXAppInstalled is true only when a package com.tencent.mm is installed on the device.
 */
public final class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String KEY_TYPE = "sdkstub.wx.type";
    private static final String KEY_ERR_CODE = "sdkstub.wx.errCode";
    private static final String KEY_ERR_STR = "sdkstub.wx.errStr";
    private static final String KEY_CODE = "sdkstub.wx.code";
    private static final String KEY_STATE = "sdkstub.wx.state";
    private static final String KEY_PREPAY_ID = "sdkstub.wx.prepayId";
    private static boolean userCancelsForTest;
    private static boolean paidForTest;

    private WXAPIFactory() {
    }

    /** For tests only: sign-ins are cancelled by the user while true. */
    public static void setUserCancelsForTest(boolean cancels) {
        userCancelsForTest = cancels;
    }

    /** For tests only: payments answer paid while true; otherwise they answer user-cancelled. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            String entry;
            int errCode;
            if (req instanceof SendAuth.Req) {
                entry = ".wxapi.WXEntryActivity";
                errCode = userCancelsForTest ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    intent.putExtra(KEY_CODE, UUID.randomUUID().toString().replace("-", ""));
                }
                intent.putExtra(KEY_STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                errCode = paidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                intent.putExtra(KEY_PREPAY_ID, ((PayReq) req).prepayId);
            } else {
                return false;
            }
            if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                intent.putExtra(KEY_ERR_STR, "用户取消");
            }
            String appPackage = context.getPackageName();
            intent.putExtra(KEY_TYPE, req.getType()).putExtra(KEY_ERR_CODE, errCode)
                    .setClassName(appPackage, appPackage + entry)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(KEY_TYPE, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(KEY_CODE);
                    auth.state = intent.getStringExtra(KEY_STATE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra(KEY_PREPAY_ID);
                    resp = pay;
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.errStr = intent.getStringExtra(KEY_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
