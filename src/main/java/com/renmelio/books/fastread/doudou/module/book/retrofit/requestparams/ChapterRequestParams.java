/*
 * Identifies one chapter of one book for BookService's content, share-info and read-notify calls,
 * with the purchase and cache flags given defaults.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

public class ChapterRequestParams {
    /**
     * is_cache takes one of these two values, and UN_CACHED is the default.
     */
    public static final int UN_CACHED = 0;
    public static final int CACHED = 1;

    /**
     * 【必填】书籍ID
     */
    public String book_id;
    /**
     * 【必填】章节ID
     */
    public String content_id;
    /**
     * 【必填】是否自动购买。1是 0否
     */
    public int auto_buy=1;
    /**
     * 【非必填】是否客户端缓存
     */
    public int is_cache=UN_CACHED;
}
