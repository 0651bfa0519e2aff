/*
 * Holds app-wide server settings as public fields: the latest version, goods category ids, ad
 * chapter thresholds, the first entry page, contact accounts and links. It also defines int
 * constants for the entry page and the interface choice. Many numeric-looking values, such as the
 * ad thresholds, are strings and need parsing.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class ServerConfigBean {
    /** 服务器新版本的版本号 */
    public String app_version;
    public String beans_category_id;  // 兑换商品分类id
    public String vip_category_id;  // vip商品分类id
    public String coupon_category_id;  // 书券商品分类id
    public String wechat;  // 微信公众号
    public String qq;   // qq公众号


    public int buy_vip; // 充值时是否能购买包月：默认0，1为可购买包月
    public String bookcase_hlxs;
    /**
     * enter_page is a String, so parse it before comparing it with FIRST_ENTRY_SHELF or
     * FIRST_ENTRT_BOOKCITY.
     */
    public String enter_page; // 用来区分第一次进阅读器时，应该进入的页面。值有1 书架|2书城

    // 看听书 的广告显示规则
    public String  listen_book_ad_ad_num;
    public String  free_ad_num;

    // 阅读页广告开启所需要章节数
    public String read_page_ad_num;
    // 章节末广告开启所需要章节数
    public String read_page_chapter_end_ad_num;
    // 全屏弹窗广告开启所需要章节数
    public String read_page_full_screen_ad_num;

    /**
     * Int values that match the 1 and 2 listed for enter_page.
     */
    public static final int FIRST_ENTRY_SHELF = 1; // 进入书架
    public static final int FIRST_ENTRT_BOOKCITY = 2;  // 进入书城

    public static final int INTERNAL = 1; //内网接口
    public static final int INTERNAL_NET = 2; //外网接口

    public String app_id;

    public String id;

    public String lottery_h5_link;

    public String ad_minute;
    public String ad_type;
    public int game;
    public String search;
}
