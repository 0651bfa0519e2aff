package com.renmelio.common.fastread.doudou.common.business.commonbean;

/**
 * The category block of a book: both levels.
 */
public class CategoryInfo {
    public CategoryItem category_id_1;
    public CategoryItem category_id_2;
}
