/*
 * Pairs a list of BookInfo with the boolean isFromNet, which defaults to false.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class WrapBookInfos   {

  public boolean isFromNet;

  public List<BookInfo> bookInfos;
}
