/*
 * Stores per-user settings and download records in a SharedPreferences file whose name is built
 * from the current user id, reached through a lazily created singleton. Simple values such as
 * login state, token, counters and flags are written with apply(), which queues the disk write,
 * and read back with fixed defaults. Failed book downloads are kept as hand-built JSON-array
 * strings: one list of group entries per book and one list of chapter entries per book and group,
 * and removing a group's last chapter also removes that group. reSetMMKV() must run after the user
 * id changes, because the file is chosen once, in the constructor.
 */
package com.renmelio.common.fastread.doudou.common.business.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MMKVUserManager {
    private SharedPreferences mMMKV = null;

    private String KEY_USER_MMKV = "config_";

    /**
     * Volatile so that the double-checked locking in getInstance() hands other threads a fully
     * constructed instance.
     */
    private static volatile MMKVUserManager sManager = null;


    /**
     * UserUtils.getUserId() is read only here, so the instance keeps using the first user's file
     * until reSetMMKV() builds a new one.
     */
    private MMKVUserManager(){
        //通过用户id区分存储，保证不同用户之间对应的数据唯一
        mMMKV = MainApplication.getAppContext().getSharedPreferences(KEY_USER_MMKV + UserUtils.getUserId(), Context.MODE_PRIVATE);
    }

    public static MMKVUserManager getInstance(){
        if (sManager == null) {
            synchronized (MMKVUserManager.class) {
                if (sManager == null) {
                    sManager = new MMKVUserManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Drops the current instance and builds a new one at once, so the next getInstance() returns a
     * manager opened on the file of whatever user id is current now.
     */
    public static void reSetMMKV(){
        sManager = null;
        synchronized (MMKVUserManager.class) {
            if (sManager == null) {
                sManager = new MMKVUserManager();
            }
        }
    }

    private static final String LOGIN_STATE = "login_state";
    private static final String LOGIN_TOKEN = "login_token";
    private static final String LOGIN_SEX = "login_sex";
    private static final String LOGIN_BEANS = "login_beans";

    /**
     * 设置用户登录/未登录状态
     */
    public void setLoginState(int state) {
        mMMKV.edit().putInt(LOGIN_STATE, state).apply();
    }

    /**
     * 获取用户登录状态
     */
    public int getLoginState() {
        return mMMKV.getInt(LOGIN_STATE, 0);
    }

    public boolean isUserLogin() {
        // Any other value, including the default 0 when nothing was stored, counts as logged out.
        return (getLoginState() == 200);
    }

    /**
     * 保存用户登录token信息
     */
    public void setLoginToken(String token) {
        mMMKV.edit().putString(LOGIN_TOKEN, token).apply();
    }

    /**
     * 获取用户登录token信息
     */
    public String getLoginToken() {
        return mMMKV.getString(LOGIN_TOKEN, "");
    }

    /**
     * 设置用户login sex
     */
    public void setLoginSex(String sex) {
        mMMKV.edit().putString(LOGIN_SEX, sex).apply();
    }

    /**
     * 获取用户login sex
     */
    public String getLoginSex() {
        return mMMKV.getString(LOGIN_SEX, "1");
    }

    public void setLoginBeans(String beans) {
        mMMKV.edit().putString(LOGIN_BEANS, beans).apply();
    }

    public String getLoginBeans() {
        return mMMKV.getString(LOGIN_BEANS, "0");
    }

    private static final String DOWNLOAD_FAIL_BECAUSE = "download_fail_because_"; //保存下载失败原因

    /**
     * 保存下载失败的原因
     */
    public void saveDownLoadFailBecause(String book_id, String because) {
        // There is one key per book id; for example, book 42 is stored under
        // download_fail_because_42.
        mMMKV.edit().putString(DOWNLOAD_FAIL_BECAUSE + book_id, because).apply();
    }

    public String getDownLoadFailBecause(String book_id) {
        return mMMKV.getString(DOWNLOAD_FAIL_BECAUSE + book_id, "网络中断，下载失败"); //如果原因为空，默认为网络中断
    }

    //--------------------------------------------------------------------------------------------

    private static final String DOWNLOAD_FAIL_GROUP = "download_fail_group_"; //保存分组id组合

    /**
     * Backslashes must be doubled before quotes are escaped. Escaping quotes first would turn a"b
     * into a\"b, and the second pass would then make it a\\"b. A null title stays null and is then
     * joined into the entry as the text null.
     */
    private static String escapeJsonText(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * An entry counts as present when its exact text is a substring of the list, so the spacing
     * here must match the entry built in downLoadSuccDeleteGroupId character for character. The
     * stored value must end in ] (the default and the reset both give []), because its last
     * character is cut off before the append.
     */
    public void saveDownLoadFailGroupId(String book_id, String group_id, String book_title) {
        String groupIds = getDownLoadFailGroupId(book_id);
        String insertStr = "{\"id\": \""+ group_id +"\",\"book_title\": \""+ escapeJsonText(book_title) +"\"}";
        //如果集合内没有
        if (!groupIds.contains(insertStr)) {
            groupIds = groupIds.substring(0, groupIds.length()-1);//去掉末尾的]
            StringBuilder group2 = new StringBuilder(groupIds);
            // Only the lone [ left from an empty list is shorter than 4, so no comma is written
            // for it. For example, [] becomes [ and then [{...}], while [{...}] becomes [{...}
            // followed by a comma and the new entry.
            if (group2.length() < 4) {
                group2.append(insertStr);
            } else {
                group2.append(",").append(insertStr);
            }
            group2.append("]");
            mMMKV.edit().putString(DOWNLOAD_FAIL_GROUP + book_id, group2.toString()).apply();
        }
    }

    /**
     * Removes one group entry by string replacement and keeps the array punctuation valid; nothing
     * is written when the entry is absent.
     */
    public void downLoadSuccDeleteGroupId(String book_id, String group_id, String book_title) {
        String groupIds = getDownLoadFailGroupId(book_id);
        String deleteStr = "{\"id\": \""+ group_id +"\",\"book_title\": \""+ escapeJsonText(book_title) +"\"}";
        if (groupIds.contains(deleteStr)) {
            // A list holding only this entry is [ + entry + ], two characters longer than the
            // entry, so it falls under the +4 bound and the replace leaves [].
            if (groupIds.length() < (deleteStr.length()+4)) { //最坏情况。只包含当前集合或者当前集合和[]
                groupIds = groupIds.replace(deleteStr, "");
            } else if (groupIds.contains(deleteStr+",") || groupIds.startsWith("["+deleteStr)) {
                groupIds = groupIds.replace(deleteStr+",", "");
            } else {
                // Otherwise the entry is the last of several, so its leading comma goes with it:
                // [A,B] minus B gives [A].
                groupIds = groupIds.replace(","+deleteStr, "");
            }
            Log.d("downLoad  ", groupIds);
            mMMKV.edit().putString(DOWNLOAD_FAIL_GROUP + book_id, groupIds).apply();
        }
    }

    /**
     * Does the same removal as for groups, on the chapter list stored under
     * download_fail_<book_id>_<group_id>. The entry text must match saveDownLoadFailChapter
     * exactly, with order written as an unquoted number.
     */
    public void downLoadSuccDeleteChapter(String book_id, String group_id, String book_title, String order_id, int package_id) {
        String chapterIds = getDownLoadFailChapter(book_id, group_id);
        String deleteStr = "{\"book_id\": \""+ book_id +"\",\"content_id\": \""+ order_id +"\",\"order\": " + package_id + "}";
        if (chapterIds.contains(deleteStr)) {
            if (chapterIds.length() < (deleteStr.length()+4)) { //最坏情况。只包含当前集合或者当前集合和[]
                // book_title is needed only here, to rebuild the group entry text that
                // downLoadSuccDeleteGroupId matches.
                chapterIds = chapterIds.replace(deleteStr, "");
                    //当chapterIds为空时，应删除当前分组id
                    downLoadSuccDeleteGroupId(book_id, group_id, book_title);
            } else if (chapterIds.contains(deleteStr+",") || chapterIds.startsWith("["+deleteStr)) {
                chapterIds = chapterIds.replace(deleteStr+",", "");
            } else {
                chapterIds = chapterIds.replace(","+deleteStr, "");
            }
            Log.d("downLoad  ", chapterIds);
            mMMKV.edit().putString(DOWNLOAD_FAIL_CHAPTER + book_id +"_" + group_id, chapterIds).apply();
        }
    }

    /**
     * Resets to [] rather than an empty string, which keeps the trailing ] that
     * saveDownLoadFailGroupId strips before appending.
     */
    public void reSetDownLoadFailGroupId(String book_id) {
        mMMKV.edit().putString(DOWNLOAD_FAIL_GROUP + book_id, "[]").apply();
    }

    public String getDownLoadFailGroupId(String book_id) {
        return mMMKV.getString(DOWNLOAD_FAIL_GROUP + book_id, "[]");
    }

    //------------------------------------------------------------------------------------------

    private static final String DOWNLOAD_FAIL_CHAPTER = "download_fail_"; //保存章节id组合

    /**
     * Appends a chapter entry for this book and group unless identical text is already present,
     * using the same comma rule as saveDownLoadFailGroupId. For example, book 7, content 12 and
     * package 3 add {"book_id": "7","content_id": "12","order": 3}.
     */
    public void saveDownLoadFailChapter(String book_id, String group_id, String order_id, int package_id) {

        String chapterIds = getDownLoadFailChapter(book_id, group_id);
        String insertStr = "{\"book_id\": \""+ book_id +"\",\"content_id\": \""+ order_id +"\",\"order\": " + package_id + "}";
        if (!chapterIds.contains(insertStr)) {
            chapterIds = chapterIds.substring(0, chapterIds.length()-1);
            StringBuilder chapter2 = new StringBuilder(chapterIds);
            if (chapter2.length() < 4) {
                chapter2.append(insertStr);
            } else {
                chapter2.append(",").append(insertStr);
            }
            chapter2.append("]");

            mMMKV.edit().putString(DOWNLOAD_FAIL_CHAPTER + book_id +"_" + group_id, chapter2.toString()).apply();
        }
    }

    public void reSetDownLoadFailChapter(String book_id, String group_id) {
        mMMKV.edit().putString(DOWNLOAD_FAIL_CHAPTER + book_id +"_" + group_id, "[]").apply();
    }

    /**
     * The second argument fills the same key slot as group_id in the save, reset and delete
     * methods, so callers must pass the group id here for the keys to match. A key that was never
     * written yields [].
     */
    public String getDownLoadFailChapter(String book_id, String book_title) {
        return mMMKV.getString(DOWNLOAD_FAIL_CHAPTER + book_id +"_" + book_title, "[]");
    }

    /**
     * A plain substring test against the exact entry format, so a chapter counts as failed only if
     * it was saved with the same book id, content id and order.
     */
    public boolean checkChapterIsFail(String book_id, String name, String id, int order) {
        return getDownLoadFailChapter(book_id, name).contains("{\"book_id\": \""+ book_id +"\",\"content_id\": \""+ id +"\",\"order\": " + order + "}");
    }

    private static final String DOWNLOAD_CHAPTER_COUNT = "download_chapter_count_"; //保存章节个数

    public void saveBookDownloadChapterCount(String book_id, int chapter_count) {

        mMMKV.edit().putInt(DOWNLOAD_CHAPTER_COUNT + book_id, chapter_count).apply();
    }

    public int getBookDownloadChapterCount(String book_id) {
        return mMMKV.getInt(DOWNLOAD_CHAPTER_COUNT + book_id, 0);
    }

    private static final String FIRST_LOGIN = "first_login";

    /**
     * 是否为首次登录
     */
    public void setFirstLogin(String value) {
        mMMKV.edit().putString(FIRST_LOGIN, value).apply();
    }

    /**
     * 是否为首次登录
     */
    public String getFirstLogin() {
        return mMMKV.getString(FIRST_LOGIN, "0");
    }


    private static final String GETUI_GIUID = "getui_giuid";

    /**
     * 保存个推id
     */
    public void saveGiuid(String giuid) {
        mMMKV.edit().putString(GETUI_GIUID, giuid).apply();
    }

    /**
     * 获取个推id
     */
    public String getGiuid() {
        return mMMKV.getString(GETUI_GIUID, "");
    }

    private static final String PERSON_RED_POINT = "person_gold_coin_red_point";
    public void saveGoldCoinRedPoint(int num) {
        mMMKV.edit().putInt(PERSON_RED_POINT, num).apply();
    }

    public int getGoldCoinRedPoint() {
        return mMMKV.getInt(PERSON_RED_POINT, 0);
    }

    private static final String PERSON_CASH_RED_POINT = "person_cash_red_point";
    public void saveCashRedPoint(int num) {
        mMMKV.edit().putInt(PERSON_CASH_RED_POINT, num).apply();
    }

    public int getCashRedPoint() {
        return mMMKV.getInt(PERSON_CASH_RED_POINT, 0);
    }

    private static final String PERSON_CHARGE_RED_POINT = "person_charge_red_point";
    public void saveChargeRedPoint(int num) {
        mMMKV.edit().putInt(PERSON_CHARGE_RED_POINT, num).apply();
    }

    public int getChargeRedPoint() {
        return mMMKV.getInt(PERSON_CHARGE_RED_POINT, 0);
    }

    private static final String PERSON_SETTINGS_RED_POINT = "person_settings_red_point";
    public void saveSettingsRedPoint(int num) {
        mMMKV.edit().putInt(PERSON_SETTINGS_RED_POINT, num).apply();
    }

    public int getSettingsRedPoint() {
        return mMMKV.getInt(PERSON_SETTINGS_RED_POINT, 0);
    }

    private static final String PERSON_HELP_RED_POINT = "person_help_red_point";
    public void saveHelpRedPoint(int num) {
        mMMKV.edit().putInt(PERSON_HELP_RED_POINT, num).apply();
    }

    public int getHelpRedPoint() {
        return mMMKV.getInt(PERSON_HELP_RED_POINT, 0);
    }

    private static final String PERSON_HELP_RED_POINT2 = "person_help_red_point2";
    public void setHelpRedPoint2(int num) {
        mMMKV.edit().putInt(PERSON_HELP_RED_POINT2, num).apply();
    }

    public int getHelpRedPoint2() {
        return mMMKV.getInt(PERSON_HELP_RED_POINT2, 0);
    }

    private static final String TODAY_SHANYAN_TIMES = "today_shanyan_times_";
    public int getTodayShanyanTimes(){
        // The value is stored as a yyyy-MM-dd date, a comma and a count. The count is returned
        // only when that date is today in the device's default time zone, so the first read on a
        // new day gives 0 without any explicit reset.
        String result = mMMKV.getString(TODAY_SHANYAN_TIMES,"");
        if(TextUtils.isEmpty(result)){
            return 0;
        }
        String[] mResultArr = result.split(",");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if(mResultArr[0].equals(today)){
            return Integer.parseInt(mResultArr[1]);
        }
        return 0;
    }

    /**
     * Overwrites both date and count, so callers pass the new total (for example, read 2 and store
     * 3), not an increment.
     */
    public void setTodayShanyanTimes(int value){
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        StringBuilder str = new StringBuilder();
        str.append(today);
        str.append(",");
        str.append(value);
        mMMKV.edit().putString(TODAY_SHANYAN_TIMES,str.toString()).apply();
    }

    private static final String SHOW_MONEY_IN_CHAPETR_END = "Show_Money_in_Chapter_end";

    public void setShowChapterMoney(boolean isShow){
        mMMKV.edit().putBoolean(SHOW_MONEY_IN_CHAPETR_END, isShow).apply();
    }

    public boolean isShowChapterMoney(){
        // Defaults to true, so the setting is on until it is turned off.
        return mMMKV.getBoolean(SHOW_MONEY_IN_CHAPETR_END, true);
    }

    //记录用户上次显示的余额
    private final static String USER_LAST_SHOW_MONEY = "set_user_last_show_money";
    public void setUserLastShowMoney(int lastShowMoney){
        mMMKV.edit().putInt(USER_LAST_SHOW_MONEY, lastShowMoney).apply();
    }

    public int getUserLastShowMoney(){
        return mMMKV.getInt(USER_LAST_SHOW_MONEY, 0);
    }

    private final static String BOOK_READER_READ_PAGE = "book_reader_read_page";

    public void setReadPage(Set<String> pageList) {
        mMMKV.edit().putStringSet(BOOK_READER_READ_PAGE, pageList).apply();
    }

    public Set<String> getReadPage() {
        return mMMKV.getStringSet(BOOK_READER_READ_PAGE, new HashSet<>());
    }

    private final static String USER_SHOW_ENCASHMENT_AD_DAY = "user_show_encashment_ad_day";
    public void setUserShowEncashmentAd(){
        // Adds 28800000 ms (8 hours) and then divides by 86400000 ms (one day), which gives a day
        // number that rolls over at midnight UTC+8 rather than in the device's own time zone.
        int day = (int) ((System.currentTimeMillis() + 28800000) / 86400000);
        mMMKV.edit().putInt(USER_SHOW_ENCASHMENT_AD_DAY, day).apply();
    }

    public boolean isToDayShowEncashmentAd(){
        int day = (int) ((System.currentTimeMillis() + 28800000) / 86400000);
        // The stored default 0 never equals a current day number, so this stays false until
        // setUserShowEncashmentAd() runs on the same day.
        return mMMKV.getInt(USER_SHOW_ENCASHMENT_AD_DAY, 0) == day;
    }

    private final static String USER_SHOW_PERSON_GUIDE = "user_show_person_guide";
    public void setUserShowPersonGuide(){
        mMMKV.edit().putBoolean(USER_SHOW_PERSON_GUIDE, true).apply();
    }

    public boolean getUserShowPersonGuide(){
        return mMMKV.getBoolean(USER_SHOW_PERSON_GUIDE, false);
    }
}
