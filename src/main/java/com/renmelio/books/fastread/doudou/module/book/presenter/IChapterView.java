/*
 * Declares the chapter-reading view that BookPresenter fills with chapter content and simple
 * chapter info.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import com.bytedance.bdtracker.ContentView;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

public interface IChapterView extends ContentView<BaseResult<ChapterBean>> {
    /**
     * getSimpleChapterInfo calls this after dismissLoading when a request succeeds.
     */
    public void showSimpleChapterInfo(SimpleChapterBean simpleChapterInfo);
}
