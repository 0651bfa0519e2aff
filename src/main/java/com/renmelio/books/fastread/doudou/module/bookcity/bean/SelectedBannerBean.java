/*
 * Holds a named banner group: name, sub_name, a type string and its BannerItem list.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.books.fastread.doudou.module.book.bean.BannerItem;

import java.util.List;

public class SelectedBannerBean {
    public String name;
    public String sub_name;
    public String type;
    public List<BannerItem> list;
}
