/*
 * Holds the result of an account bind as public string fields, which are set and read directly.
 */
package com.renmelio.personal.fastread.doudou.module.login.bean;

public class BindInfoBean {
    public String user_id;
    public String source;
    public String bind_time;
    public String user_token;
    public String coin;
    public String is_new_user;
    //旧token
    public String token;
    public String dd_au_token;

    @Override
    public String toString() {
        return "BindInfoBean{" +
                "user_id='" + user_id + '\'' +
                ", source='" + source + '\'' +
                ", bind_time='" + bind_time + '\'' +
                ", user_token='" + user_token + '\'' +
                ", coin='" + coin + '\'' +
                '}';
    }
}
