/*
 * Holds an image url, a title and a target url as public string fields.
 */
package com.renmelio.home.fastread.doudou.module.activity.bean;

public class JumpBean {
    public String img_url;
    public String title;
    public String url;
}
