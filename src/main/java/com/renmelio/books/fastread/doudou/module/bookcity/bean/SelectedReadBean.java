/*
 * Describes one curated entry: image, title, intro, recommend word, jump_url and type_id.
 * show_type is an int whose codes are TYPE_NORMAL 0 and TYPE_VIDEO 1; video_id and video_url hold
 * its video.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

public class SelectedReadBean {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIDEO = 1;
    public String sortorder;
    public String id;
    public String app_id;
    public String boutique_img;
    public String boutique_title;
    public String boutique_intro;
    public String recommend_word;
    public String jump_url;
    public String type_id;
    public int show_type;
    public String video_id; //视频id
    public String video_url;
    public int is_video_concern_book;
}
