/*
 * One recent-reading entry: book details, last chapter and the reached position, all as strings.
 * It also has two local boolean flags for delete selection and network origin.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class RecentBookInfo {

    public String book_id;
    public String title;
    public String book_intro;
    public String author_name;
    public String last_chapter_id;
    public String last_chapter_title;
    public String chapter_count;
    public String last_chapter_time;
    /**
     * is_online is text here, not an int as in ChapterBean.BookInfoBean.
     */
    public String is_online;
    public String user_id;
    public String content_id;
    public String read_time;
    public String writing_process;
    public String c_order;
    public String book_title;
    public String cover_url;
    public String source;
    // 是否选中删除
    public boolean is_selected;
    /**
     * Defaults to false like is_selected; it is not among the string fields above.
     */
    public boolean is_fromnet;
}
