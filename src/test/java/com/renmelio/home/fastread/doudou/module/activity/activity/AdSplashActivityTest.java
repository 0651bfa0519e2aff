package com.renmelio.home.fastread.doudou.module.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.bdtracker.PermissionAlertDialog;
import com.renmelio.common.fastread.doudou.base.baseui.CommonH5Activity;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.home.fastread.doudou.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.TestServer;

/**
 * The launcher's splash screen: the consent dialog, the guest account it registers, and where it
 * goes next (the home screen, or the link a jump_url names).
 */
@RunWith(RobolectricTestRunner.class)
public class AdSplashActivityTest {
    @Rule
    public TestServer server = new TestServer();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test, so every launch starts with these three permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Starts the splash from the launcher intent with the given data attached; setup runs create
     * through resume, so on return the consent dialog, if any, is already showing.
     */
    private AdSplashActivity launch(Uri data) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(data);
        return Robolectric.buildActivity(AdSplashActivity.class, intent).setup().get();
    }

    /**
     * Fails unless the latest dialog is a PermissionAlertDialog that is showing, and returns it so
     * a button can be clicked.
     */
    private Dialog consent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionAlertDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchWithConsentRegistersAGuestAndOpensHomeOnItsFirstTab() throws Exception {
        launch(null);
        consent().findViewById(R.id.agree).performClick();

        // peek leaves the intent queued so the next line can take it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), home.getComponent().getClassName());
        String guest = UserUtils.getUserId();
        // Expects the server to hold a coin count for the id now saved on the device.
        assertTrue(server.server().coins(guest) >= 0);
        // Consent is kept; the server names no landing page for this first launch.
        SharedPreferences launchConfig = app.getSharedPreferences("launch_config", 0);
        waitFor(() -> launchConfig.getBoolean("privicy_choice", false) && launchConfig.getBoolean("isFirstBindDevice", false));
        // The launch configuration arrives with the start: the make-money timing and the error-log switch.
        waitFor(() -> "5#1".equals(MMKVDefaultManager.getInstance().getServerReadTime())
                && MMKVDefaultManager.getInstance().isHttpLogSwitch());

        // Home built from the recorded intent must show tab key 0, with the visible fragment
        // tagged by the book_city string.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, home).setup().get();
        assertEquals(0, main.getCurTabKey());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertEquals(main.getString(R.string.book_city), shown.getTag());
        assertTrue(shown.isVisible());
    }

    @Test
    public void refusedConsentClosesTheAppWithoutAnAccount() throws Exception {
        AdSplashActivity splash = launch(null);
        consent().findViewById(R.id.disagree).performClick();
        // Advancing the main looper by 3 seconds lets any delayed close run before the finishing
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(splash.isFinishing());
        assertEquals("", UserUtils.getUserId());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void jumpUrlOpensItsLinkWithTheOtherParametersInsteadOfHome() throws Exception {
        // jump_url is encoded so that its own ? and = stay inside one parameter; from=push is a
        // sibling parameter that must be appended to the decoded link as &from=push.
        AdSplashActivity splash = launch(Uri.parse("client://renmelio/splash?jump_url="
                + Uri.encode("http://127.0.0.1:8730/page?id=1") + "&from=push"));
        consent().findViewById(R.id.agree).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8730/page?id=1&from=push", link.getStringExtra("url"));
        // Drains every remaining started intent and requires that none of them is home.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        }
        assertTrue(splash.isFinishing());
        assertFalse(UserUtils.getUserId().isEmpty());
    }

    @Test
    public void aLaterLaunchOpensItsLinkOnce() throws Exception {
        // No consent button is clicked in this test, so the link must open once the device id is
        // saved and the splash launches.
        ARouter.getInstance().navigation(ConfigService.class).registerIdByDevice();
        waitFor(() -> !UserUtils.getUserId().isEmpty());
        launch(Uri.parse("client://renmelio/splash?jump_url=" + Uri.encode("http://127.0.0.1:8730/page")));

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(CommonH5Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Ten more seconds of main-looper time must start nothing else, so the link opens only
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
