/*
 * Shows one book's details. onCreate binds views and reads the book id, then initViews builds the
 * presenter, requests the details and shows the loading status. The presenter answers through
 * showContent, which fills the header, footer and recommendation list, or through showError, which
 * picks an empty, offline or read-error view. Main-thread shelf events keep the join-shelf button
 * and the cached bookDetails flag in step, and scrolling fades the title bar in. bookId is shared
 * state: parseIntentParams sets it, parseVipJpush may replace it, and initViews must run after
 * both because it requests details for that id.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.bytedance.bdtracker.ContentView;
import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookDetailsAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.SelectedBookInfo;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.view.AdBookDetailsHeaderLayout;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookDetailsBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.books.fastread.doudou.module.reader.view.BookReadErrorLayout;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.NotifyBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍详情界面
 * 用EmptyLayout展示加载状态
 * 监听书架事件(加入/移出书架)
 */
@Route(path = "/book/detail")
public class BookDetailActivity extends BaseActivity implements View.OnClickListener, ContentView {

    /**
     * These view fields are looked up in onCreate and stay null before setContentView runs.
     */
    RecyclerView recyclerView;
    EmptyLayout emptyLayout;
    NestedScrollView scrollView;
    TextView joinShelfButton;
    FrameLayout bottomContainer;
    TextView startReadButton;
    View bookOfflineContainer;
    View fakeTitle;

    BookCityPresenter bookCityPresenter;
    /**
     * Created on the first successful result in showBookDetails and recycled in onDestroy, so it
     * stays null if no details ever arrived.
     */
    AdBookDetailsHeaderLayout headerLayout;

    /**
     * Inflated together with headerLayout; showBookDetails reads it unconditionally, which relies
     * on that shared creation.
     */
    View cpInfoFooter;
    BookDetailsAdapter adapter;
    /**
     * Stays null until the first result arrives; onClick and the removal branch of
     * handleShelfEvent check for that.
     */
    BookDetailsBean bookDetails;
    /**
     * Backs the adapter's list directly, so addLikeBooks followed by notifyDataSetChanged is how
     * recommendations reach the screen.
     */
    List<SelectedBookInfo> selectedBooks = new ArrayList<>();
    /**
     * A single Toast is reused, so a new message replaces the visible text instead of queueing
     * another toast.
     */
    Toast toast;

    private String bookId;

    private TitlebarView titleBar;
    private View backImg;

    private BookReadErrorLayout readErrorLayout;

    @Override
    public void showContent(Object o) {
        // Unchecked cast: the presenter must deliver a BaseResult<BookDetailsBean>, or a
        // ClassCastException is thrown here.
        BaseResult<BookDetailsBean> result = (BaseResult<BookDetailsBean>) o;
        showBookDetails(result);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goneTitlebar();
        setContentView(R.layout.activity_book_details_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        joinShelfButton = (TextView) findViewById(R.id.join_shelf);
        bottomContainer = (FrameLayout) findViewById(R.id.bottom_container);
        startReadButton = (TextView) findViewById(R.id.start_read);
        bookOfflineContainer = findViewById(R.id.book_offline_container);
        titleBar = (TitlebarView) findViewById(R.id.title_bar);
        backImg = findViewById(R.id.back_img);
        fakeTitle = findViewById(R.id.fake_title);

        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        // Registers this activity for three ids; onClick then dispatches on the view id.
        DisplayUtils.setOnClickListener(this, this, R.id.join_shelf, R.id.chapter_list, R.id.start_read);

        // Must run before initViews, which uses bookId for the read-button label and for the
        // details request.
        parseIntentParams();

        // Runs between parseIntentParams and initViews, so a book id set here replaces the
        // intent's id and is the one that gets requested.
        parseVipJpushChannel();

        initViews();
        setActivityTag();
        Log.e("qxm", "book_detail -> show");
        AdPresenter.touTiaoEvent("book_detail", new Object[]{"where", "book_detail", "act", "show", "ext", bookId});
    }

    private void initViews() {
        // Disabling nested scrolling lets the outer NestedScrollView do all the scrolling, and its
        // listener below drives the title fade.
        recyclerView.setNestedScrollingEnabled(false);

        // Shows the continue-reading label when reading progress exists for this book, and the
        // free-reading label otherwise.
        startReadButton.setText(SettingManager.getInstance().isReadBook(bookId) ? "继续阅读" : "免费阅读");

        // The view is attached before getBookDetails, so the asynchronous answer has a receiver.
        bookCityPresenter = new BookCityPresenter(lifeCyclerSubject);
        bookCityPresenter.setBookDetailsView(this);

        adapter = new BookDetailsAdapter(selectedBooks);
        RecyclerViewHelper.initRecyclerViewV(this, recyclerView, adapter);

        // The answer arrives later in showContent or showError.
        bookCityPresenter.getBookDetails(bookId);

        // Status 1 is set whenever a request starts, here and in reloadBookDetails; dismissLoading
        // hides the layout again.
        emptyLayout.setEmptyStatus(1);

        // Paired with unregister in onDestroy; initViews runs once per activity, so registration
        // happens once.
        EventBus.getDefault().register(this);

        // Retry restores the loading status and repeats the same request for the current bookId.
        emptyLayout.setRetryListener(() -> {
            reloadBookDetails();
        });

        AdPresenter.Companion.pvuvStatics("book_detail", bookId);

        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        // Padding by the status-bar height keeps the title content below the status bar.
        titleBar.setPadding(0, statusBarHeight, 0, 0);
        titleBar.setBackgroundResource(R.drawable.title_bg);
        titleBar.setTitle("书籍详情");
        View.OnClickListener listener = v -> {
            onBackClick(v);
        };
        titleBar.getLeftContainer().setOnClickListener(listener);
        backImg.setOnClickListener(listener);
        // The page starts with a transparent title bar, a visible back image and a light
        // status-bar font; onScrolled reverses these as the page scrolls.
        titleBar.setAlpha(0);
        updateStatusBarFont(false);
        // The service may be unavailable, so the lookup is checked before use; it is resolved a
        // second time for the call itself.
        if(ARouter.getInstance().navigation(IMakeMoneyService.class) != null){
            ARouter.getInstance().navigation(IMakeMoneyService.class).checkReadPushInfo("push_book_details","/book_detail",bookId);
        }
        // The scroll distance at which the title bar becomes fully opaque, minus the title bar
        // height in onScrolled.
        float dimension = getResources().getDimension(R.dimen.px_355);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrolled(dimension, v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }


    private void reloadBookDetails() {
        emptyLayout.setEmptyStatus(1);
        bookCityPresenter.getBookDetails(bookId);
    }

    private void onBackClick(View view) {
        exitPage();
    }

    /**
     * 滚动状态控制，按纵向滚动距离调整标题栏透明度
     *
     * @param top  组件高度
     * @param y    纵向滚动距离
     */
    private void onScrolled(float top, NestedScrollView view, int x, int y, int oldScrollX, int oldScrollY) {
        // Example: with top 355 and a title bar height of 100, the range is 255. Scroll 0 gives
        // alpha 1 - 255/255 = 0, scroll 127.5 gives 0.5, and any scroll of 255 or more gives 1.
        float computeVerticalScrollRange = top - titleBar.getHeight();
        float dis = y;
        float alpha = 1F - Math.max(computeVerticalScrollRange - dis, 0) / computeVerticalScrollRange;
        // Keeps alpha within 0..1, for example when the range is negative because the title bar is
        // taller than top.
        alpha = Math.max(Math.min(alpha, 1), 0);
        titleBar.setAlpha(alpha);
        // The back image fades inversely, so as the title bar's back control appears, the floating
        // one disappears.
        backImg.setAlpha(1 - alpha);
        // Once the title bar is more than half opaque, the status bar switches to a dark font; at
        // or below half it stays light.
        if (alpha <= 0.5) {
            updateStatusBarFont(false);
        } else if (alpha > 0.5) {
            updateStatusBarFont(true);
        }
    }


    private void updateStatusBarFont(boolean isBlack) {
        // Any exception from the immersion bar is ignored, leaving the status-bar font as it was.
        try {
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar.statusBarDarkFont(isBlack)
                        .init();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public String getSpecifyTag() {
        // setActivityTag runs in onCreate after bookId has been resolved, so the tag is the book
        // id.
        return bookId;
    }

    private void exitPage() {
        finish();
    }


    /**
     * 将uri中的参数存入activity的intent
     * 并获取书籍id
     */
    private void parseIntentParams() {
        // Hierarchical links carry their parameters in the query string, e.g. ?book_id=42.
        Uri uri = getIntent().getData();
        // An opaque link (a push notification's JSON) is read by parseVipJpushChannel instead.
        if (uri != null && !uri.isOpaque()) {
            // Each non-empty parameter name is copied into the intent's extras as a string, with
            // only the first value per name. For ?book_id=42, the extra "book_id" becomes "42",
            // which is read just below.
            Set<String> paramsName = uri.getQueryParameterNames();
            if (paramsName != null && paramsName.size() > 0) {
                Iterator<String> iterator = paramsName.iterator();
                while (iterator.hasNext()) {
                    String paramName = iterator.next();
                    if (!TextUtils.isEmpty(paramName)) {
                        String paramValue = uri.getQueryParameter(paramName);
                        getIntent().putExtra(paramName, paramValue);
                    }
                }
            }
        }

        bookId = getIntent().getStringExtra("book_id");
        // With no id only the loading view is hidden; initViews still runs and requests details
        // with that empty id.
        if (TextUtils.isEmpty(bookId)) {
            dismissLoading();
        }
    }

    /**
     * 开始阅读
     */

    public void startReading() {
        ReaderInputParams params = new ReaderInputParams();
        // continue_read asks the reader to resume. The button label switches to continue-reading
        // immediately, without waiting for the reader.
        params.continue_read = true;
        params.book_id = bookId;
        ReaderJumpConfig.startReaderActivity(getActivity(), params);
        startReadButton.setText("继续阅读");
    }


    @Override
    public void parseVipJpush(NotifyBean notifyBean) {
        // Replaces bookId outright; it only affects the request if it runs before initViews.
        bookId = notifyBean.notify_book_id;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent event) {
        // Code 9 carries one added BookInfo, and code 11 carries a list of removed book ids; other
        // codes are ignored.
        switch (event.code) {
            case 9:
                BookInfo bookInfo = (BookInfo) event.obj;
                if (bookInfo != null) {
                    // Matched against bookId, but the flag update below writes into bookDetails,
                    // so this assumes details have already loaded.
                    if (TextUtils.equals(bookInfo.book_id, bookId)) {
                        joinShelfButton.setText("已加入书架");
                        toast.setText("加入书架成功");
                        toast.show();
                        // Keeping the cached flag current makes the next join_shelf click remove
                        // the book instead of adding it again.
                        bookDetails.book_info.join_bookcase = "1";
                    }
                }
                break;
            case 11:
                List<String> bookIds = (List<String>) event.obj;
                if (bookDetails == null) {
                    break;
                }
                // Matched against the loaded book_info id rather than bookId; every id in the list
                // is checked.
                for (String id : bookIds) {
                    if (id.equals(bookDetails.book_info.book_id)) {
                        joinShelfButton.setText("加入书架");
                        bookDetails.book_info.join_bookcase = "0";
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page timing is started here and ended in onPause, in reverse order.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header exists only if a result was shown, so it is recycled only then.
        if (headerLayout != null) {
            headerLayout.recycle();
        }
        if (toast != null) {
            toast.cancel();
        }
        // Detaching stops presenter callbacks after destruction; unregistering pairs with the
        // register in initViews.
        bookCityPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Runs on every finish, including exits through exitPage from either back control and from
        // onBackPressed.
        Utils.jumpToHomeIfNeed();
        super.finish();
    }

    @Override
    public void dismissLoading() {
        if (emptyLayout != null) {
            emptyLayout.hide();
        }
    }

    /*
    展示书籍详情
    * */
    public void showBookDetails(BaseResult<BookDetailsBean> bookDetailsBean) {
        dismissLoading();
        // Header and footer are created and attached on the first result only; later results such
        // as retries reuse them.
        if (headerLayout == null) {
            //使用广告的headerlayout
            headerLayout = new AdBookDetailsHeaderLayout(this);
            cpInfoFooter = LayoutInflater.from(this).inflate(R.layout.item_book_details_cpinfo_footer, null);
            adapter.addHeaderView(headerLayout);
            adapter.addFooterView(cpInfoFooter);
        }
        if (bookDetailsBean.result.data.cp_info != null && !TextUtils.isEmpty(bookDetailsBean.result.data.cp_info.origin_company)) {
            TextView cpInfo = (TextView) cpInfoFooter.findViewById(R.id.cp_info);
            DisplayUtils.visible(cpInfo, cpInfoFooter.findViewById(R.id.cp_info_title), cpInfoFooter.findViewById(R.id.divider));
            cpInfo.setText(getString(R.string.book_details_cp,
                    bookDetailsBean.result.data.cp_info.shelves_time,
                    bookDetailsBean.result.data.cp_info.origin_company,
                    bookDetailsBean.result.data.cp_info.origin_company,
                    bookDetailsBean.result.data.cp_info.target_company));

        } else {
            // Otherwise the footer collapses to zero minimum height with all three parts gone.
            cpInfoFooter.setMinimumHeight(0);
            DisplayUtils.gone(cpInfoFooter.findViewById(R.id.cp_info_title), cpInfoFooter.findViewById(R.id.divider), cpInfoFooter.findViewById(R.id.cp_info));
        }

        BookInfo bookInfo = bookDetailsBean.result.data.book_info;
        // Stores true exactly when writing_process equals "0".
        SettingManager.getInstance().setWritingProcess(bookInfo.book_id, "0".equals(bookInfo.writing_process));
        headerLayout.refreshByBookInfo(bookInfo, bookDetailsBean.result.data.last_chapter_info);
        titleBar.setTitle(bookInfo.book_title);
        // Appends the recommendations to selectedBooks; the notify on the next line makes the
        // adapter redraw header, list and footer.
        addLikeBooks(bookDetailsBean.result.data);
        adapter.notifyDataSetChanged();
        // Assigned only after the views are filled, so shelf events arriving before this point see
        // the previous value.
        bookDetails = bookDetailsBean.result.data;
        if (bookDetails != null && bookDetails.book_info != null) {
            // The bottom bar stays hidden until the details contain book_info; the button text
            // then reflects join_bookcase, where "0" means not on the shelf.
            DisplayUtils.visible(bottomContainer, startReadButton);
            if ("0".equals(bookDetails.book_info.join_bookcase)) {
                joinShelfButton.setText("加入书架");
            } else {
                joinShelfButton.setText("已加入书架");
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        dismissLoading();
        int status;
        // Code -11282 selects empty status 3, and every other code selects 2.
        status = code == -11282 ? 3 : 2;
        if (emptyLayout != null) {
            emptyLayout.setEmptyStatus(status);
        }
        if (status == -1) {
            msg = getString(R.string.standard_net_tip);
        }
        // Code 30001 shows the offline overlay with fakeTitle and skips the toast. The empty
        // listener consumes taps so views underneath cannot be reached.
        if (code == 30001) {
            if (emptyLayout != null) {
                emptyLayout.hide();
            }
            bookOfflineContainer.setOnClickListener(v -> {
                // 仅消费点击事件
            });
            DisplayUtils.visible(bookOfflineContainer, fakeTitle);
            return;
        }
        toast.setText(msg);
        toast.show();
        // After the toast, code 21021 also swaps in the read-error layout.
        if (code == 21021) {
            showErrorLayout(code);
        }
    }

    private void showErrorLayout(int code) {
        // The ViewStub is inflated at most once. After inflation, findViewById no longer returns
        // the stub, so the cached readErrorLayout is reused.
        if (readErrorLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.err_stub);
            if (viewStub != null) {
                View parent = viewStub.inflate();
                readErrorLayout = (BookReadErrorLayout) parent.findViewById(R.id.err_handle_container);
            }
        }
        if (readErrorLayout != null) {
            // The error layout takes over, and the empty layout is hidden only when the error
            // layout exists.
            readErrorLayout.refreshByErrorCode(code);
            if (emptyLayout != null) {
                emptyLayout.hide();
            }
        }
    }

    private void addLikeBooks(BookDetailsBean bookDetailsBean) {
        // Each call appends one type 1 entry (liked books) and one type 2 entry (book lists);
        // nothing in this class clears selectedBooks.
        if (!Utils.isEmptyList(bookDetailsBean.like_book)) {
            SelectedBookInfo selectedInfo = new SelectedBookInfo();
            // The type number tags which source list the entry holds: 1 for like_book, 2 for
            // like_shudan.
            selectedInfo.type = 1;
            selectedInfo.list = bookDetailsBean.like_book;
            selectedBooks.add(selectedInfo);
        }
        if (!Utils.isEmptyList(bookDetailsBean.like_shudan)) {
            SelectedBookInfo selectedInfo = new SelectedBookInfo();
            selectedInfo.type = 2;
            selectedInfo.list = bookDetailsBean.like_shudan;
            selectedBooks.add(selectedInfo);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPage();
    }

    @Override
    public void onClick(View v) {
        // Records the click for the analytics tracker before dispatching.
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.join_shelf) {
            // Shelf clicks are ignored until details have loaded, since the choice depends on
            // join_bookcase.
            if (bookDetails == null || bookDetails.book_info == null) {
                return;
            }
            // A new presenter is made on each click; the button text changes only in
            // handleShelfEvent, not here.
            BookPresenter presenter = new BookPresenter(lifeCyclerSubject);
            if ("0".equals(bookDetails.book_info.join_bookcase)) {
                presenter.joinBookShelf(bookId);
            } else {
                presenter.delFromBookShelf(bookId);
            }
        } else if (id == R.id.chapter_list) {
            // Opens the chapter list by route, passing the book id as the extra "book_id".
            ARouterUtils.toActivity("/book/chapter_list", "book_id", bookId);
        } else if (id == R.id.start_read) {
            Log.e("qxm", "read -> show");
            AdPresenter.touTiaoEvent("read", new Object[]{"where", "book_detail", "act", "click", "ext", bookId});
            startReading();
        }
    }

    @Override
    public void showLoading(String msg) {
    }
}
