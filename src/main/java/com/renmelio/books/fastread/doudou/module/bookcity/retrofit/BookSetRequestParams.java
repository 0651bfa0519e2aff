/*
 * Request for getBookSet; get_book_data is "1" unless a caller overwrites it.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

public class BookSetRequestParams {

  /**
   * "id"：书集
   * "get_book_data":是否获取书籍信息（1：获取，default=1）
   */
  public String id;
  public String get_book_data = "1";
}
