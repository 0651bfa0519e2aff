package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static com.renmelio.personal.fastread.doudou.PersonalScreens.next;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.personalTab;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static server.Screen.texts;
import static server.Screen.waitFor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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

    private static void confirmDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    @Test
    public void clearingTheCacheEmptiesTheChapterFiles() throws Exception {
        File chapters = new File(CacheManager.getInstance().getPathDataTxt());
        chapters.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(chapters, "1001_1.txt"))) {
            out.write(new byte[4096]);
        }
        Activity settings = route("/personal/settings");
        settings.findViewById(R.id.clear_cache).performClick();
        confirmDialog();
        String[] left = chapters.list();
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void loggingOutReturnsToANewGuest() throws Exception {
        MMKVUserManager.getInstance().setLoginState(200);
        MMKVDefaultManager.getInstance().setVisitorUserId("");
        Activity settings = route("/personal/settings");
        settings.findViewById(R.id.switch_account).performClick();
        confirmDialog();
        waitFor(settings::isFinishing);
        assertNotEquals(USER, UserUtils.getUserId());
        assertFalse(UserUtils.isLogin());
    }

    /** A phone of ordinary height, so that the list below the form has room. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void sentFeedbackIsListedWithTheServersReply() throws Exception {
        Fragment tab = personalTab();
        tab.getView().findViewById(R.id.row_help).performClick();
        Activity feedback = next();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("第三章有错字");
        feedback.findViewById(R.id.submit_feedback).performClick();
        waitFor(() -> texts(feedback.findViewById(R.id.feedback_list)).contains("第三章有错字"));

        server.server().replyFeedback(USER, "已修正，谢谢");
        tab.getView().findViewById(R.id.row_help).performClick();
        Activity again = next();
        waitFor(() -> texts(again.findViewById(R.id.feedback_list)).contains("回复：已修正，谢谢"));
    }

    @Test
    public void cashRecordsListTheServersRecords() throws Exception {
        IMakeMoneyService money = ARouter.getInstance().navigation(IMakeMoneyService.class);
        money.uploadTask("read_a_round");
        waitFor(() -> server.server().cash(USER) == 5);
        money.uploadTask("read_a_round");
        waitFor(() -> server.server().cash(USER) == 10);
        Activity records = route("/personal/cash_record");
        waitFor(() -> texts(records.findViewById(R.id.recyler_view)).stream().filter("阅读一轮"::equals).count() == 2);
    }
}
