/*
 * Walks one EmptyLayout through its states: loading when created, then no network, then no data,
 * then hidden. At each step it checks which child view is visible and what message text is shown.
 * It also checks that the retry listener fires only on a click made while the message container is
 * shown.
 */
package com.renmelio.common.fastread.doudou.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * EmptyLayout starts loading, shows the right message for no network and no data, retries only
 * from a message, and hides itself.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyLayoutTest {

    @Test
    public void statesShowTheirViewsAndRetryOnlyFromAMessage() {
        Application app = RuntimeEnvironment.getApplication();
        EmptyLayout layout = new EmptyLayout(app);
        View spinner = layout.findViewById(R.id.empty_loading);
        View message = layout.findViewById(R.id.rl_empty_container);
        TextView text = layout.findViewById(R.id.tv_net_error);
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        int[] retries = {0};
        layout.setRetryListener(() -> retries[0]++);

        assertEquals(EmptyLayout.STATUS_LOADING, layout.getEmptyStatus());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, message.getVisibility());
        // While loading, the message container is gone, so this click must not count as a retry.
        message.performClick();
        assertEquals(0, retries[0]);

        layout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.empty_net_error_tip), text.getText().toString());
        // Now that the message is visible, the same click reaches the retry listener once.
        message.performClick();
        assertEquals(1, retries[0]);

        // The tip is set before switching to STATUS_NO_DATA, and it appears in the same text view
        // that showed the network error.
        layout.setNoDataTip("书架空空", R.mipmap.ic_no_data);
        layout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        assertEquals("书架空空", text.getText().toString());

        layout.hide();
        assertEquals(View.GONE, layout.getVisibility());
    }
}
