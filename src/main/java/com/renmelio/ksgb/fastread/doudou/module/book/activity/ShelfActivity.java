/*
 * Shows the user's bookshelf as a three-column grid under a header of recently read books, and
 * lets a long press switch to an edit mode where books are selected and deleted. onCreate binds
 * the views and then calls init, which wires the adapter, pull-to-refresh, paging and the EventBus
 * subscription before the first loads. ShelfPresenter answers through the ShelfView callbacks,
 * which fill mBookInfos and the header, while BookPresenter receives the delete request.
 * mCheckCount holds the number of selected books and drives the delete button label. ShelfEvent
 * codes 11 and 12 close the deletion dialog and leave edit mode, and onDestroy undoes the
 * presenter attach and EventBus registration made in init.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import org.greenrobot.eventbus.EventBus;
import kotlin.NotImplementedError;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.dl7.recycler.helper.RecyclerViewHelper;
import org.greenrobot.eventbus.Subscribe;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfView;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.view.ShelfHeaderLayout;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.event.ReaderFinishEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/book/shelf_page")
public final class ShelfActivity extends BaseActivity
        implements OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener, ShelfView {


    /**
     * Created each time showEditMode runs and hidden again by cancelEditMode.
     */
    private TextView mSelectAllTv;
    private ShelfHeaderLayout mShelfHeaderLayout;
    /**
     * Handed to BookShelfAdapter in init; this class changes it in place (clear, addAll,
     * is_selected) and then calls notifyDataSetChanged.
     */
    private List<BookInfo> mBookInfos = new ArrayList<>();
    private ShelfPresenter mShelfPresenter = new ShelfPresenter(lifeCyclerSubject);
    private final BookPresenter mBookPresenter = new BookPresenter(lifeCyclerSubject);
    /**
     * Request for the recent-books header; its page stays 1, while mShelfParams.page advances as
     * shelf pages arrive.
     */
    private ShelfRequestParams mRecentParams = new ShelfRequestParams();
    private ShelfRequestParams mShelfParams = new ShelfRequestParams();
    private LoadingDialog mLoadingDialog;
    /**
     * Selected-book count: processCheck moves it by one, processSelectAll sets it to the list
     * size, and new data or a cancel resets it to 0.
     */
    private int mCheckCount = 0;

    /**
     * Used by the load-more listener in init to ask whether the adapter is in edit mode.
     */
    public final BookShelfAdapter getMAdapter() {
        return this.mAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound here before init runs, because init passes mRecylerView and
        // mSwipeRefresh to helpers.
        this.setContentView(R.layout.activity_shelf_layout);
        View view = this.findViewById(R.id.recyler_view);
        this.mRecylerView = (RecyclerView) view;
        view = this.findViewById(R.id.swipe_refresh);
        this.mSwipeRefresh = (TwinklingRefreshLayout) view;
        view = this.findViewById(R.id.shelf_del_btn);
        this.mShelfDelBtn = (Button) view;
        view = this.findViewById(R.id.title_layout);
        this.mTitleLayout = (TitlebarView) view;
        view = this.findViewById(R.id.empty_layout);
        this.mEmptyLayout = (EmptyLayout) view;
        this.findViewById(R.id.shelf_del_btn).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                Tracker.onClick(it);
                ShelfActivity.this.processDelBooks();
            }
        }));
        TitlebarView titleLayout = this.mTitleLayout;
        // The layout's own title bar stays hidden; edit-mode buttons are placed in mTitle instead.
        titleLayout.setVisibility(View.GONE);
        this.init();
    }

    /**
     * 点击删除
     */
    private final void processDelBooks() {
        // Checks run in order: network first, then a non-zero selection count, and only then is
        // the dialog shown and the ids collected.
        if(!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showMessage(getActivity(), getString(R.string.standard_net_tip));
        } else if(mCheckCount == 0) {
            ToastUtil.showMessage(getActivity(), "请选择要删除的书本");
        } else {

            // Dismissed by handleShelfEvent on codes 11 or 12, or just below when no usable id was
            // found.
            mLoadingDialog = new LoadingDialog(getActivity(), "加载中");
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }

            StringBuilder ids = new StringBuilder();
            int i = mBookInfos.size();
            // Walks from last to first, so ids come out in reverse list order: selected books 5
            // then 8 give "8,5,".
            for(; --i >= 0; ) {
                BookInfo info = mBookInfos.get(i);
                // Entries that BookShelfAdapter.isInvalidBook reports are skipped even when
                // selected.
                if(BookShelfAdapter.isInvalidBook(info.book_id)) continue;
                if(info.is_selected) {
                    ids.append(info.book_id);
                    ids.append(",");
                }
            }
            // mCheckCount can be above zero with no usable id, because processSelectAll also
            // counts invalid entries.
            if(ids.length() == 0) {
                mLoadingDialog.dismiss();
                return;
            }
            // Drops the trailing comma, so "8,5," becomes "8,5".
            ids = new StringBuilder(ids.substring(0, ids.length() - 1));
            mBookPresenter.delFromBookShelf(ids.toString());

        }
    }

    private final void init() {
        setTitle("书架页");
        mShelfPresenter.attachView(this);
        // Adapter positions include the header added next, so onItemClick subtracts
        // getHeaderViewsCount to get a list index.
        mAdapter = new BookShelfAdapter(this, mBookInfos);
        mShelfHeaderLayout = new ShelfHeaderLayout(this);
        mAdapter.addHeaderView(mShelfHeaderLayout);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setRequestDataListener(
                new OnRequestDataListener() {

                    /**
                     * 分页加载更多数据
                     */
                    public final void onLoadMore() {
                        // Paging is ignored while selecting books, so the list cannot grow under
                        // the current selection.
                        if(getMAdapter().isEditable()) return;

                        // showShelfBookInfos normally leaves page pointing at the next page; if it
                        // is still 1, page 1 is already shown, so it moves to 2.
                        if(mShelfParams.page == 1) mShelfParams.page++;
                        mShelfPresenter.getShelfBookList(mShelfParams);
                    }
                });
        // Both requests ask for nine books per page.
        mRecentParams.page = 1;
        mRecentParams.num = 9;
        mShelfParams.page = 1;
        mShelfParams.num = 9;
        SwipeRefreshHelper.init(mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {

            public final void onRefresh() {
                // A pull-to-refresh restarts shelf paging at page 1, so the reply replaces the
                // list rather than appending.
                mShelfParams.page = 1;
                mShelfPresenter.getRecentInfos(mRecentParams);
                mShelfPresenter.getShelfBookList(mShelfParams);
                refreshAd();
            }
        });
        // Three columns per row.
        RecyclerViewHelper.initRecyclerViewG(this, mRecylerView, false, mAdapter, 3);
        mShelfPresenter.getRecentInfos(mRecentParams);
        mShelfPresenter.getShelfBookList(mShelfParams);
        // Needed for handleShelfEvent and handleFinishEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.refreshAd();
    }

    public final void refreshAd() {
        // The ad container is looked up through findCachedView, so repeated refreshes reuse the
        // same view lookup.
        AdUtils.Companion.fetchAdUtil(getActivity(), (FrameLayout)this.findCachedView(R.id.adContainer), null, 6, 1, 0, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view attached in init so presenter replies no longer reach this activity.
        mShelfPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 接收到书架事件后，更新页面
     * @param event ShelfEvent
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void handleShelfEvent(ShelfEvent event) {
        // Runs on the main thread. Code 12 clears selections locally and code 11 reloads from page
        // 1; both close the dialog and leave edit mode. Code 9 reloads both lists, code 4 only the
        // header, and any other code is ignored.
        if(event.code == 12) {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
            processCancelAll(false);
            cancelEditMode();
        } else if (event.code == 11) {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
            processCancelAll(true);
            cancelEditMode();
        } else if (event.code == 9) {
            mShelfParams.page = 1;
            mShelfPresenter.getRecentInfos(mRecentParams);
            mShelfPresenter.getShelfBookList(mShelfParams);
        } else if (event.code == 4) {
            mShelfPresenter.getRecentInfos(mRecentParams);
        }
    }

    /**
     * 更新书架上最近阅读的记录
     *
     * @param event ReaderFinishEvent
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void handleFinishEvent(ReaderFinishEvent event) {
        // Only the recent-books header changes after reading, so the shelf list is not refetched.
        mShelfPresenter.getRecentInfos(mRecentParams);
    }

    /**
     * 书架条目点击
     * 1 点击跳转阅读器阅读
     * 2 编辑模式下选中要删除的书本
     *
     * @param view  item view
     * @param position itemPosition
     */
    @Override
    public void onItemClick(View view, int position) {
        // Converts the adapter position to an mBookInfos index; with one header, adapter position
        // 1 becomes index 0.
        position -= mAdapter.getHeaderViewsCount();
        if(mAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(mBookInfos.get(position).book_id)) {
            BookInfo info = mBookInfos.get(position);
            // Flipping the flag and passing the new state to processCheck keeps mCheckCount equal
            // to the selected count.
            info.is_selected = !info.is_selected;
            processCheck(info.is_selected);
            mAdapter.notifyDataSetChanged();
        } else if (position < mBookInfos.size()) {
            BookInfo info = mBookInfos.get(position);
            // Defaults to 1 when c_order is empty; c_order "12" gives order "12".
            int order = 1;
            if (!TextUtils.isEmpty(info.c_order)) {
                order = Integer.parseInt(info.c_order);
            }
            // Books that SettingManager reports as read open with only book_id; others also pass
            // content_id, order and title.
            if (SettingManager.getInstance().isReadBook(info.book_id)) {
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = info.book_id;
                ReaderJumpConfig.startReaderActivity(this, params);
            } else {
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = info.book_id;
                params.content_id = info.content_id;
                params.order = String.valueOf(order);
                params.book_title = info.book_title;
                ReaderJumpConfig.startReaderActivity(this, params);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Already editing: the long press is consumed with no change.
        if (mAdapter.isEditable()) {
            return true;
        }
        // Stops any refresh in progress before entering edit mode.
        mSwipeRefresh.finishRefreshing();
        // Positions past the end of the list return false, so the long press is not consumed
        // there.
        if (position - mAdapter.getHeaderViewsCount() < this.mBookInfos.size()) {
            this.showEditMode();
            mAdapter.setEditable(true);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
            mShelfDelBtn.startAnimation(animation);
            DisplayUtils.visible(new View[]{this.mShelfDelBtn});
            this.showDelInfo();
            // Refresh and load-more stay off during edit mode because both would replace or extend
            // mBookInfos; processCancelAll turns them back on.
            mSwipeRefresh.setEnableRefresh(false);
            mAdapter.enableLoadMore(false);
            return true;
        }
        return false;
    }


    /**
     * 展示刷新试图，启动刷新动画
     */
    @Override
    public void showLoading(String from) {
        mEmptyLayout.setEmptyStatus(1);
        // Hides the header's empty-shelf notice while a load is running.
        mShelfHeaderLayout.showShelfEmpty(false);
    }

    /**
     * 结束刷新数据，停止刷新动画
     */
    @Override
    public void dismissLoading() {
        mEmptyLayout.hide();
    }

    /**
     * 更新书架书籍列表
     * @param info 书籍列表数据
     * @param isFromNet 是否为网络刷新，不用
     */
    @Override
    public void showShelfBookInfos(BaseResult<List<BookInfo>> info, boolean isFromNet) {
        // A first page replaces the list; later pages are appended.
        if(info.result.cur_page == 1) {    // 首页数据
            // An empty first page clears the list, shows the empty notice and returns early,
            // leaving page and mCheckCount unchanged.
            if(Utils.isEmptyList((List)info.result.data)) {    // 书架书本为空
                SwipeRefreshHelper.swipeRefreshCompleted(this.mSwipeRefresh, this.mAdapter);
                this.mBookInfos.clear();
                this.mAdapter.notifyDataSetChanged();
                this.dismissLoading();
                this.mShelfHeaderLayout.showShelfEmpty(Utils.isEmptyList((List)this.mBookInfos));
                return;
            }
            // 书架存在书本
            this.mBookInfos.clear();
            // Clears the no-more-data state so a fresh first page can page again.
            this.mAdapter.setIsNoMoreData(false);
        }

        List<BookInfo> bookInfos = this.mBookInfos;
        Object data = info.result.data;
        bookInfos.addAll((Collection)data);
        this.dismissLoading();
        this.mShelfHeaderLayout.showShelfEmpty(Utils.isEmptyList((List)this.mBookInfos));
        SwipeRefreshHelper.swipeRefreshCompleted(this.mSwipeRefresh, this.mAdapter);
        // Page 1 of 3 moves page to 2 for the next load-more; once page reaches total_page (3 of
        // 3) the adapter stops paging.
        if(this.mShelfParams.page >= info.result.total_page) { // 没有更多数据
            this.mAdapter.noMoreData();
        } else {
            ++this.mShelfParams.page;   // 继续刷新
        }

        // Reloaded data has no prior selections, so the count and button label restart at 0.
        this.mCheckCount = 0;
        this.showDelInfo();
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRecentBookInfos(BaseResult<ShelfTopData> info) {

    }

    /**
     * 置顶数据，此处不做处理
     * @param shelfTopData 置顶数据
     */
    @Override
    public void showContent(ShelfTopData shelfTopData) {

    }

    @Override
    public void showAddToShelf(BookInfo info) {

    }

    /**
     * 获取最近阅读的书籍，刷新页面
     * 跟showShelfBookInfos不同的数据
     * @param info 书籍列表数据
     */
    @Override
    public void showNewRecentBookInfos(BaseResult<List<BookInfo>> info) {
        // Fills the header with the recent list, separate from the grid's mBookInfos.
        mShelfHeaderLayout.setData((List)info.result.data);
    }

    @Override
    public void showShelfRecommendedBook(BaseResult<List<BookInfo>> info) {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    /**
     * 结束刷新数据，停止刷新动画
     * 错误码为-100时刷新书架空状态
     */
    @Override
    public void showError(int errCode, String errDesc) {
        dismissLoading();
        // Only code -100 updates the empty-shelf notice, based on whatever list is already shown.
        if(errCode == -100) {
            mShelfHeaderLayout.showShelfEmpty(Utils.isEmptyList((List)this.mBookInfos));
        }

    }



    /**
     * Builds a centered, sized TextView, appends it to the given title container and returns it so
     * the caller can attach a click handler.
     */
    private final TextView addEditModeBtn(FrameLayout container, CharSequence text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.getResources().getDimensionPixelSize(R.dimen.px_46));
        Utils.setBackground(tv, this.getResources().getDrawable(R.drawable.edit_mode_bg));
        int width = this.getResources().getDimensionPixelSize(R.dimen.px_132);
        int height = this.getResources().getDimensionPixelSize(R.dimen.px_126);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(tv, params);
        return tv;
    }

    /**
     * Restores the back button, hides select-all and removes the right-side cancel button. It does
     * not clear selections, so callers pair it with processCancelAll.
     */
    private final void cancelEditMode() {
        TitlebarView mTitle = this.mTitle;
        TextView back = mTitle.getBack();
        back.setVisibility(View.VISIBLE);
        this.mSelectAllTv.setVisibility(View.GONE);
        mTitle = this.mTitle;
        mTitle.getRightContainer().removeAllViews();
        this.mAdapter.setEditable(false);
    }

    /**
     * Puts select-all on the left and cancel on the right of the title bar. Cancel leaves edit
     * mode and clears selections without reloading.
     */
    private final void showEditMode() {
        TitlebarView mTitle = this.mTitle;
        TextView back = mTitle.getBack();
        back.setVisibility(View.GONE);
        this.mAdapter.setEditable(true);
        mTitle = this.mTitle;
        FrameLayout leftContainer = mTitle.getLeftContainer();
        mSelectAllTv = this.addEditModeBtn(leftContainer, "全选");

        mSelectAllTv.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View it) {
                Tracker.onClick(it);
                ShelfActivity.this.processSelectAll();
            }
        }) ;

        mTitle = this.mTitle;
        FrameLayout rightContainer = mTitle.getRightContainer();
        TextView tabDel = addEditModeBtn(rightContainer, "取消");
        tabDel.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View it) {
                Tracker.onClick(it);
                ShelfActivity.this.cancelEditMode();
                ShelfActivity.this.processCancelAll(false);
            }
        }) ;
    }

    /**
     * Marks every entry, including ones isInvalidBook reports, so nine books give a count and
     * label of 9; processDelBooks still skips the invalid ones.
     */
    private final void processSelectAll() {
        int count = 0;
        Iterator<BookInfo> iterator = this.mBookInfos.iterator();

        while(iterator.hasNext()) {
            BookInfo info = iterator.next();
            info.is_selected = true;
            ++count;
        }

        mCheckCount = count;
        showDelInfo();
        mAdapter.setEditable(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With isLoad true, selections are not cleared, because the reload from page 1 replaces the
     * entries. With false, each is_selected flag is reset in place.
     */
    private final void processCancelAll(boolean isLoad) {
        mCheckCount = 0;
        showDelInfo();
        mAdapter.setEditable(false);
        if(isLoad) {
            mShelfParams.page = 1;
            mShelfPresenter.getRecentInfos(mRecentParams);
            mShelfPresenter.getShelfBookList(mShelfParams);
        } else {
            int i = mBookInfos.size();
            for(; --i >= 0; ) {
                mBookInfos.get(i).is_selected = false;
            }
        }

        // Hides the delete button with the reverse of the animation used when it was shown in
        // onItemLongClick.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        mShelfDelBtn.startAnimation(animation);
        DisplayUtils.gone(new View[]{this.mShelfDelBtn});
        mSwipeRefresh.setEnableRefresh(true);
        mAdapter.enableLoadMore(true);
    }

    private final void showDelInfo() {
        // Fills the del_format string with the current count as text.
        this.mShelfDelBtn.setText(this.getString(R.string.del_format, new Object[]{String.valueOf(mCheckCount)}));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode Back leaves edit mode instead of closing the page.
        if(keyCode == KeyEvent.KEYCODE_BACK && mAdapter.isEditable()) {
            // The same pair of calls the cancel button makes.
            this.cancelEditMode();
            this.processCancelAll(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private final void processCheck(boolean isSelect) {
        // Adds one for a newly selected book and subtracts one for a deselected one.
        if(isSelect) {
            ++mCheckCount;
        } else {
            --mCheckCount;
        }

        showDelInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, both keyed by the simple class name "ShelfActivity".
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * 按 id 查找视图，并缓存查找结果
     */
    public View findCachedView(int id) {
        // The map is created on first use. A view that is not found is stored as null, so the next
        // call looks it up again.
        if(mViewCache == null) {
            mViewCache = new HashMap();
        }

        View view = (View)mViewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            mViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Assigned in onCreate from the layout.
     */
    public RecyclerView mRecylerView;
    /**
     * Created in init.
     */
    public BookShelfAdapter mAdapter;
    public TwinklingRefreshLayout mSwipeRefresh;
    public EmptyLayout mEmptyLayout;
    public Button mShelfDelBtn;
    public TitlebarView mTitleLayout;
    /**
     * Created lazily by findCachedView.
     */
    private HashMap mViewCache;

}
