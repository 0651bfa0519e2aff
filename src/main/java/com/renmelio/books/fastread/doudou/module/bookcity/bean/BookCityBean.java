/*
 * Holds one book-city section: its books, a style string, a title, category ids and an ad flag,
 * plus an ad View kept only at runtime.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class BookCityBean {
    //书城首页样式
     public static final int SELECTED_STYLE_BZZD = 1; //编者置顶
     public static final int SELECTED_STYLE_JXHS = 2;    //精选好书
     public static final int SELECTED_STYLE_TJSD = 3;
     public static final int SELECTED_STYLE_CNXH = 5;  //猜你喜欢
     public static final int SELECTED_STYLE_CLASSIFY_BOOK = 6;
     public static final int SELECTED_STYLE_CLASSIFY_ONE = 4;
     public static final int SELECTED_STYLE_BOOK_TITLE = 100;
     public static final int SELECTED_STYLE_BOOK = 101;
     public static final int SELECTED_STYLE_BOOK_H_THREE = 102;
     /**
      * The codes are not one run: 1 to 6 are section styles, 100 to 103 are separate codes, and
      * HOME_TYPE_AD is 103.
      */
     public static final int HOME_TYPE_AD = 103;
     public List<BookInfo> bookinfo;
     public String style;
     public String title;
     public String type_name;
     public String category_id_1;
     public String category_id_2;
     public String is_show_ad;
    public static String YES_SHOW_AD = "1"; //显示广告
    public String index;
    /**
     * Fastjson neither reads nor writes this field, and transient also keeps it out of Java
     * serialization.
     */
    @JSONField(serialize=false,deserialize=false)
    public transient View adview; //广告View
}
