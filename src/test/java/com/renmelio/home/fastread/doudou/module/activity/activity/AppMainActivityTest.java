/*
 * Runs the home activity under Robolectric with the TestServer rule and three runtime permissions
 * granted before each test. The tests drive it by clicking tab buttons, dispatching back-key
 * presses and moving the controller through lifecycle steps, then read the fragments, toasts and
 * dialogs left behind. The test instance itself subscribes on the default EventBus for the
 * back-to-top event. Some tests first register a device id through ConfigService, so that
 * server-driven dialogs such as the new-user envelope and the hot-start splash can appear.
 */
package com.renmelio.home.fastread.doudou.module.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.bdtracker.RedEnvelopeDialog;
import com.renmelio.common.fastread.doudou.common.business.ad.dialog.AdHotSplashDialog;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;

import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.business.event.TopPositionEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.home.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.activity.FlashLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Screen;
import server.TestServer;

/**
 * The home screen: its tabs and back-to-top, the permission check and version check it starts
 * with, and its back key (a toast first, then exit, asking first while not logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {
    @Rule
    public TestServer server = new TestServer();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns the tag of the first fragment in the main container that is not hidden, or null if
     * every one is hidden; tabs are told apart by this tag, which the tests compare with the tab's
     * title string.
     */
    private static String shownTab(AppMainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_fragment && !fragment.isHidden()) {
                return fragment.getTag();
            }
        }
        return null;
    }

    /**
     * Filled by onTop only while this instance is registered on the EventBus, which happens only
     * in the tab test.
     */
    private final List<TopPositionEvent> toTop = new ArrayList<>();

    /**
     * EventBus finds this handler by its annotation and parameter type when the test instance is
     * registered.
     */
    @Subscribe
    public void onTop(TopPositionEvent event) {
        toTop.add(event);
    }

    @Test
    public void tabsShowTheirPagesAndTheHomeTabInTopModeScrollsBackToTop() {
        // A tab_index of "1" opens the shelf tab first, as the next assertion checks.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class,
                new Intent(app, AppMainActivity.class).putExtra("tab_index", "1")).setup().get();
        assertEquals(main.getString(R.string.shelf), shownTab(main));
        main.findViewById(R.id.rb_person_parent).performClick();
        assertEquals(main.getString(R.string.person), shownTab(main));
        main.findViewById(R.id.rb_book_city).performClick();
        assertEquals(main.getString(R.string.book_city), shownTab(main));

        TextView homeTitle = main.findViewById(R.id.book_city_title);
        // Top mode changes the home tab's title; clicking the home tab while in this mode must
        // post one TopPositionEvent and keep tab 0 selected.
        main.setTabStyle(true);
        assertEquals("顶部", homeTitle.getText().toString());
        // Registered only around this click, so exactly one event is counted.
        EventBus.getDefault().register(this);
        main.findViewById(R.id.rb_book_city).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, toTop.size());
        assertEquals(0, main.getCurTabKey());
        // Leaving the home tab must turn the title back.
        main.findViewById(R.id.rb_shelf).performClick();
        assertEquals("首页", homeTitle.getText().toString());
    }

    @Test
    public void aMissingPermissionSendsTheUserToTheAppSettings() {
        // With location denied, the dialog's sure button must open the app's details settings page
        // for a result, with package: plus the package name as data.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void theVersionCheckWithNothingNewLeadsOnToTheNewUserEnvelope() throws Exception {
        // The device id is registered and awaited first; with nothing new from the version check,
        // the next dialog expected is RedEnvelopeDialog.
        ARouter.getInstance().navigation(ConfigService.class).registerIdByDevice();
        waitFor(() -> !UserUtils.getUserId().isEmpty());
        Robolectric.buildActivity(AppMainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedEnvelopeDialog);
    }

    /**
     * Dispatches a down event and then an up event for one complete back press.
     */
    private static void back(AppMainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackAsksAGuestToLogInBeforeExiting() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The first press only shows a toast naming the app; the activity stays open.
        back(main);
        assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // With no login state set, the second press shows a CommonDialog asking the user to log
        // in; confirming starts FlashLoginActivity and the screen stays open.
        back(main);
        CommonDialog ask = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && ask.getContent().getText().toString().startsWith("您的账号还未登录"));
        assertFalse(main.isFinishing());
        ask.findViewById(R.id.sure).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(main.isFinishing());

        // Two more presses bring the dialog back, and its cancel button must finish the screen.
        back(main);
        back(main);
        ((CommonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondBackExitsAtOnceWhenLoggedIn() {
        // With login state set to 200, the second press must finish the screen at once, and no
        // CommonDialog may appear.
        MMKVUserManager.getInstance().setLoginState(200);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonDialog);
    }

    /** The 我的 tab's point shows while today is not signed, and goes once it is and nothing else asks. */
    @Test
    public void thePersonTabsRedPointShowsUntilTodayIsSigned() throws Exception {
        UserUtils.saveUserId("8202");
        // Giving this user a phone number on the server lets the person page show a number
        // starting with 139, which is used below to wait until the page has loaded.
        server.server().setPhone("8202", "13900139000");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class,
                new Intent(app, AppMainActivity.class).putExtra("tab_index", "1")).setup().get();
        View point = main.findViewById(R.id.person_red_point);
        // Awaited while today is still unsigned.
        waitFor(() -> point.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.rb_person_parent).performClick();
        TextView sign = main.findViewById(R.id.sign_btn);
        waitFor(() -> sign.isEnabled() && ((TextView) main.findViewById(R.id.person_phone)).getText().toString().startsWith("139"));
        // Signing must change the button text and then hide the point.
        sign.performClick();
        waitFor(() -> "今日已签到".equals(sign.getText().toString()));
        waitFor(() -> point.getVisibility() == View.GONE);
    }

    /** Back after leaving with the home key, the screen shows the hot-start splash ad once; it closes when the ad ends. */
    @Test
    public void comingBackAfterTheHomeKeyShowsTheHotSplashOnce() throws Exception {
        ARouter.getInstance().navigation(ConfigService.class).registerIdByDevice();
        ActivityController<AppMainActivity> home = Robolectric.buildActivity(AppMainActivity.class).setup();
        // Waits for both the envelope dialog and an ad config for "2" before leaving, so that an
        // ad is configured when the screen returns.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedEnvelopeDialog && ADConfigs.showAD("2") != null);
        home.pause().stop();
        // The close-system-dialogs broadcast with reason homekey marks this stop as a home-key
        // exit; Screen.settle runs before the resume.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Screen.settle();
        home.restart().start().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdHotSplashDialog
                && Screen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "推荐 887000002") != null);
        // Kept so that the next return can be compared with it.
        Dialog splash = ShadowDialog.getLatestDialog();
        waitFor(() -> !splash.isShowing());

        // A second return must show no new dialog, so the latest dialog is still this same splash.
        home.pause().stop().restart().start().resume();
        assertSame(splash, ShadowDialog.getLatestDialog());
    }
}
