/*
 * Calls the router-provided book service's readRecentBook twice for one user on a bare activity.
 * With no recent history on the stub server, a toast asking the user to open a book is expected.
 * After two recent entries are added, the reader must be started with the later entry's book and
 * order.
 */
package com.renmelio.books.fastread.doudou.module.book.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.AdBookReaderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** 'Continue reading the last book' through the router's book service. */
@RunWith(RobolectricTestRunner.class)
public class ReadRecentBookTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void opensTheLastReadBookOrAsksToOpenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The bare activity is both the context handed to the service and the one whose started
        // activities are inspected.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookBussinessService books = ARouter.getInstance().navigation(BookBussinessService.class);
        // The user id is stored after the service lookup but before the first call.
        UserUtils.saveUserId("7304");
        books.readRecentBook(activity);
        waitFor(() -> "快打开一本书去阅读吧".equals(ShadowToast.getTextOfLatestToast()));

        server.server().addRecent("7304", "1002", 1);
        // Of the two entries, the reader is expected to open 2001 at order 2, the one added last.
        server.server().addRecent("7304", "2001", 2);
        Thread.sleep(650); // the book service ignores a second open within 600 ms
        books.readRecentBook(activity);
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity returns the same one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("2001", reader.getStringExtra("book_id"));
        // The order arrives as a string extra, "2", not as an int.
        assertEquals("2", reader.getStringExtra("order"));
    }
}
