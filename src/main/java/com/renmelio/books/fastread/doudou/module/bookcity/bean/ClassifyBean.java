/*
 * Describes one category by ids, names, a show flag and a pvuv_key. id and short_name start as ""
 * and is_show as "0", so they are non-null unless set to null; the rest start null.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

public class ClassifyBean {
    public String id = "";
    public String category_id_1;
    public String category_id_2;
    public String name;
    public String short_name = "";
    public String is_show = "0";
    public String pvuv_key;

    @Override
    public String toString() {
        // Every field is quoted, so a null field prints as 'null'.
        return "ClassifyBean{" +
                "id='" + id + '\'' +
                ", category_id_1='" + category_id_1 + '\'' +
                ", category_id_2='" + category_id_2 + '\'' +
                ", name='" + name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", is_show='" + is_show + '\'' +
                ", pvuv_key='" + pvuv_key + '\'' +
                '}';
    }
}
