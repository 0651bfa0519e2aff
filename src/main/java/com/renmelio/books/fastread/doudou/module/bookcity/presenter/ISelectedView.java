/*
 * View contract that adds a second content/error pair to ContentView, used by BookCityPresenter
 * for the getBottomContents list apart from the main selected list.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.presenter;

import com.bytedance.bdtracker.ContentView;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

import java.util.List;

public interface ISelectedView extends ContentView<BaseResult<List<SelectedBean>>> {
    void showBottomContent(BaseResult<List<SelectedBean>> result);
    void showBottomError(int errorCode, String message);
}
