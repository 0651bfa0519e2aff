/*
 * Carries four public string fields as plain data, and toString prints every field quoted, for
 * logging.
 */
package com.renmelio.home.fastread.doudou.module.activity.bean;

public class RedEnvelope {
    public String hd_name;
    public String url;
    public String rmb;
    public String status;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "RedEnvelope{" +
                "hd_name='" + hd_name + '\'' +
                ", url='" + url + '\'' +
                ", rmb='" + rmb + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
