/*
 * Screen callbacks that ShelfPresenter uses to deliver shelf results. The presenter also calls
 * showContent, showLoading, dismissLoading and showError on it, which are not declared in this
 * interface.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import com.bytedance.bdtracker.ContentView;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.List;

public interface ShelfView extends ContentView<ShelfTopData> {
    void showRecentBookInfos(BaseResult<ShelfTopData> data);

    void showShelfBookInfos(BaseResult<List<BookInfo>> data, boolean isSave);

    void showShelfRecommendedBook(BaseResult<List<BookInfo>> result);

    void showNewRecentBookInfos(BaseResult<List<BookInfo>> result);

    void showAddToShelf(BookInfo fastBookInfo);
}
