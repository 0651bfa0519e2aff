/*
 * Extends PageRequestParams with a keyword that stays null until the caller sets it.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class SearchHintRequestParams extends PageRequestParams {
    /**
     * 关键字
     */
    public String keyword;
}
