/*
 * User record that groups profile, device and third-party login data. It also holds an AppointDay
 * in packageday and a UserData.PersonalAd in ad. Balances, counts and flags are strings and must
 * be parsed before numeric use.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import com.renmelio.common.fastread.doudou.common.bean.UserData;

public class UserBean {
    // 用户数据
    public String user_id;
    public String user_name;
    public String headimgurl;

    public String sex;
    public String beans_balance;
    public String dd_au_token;
    public String is_new_user;
    public String token;

    public String reg_time;
    public String flower_num;  // 鲜花数量
    public String reg_time_u;
    public String reg_ip;
    public AppointDay packageday;
    // 设备数据
    public String device_id;
    public String client_id;
    public String is_pay;
    public String is_delete;

    // 第三方登录数据
    public String open_id;
    public String unionid;
    public String account_balance;//余额
    public String total_rmb;//总计提现多少现金
    public String total_consume_coin; //总计消费多少金豆

    public String device_token;
    public String city;
    public String country;
    public String province;
    public String nickname;

    public String source;
    public String last_req_time; //上次请求时间

    public UserData.PersonalAd ad;
}
