package com.renmelio.common.fastread.doudou.common.business.ad;

public final class AdStyleBean {
    public final static int SPLASH_STYLE = 0;//开屏样式           开屏
    public final static int BANNER_STYLE = 1;//横条幅样式         信息流常规
    public final static int BOOK_COVER_STYLE = 2;//书籍封面样式   书籍封面
    public final static int IMAGE_TEXT_STYLE = 3;//图文样式（原生样式）   信息流（原生广告）
    public final static int REWARDED_REWARDED_VIDEO_STYLE = 4;//发现书友圈 激励视频     发现书友圈  激励视频
    public final static int REWARDED_FULL_SCREEN_VIDEO_STYLE = 5;//发现福利、每日阅读奖励 激励视频 发现福利   每日阅读奖励          全屏视频广告位
    public final static int FULL_SCREEN_STYLE = 6;//全屏样式       章末评论   发现福利          新插屏
    public final static int READER_CHAPTER_STYLE = 7;//阅读页章节模式样式 信息流
    public final static int VIDEO_INFORMATION_STYLE = 8;//视频信息流  信息流视频  视频信息流样式
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
