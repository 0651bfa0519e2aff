/*
 * Request parameters for the WeChat access token exchange, adding appid, secret, code and
 * grant_type to BaseRequestParams.
 */
package com.renmelio.personal.fastread.doudou.module.login.retrofit.params;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseRequestParams;

public class WxAccessTokenParams extends BaseRequestParams {
    public String appid;
    public String secret;//	是	应用密钥AppSecret，在微信开放平台提交应用审核通过后获得
    public String code;//	是	填写第一步获取的code参数
    public String grant_type;//	是	填authorization_code
}
