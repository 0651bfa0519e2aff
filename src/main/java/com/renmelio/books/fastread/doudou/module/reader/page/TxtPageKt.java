/*
 * Builds a fresh pooled TxtPage with the position, titles, content type and chapter index of
 * another page; a null source yields the obtained page unchanged.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

public final class TxtPageKt {
    public static final TxtPage copy(TxtPage txtPage){
        TxtPage point = TxtPage.Companion.obtain();
        if(txtPage != null){
            point.setPosition(txtPage.getPosition());
            point.setTitle(txtPage.getTitle());
            point.setContentType(txtPage.getContentType());
            point.setChapterIndex(txtPage.getChapterIndex());
            point.setBookTitle(txtPage.getBookTitle());
        }
        return point;
    }
}
