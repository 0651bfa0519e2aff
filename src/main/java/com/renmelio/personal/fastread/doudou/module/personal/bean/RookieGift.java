/*
 * Tracks a staged gift: portions taken out of max_times, the remaining rmb and the next claim
 * time.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class RookieGift {

    /** 最新的领取时间，初始值-2 */
    public long receive_time = -2;
    /** 领取了第几份 */
    public int times;
    /** 领取总份数 */
    public int max_times;
    /** 剩余的金额 */
    public String rmb;
    /** 下一份领取时间 */
    public long next_time;

}
