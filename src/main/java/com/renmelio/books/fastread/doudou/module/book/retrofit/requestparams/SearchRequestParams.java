/*
 * Extends PageRequestParams with a keyword and the field to search by; keyword starts empty, while
 * keyword_type starts null.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class SearchRequestParams extends PageRequestParams {
    /**
     * 关键字
     */
    public String keyword="";
    /**
     * book_name：按书名搜索。author：按作者搜索
     */
    public String keyword_type;
}
