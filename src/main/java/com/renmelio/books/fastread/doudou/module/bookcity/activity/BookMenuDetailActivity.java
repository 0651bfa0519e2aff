package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.bdtracker.ContentView;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookSetRequestParams;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A book list (书单, a book set by id): its title, sub_name and books; a book opens its details.
 */
@Route(path = "/book/book_menu_detail")
public class BookMenuDetailActivity extends BaseActivity implements ContentView<BaseResult<SelectedBean>> {

    SwipeRefreshLayout mSwipeRefresh;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    List<Object> mBooks = new ArrayList<>();
    BookCitySelectedAdapter mAdapter;
    BookCityPresenter mPresenter = new BookCityPresenter(lifeCyclerSubject);
    BookSetRequestParams mParams = new BookSetRequestParams();
    String mTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_selected_layout);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyler_view_bottom);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        mTitleText = getIntent().getStringExtra("title");
        setTitle(mTitleText);
        mParams.id = getIntent().getStringExtra("id");

        mPresenter.setBookSetView(this);
        mAdapter = new BookCitySelectedAdapter(this, mBooks, null, null);
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, mAdapter);
        SwipeRefreshHelper.init(mSwipeRefresh, () -> mPresenter.getBookSet(mParams));
        mEmptyLayout.setRetryListener(() -> {
            showLoading(null);
            mPresenter.getBookSet(mParams);
        });

        showLoading(null);
        mPresenter.getBookSet(mParams);
    }

    @Override
    public void showContent(BaseResult<SelectedBean> result) {
        SelectedBean bookSet = result.result.data;
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        mBooks.clear();
        if (bookSet != null) {
            // The card's title comes first; the set's own name stands in when there is none.
            if (TextUtils.isEmpty(mTitleText)) {
                setTitle(bookSet.name);
            }
            setSubTitle(bookSet.sub_name);
            if (!Utils.isEmptyList(bookSet.list)) {
                mBooks.addAll(bookSet.list);
            }
        }
        if (mBooks.isEmpty()) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        } else {
            mEmptyLayout.hide();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, String msg) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if (mBooks.isEmpty()) {
            mEmptyLayout.setEmptyStatus(code == -11282 ? EmptyLayout.STATUS_NO_DATA : EmptyLayout.STATUS_NO_NET);
        }
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        mEmptyLayout.hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
