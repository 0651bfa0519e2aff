/*
 * Holds a keyword with its title, an int type and a click_num count.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

public class SearchHotBean{
    public String keyword;
    public String title;
    public int type;
    public int click_num;
}
