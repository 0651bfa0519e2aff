package com.renmelio.common.fastread.doudou.common.business.commonbean;

/**
 * The "notify" payload of a push message: which book, chapter and chapter order to open.
 */
public class NotifyBean {
    public String notify_book_id;
    public String notify_content_id;
    public String notify_order_id;
}
