package com.renmelio.books.fastread.doudou.module.reader.page;

import java.util.List;

/**
 * One chapter of a book, 1-based like the chapter order. Once loaded it holds its title, its text
 * and its pages with the text offset each page starts at; recycle() drops the pages and keeps the
 * rest. The pages don't go back to the TxtPage pool: the page view keeps the page it showed last to
 * compare the next one with, so a page object must not come back as another page.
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
        pages = null;
        pageStarts = null;
    }
}
