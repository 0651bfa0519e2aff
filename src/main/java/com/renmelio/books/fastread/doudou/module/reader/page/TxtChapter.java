package com.renmelio.books.fastread.doudou.module.reader.page;

import java.util.List;

/**
 * One chapter of a book, 1-based like the chapter order. Once loaded it holds its title, its text
 * and its pages with the text offset each page starts at; recycle() hands the pages back to the
 * TxtPage pool and keeps the rest.
 */
public class TxtChapter {
    public String bookId;
    public int chapterIndex;
    String title;
    String content;
    List<TxtPage> pages;
    int[] pageStarts;

    public TxtChapter(String bookId, int chapterIndex) {
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
    }

    public void recycle() {
        if (pages != null) {
            for (TxtPage page : pages) {
                page.recycle();
            }
            pages = null;
            pageStarts = null;
        }
    }
}
