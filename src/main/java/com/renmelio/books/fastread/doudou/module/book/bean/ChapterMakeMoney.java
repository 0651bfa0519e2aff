/*
 * Wraps a single rmb amount, kept as a string.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class ChapterMakeMoney {

    public String rmb;

}
