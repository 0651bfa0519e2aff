/*
 * Shows a transparent confirmation screen with cancel and sure buttons, which the back key cannot
 * dismiss. Cancel opens the home page. Sure opens home only if it isn't already present, then
 * opens the flash login route, and either click closes this screen.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.personal.fastread.doudou.R;

/**
 * 闪验登录
 */
@Route(path = "/login/sso_")
public class SSOLoginActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar(true);
        setContentView(R.layout.activity_sso_login_layout);
        DisplayUtils.setOnClickListener(this, this, R.id.cancel, R.id.sure);
        // Clearing the root's color lets the window background, kept because
        // isNeedRemoveWindowBackground returns false, show through.
        findViewById(R.id.root).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onBeforeSetContentView() {
        if (isNeedRemoveWindowBackground())
            getWindow().setBackgroundDrawable(null);
    }

    @Override
    public String getSpecifyTag() {
        return "sso_login_page";
    }

    @Override
    public boolean isNeedRemoveWindowBackground() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Left empty so the back key does nothing, and the user must press cancel or sure.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initStatusbar() {
        try {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true); /*访问 软键盘*/
            mImmersionBar.init();
            // init runs a second time to turn on dark status bar text, but only on devices that
            // support it. Any exception is printed and the screen carries on.
            if (ImmersionBar.isSupportStatusBarDarkFont())
                mImmersionBar.statusBarDarkFont(true).init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.cancel) {
            ARouterUtils.toActivity("/home/page");
        } else if (id == R.id.sure) {
            // Home is started only when ActivityMgr has no page tagged home_page, and in that case
            // it is started before the login route.
            if (!ActivityMgr.getInstance().existPageByTag("home_page"))
                ARouterUtils.toActivity("/home/page");
            // Matches FlashLoginActivity's route, and the empty phone extra is what that screen
            // forwards if it falls back to phone login.
            ARouterUtils.toActivity("/personal/personal_login_in_flash", "phone", "");
        }
        // Runs for any click, so the screen closes after either button.
        this.finish();
    }
}
