/*
 * Starts WeChat authorization for login, for binding, or for binding a withdrawal account. Each
 * static entry point debounces the call, sets a static mode on WXEntryActivity and creates an
 * instance. That instance registers with EventBus, shows a loading dialog and sends an auth
 * request to the WeChat app. It stays registered until a ThirdEvent, BindEvent or BindInfo
 * arrives, or until it finds WeChat missing; each path dismisses the dialog and unregisters.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.event.ThirdEvent;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.fun.novel.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.ThreadMode;

public class WxLogin {
    /**
     * Shared by all three entry points, so a second tap within 500 ms of any accepted one is
     * ignored.
     */
    private static long sClickTime;

    public static void login(Context context) {
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();
        // The mode is stored in a static on WXEntryActivity before the request is sent; the other
        // entry points write 2 and 4.
        WXEntryActivity.loginMode = 3;
        new WxLogin(context).startLogin();
    }

    public static void bindWithdraw(Context context) {
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();
        WXEntryActivity.loginMode = 2;
        new WxLogin(context).startLogin();
    }

    public static void bind(Context context) {
        if (System.currentTimeMillis() - sClickTime < 500) {
            return;
        }
        sClickTime = System.currentTimeMillis();
        WXEntryActivity.loginMode = 4;
        new WxLogin(context).startLogin();
    }

    private Context mContext;
    LoadingDialog mLoadingDialog;

    public WxLogin(Context context) {
        mContext = context;
        // Registering in the constructor keeps the instance reachable through EventBus after the
        // static caller drops it, until a handler unregisters it.
        EventBus.getDefault().register(this);
    }

    private void startLogin() {
        mLoadingDialog = new LoadingDialog(mContext, "正在加载中");
        mLoadingDialog.show();
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WXEntryActivity.getWxAppId(mContext));
        api.registerApp(WXEntryActivity.getWxAppId(mContext));
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The package name goes in as the OAuth state value, which is echoed back with the
            // auth response.
            req.state = mContext.getPackageName();
            api.sendReq(req);
        } else {
            // No request was sent, so the dialog and the EventBus registration are released here
            // rather than in an event handler.
            mLoadingDialog.dismiss();
            EventBus.getDefault().unregister(this);
            ToastUtil.showMessage(mContext, "请安装微信客户端");
        }
    }

    /**
     * All three handlers do the same cleanup; priority 100 runs them before lower-priority
     * subscribers to the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleThirdEvent(ThirdEvent event) {
        mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindEvent event) {
        mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindInfo event) {
        mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
