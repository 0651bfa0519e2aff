/*
 * Result holder for a login or bind operation. String constants name the login channel and the
 * operation kind, and code is compared against SUCCESS or FAILED. is_new_user is read as a flag.
 * Creating an instance has a side effect: it calls ADConfigs.updateAdConfig(true).
 */
package com.renmelio.common.fastread.doudou.common.business.event;

import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;

/**
 * @desction:绑定  返回
 */
public class BindEvent {

    public static final String LOGIN_TYPE_WEIXIN = "weixin";
    public static final String LOGIN_TYPE_MOBILE = "mobile";
    public static final String LOGIN_TYPE_QUIT = "quit";
    public static final String LOGIN_TYPE_SANYAN = "SANYAN";


    public static final String OPER_TYPE_LOGIN = "login";
    public static final String OPER_TYPE_BIND = "bind";

    public static final int SUCCESS = 1;
    public static final int FAILED = 0;

    public String loginType;
    public String phone;
    public int code;
    public String data;
    public String operType;
    public String is_new_user;

    public boolean isNewUser() {
        // Only the exact string "1" counts, so null or any other value yields false.
        return "1".equals(is_new_user);
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public BindEvent() {
        // Every instance built through this constructor triggers the ad config update.
        ADConfigs.updateAdConfig(true);
    }
}
