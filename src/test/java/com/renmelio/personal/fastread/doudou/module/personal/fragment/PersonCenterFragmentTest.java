/*
 * Robolectric tests drive the personal tab and the home screen against the in-process stub server,
 * which the TestServer rule starts anew for each test. Each test first sets the server's state for
 * one user, such as coins, cash, phone, the make-money switch or feedback replies, then opens the
 * screen and reads its views. The screens fill from background requests, so checks go through
 * waitFor, which runs the main looper until the condition holds. Where a late request could still
 * change the state, letRequestsFinish runs first and the assertion follows.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import static com.renmelio.personal.fastread.doudou.PersonalScreens.next;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.personalTab;
import static org.junit.Assert.assertEquals;
import static server.Screen.letRequestsFinish;
import static server.Screen.texts;
import static server.Screen.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.home.fastread.doudou.module.activity.activity.AppMainActivity;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.activity.BindPhoneActivity;
import com.renmelio.personal.fastread.doudou.module.personal.service.ConfigServiceImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import server.TestServer;

/** The personal tab of the home screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {
    /**
     * The server keys coins, cash, phone and feedback by this id, and signIn stores it so the
     * app's requests carry the same one.
     */
    private static final String USER = "8201";

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void signIn() {
        // Runs before each test, so personalTab and the home screen open as this user.
        UserUtils.saveUserId(USER);
    }

    /**
     * Throws if the fragment has no view yet or the id names no TextView under it.
     */
    private static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /** 零钱 is the balance that 提现 withdraws, not the income so far. */
    @Test
    public void showsTheServersUserCoinsAndCashBalance() throws Exception {
        server.server().setCoins(USER, 1234);
        // With 260 stored, the tab must show the text ending in 2.60, so the amount is shown in
        // hundredths.
        server.server().setCash(USER, 260);
        Fragment tab = personalTab();
        // endsWith is used because the shown text may carry a label before the number; the name is
        // read only once the coins have arrived.
        waitFor(() -> text(tab, R.id.person_coin).endsWith("1234"));
        assertEquals("ID:" + USER, text(tab, R.id.person_name));
        waitFor(() -> text(tab, R.id.person_cash).endsWith("2.60"));
    }

    /** The recharge row shows its dot for the server's bonus offer until it is opened, and opens the charge screen. */
    @Test
    public void rechargeRowShowsItsDotUntilOpened() throws Exception {
        Fragment tab = personalTab();
        // Looked up once, so the same view object is checked before and after the click.
        View dot = tab.getView().findViewById(R.id.charge_red_point);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.row_charge).performClick();
        // Checked right after the click with no looper run, so the dot must be hidden within the
        // click itself.
        assertEquals(View.GONE, dot.getVisibility());
        Activity charge = next();
        waitFor(() -> ((TextView) charge.findViewById(R.id.total_view)).getText().toString().startsWith("我的金额"));
    }

    /** With the server's make-money switch off, the tab hides 提现, 零钱, the sign-in block, the tasks, the headlines and 我的零钱. */
    @Test
    public void makeMoneySwitchOffHidesItsParts() throws Exception {
        server.server().setMakeMoneyOpen(false);
        // The tab is opened only after the stored switch reads off, so it cannot be built from a
        // stale value.
        ConfigServiceImpl.getConfig();
        waitFor(() -> !MMKVDefaultManager.getInstance().isEnableMakeMoneyModule());
        Fragment tab = personalTab();
        for (int id : new int[] {R.id.person_cash, R.id.person_withdraw, R.id.sign_block, R.id.task_list,
                R.id.person_headlines, R.id.row_cash_record}) {
            assertEquals(View.GONE, tab.getView().findViewById(id).getVisibility());
        }
    }

    /** The home screen as the app opens it on the shelf, which checks the red points, switched to 我的. */
    private static Activity homeOnPersonalTab() {
        // AppMainActivity is created, started and resumed with the tab_index extra "1"; the click
        // on rb_person_parent then switches to the personal tab.
        Activity main = Robolectric.buildActivity(AppMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class).putExtra("tab_index", "1")).setup().get();
        main.findViewById(R.id.rb_person_parent).performClick();
        return main;
    }

    /** A reply to sent feedback shows the 帮助与反馈 row's point and the 我的 tab's at the next start; opening the list clears both for good. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aFeedbackReplyShowsItsPointsUntilTheListIsOpened() throws Exception {
        // Without a bound phone, signing asks to bind one instead, as the last test shows.
        server.server().setPhone(USER, "13900139000");
        Activity main = homeOnPersonalTab();
        TextView sign = main.findViewById(R.id.sign_btn);
        waitFor(() -> sign.isEnabled() && ((TextView) main.findViewById(R.id.person_phone)).getText().toString().startsWith("139"));
        // Signing first clears the tab's point that the sign-in sets, so a point seen later can
        // come only from the feedback reply.
        sign.performClick();
        waitFor(() -> main.findViewById(R.id.person_red_point).getVisibility() == View.GONE);
        main.findViewById(R.id.row_help).performClick();
        Activity feedback = next();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("第三章有错字");
        feedback.findViewById(R.id.submit_feedback).performClick();
        waitFor(() -> texts(feedback.findViewById(R.id.feedback_list)).contains("第三章有错字"));
        server.server().replyFeedback(USER, "已修正，谢谢");

        // A freshly built home screen stands for the app's next start.
        Activity again = homeOnPersonalTab();
        View help = again.findViewById(R.id.help_red_point);
        View point = again.findViewById(R.id.person_red_point);
        waitFor(() -> help.getVisibility() == View.VISIBLE && point.getVisibility() == View.VISIBLE);
        again.findViewById(R.id.row_help).performClick();
        // Both points are checked straight after the click, before the list screen's requests run.
        assertEquals(View.GONE, help.getVisibility());
        assertEquals(View.GONE, point.getVisibility());
        Activity list = next();
        waitFor(() -> texts(list.findViewById(R.id.feedback_list)).contains("回复：已修正，谢谢"));

        Activity third = homeOnPersonalTab();
        // A fixed wait, not waitFor, is used here: waiting for GONE would pass at once, before any
        // late request could show a point again.
        letRequestsFinish();
        assertEquals(View.GONE, third.findViewById(R.id.help_red_point).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.person_red_point).getVisibility());
    }

    /** A double tap sends two sign-ins: the server pays the day's reward once and refuses the second. */
    @Test
    public void signingInTodayPaysTheDaysRewardOnce() throws Exception {
        server.server().setPhone(USER, "13900139000");
        Fragment tab = personalTab();
        LinearLayout days = tab.getView().findViewById(R.id.sign_days);
        // Seven cells, one for each day of the week, must be laid out before the day's cell is
        // read.
        waitFor(() -> days.getChildCount() == 7 && tab.getView().findViewById(R.id.sign_btn).isEnabled()
                && text(tab, R.id.person_phone).startsWith("139"));
        // Calendar gives Sunday as 1 through Saturday as 7, so subtracting 1 indexes the array,
        // and its entry is used as a 1-based cell position.
        int today = PersonCenterFragment.Companion.getDaysInWeek()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        String cell = ((TextView) days.getChildAt(today - 1)).getText().toString();
        // For a cell whose text ends in "+10", indexOf('+') + 1 points at "10" and the reward is
        // 10; a cell without digits after the sign makes parseInt throw.
        int reward = Integer.parseInt(cell.substring(cell.indexOf('+') + 1));
        int before = server.server().coins(USER);

        View sign = tab.getView().findViewById(R.id.sign_btn);
        sign.performClick();
        // The two clicks come with no looper run between them, so both requests leave before the
        // button can change.
        sign.performClick();
        waitFor(() -> "今日已签到".equals(text(tab, R.id.sign_btn)));
        // Lets the second request finish, so the balance below reflects both.
        letRequestsFinish();
        assertEquals(before + reward, server.server().coins(USER));
        waitFor(() -> text(tab, R.id.person_coin).endsWith(String.valueOf(before + reward)));
    }

    @Test
    public void signingInWithoutABoundPhoneAsksToBindOne() throws Exception {
        server.server().setCoins(USER, 100);
        Fragment tab = personalTab();
        // The tab shows 未绑定 when the server holds no phone for the user.
        waitFor(() -> tab.getView().findViewById(R.id.sign_btn).isEnabled() && "未绑定".equals(text(tab, R.id.person_phone)));
        tab.getView().findViewById(R.id.sign_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bind_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(), next().getClass().getName());
        // The balance stays at its seeded 100, so the refused sign-in paid nothing.
        assertEquals(100, server.server().coins(USER));
    }
}
