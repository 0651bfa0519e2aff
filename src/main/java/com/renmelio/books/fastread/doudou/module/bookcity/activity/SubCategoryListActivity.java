/*
 * Shows one category's books as a paged list, with the category's title and ids taken from the
 * launching intent. BookCityPresenter fetches each page and calls back showContent or showError.
 * mParams is the request shared by every fetch. loadFirstPage sets its page to 1, and showContent
 * moves it to the page after the one received, so the adapter's load-more listener asks for the
 * next page. onCreate, pull-to-refresh and the empty layout's retry all start from loadFirstPage.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.bdtracker.ContentView;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedCategoryReq;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResultBean;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of a category cell (title, category_id_1, category_id_2, site), a page at a time; a
 * book opens its details.
 */
@Route(path = "/book/sub_category_list")
public class SubCategoryListActivity extends BaseActivity implements ContentView<BaseResult<List<BookInfo>>> {

    SwipeRefreshLayout mSwipeRefresh;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    /**
     * Given to the adapter at creation; showContent fills this list in place and then calls
     * notifyDataSetChanged.
     */
    List<Object> mBooks = new ArrayList<>();
    BookCitySelectedAdapter mAdapter;
    /**
     * Built at field initialisation with BaseActivity's lifeCyclerSubject; the view is attached in
     * onCreate and detached in onDestroy.
     */
    BookCityPresenter mPresenter = new BookCityPresenter(lifeCyclerSubject);
    /**
     * One request object is reused for every fetch; after onCreate only its page field changes.
     */
    SelectedCategoryReq mParams = new SelectedCategoryReq();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_selected_layout);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyler_view_bottom);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        setTitle(getIntent().getStringExtra("title"));
        // A missing extra leaves the field null, since getStringExtra returns null for an absent
        // key.
        mParams.category_id_1 = getIntent().getStringExtra("category_id_1");
        mParams.category_id_2 = getIntent().getStringExtra("category_id_2");
        mParams.site = getIntent().getStringExtra("site");

        mPresenter.setBookView(this);
        // With a null ad cache, convert skips filling ad rows from the cache; the four-argument
        // constructor passes "" as the type.
        mAdapter = new BookCitySelectedAdapter(this, mBooks, null, null);
        // Each page asks for the one after the last page shown.
        mAdapter.setRequestDataListener(() -> mPresenter.getCategoryBooks(mParams));
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, mAdapter);
        // Refresh does not call showLoading, so the swipe spinner is the only indicator on that
        // path.
        SwipeRefreshHelper.init(mSwipeRefresh, this::loadFirstPage);
        mEmptyLayout.setRetryListener(() -> {
            showLoading(null);
            loadFirstPage();
        });

        // The first load shows the full-screen loading state until showContent or showError
        // replaces it.
        showLoading(null);
        loadFirstPage();
    }

    private void loadFirstPage() {
        // A reply with cur_page 1 makes showContent clear the old rows instead of appending to
        // them.
        mParams.page = 1;
        mPresenter.getCategoryBooks(mParams);
    }

    @Override
    public void showContent(BaseResult<List<BookInfo>> result) {
        BaseResultBean<List<BookInfo>> page = result.result;
        // Page 1 replaces the list, later pages are appended.
        if (page.cur_page <= 1) {
            mBooks.clear();
        }
        if (!Utils.isEmptyList(page.data)) {
            mBooks.addAll(page.data);
        }
        // The spinner and the adapter's loading state are ended before the empty state is chosen.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if (mBooks.isEmpty()) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        } else {
            mEmptyLayout.hide();
        }
        // For example, a reply for page 3 makes the next load-more request ask for page 4.
        mParams.page = page.cur_page + 1;
        // For example, cur_page 5 of total_page 5 ends paging; cur_page 2 of 5 leaves load-more
        // open.
        if (page.cur_page >= page.total_page) {
            mAdapter.noMoreData();
        } else {
            // Clears a no-more state left from before, for example after a refresh back to page 1
            // once the end had been reached.
            mAdapter.setIsNoMoreData(false);
            mAdapter.loadComplete();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, String msg) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // With books shown, a failed page is retried from the list's last row.
        if (mBooks.isEmpty()) {
            // With nothing shown the whole screen shows the state: code -11282 gives the no-data
            // view, and any other code gives the no-network view.
            mEmptyLayout.setEmptyStatus(code == -11282 ? EmptyLayout.STATUS_NO_DATA : EmptyLayout.STATUS_NO_NET);
        } else if (!NetUtils.isNetworkAvailable(this)) {
            // With rows already shown, only the list footer shows the failure, so the loaded books
            // stay visible.
            mAdapter.noNet();
        } else {
            mAdapter.loadAbnormal();
        }
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        // Hides the empty layout entirely, letting the list show through.
        mEmptyLayout.hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after super stops the presenter from calling back into a destroyed activity.
        mPresenter.detachView();
    }
}
