/*
 * Holds paging data: cur_page and num as strings, total_num and total_page as ints.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

public class PageSelectedBean{
    public String cur_page;
    public String num;
    public int total_num;
    public int total_page;
}
