/*
 * Checks the GeTui push path and the GInsight id broadcast. The first test hands a transparent
 * message to GeTuiIntentService, reads the posted notification through the shadow
 * NotificationManager, checks the stored recent push link and fires the notification's content
 * intent. The second broadcasts the id-generated action to the app and checks that MMKVUserManager
 * keeps the id.
 */
package com.renmelio.common.fastread.doudou.common.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GeTui's messages reach the app's intent service; GInsight's id reaches its receiver. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The manager's preferences outlive a test, so the saved push link is cleared. */
    @After
    public void tearDown() {
        MMKVDefaultManager.getInstance().saveRecentPushUrl("");
    }

    @Test
    public void aMessageShowsItsNotificationWhichOpensThePageItNames() throws Exception {
        String link = "client://renmelio/book_detail?book_id=1001";
        // The payload is JSON with title, content, is_show set to "1" and the link to open; the
        // notification's title and text come from the first two.
        String payload = "{\"title\":\"新书推荐\",\"content\":\"青云试剑录\",\"is_show\":\"1\",\"url\":\"" + link + "\"}";
        // setupService creates the service and runs onCreate, so the message is handled as by a
        // running service.
        Robolectric.setupService(GeTuiIntentService.class)
                .onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));

        // Only the first posted notification is read.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("新书推荐", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("青云试剑录", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The link is saved as the recent push url before any tap.
        assertEquals(link, MMKVDefaultManager.getInstance().getRecentPushUrl());

        // Sending the PendingIntent records the activity start on the application's shadow, where
        // getNextStartedActivity reads it.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(link, opened.getDataString());
        // Resolved through the package manager, so the check covers the link's intent filter.
        assertEquals(BookDetailActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void theGInsightIdIsKept() {
        String generated = "com.getui.gis.action.GIUID_GENERATED";
        // The explicit package keeps the broadcast to the app's own receivers; the action is also
        // repeated as an extra.
        app.sendBroadcast(new Intent(generated).setPackage(app.getPackageName())
                .putExtra("action", generated).putExtra("giuid", "gi-42"));
        // Broadcasts are delivered on the main looper, so idling runs the receiver before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gi-42", MMKVUserManager.getInstance().getGiuid());
    }
}
