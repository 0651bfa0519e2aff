/*
 * Tests the make-money router service, which ARouter resolves, against the stub TestServer. setUp
 * logs in user 7601 with zero coins before each test, and tearDown clears the stored push URL. The
 * tests cover crediting a task only once, paying for a pushed book only on its own page and book,
 * and paying the official-account gift once.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static server.Screen.letRequestsFinish;
import static server.Screen.waitFor;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.ReceiveGoldParams;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/** The make-money router service (/make_money/service) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyServiceTest {
    /**
     * The tests use this id both to log in on the client and to read coins and cash on the stub
     * server.
     */
    private static final String USER = "7601";

    @Rule
    public TestServer server = new TestServer();
    private IMakeMoneyService service;

    @Before
    public void setUp() {
        UserUtils.saveUserId(USER);
        server.server().setCoins(USER, 0);
        // ARouter looks up the implementation registered at this path. The cast fails if something
        // else is registered there.
        service = (IMakeMoneyService) ARouter.getInstance().build("/make_money/service").navigation();
    }

    @After
    public void tearDown() {
        // The push URL set by one test is stored in MMKVDefaultManager, so it is emptied here to
        // keep it from reaching later tests.
        MMKVDefaultManager.getInstance().saveRecentPushUrl("");
    }

    @Test
    public void aTaskIsCreditedOnceAndASecondReportIsRefused() throws InterruptedException {
        // uploadTask returns nothing to wait on, so the test polls the server until the 50 coins
        // for the task have arrived.
        service.uploadTask("got_none_ad");
        waitFor(() -> server.server().coins(USER) == 50);
        try {
            // blockingFirst rethrows the stream's error inside a RuntimeException, which is why
            // the assertion below unwraps getCause to reach the server's refusal code 10004.
            service.completeTask(new ReceiveGoldParams("got_none_ad")).blockingFirst();
            fail("a second report was accepted");
        } catch (RuntimeException e) {
            assertEquals(10004, ((InvalidDataException) e.getCause()).getCode());
        }
        // The refused second report credited nothing, so the balance stays at 50 rather than 100.
        assertEquals(50, server.server().coins(USER));
        // The task lookup reports task_status 1 for the task that has been credited.
        assertEquals(1, service.getTaskBySign("got_none_ad").blockingFirst().task_status);
    }

    @Test
    public void thePushedBookCountsOnlyOnItsOwnPageAndBook() throws InterruptedException {
        MMKVDefaultManager.getInstance().saveRecentPushUrl("client://renmelio/book_detail?book_id=1001");
        // Both calls mismatch the pushed URL: the first gives the reader page instead of
        // book_detail, the second gives book 2001 instead of 1001.
        service.checkReadPushInfo("push_reader", "/reader", "1001");
        service.checkReadPushInfo("push_book_details", "/book_detail", "2001");
        // Any request the two calls started has finished before this point, so the zero below is a
        // real result and not a race.
        letRequestsFinish();
        assertEquals(0, server.server().cash(USER));
        service.checkReadPushInfo("push_book_details", "/book_detail", "1001");
        // Only when both the page and the book id match the pushed URL are 10 cash paid.
        waitFor(() -> server.server().cash(USER) == 10);
    }

    @Test
    public void theOfficialAccountGiftIsPaidOnceAndItsPictureShows() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        INetCommCallback<Boolean> callback = new INetCommCallback<Boolean>() {
            @Override
            public void onResponse(Boolean done) {
                answers.add(done);
            }

            @Override
            public void onError(int code, String msg) {
                fail(msg);
            }
        };
        // The gift is requested twice, and the test waits until both answers arrive.
        service.receiveWechatOfficialAccountGift(activity, callback);
        service.receiveWechatOfficialAccountGift(activity, callback);
        waitFor(() -> answers.size() == 2);
        // The cash is 30 and not 60, so the second request paid nothing.
        assertEquals(30, server.server().cash(USER));

        service.showPictureShowDialog(activity, "/sdcard/qrcode.png");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePictureDialog);
    }
}
