/*
 * Opens the home activity on its first tab for a signed-in user and checks the book city. The
 * tests cover the feed modules, the header's ranked lists and change buttons, a category tab, card
 * taps and the end of paging. openBookCity runs before each test and waits until 众榜推荐 is on screen
 * and the feed adapter has data. child walks the book city's child fragments to find one by class,
 * and feed reads the adapter of the selected fragment's list. The batch and titles helpers read
 * books or titles from list adapters, so the tests compare data as well as visible text.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.rowOf;
import static server.Screen.settle;
import static server.Screen.texts;
import static server.Screen.waitFor;
import static server.Screen.withText;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCitySelectedTopBean;
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCitySelectedHeaderLayout;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.home.fastread.doudou.module.activity.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.TestServer;

/** The book city, the home screen's first tab, with the stub server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class BookCityFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * main and screen are set before each test and shared by the helpers and the tests.
     */
    private AppMainActivity main;
    private View screen;

    @Before
    public void openBookCity() throws Exception {
        UserUtils.saveUserId("7201");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, AppMainActivity.class).putExtra("tab_index", "0");
        main = Robolectric.buildActivity(AppMainActivity.class, intent).setup().get();
        screen = main.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("众榜推荐") && !feed().getData().isEmpty());
    }

    private Fragment child(Class<?> type) {
        // The search goes only one level below BookCityFragment and returns the first child of the
        // given class, or null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookCityFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private BaseQuickAdapter<?> feed() {
        Fragment selected = child(BookCitySelectedFragment.class);
        // Returns null while the selected fragment is not yet attached.
        return selected == null ? null
                : (BaseQuickAdapter<?>) ((RecyclerView) selected.getView().findViewById(R.id.recyler_view_bottom)).getAdapter();
    }

    @Test
    public void feedShowsTheServersModulesAndTheHotSearchHint() {
        StringBuilder titles = new StringBuilder();
        for (Object row : feed().getData()) {
            // Each row is cast to BookCityBean, so at this point the feed must hold only module
            // beans.
            titles.append(((BookCityBean) row).title).append(',');
        }
        // Joining the titles with a trailing comma checks both the set of modules and their order
        // in one comparison.
        assertEquals("本周主打,精选好书,猜你喜欢,分类,", titles.toString());
        assertTrue(texts(screen).containsAll(Arrays.asList("众榜推荐", "星河远行", "好书推荐")));
        // The search hint shows a book title taken from the server's data.
        assertEquals("青云试剑录", ((TextView) screen.findViewById(R.id.book_city_search_hint)).getText().toString());
    }

    @Test
    public void changeShowsTheNextBatchOfTheModule() throws Exception {
        // findViewById returns the first book_title in the view tree, which is the one the change
        // button below should update.
        assertEquals("星河远行", ((TextView) screen.findViewById(R.id.book_title)).getText().toString());
        withText(screen, "换一换").performClick();
        waitFor(() -> "落花时节".equals(((TextView) screen.findViewById(R.id.book_title)).getText().toString()));
    }

    private static List<String> batch(View module) {
        List<String> titles = new java.util.ArrayList<>();
        for (Object book : ((BaseQuickAdapter<?>) ((RecyclerView) module.findViewById(R.id.recycler_view)).getAdapter()).getData()) {
            titles.add(((com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo) book).book_title);
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void changeOnThisWeeksAndGuessedModulesShowsTheirNextBatch() throws Exception {
        // The 2000dp-tall screen configured above lets both module rows be laid out without
        // scrolling, so rowOf can find them.
        View thisWeek = rowOf(screen, "本周主打");
        View guessed = rowOf(screen, "猜你喜欢");
        // Before any change, the two modules hold 2 and 3 books.
        assertEquals(Arrays.asList("落花时节", "青云试剑录"), batch(thisWeek));
        assertEquals(Arrays.asList("星河远行", "落花时节", "青云试剑录"), batch(guessed));
        thisWeek.findViewById(R.id.change_click).performClick();
        guessed.findViewById(R.id.change_click).performClick();
        // After their change buttons are pressed, both modules hold the same three titles in the
        // same order.
        waitFor(() -> batch(thisWeek).equals(Arrays.asList("落花时节", "青云试剑录", "星河远行"))
                && batch(guessed).equals(Arrays.asList("落花时节", "青云试剑录", "星河远行")));
    }

    @Test
    public void aRefreshAfterAnEmptyOneShowsItsBooksEvenASingleOne() {
        View header = screen.findViewById(R.id.hstj_recycler_view);
        // Walks up from the hstj list until it reaches the header layout that contains it.
        while (!(header instanceof BookCitySelectedHeaderLayout)) {
            header = (View) header.getParent();
        }
        // one holds the first book of the hstj list; two is the other list with that same book put
        // in front, so it is one longer than before.
        List<BookInfo> one = new java.util.ArrayList<>(batch(header, R.id.hstj_recycler_view).subList(0, 1));
        List<BookInfo> two = new java.util.ArrayList<>(batch(header, R.id.recycler_view));
        two.add(0, one.get(0));
        // The header is refreshed first with two empty lists and then with one and two, which
        // covers a refresh with a single book that follows an empty one.
        BookCitySelectedTopBean bean = new BookCitySelectedTopBean();
        bean.jingxuan_haoshutuijian = new java.util.ArrayList<>();
        bean.jingxuan_zhongbangtuijian = new java.util.ArrayList<>();
        ((BookCitySelectedHeaderLayout) header).refresh(bean);
        bean.jingxuan_haoshutuijian = one;
        bean.jingxuan_zhongbangtuijian = two;
        ((BookCitySelectedHeaderLayout) header).refresh(bean);
        for (int id : new int[]{R.id.hstj_recycler_view, R.id.recycler_view, R.id.recommend_one}) {
            // isShown requires the view and each of its ancestors to be visible.
            assertTrue(header.findViewById(id).isShown());
        }
        // After the second refresh, the hstj list holds exactly the single book in one.
        assertEquals(one, batch(header, R.id.hstj_recycler_view));
    }

    private static List<BookInfo> batch(View header, int list) {
        // Copying into a new list freezes the adapter's data at that moment, so later changes to
        // the adapter cannot alter the lists built before the refresh.
        return new java.util.ArrayList<>((List<BookInfo>) ((BaseQuickAdapter<?>) ((RecyclerView) header.findViewById(list)).getAdapter()).getData());
    }

    @Test
    public void categoryTabListsItsBooksThenThePopularOnes() throws Exception {
        ((View) withText(screen, "玄幻").getParent()).performClick();
        // The wait covers both the classify fragment being attached and its list reaching 3
        // titles.
        waitFor(() -> child(ClassifyFragment.class) != null && titles(child(ClassifyFragment.class)).size() == 3);
        assertEquals(Arrays.asList("青云试剑录", "星河远行", "落花时节"), titles(child(ClassifyFragment.class)));
    }

    private static List<String> titles(Fragment page) {
        List<String> titles = new java.util.ArrayList<>();
        RecyclerView list = page.getView().findViewById(R.id.recyler_view_bottom);
        for (Object row : ((BaseQuickAdapter<?>) list.getAdapter()).getData()) {
            titles.add(((com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo) row).book_title);
        }
        return titles;
    }

    @Test
    public void tappingACardOpensBookDetails() {
        // The card's tap must start details for book 1002.
        screen.findViewById(R.id.recommend_one).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("book_id"));
    }

    @Test
    public void endlessListEndsAfterTheLastPage() throws Exception {
        RecyclerView list = child(BookCitySelectedFragment.class).getView().findViewById(R.id.recyler_view_bottom);
        // Five scrolls to the current last item, each followed by settle and a 100 ms pause,
        // trigger the successive page loads.
        for (int i = 0; i < 5; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
            Thread.sleep(100);
        }
        // After paging, the feed holds 8 module rows.
        waitFor(() -> feed().getData().size() == 8);
        assertEquals("100", ((BookCityBean) feed().getData().get(4)).style);
        assertEquals(1 + 8 + 1, feed().getItemCount()); // the header, the rows and the end row
        list.scrollToPosition(feed().getItemCount() - 1);
        // The bottom text appears once the end row is scrolled into view.
        waitFor(() -> texts(list).contains("我也是有底线的"));
    }
}
