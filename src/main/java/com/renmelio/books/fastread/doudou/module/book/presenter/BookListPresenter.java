/*
 * Sends reading-related requests through a BookService that is created on first use: it reports a
 * chapter as read, fetches a chapter's share info and fetches a book's full simple chapter list.
 * The read report uses a plain Retrofit Callback and records reported chapters in mContentIdMap.
 * The other two go through Rx observers composed with asyncRequest(), and pass either the
 * unwrapped data or the error code and message to the caller's INetCommCallback. detachView clears
 * the reported-chapter map, so after detach the same chapter can be reported again.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import android.util.Log;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bytedance.bdtracker.MainApplication;
import com.bytedance.bdtracker.LifecyclePresenter;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookListPresenter extends LifecyclePresenter {
    /**
     * Created on first use by whichever request method runs first, since each of them checks for
     * null before using it.
     */
    BookService mBookService;
    List<Disposable> mDisposables = new ArrayList<>();
    /**
     * Holds a key for each chapter whose read report got a response, each mapped to "read"; only
     * whether a key is present is ever checked.
     */
    Map<String, String> mContentIdMap = new HashMap<>();
    Map<String, String> mReadedMap;

    public BookListPresenter(BehaviorSubject<Integer> lifecycleSubject) {
        super(lifecycleSubject);
    }

    /**
     * The caller learns nothing of the outcome, because both Retrofit callbacks report nothing
     * back.
     */
    public void notifyServerReadedChapter(final ChapterRequestParams params) {
        if (mBookService == null) {
            mBookService = RetrofitHelper.getInstance().createService(BookService.class);
        }
        // each chapter is reported only once, keyed by "book_id@content_id". The key is taken now:
        // the caller reuses params for the next chapter before this response arrives.
        final String key = params.book_id + "@" + params.content_id;
        // The key is stored only in onResponse, so a second call made while the first report is
        // still in flight, or after a failed one, sends the report again.
        if (mContentIdMap.get(key) != null) return;
        mBookService.notifyServerReadedChapter(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    Log.d("wcy", response.toString());
                    // Any response counts, including a non-2xx one, because Retrofit still calls
                    // onResponse for HTTP errors; only onFailure (a network or conversion failure)
                    // leaves the key unset.
                    mContentIdMap.put(key, "read");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    public void getChapterShareInfo(ChapterRequestParams params, final INetCommCallback<ShareBean> callback) {
        // Without a network the callback gets code -1 and "no net" at once, and no request is
        // sent.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            callback.onError(-1, "no net");
            return;
        }
        if (mBookService == null) {
            mBookService = RetrofitHelper.getInstance().createService(BookService.class);
        }
        mBookService.getChapterShareInfo(params)
                .compose(this.<BaseResult<ShareBean>>asyncRequest())
                .subscribe(new BaseObserver<ShareBean>() {
                    @Override
                    public void onResponse(BaseResult<ShareBean> response, ShareBean account, Disposable d) {
                        // The callback gets only the unwrapped ShareBean, not the BaseResult
                        // envelope around it.
                        callback.onResponse(account);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // The base observer's own error handling runs first, then the caller gets
                        // the same code and message.
                        super.onError(errorCode, msg);
                        callback.onError(errorCode, msg);
                    }
                });
    }

    /**
     * There is no network check before the request is sent, unlike getChapterShareInfo.
     */
    public void getAllSimpleChapters(String book_id, final INetCommCallback<List<SimpleChapterBean>> callback) {
        if (mBookService == null) {
            mBookService = RetrofitHelper.getInstance().createService(BookService.class);
        }
        mBookService.getAllSimpleChapters(book_id)
                .compose(this.<BaseResult<List<SimpleChapterBean>>>asyncRequest())
                .subscribe(new BaseObserver<List<SimpleChapterBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SimpleChapterBean>> response, List<SimpleChapterBean> simpleChapterInfos, Disposable d) {
                        callback.onResponse(simpleChapterInfos);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        callback.onError(errorCode, msg);
                    }
                });
    }

    @Override
    public void detachView() {
        Utils.dispose(mDisposables);
        // Emptying the map lets every chapter be reported again after detach.
        mContentIdMap.clear();
        super.detachView();
    }
}
