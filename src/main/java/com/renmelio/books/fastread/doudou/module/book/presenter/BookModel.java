/*
 * Fetches a book's chapter list and a single chapter's content from BookService, running each
 * request on the Rx io scheduler and delivering results to an INetCommCallback on the Android main
 * thread. Both requests fail at once with code -1 when there is no network. Disposables are
 * collected in mDisposables once a result or error arrives, and content ids still being fetched
 * are kept in mHashSet; cancel() disposes the first and empties the second.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import com.bytedance.bdtracker.MainApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BookModel {
    BookService mBookService;
    List<Disposable> mDisposables = new ArrayList<>();
    /**
     * Holds the content ids that have a content request in flight; an id leaves the set when
     * onNext finishes or onError runs, and cancel() empties it.
     */
    private HashSet<String> mHashSet = new HashSet<>();

    public BookModel() {
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    public void getChapterList(BookPageParams params, final INetCommCallback<BaseResult<List<ChapterBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            callback.onError(-1, "no net");
            return;
        }
        // subscribeOn(io) decides where the request runs wherever it sits in the chain, and
        // observeOn(mainThread) puts both callbacks on the main thread; the "1" argument is sent
        // unchanged with every list request.
        mBookService.getChapterList(params, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChapterBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<ChapterBean>> response, List<ChapterBean> chapters, Disposable d) {
                        // Once mDisposable.isDisposed() is true the result is dropped: neither mDisposables
                        // nor the callback is touched.
                        if (mDisposable.isDisposed()) return;
                        // The disposable is tracked only once a result arrives, so a request still
                        // in flight is not yet in this list when cancel() runs.
                        mDisposables.add(d);
                        // A response that fails BaseResult.isNotNull calls neither onResponse nor
                        // onError on the callback.
                        if (BaseResult.isNotNull(response)) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(mDisposable);
                        callback.onError(errorCode, msg);
                    }
                });
    }


    public void getChapterContent(final ChapterRequestParams params, final INetCommCallback<BaseResult<ChapterBean>> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            callback.onError(-1, "no net");
            return;
        }
        // a chapter already being requested is not requested again
        if (mHashSet.contains(params.content_id)) {
            return;
        }
        // The id is added before subscribing, so a repeat call made before the response is a
        // silent no-op and its callback is never called.
        mHashSet.add(params.content_id);
        mBookService.getChapterContent(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ChapterBean>() {
                    @Override
                    public void onNext(BaseResult<ChapterBean> result) {
                        if (result.result == null || result.result.status == null) {
                            this.onError(-11282, "no data");
                        } else {
                            this.onResponse(result, result.result.data, mDisposable);
                        }
                        // The id is removed after either branch, so it is freed even when
                        // onResponse or onError returned early on a disposed observer; on the
                        // error branch onError may already have removed it, which does no harm for
                        // a set.
                        mHashSet.remove(params.content_id);
                    }

                    @Override
                    public void onResponse(BaseResult<ChapterBean> response, ChapterBean chapterBean, Disposable d) {
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(d);
                        if (BaseResult.isNotNull(response)) {
                            callback.onResponse(response);
                        }
                    }


                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(mDisposable);
                        callback.onError(errorCode, msg);
                        mHashSet.remove(params.content_id);
                    }

                });
    }

    public void cancel() {
        Utils.dispose(mDisposables);
        // Emptying the set lets every chapter be requested again, including ones whose requests
        // were just disposed.
        mHashSet.clear();
    }
}
