/*
 * Drives the login screens through the routes PersonalScreens opens, then checks the stored user
 * state and what the screens show. Each test starts as the guest id saved in guest(), and the
 * TestServer rule supplies the server that issues SMS codes, which the tests read back through
 * server.server(). The phone-login tests share phoneLoginWithCode, which accepts the protocol,
 * requests a code, types it and taps login, and then waits for the screen to finish or for a toast
 * or dialog. The third-party tests hand each screen the app starts to next(), and installApp makes
 * the QQ and WeChat clients appear installed.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity;

import static com.renmelio.personal.fastread.doudou.PersonalScreens.next;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.personalTab;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.QQLogin;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.SinaLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkstub.CarrierLogin;
import server.TestServer;

/** Phone, one-tap, WeChat, QQ and Weibo login against the stub server, from the screens the routes open. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The guest id every test starts as. In the switch tests the account is first bound while this
     * id is current, so agreeing to switch must bring the stored id back to it.
     */
    private static final String GUEST = "8101";
    /**
     * Sent as the route's phone extra. The personal tab later shows it as 138****8000, keeping the
     * first three and last four of its eleven digits.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public TestServer server = new TestServer();

    /**
     * Runs before each test so every test begins with GUEST stored, whatever id a previous test
     * saved.
     */
    @Before
    public void guest() {
        UserUtils.saveUserId(GUEST);
    }

    /**
     * A null code means the one the server issued for PHONE, and any other string is typed as it
     * is. It returns right after tapping login, so each caller waits for the outcome it expects.
     */
    private Activity phoneLoginWithCode(String code) throws Exception {
        Activity login = route("/personal/personal_login_in_phone", "phone", PHONE);
        // Clicks only when the tag is not TRUE, so a later call in the same test does not click
        // the icon again.
        if (!Boolean.TRUE.equals(login.findViewById(R.id.icon_protocol).getTag())) { // accepted once, it stays
            login.findViewById(R.id.icon_protocol).performClick();
        }
        login.findViewById(R.id.get_code).performClick();
        // The code field is filled only once the server records a code for PHONE.
        waitFor(() -> server.server().smsCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.code)).setText(code == null ? server.server().smsCode(PHONE) : code);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /**
     * Only packageName is set on the PackageInfo. That is enough for the shadow package manager to
     * report the package as installed.
     */
    private static void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void phoneLoginWithIssuedCodeShowsTheUserInThePersonalCentre() throws Exception {
        Activity login = phoneLoginWithCode(null);
        // The login screen finishing marks success. The tab is built only afterwards, so it loads
        // the logged-in user.
        waitFor(login::isFinishing);
        assertTrue(UserUtils.isLogin());
        Fragment tab = personalTab();
        waitFor(() -> "138****8000".equals(((TextView) tab.getView().findViewById(R.id.person_phone)).getText().toString()));
    }

    /** A second device user logging in with the first one's phone is switched to it after agreeing, with the same code. */
    @Test
    public void phoneLoginOfABoundPhoneSwitchesToItsUser() throws Exception {
        // The first login binds PHONE while GUEST is current. Saving 8102 afterwards makes the
        // second login come from a different user, which brings up a confirmation dialog.
        waitFor(phoneLoginWithCode(null)::isFinishing);
        UserUtils.saveUserId("8102");
        Activity again = phoneLoginWithCode(null);
        // The dialog is matched by having a sure button, not merely by being the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(again::isFinishing);
        // Agreeing must switch the stored id to GUEST, the user the phone was bound to.
        assertEquals(GUEST, UserUtils.getUserId());
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndStays() throws Exception {
        // A code the server never issued. The screen must show the server's error text in a toast,
        // stay open and store no login.
        Activity login = phoneLoginWithCode("000000x");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void emptyPhoneCannotAskForCodeOrLogIn() throws Exception {
        // Opened without the phone extra, so the phone field is empty. A filled code alone must
        // not enable either button.
        Activity login = route("/personal/personal_login_in_phone");
        ((EditText) login.findViewById(R.id.code)).setText("123456");
        assertFalse(login.findViewById(R.id.get_code).isEnabled());
        assertFalse(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void oneTapLoginLogsInWithTheCarriersPhone() throws Exception {
        // Nothing is tapped here. The one-tap screen finishes by itself, and the login must land
        // on GUEST.
        Activity flash = route("/personal/personal_login_in_flash");
        waitFor(flash::isFinishing);
        assertTrue(UserUtils.isLogin());
        assertEquals(GUEST, UserUtils.getUserId());
    }

    /** The class names of the screens the app has started since the last call. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns. The loop therefore drains the
        // queue, and a later call sees only intents started after this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** A carrier answer of "cancelled" just closes; from the tenth attempt of the day, phone login opens at once. */
    @Test
    public void oneTapFallsBackByTheCarriersAnswerAndTodaysAttempts() throws Exception {
        // The carrier switch is reset in finally, so a failed assertion does not leave later tests
        // cancelling.
        CarrierLogin.setUserCancelsForTest(true);
        try {
            Activity cancelled = route("/personal/personal_login_in_flash");
            waitFor(cancelled::isFinishing);
            // started() runs after the cancelled screen has finished, so it covers every screen
            // that screen opened.
            assertFalse(started().contains(LoginActivity.class.getName()));
        } finally {
            CarrierLogin.setUserCancelsForTest(false);
        }
        // Setting today's count to 10 makes the next one-tap route open phone login. route() shows
        // the one-tap screen itself, and started() then collects what that screen opened.
        MMKVUserManager.getInstance().setTodayShanyanTimes(10);
        route("/personal/personal_login_in_flash");
        assertTrue(started().contains(LoginActivity.class.getName()));
        // Reaching the phone login screen does not log in, so isLogin stays false.
        assertFalse(UserUtils.isLogin());
    }

    /** A second device user logging in with the WeChat account bound to the first is switched to it after agreeing. */
    @Test
    public void weChatLoginOfABoundAccountSwitchesToItsUser() throws Exception {
        // The WeChat package stays installed for the second login in this test.
        installApp("com.tencent.mm");
        Activity login = route("/personal/personal_login_in_phone");
        // The protocol is accepted only here. The second login screen relies on it staying
        // accepted and does not click the icon.
        login.findViewById(R.id.icon_protocol).performClick();
        login.findViewById(R.id.weixin_login).performClick();
        // next() shows the screen that the WeChat tap starts, and that screen's answer completes
        // the login.
        next();
        waitFor(login::isFinishing);
        assertTrue(UserUtils.isLogin());

        UserUtils.saveUserId("8102");
        Thread.sleep(500); // WxLogin drops a second start within 500 ms of the first
        Activity again = route("/personal/personal_login_in_phone");
        again.findViewById(R.id.weixin_login).performClick();
        next();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(again::isFinishing);
        assertEquals(GUEST, UserUtils.getUserId());
    }

    @Test
    public void qqLoginEndsLoggedIn() throws Exception {
        installApp("com.tencent.mobileqq");
        // QQLogin is started from a bare Activity. The screen it opens is shown by next() and must
        // finish once the login is done.
        QQLogin.login(Robolectric.setupActivity(Activity.class));
        Activity qq = next();
        waitFor(qq::isFinishing);
        assertTrue(UserUtils.isLogin());
        assertEquals(GUEST, UserUtils.getUserId());
    }

    @Test
    public void weiboLoginEndsLoggedIn() throws Exception {
        // No package is installed for Weibo, unlike QQ and WeChat.
        SinaLogin.login(Robolectric.setupActivity(Activity.class));
        Activity weibo = next();
        waitFor(weibo::isFinishing);
        assertTrue(UserUtils.isLogin());
        // Only a non-empty user id is required here, not a particular one.
        assertNotEquals("", UserUtils.getUserId());
    }

    @Test
    public void aFailedWeiboProfileRequestClosesTheWeiboScreen() throws Exception {
        // With the stub server stopped, the Weibo profile request fails. The Weibo screen must
        // still finish, and no login is stored.
        server.server().stop();
        SinaLogin.login(Robolectric.setupActivity(Activity.class));
        Activity weibo = next();
        waitFor(weibo::isFinishing);
        assertFalse(UserUtils.isLogin());
    }
}
