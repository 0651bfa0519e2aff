package com.renmelio.personal.fastread.doudou.module.login.retrofit.params;

public class BindRequestParams {
    /**
     * Public fields with no logic; each stays null until assigned.
     */
    public String openid;
    public String type;
    public String access_token;
    public String unionid;
}
