/*
 * Tests the chapter list opened through ARouter for a book of the stub server. Robolectric records
 * the Intent that ARouter starts, and the test builds the activity from it. One test checks the
 * order of the chapters and that tapping a chapter opens the reader at that chapter. The other
 * closes the list while its chapter request is held and checks that the chapters still reach the
 * cache.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.rowOf;
import static server.Screen.texts;
import static server.Screen.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.books.fastread.doudou.module.reader.utils.ObtainAllSimpleChaptersHelper;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.AdBookReaderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.TestServer;

/** The chapter list (/book/chapter_list) of a book of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void showsTheChaptersInOrderAndATapOpensTheReaderThere() throws Exception {
        UserUtils.saveUserId("7303");
        Application app = RuntimeEnvironment.getApplication();
        // Navigating with the Application only records the Intent; the next line builds the
        // activity from it.
        ARouter.getInstance().build("/book/chapter_list").withString("book_id", "1001").navigation(app);
        ChapterListActivity page = Robolectric.buildActivity(ChapterListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View screen = page.getWindow().getDecorView();
        // The list loads asynchronously, so the test waits until the last of the three chapters is
        // on screen.
        waitFor(() -> texts(screen).contains("第三章 试剑"));
        List<String> shown = texts(screen);
        // The order is checked by comparing the positions of the chapter titles among the screen's
        // texts.
        assertTrue(shown.toString(), shown.indexOf("第一章 山门") < shown.indexOf("第二章 旧剑")
                && shown.indexOf("第二章 旧剑") < shown.indexOf("第三章 试剑"));
        Thread.sleep(650); // the book service ignores a second open within 600 ms
        rowOf(screen, "第二章 旧剑").performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("book_id"));
        // The reader receives the tapped chapter's order as the string "2", along with the book
        // id.
        assertEquals("2", reader.getStringExtra("order"));
    }

    @Test
    public void closingTheListBeforeItsChaptersArriveIsSafe() throws Exception {
        UserUtils.saveUserId("7303");
        // Clearing the chapter cache makes the wait at the end depend only on this test's request.
        ObtainAllSimpleChaptersHelper.clear();
        // Holding the chapter endpoint keeps the request pending until the activity has been
        // destroyed.
        server.server().hold("app/chapter/allchapters");
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/book/chapter_list").withString("book_id", "1002").navigation(app);
        ActivityController<ChapterListActivity> page = Robolectric.buildActivity(ChapterListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        page.pause().stop().destroy();
        server.server().release("app/chapter/allchapters");
        // The chapters are cached just before the closed list is told of them.
        waitFor(() -> ObtainAllSimpleChaptersHelper.getAllSimpleChaptersFromCache("1002") != null);
    }
}
