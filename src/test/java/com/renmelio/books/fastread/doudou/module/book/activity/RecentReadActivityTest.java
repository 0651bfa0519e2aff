/*
 * Tests the recent-reading list opened through ARouter for a user with two read books on the stub
 * server. Tapping a row opens the reader at the recorded chapter. A row's shelf button adds the
 * book to the server's shelf, and the button's label then changes.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.rowOf;
import static server.Screen.texts;
import static server.Screen.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.AdBookReaderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** The recent-reading list (/book/recent_read) of a user who read two books. */
@RunWith(RobolectricTestRunner.class)
public class RecentReadActivityTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Gives user 7103 two read books on the server: book 1001 at chapter 2 and book 2001 at
     * chapter 1. It then opens the recent-read list and waits until both titles appear.
     */
    private RecentReadActivity openWithTwoReadBooks() throws InterruptedException {
        UserUtils.saveUserId("7103");
        // The third argument is the chapter reached; the reader test below expects it back as
        // order "2".
        server.server().addRecent("7103", "1001", 2);
        server.server().addRecent("7103", "2001", 1);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/book/recent_read").navigation(app);
        RecentReadActivity page = Robolectric.buildActivity(RecentReadActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View list = page.findViewById(R.id.recyler_view);
        waitFor(() -> texts(list).contains("青云试剑录") && texts(list).contains("落花时节"));
        return page;
    }

    @Test
    public void tappingARecentBookOpensItInTheReaderAtItsChapter() throws Exception {
        View list = openWithTwoReadBooks().findViewById(R.id.recyler_view);
        Thread.sleep(650); // the book service ignores a second open within 600 ms
        rowOf(list, "青云试剑录").performClick();
        // The reader's Intent is recorded, not launched, so its target class and extras can be
        // checked directly.
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("book_id"));
        assertEquals("2", reader.getStringExtra("order"));
    }

    @Test
    public void aRowsShelfButtonPutsTheBookOnTheShelf() throws Exception {
        View list = openWithTwoReadBooks().findViewById(R.id.recyler_view);
        TextView button = rowOf(list, "落花时节").findViewById(R.id.recent_add_shelf);
        // A book that is not on the shelf shows the add-to-shelf label.
        assertEquals("十  书架", button.getText().toString());
        button.performClick();
        // The server's shelf is checked first; the label is expected to change only after the
        // server has accepted the book.
        waitFor(() -> server.server().shelf("7103").contains("2001"));
        // The row is looked up again rather than reusing the button found earlier, and the test
        // waits until it shows the added label.
        waitFor(() -> "已加书架".equals(((TextView) rowOf(list, "落花时节").findViewById(R.id.recent_add_shelf)).getText().toString()));
    }
}
