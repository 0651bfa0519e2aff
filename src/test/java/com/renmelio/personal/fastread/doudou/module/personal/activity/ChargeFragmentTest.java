/*
 * Exercises recharge and the no-ad purchase for USER, who is logged in and given 100 coins in
 * logIn. buyFirstPlan taps the first plan and a pay type, waits until the server holds exactly one
 * order, and checks that the balance is still 100. The WeChat tests install its package first. The
 * paid case turns on WXAPIFactory's test switch and marks the order paid on the server, so
 * WeChat's answer shows a new balance.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static com.renmelio.personal.fastread.doudou.PersonalScreens.next;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.personalTab;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.route;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.letRequestsFinish;
import static server.Screen.waitFor;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.R;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/** Recharge and the no-ad purchase: each creates its order on the server and, unpaid, changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class ChargeFragmentTest {
    private static final String USER = "8401";

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void logIn() {
        UserUtils.saveUserId(USER);
        MMKVUserManager.getInstance().setLoginState(200);
        // 100 coins is the baseline that every balance check compares against.
        server.server().setCoins(USER, 100);
    }

    /** Taps the first plan, then the pay type, and waits for the order and the unpaid answer. */
    private void buyFirstPlan(Activity screen, int payType) throws InterruptedException {
        // The plan list may be missing or empty at first, so the test waits for at least one child
        // before tapping child 0.
        waitFor(() -> screen.findViewById(R.id.recyler_view) != null
                && ((RecyclerView) screen.findViewById(R.id.recyler_view)).getChildCount() > 0);
        ((RecyclerView) screen.findViewById(R.id.recyler_view)).getChildAt(0).performClick();
        // Tapping the plan opens a dialog, and the view with the payType id in it chooses how to
        // pay.
        ShadowDialog.getLatestDialog().findViewById(payType).performClick();
        // The wait needs exactly one order, so a second order would never satisfy it.
        waitFor(() -> server.server().orderIds().size() == 1);
        letRequestsFinish();
        // After the requests are let finish, the unpaid order must leave the server's coins at
        // 100.
        assertEquals(100, server.server().coins(USER));
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The charge screen as the personal tab's recharge row opens it. */
    private static Activity rechargeScreen() throws Exception {
        personalTab().getView().findViewById(R.id.row_charge).performClick();
        return next();
    }

    private static String balance(Activity screen) {
        return ((TextView) screen.findViewById(R.id.total_view)).getText().toString();
    }

    @Test
    public void noAdPurchaseThroughWeChatEndsUnpaid() throws Exception {
        installWeChat();
        buyFirstPlan(route("/personal/charge_no_ad"), R.id.wx_container);
        // Choosing WeChat starts its pay entry screen, which next() shows and the test compares by
        // class name.
        assertEquals("com.renmelio.fun.novel.wxapi.WXPayEntryActivity", next().getClass().getName());
        letRequestsFinish();
        assertEquals(100, server.server().coins(USER));
    }

    @Test
    public void rechargeThroughAlipayEndsUnpaid() throws Exception {
        Activity host = rechargeScreen();
        buyFirstPlan(host, R.id.ali_container);
        // The screen's balance text must still show 100 coins after the unpaid Alipay order.
        assertEquals("我的金额：100 金币", balance(host));
    }

    /** Only a test pays: with the order paid on the server, WeChat's answer shows the new balance. */
    @Test
    public void paidRechargeShowsTheServersNewBalance() throws Exception {
        installWeChat();
        // The switch is reset in finally, so later tests run unpaid even if this one fails.
        WXAPIFactory.setPaidForTest(true);
        try {
            Activity host = rechargeScreen();
            buyFirstPlan(host, R.id.wx_container);
            // The single order is marked paid before next() shows WeChat's answer screen. The
            // balance must then read 700, which is 600 above the starting 100.
            server.server().markOrderPaid(server.server().orderIds().get(0));
            next();
            waitFor(() -> balance(host).equals("我的金额：700 金币"));
        } finally {
            WXAPIFactory.setPaidForTest(false);
        }
    }
}
