package com.renmelio.books.fastread.doudou.module.reader.bean;

/**
 * A reading position: the book, its 1-based chapter and the page within that chapter. startPos is
 * the older character position, read only to migrate old records.
 */
public class BookRecordBean {
    public String bookId;
    public int chapter;
    public int pagePos;
    public int startPos;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
