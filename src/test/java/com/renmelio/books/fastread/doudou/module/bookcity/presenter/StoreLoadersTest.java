/*
 * Calls store loaders directly on presenters built with a null argument and checks that each
 * result reaches a recording view. Seen keeps whatever showContent or showError hands it in one
 * AtomicReference. waitForResult can then poll from the test thread for the first non-null value
 * and unwrap the BaseResult's data. The test runs three BookCityPresenter loaders, feeds a
 * category id from the category result into BookPresenter.getBookLike, then asks for a ranking
 * page far past the end and expects an error code instead of content.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static server.Screen.waitFor;

import com.bytedance.bdtracker.ContentView;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.TestServer;

/** The store loaders that no screen calls each bring the server's data to their view. */
@RunWith(RobolectricTestRunner.class)
public class StoreLoadersTest {
    @Rule
    public TestServer server = new TestServer();

    static class Seen<T> implements ContentView<T> {
        /**
         * An AtomicReference makes a value set by whichever thread delivers the callback visible
         * to the polling test thread.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        @Override
        public void showContent(T result) {
            got.set(result);
        }

        @Override
        public void showError(int code, String message) {
            // An error stores the Integer code, which waitForResult could not cast, so the error
            // case reads got directly.
            got.set(code);
        }

        @Override
        public void showLoading(String message) {
        }

        @Override
        public void dismissLoading() {
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T waitForResult(Seen<?> view) throws InterruptedException {
        waitFor(() -> view.got.get() != null);
        // The cast is unchecked: the caller picks T, either through an explicit type witness such
        // as <List<SelectedBean>> or through the assignment target.
        return ((BaseResult<T>) view.got.get()).result.data;
    }

    @Test
    public void eachLoaderHandsItsViewTheServersData() throws Exception {
        UserUtils.saveUserId("7201");
        BookCityPresenter store = new BookCityPresenter(null);
        Seen<BaseResult<List<SelectedBean>>> sections = new Seen<>();
        Seen<BaseResult<SelectedCategoryBean>> categories = new Seen<>();
        Seen<BaseResult<List<BookInfo>>> ranking = new Seen<>();
        // Each loader reports to its own view, and every view is set before any request starts.
        store.setMvpView(sections);
        store.setCategoryView(categories);
        store.setBookView(ranking);
        store.getTopics(new SelectedRequestParams());
        store.getAllCategories();
        BookListReqParams order = new BookListReqParams();
        order.order_type = BookListReqParams.TYPE_CLICK;
        store.getRankingList(order);
        // All three requests start before the first wait, so they can finish in any order; each
        // Seen holds only its own result.
        assertFalse(StoreLoadersTest.<List<SelectedBean>>waitForResult(sections).isEmpty());
        SelectedCategoryBean all = waitForResult(categories);
        assertFalse(StoreLoadersTest.<List<BookInfo>>waitForResult(ranking).isEmpty());

        BookPresenter bookPresenter = new BookPresenter(null);
        Seen<BaseResult<List<BookInfo>>> like = new Seen<>();
        bookPresenter.setBookLikeListView(like);
        // The first entry of the category result's nanpin list supplies the category id for the
        // like request.
        bookPresenter.getBookLike(all.nanpin.get(0).category_id);
        assertFalse(StoreLoadersTest.<List<BookInfo>>waitForResult(like).isEmpty());

        Seen<BaseResult<List<BookInfo>>> empty = new Seen<>();
        // The ranking view is swapped before the reused params are changed, so the out-of-range
        // page reports into a fresh recorder and not into ranking.
        store.setBookView(empty);
        order.page = 99;
        store.getRankingList(order);
        waitFor(() -> empty.got.get() != null);
        // The int is boxed, so this compares Integer(-11282) with the stored code through equals
        // and passes only if showError was called with that code.
        assertEquals(-11282, empty.got.get());
    }
}
