/*
 * Question record with the keys shown in the sample below. It also has a local clickTag that
 * starts false and does not appear among those keys.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class FrequentlyAskedQuestion {

    /**
     * id : 1
     * app_id : <app_id>
     * category_id : 1
     * img_url :
     * question : 1
     * reply : 2
     * sort : 0
     * create_time :
     * edit_time : 1533603563
     */
    public boolean clickTag = false;
    public String id;
    public String app_id;
    public String category_id;
    public String img_url;
    public String question;
    public String reply;
    public String sort;
    public String create_time;
    public String edit_time;
}
