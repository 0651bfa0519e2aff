/*
 * Polls the server every 20 seconds while a user is logged in, to find out whether the current
 * login token is still the one the server holds. The singleton builds one check task and a daemon
 * timer in its constructor. start() schedules the check, and cancel() stops it and prepares a
 * fresh timer so start() can run again. When the server returns an empty or different token, the
 * check switches the app back to the device identity and posts a BindEvent. It then shows an
 * expiry toast or opens the single sign-on page.
 */
package com.renmelio.personal.fastread.doudou.module.login.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ActivateService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.module.login.bean.SSOLoginStatusBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description 单点登录检测管理器
 *
 */
public class SSOManager {

    //20s
    private static final int VALIDE_CHECK_MINS = 20000;

    private static final int MAX_MIN = 1;

    /**
     * Volatile so the double-checked locking in getInstance never hands a half-built instance to
     * another thread.
     */
    private static volatile SSOManager sManager;

    private PersonCenterService mCenterService;

    /**
     * Daemon timer, so pending checks don't keep the process alive; cancel() replaces it because a
     * cancelled Timer accepts no new tasks.
     */
    private Timer mTimer;
    /**
     * The check itself; start() never schedules it directly but wraps it in a fresh TimerTask each
     * time.
     */
    private TimerTask mTimerTask;

    /**
     * Blocks a second periodic check from being scheduled; only cancel() resets it.
     */
    private boolean mStart;

    /**
     * Builds the service, timer and check task but schedules nothing; checking begins only after
     * start().
     */
    private SSOManager() {
        mCenterService = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        mTimer = new Timer("sso", true);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Logged-out users cause no network call, but the timer keeps firing.
                if (!MMKVUserManager.getInstance().isUserLogin()) {
                    return;
                }
                // The request runs on the IO scheduler and the reply is handled on the main
                // thread, where it shows toasts and opens pages.
                mCenterService.changeSSOLogin()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<SSOLoginStatusBean>() {
                            @SuppressLint("ApplySharedPref")
                            @Override
                            public void onResponse(BaseResult<SSOLoginStatusBean> result, SSOLoginStatusBean bean, Disposable disposable) {
                                // Login is checked again because the user may have logged out
                                // while the request was in flight.
                                if (!MMKVUserManager.getInstance().isUserLogin()) {
                                    return;
                                }
                                // Read before the state reset below, so both token comparisons use
                                // the token of the session being checked.
                                String loginToken = MMKVUserManager.getInstance().getLoginToken();
                                // Only a status code of 0 leads to any action; other codes and
                                // errors leave the session as it is.
                                if (result != null && result.result.status.code == 0) {
                                    // Example: local token "abc" with server token "abc" does
                                    // nothing; a server token that is empty or "xyz" logs the user
                                    // out here, and the branch below then picks the toast or the
                                    // page.
                                    if (TextUtils.isEmpty(bean.token) || !TextUtils.equals(bean.token, loginToken)) {
                                        // The outgoing user's id and token are kept as offline
                                        // values before the device ones replace them.
                                        MMKVDefaultManager.getInstance().setOfflineUserId(UserUtils.getUserId());
                                        MMKVDefaultManager.getInstance().setOfflineDDAuToken(UserUtils.getDDAuToken());
                                        if(ARouter.getInstance().navigation(ActivateService.class) != null){
                                            ARouter.getInstance().navigation(ActivateService.class).clearQueue();
                                        }

                                        // Same reset sequence as the account page's logout, ending
                                        // with BindEvent code 1 so subscribers refresh.
                                        MMKVUserManager.getInstance().setLoginState(0);
                                        UserUtils.saveUserId(MMKVDefaultManager.getInstance().getDeviceUserId());
                                        UserUtils.setDDAuToken(MMKVDefaultManager.getInstance().getDeviceDDToken());
                                        BindEvent event = new BindEvent();
                                        event.code = 1;
                                        EventBus.getDefault().post(event);
                                    }

                                    if (TextUtils.isEmpty(bean.token)) {
                                        //token为空，登录已失效
                                        Log.d("SSOManager","token过期，请重新登录");
                                        ToastUtil.showStaticMessage("登录已失效，请重新登录！");
                                    } else if (!TextUtils.equals(bean.token, loginToken)) {
                                        //token不一致，跳转单点登录页面
                                        if(ActivityMgr.getInstance().existPageByTag("sso_login_page")) {
                                            // Skips navigation when a page tagged sso_login_page
                                            // is already open; otherwise each 20-second check
                                            // would open another one.
                                            return;
                                        }
                                        ARouterUtils.toActivity("/login/sso_");
                                    }
                                }
                            }

                            @Override
                            public void onError(int type, String msg) {
                                super.onError(type, msg);
                            }
                        });
            }
        };
    }

    /**
     * The outer null test avoids locking once the instance exists; the inner test stops two
     * threads that both passed it from each constructing one.
     */
    public static SSOManager getInstance(){
        if (sManager == null) {
            synchronized (SSOManager.class){
                if (sManager == null) {
                    sManager = new SSOManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Schedules the check with a 1.2 s first delay and a 20 s period; repeated calls do nothing
     * until cancel().
     */
    public void start(){
        if (mStart) {
            return;
        }
        // Each start schedules a new wrapper because Timer rejects a TimerTask that was already
        // scheduled or cancelled, while calling run() on the original still works.
        final TimerTask check = mTimerTask;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                check.run();
            }
        }, 1200, VALIDE_CHECK_MINS);
        mStart = true;
    }

    /**
     * Timer.cancel discards the scheduled wrapper; the timer is then replaced so a later start()
     * can schedule again.
     */
    public void cancel() {
        mTimerTask.cancel();
        mTimer.cancel();
        mTimer = new Timer("sso", true);
        mStart = false;
    }

}
