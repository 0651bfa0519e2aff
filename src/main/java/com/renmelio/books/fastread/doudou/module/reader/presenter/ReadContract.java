/*
 * Declares the MVP contract for the reader screen. The view receives either a chapter content
 * result or an error tagged with its content id. The presenter fetches chapter content for that
 * view, fetches simple chapter info through a callback the caller supplies, and uploads reading
 * actions.
 */
package com.renmelio.books.fastread.doudou.module.reader.presenter;

import com.bytedance.bdtracker.MvpContract;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

public interface ReadContract extends MvpContract {

    interface View extends BaseView {

        void showContent(BaseResult<ChapterBean> result);

        void showError(String contentid,int code, String msg);

    }


    interface Presenter extends MvpContract.Presenter<View> {
        void getChapterContent(ChapterRequestParams params);
        void getSimpleChapterInfo(String openId,String contentId, INetCommCallback<SimpleChapterBean> callBack);
        void upLoadUserReadaction(String book_id, String chapter_id, int status, long time_duration);
    }
}
