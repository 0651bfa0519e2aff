/*
 * Sign-in completion result: reward amount, reward_type code and insert_id, all ints.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class SignInFinishBean {
    /**
     * reward : 10
     * reward_type : 1
     * insert_id : 19
     */

    public int reward;
    public int reward_type;
    public int insert_id;
}
