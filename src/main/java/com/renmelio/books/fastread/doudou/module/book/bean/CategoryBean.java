package com.renmelio.books.fastread.doudou.module.book.bean;

import java.util.List;

public class CategoryBean {
    /**
     * Level values are 0 and 2, with no 1; level is a String, so compare through String.valueOf.
     */
    public static final int FIRST_CATEGORY = 0;//一级分类
    public static final int SECOND_CATEGORY = 2;//二级类别
    public String category_id;//2  子类别id
    public String name;//长生不老       子类别名称
    public String level;//2             类别等级
    public String site;//长生不老       类别id1;类别id2,类别名称，等级
    public String recommand_category_id; //子类别对应父类别id
    public String short_name;  //长生不老（仙侠）     子类别简称
    public String category_img; //子类别封面图
    public String parent_id;
    public String conbine_str;
    public List<NextCategoryBean> next_category; //下级类别

    /**
     * Same fields as the parent except conbine_str and next_category, so nesting stops at one
     * level.
     */
    public static class NextCategoryBean {
        public String category_id;//2  子类别id
        public String name;//长生不老       子类别名称
        public String level;//2             类别等级
        public String site;//长生不老       类别id1;类别id2,类别名称，等级
        public String recommand_category_id; //子类别对应父类别id
        public String short_name;  //长生不老（仙侠）     子类别简称
        public String category_img; //子类别封面图
        public String parent_id;
    }
}
