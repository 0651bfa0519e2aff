/*
 * Sign-in request fields. The constructor fills req_time with the current millis followed by a
 * shared counter, so the first instance ends in "100000" and the next in "101000".
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.concurrent.atomic.AtomicLong;

public class SignInRequestParams {

    public String req_time;  //	时间戳
    public String task_sign;   // 领取奖励标识 redbag :领取红包 beans:领取金豆
    public String sign_day;  // 连续签到天数(参数、签到接口的字段)
    public String check_code; // md5 加密 字段

    private static final AtomicLong time = new AtomicLong(100000);

    public SignInRequestParams() {
        this.req_time = System.currentTimeMillis() +"" + time.getAndAdd(1000);
    }
}
