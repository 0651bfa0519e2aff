/*
 * Login response record whose fields mostly arrive as strings, including ids, flags and money
 * values. Amounts such as account_balance and avail_extract are text ("0.00" in the sample), so
 * parse them before doing arithmetic.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class LoginData {

    /**
     * user_id : 2
     * user_name : 游客2
     * headimgurl :
     * sex : 1
     * phone :
     * dd_au_token : <token>
     * source : {...}
     * account_balance : 0.00
     * avail_extract : 0.00
     * is_gift : 0
     */

    public String user_id;
    public String user_name;
    public String headimgurl;
    public String sex;
    public String phone;
    public String read_time;
    public String read_time_multiple;
    public String read_time_multipleread_time_multiple;
    public String rmb_balance;
    public String dd_au_token;
    public String is_bind; //是否绑定了手机
    public String code; //倒计时验证码
    public String account_balance;
    public String avail_extract;
    public String is_gift;
    public String is_login;
    /**
     * For example, "1531205081" becomes 1531205081000 once multiplied, which is the millisecond
     * value Java date APIs expect.
     */
    public String reg_time;   //注册时间(秒部分)，格式化:(注册时间 * 1000)
    public String countdown;
    public String source; /// 相应org_id(组织Id) || app_id(应用Id)
    public String nickname;
    public String is_delete; //是否删除,0未删除,1删除,默认值:0
}
