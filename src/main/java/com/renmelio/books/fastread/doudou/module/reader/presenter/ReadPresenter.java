/*
 * Loads chapter content and simple chapter info through a Retrofit BookService. Each Rx request
 * runs on the io scheduler, delivers on the main thread and is cut off when the lifecycle subject
 * emits. getChapterContent drops duplicate requests by holding a per-content-id key in mHashSet
 * from the start of a request until 500 ms after it finishes. It also remembers its latest
 * subscription so detachView can dispose it. Simple chapter info goes to the caller's callback
 * instead of the view, and reading actions are uploaded with an enqueued Call whose outcome is
 * only logged.
 */
package com.renmelio.books.fastread.doudou.module.reader.presenter;

import android.util.Log;

import com.bytedance.bdtracker.BasePresenter;
import retrofit2.Call;
import retrofit2.Callback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.bytedance.bdtracker.MainApplication;
import io.reactivex.ObservableTransformer;
import retrofit2.Response;
import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class ReadPresenter extends BasePresenter<ReadContract.View> implements ReadContract.Presenter {

    private static final String TAG = "ReadPresenter";
    private BookService mBookService;
    /**
     * Holds only the most recent chapter-content subscription; each new request overwrites it, and
     * detachView disposes this one.
     */
    private Disposable mChapterSub;
    public BehaviorSubject<Integer> mLifeCyclerSubject;
    private String mNovelSource;
    /**
     * Keys from getContentIdKey for chapter requests that are in flight or that finished less than
     * 500 ms ago.
     */
    HashSet<String> mHashSet = new HashSet<>();

    public ReadPresenter(String novelSource, BehaviorSubject<Integer> lifeCyclerSubject){
        this.mLifeCyclerSubject = lifeCyclerSubject;
        this.mNovelSource = novelSource;
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    /**
     * Without a lifecycle subject the request runs until it finishes; with one, takeUntil ends the
     * stream as soon as the subject emits any item, so no result is delivered after that.
     */
    public <T> ObservableTransformer<T, T> asyncRequest(){
        if(mLifeCyclerSubject == null) {
            return (ObservableTransformer<T, T>) upstream ->
                    upstream.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return (ObservableTransformer<T, T>) upstream ->
                upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(mLifeCyclerSubject);
    }

    /**
     * Builds the dedupe key, e.g. "42" becomes "content_id_42"; a null id maps to "content_id_",
     * so every null-id request shares one key.
     */
    final String getContentIdKey(String content_id) {
        return "content_id_" + (content_id == null ? "" : content_id);
    }


    @Override
    public void getChapterContent(ChapterRequestParams params) {
        // With no network the view gets code -1 at once and no dedupe key is added, so a later
        // retry is not blocked.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())){
            mView.showError(params.content_id,-1,"no net");
            return;
        }
        // A second request for the same content id is dropped silently while its key is held,
        // reaching neither the service nor the view.
        if (mHashSet.contains(getContentIdKey(params.content_id))) {
            return;
        }
        mHashSet.add(getContentIdKey(params.content_id));
        mBookService.getChapterContent(params).compose(asyncRequest())
                .subscribe(new BaseObserver<ChapterBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        ReadPresenter.this.mChapterSub = d;
                    }

                    @Override
                    public void onNext(BaseResult<ChapterBean> result) {
                        // A reply whose result or status is null is routed to this observer's own
                        // onError with a fixed code, so the view sees an error instead of content.
                        if (result.result == null || result.result.status == null) {
                            onError(-11282, "no data");
                        } else {
                            onResponse(result, result.result.data, mDisposable);
                        }
                        // Releasing the key 500 ms later rather than at once means repeated taps
                        // for the same chapter within that window start no new request.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            mHashSet.remove(getContentIdKey(params.content_id));
                        },500, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            mHashSet.remove(getContentIdKey(params.content_id));
                        },500, TimeUnit.MILLISECONDS);
                        // The key release is scheduled before this check, so a disposed request
                        // still frees its content id and only the view callback is skipped.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mView != null){
                            mView.showError(params.content_id,code,message);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<ChapterBean> result, ChapterBean info, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (BaseResult.isNotNull(result) && mView != null){
                            mView.showContent(result);
                        }
                    }
                });
    }

    @Override
    public void getSimpleChapterInfo(String openId,String contentId, INetCommCallback<SimpleChapterBean> callBack){
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())){
            if (callBack != null) {
                callBack.onError(-1,"no net");
            }
            return;
        }
        // Unlike getChapterContent, this method has no dedupe and saves no subscription, so each
        // call hits the service and only the lifecycle subject can stop it.
        mBookService.getSimpleChapterInfo(openId,contentId).compose(asyncRequest())
                .subscribe(new BaseObserver<SimpleChapterBean>() {

                    @Override
                    public void onResponse(BaseResult<SimpleChapterBean> result, SimpleChapterBean info, Disposable disposable) {
                        if (callBack != null) {
                            callBack.onResponse(info);
                        }
                    }
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (callBack != null) {
                            callBack.onError(code,message);
                        }
                    }
                });
    }

    @Override
    public void upLoadUserReadaction(String book_id, String chapter_id, int status, long time_duration) {
            // status and the duration are sent as strings, the duration divided by 1000 with
            // truncation, e.g. 2500 becomes "2" and 999 becomes "0".
            mBookService.upLoadUserReadaction(book_id, chapter_id
                    , String.valueOf(status), String.valueOf(time_duration / 1000)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("upLoadUserReadaction", "onResponse: "+response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("upLoadUserReadaction", "onFailure: "+t.toString());
                }
            });

    }


    @Override
    public void detachView() {
        // Only the latest chapter request is disposed; earlier ones and simple-chapter requests
        // are left to the lifecycle subject.
        super.detachView();
        if (mChapterSub != null) {
            mChapterSub.dispose();
        }
    }

}
