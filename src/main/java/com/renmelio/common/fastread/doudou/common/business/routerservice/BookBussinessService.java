/*
 * Book operations published as an ARouter provider; ReaderJumpConfig looks it up to call
 * startReaderActivity, which BookUtils.processJump reaches for jump type 1. Shelf and chapter
 * calls take the book id as a string.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;

public interface BookBussinessService extends IProvider {

    void startReaderActivity(Context context, ReaderInputParams readerInputParams);

    void getAllSimpleChapters(String book_id);

    boolean saveSimpleChapterInfoByDownload(String lastChapter);

    void addToShelf(String book_id);

    void delFromShelf(String book_id);

    void clearReference();

    void getSearchHot(Context c);

    void readRecentBook(Activity c);
}
