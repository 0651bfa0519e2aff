/*
 * Holds one section: a type string, name, sub_name, its BookInfo list and a PageSelectedBean with
 * paging data.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class SelectedBean {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR_1 = 4;
    /**
     * The TYPE_FOUR codes are not consecutive: TYPE_FOUR_1 is 4, while TYPE_FOUR_2 to TYPE_FOUR_6
     * are 10 to 14, since 5 to 8 are taken by TYPE_FIVE to TYPE_EIGHT.
     */
    public static final int TYPE_FOUR_2 = 10;
    public static final int TYPE_FOUR_3 = 11;
   public static final int TYPE_FOUR_4 = 12;
    public static final int TYPE_FOUR_5 = 13;
    public static final int TYPE_FOUR_6 = 14;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    /**
     * A String, while the TYPE codes are ints, so matching them needs a conversion.
     */
    public String type;
    public String name;
    public String sub_name;
    public List<BookInfo> list;
    public PageSelectedBean page_info;
}
