/*
 * Central store for reader and account settings, reached through one lazily created instance.
 * Values are spread over several backends: the device-wide default MMKV for display preferences, a
 * per-user MMKV for reading progress, read time and earnings, a per-book MMKV for chapter
 * summaries and shelf flags, and DiskLruCacheUtils for the bookmark, search and shelf lists. Keys
 * that must differ between users on one device are built with getBookPrefix, which adds nothing
 * for the device's own user id. Several getters fall back through these stores in turn and return
 * a default only when every source is empty.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.bdtracker.MainApplication;
import com.google.gson.reflect.TypeToken;
import com.renmelio.books.fastread.doudou.module.book.bean.BookMark;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.utils.SimpleChapterAdapter;
import com.renmelio.books.fastread.doudou.module.reader.bean.BookRecordBean;
import com.renmelio.books.fastread.doudou.module.reader.page.PageMode;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sjj.alog.Log;

/**
 * 可能有多个用户在同一个设备上登录
 */
public class SettingManager {

    /**
     * Public keys in the default MMKV for the page mode ordinal, the screen-on parameter and the
     * eye-shield flag, each used by its matching setter and getter below.
     */
    public final static String SHARED_READ_PAGE_MODE = "shared_read_mode";
    public final static String SHARED_SCREEN_ON_PARAM = "screen_on_param";
    public final static String SHARED_EYE_SHIELD_MODE = "eye_shield_mode";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile SettingManager sManager;

    private SettingManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SettingManager getInstance() {
        if (sManager == null) {
            synchronized (SettingManager.class) {
                if (sManager == null) {
                    sManager = new SettingManager();
                }
            }
        }

        return sManager;
    }

    public static final String READ_BOOK_SP = "configtmp";

    /**
     * 保存字体大小
     */
    public void saveFontSize(String bookId, int fontSize) {
        // The key depends on bookId, and an empty bookId gives the key shared by the overloads
        // that take no book; the write uses apply, so it is asynchronous.
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt(getFontSizeKey(bookId), fontSize).apply();
    }

    /**
     * 保存字体大小
     */
    public void saveFontSize(int fontSize) {
        saveFontSize("", fontSize);
    }

    /**
     * 获取文字大小
     */
    public int getReadFontSize(String bookId) {
        // Falls back to 56 when nothing is saved under this exact key; a per-book lookup does not
        // fall back to the global size.
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getInt(getFontSizeKey(bookId),
                56);
    }

    /**
     * 获取文字大小
     */
    public int getReadFontSize() {
        return getReadFontSize("");
    }

    private String getFontSizeKey(String bookId) {
        return bookId + "-readFontSize";
    }


    /**
     * 获取阅读亮度
     */
    public int getReadBrightness() {
        // Without a saved value, the current screen brightness from DisplayUtils is returned, so
        // the first read follows the system setting.
        return MMKVDefaultManager.getInstance().getDefaultMMKV()
                .getInt(getLightnessKey(), (int) DisplayUtils.getScreenBrightness(MainApplication.getAppContext()));
    }

    /**
     * 保存阅读亮度
     */
    public void saveReadBrightness(int brightness) {
        // commit writes synchronously, unlike most setters here, which use apply.
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt(getLightnessKey(), brightness)
                .commit();
    }

    /**
     * Progress keys need no user prefix because they are only used with the per-user MMKV.
     */
    private String getChapterKey(String bookId) {
        return bookId + "-chapter";
    }

    private String getPosKey(String bookId) {
        return bookId + "pos";
    }

    private String getStartPosKey(String bookId) {
        return bookId + "-startPos";
    }

    /**
     * 增加书签
     */
    public boolean addBookMark(String bookId, BookMark bookMark) {
        // All of a book's bookmarks are cached as one list, which is read whole, changed and
        // written back whole.
        List<BookMark> marks = (List<BookMark>) DiskLruCacheUtils.get(getBookMarksKey(bookId),
                new TypeToken<List<BookMark>>() {
                }.getType());

        if (marks != null && marks.size() > 0) {
            for (BookMark mark : marks) {
                // A mark with the same chapter and position as an existing one is rejected and
                // false is returned without writing; for example a second add at chapter 3,
                // position 120 returns false.
                if (mark.chapter == bookMark.chapter && mark.position == bookMark.position) {
                    return false;
                }
            }
        } else {
            // A missing or empty list starts a new one.
            marks = new ArrayList<>();
        }

        marks.add(bookMark);
        DiskLruCacheUtils.put(getBookMarksKey(bookId), marks);
        return true;
    }


    /**
     * 删除书签
     */
    public void removeBookMarkForOldReader(String bookId, BookMark bookMark) {
        List<BookMark> marks = (List<BookMark>) DiskLruCacheUtils.get(getBookMarksKey(bookId),
                new TypeToken<List<BookMark>>() {
                }.getType());

        if (marks != null && marks.size() > 0) {
            // Walking backwards keeps the indexes of unvisited items valid while matches are
            // removed; every mark with the same chapter and startPos is removed.
            for (int i = marks.size() - 1; i >= 0; i--) {
                BookMark mark = marks.get(i);
                if (mark.chapter == bookMark.chapter && mark.startPos == bookMark.startPos) {
                    marks.remove(i);
                }
            }
        } else {
            // An empty list is written back even when nothing was stored.
            marks = new ArrayList<>();
        }

        DiskLruCacheUtils.put(getBookMarksKey(bookId), marks);
    }

    /**
     * 获取书签
     */
    public List<BookMark> getBookMarks(String bookId) {
        // Returns null when nothing is cached, so callers must check.
        return (List<BookMark>) DiskLruCacheUtils.get(getBookMarksKey(bookId),
                new TypeToken<List<BookMark>>() {
                }.getType());
    }

    /**
     * 清除书签
     */
    public void clearBookMarks(String bookId) {
        // Writes an empty list rather than deleting the entry.
        DiskLruCacheUtils.put(getBookMarksKey(bookId), new ArrayList<BookMark>());
    }

    private String getBookMarksKey(String bookId) {
        // The user prefix keeps each user's bookmarks separate on a shared device.
        return getBookPrefix() + bookId + "-marks";
    }

    /**
     * 保存阅读主题
     */
    public void saveReadTheme(int theme) {
        // The same "readTheme" key is written by setPageStyle and read by getPageStyle, so a theme
        // int and a PageStyle ordinal overwrite each other; this write is committed synchronously.
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt("readTheme", theme)
                .commit();
    }


    /**
     * 获取阅读主题
     */
    public int getReadTheme() {
        // Defaults to ThemeManager.LEATHER, while getPageStyle reads the same key with a default
        // of 0.
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getInt("readTheme", ThemeManager.LEATHER);
    }

    /**
     * 设置音量键翻页功能
     */
    public void saveVolumeFlipEnable(boolean enable) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putBoolean("volumeFlip", enable).apply();
    }

    /**
     * 是否使用音量键翻页
     */
    public boolean isVolumeFlipEnable() {
        // Defaults to enabled when never saved; isAutoBrightness below does the same.
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getBoolean("volumeFlip", true);
    }

    /**
     * 设置是否自动亮度
     */
    public void saveAutoBrightness(boolean isAuto) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putBoolean("autoBrightness", isAuto).apply();
    }

    /**
     * 是否使用自动亮度
     */
    public boolean isAutoBrightness() {
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getBoolean("autoBrightness", true);
    }

    /**
     * 当前是否夜间模式
     */
    @Deprecated
    public boolean isNight() {
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getBoolean("isNight", false);
    }

    /**
     * 保存夜间模式
     */
    public void saveIsNight(boolean isNight) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putBoolean("isNight", isNight).apply();
    }

    /**
     * 获取章节count
     */
    public int getChapterCount(String bookId) {
        // Tries four sources and returns the first non-zero count: the "chapter_count@new" entry,
        // the count from saveBookChapterCount, the chapter_count of chapter 1's cached summary,
        // then the string in the book MMKV. Example: with only chapter 1's summary cached and its
        // chapter_count "240", the first two reads give 0 and 240 is returned.
        int count = MMKVDefaultManager.getInstance().getDefaultMMKV().getInt("chapter_count@new" + bookId, 0);
        if (count != 0) {
            return count;
        }

        count = getBookChapterCount(bookId);
        if (count != 0) {
            return count;
        }
        SimpleChapterBean bean = getSimpleChapterInfo(bookId, 1);
        if (bean != null) {
            // Once chapter 1's summary exists, its count is returned directly, even when it parses
            // to 0.
            return Integer.parseInt(bean.chapter_count);
        }
        SharedPreferences sp = MMKVDefaultManager.getInstance().getBookMMKV(bookId);
        try {
            // A missing entry parses "0" and a parse failure is caught, so both give 0.
            return Integer.parseInt(sp.getString("chapter_count" + bookId, "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取章节title
     */
    public String getCurBookChapterTitle(String bookId, int chapter) {
        // Returns an empty string, not null, when that chapter's summary is not cached.
        SimpleChapterBean bookChapterBean = getSimpleChapterInfo(bookId, chapter);
        if (bookChapterBean != null) {
            return bookChapterBean.title;
        } else {
            return "";
        }
    }

    /**
     * 获取书名title
     */
    public String getCurBookTitle(String bookId, int chapter) {
        // Unlike getBookTitle, this does not fall back to the book title stored separately.
        SimpleChapterBean bookChapterBean = getSimpleChapterInfo(bookId, chapter);
        if (bookChapterBean != null) {
            return bookChapterBean.book_title;
        } else {
            return "";
        }
    }

    public void saveTabDot(int position, int tabDotVisibility) {
        // The key is user-prefixed and indexed by tab position; the one-argument overload stores
        // 0.
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt(getBookPrefix() + position + "-dot", tabDotVisibility)
                .apply();
    }

    public void saveTabDot(int position) {
        saveTabDot(position, 0);
    }

    public int getTabDot(int position) {
        // -1 means nothing has been saved for this tab.
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getInt(getBookPrefix() + position + "-dot", -1);
    }

    /**
     * 搜索列表数据
     */
    public void saveSearchBookInfos(List<BookInfo> bookInfos) {
        // 存到本地磁盘
        DiskLruCacheUtils.put(UserUtils.getUserId() + "_hot_search_book_" + String.valueOf(System.currentTimeMillis() / (1000 * 60 * 60 * 24)), bookInfos);
    }

    /**
     * The key joins the user id with the whole days since the epoch (milliseconds divided by
     * 86,400,000), the same as in saveSearchBookInfos, so a list saved on an earlier UTC day is
     * not found and a new day starts empty.
     */
    public List<BookInfo> getSearchBookInfos() {
        List<BookInfo> bookInfos = (List<BookInfo>) DiskLruCacheUtils.get(UserUtils.getUserId() + "_hot_search_book_" + String.valueOf(System.currentTimeMillis() / (1000 * 60 * 60 * 24)), new TypeToken<List<BookInfo>>() {
        }.getType());
        // Null or empty results become a new empty list, so callers never receive null.
        if (Utils.isEmptyList(bookInfos)) {
            return new ArrayList<>();
        }
        return bookInfos;
    }

    /**
     * In-memory copy of the shelf; saveShelfInfos only replaces this field and writes nothing to
     * disk.
     */
    private List<BookInfo> mBookInfos;

    /**
     * 书架书籍列表
     */
    public void saveShelfInfos(List<BookInfo> bookInfos) {
        mBookInfos = bookInfos;
    }

    public List<BookInfo> getShelfInfos() {
        return mBookInfos;
    }

    /**
     * Reloads from disk under the user's shelf key and replaces the in-memory copy, with null when
     * nothing is cached.
     */
    public List<BookInfo> getShelfInfosFromSd() {
        List<BookInfo> bookInfos = (List<BookInfo>) DiskLruCacheUtils.get(
                getShelfBookKey(), new TypeToken<ArrayList<BookInfo>>() {
                }.getType());
        mBookInfos = bookInfos;
        return mBookInfos;
    }

    /**
     * 书籍章节详细信息
     */
    public void saveSimpleChapterInfo(String bookId, int chapter, ChapterBean bean) {
        // Both overloads route to MMKV storage; a ChapterBean is first converted by
        // SimpleChapterAdapter.
        saveSimpleChapterInfoByMMKV(bookId, chapter, bean);
    }

    public void saveSimpleChapterInfo(String bookId, int chapter, SimpleChapterBean bean) {
        saveSimpleChapterInfoByMMKV(bookId, chapter, bean);
    }

    public SimpleChapterBean getSimpleChapterInfo(String bookId, int chapter) {
        return getSimpleChapterInfoByMMKV(bookId, chapter);
    }

    public void saveSimpleChapterInfoByMMKV(String bookId, int chapter, ChapterBean bean) {
        saveSimpleChapterInfoByMMKV(bookId, chapter, SimpleChapterAdapter.changeToSimpleChapter(bean));
    }

    /**
     * 用 SharedPreferences 来存储书籍缓存信息
     */
    public void saveSimpleChapterInfoByMMKV(String bookId, int chapter, SimpleChapterBean bean) {
        // One apply writes three entries to the book's MMKV: the JSON summary under a key per
        // chapter, plus chapter_count and book_title copies that getChapterCount and getBookTitle
        // use as fallbacks. Each save overwrites those two copies with the latest bean's values.
        MMKVDefaultManager.getInstance().getBookMMKV(bookId).edit().putString("simple_chapter" + bookId + "@" + chapter,
                JsonUtils.bean2JsonByFastJson(bean)).putString("chapter_count" + bookId, bean.chapter_count)
                .putString("book_title_" + bookId, bean.book_title).apply();
    }

    /**
     * 从SharedPreferences里面读取数据
     */
    public SimpleChapterBean getSimpleChapterInfoByMMKV(String bookId, int chapter) {
        String data = MMKVDefaultManager.getInstance().getBookMMKV(bookId).getString(
                "simple_chapter" + bookId + "@" + chapter, "");
        // Empty or absent data returns null instead of being parsed.
        if (TextUtils.isEmpty(data)) return null;
        return JsonUtils.json2BeanByFastJson(data, SimpleChapterBean.class);
    }

    /**
     * 获取书名
     */
    public String getBookTitle(String bookId, int chapterId) {
        // Falls back to the title kept by the last summary saved for any chapter of this book, or
        // an empty string.
        SimpleChapterBean bookChapterBean = getSimpleChapterInfo(bookId, chapterId);
        if (bookChapterBean != null) {
            return bookChapterBean.book_title;
        } else {
            return MMKVDefaultManager.getInstance().getBookMMKV(bookId)
                    .getString("book_title_" + bookId, "");

        }
    }

    /**
     * 是否显示vip付费标签引导
     */
    @Deprecated
    private boolean isFirstVipShow(String bookId) {
        // Legacy flag in the "configis_vip" preference file; when it is true, isDisplayedVipTip
        // reports 2 whatever the newer value is.
        boolean ret = StorageUtils.getPreference(MainApplication.getAppContext(), "configis_vip",
                getBookPrefix() + "simple_chapter" + bookId + "is_vip", false);
        return ret;
    }

    public int isDisplayedVipTip(String bookId) {
        if (isFirstVipShow(bookId)) {
            return 2;
        }
        // Otherwise returns the integer last set by setDisplayedVipTip, or 0 if none was set.
        int ret = StorageUtils.getPreference(MainApplication.getAppContext(), "configis_vip",
                getBookPrefix() + "simple_chapter" + bookId + "is_vip_new", 0);
        return ret;
    }

    /**
     * 设置vip付费标签是否已查看
     */
    public void setDisplayedVipTip(String bookId, int type) {
        StorageUtils.setPreference(MainApplication.getAppContext(), "configis_vip",
                getBookPrefix() + "simple_chapter" + bookId + "is_vip_new", type);
    }

    public boolean isFirstEntryReader() {
        // User-prefixed, and true until saveFirstEntryReader stores false.
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getBoolean(getBookPrefix() + "is_first_entry_readernew", true);
    }

    public void saveFirstEntryReader(boolean isFirstEnter) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit()
                .putBoolean(getBookPrefix() + "is_first_entry_readernew", isFirstEnter).apply();
    }

    public boolean isReadBook(String bookId) {
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getBoolean(getBookPrefix() + bookId + "is_read", false);
    }

    public void saveReadBook(String bookId, boolean isRead) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putBoolean(getBookPrefix() + bookId + "is_read", isRead).apply();
    }

    public String getBadgeDate() {
        // Empty string until a badge date is saved for this user.
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getString(getBookPrefix() + "badge_date", "");
    }

    public void saveBadgeDate(String badgeDate) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putString(getBookPrefix() + "badge_date", badgeDate)
                .apply();
    }

    /**
     * 获取当前阅读进度
     */
    public BookRecordBean getCurReadProgress(String bookId) {
        return getCurReadProgressByMMKV(bookId);
    }

    /**
     * 保存某个阅读进度
     */
    public synchronized void saveReadProgress(BookRecordBean readBookBean) {
        // These synchronized methods share the instance lock, so progress saves run one at a time;
        // only chapter and pagePos are saved, not startPos.
        saveReadProgress(readBookBean.bookId, readBookBean.chapter, readBookBean.pagePos);
    }

    /**
     * 保存某个阅读进度
     */
    public synchronized void saveReadProgress(String bookId, int chapter, int pagePos) {
        saveReadProgressByMMKV(bookId, chapter, pagePos);
    }

    /**
     * 用 SharedPreferences 来存储阅读进度
     */
    public synchronized void saveReadProgressByMMKV(String bookId, int chapter, int pagePos) {

        // Progress lives in the per-user MMKV, so each user keeps a separate position for the same
        // book.
        MMKVDefaultManager.getInstance().getUserMMKV().edit().putInt(getChapterKey(bookId), chapter)
                .putInt(getPosKey(bookId), pagePos)
                .apply();
    }

    /**
     * 从SharedPreferences读取阅读进度
     */
    public BookRecordBean getCurReadProgressByMMKV(String bookId) {
        SharedPreferences sp = MMKVDefaultManager.getInstance().getUserMMKV();
        // Defaults of chapter 1 and positions 0 put a book that has no saved progress at its
        // start.
        int chapter = sp.getInt(getChapterKey(bookId), 1);
        int startPos = sp.getInt(getStartPosKey(bookId), 0);
        int pos = sp.getInt(getPosKey(bookId), 0);
        BookRecordBean recordBean = new BookRecordBean();
        recordBean.bookId = bookId;
        recordBean.chapter = chapter;
        recordBean.pagePos = pos;
        recordBean.startPos = startPos;
        return recordBean;
    }

    /**
     * 获取当前的阅读模式
     */
    public PageMode getPageMode() {
        // The stored int indexes PageMode.values() directly, so it must be a valid ordinal;
        // SIMULATION is used when nothing is saved.
        return PageMode.values()[MMKVDefaultManager.getInstance().getDefaultMMKV().getInt(SHARED_READ_PAGE_MODE,
                PageMode.SIMULATION.ordinal())];
    }

    public PageStyle getPageStyle() {
        int ordinal = MMKVDefaultManager.getInstance().getDefaultMMKV().getInt("readTheme", 0);
        PageStyle[] pageStyles = PageStyle.values();
        // A stored value at or above the number of styles, such as a large theme int saved through
        // saveReadTheme, falls back to BG_0.
        if (ordinal < pageStyles.length) {
            return pageStyles[ordinal];
        }
        return PageStyle.BG_0;
    }

    /**
     * 设置 PageStyle
     */
    public void setPageStyle(PageStyle pageStyle) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt("readTheme", pageStyle.ordinal())
                .apply();
    }

    /**
     * 设置 夜间前PageStyle
     */
    public void setBeforeNightPageStyle(PageStyle pageStyle) {
        // A separate key keeps the style that was active before night mode, so it can be restored
        // later.
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt("readTheme_before_night", pageStyle.ordinal())
                .apply();
    }

    /**
     * 获取 夜间前PageStyle
     */
    public PageStyle getBeforeNightPageStyle() {
        // Defaults to ordinal 3 when nothing is saved, and indexes values() without a range check.
        return PageStyle.values()[MMKVDefaultManager.getInstance().getDefaultMMKV().getInt(
                "readTheme_before_night", 3)];
    }

    /**
     * 设置当前的阅读模式
     */
    public void setPageMode(PageMode pageMode) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt(SHARED_READ_PAGE_MODE,
                pageMode.ordinal()).apply();
    }

    /**
     * 设置屏幕常亮参数
     */
    public void setScreenOnParam(int param) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt(SHARED_SCREEN_ON_PARAM,
                param).apply();
    }

    /**
     * 获取屏幕常亮参数
     * 默认值为 5
     */
    public int getScreenOnParam() {
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getInt(SHARED_SCREEN_ON_PARAM, 5);
    }

    /**
     * 获取护眼模式，false不开启，true开启
     */
    public boolean isEyeShieldMode() {
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getBoolean(SHARED_EYE_SHIELD_MODE, false);

    }

    /**
     * 设置护眼模式，false不开启，true开启
     */
    public void setEyeShieldMode(boolean isEyeShieldMode) {
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putBoolean(SHARED_EYE_SHIELD_MODE, isEyeShieldMode).apply();
    }

    public static String getBookPrefix() {
        String userId = UserUtils.getUserId();
        // The device's own user gets an empty prefix, so its keys carry no user part; any other
        // user id gives a prefix such as "42_" for id "42".
        if (TextUtils.equals(userId, MMKVDefaultManager.getInstance().getDeviceUserId())) {
            return "";
        }
        return userId + "_";
    }

    public static String getShelfBookKey() {
        // Uses the raw user id with no separator and no device-user exception, unlike
        // getBookPrefix.
        return UserUtils.getUserId() + "shelf_collect";
    }

    /**
     * 保存书籍章节总数
     */
    public void saveBookChapterCount(String bookId, int count) {
        // Kept in the default MMKV without a user prefix, and read by getChapterCount as its
        // second source.
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt(bookId + "@" + "count", count).apply();
    }

    /**
     * 获取书籍章节总数
     */
    public int getBookChapterCount(String bookId) {
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getInt(bookId + "@" + "count", 0);
    }

    /**
     * 书籍是否加入书架
     */
    public void setJoinShelf(String bookId, boolean isJoinShelf) {
        MMKVDefaultManager.getInstance().getBookMMKV(bookId).edit().putBoolean("is_join_shelf", isJoinShelf).apply();
    }

    /**
     * 书籍是否加入书架
     */
    public boolean isJoinShelf(String bookId) {
        return MMKVDefaultManager.getInstance().getBookMMKV(bookId).getBoolean("is_join_shelf", false);
    }

    /**
     * 保存连载状态
     */
    public void setWritingProcess(String bookId, boolean writingProcess) {
        MMKVDefaultManager.getInstance().getBookMMKV(bookId).edit().putBoolean("writing_process", writingProcess).apply();
    }

    /**
     * 获取连载状态
     */
    public boolean isWritingProcess(String bookId) {
        // The contains check tells a stored false from an absent entry, since false is also the
        // default; otherwise the disk-cached book info decides, where writing_process "0" means
        // true, and no info means false.
        if (MMKVDefaultManager.getInstance().getBookMMKV(bookId).contains("writing_process")) {
            return MMKVDefaultManager.getInstance().getBookMMKV(bookId).getBoolean("writing_process", false);
        }

        ChapterBean.BookInfoBean bookInfoBean = DiskLruCacheUtils.get(
                bookId + "simple", ChapterBean.BookInfoBean.class);
        if (bookInfoBean != null) {
            return "0".equals(bookInfoBean.writing_process);
        } else {
            return false;
        }
    }

    /**
     * 保存 书籍分类id
     */
    public void setBookCategory(String bookId, String categoryId) {
        MMKVDefaultManager.getInstance().getBookMMKV(bookId).edit().putString("category_id_1_book_id_" + bookId, categoryId).apply();
    }

    /**
     * 获取书籍分类id
     */
    public String getBookCategory(String bookId) {
        // A null default marks absence; next comes category_id_1 from the disk-cached book info,
        // and "0" when that is missing too.
        String categoryId = MMKVDefaultManager.getInstance().getBookMMKV(bookId).getString("category_id_1_book_id_" + bookId, null);
        if (categoryId != null) {
            return categoryId;
        }

        ChapterBean.BookInfoBean bookInfoBean = DiskLruCacheUtils.get(
                bookId + "simple", ChapterBean.BookInfoBean.class);
        if (bookInfoBean != null) {
            return bookInfoBean.category_id_1;
        } else {
            return "0";
        }
    }

    private String getLightnessKey() {
        return "readLightness";
    }

    /**
     * 保存阅读时长
     */
    public void setReadTime(long readTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The entry holds the local date and the time as "yyyy-MM-dd,readTime" in one string, so
        // each save replaces the previous day's record.
        String dateTime = dateFormat.format(new Date()) + "," + readTime;
        Log.i("有效阅读时间 " + dateTime);
        MMKVDefaultManager.getInstance().getUserMMKV().edit().putString("user_read_time", dateTime).apply();
    }

    /**
     * 获取阅读时长
     */
    public long getReadTime() {
        String readTime = MMKVDefaultManager.getInstance().getUserMMKV().getString("user_read_time", "");
        if (TextUtils.isEmpty(readTime)) {
            return 0;
        }
        String[] split = readTime.split(",");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = dateFormat.format(new Date());
        // Only a record dated today counts: "<today>,1800" returns 1800, while the same record
        // read on a later day returns 0.
        return split[0].equals(date) ? Long.parseLong(split[1]) : 0;
    }

    public void setChapterMakeMoney(float chapterMakeMoney) {
        // Kept in the per-user MMKV; the getter returns 0 when nothing is saved.
        MMKVDefaultManager.getInstance().getUserMMKV().edit().putFloat("chapter_make_money", chapterMakeMoney).apply();
    }

    public float getChapterMakeMoney() {
        return MMKVDefaultManager.getInstance().getUserMMKV().getFloat("chapter_make_money", 0);
    }
}
