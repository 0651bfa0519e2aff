/*
 * Describes one tab module by id, title, position and a style string, with two BookInfo lists,
 * config and config2.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class TabBookInfoBean {
    public static final String TYPE_ZJYD = "0";
    public static final String TYPE_SWRT = "1";
    public static final String TYPE_DT = "2";
    public static final String TYPE_YPHW = "3";
    public static final String TYPE_BJJX = "4";
    public static final String TYPE_BZRM= "5";
    /**
     * The only non-numeric code; the numeric ones run "0" to "5", then "100" for TYPE_WRZX.
     */
    public static final String TYPE_TITLE = "title";
    public static final String TYPE_WRZX = "100";

    public String id;
    public String title;
    public String position;
    public String style;  //样式
    public List<BookInfo> config;  //书目
    public List<BookInfo> config2;  //书目
}
