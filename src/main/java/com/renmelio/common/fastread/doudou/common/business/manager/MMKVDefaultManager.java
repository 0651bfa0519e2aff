/*
 * Central key-value settings store for the app, built on Android SharedPreferences. A lazily
 * created singleton holds the shared "config" preferences, which the bulk of the getters and
 * setters read and write one key at a time. It also holds a lazily opened general-storage file and
 * an eight-entry LRU cache of per-book and per-user preference files opened on demand. Some keys
 * embed the current user id or a book id, so the same call reaches a different entry after a user
 * switch. A few flags and the two unlock-chapter sets live in fields of the singleton; the sets
 * are loaded once, edited in memory and written back.
 */
package com.renmelio.common.fastread.doudou.common.business.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.bdtracker.MainApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.KeyWord;
import com.qmuiteam.qmui.util.QMUINotchHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import sjj.alog.Log;

public class MMKVDefaultManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile MMKVDefaultManager sManager;

    /**
     * Prefix for the per-user preference file name that getUserMMKV builds; the user id is
     * appended to it.
     */
    public static String USER_BOOK_PREFIX = "#user_";
    /**
     * Prefix for the per-book preference file name that getBookMMKV builds; the book id is
     * appended to it.
     */
    public static String BOOK_READER_PREFIX = "book_reader_";
    public static String STORAGE = "general_storage";

    private SharedPreferences mMMKV;
    private SharedPreferences mGeneralMMKV;
    /**
     * Holds up to 8 opened per-book or per-user files keyed by file name. An evicted entry is
     * fetched again from the Context on its next request.
     */
    private LruCache<String, SharedPreferences> mMMKVCache;
    /**
     * This and the two fields below are kept only in memory, so they return to false, false and 0
     * when the process restarts.
     */
    private boolean mIsClearCache; // 是否需要清空缓存
    private boolean mHttpLogSwitch; // Http请求日志开关
    private int mHttpTimeoutUpload; // 请求超时时长


    private MMKVDefaultManager() {
        // Opens the "config" file through the application context, so this manager can be built
        // before any activity exists.
        mMMKV = MainApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        mMMKVCache = new LruCache<>(8);
    }

    /**
     * The fast path returns without locking once the instance exists. The second null check inside
     * the lock stops two racing threads from each building a manager.
     */
    public static MMKVDefaultManager getInstance() {
        if (sManager != null) {
            return sManager;
        }

        synchronized (MMKVDefaultManager.class) {
            if (sManager == null) {
                sManager = new MMKVDefaultManager();
            }
            return sManager;
        }

    }


    /**
     * Returns true when more than four hours (14,400,000 ms) have passed since
     * setUpdateChapterListTime ran for this book. A book never stamped reads as 0 and so always
     * needs an update. A book stamped 3 hours ago returns false.
     */
    public boolean isNeedUpdateChapterList(String bookId) {
        long lastMills = mMMKV.getLong("all_simple_chapters@" + bookId, 0);
        return System.currentTimeMillis() - lastMills > 1000 * 60 * 60 * 4;
    }

    public void setUpdateChapterListTime(String bookId) {
        mMMKV.edit().putLong("all_simple_chapters@" + bookId, System.currentTimeMillis()).apply();
    }

    /**
     * 记录设备的用户ID
     */
    public void setDeviceUserId(String token) {
        mMMKV.edit().putString("device_userid", token).apply();
    }

    /**
     * 获取设备的用户ID
     */
    public String getDeviceUserId() {
        // When no device user id was ever stored, this falls back to the current user id.
        // getBookPrefix then sees the two as equal and uses an empty prefix.
        return mMMKV.getString("device_userid", UserUtils.getUserId());
    }

    /**
     * 记录设备的token
     */
    public void setDeviceDDToken(String token) {
        // Uses commit instead of apply, so the token is written to disk before this returns; the
        // boolean result of commit is ignored.
        mMMKV.edit().putString("device_userid_dd_token", token).commit();
    }

    /**
     * 获取设备的token
     */
    public String getDeviceDDToken() {
        return mMMKV.getString("device_userid_dd_token", "");
    }

    /**
     * 记录游客的用户ID
     */
    public void setVisitorUserId(String token) {
        mMMKV.edit().putString("visitor_userid", token).apply();

    }

    /**
     * 获取游客的用户ID
     */
    public String getVisitorUserId() {
        // Falls back to the current user id from UserUtils when no visitor id has been stored.
        return mMMKV.getString("visitor_userid", UserUtils.getUserId());
    }

    /**
     * 记录游客的token
     */
    public void setVisitorDDAuToken(String ddAuToken) {
        mMMKV.edit().putString("visitor_ddAuToken", ddAuToken).apply();
    }

    /**
     * 获取游客的token
     */
    public String getVisitorDDAuToken() {
        // Falls back to the current token from UserUtils when no visitor token has been stored.
        return mMMKV.getString("visitor_ddAuToken", UserUtils.getDDAuToken());
    }

    /**
     * 记录游客模式下的用户ID
     */
    public void setOfflineUserId(String userId) {
        mMMKV.edit().putString("offline_userid", userId).apply();

    }

    /**
     * 获取游客模式下的UserId
     */
    public String getOfflineUserId() {
        return mMMKV.getString("offline_userid", "");
    }

    /**
     * 记录游客模式下的ddAuToken
     */
    public void setOfflineDDAuToken(String userId) {
        mMMKV.edit().putString("offline_dd_autoken", userId).apply();
    }

    /**
     * 获取游客模式下的ddAuToken
     */
    public String getOfflineDDAuToken() {
        return mMMKV.getString("offline_dd_autoken", "");
    }

    /**
     * Returns one preference file per book, named BOOK_READER_PREFIX plus the book id. It first
     * checks the LRU cache, and on a miss opens the file and caches it.
     */
    public SharedPreferences getBookMMKV(String bookId) {
        String prefKey = BOOK_READER_PREFIX + bookId;
        SharedPreferences sharedPreferences = mMMKVCache.get(prefKey);
        if (sharedPreferences != null) {
            return sharedPreferences;
        }

        sharedPreferences = MainApplication.getAppContext().
                getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        mMMKVCache.put(prefKey, sharedPreferences);
        return sharedPreferences;
    }

    public SharedPreferences getUserMMKV() {
        // The file name is taken from whichever user is current at call time. After a user switch
        // this reaches that user's own file rather than the one returned before.
        String prefKey = USER_BOOK_PREFIX + UserUtils.getUserId();
        SharedPreferences sharedPreferences = mMMKVCache.get(prefKey);
        if (sharedPreferences != null) {
            return sharedPreferences;
        }

        sharedPreferences = MainApplication.getAppContext().
                getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        mMMKVCache.put(prefKey, sharedPreferences);
        return sharedPreferences;
    }

    public SharedPreferences getDefaultMMKV() {
        return mMMKV;
    }

    /**
     * Opened lazily on first request and then kept for the life of the singleton, unlike the
     * LRU-cached files.
     */
    public SharedPreferences getGeneralStorageMMKV() {
        if (mGeneralMMKV == null) {
            mGeneralMMKV = MainApplication.getAppContext().
                    getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        }
        return mGeneralMMKV;
    }

    public void saveEveryDayDialogTime(long time) {
        mMMKV.edit().putLong("every_day_dialog_time", time).apply();
    }

    /**
     * Returns true at most once per calendar day and stamps the current time whenever it does. The
     * first call of a day therefore returns true and later calls that day return false. Days are
     * compared as yyyy-MM-dd strings in the default time zone. A stored 0 means never shown, which
     * counts as needing to show.
     */
    public boolean needShowEveryDayDialog() {
        boolean needShow = true;
        long val = mMMKV.getLong("every_day_dialog_time", 0);
        long long1 = System.currentTimeMillis();
        if (val != 0) {
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = new Date(long1);
            Date date2 = new Date(val);
            String d1 = dft.format(date1);
            String d2 = dft.format(date2);
            needShow = !d1.equals(d2);
        }

        if (needShow) {
            saveEveryDayDialogTime(long1);
        }
        return needShow;
    }

    public String getPayInfo() {
        return mMMKV.getString("pay_info", "");
    }

    public void savePayInfo(String payInfo) {
        mMMKV.edit().putString("pay_info", payInfo).apply();
    }

    /**
     * Stored as an int flag rather than a boolean; 0 is returned when never set.
     */
    public int isFreeVersion() {
        return mMMKV.getInt("is_free_version", 0);
    }

    public void setIsFreeVersion(int freeVersion) {
        mMMKV.edit().putInt("is_free_version", freeVersion).apply();
    }

    public void setDailyCoinReward(int reward) {
        mMMKV.edit().putInt("daily_coin_reward", reward).apply();
    }

    public int getDailyCoinReward() {
        // Defaults to 1 when the server value was never saved.
        return mMMKV.getInt("daily_coin_reward", 1);
    }

    public boolean isEnableMakeMoneyModule() {
        // The module counts as enabled until it is explicitly switched off.
        return mMMKV.getBoolean("enable_make_money", true);
    }

    public void setEnableMakeMoneyModule(boolean enable) {
        mMMKV.edit().putBoolean("enable_make_money", enable).apply();
    }

    public String getCustomerServiceQQ() {
        return mMMKV.getString("csqq", "");
    }

    public void setCustomerServiceQQ(String qq) {
        mMMKV.edit().putString("csqq", qq).apply();
    }

    public int getPatchVersion() {
        return mMMKV.getInt("patch_version", 0);
    }

    public void setPatchVersion(int code) {
        mMMKV.edit().putInt("patch_version", code).apply();

    }

    public void saveServerReadTime(String time) {
        mMMKV.edit().putString("server_read_time", time).apply();
    }

    public String getServerReadTime() {
        return mMMKV.getString("server_read_time", "");
    }

    public boolean isClearCache() {
        return mIsClearCache;
    }

    public void setClearCache(boolean mIsClearCache) {
        this.mIsClearCache = mIsClearCache;
    }

    public boolean isHttpLogSwitch() {
        return mHttpLogSwitch;
    }

    public void setHttpLogSwitch(boolean mHttpLogSwitch) {
        this.mHttpLogSwitch = mHttpLogSwitch;
    }

    public void setHttpTimeoutUpload(int httpTimeoutUpload) {
        this.mHttpTimeoutUpload = httpTimeoutUpload;
    }

    // 未设置时默认为4
    public int getHttpTimeoutUpload() {
        if (mHttpTimeoutUpload == 0) {
            mHttpTimeoutUpload = 4;
        }
        return mHttpTimeoutUpload;
    }

    /**
     * Reports the saved notch height only when the caller says notches are supported, otherwise 0
     * whatever is stored.
     */
    public int getNotchHeight(boolean isSupport) {
        if (isSupport) {
            return mMMKV.getInt("notch_height", 0);
        }
        return 0;
    }

    public int getNotchHeight() {
        // Lets QMUINotchHelper decide whether the device officially supports a notch before
        // reading the stored height.
        return getNotchHeight(QMUINotchHelper.isNotchOfficialSupport());
    }

    public void setNotchHeight(int height) {
        mMMKV.edit().putInt("notch_height", height).apply();
    }

    public boolean isFirstShowLuoMi() {
        return mMMKV.getBoolean("is_first_show_luomi", true);
    }

    public void setFirstShowLuoMi(boolean isFirst) {
        mMMKV.edit().putBoolean("is_first_show_luomi", isFirst).apply();
    }


    /**
     * 记录看书时长节点
     */
    public void saveReadTime(long time) {
        // The key is scoped with getBookPrefix, so a user other than the device user gets a
        // separate read-time entry.
        mMMKV.edit().putLong(getBookPrefix() + "read_time", time).apply();
    }

    /**
     * 获取看书时长节点
     */
    public long getReadTime() {
        return mMMKV.getLong(getBookPrefix() + "read_time", 0);
    }

    /**
     * 获取看书唯一标识
     */
    public static String getBookPrefix() {
        // Returns an empty prefix for the device's own user and "userId_" for anyone else. For
        // example, if the device user is "42" and user "7" is logged in, keys become
        // "7_read_time", while user "42" uses plain "read_time".
        String nowUserId = UserUtils.getUserId();
        String localUserId = MMKVDefaultManager.getInstance().getDeviceUserId();
        return TextUtils.equals(nowUserId, localUserId) ? "" : nowUserId + "_";
    }

    /**
     * 存储最近的推送url
     */
    public void saveRecentPushUrl(String url) {
        // Opaque URIs, those whose scheme-specific part does not start with '/', such as
        // "mailto:x", are dropped and leave the previous value in place. Hierarchical and relative
        // URLs are stored.
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return;
        }
        mMMKV.edit().putString("recent_push_url", url).apply();
    }

    public String getRecentPushUrl() {
        return mMMKV.getString("recent_push_url", "");
    }


    /**
     * 存储推送对应的业务信息
     */
    public void savePushBusinessKey(String url, String message) {
        // The whole URL is appended to "recent_push" to form the key, so each pushed URL keeps its
        // own message.
        mMMKV.edit().putString("recent_push" + url, message).apply();
    }

    public String getPushBusinessKey(String url) {
        return mMMKV.getString("recent_push" + url, "");
    }


    public void saveSalaryIntroduce(String salary) {
        mMMKV.edit().putString("make_money_salary_desc", salary).apply();
    }

    public String getSalaryIntroduce() {
        return mMMKV.getString("make_money_salary_desc", "");
    }

    public void saveNewUserGiftIntroduce(String intro) {
        mMMKV.edit().putString("make_money_new_user_gift_desc", intro).apply();
    }

    public String getNewUserGiftIntroduce() {
        return mMMKV.getString("make_money_new_user_gift_desc", "");
    }

    public void saveReadRedPackageIntroduce(String intro) {
        mMMKV.edit().putString("make_money_read_red_package_desc", intro).apply();
    }

    public String getReadRedPackageIntroduce() {
        return mMMKV.getString("make_money_read_red_package_desc", "");
    }

    public void savePrivicyPolicyUrl(String url) {
        mMMKV.edit().putString("privicy_policy_url", url).apply();
    }

    public String getPrivicyPolicyUrl() {
        return mMMKV.getString("privicy_policy_url", "https://privacy.example/privacy_agreement/html/21474836");
    }

    public void saveUserProtocolUrl(String url) {
        mMMKV.edit().putString("user_protocol_url", url).apply();
    }

    public String getUserProtocolUrl() {
        return mMMKV.getString("user_protocol_url", "https://privacy.example/privacy_agreement/html/21474836");
    }

    public void saveAppErcodeUrl(String url) {
        mMMKV.edit().putString("app_ercode_url", url).apply();
    }

    public String getAppErcodeUrl() {
        return mMMKV.getString("app_ercode_url", "");
    }

    public void saveWithdrawIntroduce(String withdraw) {
        mMMKV.edit().putString("make_money_withdraw", withdraw).apply();
    }

    public String getWithdrawIntroduce() {
        return mMMKV.getString("make_money_withdraw", "");
    }

    public void saveUnfreezeIntroduce(String intro) {
        mMMKV.edit().putString("make_money_mb_unfreeze_descriptions", intro).apply();
    }

    public String getUnfreezeIntroduce() {
        return mMMKV.getString("make_money_mb_unfreeze_descriptions", "");
    }

    public void saveNoneAdDesc(String intro) {
        mMMKV.edit().putString("make_money_none_ad_descriptions", intro).apply();
    }

    public String getNoneAdDesc() {
        return mMMKV.getString("make_money_none_ad_descriptions", "");
    }

    public void saveSignInRewardDesc(String intro) {
        mMMKV.edit().putString("make_money_sign_in_reward_descriptions", intro).apply();
    }

    public String getSignInRewardDesc() {
        return mMMKV.getString("make_money_sign_in_reward_descriptions", "");
    }

    public void saveSignInDesc(String intro) {
        mMMKV.edit().putString("make_money_sign_in_descriptions", intro).apply();
    }

    public String getSignInDesc() {
        return mMMKV.getString("make_money_sign_in_descriptions", "");
    }


    /**
     * Stored as "date,countdown", with the date formatted yyyy-MM-dd, so the value can be tied to
     * the day it was saved.
     */
    public void setBookReaderCountdownTimeRecord(long countdownTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//设置日期格式
        mMMKV.edit().putString("BookReaderCountdownTimeRecord", df.format(new Date()) + "," + countdownTime).apply();
    }

    public long getBookReaderCountdownTimeRecord() {
        // The default "a,0" never matches a formatted date, so a missing record returns 0. A
        // record saved on an earlier day also returns 0, which makes the countdown restart each
        // day.
        String val = mMMKV.getString("BookReaderCountdownTimeRecord", "a,0");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//设置日期格式
        String[] val2 = val.split(",");
        if (val2[0].equals(df.format(new Date()))) {
            return Long.parseLong(val2[1]);
        }
        return 0;
    }

    /**
     * A public in-memory counter that is not persisted; it starts at 0 in every process.
     */
    public int bookReaderEntryCount = 0;

    public boolean isConstantlyBright() {
        // The screen-stays-on option counts as on until the user turns it off.
        return mMMKV.getBoolean("isConstantlyBright", true);
    }

    public void setConstantlyBright(boolean isConstantlyBright) {
        mMMKV.edit().putBoolean("isConstantlyBright", isConstantlyBright).apply();
    }



    public void saveReaderRewardDesc(String desc) {
        mMMKV.edit().putString("reader_reward_desc", desc).apply();
    }

    public String getReaderRewardDesc() {
        return mMMKV.getString("reader_reward_desc", "");
    }


    public void saveRecentReadBook(String desc) {
        mMMKV.edit().putString("read_recent_book_one", desc).apply();
    }

    public String getRecentReadBook() {
        return mMMKV.getString("read_recent_book_one", "");
    }

    public int getCoinsViewX() {
        return mMMKV.getInt("coins_view_x", 0);
    }

    public void setCoinsViewX(int coins_view_x) {
        mMMKV.edit().putInt("coins_view_x", coins_view_x).apply();
    }

    public int getCoinsViewY() {
        return mMMKV.getInt("coins_view_y", 0);
    }

    public void setCoinsViewY(int coins_view_y) {
        mMMKV.edit().putInt("coins_view_y", coins_view_y).apply();
    }


    /**
     * Unparseable or null input stores 0, overwriting any earlier valid value.
     */
    public void setReadPageRecommendedBookNum(String num) {
        int n = 0;
        try {
            n = Integer.parseInt(num);
        } catch (Exception e) {

        }
        mMMKV.edit().putInt("READ_PAGE_RECOMMENDED_BOOK_NUM", n).apply();
    }

    public int getReadPageRecommendedBookNum() {
        int num = 0;
        num = mMMKV.getInt("READ_PAGE_RECOMMENDED_BOOK_NUM", 0);
        return num;
    }

    public int getReadPageAdNum() {
        int num = 3;
        // Returns 3 when never set. setReadPageAdNum can store -1 on bad input, and that -1 is
        // returned as is.
        num = mMMKV.getInt("read_page_ad_num", 3);
        return num;
    }

    /**
     * Unlike the recommended-book setter, bad input here stores -1 rather than 0.
     */
    public void setReadPageAdNum(String num) {
        int n = -1;
        try {
            n = Integer.parseInt(num);
        } catch (Exception e) {

        }
        mMMKV.edit().putInt("read_page_ad_num", n).apply();
    }


    /**
     * Returns -1 when never set, but a bad value passed to setFullScreenAdPageNum is stored as 0.
     * Callers may see either sentinel.
     */
    public int getFullScreenAdPageNum() {
        int num = -1;
        num = mMMKV.getInt("full_screen_ad_page_num", -1);
        return num;
    }

    public void setFullScreenAdPageNum(String num) {
        int n = 0;
        try {
            n = Integer.parseInt(num);
        } catch (NumberFormatException e) {

        }
        mMMKV.edit().putInt("full_screen_ad_page_num", n).apply();
    }

    /**
     * The keyword object is logged first and then stored as Gson JSON under a single key.
     */
    public void setKeyWord(KeyWord keyWord) {
        Log.d(keyWord);
        mMMKV.edit().putString("reader_page_key_word_sou_gou", new Gson().toJson(keyWord)).apply();
    }

    @Nullable
    public KeyWord getKeyWord() {
        // A missing key yields a null JSON string, for which Gson returns null, hence @Nullable.
        // The TypeToken gives Gson the concrete KeyWord type to build.
        String json = mMMKV.getString("reader_page_key_word_sou_gou", null);
        TypeToken<KeyWord> type = new TypeToken<KeyWord>() {
        };
        KeyWord keyWord = new Gson().fromJson(json, type.getType());
        return keyWord;
    }


    public boolean isFirstShowReaderFullScreenAd() {
        return mMMKV.getBoolean("first_show_reader_full_screen_ad", true);
    }

    public void setFirstShowReaderFullScreenAd(boolean isFirst) {
        mMMKV.edit().putBoolean("first_show_reader_full_screen_ad", isFirst).apply();
    }

    public boolean isShowNewUserEnvelope() {
        return mMMKV.getBoolean("is_show_new_user_envelope", false);
    }

    public void setShowNewUserEnvelope(boolean isShow) {
        mMMKV.edit().putBoolean("is_show_new_user_envelope", isShow).apply();
    }


    public void setAppNightMode(boolean night) {
        mMMKV.edit().putBoolean("app_night_mode", night).apply();
    }

    public boolean getAppNightMode() {
        return mMMKV.getBoolean("app_night_mode", false);
    }

    public boolean isRequestPermissions() {
        return mMMKV.getBoolean("is_request_permissions", false);
    }

    public void saveRequestPermissions(boolean isRequested) {
        mMMKV.edit().putBoolean("is_request_permissions", isRequested).apply();
    }

    public void setReadPercent(int readPercent) {
        mMMKV.edit().putInt("app_read_percent", readPercent).apply();
    }

    public int getReadPercent() {
        return mMMKV.getInt("app_read_percent", 0);
    }

    public void setWithdrawRule(String withdrawRule) {
        mMMKV.edit().putString("withdraw_rule", withdrawRule).apply();
    }

    public String getWithdrawRule() {
        return mMMKV.getString("withdraw_rule", "");
    }

    public void setMakeMoneyRule(String makeMoneyRule) {
        mMMKV.edit().putString("make_money_rule", makeMoneyRule).apply();
    }

    public String getMakeMoneyRule() {
        return mMMKV.getString("make_money_rule", "");
    }

    public void setActivityRule(String activityRule) {
        mMMKV.edit().putString("activity_rule", activityRule).apply();
    }

    public String getActivityRule() {
        return mMMKV.getString("activity_rule", "");
    }


    public void setSignInRule(String signInRule) {
        mMMKV.edit().putString("sign_in_rule", signInRule).apply();
    }

    public String getSignInRule() {
        return mMMKV.getString("sign_in_rule", "");
    }

    public void setAppShareImages(String urls) {
        mMMKV.edit().putString("app_share_images", urls).apply();
    }

    public void setBookCityTopBg(String topBg) {
        mMMKV.edit().putString("index_bg_pic", topBg).apply();
    }

    public String getBookCityTopBg() {
        return mMMKV.getString("index_bg_pic", "");
    }

    public String getAppShareImages() {
        return mMMKV.getString("app_share_images", "");
    }


    public void setUserProtocol(boolean agreed) {
        mMMKV.edit().putBoolean("user_protocol", agreed).apply();
    }

    public boolean getUserProtocol() {
        return mMMKV.getBoolean("user_protocol", false);
    }

    /**
     * Only a parseable number is stored. On NumberFormatException the error is logged and the
     * previous value, or the default of 10, stays in effect.
     */
    public void setUnlockChapterStartChapter(String num) {
        int n = -1;
        try {
            n = Integer.parseInt(num);
            mMMKV.edit().putInt("Unlock_Chapter_Start_Chapter", n).apply();
        } catch (NumberFormatException e) {
            Log.e("服务器试读章节数量配置错误", e);
        }
    }

    public int getUnlockChapterStartChapter() {
        return mMMKV.getInt("Unlock_Chapter_Start_Chapter", 10);
    }

    public void setUserUnlockChapterRead(boolean read) {
        mMMKV.edit().putBoolean("unlock_chapter_read", read).apply();
    }

    public boolean getUserUnlockChapterRead() {
        return mMMKV.getBoolean("unlock_chapter_read", false);
    }

    /**
     * As with the start chapter, a bad server value is logged and not stored, leaving the default
     * of 1 or the last good value.
     */
    public void setUnlockChapterNum(String num) {
        try {
            mMMKV.edit().putInt("unlock_chapter_num", Integer.parseInt(num)).apply();
        } catch (NumberFormatException e) {
            Log.e("看视频解锁章节数量配置错误", e);
        }
    }

    public int getUnlockChapterNum() {
        return mMMKV.getInt("unlock_chapter_num", 1);
    }

    /**
     * Cached copy of the unlocked-chapter record. After the first load it is the working set for
     * reads and writes.
     */
    private Set<String> set;

    /**
     * Records a chapter unlocked by watching a video, identified by the book id with the chapter
     * number appended. A chapter already in the history set is ignored. Otherwise it joins the
     * record set. While the record holds no more entries than getUnlockChapterNum allows, it is
     * also copied into history. With the default limit of 1, the first new chapter enters history
     * and a second distinct one does not.
     */
    public void setUnlockChapterReadRecord(String bookId, int chapter) {
        Set<String> chapterHistory = getHistoryUnlockChapterReadRecord();
        String vaule = bookId + chapter;
        if (chapterHistory.contains(vaule)) {
            return;
        }
        Set<String> chapterRead = getUnlockChapterReadRecord();
        chapterRead.add(vaule);
        mMMKV.edit().putStringSet("unlock_chapter_num_record", chapterRead).apply();
        if (chapterRead.size() <= getUnlockChapterNum()) {
            setHistoryUnlockChapterReadRecord(bookId, chapter);
        }
    }

    /**
     * Loads the stored set once into the set field. Later calls hand back that same mutable
     * object, so changes made by callers show up in later calls.
     */
    public Set<String> getUnlockChapterReadRecord() {
        if (set != null) {
            return set;
        }
        Set<String> unlockChapterRead = new HashSet<>();
        // 复制一份，直接修改 getStringSet 返回的集合不会被写回存储
        set = new HashSet<>(mMMKV.getStringSet("unlock_chapter_num_record", unlockChapterRead));
        return set;
    }

    /**
     * Empties the cached set first and then persists an empty copy, so memory and storage agree
     * afterwards.
     */
    public void cleanUnlockChapterReadRecord() {
        getUnlockChapterReadRecord().clear();
        mMMKV.edit().putStringSet("unlock_chapter_num_record", new HashSet<>(getUnlockChapterReadRecord())).apply();
    }

    /**
     * Cached copy of the unlock history, loaded once by getHistoryUnlockChapterReadRecord like the
     * record set above.
     */
    private Set<String> history;

    /**
     * Adds the entry to the cached history and then writes a fresh copy of the whole set back to
     * storage.
     */
    public void setHistoryUnlockChapterReadRecord(String bookId, int chapter) {
        String vaule = bookId + chapter;
        Set<String> chapterRead = getHistoryUnlockChapterReadRecord();
        chapterRead.add(vaule);
        mMMKV.edit().putStringSet("unlock_chapter_num_record_history", new HashSet<>(getHistoryUnlockChapterReadRecord())).apply();
    }

    public Set<String> getHistoryUnlockChapterReadRecord() {
        if (history != null) {
            return history;
        }
        // 复制一份，直接修改 getStringSet 返回的集合不会被写回存储
        history = new HashSet<>(mMMKV.getStringSet("unlock_chapter_num_record_history", new HashSet<>()));
        return history;
    }

    /**
     * Clears the in-memory history and persists an empty copy, so setUnlockChapterReadRecord no
     * longer skips any chapter.
     */
    public void cleanHistoryUnlockChapterReadRecord() {
        getHistoryUnlockChapterReadRecord().clear();
        mMMKV.edit().putStringSet("unlock_chapter_num_record_history", new HashSet<>(getHistoryUnlockChapterReadRecord())).apply();
    }

    public void saveTaskReadBookTime(String time) {
        mMMKV.edit().putString("task_read_book_time", time).apply();
    }

    public String getTaskReadBookTime() {
        return mMMKV.getString("task_read_book_time", "");
    }


    public void saveValidReadTime(int time) {
        // The key ends in the current user id, so each user keeps a separate valid-read-time
        // counter in the shared file.
        mMMKV.edit().putInt("valid_read_time##" + UserUtils.getUserId(), time).apply();
    }

    public int getValidReadTime() {
        return mMMKV.getInt("valid_read_time##" + UserUtils.getUserId(), 0);
    }

    public void savePlayGameBannerUrl(String url) {
        // Like the other game-banner keys below, this one is suffixed with the current user id, so
        // values are per user.
        mMMKV.edit().putString("play_game_banner_url_" + UserUtils.getUserId(), url).apply();
    }

    public String getPlayGameBannerUrl() {
        return mMMKV.getString("play_game_banner_url_" + UserUtils.getUserId(),"");
    }

    public void savePlayGameBannerState(int state) {
        mMMKV.edit().putInt("play_game_banner_state_" + UserUtils.getUserId(), state).apply();
    }

    public int getPlayGameBannerState() {
        // Returns 0 when this user has no saved banner state.
        return mMMKV.getInt("play_game_banner_state_"  + UserUtils.getUserId(),0);
    }

    public void savePlayGameClientUrl(String url) {
        mMMKV.edit().putString("play_game_client_url_" + UserUtils.getUserId(), url).apply();
    }

    public String getPlayGameClientUrl() {
        return mMMKV.getString("play_game_client_url_"  + UserUtils.getUserId(),"");
    }

}
