/*
 * Describes which external accounts a user has bound, with one Info per binding kind: phone,
 * WeChat, QQ, Weibo and the phone used for withdrawals. A field stays null when it is not set, and
 * toString prints all of them for logging.
 */
package com.renmelio.common.fastread.doudou.common.bean;

public class LoginBindInfo {
    /*绑定手机号*/
    public Info mobile_bind_info;
    /*绑定微信*/
    public Info weixin_bind_info;
    /*绑定qq*/
    public Info qq_bind_info;
    public Info weibo_bind_info;
    /*提现绑定手机号*/
    public Info extract_mobile_bind_info;


    @Override
    public String toString() {
        return "LoginBindInfo{" +
                "mobile_bind_info=" + mobile_bind_info +
                ", weixin_bind_info=" + weixin_bind_info +
                ", qq_bind_info=" + qq_bind_info +
                ", weibo_bind_info=" + weibo_bind_info +
                ", extract_mobile_bind_info=" + extract_mobile_bind_info +
                '}';
    }

    /**
     * Info is an inner, non-static class, so each instance holds a reference to an enclosing
     * LoginBindInfo and cannot be created without one.
     */
    public class Info {
        /**
         * UserData.isBindQQ reads this field and treats an empty value as not bound.
         */
        public String open_id;
        /*手机号证明是哪里的*/
        public String source;

        public String bind_time;

        @Override
        public String toString() {
            return "Info{" +
                    "open_id='" + open_id + '\'' +
                    ", source='" + source + '\'' +
                    ", bind_time='" + bind_time + '\'' +
                    '}';
        }
    }
}
