/*
 * Extends PageRequestParams with site, book_type and order_type filters, plus three preset type
 * strings as constants.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class BookListReqParams extends PageRequestParams {
    /**
     * Callers assign these constants instead of repeating the literals.
     */
    public static final String TYPE_FINISHED = "wanben"; //完本推荐
    public static final String TYPE_COLLECT = "collect"; //本周最热
    public static final String TYPE_CLICK = "click"; //总点击榜

    /**
     * 【必填】 50 男生；51 女生
     */
    public String site = "1";
    /**
     * 【非必填】下面的值来自于numbers字段对应的数据
     */
    public String book_type;
    /**
     * Has no default, so it stays null unless the caller sets it.
     */
    public String order_type;
}
