/*
 * Connects ShelfModel requests to a ShelfView for the bookshelf screen. Each view-facing callback
 * first checks isViewAttached, because results arrive asynchronously and may come after the view
 * has gone. The latest top data and shelf list are cached, and showErr uses them to show a
 * full-screen error only when nothing has loaded yet. Deletions go to the rest of the app through
 * EventBus and toasts, not through the view. detachView cancels the model's requests before it
 * detaches.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import com.bytedance.bdtracker.LifecyclePresenter;
import io.reactivex.subjects.BehaviorSubject;
import com.bytedance.bdtracker.MainApplication;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架
 */
public class ShelfPresenter extends LifecyclePresenter<ShelfView> {
    /**
     * Set by getShelfTopInfo on success and read by showErr.
     */
    ShelfTopData mShelfTopInfo;
    /**
     * Set by getShelfBookList whenever result.result is present, and read by showErr.
     */
    List<BookInfo> mBookInfos;

    ShelfModel mShelfModel = new ShelfModel();

    public ShelfPresenter(BehaviorSubject<Integer> lifecycleSubject) {
        super(lifecycleSubject);
    }


    /**
     * 获取最近阅读信息
     */
    public void getContentInfo(boolean isShowLoading) {
        // The loading indicator is dismissed later in getShelfTopInfo's callbacks, on success and
        // on failure alike.
        if (isShowLoading) {
            mMvpView.showLoading(null);
        }
        getShelfTopInfo();
    }

    /**
     * Stores localBooks minus every entry whose book_id also appears in shelfBooks. Example: local
     * [A, B, C] and shelf [B] store [A, C]. When either list is empty, the local list is stored as
     * it is, both in the disk cache and in SettingManager.
     */
    public void saveNewShelfBooks(List<BookInfo> shelfBooks, List<BookInfo> localBooks) {
        List<BookInfo> newLocalShelfBooks = new ArrayList<>(localBooks);
        if (!Utils.isEmptyList(shelfBooks) && !Utils.isEmptyList(localBooks)) {
            for (BookInfo localInfo : shelfBooks) {
                for (BookInfo shelfInfo : localBooks) {
                    if (TextUtils.equals(shelfInfo.book_id, localInfo.book_id)) {
                        // remove() is given the object taken from localBooks. The copy holds that
                        // same object, so the match does not depend on how BookInfo implements
                        // equals.
                        newLocalShelfBooks.remove(shelfInfo);
                    }
                }
            }
        }
        DiskLruCacheUtils.put(SettingManager.getShelfBookKey(), newLocalShelfBooks);
        SettingManager.getInstance().saveShelfInfos(newLocalShelfBooks);
    }

    /**
     * 获取书架最近阅读
     */
    public void getShelfTopInfo() {
        ShelfRequestParams params = new ShelfRequestParams();
        params.get_intro_info = "1";
        mShelfModel.getRecentTopInfos(params, new INetCommCallback<BaseResult<ShelfTopData>>() {
            @Override
            public void onResponse(BaseResult<ShelfTopData> result) {
                if (!isViewAttached()) {
                    return;
                }
                // Both data and zuijin_yuedu may be null, and that case skips the chapter-count
                // caching but still shows the content.
                if (result.result.data != null && result.result.data.zuijin_yuedu != null) {
                    for (RecentBookInfo info : result.result.data.zuijin_yuedu
                    ) {
                        SettingManager.getInstance().saveBookChapterCount(info.book_id, Integer.parseInt(info.chapter_count));
                    }
                }
                // The top data is cached even when it is null, so showErr can still treat the
                // screen as empty.
                mShelfTopInfo = result.result.data;
                mMvpView.dismissLoading();
                mMvpView.showContent(result.result.data);
            }

            @Override
            public void onError(int code, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.dismissLoading();
                showErr();
            }
        });
    }

    private void showErr() {
        // A failure after anything has already loaded leaves the existing content on screen. The
        // error page appears only when both caches are empty.
        if (mShelfTopInfo == null && Utils.isEmptyList(mBookInfos)) {
            mMvpView.showError(-100, "no net");
        }
    }

    /**
     * 获取最近阅读书籍
     */
    public void getRecentInfos(ShelfRequestParams params) {
        params.get_intro_info = "1";
        mShelfModel.getRecentInfos(params, new INetCommCallback<BaseResult<List<BookInfo>>>() {
            @Override
            public void onResponse(BaseResult<List<BookInfo>> result) {
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.dismissLoading();
                mMvpView.showNewRecentBookInfos(result);
            }

            @Override
            public void onError(int code, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.dismissLoading();
                mMvpView.showError(code, msg);
            }
        });
    }

    /**
     * A variant that does not go through the view. It unwraps the data through result.data(), and
     * an InvalidDataException thrown there reaches the caller as an error carrying its code and
     * message. It does not check isViewAttached.
     */
    public void getRecentInfos(ShelfRequestParams params, final INetCommCallback<List<BookInfo>> callback) {
        params.get_intro_info = "1";
        mShelfModel.getRecentInfos(params, new INetCommCallback<BaseResult<List<BookInfo>>>() {
            @Override
            public void onResponse(BaseResult<List<BookInfo>> result) {
                try {
                    List<BookInfo> list = result.data();
                    callback.onResponse(list);
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                    callback.onError(e.getCode(), e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * 获取书架列表信息
     */
    public void getShelfBookList(ShelfRequestParams params) {
        mShelfModel.getShelfBookList(params, new INetCommCallback<BaseResult<List<BookInfo>>>() {
            @Override
            public void onResponse(BaseResult<List<BookInfo>> result) {
                if (!isViewAttached()) {
                    return;
                }
                // mBookInfos is left as it was when the response has no result body, but the view
                // is still called. The true argument is passed as isSave.
                if (result.result != null) {
                    mBookInfos = result.result.data;
                }
                mMvpView.showShelfBookInfos(result, true);
            }

            @Override
            public void onError(int code, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.dismissLoading();
                showErr();
            }
        });
    }

    /**
     * 获取书架推荐书籍
     */
    public void getShelfRecommendedBook() {
        mShelfModel.getShelfRecommendedBook(new INetCommCallback<BaseResult<List<BookInfo>>>() {
            @Override
            public void onResponse(BaseResult<List<BookInfo>> result) {
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.showShelfRecommendedBook(result);
            }

            @Override
            public void onError(int code, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.dismissLoading();
                // null tells the view that no recommendations are available.
                mMvpView.showShelfRecommendedBook(null);
            }
        });
    }

    /**
     * 书架删除书籍
     */
    public void deleteRecentBook(String ids) {
        // The callbacks use only the application context and EventBus, so they run even when no
        // view is attached.
        mShelfModel.deleteRecentBook(ids, new INetCommCallback<List<String>>() {
            @Override
            public void onResponse(List<String> ids) {

                ToastUtil.showMessage(MainApplication.getAppContext(), "删除成功");
                // Listeners receive the ids that the server confirmed as deleted in event.obj.
                ShelfEvent event = new ShelfEvent(4);
                event.obj = ids;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int returnCode, String msg) {
                ToastUtil.showMessage(MainApplication.getAppContext(), "删除失败");
            }
        });
    }

    // 取消请求后解除视图
    @Override
    public void detachView() {
        // Requests are cancelled before super.detachView() runs, so callbacks for those requests
        // do not run after the view is released.
        mShelfModel.cancel();
        super.detachView();
    }
}
