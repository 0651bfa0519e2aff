package com.renmelio.common.fastread.doudou.common.net.bean;

/**
 * Which parts of the user's information app/user/qxs_baseinfo returns ("1" asks for a part); null
 * parts are not sent.
 */
public class UserBaseInfoRequestParam {
    public String get_master_info;
    public String get_phone_info;
    public String get_bind_info;
    public String get_ad_info;
    public String get_account_info;

    public UserBaseInfoRequestParam(String get_master_info, String get_phone_info, String get_bind_info,
                                    String get_ad_info, String get_account_info) {
        this.get_master_info = get_master_info;
        this.get_phone_info = get_phone_info;
        this.get_bind_info = get_bind_info;
        this.get_ad_info = get_ad_info;
        this.get_account_info = get_account_info;
    }
}
