/*
 * Robolectric tests of the reader's paid-chapter and reward flows, built on the reader helpers of
 * ReaderTest (start, open, frame, turn, loader). Before the whole class, a fifth book with priced
 * chapters is added to the catalogue, and it is removed again afterwards. Before each test a fresh
 * user id is saved, the remote and ad configurations are loaded and the reading task is reported.
 * The test then waits until all three take effect and sets the user's coins back to zero, so every
 * test starts from zero coins unless it sets its own balance. The unlock dialog is found by its
 * fragment tag, and a null result means it is not shown.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import static com.renmelio.ksgb.fastread.doudou.module.book.activity.ReaderTest.frame;
import static com.renmelio.ksgb.fastread.doudou.module.book.activity.ReaderTest.loader;
import static com.renmelio.ksgb.fastread.doudou.module.book.activity.ReaderTest.open;
import static com.renmelio.ksgb.fastread.doudou.module.book.activity.ReaderTest.shownText;
import static com.renmelio.ksgb.fastread.doudou.module.book.activity.ReaderTest.pageView;
import static com.renmelio.ksgb.fastread.doudou.module.book.activity.ReaderTest.start;
import static com.renmelio.ksgb.fastread.doudou.module.book.activity.ReaderTest.turn;
import static com.renmelio.ksgb.fastread.doudou.module.book.activity.ReaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.letRequestsFinish;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.fragment.UnlockBookChapterDialogFragment;
import com.renmelio.books.fastread.doudou.module.reader.page.PageLoader;
import com.renmelio.books.fastread.doudou.module.reader.view.ReaderShareDialog;
import com.renmelio.common.fastread.doudou.common.business.ad.dialog.ReaderAdDialog;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResultBean;
import com.renmelio.common.fastread.doudou.common.versioncheck.VersionInfoBean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import server.Catalogue;
import server.TestServer;

/**
 * Paid chapters, the video unlock past the free trial, the shelf prompt on leaving, read reports and
 * the reading-reward prompt, in the reader on the stub server's book 1001 (chapter 3 costs 20 coins;
 * the server's configuration gives 2 free chapters and 2 chapters per video), and on a book 1003 of
 * five one-page chapters added here (chapter 3 costs 30 coins, chapter 4 costs 15).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidChapterTest {
    /**
     * The tag the unlock dialog fragment is registered under; lock() returns null while no
     * fragment with this tag is attached.
     */
    private static final String LOCK = "UnlockBookChapterDialogFragment";

    @Rule
    public TestServer server = new TestServer();
    private String user;

    /**
     * Runs once for the class: copies the second seeded book (index 1), renames it 1003 and gives
     * it five chapters, so chapters 3 and 4 are paid.
     */
    @BeforeClass
    public static void seedWithAFiveChapterBook() throws Exception {
        Catalogue.use(data -> {
            // The copy is deep, so setting its id and chapters leaves the original book entry
            // unchanged.
            JsonObject book = data.getAsJsonArray("books").get(1).getAsJsonObject().deepCopy();
            book.addProperty("book_id", "1003");
            JsonArray chapters = new JsonArray();
            int[] prices = {0, 0, 30, 15, 0};
            // The chapter number i runs from 1 while the prices are read at i - 1; for example, i
            // = 3 gives the title and content numbered 3 and the price prices[2] = 30.
            for (int i = 1; i <= prices.length; i++) {
                JsonObject chapter = new JsonObject();
                chapter.addProperty("title", "第" + i + "章");
                chapter.addProperty("content", "正文" + i + "。");
                chapter.addProperty("price", prices[i - 1]);
                chapters.add(chapter);
            }
            book.add("chapters", chapters);
            data.getAsJsonArray("books").add(book);
        });
    }

    @AfterClass
    public static void restoreSeed() {
        // Restores the seeded catalogue, so later test classes do not see book 1003.
        Catalogue.useSeed();
    }

    @Before
    public void configure() throws Exception {
        // The nanoTime remainder gives an id of at most nine digits that differs from test to
        // test, so coins, unlocks and read reports from earlier tests do not carry over.
        user = String.valueOf(System.nanoTime() % 1000000000L);
        UserUtils.saveUserId(user);
        ARouter.getInstance().navigation(ConfigService.class).initConfig();
        ADConfigs.updateAdConfig();
        // Opening the reader reports today's reading task, which the server rewards once with coins.
        ARouter.getInstance().navigation(IMakeMoneyService.class).reportNewTask("task_read_book_30x", "");
        // Waits for three results: the configuration's unlock start chapter of 2, an ad entry for
        // "31", and the coin reward for the task reported above.
        waitFor(() -> MMKVDefaultManager.getInstance().getUnlockChapterStartChapter() == 2 && ADConfigs.showAD("31") != null
                && server.server().coins(user) > 0);
        // The reset comes only after the reward is seen, so the reward cannot arrive after the
        // reset and leave a nonzero balance.
        server.server().setCoins(user, 0);
    }

    /**
     * Null while the unlock dialog is not shown.
     */
    static Fragment lock(ActivityController<AdBookReaderActivity> reader) {
        return fragment(reader, LOCK);
    }

    static Fragment fragment(ActivityController<AdBookReaderActivity> reader, String tag) {
        return reader.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tooFewCoinsShowTheLockAndItsChoices() throws Exception {
        // With zero coins, chapter 3 (20 coins) cannot be bought.
        ActivityController<AdBookReaderActivity> reader = start("1001", "3");
        waitFor(() -> frame(reader) && lock(reader) != null);
        // Content type 7 is the same value the insufficient-balance test expects for the tip page.
        assertEquals(7, pageView(reader).getNextBitmap().getTxtPage().getContentType());
        assertEquals("看视频解锁", ((TextView) lock(reader).getView().findViewById(R.id.sure)).getText().toString());
        assertNotNull(lock(reader).getView().findViewById(R.id.cancel));
        // Showing the lock and its choices leaves the balance at zero.
        assertEquals(0, server.server().coins(user));
    }

    @Test
    @Config(qualifiers = "h640dp") // the first page holds the title and text even with the banner ad up
    public void enoughCoinsAreChargedAndTheTextShows() throws Exception {
        server.server().setCoins(user, 100);
        ActivityController<AdBookReaderActivity> reader = open("1001", "3");
        assertTrue(shownText(reader).contains("试剑台"));
        // 100 coins minus chapter 3's price of 20 leaves 80.
        assertEquals(80, server.server().coins(user));
    }

    @Test
    public void theMenusNextChapterBuysAPaidChapterAndLocksItPastTheTrial() throws Exception {
        server.server().setCoins(user, 100);
        ActivityController<AdBookReaderActivity> reader = open("1003", "2");
        // Waits until chapter 3's info is cached, so the menu's next-chapter button has a target.
        waitFor(() -> frame(reader) && SettingManager.getInstance().getSimpleChapterInfo("1003", 3) != null);
        reader.get().findViewById(R.id.next_chapter).performClick();
        waitFor(() -> frame(reader) && shownText(reader).contains("正文3") && lock(reader) != null);
        // 100 - 30 = 70 after chapter 3 alone; the bound also accepts the lower balance reached
        // when chapter 4 is prefetched first.
        assertTrue(server.server().coins(user) <= 70); // 55 once chapter 4 is prefetched, and bought, too
    }

    @Test
    public void turningPagesBuysPaidChaptersAndLocksThosePastTheTrialUntilAVideo() throws Exception {
        server.server().setCoins(user, 100);
        ActivityController<AdBookReaderActivity> reader = open("1003", "2");
        frame(reader);
        turn(reader); // at once, while the prefetch of chapter 3 is in flight or just answered
        waitFor(() -> frame(reader) && shownText(reader).contains("正文3") && lock(reader) != null);
        lock(reader).getView().findViewById(R.id.sure).performClick();
        // Each poll advances the main looper by a second, so delayed work posted after the video
        // choice gets to run; without idling, posted delays never elapse and the dialog would stay
        // up.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return lock(reader) == null;
        });

        turn(reader);
        waitFor(() -> frame(reader) && shownText(reader).contains("正文4"));
        assertNull(lock(reader)); // the second chapter of the video
        turn(reader);
        waitFor(() -> frame(reader) && shownText(reader).contains("正文5") && lock(reader) != null);
        // 100 - 30 - 15 = 55; chapter 5 costs nothing.
        assertEquals(55, server.server().coins(user));
        // Reading progress has moved to chapter 5 even though that chapter is locked.
        assertEquals(5, SettingManager.getInstance().getCurReadProgress("1003").chapter);
    }

    @Test
    public void aVideoWatchedToTheEndUnlocksTheConfiguredNumberOfChapters() throws Exception {
        ActivityController<AdBookReaderActivity> reader = start("1001", "3");
        waitFor(() -> frame(reader) && lock(reader) != null);
        lock(reader).getView().findViewById(R.id.sure).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return lock(reader) == null;
        });

        FragmentActivity activity = reader.get();
        // check is called directly: the video watched from chapter 3 covers two chapters, 3 and 4,
        // so no lock appears for 4, but one does for 5.
        UnlockBookChapterDialogFragment.check(activity, "1001", 4);
        assertNull(lock(reader));
        UnlockBookChapterDialogFragment.check(activity, "1001", 5);
        assertNotNull(lock(reader));
    }

    @Test
    public void everyInsufficientBalanceCodeShowsTheTipPageOfTheCurrentChapterOnly() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1001", "2");
        // Each of the three codes must give the same result.
        for (int code : Arrays.asList(70100, 91000, 70102)) {
            loader(reader).skipToChapter(3, true); // loading until an answer comes
            // An answer for chapter 2, which is not the chapter being loaded, only raises the
            // low-balance toast.
            reader.get().showContent(result(code, "2"));
            assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
            // The same code for chapter 3, the chapter being loaded, replaces the loading page
            // with the tip page, content type 7.
            reader.get().showContent(result(code, "3"));
            assertEquals(7, pageView(reader).getNextBitmap().getTxtPage().getContentType());
        }
    }

    /**
     * Builds a minimal server answer holding only a status code and chapter ids; content_id is
     * "100100" followed by the order, for example "1001003" for order 3.
     */
    private static BaseResult<ChapterBean> result(int code, String order) {
        BaseResult<ChapterBean> result = new BaseResult<>();
        result.result = new BaseResultBean<>();
        result.result.status = new VersionInfoBean.ResultBean.StatusBean();
        result.result.status.code = code;
        result.result.data = new ChapterBean();
        result.result.data.order = order;
        result.result.data.book_id = "1001";
        result.result.data.content_id = "100100" + order;
        return result;
    }

    @Test
    public void leavingABookNotOnTheShelfAsksToAddIt() throws Exception {
        // Book 1002 is not on the fresh user's shelf, so pressing back raises the add-to-shelf
        // dialog.
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        reader.get().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sure).performClick();
        waitFor(() -> SettingManager.getInstance().isJoinShelf("1002"));
        // Confirming the dialog both adds the book to the shelf and finishes the reader.
        assertTrue(reader.get().isFinishing());
    }

    @Test
    public void eachChapterIsReportedReadOnce() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "2");
        // A chapter counts as reported once the server's answer is back, so it is left only then.
        waitFor(() -> server.server().readReports(user).size() == 1);
        letRequestsFinish();
        // Moves back to chapter 1 only after chapter 2's report has been answered, as the comment
        // above requires.
        loader(reader).skipToChapter(1, true);
        waitFor(() -> loader(reader).getPageStatus() == PageLoader.STATUS_FINISH && server.server().readReports(user).size() == 2);
        letRequestsFinish();
        loader(reader).skipToChapter(2, true);
        waitFor(() -> loader(reader).getPageStatus() == PageLoader.STATUS_FINISH);
        letRequestsFinish();
        // Ids are the book id followed by the three-digit order: chapter 2, then chapter 1, and
        // returning to chapter 2 adds no second report.
        assertEquals(Arrays.asList("1002002", "1002001"), server.server().readReports(user));
    }

    @Test
    public void aChapterIsSharedToWeChat() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "2");
        reader.get().findViewById(R.id.share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReaderShareDialog);
        // The count before the click gives the index the new share entry will take.
        int before = Platform.shared.size();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        waitFor(() -> Platform.shared.size() > before);
        // The entry at index before is the share just made; its url must name chapter 2's
        // content_id.
        assertTrue(String.valueOf(Platform.shared.get(before).get("url")).contains("content_id=1002002"));
    }

    @Test
    public void theReaderShowsItsBannerAdBelowThePage() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "2");
        ViewGroup banner = reader.get().findViewById(R.id.adContainer);
        waitFor(() -> banner.getChildCount() > 0 && banner.getHeight() > 0);
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.wrap_ad_container).getVisibility());
        // The page view and the banner together fill the window's full height, so the banner takes
        // space below the page rather than overlapping it.
        assertEquals(reader.get().getWindow().getDecorView().getHeight(), pageView(reader).getHeight() + banner.getHeight());
    }

    @Test
    public void theRewardPromptShowsOnlyWhenNotLoggedIn() throws Exception {
        // With cash set to 50, the prompt's title shows 0.5.
        server.server().setCash(user, 50);
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        waitFor(() -> frame(reader) && fragment(reader, "ChapterMoneyFragment") != null);
        Fragment prompt = fragment(reader, "ChapterMoneyFragment");
        assertEquals("登录领取0.5元现金", ((TextView) prompt.getView().findViewById(R.id.title)).getText().toString());

        // The second reader runs with the login state set and a stored chapter reward of 0.39.
        MMKVUserManager.getInstance().setLoginState(200);
        SettingManager.getInstance().setChapterMakeMoney(0.39f);
        server.server().setCash(user, 100);
        ActivityController<AdBookReaderActivity> loggedIn = open("1002", "2");
        frame(loggedIn);
        assertNull(fragment(loggedIn, "ChapterMoneyFragment"));
        // No prompt appears, and the toast shows 0.3 for the stored 0.39.
        assertEquals("恭喜您赚了0.3元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChapterReadToItsEndAndEachMinuteOfReadingAreRewarded() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        // The server balance before reading, so the chapter reward can be checked as a difference.
        int cash = server.server().cash(user);
        // From the first page, getTextPageCount - 1 turns reach the chapter's last page without
        // leaving the chapter.
        for (int pages = loader(reader).getTextPageCount(); pages > 1; pages--) {
            turn(reader);
            frame(reader);
        }
        waitFor(() -> SettingManager.getInstance().getChapterMakeMoney() > 0);
        assertEquals(0.01f, SettingManager.getInstance().getChapterMakeMoney(), 0.001f);
        // The stored reward of 0.01 matches a server cash increase of 1.
        assertEquals(cash + 1, server.server().cash(user));

        // A page turned within each minute keeps the reading time counting.
        for (int seconds = 0; seconds < 80 && server.server().readMinutes(user) == 0; seconds += 20) {
            loader(reader).skipToPrePage(true);
            frame(reader);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        }
        waitFor(() -> server.server().readMinutes(user) > 0);
    }

    @Test
    public void afterTheServersReadingMinutesAChapterChangeAsksForAVideo() throws Exception {
        ActivityController<AdBookReaderActivity> reader = open("1002", "1");
        // Advances the main looper by five minutes, past the server's configured reading time,
        // before the chapter change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Thread.sleep(1100); // one ad request a second
        loader(reader).skipToChapter(2, true);
        // Searches every shown dialog, because another dialog may be the latest one.
        Supplier<Dialog> shownAd = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReaderAdDialog).findFirst().orElse(null);
        waitFor(() -> frame(reader) && shownAd.get() != null);
        Dialog ad = shownAd.get();
        // The ad dialog offers no option to keep reading without the video.
        assertEquals(View.GONE, ad.findViewById(R.id.continue_read).getVisibility());
        ad.findViewById(R.id.okay).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !ad.isShowing();
        });
    }
}
