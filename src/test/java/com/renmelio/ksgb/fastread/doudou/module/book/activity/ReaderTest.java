/*
 * Robolectric tests of the reader, opened the way the app opens it, on books of the stub server.
 * Its static helpers are shared with PaidChapterTest. start routes a request to
 * AdBookReaderActivity, open also waits for a laid-out page with text, and frame draws the screen.
 * turn moves one page and lets the main looper run. shownText reads the text of the view tree the
 * page view is showing. Each test saves a fresh user id first.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.animation.CoverPageAnim;
import com.renmelio.books.fastread.doudou.module.reader.page.PageLoader;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.books.fastread.doudou.module.reader.page.PageView;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Screen;
import server.TestServer;

/**
 * The reader opened as the program opens it: ReaderJumpConfig, the router's book service, then
 * AdBookReaderActivity on a book of the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, so pages break as they would there
public class ReaderTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * open returns only once the loader has finished a chapter and the page shows some text;
     * callers that expect a lock or an error page use start instead.
     */
    static ActivityController<AdBookReaderActivity> open(String bookId, String order) throws InterruptedException {
        ActivityController<AdBookReaderActivity> reader = start(bookId, order);
        waitFor(() -> loader(reader).getPageStatus() == PageLoader.STATUS_FINISH && !shownText(reader).isEmpty());
        return reader;
    }

    static ActivityController<AdBookReaderActivity> start(String bookId, String order) throws InterruptedException {
        // The sleep runs before every start, even the first of a test, so each call costs at least
        // 650 ms.
        Thread.sleep(650); // the book service ignores a second open within 600 ms
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = bookId;
        params.order = order;
        // continue_read is set on every start.
        params.continue_read = true;
        // A plain activity is set up only to act as the caller; the intent it was asked to start
        // becomes the reader's intent.
        Activity caller = Robolectric.setupActivity(Activity.class);
        ReaderJumpConfig.startReaderActivity(caller, params);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(AdBookReaderActivity.class, intent).setup();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Screen.waitFor(condition);
    }

    static PageView pageView(ActivityController<AdBookReaderActivity> reader) {
        return reader.get().findViewById(R.id.read_pv_page);
    }

    static PageLoader loader(ActivityController<AdBookReaderActivity> reader) {
        // The page view hands out its loader; the empty argument is passed as it stands.
        return pageView(reader).getPageLoader("");
    }

    /** The text of the page on screen. */
    static String shownText(ActivityController<AdBookReaderActivity> reader) {
        // The page view's next bitmap is a view tree, and its text is collected from that tree.
        return textOf(pageView(reader).getNextBitmap());
    }

    /**
     * Recurses depth first: a TextView gives its text, a ViewGroup the joined text of its children
     * in child order, and any other view an empty string.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Draws a frame of the screen, as the device would; the reader acts on the page it draws. */
    static boolean frame(ActivityController<AdBookReaderActivity> reader) {
        View screen = reader.get().getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the window must already be laid
        // out. The bitmap is thrown away; only the draw pass matters.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // Returns true so it can lead an && chain inside waitFor, drawing a frame on every poll.
        return true;
    }

    static void turn(ActivityController<AdBookReaderActivity> reader) {
        loader(reader).skipToNextPage(true);
        // Two seconds of looper time let the page turn's posted work finish before the caller
        // reads the page.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Before
    public void signIn() {
        UserUtils.saveUserId(String.valueOf(System.nanoTime() % 1000000000L)); // a user with no cached chapters
    }

    @Test
    public void firstPageShowsTheChapterOpening() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1001", "2");
        String text = shownText(reader);
        assertTrue(text, text.contains("第二章 旧剑") && text.contains("那柄剑"));
    }

    @Test
    public void turningPastTheLastPageShowsTheNextChapter() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        // One turn per page of the chapter moves past its last page into the next chapter.
        for (int pages = loader(reader).getTextPageCount(); pages > 0; pages--) {
            turn(reader);
        }
        waitFor(() -> shownText(reader).contains("第二章 起航"));
        assertTrue(shownText(reader).contains("船离开"));
        assertEquals(2, loader(reader).getChapterPos());
        // The next chapter opens on its first page, index 0.
        assertEquals(0, loader(reader).getPagePos());
    }

    @Test
    public void pageModeAndThemeHoldAfterReopening() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        reader.get().findViewById(R.id.read_setting_rb_cover).performClick();
        GridView themes = reader.get().findViewById(R.id.gvTheme);
        // The theme picked at grid position 2 must come back as PageStyle.values()[2].
        themes.performItemClick(null, 2, 2);
        // Destroying the first reader means the second one must take the mode and theme from
        // stored settings.
        reader.pause().stop().destroy();

        ActivityController<AdBookReaderActivity> again = open("1002", "1");
        assertTrue(((RadioButton) again.get().findViewById(R.id.read_setting_rb_cover)).isChecked());
        assertEquals(PageStyle.values()[2], loader(again).getMPageStyle());
        assertTrue(pageView(again).getChildAt(0) instanceof CoverPageAnim);
    }

    @Test
    public void bookmarkIsListedAndOpensItsPage() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        turn(reader);
        turn(reader);
        String marked = shownText(reader);
        reader.get().findViewById(R.id.tvAddMark).performClick();
        loader(reader).skipToChapter(2, true);
        waitFor(() -> shownText(reader).contains("第二章"));

        ListView marks = reader.get().findViewById(R.id.lvMark);
        assertEquals(1, marks.getAdapter().getCount());
        marks.performItemClick(null, 0, 0);
        // Picking the bookmark brings back the exact text that was on screen when it was added.
        waitFor(() -> shownText(reader).equals(marked));
        assertEquals(1, loader(reader).getChapterPos());
    }

    @Test
    public void reopeningReturnsToTheSamePage() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        turn(reader);
        turn(reader);
        String page = shownText(reader);
        int pos = loader(reader).getPagePos();
        reader.pause().stop().destroy();

        // A null order makes the reader fall back to the saved reading progress.
        ActivityController<AdBookReaderActivity> again = open("1002", null);
        assertEquals(pos, loader(again).getPagePos());
        assertEquals(page, shownText(again));
    }

    @Test
    public void pagesHoldTheWholeTextOnceAndStopAtTheBounds() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("2001", "1");
        assertTrue(loader(reader).getTextPageCount() > 2);
        loader(reader).skipToPrePage(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loader(reader).getPagePos());
        assertEquals("没有上一页啦", ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder();
        turn(reader); // past the book's head page
        // Collects each page of chapter 1; the exact concatenation below fails if a page break
        // drops or repeats text.
        while (loader(reader).getChapterPos() == 1) {
            text.append(shownText(reader));
            turn(reader);
        }
        assertEquals("第一章 春雨\u3000\u3000春雨下了三天，小镇的石板路湿漉漉的。\n\u3000\u3000她撑着伞走过桥头，看见有人在卖花。"
                + "\n\u3000\u3000那人抬头笑了一下，她便记住了那个笑。", text.toString());

        waitFor(() -> {return true;});
        // After the last turn the reader is in chapter 2, which may still be loading.
        waitFor(() -> loader(reader).getPageStatus() == PageLoader.STATUS_FINISH && shownText(reader).contains("第二章"));
        for (int pages = loader(reader).getTextPageCount(); pages > 1; pages--) {
            turn(reader);
        }
        int last = loader(reader).getPagePos();
        // At the last page of the last chapter, next returns false and the page position stays
        // put.
        assertFalse(loader(reader).next(true));
        assertEquals(last, loader(reader).getPagePos());
        assertEquals(2, loader(reader).getChapterPos());
    }

    @Test
    public void aChapterThatFailsShowsTheErrorLayout() throws Exception {
        ActivityController<AdBookReaderActivity> offline = start("2002", "1");
        // Book 2002 is offline: the error layout shows the offline message and hides the retry
        // button.
        waitFor(() -> loader(offline).getPageStatus() == PageLoader.STATUS_OFFLINE);
        assertEquals("该书已下线", ((TextView) offline.get().findViewById(R.id.err_msg)).getText().toString());
        assertEquals(View.GONE, offline.get().findViewById(R.id.err_retry).getVisibility());

        // With the server stopped, loading fails on the network, so retry is shown along with the
        // network error message.
        server.server().stop();
        ActivityController<AdBookReaderActivity> failed = start("1002", "2");
        waitFor(() -> failed.get().findViewById(R.id.err_retry) != null);
        assertEquals(View.VISIBLE, failed.get().findViewById(R.id.err_retry).getVisibility());
        assertEquals("章节加载失败，请检查网络后重试", ((TextView) failed.get().findViewById(R.id.err_msg)).getText().toString());
    }

    @Test
    public void aPushOpensTheReaderAtItsChapter() throws Exception {
        // The notify value is itself a JSON string escaped inside the outer object, naming book
        // 1002 and order 2.
        String data = "{\"n_extras\":{\"notify\":\"{\\\"notify_book_id\\\":\\\"1002\\\",\\\"notify_order_id\\\":\\\"2\\\"}\"}}";
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setClass(RuntimeEnvironment.getApplication(), AdBookReaderActivity.class);
        ActivityController<AdBookReaderActivity> reader = Robolectric.buildActivity(AdBookReaderActivity.class, push).setup();
        waitFor(() -> loader(reader).getPageStatus() == PageLoader.STATUS_FINISH && shownText(reader).contains("船离开"));
        assertEquals(2, loader(reader).getChapterPos());
    }

    @Test
    public void theMenuMovesBetweenChaptersAndItsMoreEntryAddsToTheShelf() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        PageView page = pageView(reader);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the page's centre, 50 ms apart, make one tap that opens the top
        // menu.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.read_abl_top_menu).getVisibility());

        // Waits for chapter 2's info to be cached, so next_chapter has a target.
        waitFor(() -> SettingManager.getInstance().getSimpleChapterInfo("1002", 2) != null);
        reader.get().findViewById(R.id.next_chapter).performClick();
        waitFor(() -> loader(reader).getChapterPos() == 2 && shownText(reader).contains("第二章"));
        reader.get().findViewById(R.id.next_chapter).performClick();
        // Book 1002 has two chapters, so a second next press only toasts.
        assertEquals("已经到最后一章了", ShadowToast.getTextOfLatestToast());

        reader.get().findViewById(R.id.more_entry).performClick();
        // The more entry opens a popup window, and its add-to-shelf item is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_to_shelf).performClick();
        waitFor(() -> SettingManager.getInstance().isJoinShelf("1002"));
    }
}
