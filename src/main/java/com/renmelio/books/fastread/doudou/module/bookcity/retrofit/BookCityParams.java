/*
 * Paged request for category book lists, used by getClassifyRecommentBook and getBookCityMore.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

public class BookCityParams extends PageRequestParams {

    public String category_id_2;
    public String category_id_1;

}
