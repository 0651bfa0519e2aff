/*
 * A search suggestion with string flags telling which book field the keyword matched.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import android.text.TextUtils;

public class SearchHintBean {
  /**
   * keywords : 我是
   * hit_title : 1
   * hit_author_name : 0
   * hit_book_intro : 0
   * hit_category_name : 0
   */

  public String keywords;
  public String hit_title;
  public String hit_author_name;
  public String hit_book_intro;
  public String hit_category_name;

  /**
   * Only the exact string "1" counts as a hit, and TextUtils.equals tolerates null flags. The
   * checks run in the order author, intro, category, title, so a hint with both hit_title and
   * hit_author_name at "1" gets "作者". With no hit the result is "".
   */
  public String getTag(){
    if(TextUtils.equals("1",hit_author_name)){
      return "作者";
    }else if(TextUtils.equals("1",hit_book_intro)){
      return "简介";
    }else if(TextUtils.equals("1",hit_category_name)){
      return "分类";
    }else if(TextUtils.equals("1",hit_title)){
      return "书名";
    }else{
      return "";
    }
  }
  /**
   * Uses the same order as getTag but returns the flag's field name, so for the same hint both
   * methods pick the same field.
   */
  public String getTagType(){
    if(TextUtils.equals("1",hit_author_name)){
      return "hit_author_name";
    }else if(TextUtils.equals("1",hit_book_intro)){
      return "hit_book_intro";
    }else if(TextUtils.equals("1",hit_category_name)){
      return "hit_category_name";
    }else if(TextUtils.equals("1",hit_title)){
      return "hit_title";
    }else{
      return "";
    }
  }

}
