package com.renmelio.common.fastread.doudou.common.business.commonbean;

/**
 * One category level of a book (category_id_1 / category_id_2 of BookInfo).
 */
public class CategoryItem {
    public String id;
    public String name;
}
