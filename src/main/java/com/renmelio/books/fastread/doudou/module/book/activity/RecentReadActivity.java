/*
 * Screen listing recently read books, loaded and deleted through ShelfPresenter. Results arrive in
 * showNewRecentBookInfos, which merges pages into mBookInfos and advances mParams.page. EventBus
 * shelf events close the delete dialog, trigger reloads and flip each book's join_bookcase flag in
 * place. Init registers the presenter and EventBus, and onDestroy releases both.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.RecentReadAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfView;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/book/recent_read")
public class RecentReadActivity extends BaseActivity implements OnRecyclerViewItemClickListener, ShelfView {

    RecyclerView mRecylerView;
    EmptyLayout mEmptyLayout;
    TwinklingRefreshLayout mSwipeRefresh;
    SuperTextView mShelfDelBtn;
    TitlebarView mTitleLayout;

    /**
     * Backing list shared with the adapter, so every change must be followed by a notify call.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();
    RecentReadAdapter mAdapter;
    ShelfPresenter mShelfPresenter = new ShelfPresenter(lifeCyclerSubject);
    /**
     * One shared request object whose page is advanced by loaded results and reset by refresh and
     * retry.
     */
    ShelfRequestParams mParams = new ShelfRequestParams();

    LoadingDialog mLoadingDialog;

    /**
     * Reset to 0 after each load; processDelBooks refuses to delete while it is 0.
     */
    int mCheckCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_layout);

        mRecylerView = (RecyclerView) findViewById(R.id.recyler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mSwipeRefresh = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh);
        mShelfDelBtn = (SuperTextView) findViewById(R.id.shelf_del_btn);
        findViewById(R.id.shelf_del_btn).setOnClickListener(v -> processDelBooks());
        mTitleLayout = (TitlebarView) findViewById(R.id.title_layout);
        mTitleLayout.setVisibility(View.GONE);
        init();
    }

    /**
     * Collects the ids of selected books into a comma-separated string for the presenter.
     */
    public void processDelBooks() {
        if (mCheckCount == 0) {
            ToastUtil.showMessage(this, "请选择要删除的书本");
            return;
        }

        // The dialog is closed by handleShelfEvent when event code 4 arrives.
        mLoadingDialog = new LoadingDialog(this, "加载中");
        mLoadingDialog.show();
        StringBuilder bookIds = new StringBuilder();
        // Walks backwards, so ids come out in reverse list order; selected books at indices 0 (id
        // 12) and 2 (id 7) give "7,12,".
        for (int i = mBookInfos.size() - 1; i >= 0; i--) {
            BookInfo book = mBookInfos.get(i);
            if (book.is_selected) {
                bookIds.append(book.book_id).append(",");
            }
        }

        // Returns without a request when no book is flagged is_selected.
        if (TextUtils.isEmpty(bookIds.toString())) {
            return;
        }
        // Drops the trailing comma, so "7,12," becomes "7,12".
        StringBuilder sb = new StringBuilder(bookIds.substring(0, bookIds.length() - 1));
        mShelfPresenter.deleteRecentBook(sb.toString());
    }

    private void init() {

        setTitle("最近阅读");
        mShelfPresenter.attachView(this);
        mParams.page = 1;
        // With num at 10000, one page can hold up to 10000 books.
        mParams.num = 10000;
        mAdapter = new RecentReadAdapter(this, mBookInfos);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setRequestDataListener(() -> {
            // Moves page from 1 to 2 before loading more, in case a first result did not already
            // advance it.
            if (mParams.page == 1) {
                mParams.page = mParams.page + 1;
            }
            mShelfPresenter.getRecentInfos(mParams);
        });
        mEmptyLayout.setRetryListener(() -> {
            // Retry and pull-to-refresh both restart from page 1, which makes
            // showNewRecentBookInfos clear the list.
            mParams.page = 1;
            showLoading(null);
            mShelfPresenter.getRecentInfos(mParams);
        });
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mParams.page = 1;
            mShelfPresenter.getRecentInfos(mParams);
        });
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, false, mAdapter);

        showLoading(null);
        mShelfPresenter.getRecentInfos(mParams);

        // Registered last, after the presenter is attached and the first load has been requested.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mShelfPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event){
        if(event.code == 4){
            // Code 4 ends the delete flow started in processDelBooks by closing its dialog.
            mLoadingDialog.dismiss();
        }else if(event.code == 8){
            // Reloads with the current mParams, so the page number is not reset here.
            mShelfPresenter.getRecentInfos(mParams);
        }else if(event.code == 9){
            ToastUtil.showMessage("加入书架成功");
            // obj must be the BookInfo added to the shelf; every list entry with the same book_id
            // is marked "1".
            if(mAdapter == null || Utils.isEmptyList(mBookInfos) || !(event.obj instanceof BookInfo))return;
            BookInfo bookInfo = (BookInfo) event.obj;
            for(int i=0;i<mBookInfos.size();i++){
                if(TextUtils.equals(mBookInfos.get(i).book_id, bookInfo.book_id)){
                    mBookInfos.get(i).join_bookcase = "1";
                    // Adapter positions include header views, so the list index is offset by the
                    // header count.
                    mAdapter.notifyItemChanged(mAdapter.getHeaderViewsCount() + i);
                }
            }
        } else if(event.code == 11){
            // obj carries the ids removed from the shelf; each matching entry is marked "0" with
            // the same header offset.
            if(mAdapter == null || Utils.isEmptyList(mBookInfos) || !(event.obj instanceof List))return;
            List<String> bookIds = (List<String>) event.obj;
            for(String bookId : bookIds) {
                for (int i = 0; i < mBookInfos.size(); i++) {
                    if (TextUtils.equals(mBookInfos.get(i).book_id, bookId)) {
                        mBookInfos.get(i).join_bookcase = "0";
                        mAdapter.notifyItemChanged(mAdapter.getHeaderViewsCount() + i);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View v,int position) {
        // Converts the adapter position back to a list index by removing the header count.
        int index = position - mAdapter.getHeaderViewsCount();
        if (index < mBookInfos.size()) {
            BookInfo book = mBookInfos.get(index);
            // An empty c_order opens chapter 1; otherwise the string is parsed as an int, so "5"
            // gives order 5.
            int order = TextUtils.isEmpty(book.c_order) ? 1 : Integer.parseInt(book.c_order);
            // Books read before open with only the id. Others also pass content id, order and
            // title.
            if (SettingManager.getInstance().isReadBook(book.book_id)) {
                // 之前阅读过，直接根据书籍打开阅读器
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = book.book_id;
                ReaderJumpConfig.startReaderActivity(this, params);
            } else {
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = book.book_id;
                params.content_id = book.content_id;
                params.order = order + "";
                params.book_title = book.book_title;
                ReaderJumpConfig.startReaderActivity(this, params);
            }
        }
    }

    /**
     * ShelfView callbacks this screen does not use are left empty.
     */
    @Override
    public void showShelfBookInfos(BaseResult<List<BookInfo>> bookInfo, boolean isNeedRefresh) {

    }

    @Override
    public void showNewRecentBookInfos(BaseResult<List<BookInfo>> bookInfo) {
        // A first page either shows the empty state and clears the list, or clears the list before
        // refilling it.
        if(bookInfo.result.cur_page == 1){
            if(Utils.isEmptyList(bookInfo.result.data)){
                mEmptyLayout.setEmptyStatus(3);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                mBookInfos.clear();
                mAdapter.notifyDataSetChanged();
                return;
            } else {
                mBookInfos.clear();
                mAdapter.setIsNoMoreData(false);
            }
        }

        // Later pages are appended through addAll, which skips books already listed.
        addAll(bookInfo.result.data);

        if (mEmptyLayout != null)mEmptyLayout.hide();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // With page 1 and total_page 3, page becomes 2. Once page reaches total_page, the adapter
        // is told there is no more data.
        if(mParams.page >= bookInfo.result.total_page){
            mAdapter.noMoreData();
        } else {
            mParams.page++;
        }
        mCheckCount = 0;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends only books whose book_id is not yet in mBookInfos, keeping the first copy; the
     * nested scan costs list size times batch size.
     */
    private void addAll(List<BookInfo> bookInfos){
        if(Utils.isEmptyList(bookInfos))return;
        for(BookInfo bookInfo : bookInfos){
            boolean isExist = false;
            for(BookInfo book : mBookInfos){
                if(TextUtils.equals(book.book_id, bookInfo.book_id)){
                    isExist = true;
                    break;
                }
            }
            if(!isExist){
                mBookInfos.add(bookInfo);
            }
        }
    }

    @Override
    public void showContent(ShelfTopData shelfTopData) {

    }

    @Override
    public void showRecentBookInfos(BaseResult<ShelfTopData> bookInfoBaseResult) {

    }

    @Override
    public void showAddToShelf(BookInfo bookInfo) {

    }

    @Override
    public void showShelfRecommendedBook(BaseResult<List<BookInfo>> baseResult) {

    }

    @Override
    public void showError(int code, String type) {
        // Errors change the view only while the list is empty. Code -11282 shows the same empty
        // status (3) as an empty first page, and any other code shows status 2.
        if (Utils.isEmptyList(mBookInfos)) {
            if(code == -11282){
                mEmptyLayout.setEmptyStatus(3);
            }else {
                mEmptyLayout.setEmptyStatus(2);
            }

        }
    }

    @Override
    public void showLoading(String msg) {
        // msg is ignored; loading is shown as EmptyLayout status 1.
        mEmptyLayout.setEmptyStatus(1);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null)mEmptyLayout.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so page time is
        // recorded per visit.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
