/*
 * Drives the book screens. Chapter lists and chapter content go through BookModel, while simple
 * chapter info, related books, shake books, shelf joins and removals, and update subscriptions
 * call BookService directly. Results go to whichever ContentView or IChapterView was registered
 * through the setters, and every callback checks that view for null first. Shelf changes are
 * instead broadcast as ShelfEvent codes on EventBus. detachView nulls every view, then cancels the
 * model and disposes tracked disposables, so late responses reach no view.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import android.text.TextUtils;

import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import com.bytedance.bdtracker.MainApplication;
import com.bytedance.bdtracker.LifecyclePresenter;
import com.bytedance.bdtracker.ContentView;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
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

public class BookPresenter extends LifecyclePresenter {
    /**
     * Each of these four views is optional and may be null, and every callback checks it before
     * use.
     */
    ContentView<BaseResult<List<ChapterBean>>> mChapterListView;
    IChapterView mChapterView;
    ContentView<BaseResult<List<BookInfo>>> mBookLikeListView;
    ContentView<BaseResult<List<BookInfo>>> mShakeBookListView;
    /**
     * The model has its own BookService, disposables and in-flight set; detachView reaches them
     * only through cancel().
     */
    BookModel mBookModel = new BookModel();
    List<Disposable> mDisposables = new ArrayList<>();
    List<Call> mCalls = new ArrayList<>();

    BookService mBookService;

    public BookPresenter(BehaviorSubject<Integer> lifecycleSubject) {
        super(lifecycleSubject);
        // Created once here, so every request method can use it without a null check.
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    public void setChapterListView(ContentView<BaseResult<List<ChapterBean>>> chapterListView) {
        this.mChapterListView = chapterListView;
    }

    public void setChapterView(IChapterView chapterView) {
        this.mChapterView = chapterView;
    }

    public void setBookLikeListView(ContentView<BaseResult<List<BookInfo>>> bookLikeListView) {
        this.mBookLikeListView = bookLikeListView;
    }

    public void setShakeBookListView(ContentView<BaseResult<List<BookInfo>>> shakeBookListView) {
        this.mShakeBookListView = shakeBookListView;
    }

    /**
     * The model already checks the network and drops disposed results; this callback only stops
     * loading and forwards the envelope, and does nothing once mChapterListView is null.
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
        // A second call for a content id still in flight returns inside the model without calling
        // this callback, so no dismissLoading follows for that call.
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

    public void getSimpleChapterInfo(final String book_id, final String order) {

        mBookService.getSimpleChapterInfo(book_id, order)
                .compose(this.<BaseResult<SimpleChapterBean>>asyncRequest())
                .subscribe(new BaseObserver<SimpleChapterBean>() {
                    @Override
                    public void onResponse(BaseResult<SimpleChapterBean> response, SimpleChapterBean simpleChapterInfo, Disposable d) {
                        // With a chapter view attached the info is shown; with none it is cached
                        // in SettingManager, which needs a numeric order: order "3" saves under
                        // (book_id, 3), a non-numeric order makes parseInt throw
                        // NumberFormatException, and an empty or null order skips the save.
                        if (mChapterView != null) {
                            mChapterView.dismissLoading();
                            mChapterView.showSimpleChapterInfo(simpleChapterInfo);
                        } else if (!TextUtils.isEmpty(order)) {
                            SettingManager.getInstance().saveSimpleChapterInfo(book_id, Integer.parseInt(order), simpleChapterInfo);
                        }
                        // Both the view branch and the cache branch reach this line, so
                        // mDisposable is tracked after every success.
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Failures are not shown to mChapterView, so its loading state is not
                        // dismissed here.
                        super.onError(errorCode, msg);
                        mDisposables.add(mDisposable);
                    }
                });
    }


    @Override
    public void detachView() {
        // The views are nulled so that any callback still running afterwards sees null and leaves
        // them alone.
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
     * No value is returned; every outcome is posted as a ShelfEvent through EventBus.getDefault().post(...).
     * ShelfEvent(9) carries the joined BookInfo. ShelfEvent(10) is posted for no network, a null
     * book and an error.
     */
    public void joinBookShelf(final String book_id) {
        // With no network, 10 is posted right away, inside this call, and no request is sent.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            ShelfEvent shelfEvent = new ShelfEvent(10);
            EventBus.getDefault()
                    .post(shelfEvent);
            return;
        }
        mBookService.joinBookShelf(book_id)
                .compose(this.<BaseResult<BookInfo>>asyncRequest())
                .subscribe(new BaseObserver<BookInfo>() {
                    @Override
                    public void onResponse(BaseResult<BookInfo> response, BookInfo bookInfo, Disposable disposable) {

                        // A result for a disposed observer posts nothing, so listeners get neither
                        // 9 nor 10 for that request.
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(disposable);
                        // An envelope that fails BaseResult.isNotNull posts no event at all, while
                        // a null payload inside a valid envelope posts 10.
                        if (BaseResult.isNotNull(response)) {
                            if (bookInfo == null) {
                                ShelfEvent shelfEvent = new ShelfEvent(10);
                                EventBus.getDefault()
                                        .post(shelfEvent);
                            } else {
                                // The joined state is recorded under the book_id the server
                                // returned, not under the argument.
                                SettingManager.getInstance().setJoinShelf(bookInfo.book_id, true);
                                ShelfEvent shelfEvent = new ShelfEvent(9);
                                shelfEvent.obj = bookInfo;
                                EventBus.getDefault()
                                        .post(shelfEvent);
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        // Errors after disposal post nothing.
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(mDisposable);
                        ShelfEvent shelfEvent = new ShelfEvent(10);
                        EventBus.getDefault()
                                .post(shelfEvent);
                    }
                });
    }


    /**
     * Follows joinBookShelf but with its own codes: 11 carries the list of removed book ids, and
     * 12 is posted for no network, a null or empty id list, and an error.
     */
    public void delFromBookShelf(final String book_id) {

        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            ShelfEvent shelfEvent = new ShelfEvent(12);
            EventBus.getDefault()
                    .post(shelfEvent);
            return;
        }
        mBookService.delFromBookShelf(book_id)
                .compose(this.<BaseResult<DeleteBookBean>>asyncRequest())
                .subscribe(new BaseObserver<DeleteBookBean>() {
                    // Unlike joinBookShelf there is no mDisposable.isDisposed() check here, so an event is
                    // posted whenever a response arrives.
                    @Override
                    public void onResponse(BaseResult<DeleteBookBean> response, DeleteBookBean deleteBookBean, Disposable disposable) {
                        if (deleteBookBean != null && !Utils.isEmptyList(deleteBookBean.book_ids)) {
                            for (String book_id : deleteBookBean.book_ids) {
                                // Each id the server returns is marked as off the shelf, not only
                                // the book_id that was passed in.
                                SettingManager.getInstance().setJoinShelf(book_id, false);
                            }
                            ShelfEvent shelfEvent = new ShelfEvent(11);
                            shelfEvent.obj = deleteBookBean.book_ids;
                            EventBus.getDefault()
                                    .post(shelfEvent);
                        } else {
                            // An empty id list in a response is treated the same as a failure.
                            ShelfEvent shelfEvent = new ShelfEvent(12);
                            EventBus.getDefault()
                                    .post(shelfEvent);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        ShelfEvent shelfEvent = new ShelfEvent(12);
                        EventBus.getDefault()
                                .post(shelfEvent);
                    }
                });
    }

    /**
     * The result goes only to mBookLikeListView, and there is no network check before sending.
     */
    public void getBookLike(String book_id) {
        mBookService.getBookLike(book_id)
                .compose(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> response, List<BookInfo> bookInfos, Disposable disposable) {
                        // Loading is dismissed here on success and in onError on failure.
                        if (mBookLikeListView != null) {
                            mBookLikeListView.dismissLoading();
                            mBookLikeListView.showContent(response);
                        }
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (mBookLikeListView != null) {
                            mBookLikeListView.dismissLoading();
                            mBookLikeListView.showError(errorCode, msg);
                        }
                        // The view is updated before this disposed check, so an error still
                        // reaches mBookLikeListView; onResponse adds mDisposable without any
                        // check.
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(mDisposable);
                    }
                });
    }

    public void getShakeBook(String tpl, String category_id) {
        // tpl and category_id are passed to BookService unchanged, and the result goes only to
        // mShakeBookListView.
        mBookService.getShakeBook(tpl, category_id)
                .compose(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> response, List<BookInfo> bookInfos, Disposable disposable) {
                        // As in getBookLike, onError also dismisses loading and shows the
                        // error.
                        if (mShakeBookListView != null) {
                            mShakeBookListView.dismissLoading();
                            mShakeBookListView.showContent(response);
                        }
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (mShakeBookListView != null) {
                            mShakeBookListView.dismissLoading();
                            mShakeBookListView.showError(errorCode, msg);
                        }
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(mDisposable);
                    }
                });

    }

    public void addBookUpdate(String book_id, Callback<ResponseBody> callback) {
        // The caller's Retrofit callback gets the raw response body directly, and this call is
        // added to neither mDisposables nor mCalls.
        mBookService.addBookUpdate(book_id).enqueue(callback);
    }

    public void delBookUpdate(String book_id, Callback<ResponseBody> callback) {
        // Works like addBookUpdate: the caller's callback gets the raw response, and the call is
        // not tracked.
        mBookService.delBookUpdate(book_id).enqueue(callback);
    }
}
