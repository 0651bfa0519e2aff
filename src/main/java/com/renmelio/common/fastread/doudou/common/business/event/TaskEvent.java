/*
 * Identifies a task by type, using either one of the constants 0 to 14 or ALL_TASK. code and
 * addCoins are left for the sender to fill in. ALL_TASK is 10002, which keeps it apart from the
 * small per-task values.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class TaskEvent {
    public static final int ALL_TASK = 10002;//所有任务

    public static final int BIND_PHONE = 0;//绑定手机
    public static final int TYPE_SIGN_IN = 1;//签到
    public static final int TYPE_LOGIN_IN = 2;//登录
    public static final int TYPE_SHARE_HEALTH_CARD = 3;//分享健康卡片
    public static final int TYPE_SHARE_WECHAT_MOMENTS = 4;//微信朋友圈
    /**
     * Types 5 to 9 share one inline label, so only the friend count in each name tells them apart.
     */
    public static final int TYPE_SHARE_WECHAT_1_FRIEND = 5;//微信好友
    public static final int TYPE_SHARE_WECHAT_3_FRIEND = 6;//微信好友
    public static final int TYPE_SHARE_WECHAT_5_FRIEND = 7;//微信好友
    public static final int TYPE_SHARE_WECHAT_8_FRIEND = 8;//微信好友
    public static final int TYPE_SHARE_WECHAT_10_FRIEND = 9;//微信好友
    public static final int TYPE_FINISH_USER_INFO = 10;//完善信息
    public static final int TYPE_SUGGESTION = 11;//提交意见反馈
    public static final int TYPE_EXPOSE_REVENUE = 12;//暴露收益
    public static final int TYPE_FREE_AD = 13;//免广告
    public static final int TYPE_READ_PUSH_BOOKS = 14;//阅读推荐书籍每日可领第一次累计3分钟，后面累计两分钟
    public int type;
    public int code;
    public int addCoins;

    public TaskEvent() {
    }

    /**
     * Sets only type; code and addCoins stay 0 until they are assigned.
     */
    public TaskEvent(int type) {
        this.type = type;
    }
}
