/*
 * Runs a paged book reader screen. It takes the book and chapter from the launching intent or a
 * deep-link URI, resolves each chapter's content id from cached or fetched chapter info, and
 * requests the text through the presenter. The text is written to the disk cache and handed to the
 * page loader only when its chapter index still matches the one last asked for. The page loader's
 * change listener reports chapter and page moves back, which drive neighbour prefetching, progress
 * saving, read-time uploads and ad display. curChapterIndex holds the chapter being shown and
 * curChapterIndexFlag the chapter most recently requested, so late replies for other chapters are
 * cached but not displayed. pageLoader is assigned in refreshNightMode, and most page-related code
 * here assumes that setup has already run.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.tracker.Tracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.bdtracker.MvpContract;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookmarkAdapter;
import com.renmelio.books.fastread.doudou.module.book.adapter.ReadThemeAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.BookMark;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.fragment.ChapterListFragment;
import com.renmelio.books.fastread.doudou.module.book.fragment.ChapterMoneyFragment;
import com.renmelio.books.fastread.doudou.module.book.fragment.UnlockBookChapterDialogFragment;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookListPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.books.fastread.doudou.module.book.utils.ReadTimeReport;
import com.renmelio.books.fastread.doudou.module.book.view.ReadTime;
import com.renmelio.books.fastread.doudou.module.reader.bean.BookRecordBean;
import com.renmelio.books.fastread.doudou.module.reader.page.PageLoader;
import com.renmelio.books.fastread.doudou.module.reader.page.PageMode;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.books.fastread.doudou.module.reader.page.PageView;
import com.renmelio.books.fastread.doudou.module.reader.page.TxtChapter;
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage;
import com.renmelio.books.fastread.doudou.module.reader.presenter.ReadContract;
import com.renmelio.books.fastread.doudou.module.reader.presenter.ReadPresenter;
import com.renmelio.books.fastread.doudou.module.reader.utils.ObtainAllSimpleChaptersHelper;
import com.renmelio.books.fastread.doudou.module.reader.utils.ReaderPopupWindowHelper;
import com.renmelio.books.fastread.doudou.module.reader.utils.ReaderTipUtilsKt;
import com.renmelio.books.fastread.doudou.module.reader.utils.ScreenOnHelper;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.books.fastread.doudou.module.reader.view.BookReadBottomLayout;
import com.renmelio.books.fastread.doudou.module.reader.view.BookReadErrorLayout;
import com.renmelio.books.fastread.doudou.module.reader.view.ReaderShareDialog;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseMVPActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdTimerHelper;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.ReaderAdHelper;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.NotifyBean;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.business.event.ReaderFinishEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.RomUtils;
import com.renmelio.common.fastread.doudou.common.util.RxTimerUtils;
import com.renmelio.common.fastread.doudou.common.util.SystemBarUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import sjj.alog.Log;

public class AdBookReaderActivity extends BaseMVPActivity implements View.OnClickListener, ReadContract.View, BaseAdListener {
    private static int sDefaultMode = 1;
    private static int sAltMode = 2;
    /**
     * Static, so the one-second throttle in acquireAd is shared by every instance of this reader
     * in the process and is not reset when a new reader opens.
     */
    private static long sLastAdRequestTime = 0;
    DrawerLayout drawerLayout;
    View drawerView;
    AppBarLayout topMenuAppBar;
    PageView pageView;
    RadioGroup pageModeGroup;
    RadioGroup volumeSwitchGroup;
    RadioButton volumeOpenRadio;
    RadioButton volumeCloseRadio;
    BookReadBottomLayout bottomLayout;
    SeekBar brightnessSeekBar;
    CheckBox autoBrightnessBox;
    CheckBox eyeShieldBox;
    GridView themeGrid;
    LinearLayout settingsLayout;
    ListView bookmarkList;
    LinearLayout bookmarkLayout;
    View progressSetLayout;
    View brightnessSetLayout;
    CheckBox nightModeBox;
    View readerGuideView;
    TextView fontSizeText;
    RadioButton pageSimulationRadio;
    RadioButton pageCoverRadio;
    RadioButton pageSlideRadio;
    RadioButton pageNoneRadio;
    View moreEntryView;
    RadioGroup screenOnGroup;
    RadioButton screenOn3MinRadio;
    RadioButton screenOn5MinRadio;
    RadioButton screenOn10MinRadio;
    RadioButton screenOnAlwaysRadio;
    View eyeShieldLayout;
    SeekBar chapterProgressBar;
    TextView chapterProgressName;
    TextView chapterProgressTxt;
    FrameLayout adContainer;
    FrameLayout wrapAdContainer;
    View containerMask;
    View adBannerTrans;
    FrameLayout rootReaderContainer;
    View preChapterView;
    View nextChapterView;
    ReadThemeAdapter themeAdapter;
    BookmarkAdapter bookmarkAdapter;
    /**
     * Value emitted on chapterSubject in onDestroy. The presenter created in setActivityTag
     * receives that same subject.
     */
    public static int sExitCode = 9;
    /**
     * Page count of the current chapter, set by onPageCountChange. uploadReadAction divides by
     * pageCount - 1 only on its last-page path, and onPageChange takes that path only when
     * pageCount is above 1.
     */
    private int pageCount;
    /**
     * Reset to 0 on chapter change, new intent and seek preview, and set to the page count
     * whenever the page count or page changes.
     */
    private int pageIndexFlag;
    private Toast toast;
    /**
     * Set only by the previous and next chapter buttons. onChapterContentReady consumes it once,
     * passing it to skipToChapter and then clearing it. A bookmark jump passes its current value
     * without clearing it.
     */
    private boolean skipToFirstPage;
    /**
     * Created in initData. onResume and onStop flip its mIsStop flag and restart or count read
     * time, and onDestroy nulls it, so every caller checks for null first.
     */
    public ReaderAdHelper readerAdHelper;
    private ReadTime countdownView;
    private String bookId;
    /**
     * Content id of the chapter most recently resolved. showError compares incoming failures
     * against it, and notifyServerReadProgress, loadCurrentContent and the share fallback read it.
     */
    private String contentId;
    private boolean continueRead;
    /**
     * Once true, further content replies for the same chapter are cached but do not move the
     * loader again. It is reset before every deliberate chapter load.
     */
    private boolean chapterStarted;//标记是否开始显示章节内容
    private String bookTitle;
    /**
     * When true, the back button in the top bar routes to the home page instead of offering the
     * shelf prompt. A push notification always sets it.
     */
    private boolean jumpToHome;//是否要跳转到首页
    private boolean chapterChangeNotified;
    private ADConfigBean chapterAd;
    private int screenHeight;// 屏幕高度
    private int screenWidth;// 屏幕宽度
    // 亮度监听观察者
    private ContentObserver brightnessObserver;
    private ContextHandler observerHandler;
    private PageLoader pageLoader;//加载书籍内容
    private BookListPresenter bookListPresenter;// 书籍列表presenter
    private ScreenOnHelper screenOnHelper;
    private BookReadErrorLayout readErrorLayout;
    /**
     * A value below 1 means no explicit chapter was given, and reloadChapter then adopts the page
     * loader's own saved position.
     */
    private int curChapterIndex = 1;//当前页面的下标,标记打开书籍以哪一章节来显示
    /**
     * Every asynchronous reply for chapter text or chapter info is compared with this value, and a
     * mismatch means the user has moved on.
     */
    private int curChapterIndexFlag = 1;//当前页面的下标,标记加载到哪一章节了，以判断是否需要跳转页面
    /**
     * A BehaviorSubject replays its latest value to new subscribers. It is handed to the presenter
     * at creation, and onDestroy emits sExitCode on it.
     */
    BehaviorSubject<Integer> chapterSubject = BehaviorSubject.create();
    /**
     * Reused by notifyServerReadProgress, which recreates it only if it is null and overwrites its
     * ids on each call.
     */
    ChapterRequestParams chapterParams = new ChapterRequestParams();
    /**
     * Pixel height of the px_169 dimension, set in initData and again before each banner fetch.
     */
    private int headerHeight = 0;//banner广告的高度
    private boolean autoFlipEnabled = true;
    /**
     * Replaced with a fresh, reversed list in refreshBookmarks. onBookmarkClick indexes into it by
     * adapter position, so it must stay in the same order as the adapter's data.
     */
    List<BookMark> bookmarks = new ArrayList<>();
    /**
     * Start time in milliseconds of reading the chapter being timed. A value of 0 means no
     * measurement is pending, and uploadReadAction then reports nothing. It is set on a chapter
     * change and cleared after a last-page upload.
     */
    private long pageStartTime = 0;
    /**
     * Content id of the chapter being timed. It starts empty, so the first onChapterChange calls
     * uploadReadAction, which returns early because pageStartTime is 0, and then records the id.
     */
    private String lastContentId = "";
    /*阅读时长上报*/
    private ReadTimeReport readTimeReport = new ReadTimeReport(this);
    // 接收电池信息和时间更新的广播
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Starts at 0, so the first broadcast updates the page as soon as the reported level is 5
        // or more.
        private int lastBatteryLevel = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                // Battery redraws are rationed to jumps of more than 4 points, plus a full charge.
                // Example: with the last level at 80, a level of 76 differs by 4 and is ignored,
                // while 75 differs by 5 and is pushed to the loader.
                if (Math.abs(lastBatteryLevel - level) > 4 || level == 100) {
                    lastBatteryLevel = level;
                    if (pageLoader != null) {
                        pageLoader.updateBattery(lastBatteryLevel);
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                pageLoader.updateTime();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            }
        }
    };
    /**
     * Banner slot used by fetchBannerAd and onAdClicked. It defaults to 17 and is recomputed by
     * chooseAdSlot on each ad acquisition.
     */
    private int adSlotId = 17;

    @Override
    public MvpContract.Presenter createPresenter() {
        // setActivityTag is protected, so a subclass that overrides it changes the presenter this
        // screen uses.
        return setActivityTag();
    }

    /**
     * Reads book id, chapter order, title and flags from the intent extras, which may have been
     * filled from URI query parameters. On a repeat call with a different book it resets state and
     * loads the chapter at once. On the first call it only sets fields, and the initial load
     * happens later through initPresenter.
     */
    private void initBookFromIntent() {
        // A saved night flag is turned into the NIGHT page style. The current style is remembered
        // as the one to restore, and the flag is cleared so the conversion happens only once.
        if (SettingManager.getInstance().isNight()) {
            SettingManager.getInstance().setBeforeNightPageStyle(SettingManager.getInstance().getPageStyle());
            SettingManager.getInstance().setPageStyle(PageStyle.NIGHT);
            SettingManager.getInstance().saveIsNight(false);
        }

        // The previous id is kept so a call from onNewIntent can tell whether the user switched
        // books.
        String oldBookId = bookId;
        bookId = getIntent().getStringExtra("book_id");
        readTimeReport.setBookId(bookId);
        SettingManager.getInstance().saveReadBook(bookId, true);
        if (ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
            ARouter.getInstance().navigation(IMakeMoneyService.class).checkReadPushInfo("push_reader", "/reader", bookId);
        }

        // A change counts only when a previous id existed and differs, so the very first call
        // never triggers a reset.
        boolean bBookChanged = !TextUtils.isEmpty(oldBookId) && !TextUtils.equals(oldBookId, bookId);

        if (bBookChanged) {
            resetForNewBook();
        }
        contentId = getIntent().getStringExtra("content_id");
        readTimeReport.setChapterId(contentId);
        String orderStr = getIntent().getStringExtra("order");
        // A present order is parsed as the chapter number, and a non-numeric value makes
        // Integer.parseInt throw NumberFormatException. Example: "12" gives chapter 12, while an
        // absent value gives 0, and reloadChapter then uses the loader's saved position.
        if (!TextUtils.isEmpty(orderStr)) {
            curChapterIndex = Integer.parseInt(orderStr);
        } else {
            curChapterIndex = 0;
        }

        curChapterIndexFlag = curChapterIndex;
        bookTitle = getIntent().getStringExtra("book_title");
        String homeJump = getIntent().getStringExtra("jump_to_home");
        // Boolean.parseBoolean yields true only for "true", ignoring case. An absent extra keeps
        // the previous value, so a flag set by an earlier intent survives a new intent without it.
        if (!TextUtils.isEmpty(homeJump)) {
            jumpToHome = Boolean.parseBoolean(homeJump);
        }

        // Without a title in the intent, the title stored for this book and chapter is used.
        if (TextUtils.isEmpty(bookTitle)) {
            bookTitle = SettingManager.getInstance().getBookTitle(bookId, curChapterIndex);
        }
        String continueReadStr = getIntent().getStringExtra("continue_read");
        if (!TextUtils.isEmpty(continueReadStr)) {
            continueRead = Boolean.parseBoolean(continueReadStr);
        }
        // While pageLoader is still null this step is skipped, and the extra only updates
        // continueRead.
        if (continueRead && pageLoader != null) {
            pageLoader.setChapterOpen(false);
        }
        // Cleared so the next matching content reply is displayed rather than merely cached.
        chapterStarted = false;
        // On a book switch the chapter is loaded straight away, and the bookmark list is reloaded
        // only if its adapter has already been built.
        if (bBookChanged) {
            loadCurrentChapter();
            if (null != bookmarkAdapter) {
                refreshBookmarks();
            }
        }

        // Fetches the book's full chapter list by force so the seek bar and chapter preview have
        // data.
        ObtainAllSimpleChaptersHelper.getAllSimpleChaptersByForce(bookId);
    }

    // 处理通知跳转进入阅读器,书籍变化时重置
    @Override
    public void parseVipJpush(NotifyBean notifyBean) {
        jumpToHome = true;
        String oldbookId = bookId;

        bookId = notifyBean.notify_book_id;
        readTimeReport.setBookId(bookId);
        if (!TextUtils.isEmpty(notifyBean.notify_content_id)) {
            contentId = notifyBean.notify_content_id;
            readTimeReport.setChapterId(contentId);
        }
        if (!TextUtils.isEmpty(notifyBean.notify_order_id)) {
            curChapterIndex = Integer.parseInt(notifyBean.notify_order_id);
            curChapterIndexFlag = curChapterIndex;
        }

        if (!TextUtils.isEmpty(oldbookId) && !TextUtils.equals(oldbookId, bookId)) {
            resetForNewBook();

        }
    }

    /**
     * Calls the base initPresenter directly, which skips this class's override, so no shelf event
     * and no reload are queued here. It then points the page loader, and the chapter list fragment
     * if one is attached, at the new book. pageLoader must already exist.
     */
    private void resetForNewBook() {
        chapterStarted = false;
        curChapterIndex = 0;
        super.initPresenter();
        pageLoader.resetBookId(bookId);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chapter_list_container);
        if (fragment instanceof ChapterListFragment) {
            ((ChapterListFragment) fragment).setBookId(bookId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad_new_reader_layout;
    }

    protected ReadContract.Presenter setActivityTag() {
        return new ReadPresenter("1", chapterSubject);
    }

    /**
     * Reflects the stored page-turn mode in the radio group. Any other mode leaves no radio
     * checked.
     */
    private void initPageModeRadio() {
        switch (SettingManager.getInstance().getPageMode()) {
            //设置翻页动画
            case SIMULATION:
                pageSimulationRadio.setChecked(true);
                break;
            case COVER:
                pageCoverRadio.setChecked(true);
                break;
            case SLIDE:
                pageSlideRadio.setChecked(true);
                break;
            case NONE:
                pageNoneRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * The saved choice is checked before the listener is attached, so setting the initial state
     * does not re-save the setting.
     */
    private void initVolumeFlip() {
        if (SettingManager.getInstance().isVolumeFlipEnable()) {
            volumeOpenRadio.setChecked(true);
        } else {
            volumeCloseRadio.setChecked(true);
        }
        volumeSwitchGroup.setOnCheckedChangeListener((group, checkedId) -> onVolumeSwitched(group, checkedId));
    }

    /**
     * Persists the volume-key paging choice, which onKeyDown reads on every key press. An unknown
     * id saves nothing.
     */
    private static void onVolumeSwitched(RadioGroup group, int checkedId) {
        if (checkedId == R.id.volume_open) {
            SettingManager.getInstance().saveVolumeFlipEnable(true);
        } else if (checkedId == R.id.volume_close) {
            SettingManager.getInstance().saveVolumeFlipEnable(false);
        }
    }

    /**
     * The MMKV constantly-bright flag overrides the stored minutes. When it is set, the value
     * becomes 10000, the always-on choice. When it is cleared but the stored value is still 10000,
     * the value falls back to 5 minutes, so the two stores agree before a radio is checked.
     */
    private void initScreenOnSetting() {
        if (MMKVDefaultManager.getInstance().isConstantlyBright()) {
            SettingManager.getInstance().setScreenOnParam(10000);
        } else {
            if (SettingManager.getInstance().getScreenOnParam() == 10000) {
                SettingManager.getInstance().setScreenOnParam(5);
            }
        }
        int screenOnMins = SettingManager.getInstance().getScreenOnParam();
        //设置当前选中的状态
        switch (screenOnMins) {
            case 3:
                screenOn3MinRadio.setChecked(true);
                break;
            case 5:
                screenOn5MinRadio.setChecked(true);
                break;
            case 10:
                screenOn10MinRadio.setChecked(true);
                break;
            case 10000:
                screenOnAlwaysRadio.setChecked(true);
                break;
            default:
                break;
        }

        // The listener is attached after the initial check, so restoring the radio does not
        // rewrite settings or restart the screen-on timer.
        screenOnGroup.setOnCheckedChangeListener((group, checkedId) -> onScreenOnChanged(group, checkedId));
    }

    /**
     * Maps the checked radio to minutes, with any unknown id treated like the always-on choice.
     * Example: choosing min_10 stores 10 in both stores' terms, clears the constantly-bright flag
     * and hands 10 to screenOnHelper without waiting for a restart.
     */
    private void onScreenOnChanged(RadioGroup group, int checkedId) {
        // 保存设置参数
        int screenOnMins;
        if (checkedId == R.id.min_3) {
            screenOnMins = 3;
        } else if (checkedId == R.id.min_5) {
            screenOnMins = 5;
        } else if (checkedId == R.id.min_10) {
            screenOnMins = 10;
        } else if (checkedId == R.id.min_ofen) {
            screenOnMins = 10000;
        } else {
            screenOnMins = 10000;
        }
        MMKVDefaultManager.getInstance().setConstantlyBright(10000 == screenOnMins);
        SettingManager.getInstance().setScreenOnParam(screenOnMins);
        // 使其立即生效
        screenOnHelper.setScreenOnMins(screenOnMins);
    }

    /**
     * The bar runs 0 to 100, the same percentage scale that enableAutoBrightness derives from the
     * 0 to 255 system value. The auto-brightness listener is attached before setChecked, so a
     * change of checked state runs enable or disable again. The eye-shield box is checked before
     * its listener is attached, so its initial state is not re-saved.
     */
    private void initBrightnessViews() {
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        brightnessSeekBar.setProgress(SettingManager.getInstance().getReadBrightness());

        if (SettingManager.getInstance().isAutoBrightness()) {
            enableAutoBrightness();
        } else {
            disableAutoBrightness();
        }

        // 初始化亮度
        autoBrightnessBox.setOnCheckedChangeListener(new CheckedChangeListener());
        autoBrightnessBox.setChecked(SettingManager.getInstance().isAutoBrightness());
        eyeShieldBox.setChecked(SettingManager.getInstance().isEyeShieldMode());
        eyeShieldBox.setOnCheckedChangeListener(new CheckedChangeListener());
        eyeShieldLayout.setVisibility(SettingManager.getInstance().isEyeShieldMode() ? View.VISIBLE : View.GONE);
        syncNightModeCheck();
        nightModeBox.setOnCheckedChangeListener(new CheckedChangeListener());
    }

    /**
     * Places the chapter bar from the saved reading record before the real chapter count is known.
     * With the provisional maximum of 1000000, chapter 51 of 200 gives 50 * 1000000 / 200 =
     * 250000, and the long cast keeps that product from overflowing int for large chapter numbers.
     * Once a chapter loads, the maximum is reset to the chapter count, and the bar then holds
     * chapter - 1 directly.
     */
    private void initProgressBar() {
        chapterProgressBar.setMax(1000000);
        chapterProgressBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        BookRecordBean bookRecordBean = SettingManager.getInstance().getCurReadProgress(bookId);

        int chapterCount = SettingManager.getInstance().getChapterCount(bookId);
        if (chapterCount > 0) {
            chapterProgressBar.setProgress((int) ((long) (bookRecordBean.chapter - 1) * chapterProgressBar.getMax() / chapterCount));
        }
    }

    /**
     * One column per page style, so all styles sit in a single row.
     */
    private void initThemeGrid() {
        themeAdapter = new ReadThemeAdapter(this, R.layout.item_read_theme, Arrays.asList(PageStyle.values()));
        themeGrid.setNumColumns(themeAdapter.getCount());
        themeGrid.setAdapter(themeAdapter);
        themeAdapter.setSelected(SettingManager.getInstance().getPageStyle());
    }

    private void applyWindowFlags() {
        // 低版本上使用软件绘制
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (RomUtils.isSmartisan()) {
            // 锤子手机开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    private void bindThemeListener() {
        themeGrid.setOnItemClickListener((parent, itemView, position, id) -> onThemeItemClick(parent, itemView, position, id));
    }

    /**
     * Ignores taps on the style already selected or taps made before pageLoader exists. Picking
     * NIGHT stores the previous style as the pre-night style, while picking any other style stores
     * that style as pre-night too, so unchecking night mode later returns to the last chosen day
     * style. syncNightModeCheck then flips the night checkbox, whose listener finds the style
     * already matching and returns early.
     */
    private void onThemeItemClick(AdapterView parent, View itemView, int position, long id) {
        if (position < themeAdapter.getCount() && pageLoader != null && themeAdapter.getItem(position) != themeAdapter.getSelected()) {
            AdPresenter.touTiaoEvent(
                    "backgroundset",
                    "where", "read_detail",
                    "pos", position + 1 + "",
                    "act", "click"
            );
            PageStyle pageStyle = themeAdapter.getItem(position);
            if (pageStyle == PageStyle.NIGHT) {
                SettingManager.getInstance().setBeforeNightPageStyle(themeAdapter.getSelected());
                SettingManager.getInstance().setPageStyle(pageStyle);
            } else {
                SettingManager.getInstance().setBeforeNightPageStyle(pageStyle);
                SettingManager.getInstance().setPageStyle(pageStyle);
            }
            themeAdapter.setSelected(themeAdapter.getItem(position));
            pageLoader.setPageStyle(themeAdapter.getItem(position));
            syncNightModeCheck();
            updateBannerBackground();
            if (readErrorLayout != null) {
                readErrorLayout.changeTheme();
            }
            containerMask.setBackgroundColor(SettingManager.getInstance().getPageStyle().titlePage.topBgColor);
        }
    }

    private void bindTabListener() {
        bottomLayout.setTabChangeCallback(tab -> onBottomTabSelected(tab));
    }

    /**
     * Tabs 0 to 3 open progress, brightness, bookmarks and settings. Each tab toggles: if its
     * panel is showing, the panel is hidden and the tab unchecked. Otherwise the other panels are
     * hidden first so only one shows. Nothing happens while the bottom bar is hidden.
     */
    private void onBottomTabSelected(int tab) {
        switch (tab) {
            case 0:
                AdPresenter.touTiaoEvent(
                        "jindu",
                        "where", "read_detail",
                        "act", "click"
                );
                if (DisplayUtils.isVisible(bottomLayout)) {
                    // 显示进度设置
                    if (DisplayUtils.isVisible(progressSetLayout)) {
                        DisplayUtils.gone(progressSetLayout);
                        animateView(progressSetLayout, false);
                        bottomLayout.clearCheck();
                        return;
                    }
                    // 隐藏其他面板后显示进度
                    DisplayUtils.gone(settingsLayout, brightnessSetLayout, bookmarkLayout);
                    // The bar is moved to the current chapter before the panel appears, which also
                    // refreshes the chapter preview through the listener.
                    syncSeekProgress(curChapterIndex);
                    DisplayUtils.visible(progressSetLayout);
                    animateView(progressSetLayout, true);
                }
                break;
            case 1:
                AdPresenter.touTiaoEvent(
                        "liangdu",
                        "where", "read_detail",
                        "act", "click"
                );
                if (DisplayUtils.isVisible(bottomLayout)) {
                    if (DisplayUtils.isVisible(brightnessSetLayout)) {
                        DisplayUtils.gone(brightnessSetLayout);
                        animateView(brightnessSetLayout, false);
                        bottomLayout.clearCheck();
                        return;
                    }
                    // 显示亮度设置
                    DisplayUtils.gone(settingsLayout, progressSetLayout, bookmarkLayout);
                    DisplayUtils.visible(brightnessSetLayout);
                    animateView(brightnessSetLayout, true);
                }
                break;
            case 2:
                AdPresenter.touTiaoEvent(
                        "shuqian",
                        "where", "read_detail",
                        "act", "click"
                );
                if (DisplayUtils.isVisible(bottomLayout)) {
                    if (DisplayUtils.isVisible(bookmarkLayout)) {
                        DisplayUtils.gone(bookmarkLayout);
                        animateView(bookmarkLayout, false);
                        bottomLayout.clearCheck();
                        return;
                    }
                    DisplayUtils.gone(settingsLayout, progressSetLayout, brightnessSetLayout);
                    // Bookmarks are reloaded from settings each time the panel opens, so marks
                    // added elsewhere appear.
                    refreshBookmarks();
                    DisplayUtils.visible(bookmarkLayout);
                    animateView(bookmarkLayout, true);
                }
                break;
            case 3:
                AdPresenter.touTiaoEvent(
                        "set",
                        "where", "read_detail",
                        "act", "click"
                );
                if (DisplayUtils.isVisible(bottomLayout)) {
                    if (DisplayUtils.isVisible(settingsLayout)) {
                        DisplayUtils.gone(settingsLayout);
                        animateView(settingsLayout, false);
                        bottomLayout.clearCheck();
                        return;
                    }
                    DisplayUtils.visible(settingsLayout);
                    DisplayUtils.gone(bookmarkLayout, progressSetLayout, brightnessSetLayout);
                    animateView(settingsLayout, true);
                }
            default:
                break;
        }
    }

    /**
     * Jumps to the chapter a seek position points at. It hides the menus first, then maps the
     * position onto the full chapter list once that list is available. Errors from the list fetch
     * are ignored, so the jump simply does not happen.
     */
    private void loadChapterByProgress(int progress) {
        DisplayUtils.gone(topMenuAppBar, bottomLayout, progressSetLayout);
        hideStatusBar();
        ObtainAllSimpleChaptersHelper.getAllSimpleChapters(bookId, new INetCommCallback() {
            @Override
            public void onResponse(Object object) {
                onChaptersLoaded((List) object);
            }

            @Override
            public void onError(int errCode, String msg) {

            }

            public void onChaptersLoaded(List<SimpleChapterBean> data) {
                // With an empty list or no loader there is nothing to map onto, so the drag has no
                // effect.
                if (Utils.isEmptyList(data) || pageLoader == null) {
                    return;
                }
                // Scales the bar position into a list position. Example: with a maximum of 200 and
                // 200 chapters, progress 50 gives position 50. Progress equal to the maximum gives
                // 200, which the next line clamps to 199, and a zero maximum gives 0.
                int chapterIndex = chapterProgressBar.getMax() <= 0 ? 0 : (int) ((long) progress * data.size() / chapterProgressBar.getMax());
                chapterIndex = chapterIndex >= data.size() ? data.size() - 1 : chapterIndex;
                chapterIndex = chapterIndex < 0 ? 0 : chapterIndex;
                contentId = data.get(chapterIndex).content_id;
                readTimeReport.setChapterId(contentId);
                // A purely numeric order is used as the chapter number. Otherwise the list
                // position plus one is used, so position 50 becomes chapter 51.
                if (data.get(chapterIndex).order.matches("[0-9]+")) {
                    curChapterIndex = Integer.valueOf(data.get(chapterIndex).order);
                } else {
                    curChapterIndex = chapterIndex + 1;
                }
                curChapterIndexFlag = curChapterIndex;
                // Clearing the started flag lets the reply for the new chapter move the loader.
                chapterStarted = false;
                reloadChapter();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindViews();
        super.initData(savedInstanceState);
        handleIntentData();
        // The screen height includes the stored notch height.
        screenHeight = DisplayUtils.getScreenHeight(this) + MMKVDefaultManager.getInstance().getNotchHeight();
        screenWidth = DisplayUtils.getScreenWidth(this);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.px_169);
        bookListPresenter = new BookListPresenter(null);
        screenOnHelper = new ScreenOnHelper(this);
        readerAdHelper = new ReaderAdHelper(this);
        readerAdHelper.startReadTime();
        adTimerHelper.startTimer();
        if (ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
            ARouter.getInstance().navigation(IMakeMoneyService.class).reportNewTask("task_read_book_30x", "");
        }
    }

    @Override
    public void onResume() {
        // Restarts the screen-on timer and read-time counting. resumed is set so the ad timer may
        // fetch banners again.
        super.onResume();
        screenOnHelper.screenOn();
        if (readerAdHelper != null) {
            readerAdHelper.restartReadTime();
            readerAdHelper.mIsStop = false;
        }
        applyWindowFlags();
        resumed = true;
        Utils.hideSoftKeyboard(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        pageLoader.saveRecord();
    }

    /*****************************Intent数据处理**********************************/
    private void handleIntentData() {
        MMKVDefaultManager.getInstance().bookReaderEntryCount++;
        Uri uri = getIntent().getData();
        if (uri == null) {
            initBookFromIntent();
        } else {
            if (uri.isOpaque()) {//有scheme的情况
                parseVipJpushChannel();
                return;
            }
            //map所有参数到getIntent()中
            Set<String> parmSet = uri.getQueryParameterNames();
            if (parmSet != null && parmSet.size() > 0) {
                for (String key : parmSet) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = uri.getQueryParameter(key);
                    getIntent().putExtra(key, value);
                }
            }
            initBookFromIntent();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pageIndexFlag = 0;
        setIntent(intent);
        toggleMenu(true);
        handleIntentData();
        chapterStarted = false;
        reloadChapter();
    }

    @Override
    public void refreshNightMode() {
        super.refreshNightMode();
        applyWindowFlags();
        boolean isFirstEntry = SettingManager.getInstance().isFirstEntryReader();
        readerGuideView.setVisibility(isFirstEntry ? View.VISIBLE : View.GONE);
        pageLoader = pageView.getPageLoader(bookId);
        fontSizeText.setText(String.valueOf(SettingManager.getInstance().getReadFontSize()));
        registerReceivers();
        pageView.post(() -> {
            hideStatusBar();
        });

        initProgressBar();
        applyStatusBarPadding();
        initBottomLayout();
        initVolumeFlip();
        initThemeGrid();
        initBrightnessViews();
        initPageModeRadio();
        initScreenOnSetting();
        ChapterListFragment chapterListFragment = ChapterListFragment.newInstance(bookId, false);
        chapterListFragment.setCallback(chapter -> onChapterSelected(chapter));
        chapterListFragment.setUserVisibleHint(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.chapter_list_container, chapterListFragment, "").commitAllowingStateLoss();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                chapterListFragment.setUserVisibleHint(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                chapterListFragment.setUserVisibleHint(false);
            }
        });

        // The banner wrapper is shown when slot 18 or slot 17 is configured, and otherwise keeps
        // its layout visibility.
        if (ADConfigs.showAD(String.valueOf(18)) != null || ADConfigs.showAD(String.valueOf(17)) != null) {
            wrapAdContainer.setVisibility(View.VISIBLE);
        }

        updateBannerBackground();
        readTimeReport.setListener(time -> onTimeChange(time));
        containerMask.setBackgroundColor(SettingManager.getInstance().getPageStyle().titlePage.topBgColor);
        TextView listTitle = (TextView) findViewById(R.id.chapter_list_title);
        // The chapter list title is padded by the notch height so it clears a display cutout.
        listTitle.setPadding(0, MMKVDefaultManager.getInstance().getNotchHeight(true), 0, 0);
    }

    /**
     * Jumps to the picked chapter with true as the second argument, closes the drawer and toggles
     * the menu. Without a loader nothing happens.
     */
    private void onChapterSelected(int chapter) {
        if (pageLoader != null) {
            pageLoader.skipToChapter(chapter, true);
            drawerLayout.closeDrawer(drawerView);
            toggleMenu(true);
        }
    }

    private void onTimeChange(long time) {
        countdownView.onTimeChange(time);
    }

    /**
     * Watches the system brightness setting and its descendant URIs. On a change it only
     * re-applies when auto brightness is on, which moves the seek bar to the new system level.
     * Callbacks arrive through observerHandler.
     */
    private void registerBrightnessObserver() {
        observerHandler = new ContextHandler(this);
        brightnessObserver = new ContentObserver(observerHandler) {
            @Override
            public void onChange(boolean selfChange) {
                if (SettingManager.getInstance().isAutoBrightness()) {
                    enableAutoBrightness();
                }
            }
        };
        this.getContentResolver().registerContentObserver(Settings.System.getUriFor
                (Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);
    }

    /**
     * Pushes the stored page style to the loader, the theme grid and the banner background. It is
     * used after the night-mode checkbox changes the style.
     */
    private void applyPageStyle() {
        PageStyle pageStyle = SettingManager.getInstance().getPageStyle();
        pageLoader.setPageStyle(pageStyle);
        if (themeAdapter != null) {
            themeAdapter.setSelected(pageStyle);
        }
        updateBannerBackground();
    }

    /**
     * An empty book id means no book was identified yet, so nothing is loaded.
     */
    private void reloadIfBookSet() {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }

        reloadChapter();
    }

    /**
     * Called on every chapter change. With cached info for the chapter it records the content id,
     * reports read progress, and prefetches the next and previous chapters with is_cache 1 when
     * their text is not on disk yet. The previous chapter is prefetched only when last_order is
     * above 0. Without cached info it fetches the info first.
     */
    private void loadSimpleChapter(int chapterIndex) {
        SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(bookId, chapterIndex);
        if (simpleChapterBean != null) {
            contentId = simpleChapterBean.content_id;
            readTimeReport.setChapterId(contentId);
            notifyServerReadProgress();
            String next_content_id = simpleChapterBean.next_content_id;
            // next_order is parsed only when present, and both a next id and a missing disk file
            // are needed before requesting.
            if (!TextUtils.isEmpty(simpleChapterBean.next_order)) {
                int next_order = Integer.parseInt(simpleChapterBean.next_order);
                if (!TextUtils.isEmpty(next_content_id) && CacheManager.getInstance().getChapterFile(bookId, next_order) == null) {
                    requestChapterContent(next_content_id, 1);
                }
            }

            String last_content_id = simpleChapterBean.last_content_id;
            if (!TextUtils.isEmpty(simpleChapterBean.last_order) && !TextUtils.isEmpty(simpleChapterBean.last_order)) {
                int last_order = Integer.parseInt(simpleChapterBean.last_order);
                if (!TextUtils.isEmpty(last_content_id) && last_order > 0 && CacheManager.getInstance().getChapterFile(bookId, last_order) == null) {
                    requestChapterContent(last_content_id, 1);
                }
            }
        } else {
            // The chapter is reported read once its id is known, if it is still the one shown.
            requestSimpleChapter(chapterIndex, new INetCommCallback<SimpleChapterBean>() {
                @Override
                public void onResponse(SimpleChapterBean data) {
                    if (data != null && curChapterIndexFlag == chapterIndex) {
                        contentId = data.content_id;
                        readTimeReport.setChapterId(contentId);
                        notifyServerReadProgress();
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                }
            });
        }
    }

    private void loadCurrentChapter() {
        if (CacheManager.getInstance().getChapterFile(bookId, curChapterIndex) != null) {
            // The text is already on disk, so null is passed: nothing is written, and only the
            // display check runs.
            onChapterContentReady((String) null, curChapterIndex);
        } else {
            // Otherwise a cached content id leads to a text request, and a missing id first
            // fetches chapter info. An info failure shows the error layout only while the page is
            // still in its loading state.
            SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(bookId, curChapterIndex);
            if (simpleChapterBean != null) {
                contentId = simpleChapterBean.content_id;
                readTimeReport.setChapterId(contentId);
                loadCurrentContent();
            } else {
                requestSimpleChapter(curChapterIndex, new INetCommCallback<SimpleChapterBean>() {
                    @Override
                    public void onResponse(SimpleChapterBean data) {
                        onSimpleChapterLoaded(data);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // 1 为加载中
                        if (pageLoader.getPageStatus() == 1) {
                            showErrorLayout(-1);
                        }
                    }

                    public void onSimpleChapterLoaded(SimpleChapterBean data) {
                        if (data == null) {
                            return;
                        }
                        contentId = data.content_id;
                        readTimeReport.setChapterId(contentId);
                        loadCurrentContent();
                    }
                });
            }
        }
    }


    /**
     * A chapter index of 1 or more is pushed into the loader. Otherwise the loader's own position
     * becomes the current chapter, and the chapter count and bar maximum are refreshed. Example:
     * opening with no order gives index 0, and if the loader reports chapter 7, both index fields
     * become 7 before loading.
     */
    private void reloadChapter() {
        if (curChapterIndex >= 1) {
            if (pageLoader != null) {
                pageLoader.setCurChapterPos(curChapterIndex);
            }
        } else {
            curChapterIndex = pageLoader.getChapterPos();
            curChapterIndexFlag = curChapterIndex;
            pageLoader.setChapterCount(SettingManager.getInstance().getChapterCount(bookId));
            chapterProgressBar.setMax(pageLoader.getChapterCount());
        }
        loadCurrentChapter();
    }

    /**
     * Uses the contentId field, so every caller sets contentId before calling.
     */
    private void loadCurrentContent() { //最终加载函数
        requestChapterContent(contentId, 0);
    }

    /**
     * 章节内容请求
     *
     * @param contentId
     * @param isCacheRequest 0 正常加载章节内容 1 后台预加载章节内容
     */
    private void requestChapterContent(String contentId, int isCacheRequest) {
        ChapterRequestParams requestParams = new ChapterRequestParams();
        requestParams.book_id = bookId;
        requestParams.content_id = contentId;
        requestParams.is_cache = isCacheRequest;
        ((ReadContract.Presenter) presenter).getChapterContent(requestParams);
    }

    /**
     * Writes any non-empty text to the disk cache under its index even when the reader has moved
     * on, so a later visit finds it. Only when the index equals curChapterIndexFlag, the chapter
     * has not yet started and the file exists does it hide the error layout, refresh the count and
     * move the loader. Example: if chapter 8's text arrives after the user jumped to 12, it is
     * cached and logged, and nothing moves.
     */
    private void onChapterContentReady(String content, int chapterIndex) {
        //保存章节信息
        if (!TextUtils.isEmpty(content)) {
            CacheManager.getInstance().saveChapterFile(bookId, chapterIndex, content);
        }

        if (curChapterIndexFlag != chapterIndex) {
            Log.i("章节索引不一致 mCurChapterIndexFlag：" + curChapterIndexFlag + " chapterIndex:" + chapterIndex);
            return;
        }
        File file = CacheManager.getInstance().getChapterFile(bookId, chapterIndex);
        if (!chapterStarted && null != file) {
            DisplayUtils.gone(readErrorLayout);
            chapterStarted = true;
            pageLoader.setChapterCount(SettingManager.getInstance().getChapterCount(bookId));
            chapterProgressBar.setMax(pageLoader.getChapterCount());
            curChapterIndex = chapterIndex;
            pageLoader.skipToChapter(chapterIndex, skipToFirstPage);
            skipToFirstPage = false;
        } else {
            Log.i("mStartRead " + chapterStarted + " chapterFile:" + file);
        }
    }

    /**
     * From API 19 the top menu is padded by the status bar height, so its content sits below a
     * translucent status bar.
     */
    private void applyStatusBarPadding() {
        //增大top_menu的internalPadding用来修正状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topMenuAppBar.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Clears the bottom margin, shows a stable navigation bar and hooks up the tab callback.
     */
    private void initBottomLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        bottomLayout.setLayoutParams(layoutParams);
        SystemBarUtils.showStableNavBar(this);
        bindTabListener();
    }

    /**
     * 阅读章节信息的请求
     *
     * @param chapterIndex
     */
    private void requestChapterInfo(int chapterIndex) {
        requestSimpleChapter(chapterIndex, null);
    }

    /**
     * Every reply is saved in SettingManager under the requested index before the optional
     * callback runs, so later lookups by index hit the cache. A null callback just stores the
     * info, and errors are passed on only to a non-null callback.
     */
    private void requestSimpleChapter(int chapterIndex, INetCommCallback<SimpleChapterBean> netCommCallback) {
        ((ReadContract.Presenter) presenter).getSimpleChapterInfo(bookId, "" + chapterIndex, new INetCommCallback() {
            @Override
            public void onResponse(Object data) {
                onSimpleChapterLoaded((SimpleChapterBean) data);
            }

            @Override
            public void onError(int errCode, String msg) {
                android.util.Log.d("wcy", "getSimpleChapterInfoByMMKV---");
                if (netCommCallback != null) {
                    netCommCallback.onError(errCode, msg);
                }
            }

            public void onSimpleChapterLoaded(SimpleChapterBean data) {
                SettingManager.getInstance().saveSimpleChapterInfo(bookId, chapterIndex, data);
                if (netCommCallback != null) {
                    netCommCallback.onResponse(data);
                }
            }
        });
    }

    /**
     * Skips chapters already on disk. Otherwise it requests the text with is_cache 0, either
     * straight away from cached info or after fetching the info. The reply goes through the normal
     * path, which caches it and shows it only if it matches curChapterIndexFlag.
     */
    private void prefetchChapter(int chapterIndex) {
        File file = CacheManager.getInstance().getChapterFile(bookId, chapterIndex);
        if (file != null) {//存在就不请求
            return;
        }
        SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(bookId, chapterIndex);
        if (simpleChapterBean != null) {
            requestChapterContent(simpleChapterBean.content_id, 0);
        } else {
            requestSimpleChapter(chapterIndex, new INetCommCallback<SimpleChapterBean>() {
                @Override
                public void onResponse(SimpleChapterBean data) {
                    onSimpleChapterLoaded(data);
                }

                @Override
                public void onError(int errCode, String msg) {

                }

                public void onSimpleChapterLoaded(SimpleChapterBean data) {
                    if (data == null) {
                        return;
                    }
                    requestChapterContent(data.content_id, 0);
                }
            });
        }
    }

    /**
     * Checks the night box only for the NIGHT style. When checked, the theme grid also highlights
     * NIGHT.
     */
    private void syncNightModeCheck() {
        PageStyle pageStyle = SettingManager.getInstance().getPageStyle();
        nightModeBox.setChecked(pageStyle == PageStyle.NIGHT);
        if (nightModeBox.isChecked() && themeAdapter != null) {
            themeAdapter.setSelected(pageStyle);
        }
    }

    /**
     * Wires the page loader's callbacks into chapter loading, progress saving and timing, and the
     * page view's touches into the menus. pageLoader must be non-null when this runs.
     */
    private void bindPageListeners() {
        pageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            // A single record object is reused for every progress save.
            private BookRecordBean bookRecord = new BookRecordBean();

            @Override
            public void onChapterChange(int pos) {
                pageIndexFlag = 0;
                curChapterIndexFlag = pos;

                android.util.Log.d("尾页", "onChapterChange" + pageIndexFlag + " pos " + pos);
                if (!TextUtils.equals(lastContentId, contentId)) {//切换章节,上报
                    uploadReadAction(false);
                    lastContentId = contentId;
                    pageStartTime = System.currentTimeMillis();
                }
                loadSimpleChapter(pos);
                if (curChapterIndex != pos) {
                    curChapterIndex = pos;
                    acquireAd();
                } else {
                    if (!chapterChangeNotified) {
                        curChapterIndex = pos;
                        acquireAd();
                        chapterChangeNotified = true;
                    }
                }

            }

            @Override
            public void requestChapters(List<? extends TxtChapter> chapements) {
                android.util.Log.d("PageChangeListener", "requestChapters");
                for (int index = 0; index < chapements.size(); index++) {
                    prefetchChapter(chapements.get(index).chapterIndex);
                }
            }

            @Override
            public void requestChapter(int pos) {
                android.util.Log.d("PageChangeListener", "requestChapter");
                SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(bookId, pos);
                if (simpleChapterBean == null) {
                    requestSimpleChapter(pos, new INetCommCallback() {
                        @Override
                        public void onResponse(Object data) {
                            onChapterInfoLoaded((SimpleChapterBean) data);
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            if (pageLoader.getPageStatus() == 1 && curChapterIndexFlag == pos) {
                                pageLoader.chapterError();
                                showErrorLayout(-1);
                            }
                        }

                        public void onChapterInfoLoaded(SimpleChapterBean data) {
                            contentId = data.content_id;
                            readTimeReport.setChapterId(contentId);
                            android.util.Log.d("wcy", "requestChapter pos:" + pos + "content_id" + contentId);
                            chapterStarted = false;
                            curChapterIndex = pos;
                            loadCurrentChapter();
                        }
                    });
                } else {
                    contentId = simpleChapterBean.content_id;
                    readTimeReport.setChapterId(contentId);
                    android.util.Log.d("PageChangeListener", "requestChapter pos:" + pos + "content_id" + contentId);
                    chapterStarted = false;
                    curChapterIndex = pos;
                    loadCurrentChapter();
                }
            }

            @Override
            public void onPageCountChange(int count, boolean bOneChapterOnly) {
                pageCount = count;
                pageIndexFlag = count;
                android.util.Log.d("PageChangeListener", "onPageCountChange ： pagecount " + count);
            }

            @Override
            public void onPageChange(int pos, boolean bOneChapterOnly) {
                pageIndexFlag = pageCount;
                if (pageCount > 1 && pos == pageCount - 1 && pageStartTime != 0) {
                    uploadReadAction(true);
                }
                android.util.Log.d("PageChangeListener", "onPageChange ： pos " + pos);
                if (ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
                    ARouter.getInstance().navigation(IMakeMoneyService.class).saveStatisticsInfo();
                }
            }

            @Override
            public void onNoPrev() {
                int chapterPos = pageLoader.getChapterPos();
                if (chapterPos == 1) {
                    toast.setText("没有上一页啦");
                    toast.show();
                }
            }

            @Override
            public void onShowTxtPageChange(TxtPage page) {
                Log.i("当前显示的 分页 " + page);
                UnlockBookChapterDialogFragment.check(AdBookReaderActivity.this, bookId, page.getChapterIndex());
                readTimeReport.onPageChange(page.getPosition(), pageLoader.getTextPageCount(), page.getChapterIndex());
                if (page.getContentType() == 1 ||
                        page.getContentType() == 4 ||
                        page.getContentType() == 2 ||
                        page.getContentType() == -1 ||
                        page.getContentType() == 3) {
                    countdownView.setVisibility(View.INVISIBLE);
                } else {
                    countdownView.setVisibility(View.VISIBLE);
                }
                // A null location leaves the countdown where it was.
                Float[] locations = ReaderTipUtilsKt.getChapterTitleLocation(ReaderTipUtilsKt.checkChapterTitleLength(page.getTitle(), pageLoader.getDisPlayParams(), pageLoader.getMTipPaint()), pageLoader);
                if (locations != null) {
                    Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
                    int headerHeight = pageLoader.getMTipPaint().getFontMetricsInt(fontMetricsInt);
                    // The font's recommended line spacing, not the field of the same name, is used
                    // here. Example: title y 100, descent 8, view height 40 and spacing 30 give
                    // 100 + 8 - 20 - 15 = 73, and right is the display width minus the title x
                    // plus 5 dp.
                    int top = locations[1].intValue() + fontMetricsInt.descent - countdownView.getMeasuredHeight() / 2 - headerHeight / 2;
                    int right = pageLoader.getDisPlayParams().getDisplayWidth() - locations[0].intValue() + DisplayUtils.dip2px(5);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) countdownView.getLayoutParams();
                    // Layout params are reapplied only when a margin changed, which avoids a
                    // layout pass on every page turn.
                    if (right != lp.rightMargin || lp.topMargin != top) {
                        lp.topMargin = top;
                        lp.rightMargin = right;
                        countdownView.setLayoutParams(lp);
                    }

                }
                // Progress is saved for every content type except 1, 4, -1 and 3.
                if (page.getContentType() != 1 && page.getContentType() != 4 && page.getContentType() != -1 && page.getContentType() != 3) {
                    bookRecord.setBookId(bookId);
                    bookRecord.setChapter(page.getChapterIndex());
                    bookRecord.setPagePos(page.getPosition());
                    SettingManager.getInstance().saveReadProgress(bookRecord);
                }
                if (page.getContentType() == 4 || page.getContentType() == 1 || page.getContentType() == 5) {
                    containerMask.setBackgroundColor(SettingManager.getInstance().getPageStyle().titlePage.topBgColor);
                    containerMask.setVisibility(View.VISIBLE);
                } else {
                    containerMask.setVisibility(View.INVISIBLE);
                }

                // Runs at position 0 of each chapter.
                if (page.getPosition() == 0) {
                    ChapterMoneyFragment.show(getSupportFragmentManager(), asyncRequest());
                }

            }
        });

        // onTouch returns the negation of handleBackKeyMenu, so whenever a panel or the menu was
        // closed it returns false. A centre tap toggles the menu.
        pageView.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return !handleBackKeyMenu();
            }

            @Override
            public void center() {
                toggleMenu(true);
            }

            @Override
            public void prePage() {

            }

            @Override
            public void nextPage() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 向接口post本次阅读的阅读数据
     *
     * @param lastPage 切换章节时,上一章最后一页为true,其他均为false
     */
    private void uploadReadAction(boolean lastPage) {
        if (pageStartTime == 0 || TextUtils.isEmpty(lastContentId)) {
            return;
        }

        long consuming = System.currentTimeMillis() - pageStartTime;
        if (consuming > -1 && consuming < 1000) {
            return;
        }
        if (lastPage) {
            // Only the last-page path reaches this line, and onPageChange guarantees pageCount is
            // above 1 there, so the divisor is at least 1.
            consuming = consuming + consuming / (pageCount - 1) / 2;
        }
        android.util.Log.d("upLoadUserReadaction", "consuming: " + consuming);
        if (consuming < 0) {
            consuming = 20 * 60 * 1000;
        } else if (consuming < 2 * 1000) {
            consuming = 2 * 1000;
        }
        ((ReadContract.Presenter) presenter).upLoadUserReadaction(bookId, lastContentId, pageCount, consuming);
        if (lastPage) {
            pageStartTime = 0;
        }
    }

    private void bindPageModeListener() {
        pageModeGroup.setOnCheckedChangeListener((group, checkedId) -> onPageModeChanged(group, checkedId));
    }

    /**
     * Any unrecognised id falls back to SIMULATION. The mode goes straight to the loader.
     */
    private void onPageModeChanged(RadioGroup group, int checkedId) {
        PageMode mode = checkedId == R.id.read_setting_rb_simulation ? PageMode.SIMULATION : checkedId
                == R.id.read_setting_rb_cover ? PageMode.COVER : checkedId
                == R.id.read_setting_rb_slide ? PageMode.SLIDE : checkedId
                == R.id.read_setting_rb_none ? PageMode.NONE : PageMode.SIMULATION;
        pageLoader.setPageMode(mode);
    }

    /**
     * 绑定事件
     */
    @Override
    public void initListener() {
        super.initListener();
        bindThemeListener();
        bindPageListeners();
        bindPageModeListener();
    }

    /**
     * 显示菜单或取消显示
     *
     * @return 如果显示显示菜单则拦截事件，返回true
     */
    private boolean handleBackKeyMenu() {
        bottomLayout.clearCheck();
        // 显示进度设置
        if (DisplayUtils.isVisible(progressSetLayout)) {
            DisplayUtils.gone(progressSetLayout);
            animateView(progressSetLayout, false);
            return true;
        }
        // 显示亮度设置
        if (DisplayUtils.isVisible(brightnessSetLayout)) {
            DisplayUtils.gone(brightnessSetLayout);
            animateView(brightnessSetLayout, false);
            return true;
        }
        // 设置
        if (DisplayUtils.isVisible(settingsLayout)) {
            DisplayUtils.gone(settingsLayout);
            animateView(settingsLayout, false);
            return true;
        }
        // 显示书签界面
        if (DisplayUtils.isVisible(bookmarkLayout)) {
            DisplayUtils.gone(bookmarkLayout);
            animateView(bookmarkLayout, false);
            return true;
        }

        hideStatusBar();
        if (DisplayUtils.isVisible(topMenuAppBar)) {
            toggleMenu(true);
            return true;
        }

        return false;
    }

    private void showStatusBar() {
        // Shows the status bar fully transparent.
        ImmersionBar.with(this).statusBarAlpha(0).hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    private void hideStatusBar() {
        // Also unchecks the bottom tabs, so no tab stays highlighted after the menus hide.
        // bottomLayout may still be null if this runs before bindViews.
        ImmersionBar.with(this).statusBarDarkFont(false, 0f).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        if (bottomLayout != null) {
            bottomLayout.clearCheck();
        }
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        AndroidSchedulers.mainThread().scheduleDirect(() -> reportShelfAdd(), 1200, TimeUnit.MILLISECONDS);
        if (ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
            ARouter.getInstance().navigation(IMakeMoneyService.class).activateStatisticsService();
        }
        reloadIfBookSet();
    }

    /**
     * Posts ShelfEvent code 6 carrying this book's id to EventBus subscribers.
     */
    private void reportShelfAdd() {
        ShelfEvent event = new ShelfEvent(6);
        event.obj = bookId;
        EventBus.getDefault().post(event);
    }

    @Override
    public void showContent(BaseResult<ChapterBean> baseResult) {
        Log.i(baseResult);
        if (!BaseResult.isNotNull(baseResult) || baseResult.result.status == null) {
            return;
        }
        int resultCode = baseResult.result.status.code;
        ChapterBean chapterBean = baseResult.result.data;
        if (chapterBean == null) {
            if (!TextUtils.isEmpty(baseResult.result.status.msg)) {
                toast.setText(baseResult.result.status.msg);
                toast.show();
            }
            if (resultCode == 21021) {
                //书籍下线,通知页面刷新一下书籍状态
                if (pageLoader.getPageStatus() == 1) {
                    pageLoader.bookOffline();
                    showErrorLayout(resultCode);
                }
            } else {
                if (pageLoader.getPageStatus() == 1) {
                    pageLoader.chapterError();
                    showErrorLayout(-1);
                }
            }
            return;
        }
        // An empty order gives no index to file the reply under, so the reply is dropped.
        if (TextUtils.isEmpty(chapterBean.order)) {
            return;
        }
        int chapterIndex = Integer.parseInt(chapterBean.order);
        android.util.Log.d("http", "pageIndex:(parse)" + chapterIndex);
        if (chapterBean.book_info != null) {
            bookTitle = chapterBean.book_info.book_title;
            pageLoader.setBookTitle(bookTitle);
            if (!chapterStarted) {
                // The book info is written to the disk cache under bookId + "simple" only until a
                // chapter has started, so later replies skip the write.
                DiskLruCacheUtils.put(bookId + "simple", chapterBean.book_info, true);
            }
            SettingManager.getInstance().setWritingProcess(chapterBean.book_id, "0".equals(chapterBean.book_info.writing_process));
            SettingManager.getInstance().setJoinShelf(bookId, TextUtils.equals("1", baseResult.result.data.book_info.join_bookcase));
            SettingManager.getInstance().setBookCategory(chapterBean.book_info.book_id, chapterBean.book_info.category_id_1);
            // An empty chapter count becomes 1. The bar maximum then equals the count, so the bar
            // holds chapter - 1.
            int sum = Integer.parseInt(TextUtils.isEmpty(chapterBean.book_info.chapter_count) ? "1" : chapterBean.book_info.chapter_count);
            pageLoader.setChapterCount(sum);
            chapterProgressBar.setMax(pageLoader.getChapterCount());
        }
        // Only the first chapter carries the header page info to the loader.
        if (chapterIndex == 1) {
            pageLoader.setHeadpageInfo(chapterBean.cp_info);
        }

        // Clamps to the known count. Example: order 205 with a count of 200 is filed as chapter
        // 200.
        if (chapterIndex > pageLoader.getChapterCount()) {
            chapterIndex = pageLoader.getChapterCount();
        }
        SettingManager.getInstance().saveSimpleChapterInfo(bookId, chapterIndex, chapterBean);
        // Result code 0 with text goes through the normal cache-and-display path. Code 0 with
        // empty text marks the chapter empty only while it is loading and is the target.
        if (resultCode == 0) {
            if (!TextUtils.isEmpty(chapterBean.content)) {
                onChapterContentReady(chapterBean.content, chapterIndex);
            } else if (pageLoader.getPageStatus() == 1 && chapterIndex == curChapterIndexFlag) {
                pageLoader.chapterEmpty();
            }
        } else if (resultCode == 70100 || resultCode == 91000 || resultCode == 70102) {
            if (chapterIndex != curChapterIndex) {
                android.util.Log.d("http", "pageIndex:" + chapterIndex + ",mCurChapterIndex" + curChapterIndex);
                toast.setText("余额不足");
                toast.show();
                return;
            }
            requestChapterInfo(chapterIndex);
            if (pageLoader.getPageStatus() == 1) {
                pageLoader.chapterVip();
            }
        } else {
            toast.setText(baseResult.result.status.msg);
            toast.show();
        }
    }

    @Override
    public void showError(String contentId, int errCode, String msg) {
        if (pageLoader.getPageStatus() == 1 && TextUtils.equals(contentId, this.contentId)) {
            pageLoader.chapterError();
            showErrorLayout(-1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent shelfEvent) {
        if (shelfEvent.code == 9) {
            toast.setText("加入书架成功");
            toast.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else if (DisplayUtils.isVisible(settingsLayout)) {
            DisplayUtils.gone(settingsLayout);
            animateView(settingsLayout, false);
        } else if (DisplayUtils.isVisible(bookmarkLayout)) {
            DisplayUtils.gone(bookmarkLayout);
            animateView(bookmarkLayout, false);
        } else if (DisplayUtils.isVisible(progressSetLayout)) {
            DisplayUtils.gone(progressSetLayout);
            animateView(progressSetLayout, false);
        } else if (DisplayUtils.isVisible(brightnessSetLayout)) {
            DisplayUtils.gone(brightnessSetLayout);
            animateView(brightnessSetLayout, false);
        } else if (DisplayUtils.isVisible(topMenuAppBar)) {
            hideStatusBar();
            boolean isBottomMenuVisible = DisplayUtils.isVisible(bottomLayout);
            DisplayUtils.gone(topMenuAppBar, bottomLayout);
            if (isBottomMenuVisible) {
                Animation bottomAnim = AnimationUtils.loadAnimation(bottomLayout.getContext(), R.anim.push_bottom_out);
                bottomLayout.startAnimation(bottomAnim);
            }
            Animation topAnim = AnimationUtils.loadAnimation(bottomLayout.getContext(), R.anim.push_top_out);
            topMenuAppBar.startAnimation(topAnim);
        } else {
            // A return of 1 means the shelf dialog is showing and its buttons finish the screen,
            // so back does nothing more here.
            if (0 == checkJoinShelfOnExit()) {
                Utils.jumpToHomeIfNeed();
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        bottomLayout.clearCheck();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                toggleMenu(true);
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onAdClicked() {
        AdUtils.fetchAdUtil(this, adContainer, null, adSlotId, 1, 0, this);
    }

    @Override
    public void onAdLoadSucceeded(View adView) {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onAdLoadFailed() {

    }

    @Override
    public void onBackAd(Object o) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (readerAdHelper != null) {
            readerAdHelper.mIsStop = true;
            readerAdHelper.countReadTime();
        }
        resumed = false;
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        uploadReadAction(false);
        pageLoader.closeBook();
        if (readerAdHelper != null) {
            readerAdHelper.destroyAd();
            readerAdHelper = null;
        }
        RxTimerUtils.cancel();
        chapterSubject.onNext(sExitCode);
        observerHandler.removeCallbacksAndMessages(null);
        screenOnHelper.clear();
        bookListPresenter.detachView();
        unregisterReceivers();
        EventBus.getDefault().post(new ReaderFinishEvent());
        Utils.fixInputMethodManagerLeak(this);
        Utils.fixHwChangeWindowCtrlLeak();
        AdUtils.destroyAd(adContainer);
        if (adTimerHelper != null) {
            adTimerHelper.stopTimer();
        }
        reportShelfLeave();
        MMKVDefaultManager.getInstance().saveRecentReadBook(bookId);
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    // Each hideMenus call closes at most one open panel or the menus, so two calls
                    // can clear a panel and then the menus.
                    hideMenus();
                    hideMenus();
                    hideStatusBar();
                    if (pageLoader != null) {
                        pageLoader.skipToPrePage(true);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    hideMenus();
                    hideMenus();
                    hideStatusBar();
                    if (pageLoader != null) {
                        pageLoader.skipToNextPage(true);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Slides a panel in or out. Devices matched by RomUtils.isSmartisan get no animation.
     */
    private static void animateView(View view, boolean enter) {
        if (RomUtils.isSmartisan()) {// 锤子手机不做动画
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), enter ? R.anim.tran_next_in : R.anim.tran_next_out);
        view.startAnimation(anim);
    }

    /**
     * Creates the adapter and click listener on first use. Each call empties the old list and
     * swaps in a fresh list from settings, reversed, so adapter positions keep matching the
     * bookmarks field that onBookmarkClick reads.
     */
    private void refreshBookmarks() {
        if (bookmarkAdapter == null) {
            bookmarkAdapter = new BookmarkAdapter(this, R.layout.item_read_mark, bookmarks);
            bookmarkList.setAdapter(bookmarkAdapter);
            bookmarkList.setOnItemClickListener((parent, itemView, position, id) -> onBookmarkClick(parent, itemView, position, id));
        }

        if (null != bookmarks) {
            bookmarks.clear();
        }
        bookmarks = SettingManager.getInstance().getBookMarks(bookId);
        if (bookmarks != null && bookmarks.size() > 0) {
            // 倒序显示
            Collections.reverse(bookmarks);
        }
        bookmarkAdapter.setData(bookmarks);
    }

    /**
     * A stored text size of 0 takes the current font size. Marks saved only with startPos get a
     * page position of startPos / 1000, so 5400 becomes 5. Such marks are removed after the jump
     * and re-saved from the loader's current position. The flag is set before the jump so the
     * resulting chapter change is accepted.
     */
    private void onBookmarkClick(AdapterView parent, View itemView, int position, long id) {
        BookMark bookMark = bookmarks.get(position);
        if (bookMark != null) {
            bookMark.textSize = (bookMark.textSize == 0 ? SettingManager.getInstance().getReadFontSize() : bookMark.textSize);
            if (bookMark.position == 0 && bookMark.startPos > 0) {
                bookMark.position = bookMark.startPos / 1000;
            }
            if (pageLoader != null) {
                curChapterIndexFlag = bookMark.chapter;
                pageLoader.skipToMark(bookMark.chapter, bookMark.position, bookMark.textSize, skipToFirstPage);
                if (bookMark.startPos > 0) {// 用startPos标记的旧书签删除后按当前位置重新保存
                    SettingManager.getInstance().removeBookMarkForOldReader(bookId, bookMark);
                    addBookMark2(false);
                }
            }
            bottomLayout.clearCheck();
            hideStatusBar();
            DisplayUtils.gone(settingsLayout, bookmarkLayout, bottomLayout, topMenuAppBar);
        } else {
            toast.setText("书签无效");
            toast.show();
        }
    }

    /**
     * 添加书签
     *
     * @param showToast 是否提示
     */
    public void addBookMark2(boolean showToast) {
        if (pageLoader == null) {
            return;
        }
        // 2 为加载完成
        if (pageLoader.getPageStatus() != 2) {
            toast.setText("章节内容没有加载完成，不能添加书签");
            toast.show();
            return;
        }
        BookMark bookMark = new BookMark();
        bookMark.chapter = pageLoader.getChapterPos();
        bookMark.position = pageLoader.getPagePos();
        bookMark.textSize = SettingManager.getInstance().getReadFontSize();
        if (bookMark.chapter >= 1 && bookMark.chapter <= SettingManager.getInstance().getChapterCount(bookId)) {
            bookMark.title = pageLoader.getCurChapterTitle();
            if (TextUtils.isEmpty(bookMark.title)) {
                bookMark.title = SettingManager.getInstance().getCurBookChapterTitle(bookId, bookMark.chapter);
            }
        }
        bookMark.desc = pageLoader.getHeadLine();
        if (SettingManager.getInstance().addBookMark(bookId, bookMark)) {
            if (showToast) {
                toast.setText("添加书签成功");
                toast.show();
            }
            refreshBookmarks();
        } else {
            if (showToast) {
                toast.setText("书签已存在");
                toast.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        int id = view.getId();
        if (id == R.id.tvFontsizeMinus) {
            // 减小字体大小
            setFontSize(Integer.parseInt(fontSizeText.getText().toString().trim()) - 2);
            AdPresenter.touTiaoEvent(
                    "size_down",
                    "where", "read_detail",
                    "act", "click"
            );
        } else if (id == R.id.tvFontsizePlus) {
            // 增大字体大小
            setFontSize(Integer.parseInt(fontSizeText.getText().toString().trim()) + 2);
            AdPresenter.touTiaoEvent(
                    "size_up",
                    "where", "read_detail",
                    "act", "click"
            );
        } else if (id == R.id.tvClear) {
            //清除所有书签
            SettingManager.getInstance().clearBookMarks(bookId);
            refreshBookmarks();
        } else if (id == R.id.tvAddMark) {
            //添加书签
            addBookMark2(true);
        } else if (id == R.id.ivBack) {
            // With jumpToHome set, the home page route opens and the screen finishes. Otherwise it
            // finishes only when no shelf dialog was shown.
            DisplayUtils.gone(settingsLayout);
            hideMenus();
            if (jumpToHome) {
                ARouterUtils.toActivity("/home/page");
                finish();
                return;
            }
            if (checkJoinShelfOnExit() == 0) {
                finish();
            }
        } else if (id == R.id.reader_guide) {
            //阅读引导
            DisplayUtils.gone(readerGuideView);
            SettingManager.getInstance().saveFirstEntryReader(false);
        } else if (id == R.id.share) {
            //分享
            AdPresenter.touTiaoEvent(
                    "share",
                    "where", "read_detail",
                    "act", "click"
            );
            DisplayUtils.gone(bottomLayout, brightnessSetLayout, progressSetLayout, bookmarkLayout, settingsLayout);
            // Shares the chapter under the loader's position when its info is cached, and
            // otherwise the last resolved content id.
            SimpleChapterBean chapterBean = SettingManager.getInstance().getSimpleChapterInfo(bookId, pageLoader.getChapterPos());
            if (chapterBean != null) {
                ReaderShareDialog.show(this, bookId, chapterBean.content_id);
            } else {
                ReaderShareDialog.show(this, bookId, contentId);
            }
        } else if (id == R.id.chapter_list_entry) {
            //目录
            drawerLayout.openDrawer(Gravity.START);
            AdPresenter.touTiaoEvent(
                    "list",
                    "where", "read_detail",
                    "act", "click"
            );
        } else if (id == R.id.more_entry) {
            // Opens the more popup anchored to moreEntryView, passing the base toolbar and the
            // book id.
            ReaderPopupWindowHelper.showPopupWindow(this, moreEntryView, toolbar, bookId);
        } else if (id == R.id.pre_chapter) {
            //上一章
            skipToFirstPage = true;
            goPrevChapter();
            syncSeekProgress(curChapterIndex);
        } else if (id == R.id.next_chapter) {
            //下一章
            skipToFirstPage = true;
            goNextChapter();
            syncSeekProgress(curChapterIndex);
        } else if (id == R.id.brightness_minus) {
            //亮度调节-
            SettingManager.getInstance().saveReadBrightness(brightnessSeekBar.getProgress() - 1);
            disableAutoBrightness();
        } else if (id == R.id.brightness_plus) {
            //亮度调节+
            SettingManager.getInstance().saveReadBrightness(brightnessSeekBar.getProgress() + 1);
            disableAutoBrightness();
        }
    }

    @Override
    public void finish() {
        Utils.jumpToHomeIfNeed();
        super.finish();
    }

    /**
     * fontSize is in pixels and is converted to dp for the range check. Example: on a density-2
     * screen, 38 px is 19 dp and is applied, while 80 px is 40 dp and is ignored, leaving the text
     * and the loader unchanged.
     */
    private void setFontSize(int fontSize) {
        int dp = DisplayUtils.px2dip(this, fontSize);
        // font size must more than 12dp and less than 36dp
        if (dp < 12 || dp > 36) {
            return;
        }

        fontSizeText.setText(String.valueOf(fontSize));
        pageLoader.setTextSize(fontSize);
    }

    /**
     * Once a chapter has loaded, the bar maximum equals the chapter count, so this sets progress
     * to chapter - 1. Example: chapter 1 gives 0. With a count of 0 the bar is left alone.
     */
    private void syncSeekProgress(int chapterIndex) {
        int count = pageLoader.getChapterCount();
        if (count > 0) {
            chapterProgressBar.setProgress((int) ((long) (chapterIndex - 1) * chapterProgressBar.getMax() / count));
        }
    }

    /**
     * 退出阅读界面时，判断书籍是否在书架内，没有则弹框让用户选择是否添加到书架
     */
    private int checkJoinShelfOnExit() {
        ShelfEvent shelfEvent = new ShelfEvent(8);
        shelfEvent.obj = bookId;
        EventBus.getDefault().post(shelfEvent);
        boolean bHasPid = false;
        List<BookInfo> array = SettingManager.getInstance().getShelfInfos();
        if (Utils.isEmptyList(array)) {
            array = SettingManager.getInstance().getShelfInfosFromSd();
        }
        if (!Utils.isEmptyList(array)) {
            for (BookInfo bookInfo : array) {
                if (TextUtils.equals(bookId, bookInfo.book_id)) {
                    bHasPid = true;
                    break;
                }
            }
        }
        if (!bHasPid && !SettingManager.getInstance().isJoinShelf(bookId)) {
            AdPresenter.touTiaoEvent(
                    "quit_tc",
                    "where", "quit_tc",
                    "act", "show"
            );
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle2("加入书架")
                    .setContent("喜欢这本书就加入书架吧！")
                    .setContentGravity(Gravity.CENTER)
                    .setCancelText("下次再说")
                    .setSureText("加入书架")
                    .setCallback(new CustomDialog.Callback() {
                        @Override
                        public void onSure(Dialog cdialog) {
                            // On confirm, the book is added through a new BookPresenter and the
                            // screen finishes.
                            if (null == cdialog) {
                                return;
                            }
                            cdialog.dismiss();
                            BookPresenter bookPresenter = new BookPresenter(null);
                            bookPresenter.joinBookShelf(bookId);
                            finish();
                            AdPresenter.touTiaoEvent(
                                    "addsjsc",
                                    "where", "quit_tc",
                                    "act", "click"
                            );
                        }

                        @Override
                        public void onCancel(Dialog cdialog) {
                            AdPresenter.touTiaoEvent(
                                    "cancel",
                                    "where", "quit_tc",
                                    "act", "click"
                            );
                            // Cancel finishes the screen only if it is not already finishing.
                            if (null != cdialog && !isFinishing()) {
                                cdialog.dismiss();
                                finish();
                            }
                        }
                    }).show();

            return 1;
        }
        return 0;
    }

    /**
     * 隐藏Menu
     */
    private synchronized void hideMenus() {
        hideMenuAnimated(false);

    }

    /**
     * Closes the first visible panel in the order settings, bookmarks, brightness and progress,
     * then stops. Only with no panel open does it hide the menus, and it returns early if the top
     * bar is already gone. The flag decides whether the status bar is hidden as well.
     */
    public synchronized void hideMenuAnimated(boolean hidestatusBar) {
        bottomLayout.clearCheck();
        if (DisplayUtils.isVisible(settingsLayout)) {
            DisplayUtils.gone(settingsLayout);
            animateView(settingsLayout, false);
        } else if (DisplayUtils.isVisible(bookmarkLayout)) {
            DisplayUtils.gone(bookmarkLayout);
            animateView(bookmarkLayout, false);
        } else if (DisplayUtils.isVisible(brightnessSetLayout)) {
            DisplayUtils.gone(brightnessSetLayout);
            animateView(brightnessSetLayout, false);
        } else if (DisplayUtils.isVisible(progressSetLayout)) {
            DisplayUtils.gone(progressSetLayout);
            animateView(progressSetLayout, false);
        } else {
            if (hidestatusBar) {
                hideStatusBar();
            }
            boolean isBottomMenuVisible = DisplayUtils.isVisible(bottomLayout);
            if (DisplayUtils.isGone(topMenuAppBar)) {
                return;
            }
            DisplayUtils.gone(settingsLayout, bookmarkLayout, bottomLayout, topMenuAppBar);
            if (isBottomMenuVisible) {
                Animation bottomAnim = AnimationUtils.loadAnimation(bottomLayout.getContext(), R.anim.push_bottom_out);
                bottomLayout.startAnimation(bottomAnim);
            }
            Animation topAnim = AnimationUtils.loadAnimation(bottomLayout.getContext(), R.anim.push_top_out);
            topMenuAppBar.startAnimation(topAnim);
            bottomLayout.clearCheck();
        }
    }

    /**
     * 显示菜单
     */
    private synchronized void showMenu() {
        // 显示
        showStatusBar();
        DisplayUtils.visible(bottomLayout, topMenuAppBar);
        Animation bottomAnim = AnimationUtils.loadAnimation(bottomLayout.getContext(), R.anim.push_bottom_in);
        bottomLayout.startAnimation(bottomAnim);
        Animation topAnim = AnimationUtils.loadAnimation(bottomLayout.getContext(), R.anim.push_top_in);
        topMenuAppBar.startAnimation(topAnim);
    }

    /**
     * The top bar's visibility alone decides between hiding and showing. Each show sends a
     * readmenu event.
     */
    public synchronized void toggleMenu(boolean bAutoAnimated) {
        if (DisplayUtils.isVisible(topMenuAppBar)) {
            hideMenuAnimated(bAutoAnimated);
        } else {
            AdPresenter.touTiaoEvent(
                    "readmenu",
                    "where", "read_detail",
                    "act", "show"
            );
            showMenu();
        }
    }

    /**
     * Reports the current book and content id as read through bookListPresenter.
     */
    private void notifyServerReadProgress() {
        if (null == chapterParams) {
            chapterParams = new ChapterRequestParams();
        }
        chapterParams.book_id = bookId;
        chapterParams.content_id = contentId;
        bookListPresenter.notifyServerReadedChapter(chapterParams);
    }

    /**
     * One class serves the auto-brightness, eye-shield and night-mode boxes, told apart by view
     * id.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Tracker.onCheckedChanged(buttonView, isChecked);
            if (buttonView.getId() == autoBrightnessBox.getId()) {
                if (isChecked) {
                    enableAutoBrightness();
                } else {
                    disableAutoBrightness();
                }
            } else if (buttonView.getId() == eyeShieldBox.getId()) {
                SettingManager.getInstance().setEyeShieldMode(isChecked);
                eyeShieldLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            } else if (buttonView.getId() == nightModeBox.getId()) {// nightModeBox
                // Checking night saves the current style as pre-night and switches to NIGHT.
                // Unchecking restores the pre-night style. Both return early when the style
                // already matches, which keeps programmatic setChecked calls from reapplying the
                // style.
                PageStyle pageStyle = SettingManager.getInstance().getPageStyle();
                if (isChecked) {
                    if (pageStyle == PageStyle.NIGHT) {
                        return;
                    }
                    SettingManager.getInstance().setBeforeNightPageStyle(pageStyle);
                    SettingManager.getInstance().setPageStyle(PageStyle.NIGHT);
                } else {
                    PageStyle beforeNightPageStyle = SettingManager.getInstance().getBeforeNightPageStyle();
                    if (pageStyle == beforeNightPageStyle) {
                        return;
                    }
                    SettingManager.getInstance().setPageStyle(beforeNightPageStyle);
                }
                applyPageStyle();
                if (readErrorLayout != null) {
                    readErrorLayout.changeTheme();
                }
            }
        }
    }

    /**
     * 打开自动调整亮度
     */
    private void enableAutoBrightness() {
        SettingManager.getInstance().saveAutoBrightness(true);
        DisplayUtils.startAutoBrightness(this);
        int level = DisplayUtils.getSystemBrightness(this);
        int progress = (int) (level / 255.0f * 100);
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setProgress(progress);
        }
        if (autoBrightnessBox != null) {
            autoBrightnessBox.setChecked(SettingManager.getInstance().isAutoBrightness());
        }
    }

    /**
     * 取消自动亮度
     */
    private void disableAutoBrightness() {
        SettingManager.getInstance().saveAutoBrightness(false);
        DisplayUtils.stopAutoBrightness(this);
        int progress = SettingManager.getInstance().getReadBrightness();
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setProgress(progress);
        }
        DisplayUtils.setScreenBrightness(progress, this);
        if (autoBrightnessBox != null) {
            autoBrightnessBox.setChecked(SettingManager.getInstance().isAutoBrightness());
        }
    }

    /**
     * 加载上一章
     */
    private void goPrevChapter() {
        if (curChapterIndex <= 1) {
            toast.setText("已经到第一章了");
            toast.show();
            return;
        }

        SimpleChapterBean simpleChapterInfo = SettingManager.getInstance().getSimpleChapterInfo(bookId, curChapterIndex - 1);
        if (simpleChapterInfo != null) {
            curChapterIndex--;
            curChapterIndexFlag = curChapterIndex;
            contentId = simpleChapterInfo.content_id;
            readTimeReport.setChapterId(contentId);
            chapterStarted = false;
            reloadChapter();
        } else {
            requestChapterInfo(curChapterIndex - 1);
        }
    }

    /**
     * 加载下一章
     */
    private void goNextChapter() {
        if (curChapterIndex >= pageLoader.getChapterCount()) {
            toast.setText("已经到最后一章了");
            toast.show();
            return;
        }

        SimpleChapterBean simpleChapterInfo = SettingManager.getInstance().getSimpleChapterInfo(bookId, curChapterIndex + 1);
        if (simpleChapterInfo != null) {
            curChapterIndex++;
            curChapterIndexFlag = curChapterIndex;
            contentId = simpleChapterInfo.content_id;
            readTimeReport.setChapterId(contentId);
            chapterStarted = false;
            loadCurrentChapter();
        } else {
            requestChapterInfo(curChapterIndex + 1);
        }
    }

    /**
     * 注册相应的广播
     */
    private void registerReceivers() {
        IntentFilter batteryIf = new IntentFilter();
        batteryIf.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryIf.addAction(Intent.ACTION_TIME_TICK);

        //网络变化广播
        batteryIf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(batteryReceiver, batteryIf);
        } catch (Exception e) {

        }

        EventBus.getDefault().register(this);

        registerBrightnessObserver();
    }

    /**
     * 取消相应的广播
     */
    private void unregisterReceivers() {
        // Errors from unregistering the receiver are swallowed, and the EventBus subscription and
        // brightness observer are then removed.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {

        }
        EventBus.getDefault().unregister(this);
        this.getContentResolver().unregisterContentObserver(brightnessObserver);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * the brightness observer's callbacks run on that thread. The context is held only weakly.
     */
    static class ContextHandler extends Handler {
        private WeakReference<Context> contextRef;

        public ContextHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * One instance type serves both the brightness bar and the chapter bar, told apart by view id.
     */
    class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Brightness reacts only to user drags, so the setProgress calls inside enable and
            // disable brightness do not loop back here.
            if (null != brightnessSeekBar && seekBar.getId() == brightnessSeekBar.getId() && fromUser) {
                disableAutoBrightness();
                DisplayUtils.setScreenBrightness(progress, AdBookReaderActivity.this);
                SettingManager.getInstance().saveReadBrightness(progress);
            } else if (null != chapterProgressBar && seekBar.getId() == chapterProgressBar.getId()) {
                android.util.Log.d("wcy", "start progress:" + seekBar.getProgress());
                if (seekBar.getId() == chapterProgressBar.getId()) {
                    ObtainAllSimpleChaptersHelper.getAllSimpleChapters(bookId, new INetCommCallback() {
                        @Override
                        public void onResponse(Object object) {
                            onChaptersLoaded((List) object);
                        }

                        @Override
                        public void onError(int errCode, String msg) {

                        }

                        public void onChaptersLoaded(List<SimpleChapterBean> data) {
                            if (chapterProgressName == null) {
                                return;
                            }
                            if (!Utils.isEmptyList(data)) {
                                // The bar value is used directly as a list position, which matches
                                // while the maximum equals the chapter count. Example: progress 50
                                // of 200 chapters previews list entry 50 and passes "51" and "200"
                                // to getReadProgress. Programmatic changes instead find the entry
                                // whose order equals curChapterIndex.
                                int index = seekBar.getProgress();
                                index = index >= data.size() ? data.size() - 1 : index;
                                index = index >= pageLoader.getChapterCount() ? pageLoader.getChapterCount() - 1 : index;
                                index = index < 0 ? 0 : index;
                                if (!fromUser) {
                                    for (int i = 0; i < data.size(); i++) {
                                        if (String.valueOf(curChapterIndex).equals(data.get(i).order)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                                // Prev is disabled on the first entry and next on the last one.
                                preChapterView.setEnabled(index != 0);
                                nextChapterView.setEnabled(index < pageLoader.getChapterCount() - 1);
                                pageIndexFlag = 0;
                                chapterProgressName.setText(data.get(index).title);
                                chapterProgressTxt.setText(BookUtils.getReadProgress(String.valueOf(index + 1), String.valueOf(pageLoader.getChapterCount())));
                            }
                        }
                    });

                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (null != chapterProgressBar && seekBar.getId() == chapterProgressBar.getId()) {
                List<SimpleChapterBean> array = ObtainAllSimpleChaptersHelper.getAllSimpleChaptersFromCache(bookId);
                if (Utils.isEmptyList(array)) {
                    String text = "正在加载章节数据，请稍后。";
                    // 8 为书籍下线
                    if (pageLoader.getPageStatus() == 8) {
                        text = "书籍已下线";
                    }
                    toast.setText(text);
                    toast.show();
                    return;
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Tracker.onStopTrackingTouch(seekBar);
            if (null != chapterProgressBar && seekBar.getId() == chapterProgressBar.getId()) {
                loadChapterByProgress(seekBar.getProgress());
            }
        }
    }

    /**
     * 显示错误界面
     *
     * @param resultCode
     */
    private void showErrorLayout(int resultCode) {
        if (null == readErrorLayout) {
            ViewStub errStub = (ViewStub) findViewById(R.id.err_stub);
            if (null != errStub) {
                readErrorLayout = (BookReadErrorLayout) errStub.inflate().findViewById(R.id.err_handle_container);
            }
        }
        if (readErrorLayout != null) {
            readErrorLayout.setCallback(new BookReadErrorLayout.ReadErrCallback() {
                @Override
                public void onRetry() {
                    chapterStarted = false;
                    loadCurrentChapter();
                }

                @Override
                public void onTouch() {
                    toggleMenu(true);
                }
            });
            readErrorLayout.refreshByErrorCode(resultCode);
        }
    }

    /**
     * Posts ShelfEvent code 8 without a book id, unlike the event posted in checkJoinShelfOnExit.
     */
    private void reportShelfLeave() {
        ShelfEvent event = new ShelfEvent(8);
        EventBus.getDefault().post(event);
    }

    /**
     * Set in onResume and cleared in onStop. scheduleAdFetch checks it.
     */
    private boolean resumed = true;//标记当前是否是在前台
    /**
     * Each timer tick calls scheduleAdFetch. The timer starts in initData and stops in onDestroy.
     */
    private AdTimerHelper adTimerHelper = new AdTimerHelper(() -> scheduleAdFetch());

    /**
     * 广告请求判断
     */
    private void scheduleAdFetch() {
        if (resumed) {
            headerHeight = getResources().getDimensionPixelSize(R.dimen.px_169);
            AndroidSchedulers.mainThread().scheduleDirect(() -> fetchBannerAd(), 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The previous ad in the container is destroyed before the next fetch, so only one banner
     * lives in it.
     */
    private void fetchBannerAd() {
        AdUtils.destroyAd(adContainer);
        android.util.Log.e("evan", "阅读器下方banner调用广告");
        AdUtils.fetchAdUtil(this, adContainer, null, adSlotId, 1, 0, this);
    }

    /**
     * Slot 18 is used only for chapters that are multiples of 5 and only when slot 18 is
     * configured. Every other case uses 17. Example: chapter 10 gets 18, or 17 if 18 is not
     * configured, and chapter 11 gets 17.
     */
    private void chooseAdSlot() {
        ADConfigBean bannerAd1 = ADConfigs.showAD(String.valueOf(18));
        if (curChapterIndex > 0 && curChapterIndex%5 == 0) {
            adSlotId = 18;
            if (null == bannerAd1) {
                adSlotId = 17;
            }
        } else if ((curChapterIndex > 1 && curChapterIndex%5 == 1) || (curChapterIndex > 1 && curChapterIndex%5 == 4)) {
            adSlotId = 17;
        } else {
            adSlotId = 17;
        }
    }

    /**
     * In night style a translucent overlay covers the banner. In every style the wrapper takes the
     * page style's top background colour.
     */
    private void updateBannerBackground() {
        if (null != wrapAdContainer && adContainer != null) {
            if (SettingManager.getInstance().getPageStyle() == PageStyle.NIGHT) {
                adBannerTrans.setBackgroundColor(getResources().getColor(R.color.ad_banner_trans));
                DisplayUtils.visible(adBannerTrans);
            } else {
                DisplayUtils.gone(adBannerTrans);
            }
            PageStyle type = SettingManager.getInstance().getPageStyle();
            wrapAdContainer.setBackgroundColor(type.titlePage.topBgColor);
        }
    }

    /**
     * Multiples of 5 prefer the slot 22 config and fall back to 21, while other chapters use 21.
     * Example: chapter 15 tries 22 first, and chapter 7 uses 21. The result is kept in chapterAd
     * and may be null.
     */
    private void chooseChapterAd(int chapterIndex) {
        if (chapterIndex > 0 && chapterIndex % 5 == 0) {
            chapterAd = ADConfigs.showAD(String.valueOf(22));
            if (null == chapterAd) {
                chapterAd = ADConfigs.showAD(String.valueOf(21));
            }
        } else {
            chapterAd = ADConfigs.showAD(String.valueOf(21));
        }
        if (null == chapterAd) {
            return;
        }
    }

    /**
     * Runs at most once per second across all reader instances. Example: a second call 400 ms
     * after the first returns at once. It picks the banner slot and chapter ad for curChapterIndex
     * before asking the helper to show its dialog.
     */
    private void acquireAd() {
        if (System.currentTimeMillis() - sLastAdRequestTime < 1000) {
            return;
        }
        sLastAdRequestTime = System.currentTimeMillis();
        android.util.Log.d("wcy", "acquireAd");
        chooseAdSlot();
        chooseChapterAd(curChapterIndex);
        if (null != readerAdHelper) {
            readerAdHelper.showAdDialog();
        }
    }

    /**
     * Looks up every view used by the screen, adjusts the countdown for a notch, registers the
     * click targets and creates the shared toast. It must run before any initialiser that touches
     * these fields.
     */
    private void bindViews() {
        //binding view
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer);
        topMenuAppBar = (AppBarLayout) findViewById(R.id.read_abl_top_menu);
        pageView = (PageView) findViewById(R.id.read_pv_page);
        pageModeGroup = (RadioGroup) findViewById(R.id.read_setting_rg_page_mode);
        volumeSwitchGroup = (RadioGroup) findViewById(R.id.volume_switch_container);
        volumeOpenRadio = (RadioButton) findViewById(R.id.volume_open);
        volumeCloseRadio = (RadioButton) findViewById(R.id.volume_close);
        // 底部文字菜单布局
        bottomLayout = (BookReadBottomLayout) findViewById(R.id.llBookReadBottom);
        // 亮度调节拖动条
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekbarLightness);
        // 自动亮度选择框
        autoBrightnessBox = (CheckBox) findViewById(R.id.cbAutoBrightness);
        eyeShieldBox = (CheckBox) findViewById(R.id.eye_shield);
        // bg 背景颜色列表
        themeGrid = (GridView) findViewById(R.id.gvTheme);
        // 字体调节视图，包括字体大小，翻页模式和亮度调节
        settingsLayout = (LinearLayout) findViewById(R.id.rlReadAaSet);
        // 书签列表
        bookmarkList = (ListView) findViewById(R.id.lvMark);
        // 书签布局
        bookmarkLayout = (LinearLayout) findViewById(R.id.rlReadMark);
        // 进度调节视图
        progressSetLayout = findViewById(R.id.read_progress_set);
        // 亮度调节视图
        brightnessSetLayout = findViewById(R.id.read_brightness_set);
        // 夜间模式按钮
        nightModeBox = (CheckBox) findViewById(R.id.night_mode);
        // 阅读界面引导
        readerGuideView = findViewById(R.id.reader_guide);
        fontSizeText = (TextView) findViewById(R.id.font_result);
        pageSimulationRadio = (RadioButton) findViewById(R.id.read_setting_rb_simulation);
        pageCoverRadio = (RadioButton) findViewById(R.id.read_setting_rb_cover);
        pageSlideRadio = (RadioButton) findViewById(R.id.read_setting_rb_slide);
        pageNoneRadio = (RadioButton) findViewById(R.id.read_setting_rb_none);
        moreEntryView = findViewById(R.id.more_entry);
        screenOnGroup = (RadioGroup) findViewById(R.id.screen_on_always_container);
        screenOn3MinRadio = (RadioButton) findViewById(R.id.min_3);
        screenOn5MinRadio = (RadioButton) findViewById(R.id.min_5);
        screenOn10MinRadio = (RadioButton) findViewById(R.id.min_10);
        screenOnAlwaysRadio = (RadioButton) findViewById(R.id.min_ofen);
        eyeShieldLayout = findViewById(R.id.eye_shield_layout);

        chapterProgressBar = (SeekBar) findViewById(R.id.chapter_progress_bar);
        chapterProgressName = (TextView) findViewById(R.id.chapter_progress_name);
        chapterProgressTxt = (TextView) findViewById(R.id.chapter_progress_txt);
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        wrapAdContainer = (FrameLayout) findViewById(R.id.wrap_ad_container);
        adBannerTrans = findViewById(R.id.ad_banner_trans);
        rootReaderContainer = (FrameLayout) findViewById(R.id.root_reader_container);
        countdownView = (ReadTime) findViewById(R.id.countdown_view);
        containerMask = findViewById(R.id.container_mask);
        // On notched screens the countdown is pushed down by the notch height plus the px_45
        // dimension.
        if (MMKVDefaultManager.getInstance().getNotchHeight() > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countdownView.getLayoutParams();
            layoutParams.topMargin = MMKVDefaultManager.getInstance().getNotchHeight() + getResources().getDimensionPixelSize(R.dimen.px_45);
            countdownView.requestLayout();
        }

        preChapterView = findViewById(R.id.pre_chapter);
        nextChapterView = findViewById(R.id.next_chapter);
        // These ids are exactly the ones onClick dispatches on.
        DisplayUtils.setOnClickListener(this, this, R.id.tvFontsizeMinus, R.id.tvFontsizePlus, R.id.tvClear, R.id.tvAddMark,
                R.id.ivBack, R.id.reader_guide, R.id.share, R.id.chapter_list_entry, R.id.more_entry, R.id.pre_chapter, R.id.next_chapter, R.id.brightness_minus, R.id.brightness_plus);

        //toast
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent payActionEvent) {

    }
}
