package com.renmelio.books.fastread.doudou.module.book.bean;

/**
 * One banner entry holding its title, image, link fields and start and end time text.
 */
public class BannerItem {
    /**
     * is_close is meant to hold UN_CLOSED (0) or CLOSED (1).
     */
    public static final int UN_CLOSED = 0;
    public static final int CLOSED = 1;
    public String title;
    public String img_url;
    public String url;
    public String link_type;
    public String jump_url;
    public String start_time;
    public String end_time;
    public int is_close;
    public String id;
    public long createtime;
}
