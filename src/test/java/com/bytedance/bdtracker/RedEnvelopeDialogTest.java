/*
 * Tests the new-user red envelope that RedEnvelopeDialog.showIfFirst shows. A logged-in user who
 * taps it is paid 88 cash through a request held off the main thread, and the dialog is not shown
 * a second time. A guest who taps it is sent to the login screen with origin RED_ENVELOPE and is
 * paid nothing. tearDown puts the login state and the envelope flag back.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.home.fastread.doudou.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** The new-user red envelope: shown once from the server's config, received only by a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeDialogTest {
    private static final String USER = "8101";

    @Rule
    public TestServer server = new TestServer();

    /** The managers' preferences outlive a test, so what this test set is put back. */
    @After
    public void tearDown() {
        MMKVUserManager.getInstance().setLoginState(0);
        MMKVDefaultManager.getInstance().setShowNewUserEnvelope(false);
    }

    /**
     * Builds a fresh activity, asks for the envelope and returns the dialog once it appears.
     */
    private RedEnvelopeDialog show() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument transforms the request's Observable: here it runs the request on an
        // io thread and answers on the main thread, as in the app.
        RedEnvelopeDialog.showIfFirst(activity, up -> up.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedEnvelopeDialog);
        return (RedEnvelopeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLoggedInUserReceivesTheEnvelopeOnce() throws Exception {
        UserUtils.saveUserId(USER);
        MMKVUserManager.getInstance().setLoginState(200);
        server.server().setCash(USER, 0);
        RedEnvelopeDialog dialog = show();
        // Holding the receive endpoint keeps the request pending, so the cash check below shows
        // that the tap returns before the server answers.
        server.server().hold("app/quxiaoshuo/red_bag/receive");
        dialog.findViewById(R.id.envelope).performClick();
        assertEquals("the tap waits for no request on the main thread", 0, server.server().cash(USER));
        // Releasing the endpoint lets the server answer; the dialog then closes, shows a toast
        // saying the envelope was received and credits 88 cash.
        server.server().release("app/quxiaoshuo/red_bag/receive");
        waitFor(() -> !dialog.isShowing());
        assertEquals("红包领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(88, server.server().cash(USER));

        // Resetting the shadow makes the null check below see only a dialog shown after this
        // point.
        ShadowDialog.reset();
        // With the pass-through transformer nothing switches threads, so if a dialog were to
        // appear it would show by the time the assertion runs; none does, because the envelope was
        // already shown once.
        RedEnvelopeDialog.showIfFirst(dialog.getContext(), up -> up);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGuestIsSentToLoginInstead() throws Exception {
        UserUtils.saveUserId(USER);
        // Login state 0 makes the user a guest, even though a user id is saved.
        MMKVUserManager.getInstance().setLoginState(0);
        RedEnvelopeDialog dialog = show();
        dialog.findViewById(R.id.envelope).performClick();
        // The guest's tap closes the dialog at once, without waiting for any request.
        assertFalse(dialog.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the started activity instead of launching it; its extra marks the
        // red envelope as the origin of the login.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("RED_ENVELOPE", login.getStringExtra("key_login_origin"));
        assertEquals(0, server.server().cash(USER));
    }
}
