/*
 * Holds int switches is_open and is_guoqing, string ad_minute and ad_type values, and a jump_url.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class MakeMoneyConfig {

    /**
     * is_open : 1
     * is_guoqing : 1
     * ad_minute : 2
     * ad_type : 3
     * jump_url :
     */

    public int is_open;
    public int is_guoqing;
    public String ad_minute;
    public String ad_type;
    public String jump_url;
}
