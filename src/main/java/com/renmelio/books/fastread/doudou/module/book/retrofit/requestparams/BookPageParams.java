/*
 * Names a book and its chapter order for BookService.getChapterList, which adds get_user_is_buy as
 * a separate query.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class BookPageParams extends PageRequestParams {

    /**
     * ORDER_DESC and ORDER_ASC are the two order_by values, and the default already equals
     * ORDER_ASC.
     */
    public static final String ORDER_DESC = "order desc";
    public static final String ORDER_ASC = "order asc";
    /**
     * 【必填】书籍ID
     */
    public String book_id;
    /**
     * 【非必填】按章节排序的方式，可选："order desc order asc"。默认值：“order asc”
     */
    public String order_by="order asc";
}
