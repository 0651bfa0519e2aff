/*
 * Shows the account management screen: the masked bound phone number, whether WeChat and Alipay
 * accounts are bound, and actions to change the phone, switch login or log out. onCreate reads the
 * phone from per-user preferences and starts loadBindInfo, whose result fills wechatInfo,
 * alipayInfo and their rows. infoLoaded blocks the bind rows until that request ends. EventBus
 * subscribers, registered in onCreate and removed in onDestroy, reload or patch this state when
 * bind, profile-edit or BindEvent events are posted. Logging out resets to the device identity and
 * posts a BindEvent that this page also handles.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ActivateService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResultBean;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName AccountManagementActivity
 * @Description 账号管理
 *
 */
@Route(path = "/personal/account_manage")
public final class AccountManagementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static holder for actionStart, so other screens open this page with
     * AccountManagementActivity.Companion.actionStart(activity).
     */
    public static final Companion Companion = new Companion();
    /**
     * null means unbound: set from type "2" entries, cleared by updateAlipayView on an empty name;
     * while non-null the Alipay row ignores clicks.
     */
    private BindInfo alipayInfo; //支付宝绑定的账号信息
    /**
     * Stays false until the bind-info request ends in success or error; until then both bind rows
     * only show a wait toast.
     */
    private boolean infoLoaded; //绑定信息的请求是否已结束
    /**
     * null means unbound: set from type "1" entries or a successful type "1" BindInfo event,
     * cleared by updateWechatView on an empty name.
     */
    private BindInfo wechatInfo; //微信绑定的账号信息
    /**
     * Bound phone number read from preferences; shown masked and passed to the security check
     * page.
     */
    private String mPhone = "";

    public final String getMPhone() {
        return this.mPhone;
    }

    public final void setMPhone(String phone) {
        this.mPhone = phone;
    }

    /**
     * Wires the five clickable rows to onClick, shows the stored phone, starts the bind-info
     * request and registers for EventBus events, which onDestroy undoes.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_management);
        setTitle("账号管理");
        ((RelativeLayout) findViewById(R.id.update_phone)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.apply_bind_account)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.wechat_bind_account)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.update_login_user)).setOnClickListener(this);
        ((TextView) findViewById(R.id.exit_login)).setOnClickListener(this);
        // The key is per user: user id 42 reads key user_bind_phone42 in the config store, and a
        // missing entry yields the empty default.
        Object preference = StorageUtils.getPreference(this, "config", "user_bind_phone" + UserUtils.getUserId(), "");
        this.mPhone = (String) preference;
        TextView textView = (TextView) findViewById(R.id.bind_phone);
        textView.setText(Utils.securityShowPhone(this.mPhone));
        loadBindInfo();
        EventBus.getDefault().register(this);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onClick(View view) {
        // Reports the click to the analytics tracker before handling it.
        Tracker.onClick(view);
        if (view != null) {
            int id = view.getId();
            // A bind row opens BindAccountActivity only after the info request ended and only when
            // that account is unbound; a bound account's row does nothing.
            if (id == R.id.apply_bind_account) {
                if (!this.infoLoaded) {
                    ToastUtil.showMessage("信息加载中，请稍后再试");
                    return;
                } else if (this.alipayInfo == null) {
                    BindAccountActivity.Companion.actionStart(this);
                    return;
                } else {
                    return;
                }
            } else if (id == R.id.exit_login) {
                // exitLogin runs only when the user confirms the dialog; cancelling just closes
                // it.
                CommonDialog.show(this, "确定要退出登录吗", new CustomDialog.Callback() {
                    @Override
                    public void onSure(Dialog dialog) {
                        exitLogin();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setSureText("退出");
                return;
            } else if (id == R.id.update_login_user) {
                ARouterUtils.toActivity("/personal/personal_login_in_flash", "phone", "");
                return;
            } else if (id == R.id.update_phone) {
                // The current phone goes to the security check page, which is started with request
                // code 100.
                HashMap hashMap = new HashMap();
                hashMap.put("phone", this.mPhone);
                ARouterUtils.toActivityForResult(this, "/personal/security_check", (Map<String, Object>) hashMap, 100);
                return;
            } else if (id == R.id.wechat_bind_account) {
                if (!this.infoLoaded) {
                    ToastUtil.showMessage("信息加载中，请稍后再试");
                    return;
                } else if (this.wechatInfo == null) {
                    BindAccountActivity.Companion.actionStart(this);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Logs the logout event with the current user id first, because the next steps replace that id
     * with the device id. It then clears the activation queue if that service is registered, sets
     * login state 0, switches user id and token to the device values, posts BindEvent code 1 and
     * closes the page.
     */
    private final void exitLogin() {
        AdPresenter.Companion.touTiaoEvent(R.string.tourists_mode_event, getString(R.string.TOU_TIAO_USER_ID), UserUtils.getUserId());
        ActivateService activateService = ARouter.getInstance().navigation(ActivateService.class);
        if (activateService != null) {
            activateService.clearQueue();
        }
        MMKVUserManager.getInstance().setLoginState(0);
        UserUtils.saveUserId(MMKVDefaultManager.getInstance().getDeviceUserId());
        UserUtils.setDDAuToken(MMKVDefaultManager.getInstance().getDeviceDDToken());
        // Both BindEvent subscribers in this page receive it too, so the phone row is re-read for
        // the new user id.
        BindEvent bindEvent = new BindEvent();
        bindEvent.code = 1;
        EventBus.getDefault().post(bindEvent);
        finish();
    }

    /**
     * Fetches all bound accounts. showLoading runs on subscribe, and dismissLoading runs on
     * whichever of onError or onComplete ends the stream.
     */
    private final void loadBindInfo() {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getAccountBindInfo().compose(asyncRequest()).subscribe(new Observer<BaseResult<List<BindInfo>>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                AccountManagementActivity.this.showLoading("");
            }

            @Override
            public void onNext(BaseResult<List<BindInfo>> result) {
                // Marked loaded before parsing, so the bind rows become usable even when the list
                // is empty.
                AccountManagementActivity.this.infoLoaded = true;
                BaseResultBean<List<BindInfo>> resultBean = result != null ? result.result : null;
                List<BindInfo> data = resultBean != null ? resultBean.data : null;
                int size = data != null ? data.size() : 0;
                // An empty or missing list resets both rows to unbound. A non-empty list updates
                // only the types it contains; for example, a list with just a type "1" entry
                // leaves the Alipay row as it was.
                if (size != 0) {
                    for (BindInfo info : data) {
                        String type = info.type;
                        if ("1".equals(type)) {
                            AccountManagementActivity.this.wechatInfo = info;
                            AccountManagementActivity.this.updateWechatView(info.nickname);
                        } else if ("2".equals(type)) {
                            AccountManagementActivity.this.alipayInfo = info;
                            AccountManagementActivity.this.updateAlipayView(info.nickname);
                        } else {
                            Log.i("test", "code error " + info.type);
                        }
                    }
                } else {
                    AccountManagementActivity.this.updateAlipayView(null);
                    AccountManagementActivity.this.updateWechatView(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors also mark the info as loaded so bind clicks are no longer blocked; if
                // nothing was loaded before, both rows then open the bind page.
                AccountManagementActivity.this.infoLoaded = true;
                AccountManagementActivity.this.dismissLoading();
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                AccountManagementActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Runs on the main thread ahead of lower-priority BindInfo subscribers. A failed bind only
     * shows a toast. A type "1" result becomes the WeChat info directly, type "2" reloads
     * everything from the server, and any other or null type is only logged. The hash comparisons
     * only narrow the match; equals decides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public final void handleBindEvent(BindInfo bindInfo) {
        if (!bindInfo.result) {
            ToastUtil.showMessage("绑定失败");
            return;
        }
        String type = bindInfo.type;
        if (type != null) {
            int hashCode = type.hashCode();
            if (hashCode != 49) {
                if (hashCode == 50 && type.equals("2")) {
                    loadBindInfo();
                    return;
                }
            } else if (type.equals("1")) {
                this.wechatInfo = bindInfo;
                updateWechatView(bindInfo.nickname);
                return;
            }
        }
        Log.i("test", "code error " + bindInfo.type);
    }

    /**
     * Any profile edit event refreshes the bind info from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEditInfo(UpdateInfoEvent updateInfoEvent) {
        loadBindInfo();
    }

    /**
     * An empty or null name shows the add icon and clears alipayInfo so the next click opens the
     * bind page; any other name shows the bound icon.
     */
    private final void updateAlipayView(String name) {
        TextView textView = (TextView) findViewById(R.id.bind_alipay_name);
        textView.setText(name);
        if (!TextUtils.isEmpty(name)) {
            ((ImageView) findViewById(R.id.alipay_bind_state)).setImageResource(R.mipmap.ic_has_bind);
            return;
        }
        this.alipayInfo = null;
        ((ImageView) findViewById(R.id.alipay_bind_state)).setImageResource(R.mipmap.ic_add_bind);
    }

    /**
     * Same rule as updateAlipayView, applied to the WeChat row and wechatInfo.
     */
    private final void updateWechatView(String name) {
        TextView textView = (TextView) findViewById(R.id.bind_wechat_name);
        textView.setText(name);
        if (!TextUtils.isEmpty(name)) {
            ((ImageView) findViewById(R.id.wechat_bind_state)).setImageResource(R.mipmap.ic_has_bind);
            return;
        }
        this.wechatInfo = null;
        ((ImageView) findViewById(R.id.wechat_bind_state)).setImageResource(R.mipmap.ic_add_bind);
    }

    /**
     * Closes this page when a BindEvent arrives while the stored login state is 200; other states
     * leave it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleLoginEvent(BindEvent bindEvent) {
        MMKVUserManager instance = MMKVUserManager.getInstance();
        if (instance.getLoginState() == 200) {
            finish();
        }
    }

    /**
     * Code 1 re-reads the phone under the current user id, which after a logout is the device user
     * id, so the row matches the new identity; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleBindEvent(BindEvent bindEvent) {
        if (bindEvent.code == 1) {
            Object preference = StorageUtils.getPreference(this, "config", "user_bind_phone" + UserUtils.getUserId(), "");
            this.mPhone = (String) preference;
            TextView textView = (TextView) findViewById(R.id.bind_phone);
            textView.setText(Utils.securityShowPhone(this.mPhone));
        }
    }

    /**
     * Unregisters to match the register in onCreate, so no events reach the destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Its private constructor leaves the static Companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        // 打开账号管理页面
        public final void actionStart(Activity activity) {
            activity.startActivity(new Intent(activity, AccountManagementActivity.class));
        }
    }
}
