/*
 * Checks PushUtils.setAliasTags and the opening of a JPush notification through
 * BookDetailActivity. JPushInterface keeps the aliases, tag sets and opened message ids it was
 * given in lists, and the tests read the latest entries.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.Screen.texts;
import static server.Screen.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** JPush: the user's alias and tags, and a notification opened through the vendor channel. */
@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {
    @Rule
    public TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAliasIsTheUserAndTheTagsNameTheAudience() {
        UserUtils.saveUserId("8401");
        PushUtils.setAliasTags(app);
        // The latest alias set is the saved user id.
        assertEquals("8401", JPushInterface.aliases.get(JPushInterface.aliases.size() - 1));
        Set<String> tags = JPushInterface.tags.get(JPushInterface.tags.size() - 1);
        // The tags include the VIP push code from resources, a sex tag and a notify version tag;
        // containsAll lets other tags be present, and the set's text is the failure message.
        assertTrue(tags.toString(), tags.containsAll(Arrays.asList(app.getString(R.string.jpush_vip_push_code), "sex_1", "android_notify_version")));
    }

    @Test
    public void anOpenedNotificationIsReportedAndShowsItsBook() throws Exception {
        UserUtils.saveUserId("8401");
        // The notification's data travels as the intent's data string: msg_id names the message,
        // and n_extras.notify holds a JSON string naming the book, so it is escaped twice.
        String data = "{\"msg_id\":\"m-7\",\"n_extras\":{\"notify\":\"{\\\"notify_book_id\\\":\\\"1001\\\"}\"}}";
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setClass(app, BookDetailActivity.class);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
        // Opening the activity reports the message id as opened.
        assertTrue(JPushInterface.openedMessageIds.contains("m-7"));
        View page = detail.getWindow().getDecorView();
        // The detail page loads book 1001 from the test server and shows its title.
        waitFor(() -> texts(page).contains("青云试剑录"));
    }
}
