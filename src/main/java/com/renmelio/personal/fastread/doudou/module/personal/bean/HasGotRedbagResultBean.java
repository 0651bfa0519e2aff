/*
 * Reward result record like RedbagResultBean, but status and amount are kept as strings here.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class HasGotRedbagResultBean {


    /**
     * user_id : 83506
     * status : 1
     * amount : 1
     * desc : 签到奖励第1天
     */

    public String user_id;
    public String status;
    public String amount;
    public String desc;
}
