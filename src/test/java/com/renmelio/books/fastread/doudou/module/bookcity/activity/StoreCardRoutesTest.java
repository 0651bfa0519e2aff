/*
 * Follows two store cards to the list screens they start and checks that each list fills from the
 * stub server. The first test finds the book city's selected feed inside nested fragments, taps a
 * category image, and pages through the category list to its end row. The second test opens book
 * details through the router and taps a book-list card. The next helper takes the last started
 * intent, asserts its target class and builds that activity, so each tap that starts a screen is
 * followed by exactly one next call.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.rowOf;
import static server.Screen.settle;
import static server.Screen.texts;
import static server.Screen.waitFor;
import static server.Screen.withText;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.BookCityFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.BookCitySelectedFragment;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.home.fastread.doudou.module.activity.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.Catalogue;
import server.TestServer;

/** Store cards that open their own lists: a category cell of the book city, a book-list card of book details. */
@RunWith(RobolectricTestRunner.class)
public class StoreCardRoutesTest {
    @Rule
    public TestServer server = new TestServer();

    @BeforeClass
    public static void largeCatalogue() throws Exception {
        Catalogue.useCopies(20); // category 玄幻 then holds 22 books: a page of 20 and one of 2
    }

    @AfterClass
    public static void seedCatalogue() {
        Catalogue.useSeed();
    }

    private static <T extends Activity> T next(Class<T> type) {
        // This intent is removed from the shadow application, so a second call without a new start
        // fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rows(Activity page) {
        // Both list screens keep their books in a list with this same id, so rows serves both
        // tests.
        RecyclerView list = page.findViewById(R.id.recyler_view_bottom);
        return ((BaseQuickAdapter<?>) list.getAdapter()).getData().size();
    }

    @Test
    public void categoryCellListsTheCategorysBooksPageByPage() throws Exception {
        UserUtils.saveUserId("7401");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class,
                new Intent(app, AppMainActivity.class).putExtra("tab_index", "0")).setup().get();
        RecyclerView feed = null;
        // Only children of BookCityFragment are searched; any other fragment contributes an empty
        // list. If more than one child matches, the last one wins, and feed stays null if none
        // does.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f instanceof BookCityFragment ? f.getChildFragmentManager().getFragments() : Arrays.<Fragment>asList()) {
                feed = c instanceof BookCitySelectedFragment ? c.getView().findViewById(R.id.recyler_view_bottom) : feed;
            }
        }
        RecyclerView list = feed;
        // Before any scrolling, the feed holds its 4 modules.
        waitFor(() -> ((BaseQuickAdapter<?>) list.getAdapter()).getData().size() == 4);
        list.scrollToPosition(4); // the header, then the 分类 module
        settle();
        // The 分类 row sits at position 4: the header is at 0 and 本周主打, 精选好书 and 猜你喜欢 fill positions
        // 1 to 3, the feed order that BookCityFragmentTest asserts.
        rowOf(list, "玄幻").findViewById(R.id.image).performClick();

        SubCategoryListActivity page = next(SubCategoryListActivity.class);
        View screen = page.getWindow().getDecorView();
        // The first page of the category holds 20 of its 22 books.
        waitFor(() -> rows(page) == 20);
        assertTrue(texts(screen).containsAll(Arrays.asList("玄幻", "青云试剑录", "星河远行")));
        RecyclerView books = page.findViewById(R.id.recyler_view_bottom);
        // Scrolling to the end of the first page loads the second page, giving 20 + 2 = 22 rows.
        books.scrollToPosition(20);
        waitFor(() -> rows(page) == 22);
        books.scrollToPosition(22);
        settle();
        // Once every page is loaded, the end row shows 没有更多了.
        assertTrue(texts(screen).contains("没有更多了"));
    }

    @Test
    public void bookListCardOfBookDetailsListsTheSetsBooks() throws Exception {
        UserUtils.saveUserId("7402");
        Application app = RuntimeEnvironment.getApplication();
        // book_id 1001 goes into the routed intent, which next then builds into the details
        // screen.
        ARouter.getInstance().build("/book/detail").withString("book_id", "1001").navigation(app);
        BookDetailActivity details = next(BookDetailActivity.class);
        // The tap on the next line goes to the title's parent view, not to the title itself.
        waitFor(() -> withText(details.getWindow().getDecorView(), "仗剑远行书单") != null);
        ((View) withText(details.getWindow().getDecorView(), "仗剑远行书单").getParent()).performClick();

        BookMenuDetailActivity page = next(BookMenuDetailActivity.class);
        View screen = page.getWindow().getDecorView();
        // The book list holds 2 books.
        waitFor(() -> rows(page) == 2);
        assertTrue(texts(screen).containsAll(Arrays.asList("仗剑远行书单", "山门与星海，少年都在路上", "青云试剑录", "星河远行")));
        rowOf(screen, "星河远行").performClick();
        // The tapped row must start details for 1002; the id is read back from the built
        // activity's intent.
        assertEquals("1002", next(BookDetailActivity.class).getIntent().getStringExtra("book_id"));
    }
}
