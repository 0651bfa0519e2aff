/*
 * Reward result record; unlike HasGotRedbagResultBean, status and amount are parsed as ints.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class RedbagResultBean {


    /**
     * user_id : 83506
     * status : 1
     * amount : 1
     * desc : 签到奖励第1天
     */

    public String user_id;
    public int status;
    public int amount;
    public String desc;
}
