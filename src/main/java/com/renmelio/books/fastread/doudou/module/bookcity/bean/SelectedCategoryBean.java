/*
 * Holds a category section: type, name, sub_name, a general CategoryBean list, separate nvpin and
 * nanpin lists, and paging data.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;

import java.util.List;

public class SelectedCategoryBean {
    public String type;
    public String name;
    public String sub_name;
    public List<CategoryBean> list;
    public List<CategoryBean> nvpin;
    public List<CategoryBean> nanpin;
    public PageSelectedBean page_info;
}
