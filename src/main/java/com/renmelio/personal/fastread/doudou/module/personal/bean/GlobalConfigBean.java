package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * 公共配置参数，
 */

public class GlobalConfigBean {

    /**
     * read_percent : 30
     * week_number : 2,
     * now_date : 日期,
     * app_sign_in_rule : "示例文本",
     * app_activity_rule : "示例文本",
     * app_extract_rule : "示例文本",
     * app_miner_rule : "淘金示例"
     * privacy_policy_url:
     * user_protocol_url:
     */

    public int read_percent;
    /**
     * The numeric thresholds below are strings, so parse them, and handle null or empty values,
     * before comparing chapter counts.
     */
    public int week_number;
    public String now_date;
    public String app_sign_in_rule;
    public String app_activity_rule;
    public String app_extract_rule;
    public String app_miner_rule;
    public String play_game_client_url;//对接ACCESS,ANDROID, IOS的wan包名下载地址
    public String play_game_banner_url;//对接ACCESS 轮播图
    /**
     * 1 means on and 2 means off; the int default 0 is neither.
     */
    public int play_game_banner_state;//开关标识: 1为开， 2为关
    public String privacy_policy_url;
    public String user_protocol_url;
    public String index_bg_pic;//首页背景
    public String watch_video_unlock_chapter_num;//看视频解锁最大章节
    public String book_chapter_try_num;//试读章节
    public String read_page_ad_num;// 阅读页广告开启所需要章节数
    public String read_page_chapter_end_ad_num;//章节末广告开启所需要章节数
    public String read_page_full_screen_ad_num;//全屏弹窗广告开启所需要章节数
    public String app_share_images;//赠书活动分享图片
    public String ercode_img_url;//个人主页的二维码图片url

}
