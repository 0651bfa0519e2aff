package com.renmelio.books.fastread.doudou.module.book.presenter;

import android.text.TextUtils;

import com.bytedance.bdtracker.bgm;
import com.bytedance.bdtracker.bkv;
import com.bytedance.bdtracker.blt;
import com.bytedance.bdtracker.blv;
import com.bytedance.bdtracker.ng;
import com.bytedance.bdtracker.np;
import com.bytedance.bdtracker.nq;
import com.bytedance.bdtracker.sj;
import com.bytedance.bdtracker.vy;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the book and reader pages. Each view is optional and checked for null before use,
 * so a result that arrives with no view set is dropped. The one exception is getSimpleChapterInfo,
 * which then stores the result.
 */
public class BookPresenter extends np {
    nq<BaseResult<List<ChapterBean>>> mChapterListView;
    IChapterView mChapterView;
    nq<BaseResult<List<BookInfo>>> mBookLikeListView;
    nq<BaseResult<List<BookInfo>>> mShakeBookListView;
    /**
     * Created together with the presenter. detachView cancels its requests through cancel().
     */
    BookModel mBookModel = new BookModel();
    List<sj> mDisposables = new ArrayList<>();
    List<blt> mCalls = new ArrayList<>();

    BookService mBookService;

    public BookPresenter(vy<Integer> lifecycleSubject) {
        super(lifecycleSubject);
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    public void setChapterListView(nq<BaseResult<List<ChapterBean>>> chapterListView) {
        this.mChapterListView = chapterListView;
    }

    public void setChapterView(IChapterView chapterView) {
        this.mChapterView = chapterView;
    }

    public void setBookLikeListView(nq<BaseResult<List<BookInfo>>> bookLikeListView) {
        this.mBookLikeListView = bookLikeListView;
    }

    public void setShakeBookListView(nq<BaseResult<List<BookInfo>>> shakeBookListView) {
        this.mShakeBookListView = shakeBookListView;
    }

    /**
     * BookModel forwards a response only when BaseResult.isNotNull passes. This method only hands
     * it on to mChapterListView.
     */
    public void getChapterList(BookPageParams params) {
        mBookModel.getChapterList(params, new INetCommCallback<BaseResult<List<ChapterBean>>>() {

            @Override
            public void onResponse(BaseResult<List<ChapterBean>> response) {
                if (mChapterListView != null) {
                    mChapterListView.dismissLoading();
                    mChapterListView.showContent(response);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (mChapterListView != null) {
                    mChapterListView.dismissLoading();
                    mChapterListView.showError(errorCode, msg);
                }
            }
        });
    }


    public void getChapterContent(ChapterRequestParams chapterRequestParams) {
        mBookModel.getChapterContent(chapterRequestParams, new INetCommCallback<BaseResult<ChapterBean>>() {

            @Override
            public void onResponse(BaseResult<ChapterBean> response) {
                if (mChapterView != null) {
                    mChapterView.dismissLoading();
                    mChapterView.showContent(response);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (mChapterView != null) {
                    mChapterView.dismissLoading();
                    mChapterView.showError(errorCode, msg);
                }
            }
        });
    }

    /**
     * If mChapterView is set, it takes the result. Otherwise a non-empty order is parsed as an int
     * and the info is saved in SettingManager. In that case order must be digits, or
     * Integer.parseInt throws NumberFormatException inside onResponse.
     */
    public void getSimpleChapterInfo(final String book_id, final String order) {

        mBookService.getSimpleChapterInfo(book_id, order)
                .a(this.<BaseResult<SimpleChapterBean>>asyncRequest())
                .a(new BaseObserver<SimpleChapterBean>() {
                    @Override
                    public void onResponse(BaseResult<SimpleChapterBean> response, SimpleChapterBean simpleChapterInfo, sj d) {
                        if (mChapterView != null) {
                            mChapterView.dismissLoading();
                            mChapterView.showSimpleChapterInfo(simpleChapterInfo);
                        } else if (!TextUtils.isEmpty(order)) {
                            SettingManager.getInstance().saveSimpleChapterInfo(book_id, Integer.parseInt(order), simpleChapterInfo);
                        }
                        // The disposable is kept after either branch so detachView can dispose it.
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        mDisposables.add(mDisposable);
                    }
                });
    }


    @Override
    public void detachView() {
        mChapterView = null;
        mChapterListView = null;
        mBookLikeListView = null;
        mShakeBookListView = null;
        mBookModel.cancel();
        Utils.dispose(mDisposables);
        Utils.cancelCall(mCalls);
        super.detachView();
    }


    /**
     * No value is returned; every outcome is posted as a ShelfEvent through bkv.a().d(...).
     * ShelfEvent(9) carries the joined BookInfo. ShelfEvent(10) is posted for no network, a null
     * book and an error.
     */
    public void joinBookShelf(final String book_id) {
        if (!NetUtils.isNetworkAvailable(ng.a())) {
            ShelfEvent shelfEvent = new ShelfEvent(10);
            bkv.a()
                    .d(shelfEvent);
            return;
        }
        mBookService.joinBookShelf(book_id)
                .a(this.<BaseResult<BookInfo>>asyncRequest())
                .a(new BaseObserver<BookInfo>() {
                    @Override
                    public void onResponse(BaseResult<BookInfo> response, BookInfo bookInfo, sj disposable) {

                        if (mDisposable.b()) return;
                        mDisposables.add(disposable);
                        if (BaseResult.isNotNull(response)) {
                            // A response that passes isNotNull but carries no book still ends as
                            // ShelfEvent(10).
                            if (bookInfo == null) {
                                ShelfEvent shelfEvent = new ShelfEvent(10);
                                bkv.a()
                                        .d(shelfEvent);
                            } else {
                                // The shelf flag is set from the id the server returned, not from
                                // the requested book_id.
                                SettingManager.getInstance().setJoinShelf(bookInfo.book_id, true);
                                ShelfEvent shelfEvent = new ShelfEvent(9);
                                shelfEvent.obj = bookInfo;
                                bkv.a()
                                        .d(shelfEvent);
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (mDisposable.b()) return;
                        mDisposables.add(mDisposable);
                        ShelfEvent shelfEvent = new ShelfEvent(10);
                        bkv.a()
                                .d(shelfEvent);
                    }
                });
    }


    /**
     * Same pattern as joinBookShelf. ShelfEvent(11) carries the removed ids, and ShelfEvent(12)
     * covers no network, an empty result and an error.
     */
    public void delFromBookShelf(final String book_id) {

        if (!NetUtils.isNetworkAvailable(ng.a())) {
            ShelfEvent shelfEvent = new ShelfEvent(12);
            bkv.a()
                    .d(shelfEvent);
            return;
        }
        mBookService.delFromBookShelf(book_id)
                .a(this.<BaseResult<DeleteBookBean>>asyncRequest())
                .a(new BaseObserver<DeleteBookBean>() {
                    // Unlike joinBookShelf there is no mDisposable.b() check here, so an event is
                    // posted whenever a response arrives.
                    @Override
                    public void onResponse(BaseResult<DeleteBookBean> response, DeleteBookBean deleteBookBean, sj disposable) {
                        // The server's id list drives the local flags, so it may clear books other
                        // than book_id. A null bean or an empty list counts as failure.
                        if (deleteBookBean != null && !Utils.isEmptyList(deleteBookBean.book_ids)) {
                            for (String book_id : deleteBookBean.book_ids) {
                                SettingManager.getInstance().setJoinShelf(book_id, false);
                            }
                            ShelfEvent shelfEvent = new ShelfEvent(11);
                            shelfEvent.obj = deleteBookBean.book_ids;
                            bkv.a()
                                    .d(shelfEvent);
                        } else {
                            ShelfEvent shelfEvent = new ShelfEvent(12);
                            bkv.a()
                                    .d(shelfEvent);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        ShelfEvent shelfEvent = new ShelfEvent(12);
                        bkv.a()
                                .d(shelfEvent);
                    }
                });
    }

    public void getBookLike(String book_id) {
        mBookService.getBookLike(book_id)
                .a(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .a(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> response, List<BookInfo> bookInfos, sj disposable) {
                        // Loading is dismissed only on success; on error the view is left
                        // unchanged.
                        if (mBookLikeListView != null) {
                            mBookLikeListView.dismissLoading();
                            mBookLikeListView.showContent(response);
                        }
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (mDisposable.b()) return;
                        mDisposables.add(mDisposable);
                    }
                });
    }

    public void getShakeBook(String tpl, String category_id) {
        mBookService.getShakeBook(tpl, category_id)
                .a(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .a(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> response, List<BookInfo> bookInfos, sj disposable) {
                        // As in getBookLike, an error leaves the view and its loading state
                        // untouched.
                        if (mShakeBookListView != null) {
                            mShakeBookListView.dismissLoading();
                            mShakeBookListView.showContent(response);
                        }
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (mDisposable.b()) return;
                        mDisposables.add(mDisposable);
                    }
                });

    }

    /**
     * The call goes straight to the caller's callback and is not added to mCalls, so detachView
     * does not cancel it.
     */
    public void addBookUpdate(String book_id, blv<bgm> callback) {
        mBookService.addBookUpdate(book_id).a(callback);
    }

    public void delBookUpdate(String book_id, blv<bgm> callback) {
        mBookService.delBookUpdate(book_id).a(callback);
    }
}
