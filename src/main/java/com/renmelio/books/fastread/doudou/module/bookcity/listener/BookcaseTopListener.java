/*
 * Callback pair: a click that delivers a BookInfo, and a long click that carries no data.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.listener;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

public interface BookcaseTopListener {
    void setOnClickListener(BookInfo bookInfo);
    void setOnLongClickListener();
}
