/*
 * Public fields for a third-party bind request, which toJsonStr turns into a JSON string through
 * JsonUtils.
 */
package com.renmelio.personal.fastread.doudou.module.login.retrofit.params;

import com.renmelio.common.fastread.doudou.common.util.JsonUtils;

public class BindRequestParams {
    public String openid;
    public String type;
    public String access_token;
    public String unionid;

    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }
}
