/*
 * Groups a book's BookInfo with its CpEntity, two more BookInfo lists (like_book, like_shudan) and
 * a ChapterBean for its last chapter, as public fields.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.CpEntity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class BookDetailsBean {
    public CpEntity cp_info;
    public BookInfo book_info;
    public List<BookInfo> like_book;
    public List<BookInfo> like_shudan;
    public ChapterBean last_chapter_info;
}
