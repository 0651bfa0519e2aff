/*
 * Two WithdrawalBean lists, day_li and total_li. The inner class is non-static, so each instance
 * needs an enclosing WithdrawalInfo.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class WithdrawalInfo {

    public List<WithdrawalBean> day_li;
    public List<WithdrawalBean> total_li;

    public class WithdrawalBean {

        public String nick_name;
        public int rmb;
        public String str_time;
    }
}
