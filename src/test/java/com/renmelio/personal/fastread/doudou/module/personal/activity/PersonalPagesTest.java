/*
 * Covers the settings, account, feedback, FAQ, cash record, sign-in rule and about pages. Each is
 * opened by its route, or by a row on the personal tab followed by next() to show the screen it
 * starts. Every test starts as USER, and the tests that need a logged-in state set it themselves.
 * confirmDialog handles the confirmations. The checks read the stub server's records and the texts
 * found in views through Screen's helpers.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static com.renmelio.personal.fastread.doudou.PersonalScreens.next;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.personalTab;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.letRequestsFinish;
import static server.Screen.texts;
import static server.Screen.withText;
import static server.Screen.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.TestServer;

/** Settings, feedback and cash records, opened from the personal tab or their routes, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {
    private static final String USER = "8301";

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void signIn() {
        UserUtils.saveUserId(USER);
    }

    /**
     * Waits for a dialog that has a sure button rather than for any latest dialog, then taps that
     * button.
     */
    private static void confirmDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    @Test
    public void clearingTheCacheEmptiesTheChapterFiles() throws Exception {
        // mkdirs creates the chapter directory if it is missing, so the 4096-byte chapter file can
        // be written and there is something to clear.
        File chapters = new File(CacheManager.getInstance().getPathDataTxt());
        chapters.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(chapters, "1001_1.txt"))) {
            out.write(new byte[4096]);
        }
        Activity settings = route("/personal/settings");
        settings.findViewById(R.id.clear_cache).performClick();
        confirmDialog();
        // list() returns null when the directory no longer exists, so both a removed directory and
        // an empty one pass.
        String[] left = chapters.list();
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void loggingOutReturnsToANewGuest() throws Exception {
        MMKVUserManager.getInstance().setLoginState(200);
        // The visitor id is emptied so logging out cannot reuse a stored visitor. The new id only
        // has to differ from USER.
        MMKVDefaultManager.getInstance().setVisitorUserId("");
        Activity settings = route("/personal/settings");
        settings.findViewById(R.id.switch_account).performClick();
        confirmDialog();
        waitFor(settings::isFinishing);
        assertNotEquals(USER, UserUtils.getUserId());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void accountLogoutReturnsToTheDevicesGuest() throws Exception {
        // A device user id is stored so the account logout has a known guest to return to, and the
        // assertions check for it.
        MMKVDefaultManager.getInstance().setDeviceUserId("8300");
        MMKVUserManager.getInstance().setLoginState(200);
        Activity account = route("/personal/account_manage");
        account.findViewById(R.id.exit_login).performClick();
        confirmDialog();
        assertEquals("8300", UserUtils.getUserId());
        assertFalse(UserUtils.isLogin());
    }

    /** The picture goes to OSS first. A phone of ordinary height, so that the list below the form has room. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sentFeedbackIsListedWithTheServersReply() throws Exception {
        Fragment tab = personalTab();
        tab.getView().findViewById(R.id.row_help).performClick();
        Activity feedback = next();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // ImageIO writes an 8 by 8 RGB PNG, so the picked picture is a real image file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        feedback.findViewById(R.id.feedback_image).performClick();
        // The picker intent that the image tap started is answered with RESULT_OK and the file's
        // URI, as the picker's result.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Text is typed and sent only after the upload has shown up as one OSS object on the
        // server.
        waitFor(() -> server.server().ossObjects().size() == 1);
        letRequestsFinish();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("第三章有错字");
        feedback.findViewById(R.id.submit_feedback).performClick();
        waitFor(() -> texts(feedback.findViewById(R.id.feedback_list)).contains("第三章有错字"));
        // The feedback's stored image must be the uploaded object, so the submit carries the
        // upload's result.
        assertEquals(server.server().ossObjects().get(0), server.server().feedbackImage(USER));

        // After the server replies, the help row is opened again, because the reply is expected in
        // the newly opened page's list.
        server.server().replyFeedback(USER, "已修正，谢谢");
        tab.getView().findViewById(R.id.row_help).performClick();
        Activity again = next();
        waitFor(() -> texts(again.findViewById(R.id.feedback_list)).contains("回复：已修正，谢谢"));
    }

    @Test
    public void cashRecordsListTheServersRecords() throws Exception {
        IMakeMoneyService money = ARouter.getInstance().navigation(IMakeMoneyService.class);
        money.uploadTask("read_a_round");
        // Each read_a_round upload must raise the server's cash by 5, here to 5 and then 10. The
        // second upload is sent only after the first is counted.
        waitFor(() -> server.server().cash(USER) == 5);
        money.uploadTask("read_a_round");
        waitFor(() -> server.server().cash(USER) == 10);
        Activity records = route("/personal/cash_record");
        // One record per upload is expected, so the item text must appear exactly twice.
        waitFor(() -> texts(records.findViewById(R.id.recyler_view)).stream().filter("阅读一轮"::equals).count() == 2);
    }

    @Test
    public void signInRulesShowTheServersText() throws Exception {
        ARouter.getInstance().navigation(ConfigService.class).initConfig();
        // The config is loaded and the stored rule awaited first, so the rules page opened later
        // has the server's text.
        waitFor(() -> !MMKVDefaultManager.getInstance().getSignInRule().isEmpty());
        Fragment tab = personalTab();
        tab.getView().findViewById(R.id.sign_rule).performClick();
        Activity rules = next();
        assertTrue(texts(rules.getWindow().getDecorView()).contains("每日签到领金币，连续签满7天可领现金红包"));
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensThePrivacyPolicy() throws Exception {
        Activity settings = route("/personal/settings");
        settings.findViewById(R.id.about_us).performClick();
        Activity about = next();
        // Only a leading V is checked, so the version number itself is not pinned.
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().startsWith("V"));
        about.findViewById(R.id.tip3).performClick();
        // The intent is read directly instead of shown with next(). Its url extra must be the
        // stored privacy policy URL.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MMKVDefaultManager.getInstance().getPrivicyPolicyUrl(), page.getStringExtra("url"));
    }

    /** A question of the server's list shows its answer; "still unsolved" leads on to feedback. */
    @Test
    public void faqShowsTheAnswerAndLeadsToFeedback() throws Exception {
        Fragment tab = personalTab();
        tab.getView().findViewById(R.id.row_help).performClick();
        Activity feedback = next();
        // The FAQ list fills from the server, so the question is awaited before it is tapped.
        waitFor(() -> withText(feedback.findViewById(R.id.faq_list), "阅读记录在哪里？") != null);
        withText(feedback.findViewById(R.id.faq_list), "阅读记录在哪里？").performClick();
        Activity answer = next();
        assertEquals("书架页的最近阅读里可以看到。", ((TextView) answer.findViewById(R.id.tvAnswer)).getText().toString());
        answer.findViewById(R.id.tvNeedSolve).performClick();
        // Tapping the unsolved button must finish the answer screen, and the next screen started
        // must be FeedbackActivity.
        assertTrue(answer.isFinishing());
        assertEquals(FeedbackActivity.class.getName(), next().getClass().getName());
    }

    /** Account management offers WeChat for withdrawal; binding it there leaves it bound on the server. */
    @Test
    public void bindingWeChatForWithdrawalShowsItBound() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The WeChat package is installed so account management offers the WeChat bind.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Fragment tab = personalTab();
        tab.getView().findViewById(R.id.row_account).performClick();
        Activity account = next();
        // Until the server's bind info has come, the row and the button only ask to wait.
        waitFor(() -> account.findViewById(R.id.wechat_bind_account).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // As on the account screen, the bind screen's WeChat button is tapped again until a screen
        // starts. The following next() shows that screen.
        Activity bind = next();
        waitFor(() -> bind.findViewById(R.id.btn_wechat).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next();
        // The bind screen must switch to a bound label, and the account screen opened earlier must
        // show a non-empty WeChat name.
        waitFor(() -> ((TextView) bind.findViewById(R.id.txt_wechat)).getText().toString().startsWith("已绑定"));
        waitFor(() -> !((TextView) account.findViewById(R.id.bind_wechat_name)).getText().toString().isEmpty());
    }
}
