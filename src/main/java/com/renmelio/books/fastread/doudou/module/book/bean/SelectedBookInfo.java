/*
 * One section of a selected-books list: type chooses the layout, TYPE_ONE by default or TYPE_TWO,
 * for its list of BookInfo.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class SelectedBookInfo {
  public static final int TYPE_ONE = 1;
  public static final int TYPE_TWO = 2;
  public int type = TYPE_ONE; //每个选项的布局类型
  public List<BookInfo> list;
}
