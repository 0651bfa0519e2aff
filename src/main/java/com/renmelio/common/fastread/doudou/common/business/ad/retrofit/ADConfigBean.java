/*
 * Holds one ad-slot configuration record from the ad config endpoint, with public string fields
 * that mirror the response keys. It also carries integer constants for ad platforms and ad
 * positions, and a lazily built lookup from position code to display name. Because the record
 * stores codes as strings, code that compares them with the constants must convert first, for
 * example String.valueOf(POSITION_SPLASH) is "1". ADConfigs keeps lists of these records and
 * filters them by ad_position, ad_type and is_close.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADConfigBean implements Cloneable {

    public String id;
    //广告平台，1微赛悦，2微阅，3自家
    public String ad_type;
    //广告位置
    public String ad_position;
    //广告位置名称
    public String ad_position_name;
    /**
     * Only the exact string "1" counts as closed; ADConfigs.showAD returns null for such an entry.
     */
    public String is_close;//是否关闭，1关闭
    public String app_id;
    public String title, creator, editor, createtime, edittime, channel_id, app_name, app_type;
    public String ad_image_url;
    public String ad_image_jump;
    public String ad_position_id;
    /**
     * The second and third type and slot pairs are carried as plain strings and are not read
     * anywhere in this class.
     */
    public String second_ad_type;//第二广告类型
    public String second_ad_position_id;//第二广告类型对应的广告位id
    public String third_ad_type;//第三广告类型
    public String third_ad_position_id;//第三广告类型对应的广告位id
    /**
     * Each AdType entry pairs a platform type with a position, a slot id and an exposure value,
     * all as strings.
     */
    public List<AdType> ad_type_lists;

    public String description;  //描述
    public String is_jump_wx_client;

    @Override
    public String toString() {
        // Builds a log-friendly dump; ad_position_name and the third-type fields are not included
        // in the output.
        return "ADConfigBean{" +
                "id='" + id + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_position='" + ad_position + '\'' +
                ", is_close='" + is_close + '\'' +
                ", app_id='" + app_id + '\'' +
                ", title='" + title + '\'' +
                ", creator='" + creator + '\'' +
                ", editor='" + editor + '\'' +
                ", createtime='" + createtime + '\'' +
                ", edittime='" + edittime + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", app_type='" + app_type + '\'' +
                ", ad_image_url='" + ad_image_url + '\'' +
                ", ad_image_jump='" + ad_image_jump + '\'' +
                ", ad_position_id='" + ad_position_id + '\'' +
                ", second_ad_type='" + second_ad_type + '\'' +
                ", second_ad_position_id='" + second_ad_position_id + '\'' +
                ", description='" + description + '\'' +
                ", is_jump_wx_client='" + is_jump_wx_client + '\'' +
                ", ad_type_lists=" + ad_type_lists +
                '}';
    }

    /**
     * Platform codes to compare against ad_type after converting to a string; ADConfigs.showAD
     * skips entries whose type is "1" or "2", which are TYPE_MSY and TYPE_API.
     */
    public static final int TYPE_MSY = 1; //微赛悦
    public static final int TYPE_API = 2; //api
    public static final int TYPE_OWN = 3; //自家
    public static final int TYPE_GDT = 4; //广点通
    public static final int TYPE_360 = 5; //360
    public static final int TYPE_INMOBI = 6; //inmobi
    public static final int TYPE_ADHUB = 7; //云可接入adhub
    public static final int TYPE_DAOYOUDAO = 8; //道有道
    public static final int TYPE_TODAYNEWS = 9;
    public static final int TYPE_LUOMI = 10; //螺旋传漫广告
    public static final int TYPE_BXM = 11; //佰悉猫广告
    public static final int TYPE_BAIDU = 12; //百度聚屏
    public static final int TYPE_DIANKAI = 13; //点开广告

    /**
     * Position codes to compare against ad_position as strings. The values are not contiguous and
     * some are shared, for example 25 and 26 each appear twice, so a code does not map back to a
     * single constant.
     */
    public static final int POSITION_SPLASH = 1; //启动页广告
    public static final int POSITION_SPACE_TIME_SPLASH = 2; //开屏间隔几分钟广告
    public static final int POSITION_OPEN_APP_DIALOG = 3; //打开app弹框广告
    public static final int POSITION_MALE_BANNER = 4;//男频Banner
    public static final int POSITION_MALE_RECENTLY_READ = 5;//男频最近阅读
    public static final int POSITION_SHELF_TOP_BANNER = 6; //书架数据条上banner栏轮播广告
    public static final int POSITION_SHELF_FIRST_BOOK = 7;//书架第一本书籍广告
    public static final int POSITION_MALE_WANRENZHIXUAN = 8;//万人之选
    public static final int POSITION_FEMALE_BANNER = 9;//女频Banner
    public static final int POSITION_FEMALE_RECENTLY_READ = 10;//女频最近阅读
    public static final int POSITION_FEMALE_WANRENZHIXUAN = 11;//女频万人之选
    public static final int POSITION_END_BANNER = 12;
    public static final int POSITION_END_RECENTLY_READ = 13;
    public static final int POSITION_END_WANRENZHIXUAN = 14;
    public static final int POSITION_BOOK_READER_BOTTOM = 17;//阅读器底部广告
    public static final int POSITION_BOOK_READER_BOTTOM_5 = 18;//阅读器底部广告
    public static final int POSITION_READER_BETWEEN_CHAPTER = 21; //阅读器插屏广告
    public static final int POSITION_READER_BETWEEN_CHAPTER_5 = 22; //阅读器插屏广告
    public static final int POSITION_READER_TWO_PAGE = 24;//阅读器在第二页展示
    public static final int POSITION_TASKLIST_WATCH_VIDEO = 25;//任务列表看视频广告
    public static final int POSITION_USER_CLASSIFY_EXPRESS = 26;// 个人分类频道表格广告
    public static final int POSITION_HOME_PAGE_BANNER = 27;//首页轮播

    public static final int POSITION_SHELF_BOOK_AD = 28;//书架书籍悬浮广告
    public static final int POSITION_SIGN_IN_BANNER = 29;//签到banner
    public static final int POSITION_VIDEO_BACKUP_INFORMATION_AD = 30;//视频后备资讯广告
    public static final int POSITION_WATCH_VIDEO_FOR_UNLOCKING_CHAPTERS = 31;//看视频广告解锁章节
    public static final int POSITION_ENCASHMENT = 32;//提现入口
    public static final int POSITION_SIGN_IN_REWARDED_VIDEO = 25;//签到页激励视频
    public static final int POSITION_WANRENZHIXUAN_EXPRESS = 26;//旧万人之选频道表格广告
    public static final int POSITION_BENZHOUZHUDAO_EXPRESS = 122;//新本周主推频道表格广告
    public static final int POSITION_SELECTED_CLASSIFY_EXPRESS = 124;//精选分类频道表格广告
    public static final int POSITION_RECOMMEND_BOOK_LIST_EXPRESS = 123;//系列和作者频道表格广告

    public static final int POSITION_SHAKE_FEED = 116;//摇一摇
    public static final int POSITION_CHARGE_LOCK_SCREEN = 112;//充电锁屏广告位

    public static final int POSITION_SIGN_IN = 113;//充电壁纸签到广告墙

    public static final int POSITION_READER_KEY = 130;//阅读器宝箱广告位

    public static final int POSITION_READER_PAGE_END = 129;//阅读器章末广告

    public static final int POSITION_DOWNLOAD_BANNER = 117;//下载Banner

    public static final int POSITION_READER_DIALOG_VIDEO = 115;//阅读器弹窗

    public static final int POSITION_ENCASHMENT_VIDEO = 118;//提现入口广告

    public static final int POSITION_WEB_SEARCH_BANNER = 119;

    public static final int POSITION_TASK_VIDEO = 120;//任务广告

    public static final int POSITION_RECOMMEND_EXPRESS1 = 121;//发现页表格广告1

    public static final int POSITION_READER_FULL_SCREEN = 131;//阅读器全屏

    public static final int POSITION_SHELF_TOP_BANNER_SJ_0 = 102;//书架数据条上banner栏轮播广告

    public static final int POSITION_BIANJIHAOSHU_SJ_1 = 103;//编辑号书

    public static final int POSITION_BIANJIHAOSHU_SJ_2 = 104;//编辑号书

    public static final int POSITION_BIANJIHAOSHU_SJ_3 = 105;//编辑号书

    public static final int POSITION_BOOK_DETAIL_SJXQ_1 = 106;//书籍详情回顶部广告

    public static final int POSITION_SEARCH_TOP = 108; //搜索栏下

    public static final int POSITION_READER_FREE_AD_VIDEO = 127;//阅读器内部免流量广告

    public static final int POSITION_READER_LISTENER_VIDEO = 132; //听书

    /**
     * Built on the first getAdName call and then reused for the life of the process.
     */
    private static Map<String, String> sMap;

    /**
     * Each entry of the ad_name string array is split on commas into a code and a name, so an
     * entry "17,reader" maps "17" to "reader". Entries with fewer than two parts are skipped,
     * parts after the second are ignored, and a later entry with the same code overwrites an
     * earlier one.
     */
    public static String getAdName(String position) {
        if (sMap == null) {
            sMap = new HashMap<>();
            String[] adName = MainApplication.getAppContext().getResources().getStringArray(R.array.ad_name);
            for (String s: adName) {
                String[] split = s.split(",");
                if (split.length >= 2) {
                    sMap.put(split[0], split[1]);
                }
            }
        }
        // Returns null for any code that is not in the array.
        return sMap.get(position);
    }

    @Override
    public ADConfigBean clone() {
        ADConfigBean adConfigBean = null;
        try {
            adConfigBean = (ADConfigBean) super.clone();

            return adConfigBean;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Because the class implements Cloneable, super.clone does not throw here; this branch
            // would return the same instance rather than a copy.
            return this;
        }
    }
}
