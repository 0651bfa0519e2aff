/*
 * Public string fields carrying the Alipay auth request parameters, with no logic of their own.
 */
package com.renmelio.personal.fastread.doudou.module.login.bean;

public class AliAuthParams {
    public String apiname;
    public String method;
    public String app_id;
    public String app_name;
    public String biz_type;
    public String pid;
    public String scope;
    public String target_id;
    public String sign;
    public String sign_type;
}
