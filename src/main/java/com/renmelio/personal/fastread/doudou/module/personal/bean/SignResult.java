/*
 * Weekly sign-in state: the week number, a supplement-sign flag, and one SignBean per day in
 * sign_lists (seven entries in the sample).
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class SignResult {

    /**
     * sign_lists : [{"reward":20,"reward_type":2,"status":1},{"reward":0.2,"reward_type":1,"status":1},{"reward":10,"reward_type":1,"status":1},{"reward":0,"reward_type":1,"status":0},{"reward":0,"reward_type":1,"status":0},{"reward":0,"reward_type":1,"status":0},{"reward":0,"reward_type":1,"status":0}]
     * week_num : 2
     */

    public int week_num;
    public int is_supplement_sign;
    public List<SignBean> sign_lists;

    public static class SignBean {
        /**
         * reward : 20
         * reward_type : 2   1：金豆  2：现金
         * status : 1   1：已签到  0：未签到
         */

        public float reward;
        public int reward_type;
        public int status;
    }
}
