/*
 * Holds one book or book-list entry as parsed from JSON, with nearly every field kept as a String.
 * The two static factories build placeholder entries, and these differ from real books only
 * because book_id equals SHELF_ADD_FLAG or SHELF_EMPTY_FLAG, so code that compares book_id must
 * treat those values as sentinels. Entries can nest, since content holds further BookInfo objects.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BookInfo {

    public String app_id;
    public String id;
    public String recommend;
    public String sort;

    /**
     * Starts as an empty string rather than null, so a new instance can be compared without a null
     * check; the factories below overwrite it with a sentinel.
     */
    public String book_id = "";
    public String type_name;
    public String title;
    public String img_url;
    public String jump_url;

    public String book_count_title;
    public String book_ids;

    public String category_id;
    public String category_count_title;
    public String content_id;

    public String title_desc;
    public String title_small_img;
    public String title_small_img_2;
    public String title_small_img1;
    public String title_small_img2;
    public String title_small_img3;
    public String title_big_img;

    public String book_title;     //书名
    public String book_title_spell;    //书名拼音首字母
    public String book_intro;
    public String cover_url;
    public String word_count;
    public String name;
    public String last_chapter_id;
    public String last_chapter_title;
    public String last_chapter_time;
    /**
     * 更新至第几章
     */
    public String chapter_count;

    public String writing_process;

    public String total_click_num;
    public String week_click_num;
    public String total_collect_num;
    public String week_collect_num;
    public String site;
    public String join_bookcase;
    public String c_order;
    public String join_time;
    public String category_name;

    public String is_online;
    public String category;
    public String book_type;
    public String short_name;
    public String last_chapter_date;
    public CategoryItem category_id_1;
    public CategoryItem category_id_2;
    public CategoryInfo category_info;
    /**
     * 是否更新
     */
    public boolean is_updated;
    public boolean is_selected;
    public String earn_money;

    public String author_name;
    public int index;

    public String small_img_title;
    public String small_img_title_color;
    public List<CollectUserBean> collect_user;
    public String author_id;

    public int isRecommended;

    /**
     * Holds a live View, so fastjson neither writes nor reads it and Java serialization skips it;
     * after any round trip it is null.
     */
    @JSONField(serialize = false, deserialize = false)
    public transient View adview;
    /**
     * Nested entries of the same type, letting one item carry a list of books.
     */
    public List<BookInfo> content;

    /**
     * Sentinel book_id values; an entry whose id is literally "+" or "empty" is indistinguishable
     * from a placeholder.
     */
    public static final String SHELF_ADD_FLAG = "+";
    public static final String SHELF_EMPTY_FLAG = "empty";

    /**
     * Builds the add-a-book placeholder: only book_id and the display title are set, and every
     * other field keeps its default.
     */
    public static BookInfo getShelfAdd() {
        BookInfo bookInfo = new BookInfo();
        bookInfo.book_id = SHELF_ADD_FLAG;
        bookInfo.book_title = "添加书籍";
        return bookInfo;
    }

    /**
     * Builds a blank placeholder that carries only the empty-flag id and no title.
     */
    public static BookInfo getEmptyBook() {
        BookInfo bookInfo = new BookInfo();
        bookInfo.book_id = SHELF_EMPTY_FLAG;
        return bookInfo;
    }

}
