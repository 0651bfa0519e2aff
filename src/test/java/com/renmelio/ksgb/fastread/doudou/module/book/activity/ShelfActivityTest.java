/*
 * Robolectric tests of the paged shelf page, opened through its ARouter path. Before the class,
 * the catalogue is replaced with Catalogue.useCopies(10), and afterwards the seeded catalogue is
 * restored. User 7102's shelf is filled on the stub server with twelve books. The tests expect a
 * first page of 9 items and a second page of 3. Loading more is driven by scrolling to the list's
 * end, and a ShelfEvent reloads the list. An empty shelf and an unreachable server both lead to
 * the empty-state view.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.settle;
import static server.Screen.texts;
import static server.Screen.waitFor;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Catalogue;
import server.TestServer;

/** The paged shelf page (/book/shelf_page) against a catalogue of more books than one page holds. */
@RunWith(RobolectricTestRunner.class)
public class ShelfActivityTest {
    private static final String USER = "7102";

    @Rule
    public TestServer server = new TestServer();

    @BeforeClass
    public static void largeCatalogue() throws Exception {
        // Runs once for the class; the AfterClass method puts the seeded catalogue back, so other
        // classes are unaffected.
        Catalogue.useCopies(10);
    }

    @AfterClass
    public static void seedCatalogue() {
        Catalogue.useSeed();
    }

    @Before
    public void signIn() {
        // Saved before each test, so the page's shelf requests run as the user whose shelf the
        // server was given.
        UserUtils.saveUserId(USER);
    }

    private ShelfActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/book/shelf_page").navigation(app);
        // The intent the router started is handed to Robolectric, as in the detail test.
        return (ShelfActivity) Robolectric.buildActivity(ShelfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static BaseQuickAdapter<?> adapter(ShelfActivity page) {
        return (BaseQuickAdapter<?>) ((RecyclerView) page.findViewById(R.id.recyler_view)).getAdapter();
    }

    /**
     * Ten ids from 3001 to 3010, plus 1001 and 1002, make twelve shelf entries, enough for two
     * pages.
     */
    private void addTwelveBooks() {
        for (int i = 3001; i <= 3010; i++) {
            server.server().addToShelf(USER, String.valueOf(i));
        }
        server.server().addToShelf(USER, "1001", "1002");
    }

    @Test
    public void pagingLoadsTheNextPageAndStopsAtTheLast() throws Exception {
        addTwelveBooks();
        ShelfActivity page = open();
        RecyclerView list = page.findViewById(R.id.recyler_view);
        // First page: 9 items. Scrolling to the last item loads the second page, adding 3 for a
        // total of 12.
        waitFor(() -> adapter(page).getData().size() == 9);
        list.scrollToPosition(adapter(page).getItemCount() - 1);
        waitFor(() -> adapter(page).getData().size() == 12);
        list.scrollToPosition(adapter(page).getItemCount() - 1);
        // After settling, a further scroll must load nothing more: the footer shows the no-more
        // text and the count stays at 12.
        settle();
        assertTrue(texts(list).contains("没有更多了"));
        assertEquals(12, adapter(page).getData().size());
    }

    @Test
    public void aReloadedFirstPageReplacesTheList() throws Exception {
        addTwelveBooks();
        ShelfActivity page = open();
        RecyclerView list = page.findViewById(R.id.recyler_view);
        waitFor(() -> adapter(page).getData().size() == 9);
        list.scrollToPosition(adapter(page).getItemCount() - 1);
        waitFor(() -> adapter(page).getData().size() == 12);
        list.scrollToPosition(0);
        settle();
        // After two pages are loaded, the event reloads the first page, and the list drops back to
        // 9 items instead of growing, so a reload replaces the data.
        EventBus.getDefault().post(new ShelfEvent(9));
        waitFor(() -> adapter(page).getData().size() == 9);
    }

    @Test
    public void anEmptyShelfShowsTheEmptyState() throws Exception {
        ShelfActivity page = open();
        waitFor(() -> page.findViewById(R.id.shelf_empty).getVisibility() == View.VISIBLE);
        // The empty state shows and the adapter holds no items.
        assertTrue(adapter(page).getData().isEmpty());
    }

    @Test
    public void anUnreachableServerShowsTheEmptyStateThroughTheNoNetError() throws Exception {
        // With the server stopped, the failed shelf request must still end in the empty-state
        // view.
        server.server().stop();
        ShelfActivity page = open();
        waitFor(() -> page.findViewById(R.id.shelf_empty).getVisibility() == View.VISIBLE);
    }
}
