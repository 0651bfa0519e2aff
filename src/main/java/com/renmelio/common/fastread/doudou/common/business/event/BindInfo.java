/*
 * Holds one bound withdrawal account record, whose type is compared against TYPE_WECHAT or
 * TYPE_ALIPAY. result is a local flag that fastjson neither writes nor reads, so it only comes
 * from the constructor.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @desction: 提现 选择绑定账号 返回
 */
public class BindInfo {

    public static final String TYPE_WECHAT = "1";
    public static final String TYPE_ALIPAY = "2";
    public String authorization_id;
    public String bind_id;
    public String nickname;
    public String type;
    public String type_user_id;
    public String user_id;
    public String add_time;
    @JSONField(serialize = false, deserialize = false)
    public boolean result = false;

    public BindInfo() {
    }

    public BindInfo(boolean result) {
        this.result = result;
    }
}
