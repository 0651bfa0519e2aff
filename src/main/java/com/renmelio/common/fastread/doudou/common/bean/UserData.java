/*
 * Holds the user's profile, balances, bindings and reading totals as public fields, and derives
 * yes/no flags from string codes for password, phone, WeChat and QQ. getUserName picks the name to
 * show by reading the login state from MMKVUserManager and from stored preferences, so its result
 * can change without this object changing.
 */
package com.renmelio.common.fastread.doudou.common.bean;

import android.text.TextUtils;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

public class UserData {

    public String headimgurl;
    public String nickname;

    //is_password 1 已设置密码，0 未设置
    public String is_password;
    //1手机登陆过 2 微信登陆授权过 3 微信 和手机都授权过
    public String is_bind;
    public String user_id;
    public String user_name;
    public String editname;
    public String sex;
    public String reg_time;
    public String bind_phone_rmb;
    public AccountInfo account_info;
    public LoginBindInfo login_bind_info;
    public String dd_au_token;
    public String phone;
    public PersonalAd ad;
    public int avail_extract;
    public int weixin_extract_bind = 0;
    public int alipay_extract_bind = 0;
    public UserInfo master_info;

    public int read_time;
    public int read_time_multiple;
    //弹窗倒计时时长
    public int countdown;
    public int rmb_balance;//用户当前可提现的现金余额
    public int day_minute;//当日可阅读多长时间
    //已阅读的总时长，单位：minute
    public int total_minute;


    public boolean isSetPassword() {
        return "1".equals(is_password);
    }

    /**
     * is_bind "3" means both phone and WeChat, so it counts as phone bound; "1" or "3" give true,
     * while "2" or null give false.
     */
    public boolean isBindPhone() {
        return "1".equals(is_bind) || "3".equals(is_bind);
    }

    public boolean isBindWeiXin() {
        return "2".equals(is_bind) || "3".equals(is_bind);
    }

    //是否绑定QQ
    public boolean isBindQQ() {
        // QQ binding comes from login_bind_info rather than is_bind, and any null link or an empty
        // open_id yields false.
        return (login_bind_info != null && login_bind_info.qq_bind_info != null && !TextUtils.isEmpty(login_bind_info.qq_bind_info.open_id));
    }

    public static class PersonalAd {
        /**
         * ad_status holds one of the STATUS_ constants declared below.
         */
        public int ad_status;
        public long ad_start_time;
        public long ad_end_time;

        public static final int STATUS_CLOSED = 0;//关闭状态
        public static final int STATUS_WORKING = 1;//上架状态
        public static final int STATUS_EXPIRED = 2;//过期状态
        public static final int STATUS_WORKING_FOREVER = 3;//永久在架状态
    }

    public String getUserName() {
        if (MMKVUserManager.getInstance().isUserLogin()) {
            // The login type defaults to "mobile" when no preference is stored, so those users are
            // shown nickname.
            String loginType =  StorageUtils.getPreference(MainApplication.getAppContext(), "config", "third_login_type", "mobile");
            if ("mobile".equals(loginType)) {
                return nickname;
            } else {
               // For other login types, when user_name equals editname the stored nick_name
               // preference is shown, falling back to nickname. For example, user_name "a" with
               // editname "a" reads the preference, while different values return nickname.
               return TextUtils.equals(user_name, editname) ? StorageUtils.getPreference(MainApplication.getAppContext(), "config","nick_name", nickname)  : nickname;
            }

        } else {
            // A logged-out user is shown the id, so user_id "42" gives "ID:42" and a null id gives
            // "ID:null".
            return "ID:" + user_id;
        }
    }
}
