/*
 * Groups the values passed when opening the reader: the book and content ids, the display title,
 * an order value and two boolean flags.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

public class ReaderInputParams {

    public String book_id;
    public String content_id;

    public String book_title;
    public String order;
    public boolean continue_read;
    public boolean jump_to_home;

}
