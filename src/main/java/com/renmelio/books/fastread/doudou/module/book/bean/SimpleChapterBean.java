/*
 * A light chapter reference: the chapter's own id and order plus the last and next content ids and
 * orders, all strings; price is the only int.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

/**
 * Desc: 简化的章节内容实体
 */

public class SimpleChapterBean {
    /**
     * book_id : 3433
     * chapter_count : 97
     * book_title : 古代本王不纳妃
     * content_id : 132111
     * order : 606
     * last_order : 605
     * next_order : 0
     */

    public String book_id;
    public String chapter_count;
    public String book_title;
    public String content_id;
    public String title;
    public String order;
    public String last_content_id;
    public String next_content_id;
    public String last_order;
    public String next_order;

    public int price;//收费章节的收费值
}
