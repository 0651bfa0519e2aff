/*
 * Drives the search screen, opened through the router, against the stub server. The tests cover
 * result paging, tapping a result, a blank query and the stored history. Catalogue copies are
 * switched on once for the class and the seed is restored after it, because that setting is static
 * and outlives any single test. Most tests open the page through openWithHotWords, type and press
 * search through search, then poll the results adapter until the server's answer has arrived. The
 * rule field gives each test instance its own TestServer.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.rowOf;
import static server.Screen.settle;
import static server.Screen.texts;
import static server.Screen.waitFor;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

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

/** Search (/book/search) in a catalogue where 23 titles hold 青云, more than one page of 20. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivity2Test {
    @Rule
    public TestServer server = new TestServer();

    @BeforeClass
    public static void largeCatalogue() throws Exception {
        // Set once before any test of the class runs, since the catalogue choice is class-wide
        // state.
        Catalogue.useCopies(22);
    }

    @AfterClass
    public static void seedCatalogue() {
        // Puts the seed catalogue back so later test classes do not run against the enlarged one.
        Catalogue.useSeed();
    }

    @Before
    public void signIn() {
        // Every test runs as the same user, and the history test depends on that id staying the
        // same across the three pages it opens.
        UserUtils.saveUserId("7301");
    }

    /**
     * Router navigation only records the intent on the shadow application; the activity is then
     * built from that recorded intent and taken through setup so its views exist.
     */
    private static SearchActivity2 open() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/book/search").navigation(app);
        // getNextStartedActivity removes the intent it returns, so each call to open needs its own
        // navigation call before it.
        return Robolectric.buildActivity(SearchActivity2.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens search and waits for its hot words, so that no request outlives the test. */
    private static SearchActivity2 openWithHotWords() throws InterruptedException {
        SearchActivity2 page = open();
        waitFor(() -> texts(page.findViewById(R.id.search_hot_container)).contains("青云"));
        return page;
    }

    private static BaseQuickAdapter<?> results(SearchActivity2 page) {
        // The cast assumes the list's adapter is a BaseQuickAdapter; the adapter is null until one
        // is set, which is why the waits test for null first.
        return (BaseQuickAdapter<?>) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static void search(SearchActivity2 page, String key) {
        ((EditText) page.findViewById(R.id.search_input)).setText(key);
        page.findViewById(R.id.search_search).performClick();
    }

    @Test
    public void searchListsTheMatchingTitlesAndLoadsTheSecondPage() throws Exception {
        SearchActivity2 page = openWithHotWords();
        search(page, "青云");
        // With 23 matches and pages of 20, the first load holds exactly 20 rows.
        waitFor(() -> results(page) != null && results(page).getData().size() == 20);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(texts(list).toString(), texts(list).contains("青云试剑录"));
        // Scrolling to the last row triggers the next page, giving 20 + 3 = 23 rows.
        list.scrollToPosition(results(page).getItemCount() - 1);
        waitFor(() -> results(page).getData().size() == 23);
    }

    @Test
    public void tappingAResultOpensItsBookDetails() throws Exception {
        SearchActivity2 page = openWithHotWords();
        search(page, "星河");
        // rowOf stays null until the row is bound, so this wait covers both the adapter being
        // created and the matching row arriving.
        waitFor(() -> results(page) != null && rowOf(page.findViewById(R.id.recycler_view), "星河远行") != null);
        rowOf(page.findViewById(R.id.recycler_view), "星河远行").performClick();
        // The tap must start an activity whose data URI carries the tapped book's id, 1002 for
        // 星河远行.
        assertEquals("client://renmelio/book_detail?book_id=1002",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmptyQueryWithNoHotWordDoesNothing() throws Exception {
        // The server is stopped before the page opens, so the hot-word request fails and no hot
        // word can stand in for an empty query.
        server.server().stop();
        SearchActivity2 page = open();
        Thread.sleep(300); // the hot words' request fails at once: the server is down
        settle();
        // Equal adapters before and after (possibly both null) show that the blank query did not
        // set up a new result list.
        BaseQuickAdapter<?> before = results(page);
        search(page, "  ");
        settle();
        assertEquals(before, results(page));
        // The hot-words and history panel stays visible, so the screen never switched to results.
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_hot_and_history_layout).getVisibility());
        // A whitespace-only query must not be stored in the history.
        assertFalse(texts(page.findViewById(R.id.search_history_container)).contains("  "));
    }

    @Test
    public void searchHistoryIsKeptAndCleared() throws Exception {
        SearchActivity2 page = openWithHotWords();
        search(page, "星河");
        // 星河 matches a single title, so the search is complete once one row is present.
        waitFor(() -> results(page) != null && results(page).getData().size() == 1);
        // This builds a second activity instance, so seeing 星河 in its history shows the entry was
        // stored beyond the first page's views.
        SearchActivity2 again = openWithHotWords();
        assertTrue(texts(again.findViewById(R.id.search_history_container)).contains("星河"));
        again.findViewById(R.id.search_history_clear).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.search_history_layout).getVisibility());
        // A third page opened after clearing has an empty history, so clearing removed the stored
        // entries and did more than hide the layout.
        assertTrue(texts(openWithHotWords().findViewById(R.id.search_history_container)).isEmpty());
    }
}
