/*
 * Opens the home activity on its shelf tab (tab_index "1") for one user whose shelf is seeded on
 * the stub server. It then checks the listing, the native ad cell, multi-select delete and
 * select-all. Each test adds books to the server shelf before calling openShelfTab. That order is
 * required because openShelfTab waits for 青云试剑录 (book 1001) and would wait in vain otherwise.
 * Deletes are checked on both sides: the user's shelf on the server must be empty and the titles
 * must be gone from the list.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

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
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.home.fastread.doudou.module.activity.activity.AppMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import server.TestServer;

/** The shelf tab of the home screen against the stub server's shelf of one user. */
@RunWith(RobolectricTestRunner.class)
public class AdBookShelfFragmentTest {
    /**
     * One id serves both the app's stored user and every server shelf call, so the server data and
     * the app refer to the same shelf.
     */
    private static final String USER = "7101";

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void signIn() {
        UserUtils.saveUserId(USER);
        // The permissions are granted before any activity is built in the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private View openShelfTab() throws InterruptedException {
        // The tab index is passed as the string "1", not as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class).putExtra("tab_index", "1");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, intent).setup().get();
        View list = main.findViewById(R.id.recyler_view);
        // The wait ends only once book 1001 is on screen, so every caller must have added it to
        // the shelf first.
        waitFor(() -> texts(list).contains("青云试剑录"));
        return list;
    }

    @Test
    public void shelfTabShowsTheUsersBooks() throws Exception {
        server.server().addToShelf(USER, "1001", "2001");
        View list = openShelfTab();
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("青云试剑录", "落花时节")));
    }

    @Test
    public void firstCellShowsTheShelfsNativeAd() throws Exception {
        server.server().addToShelf(USER, "1001", "2001");
        // The test waits until showAD returns a config for that slot, so the ad config is known
        // before the shelf opens.
        ADConfigs.updateAdConfig(); // as the splash screen does
        waitFor(() -> ADConfigs.showAD("28") != null);
        View list = openShelfTab();
        // The shelf asks for its ad 500 ms after it opens, then every 30 s, and drops an ad that comes
        // before its books: on a slow machine the first round can, so the test sends the next round.
        for (Fragment f : ((AppMainActivity) list.getContext()).getSupportFragmentManager().getFragments()) {
            // The message is sent to each shelf fragment the activity holds.
            if (f instanceof AdBookShelfFragment) ((AdBookShelfFragment) f).handler.sendEmptyMessage(220);
        }
        waitFor(() -> rowOf(list, "推荐 945000028") != null);
        RecyclerView shelf = (RecyclerView) list;
        // The ad row's adapter position must equal the header count, which makes it the first item
        // after the headers.
        assertEquals(((BaseQuickAdapter<?>) shelf.getAdapter()).getHeaderViewsCount(), shelf.getChildAdapterPosition(rowOf(list, "推荐 945000028")));
    }

    @Test
    public void deletingTwoSelectedBooksRemovesThemFromServerAndList() throws Exception {
        server.server().addToShelf(USER, "1001", "2001");
        View list = openShelfTab();
        // A long press enters edit mode; the two clicks that follow select both books. settle runs
        // after each press so the next one sees the updated state.
        rowOf(list, "青云试剑录").performLongClick();
        settle();
        rowOf(list, "青云试剑录").performClick();
        settle();
        rowOf(list, "落花时节").performClick();
        settle();
        // The delete button is looked up from the root view because it lives outside the list.
        list.getRootView().findViewById(R.id.shelf_del_btn).performClick();
        // The wait ends only when the server shelf and the visible list agree that the books are
        // gone.
        waitFor(() -> server.server().shelf(USER).isEmpty() && !texts(list).contains("落花时节"));
        assertFalse(texts(list).contains("青云试剑录"));
    }

    @Test
    public void deleteAfterTheShelfReloadedInEditModeLeavesNoLoadingDialog() throws Exception {
        server.server().addToShelf(USER, "1001");
        View list = openShelfTab();
        rowOf(list, "青云试剑录").performLongClick();
        settle();
        rowOf(list, "青云试剑录").performClick();
        settle();
        // A book joined elsewhere reloads the shelf, and the reloaded entries are not selected.
        new BookPresenter(null).joinBookShelf("1002");
        waitFor(() -> Collections.frequency(texts(list), "推荐") == 1);
        // The delete is pressed while the reloaded entries are unselected.
        list.getRootView().findViewById(R.id.shelf_del_btn).performClick();
        settle();
        // The most recent dialog must not be showing, so no loading dialog is left up after the
        // press.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectAllTakesOnlyShelfBooksNotRecommendedOrPlaceholders() throws Exception {
        server.server().addToShelf(USER, "1001", "2001");
        View list = openShelfTab();
        View root = list.getRootView();
        // The recommended row (星河远行) and the 添加书籍 placeholder must be present, so that select-all
        // has them on screen to skip.
        waitFor(() -> texts(list).containsAll(Arrays.asList("推荐", "星河远行", "添加书籍")));
        withText(root, "编辑").performClick();
        withText(root, "全选").performClick();
        settle();
        // The label counts 2, which are only the two books on the user's shelf.
        assertEquals("删除(2)", ((TextView) root.findViewById(R.id.shelf_del_btn)).getText().toString());
        root.findViewById(R.id.shelf_del_btn).performClick();
        waitFor(() -> server.server().shelf(USER).isEmpty() && !texts(list).contains("落花时节"));
        // The recommended book is still listed after the shelf books are deleted.
        assertTrue(texts(list).contains("星河远行"));
    }
}
