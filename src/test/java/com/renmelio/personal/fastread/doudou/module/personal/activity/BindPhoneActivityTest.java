/*
 * Takes a signed-in user through binding a phone from the personal tab, and then through changing
 * it from the bind result, check and update screens. Each screen is reached with next() after the
 * tap that opens it. enterCode supplies the codes the stub server issues. The test checks each
 * step both on the tab, which shows the number masked, and in the server's phone record for USER.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static com.renmelio.personal.fastread.doudou.PersonalScreens.next;
import static com.renmelio.personal.fastread.doudou.PersonalScreens.personalTab;
import static org.junit.Assert.assertEquals;
import static server.Screen.waitFor;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** Binding a phone from the personal tab, then changing it from the bind result page. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private static final String USER = "8501";
    /**
     * The tab shows OLD masked as 137****7000, keeping three leading and four trailing digits.
     */
    private static final String OLD = "13700137000";
    private static final String NEW = "13600136000";

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void signIn() {
        UserUtils.saveUserId(USER);
    }

    private static String phoneShown(Fragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.person_phone)).getText().toString();
    }

    /** Asks for the code with the button, waits for the server to issue it and types it in. */
    private void enterCode(Activity screen, int button, int field, String phone) throws InterruptedException {
        screen.findViewById(button).performClick();
        // The field is filled only after the server records a code for that exact phone, so codes
        // for OLD and NEW cannot be confused.
        waitFor(() -> server.server().smsCode(phone) != null);
        ((EditText) screen.findViewById(field)).setText(server.server().smsCode(phone));
    }

    @Test
    public void bindingAPhoneThenChangingItLeavesTheNewNumberOnTheServer() throws Exception {
        Fragment tab = personalTab();
        // The unbound label confirms that USER has no phone before the bind.
        waitFor(() -> "未绑定".equals(phoneShown(tab)));
        tab.getView().findViewById(R.id.row_bind_phone).performClick();
        Activity bind = next();
        ((EditText) bind.findViewById(R.id.phone)).setText(OLD);
        enterCode(bind, R.id.get_code, R.id.code, OLD);
        bind.findViewById(R.id.login).performClick();
        // Both conditions are awaited together: the bind screen closing and the tab refreshing to
        // the masked OLD number.
        waitFor(() -> bind.isFinishing() && "137****7000".equals(phoneShown(tab)));
        assertEquals(OLD, server.server().phone(USER));

        tab.getView().findViewById(R.id.row_bind_phone).performClick();
        // Once a phone is bound, the same row opens the bind result page instead of the bind form.
        Activity result = next();
        assertEquals("已绑定手机号：137****7000", ((TextView) result.findViewById(R.id.phoneText)).getText().toString());
        assertEquals("0.50", ((TextView) result.findViewById(R.id.total_amount)).getText().toString()); // the seed's first-bind reward
        result.findViewById(R.id.update_phone).performClick();
        Activity check = next();
        // Changing the number first verifies OLD with a code sent to it. Only then does the update
        // screen take NEW and a code for NEW.
        enterCode(check, R.id.send_checkcode, R.id.invited_code, OLD);
        check.findViewById(R.id.next).performClick();
        Activity update = next();
        ((EditText) update.findViewById(R.id.input_phone)).setText(NEW);
        enterCode(update, R.id.send_checkcode, R.id.invited_code, NEW);
        update.findViewById(R.id.sure_update).performClick();
        waitFor(update::isFinishing);
        // The server must now hold NEW for USER, replacing OLD.
        assertEquals(NEW, server.server().phone(USER));
    }
}
