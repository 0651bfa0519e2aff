/*
 * Paging fields for ShelfService's list queries, declared here rather than inherited; page and num
 * default to 0.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

public class ShelfRequestParams {
    /**
     * 【必填】
     */
    public int page;
    /**
     * 【必填】
     */
    public int num;
    /**
     * 【必填】
     */
    public String get_intro_info;  //需要传0
}
