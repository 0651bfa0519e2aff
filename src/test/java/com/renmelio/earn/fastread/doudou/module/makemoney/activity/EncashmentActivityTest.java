/*
 * Opens the withdrawal screen through its ARouter path and runs it under Robolectric against the
 * TestServer rule, whose cash ledger is set and read per user id. The first test leaves out the
 * balance extras and expects a zero amount and the no-withdrawal layout. The second test binds
 * WeChat on the screen itself. It then tries an amount below the minimum, one above the balance,
 * one equal to it, and one after the balance is spent, checking the toast or dialog each produces
 * and the cash the server has left.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.fun.novel.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Withdrawal (/make_money/encashment) to a WeChat account bound on the screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EncashmentActivityTest {
    /**
     * The user id saved on the device, also used as the server account whose cash is set and read.
     */
    private static final String USER = "7901";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aScreenOpenedWithoutTheBalanceShowsNoBalance() {
        Application app = RuntimeEnvironment.getApplication();
        // navigation(app) only records the started intent; the activity is built from that intent
        // on the next line so that its extras reach it.
        ARouter.getInstance().build("/make_money/encashment").withString("is_bind_weixin", "1").navigation(app);
        EncashmentActivity screen = Robolectric.buildActivity(EncashmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("0.0", ((EditText) screen.findViewById(R.id.input)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_encashment_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.can_encashment_layout).getVisibility());
    }

    @Test
    public void aWithdrawalNeedsTheMinimumAndTheBalance() throws Exception {
        UserUtils.saveUserId(USER);
        // A server cash of 150 matches default_encashment_money of 150, which the input then shows
        // as 1.5, since 150 / 100 = 1.5.
        server.server().setCash(USER, 150);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/make_money/encashment").withString("is_bind_weixin", "0")
                .withString("is_bind_apliy", "0").withString("default_encashment_money", "150").navigation(app);
        EncashmentActivity screen = Robolectric.buildActivity(EncashmentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EditText input = screen.findViewById(R.id.input);
        assertEquals("1.5", input.getText().toString());

        // Registers a package named com.tencent.mm with the shadow package manager before the
        // WeChat button is clicked; the click starts an intent that is built here as
        // WXEntryActivity, and the button's text is then awaited to change.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        TextView weixin = screen.findViewById(R.id.btn_encashment_weixin);
        weixin.performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> "提现到微信".equals(weixin.getText().toString()));

        // 0.99 is below the 1.0 minimum named in the toast, so it is rejected with a toast and no
        // dialog.
        input.setText("0.99");
        weixin.performClick();
        assertEquals("输入金额必须大于等于1.0元", ShadowToast.getTextOfLatestToast());

        // 2 is more than the 1.5 balance, so a CommonDialog is expected; it is kept so it can be
        // told apart from the later dialog.
        input.setText("2");
        weixin.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog beyondCash = ShadowDialog.getLatestDialog();
        assertEquals("现金余额不足", ((TextView) beyondCash.findViewById(R.id.title)).getText().toString());
        beyondCash.dismiss();

        // Withdrawing the whole 1.5 must leave the server's cash at 0 and add exactly one record
        // to the list.
        input.setText("1.5");
        weixin.performClick();
        waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.server().cash(USER));
        RecyclerView records = screen.findViewById(R.id.recycler_encashment_list);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1);

        // 1 meets the minimum but the balance is now 0, so a second CommonDialog is expected; the
        // != check skips the earlier dialog, which is still the latest until the new one shows.
        input.setText("1");
        weixin.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog() != beyondCash);
        assertEquals("余额不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
