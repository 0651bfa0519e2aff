package com.renmelio.common.fastread.doudou.common.business.ad;

public class AdRequestParams {
    /**
     * 当前请求阅点照广告的页面类型。取值：
     * bookshelf：列表页-书架页
     * bookmall：列表页-书城
     * bookcategory：列表页-书籍分类页
     * booksquare：列表页-书城广场
     * bookaudio：列表页-听书页
     * bookdetail：书籍详情页
     * authordetail：作者详情页
     * listen：书籍详情页-开始听书页
     * reader：阅读页面-正文阅读
     * audioreader：阅读页面-听书阅读
     * readend：阅读页面-阅读结束页
     * comment：书籍评论页
     * personcenter：个人中心
     * index：dd书友主页
     * withdraw：提现-红包页
     * ticket:id 阅点券
     * product 产品说明页
     * invite 邀请好友页
     * signcenter 签到中心
     * signin 签到去做页面
     * getgoldcoin 金币引导页
     * searchresult 搜索结果页
     * read_status 阅读页状态，取值：  1 正文阅读  2全屏广告 3活动弹窗 4拆礼盒弹窗  5领金币弹窗 6领奖励弹窗  7激励视频广告页  8全屏手势页
     * read_bookshelf_status 阅读页中书架返回状态，取值：1展示章末评论 2不展示章末评论 3展示新书推荐
     */
    public String pv_uv_page_type;
    /**
     * 请求广告的广告位类型。取值：
     * feeds：信息流广告（默认值）
     * rewardvideo：激励视频广告
     * banner：常规广告位
     * reader：章末广告
     */
    public String ad_type;
    /**
     * 标识广告位（开屏、常规广告位、阅点照、阅点券等）。取值：
     * schedule_start：日程开屏
     * start：启动页开屏
     * average_off：弹窗
     * banner_android_outer：安卓包信息流常规广告位
     * banner_android_inner：非安卓包信息流常规广告位
     * det_readend：阅读结束页广告
     * det_bookstrip:书籍详情页条状图广告
     * reader：信息流广告
     * ticket：阅点券
     * check_in：签到信息流广告
     * red_packet_double：双倍领取红包
     * bookshelf：书架广告位
     * check_in_bottom:签到底部
     * check_in_middle: 签到中间
     * reward-bookshelf：书架奖励
     * reward-check        in：签到奖励
     * reward-sign：签到奖励
     * reward-red_packet：拆红包
     * reward-red_packet_double：双倍拆红包
     * reward-rotary_table：幸运大转盘
     * reward-grab_gold_coin：激励视频广告-抢金币
     * reward-every_day_read：每日阅读奖励广告
     * bannerandroiddetail：Android版本详情常规广告位
     * bannerdetail：非Android版详情页常规广告位
     * cdl_sm_banner_android_start：自动刷新Android版启动页常规广告位
     * cdl_sm_banner_start:自动刷新非安卓的启动页常规广告位
     * rewardcpd：阅点照
     * cash-withdrawal:提现阅点照
     * reward-lucky_chest :幸运宝箱
     * reward-every_day_read:每日阅读奖励挽留
     * open_timebox:定时宝箱
     * reward_coin_get_page:阅点券ios的激励视频广告页
     * safety-video-task-page:阅点券激励视频广告
     * reward-open-count-difficult:签到多日翻倍激励视频
     * signin-video:签到页激励视频广告
     * multiplerewards-tempus-page:时光点激励视频
     */
    public String ad_position;
}
