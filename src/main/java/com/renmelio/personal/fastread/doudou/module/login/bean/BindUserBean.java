package com.renmelio.personal.fastread.doudou.module.login.bean;

/**
 * Answer of the legacy third-party bind (yd/user/appthirdpartybind): the bound user's id.
 */
public class BindUserBean {
    public String user_id;
}
