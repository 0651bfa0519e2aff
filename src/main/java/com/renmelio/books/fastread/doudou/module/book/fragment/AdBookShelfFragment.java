/*
 * Shows the user's bookshelf as a grid under a header, built from server-recommended books,
 * collected books, an optional ad entry at the front and a trailing add slot, and handles
 * edit-mode selection and deletion. ShelfPresenter calls back into showShelfBookInfos,
 * showShelfRecommendedBook, showError and showContent, which fill the shared mBookInfos list that
 * BookShelfAdapter renders. Both book lists must arrive before showShelfBook merges them. EventBus
 * events trigger reloads, apply deletion results and clear per-book update flags. A timer
 * refetches the shelf ad every 30 seconds, and each merge pushes the number of updated books to
 * the launcher badge.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import org.greenrobot.eventbus.EventBus;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.dl7.recycler.helper.RecyclerViewHelper;
import org.greenrobot.eventbus.Subscribe;
import com.dl7.recycler.divider.GridDivider;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfView;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.book.view.AdBookShelfHeaderLayout;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.badge.BadgeNumberManager;
import com.renmelio.common.fastread.doudou.common.badge.BadgeNumberManagerXiaoMi;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.event.AdRefreshEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.RedPointEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IMainHomeInterface;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMessageService;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

/**
 * des:书架
 */

@Route(path = "/book/shelf_page1")
public class AdBookShelfFragment extends BaseFragment implements OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener,
        ShelfView, IDisposeMessage, ISwitchTab, EmptyLayout.OnRetryListener {

    /**
     * Column count used both by the grid divider and by the grid layout manager in initView, so
     * the spacing matches the layout.
     */
    public static final int MAX_COLUMN = 3;
    View mTitlePlaceHolder;
    private AdBookShelfHeaderLayout mHeaderLayout;
    private BookShelfAdapter mAdapter;
    FrameLayout mAdContainer;
    RecyclerView mRecylerView;
    EmptyLayout mEmptyLayout;
    TwinklingRefreshLayout mSwipeRefresh;
    SuperTextView mShelfDelBtn;
    ImageView mSign;
    TitlebarView mTitle;

    private TextView mSelectAll;
    private TextView mCancelAll;
    private TextView mEditBook;
    private LoadingDialog mLoadingDialog;
    private SignInData mSignInBean;
    private ImageView mTabPoint;
    /**
     * Both presenters are built on the BaseFragment lifecycle subject, so their requests are tied
     * to this fragment's lifecycle; only the shelf presenter gets this fragment attached as its
     * view.
     */
    private ShelfPresenter mShelfPresenter = new ShelfPresenter(lifeCyclerSubject);
    private BookPresenter mBookPresenter = new BookPresenter(lifeCyclerSubject);
    private TextView mPageTitle;
    ShelfRequestParams mShelfParams = new ShelfRequestParams();
    /**
     * Number of currently selected books in edit mode; processDelBooks refuses to start when it is
     * zero, and it is shown in the delete button text.
     */
    private int mCheckCount;
    /**
     * Shared list backing the adapter: an optional ad entry at index 0, then recommended books,
     * then collected books, then the "+" add slot appended by wrapBookList.
     */
    private List<BookInfo> mBookInfos = new ArrayList<>();
    /**
     * Null means the recommended-books response has not arrived yet since the last loadShelfInfo;
     * an empty list means it arrived with no data.
     */
    private List<BookInfo> mRecommendedBook;
    /**
     * Same null-versus-empty convention as mRecommendedBook, for the collected-books response.
     */
    private List<BookInfo> mCollectionBook;
    /**
     * Number of shelf entries whose is_updated flag is set; the code-6 shelf event decrements it
     * and updateAppCount uses it as the badge number.
     */
    private int mUpdateBookCount;
    /**
     * Set once in onActivityCreated. When false, updateAppCount clears every update flag and
     * forces the badge to zero instead of showing the count.
     */
    private boolean mIsUpdateBadge = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShelfPresenter.attachView(this);
        // Sets num on the shelf list request before any load is issued, since loadShelfInfo passes
        // this same params object on every request.
        mShelfParams.num = 10000;
        EventBus.getDefault().register(this);
        // ARouter returns null when no implementation of the service is registered, so every
        // service lookup here is checked before use.
        if (ARouter.getInstance().navigation(ConfigService.class) != null) {
            ARouter.getInstance().navigation(ConfigService.class).checkRedPoint();
        }
        if (ARouter.getInstance().navigation(IMessageService.class) != null) {
            ARouter.getInstance().navigation(IMessageService.class).register(this);
        }
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_shelf_layout, null);
        mTitlePlaceHolder = view.findViewById(R.id.title_place_holder);
        mAdContainer = view.findViewById(R.id.adContainer);
        mRecylerView = view.findViewById(R.id.recyler_view);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        mShelfDelBtn = view.findViewById(R.id.shelf_del_btn);
        mTitle = view.findViewById(R.id.title_layout);
        // The adapter must exist before initView, which adds the header view and wires the click
        // listeners onto it.
        mAdapter = new BookShelfAdapter(getActivity(), mBookInfos);
        initView();
        // Starts the periodic ad refresh as soon as the view exists; onDestroy cancels the timer.
        startCountdown();
        return view;
    }

    private void initView() {
        // The placeholder is sized to the status bar height so the title bar sits below it.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        params.height = statusBarHeight;
        mTitlePlaceHolder.setLayoutParams(params);
        mTitle.getBack().setVisibility(View.GONE);
        // Clearing the left container's listener stops the hidden back button area from reacting,
        // since that container is reused for the page title and the select-all button.
        mTitle.getLeftContainer().setOnClickListener(null);
        mTitle.setTitle(" ");
        mHeaderLayout = new AdBookShelfHeaderLayout(getActivity());
        mAdapter.addHeaderView(mHeaderLayout);
        // Pull-to-refresh reloads without the cached content info.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> AdBookShelfFragment.this.loadShelfInfo(false));
        mRecylerView.addItemDecoration(new GridDivider(0, 0, MAX_COLUMN, true));
        RecyclerViewHelper.initRecyclerViewG(getActivity(), mRecylerView, mAdapter, MAX_COLUMN);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mEmptyLayout.setRetryListener(this);

        // The left container holds the page title, shown outside edit mode, and select-all, shown
        // in edit mode; the right container holds edit and cancel the same way. showEditMode and
        // cancelEditMode swap their visibility.
        mPageTitle = addMenuLayout(mTitle.getLeftContainer());

        mEditBook = addEditModeBtn(mTitle.getRightContainer(), "编辑");
        mEditBook.setOnClickListener(v -> AdBookShelfFragment.this.showEditMode());

        mSelectAll = addEditModeBtn(mTitle.getLeftContainer(), "全选");
        mSelectAll.setOnClickListener(v -> AdBookShelfFragment.this.processSelectAll());

        mCancelAll = addEditModeBtn(mTitle.getRightContainer(), "取消");
        mCancelAll.setOnClickListener(v -> AdBookShelfFragment.this.processCancelAll());

        // Edit-mode-only buttons start hidden so the normal title bar is shown first.
        DisplayUtils.gone(mSelectAll, mCancelAll);
        mShelfDelBtn.setOnClickListener(v -> AdBookShelfFragment.this.processDelBooks());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Dispatches on event.code; each branch runs on the main thread because it touches views and
     * mBookInfos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        Log.e("qxm", "ShelfEvent ->" + event.code);
        // Code 1 only leaves edit mode and clears the selection.
        if (event.code == 1) {
            processCancelAll();
        } else if (event.code == 11) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            List<String> ids = (List<String>) event.obj;
            for (String id : ids) {
                for (int i = 0; i < mBookInfos.size(); i++) {
                    if (TextUtils.equals(id, mBookInfos.get(i).book_id)) {
                        mBookInfos.remove(i);
                    }
                }
            }
            // processCancelAll also runs wrapBookList, so the "+" slot is kept after removals.
            processCancelAll();
            mAdapter.notifyDataSetChanged();
            mShelfPresenter.saveNewShelfBooks(mRecommendedBook, mBookInfos);
            mSwipeRefresh.setEnableRefresh(true);
        } else if (event.code == 9) {
            loadShelfInfo(false);
        } else if (event.code == 8 || event.code == 4) {
            mShelfPresenter.getShelfTopInfo();
        } else if (event.code == 5) {
            String bookId = (String) event.obj;
            mBookPresenter.joinBookShelf(bookId);
        } else if (event.code == 6) {
            String bookId = (String) event.obj;
            for (int i = 0; i < mBookInfos.size(); i++) {
                if (TextUtils.equals(bookId, mBookInfos.get(i).book_id)) {
                    BookInfo bookInfo = mBookInfos.get(i);
                    bookInfo.is_updated = false;
                    mAdapter.notifyItemChanged(i + mAdapter.getHeaderViewsCount());
                    DiskLruCacheUtils.put(SettingManager.getShelfBookKey(), mBookInfos, true);
                    --mUpdateBookCount;
                    break;
                }
            }
            // Clamps the badge at zero because the counter can be decremented for a book whose
            // flag was already cleared.
            updateAppCount(mUpdateBookCount >= 0 ? mUpdateBookCount : 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTaskEvent(TaskEvent event) {
        // Type 1 stores false under a per-user signed-today preference key, then asks the host
        // activity to refresh its red point.
        if (event.type == 1) {
            StorageUtils.setPreference(getActivity(), "config", "signed_today_" + UserUtils.getUserId(), false);
            if (getActivity() != null && getActivity() instanceof IMainHomeInterface) ((IMainHomeInterface) getActivity()).setRedPoint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        // Code 1 resets edit mode, reloads using the cached content info and rechecks the red
        // point through the config service.
        if (event.code == 1) {
            processCancelAll();
            loadShelfInfo(true);
            if (ARouter.getInstance().navigation(ConfigService.class) != null) {
                ARouter.getInstance().navigation(ConfigService.class).checkRedPoint();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void handleAdRefreshEvent(AdRefreshEvent event) {
        // Shows the ad container before fetching, and hides it again only if the load fails.
        DisplayUtils.visible(mAdContainer);
        AdUtils.fetchAdUtil(getActivity(), mAdContainer, null, 102,
                1, 0, new BaseAdListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdLoadSucceeded(View adview) {

                    }

                    @Override
                    public void onAdLoadFailed() {
                        DisplayUtils.gone(mAdContainer);
                    }

                    @Override
                    public void onBackAd(Object adResponse) {

                    }

                    @Override
                    public void onADClosed() {

                    }
                });
    }

    /**
     * Nulls both lists first so the two list callbacks can tell which response is still pending;
     * the three requests are issued together and their answers may arrive in any order.
     */
    private void loadShelfInfo(boolean loadCache) {
        Log.e("qxm", "AdBookShelfFragment -> loadShelfInfo");
        mRecommendedBook = null;
        mCollectionBook = null;
        // Content info feeds showContent, which updates the header's recent-read section.
        mShelfPresenter.getContentInfo(loadCache);
        mShelfPresenter.getShelfBookList(mShelfParams);

        mShelfPresenter.getShelfRecommendedBook();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(RedPointEvent event) {
        if (getActivity() != null && getActivity() instanceof IMainHomeInterface) ((IMainHomeInterface) getActivity()).setRedPoint();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("DefaultLocale")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //判断角标日期与当前日期是否一致
        String badgeDate = SettingManager.getInstance().getBadgeDate();
        Calendar today = Calendar.getInstance();
        // Builds a day key as the year followed by the day of year padded to three digits; for
        // example day 7 gives the year digits followed by "007", so keys for different days never
        // collide.
        String day = today.get(Calendar.YEAR) + String.format("%1$03d", today.get(Calendar.DAY_OF_YEAR));
        // A key that differs from the stored one means the first creation on a new day: the key is
        // saved and badges are suppressed, so updateAppCount clears the update flags. On the same
        // day the badge shows the real count.
        if (!TextUtils.equals(badgeDate, day)) {
            mIsUpdateBadge = false;
            SettingManager.getInstance().saveBadgeDate(day);
        } else {
            mIsUpdateBadge = true;
        }
        // Loads the banner ad into the top container without a listener, so a failed load leaves
        // the container visible.
        AdUtils.fetchAdUtil(getActivity(), mAdContainer, null, 102, 1, 0, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ad attached to the container along with the view.
        AdUtils.destroyAd(mAdContainer);
    }

    @Override
    public void showAddToShelf(BookInfo bookInfo) {

    }

    @Override
    public void showShelfBookInfos(BaseResult<List<BookInfo>> result, boolean isFirst) {
        mCollectionBook = new ArrayList<>();
        if (result == null || Utils.isEmptyList(result.result.data)) {
        } else {
            mCollectionBook = result.result.data;
        }
        if (mRecommendedBook == null) {
            return;
        }
        showShelfBook();
    }

    @Override
    public void showNewRecentBookInfos(BaseResult<List<BookInfo>> result) {

    }

    @Override
    public void showRecentBookInfos(BaseResult<ShelfTopData> result) {

    }

    /**
     * On a failure, an empty shelf falls back to the recommended books if any are loaded;
     * wrapBookList still adds the "+" slot so the add entry is shown.
     */
    @Override
    public void showError(int errCode, String errDesc) {
        if (mBookInfos.size() == 0 && !Utils.isEmptyList(mRecommendedBook)) {
            mBookInfos.addAll(mRecommendedBook);
        }
        wrapBookList();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mBookInfos from both lists, then recounts updated books, saves the result and
     * updates the badge.
     */
    private void showShelfBook() {
        DisplayUtils.visible(mRecylerView);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Keeps the first entry only if it is the ad inserted by showBookAd, so a reload does not
        // drop a loaded ad. Every other entry, including the old "+" slot, is discarded.
        if (mBookInfos.size() > 0) {
            BookInfo bookInfo = mBookInfos.get(0);
            mBookInfos.clear();
            if (bookInfo.adview != null) {
                mBookInfos.add(bookInfo);
            }
        }
        // Recommended books always come before collected books; processSelectAll and onItemClick
        // rely on the isRecommended flag rather than on position.
        mBookInfos.addAll(mRecommendedBook);
        mBookInfos.addAll(mCollectionBook);
        wrapBookList();
        mAdapter.notifyDataSetChanged();
        mUpdateBookCount = 0;
        for (int i = 0, size = mBookInfos.size(); i < size; ++i) {
            if (mBookInfos.get(i).is_updated) {
                ++mUpdateBookCount;
            }
        }
        // Saves recommended books together with the merged list, which includes the ad entry and
        // the "+" slot.
        mShelfPresenter.saveNewShelfBooks(mRecommendedBook, mBookInfos);
        updateAppCount(mUpdateBookCount);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showShelfRecommendedBook(BaseResult<List<BookInfo>> result) {
        mRecommendedBook = new ArrayList<>();
        if (result == null || Utils.isEmptyList(result.result.data)) {
        } else {
            mRecommendedBook = result.result.data;
            for (BookInfo bookInfo : mRecommendedBook) {
                bookInfo.isRecommended = 1;
            }
        }
        if (mCollectionBook == null) {
            return;
        }
        showShelfBook();
    }

    /**
     * When badges are suppressed for the day, clears every update flag, persists the list and
     * forces the count to zero before it is shown.
     */
    private void updateAppCount(int updateBookCount) {
        if (!mIsUpdateBadge) {
            for (int i = 0; i < mBookInfos.size(); ++i) {
                BookInfo bookInfo = mBookInfos.get(i);
                bookInfo.is_updated = false;
            }
            DiskLruCacheUtils.put(SettingManager.getShelfBookKey(), mBookInfos, true);
            updateBookCount = 0;
        }
        // The manufacturer checked here gets its badge from a notification; all other devices go
        // through BadgeNumberManager.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            setXiaomiBadgeNumber(updateBookCount);
        } else {
            BadgeNumberManager.from(mContext).setBadgeNumber(updateBookCount);
        }
    }

    private void setXiaomiBadgeNumber(int updateBookCount) {
        // Posts nothing when the count is zero or negative, and nothing once the fragment is
        // detached, since the intent and resources need the activity.
        if (getActivity() == null || updateBookCount <= 0) return;
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launchIntent = new Intent();
        // The launch intent is limited to this app's package and opens the URI built from the base
        // jump URL plus the main-page path string resources.
        launchIntent.setPackage(getActivity().getPackageName());
        launchIntent.setData(Uri.parse(getActivity().getResources().getString(R.string.base_jump_url)
                + getActivity().getResources().getString(R.string.main)));
        PendingIntent intent = PendingIntent.getActivity(getActivity(), 0, launchIntent, 0);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("书籍有更新了")
                .setTicker("ticker")
                .setAutoCancel(true)
                .setContentIntent(intent)
                .build();
        BadgeNumberManagerXiaoMi.setBadgeNumber(notification, updateBookCount);
        // Fixed notification id 1000, so each call replaces the previous badge notification
        // instead of stacking new ones.
        nm.notify(1000, notification);
    }

    @Override
    public void showContent(ShelfTopData data) {
        if (data != null) {
            mHeaderLayout.refreshRecentRead(data.zuijin_yuedu);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Puts the empty layout into its status 1 while a request is running; dismissLoading hides
        // it again.
        mEmptyLayout.setEmptyStatus(1);

    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    /**
     * Checks connectivity and a non-zero selection, then sends the selected ids as one
     * comma-separated string; the list update happens in the code-11 shelf event, which dismisses
     * the dialog opened here.
     */
    private void processDelBooks() {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showMessage(getActivity(), getString(R.string.standard_net_tip));
            return;
        }
        if (mCheckCount == 0) {
            ToastUtil.showMessage(getActivity(), "请选择要删除的书本");
            return;
        }
        mLoadingDialog = new LoadingDialog(getActivity(), "加载中");
        mLoadingDialog.show();
        StringBuilder sb = new StringBuilder();
        // Walks from the end, so ids come out in reverse shelf order: selected "a" at index 1 and
        // "b" at index 2 give "b,a,", and the trailing comma is cut below. Add slots, placeholders
        // and other entries the adapter treats as invalid are skipped.
        for (int i = mBookInfos.size() - 1; i >= 0; --i) {
            BookInfo bookInfo = mBookInfos.get(i);
            if (BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
                continue;
            }
            if (bookInfo.is_selected) {
                sb.append(bookInfo.book_id);
                sb.append(",");
            }
        }
        // The count can be non-zero while no valid selected entry remains, so the dialog is closed
        // here rather than sending an empty request.
        if (sb.length() == 0) {
            mLoadingDialog.dismiss();
            return;
        }
        StringBuilder newStringBuilder = new StringBuilder(sb.substring(0, sb.length() - 1));
        mBookPresenter.delFromBookShelf(newStringBuilder.toString());
    }

    /**
     * 包装书籍列表数据，去掉空位，末尾没有加号时补上加号
     */
    public void wrapBookList() {
        if (mBookInfos == null) {
            mBookInfos = new ArrayList<>();
        }
        boolean isExist = false;
        // Scans backwards and stops at the first "+" it finds, so only "empty" entries after the
        // last "+" are removed. For example [A, empty, empty] becomes [A] and then gets a "+",
        // giving [A, +].
        for (int i = mBookInfos.size() - 1; i >= 0; --i) {
            if (TextUtils.equals(mBookInfos.get(i).book_id, "+")) {
                isExist = true;
                break;
            } else if (TextUtils.equals(mBookInfos.get(i).book_id, "empty")) {
                mBookInfos.remove(i);
            }
        }
        if (!isExist) {
            // Appending at size() puts the add slot last, after the ad and all books.
            mBookInfos.add(mBookInfos.size(), BookInfo.getShelfAdd());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads and logs the page-show analytics event only when the host activity's current tab
        // key is 1, meaning this shelf tab is the one in front.
        if (getActivity() instanceof IMainHomeInterface) {
            if (((IMainHomeInterface) getActivity()).getCurTabKey() == 1) {
                Log.e("qxm", "AdBookShelfFragment -> show");
                AdPresenter.touTiaoEvent("shujiaym", new Object[]{"where", "shujiaym", "act", "show"});
                // Skips the reload while editing, because showShelfBook would rebuild the list and
                // reset the selection the user is making.
                if (!mAdapter.isEditable()) {
                    loadShelfInfo(false);
                }
            }
        }
    }

    @Override
    public void onRetry() {
        // The retry button of the empty layout reloads using the cached content info.
        loadShelfInfo(true);
    }

    private void startReaderActivity(BookInfo bookInfo) {
        // A missing chapter order defaults to 1; otherwise c_order must be a decimal string for
        // parseInt. The order is passed to the reader as a string, together with the book and
        // content ids.
        int order = TextUtils.isEmpty(bookInfo.c_order) ? 1 : Integer.parseInt(bookInfo.c_order);
        ReaderInputParams readerInputParams = new ReaderInputParams();
        readerInputParams.book_id = bookInfo.book_id;
        readerInputParams.book_title = bookInfo.book_title;
        readerInputParams.content_id = bookInfo.content_id;
        readerInputParams.order = order + "";

        ReaderJumpConfig.startReaderActivity(getActivity(), readerInputParams);
    }

    /**
     * Selects every real, non-recommended book and sets the count to exactly that number. It
     * enters adapter and header edit mode but does not swap the title bar buttons the way
     * showEditMode does.
     */
    private void processSelectAll() {
        int checkCount = 0;
        for (BookInfo info : mBookInfos) {
            if (BookShelfAdapter.isInvalidBook(info.book_id)) {
                continue;
            }
            if (info.isRecommended == 1) {
                continue;
            }
            info.is_selected = true;
            ++checkCount;
        }
        mCheckCount = checkCount;
        showDelInfo();
        mAdapter.setEditable(true);
        mHeaderLayout.setEditable(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Full exit from edit mode: restores the title bar, clears all selections, resets the counter,
     * re-adds the "+" slot if needed, animates the delete button away and turns pull-to-refresh
     * back on.
     */
    private void processCancelAll() {
        cancelEditMode();
        for (BookInfo info : mBookInfos) {
            if (BookShelfAdapter.isInvalidBook(info.book_id)) {
                continue;
            }
            if (info.isRecommended == 1) {
                continue;
            }
            info.is_selected = false;
        }
        mCheckCount = 0;
        showDelInfo();
        mAdapter.setEditable(false);
        mHeaderLayout.setEditable(false);
        mTitle.setTitle(" ");
        wrapBookList();
        mAdapter.notifyDataSetChanged();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
        mShelfDelBtn.startAnimation(animation);
        DisplayUtils.gone(mShelfDelBtn);
        mSwipeRefresh.setEnableRefresh(true);
    }

    /**
     * Keeps mCheckCount in step with a single toggle from onItemClick; processSelectAll and
     * processCancelAll set it directly instead.
     */
    private void processCheck(boolean isCheck) {
        if (isCheck) {
            ++mCheckCount;
        } else {
            --mCheckCount;
        }
        showDelInfo();
    }

    private void showDelInfo() {
        // Formats the del_format string resource with the current selection count.
        mShelfDelBtn.setText(getString(R.string.del_format, String.valueOf(mCheckCount)));
    }

    /**
     * Enters edit mode without changing any selection: it swaps the title bar buttons, tells the
     * host activity, shows the delete button and disables pull-to-refresh so a reload cannot
     * rebuild the list mid-edit.
     */
    public void showEditMode() {
        DisplayUtils.gone(mPageTitle, mEditBook);
        DisplayUtils.visible(mSelectAll, mCancelAll);
        if (getActivity() instanceof IMainHomeInterface) ((IMainHomeInterface) getActivity()).setEditable(true);
        mAdapter.setEditable(true);
        mHeaderLayout.setEditable(true);
        mTitle.setTitle(" ");
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
        mShelfDelBtn.startAnimation(animation);
        DisplayUtils.visible(mShelfDelBtn);
        showDelInfo();
        mSwipeRefresh.setEnableRefresh(false);
    }

    /**
     * Restores only the title bar and the host activity state; processCancelAll handles the list,
     * adapter and delete button.
     */
    public void cancelEditMode() {
        DisplayUtils.visible(mPageTitle, mEditBook);
        DisplayUtils.gone(mSelectAll, mCancelAll);
        if (getActivity() instanceof IMainHomeInterface) ((IMainHomeInterface) getActivity()).setEditable(false);
    }

    /**
     * Creates a grey text button sized from dimension resources, adds it vertically centred to the
     * given title container and makes that container visible.
     */
    private TextView addEditModeBtn(FrameLayout layout, CharSequence name) {
        TextView textView = new TextView(getActivity());
        textView.setText(name);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_42));
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL;
        params1.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_54);
        params1.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_6);
        layout.addView(textView, params1);
        layout.setVisibility(View.VISIBLE);
        return textView;
    }

    @SuppressLint("RtlHardcoded")
    private TextView addMenuLayout(FrameLayout layout) {
        TextView textView = new TextView(getActivity());
        textView.setText("书架");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#4A4A4A"));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(mContext, 20));
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL;
        params1.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_54);
        layout.addView(textView, params1);
        layout.setVisibility(View.VISIBLE);
        return textView;
    }

    /**
     * Daemon timer driving the periodic ad refresh; it is replaced in startCountdown and cancelled
     * in onDestroy.
     */
    Timer mTimer;

    private void startCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Cancels any earlier timer first, so repeated calls never leave two timers running. The
        // daemon flag keeps the timer thread from blocking process exit.
        mTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer thread, so it only posts message 220; the handler
                // then runs showBookAd on the thread that owns its looper.
                handler.sendMessage(handler.obtainMessage(220));
            }
        };
        // First ad load after 500 ms, then every 30 seconds.
        mTimer.schedule(timerTask, 500, 30 * 1000);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 220:
                    showBookAd();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests a shelf-item ad inflated from item_ad_shelf_sim_layout with no container. The
     * loaded view becomes or replaces the entry at index 0 of the list.
     */
    private void showBookAd() {
        AdUtils.fetchAdUtil((Activity) mContext, null, null, 28,
                2, R.layout.item_ad_shelf_sim_layout, new BaseAdListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdLoadSucceeded(View adview) {
                        // Ignores the result once the list is empty or the adapter is gone.
                        if (Utils.isEmptyList(mBookInfos) || mAdapter == null) {
                            return;
                        }
                        BookInfo bookInfo = mBookInfos.get(0);
                        // No ad yet at the front: a new BookInfo carrying only the ad view is
                        // inserted at position 0 through the adapter.
                        if (bookInfo.adview == null) {
                            BookInfo adInfo = new BookInfo();
                            adInfo.adview = adview;
                            mAdapter.addItem(adInfo, 0);
                        } else {
                            // Replacing an ad: the old view is detached from its parent and
                            // destroyed before the new one takes its place, and the first row
                            // after the header is redrawn.
                            ViewParent viewParent = bookInfo.adview.getParent();
                            if (viewParent != null) {
                                ((ViewGroup) viewParent).removeView(bookInfo.adview);
                            }
                            AdUtils.destroyAd((ViewGroup) bookInfo.adview);
                            bookInfo.adview = adview;
                            mAdapter.notifyItemChanged(mAdapter.getHeaderViewsCount());
                        }
                    }

                    @Override
                    public void onAdLoadFailed() {

                    }

                    @Override
                    public void onBackAd(Object adResponse) {

                    }

                    @Override
                    public void onADClosed() {

                    }
                });
    }

    @Override
    public void diposeMessage(MessageBean messageBean) {
        // Shows the tab dot and records its state through SettingManager.saveTabDot(1, 0).
        DisplayUtils.visible(mTabPoint);
        SettingManager.getInstance().saveTabDot(1, 0);
    }

    @Override
    public void switchTab(int curTabKey) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Adapter positions include the header views, so they are shifted to list indexes; taps
        // past the end of the list are ignored.
        int index = position - mAdapter.getHeaderViewsCount();
        if (index >= mBookInfos.size()) {
            return;
        }
        BookInfo bookInfo = mBookInfos.get(index);
        // In edit mode, tapping a real book toggles its selection; recommended books cannot be
        // selected. Non-book entries fall through to the normal handling below.
        if (mAdapter.isEditable() && !BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
            if (bookInfo.isRecommended == 1) {
                return;
            }
            bookInfo.is_selected = !bookInfo.is_selected;
            processCheck(bookInfo.is_selected);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // 去首页
        if ("+".equals(bookInfo.book_id)) {
            ARouterUtils.toActivity("/home/page", "tab_index", String.valueOf(0));

        } else if (TextUtils.isEmpty(bookInfo.book_id) || "empty".equals(bookInfo.book_id)) {

        } else {
            // For recommended books, num is the 1-based rank among recommended entries: with
            // recommended R1, R2 and R3, tapping R2 gives num 2. It is logged as the position of
            // the click event.
            if (bookInfo.isRecommended != 0) {
                int num = 1;
                for (BookInfo info1 : mBookInfos) {
                    if (info1.isRecommended != 0) {
                        if (TextUtils.equals(bookInfo.book_id, info1.book_id)) {
                            break;
                        }
                        num++;
                    }
                }
                Log.e("qxm", "shujiatuijian -> click");
                AdPresenter.touTiaoEvent("shujiatuijian",
                        new Object[]{"where", "shujiaym",
                                "pos", String.valueOf(num), "act", "click", "ext", bookInfo.book_id});
            }
            // Books the reader has opened before are started with only the book id, leaving the
            // reader to find its saved position; other books start at their listed chapter via
            // startReaderActivity.
            if (SettingManager.getInstance().isReadBook(bookInfo.book_id)) {
                ReaderInputParams readerInputParams = new ReaderInputParams();
                readerInputParams.book_id = bookInfo.book_id;
                ReaderJumpConfig.startReaderActivity(getActivity(), readerInputParams);
            } else {
                startReaderActivity(bookInfo);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        // Consumes long presses while already editing.
        if (mAdapter.isEditable()) {
            return true;
        }
        int index = position - mAdapter.getHeaderViewsCount();
        // Long-pressing a real book enters edit mode without selecting it; invalid entries are
        // consumed without effect, and positions past the list are not consumed.
        if (index < mBookInfos.size()) {
            BookInfo bookInfo = mBookInfos.get(index);
            if (BookShelfAdapter.isInvalidBook(bookInfo.book_id)) {
                return true;
            }
            showEditMode();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and the message service to balance onCreate, then releases the
        // ad, clears the adapter and cancels the refresh timer.
        EventBus.getDefault().unregister(this);
        if (ARouter.getInstance().navigation(IMessageService.class) != null) {
            ARouter.getInstance().navigation(IMessageService.class).unregister(this);
        }
        AdUtils.destroyAd(mAdContainer);
        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
