/*
 * Holds basic profile fields for a user, and UserData uses it for master_info.
 */
package com.renmelio.common.fastread.doudou.common.bean;

public class UserInfo {
    public String user_name;
    public String nickname;
    public String phone;
    public String headimgurl;
    public String sex;
    public String reg_time;
}
