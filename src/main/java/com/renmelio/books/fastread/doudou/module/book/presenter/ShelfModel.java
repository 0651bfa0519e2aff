/*
 * Wraps the shelf network calls made through ShelfService and reports each outcome to an
 * INetCommCallback supplied by the caller. Each request is subscribed on the io scheduler, and its
 * results are observed on the Android main thread, so every callback runs on the UI thread. Four
 * methods go through BaseObserver, which splits the response into a BaseResult and its data.
 * deleteRecentBook reads the raw JSON body itself. The handles of some subscriptions are collected
 * in one shared list, and cancel() disposes whatever has been collected, so callbacks from
 * cancelled requests are dropped.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.bytedance.bdtracker.MainApplication;
import io.reactivex.Observer;
import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.reflect.TypeToken;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.books.fastread.doudou.module.book.retrofit.ShelfService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架
 */
public class ShelfModel {
    /**
     * Shared by every request made through this model. cancel() disposes only the handles added
     * here: getRecentInfos and deleteRecentBook add theirs at subscribe time, getRecentTopInfos
     * adds its handle only after a zero-status response, and the other two methods add none.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    public void getRecentInfos(ShelfRequestParams params, final INetCommCallback<BaseResult<List<BookInfo>>> callback) {
        // Without a network the callback gets -1 right away on the calling thread, and no request
        // is sent.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(ShelfService.class).getRecentInfos(params,"1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The super call is kept ahead of the add so that BaseObserver can do its
                        // own subscribe handling first.
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> infos, Disposable disposable) {
                        // A non-zero server status is passed on as an error carrying the server's
                        // code. The disposable was recorded at subscribe time.
                        if (result.result.status.code != 0) {
                            // The caller gets the server's status code paired with the fixed
                            // message "no net", not the server's own message.
                            callback.onError(result.result.status.code, "no net");
                            return;
                        }

                        // When BaseResult.isNotNull rejects the result, neither callback method is
                        // called for this request.
                        if (BaseResult.isNotNull(result)) {
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // mDisposable is the handle held by BaseObserver. Once it is disposed, for
                        // example by cancel(), the failure is swallowed.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // Every transport-level failure is reported as -100. The code received
                        // here is not forwarded.
                        callback.onError(-100, msg);
                    }
                });
    }

    public void getRecentTopInfos(ShelfRequestParams params, final INetCommCallback<BaseResult<ShelfTopData>> callback) {
        // No network check is made here, unlike getRecentInfos, so offline failures arrive through
        // onError instead.
        RetrofitHelper.getInstance().createService(ShelfService.class).getShelfBookTop(params,"1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ShelfTopData>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<ShelfTopData> result, ShelfTopData data, Disposable disposable) {
                        // A response for a request that has been cancelled is ignored before its
                        // status is checked.
                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        if (result.result.status.code != 0) {
                            callback.onError(result.result.status.code, "no net");
                            return;
                        }
                        // The handle is recorded only after the status check passes, so a request
                        // that gets a non-zero status is never added to mDisposables.
                        mDisposables.add(disposable);

                        if (BaseResult.isNotNull(result)) {
                            callback.onResponse(result);
                        }
                    }
                });
    }

    public void deleteRecentBook(String bookIds, final INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(ShelfService.class).deleteRecentBook(bookIds).
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    // RxJava calls onSubscribe before onNext or onError, so this field is set
                    // before the other callbacks read it.
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // After cancel() has disposed the handle, the body is left unread and no
                        // callback fires.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        try {

                            // ResponseBody.string() consumes the body, so it can be read only
                            // once. An IOException here also ends in the catch block.
                            String jsonStr = value.string();
                            JSONObject obj_json = new JSONObject(jsonStr);
                            // Expected shape:
                            // {"result":{"status":{"code":..,"msg":..},"data":[...]}}. "data" is
                            // required even when code is non-zero. Any missing key throws into the
                            // catch below, and then the callback gets an error.
                            JSONObject obj_res = obj_json.getJSONObject("result");
                            JSONObject obj_status = obj_res.getJSONObject("status");
                            int code = obj_status.getInt("code");
                            String msg = obj_status.getString("msg");
                            JSONArray obj_data = obj_res.getJSONArray("data");
                            // The anonymous TypeToken subclass keeps the List<String> type
                            // argument at runtime, so the data array can be converted into a list
                            // of strings.
                            Type type = new TypeToken<List<String>>() {
                            }.getType();
                            Log.d("wcy", "delrecentbook:" + jsonStr);
                            // Only code 0 yields the parsed id list. Any other code is passed on
                            // with the server's msg.
                            if (code == 0) {
                                List<String> ids = (List<String>) JsonUtils.json2Bean(obj_data.toString(),type);
                                callback.onResponse(ids);
                            } else {
                                callback.onError(code, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Malformed JSON, missing keys, a read failure or a conversion failure
                            // all collapse to -1 with "no data".
                            callback.onError(-1, "no data");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors after cancellation are dropped. Otherwise they become -1
                        // "no data", the same result as a parse failure.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-1, "no data");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getShelfBookList(ShelfRequestParams params, final INetCommCallback<BaseResult<List<BookInfo>>> callback) {
        RetrofitHelper.getInstance().createService(ShelfService.class).getShelfBookList(params,"1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // Unlike the recent-reading requests, this method forwards the original
                        // code and message unchanged.
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> list, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The caller is notified before the chapter counts are stored. If a
                        // chapter_count is null or not numeric, parseInt throws after the result
                        // has already been delivered.
                        callback.onResponse(result);
                        for (BookInfo info: list
                             ) {
                            // Stores each book's chapter count under its book_id, so reader
                            // settings can compare it later.
                            SettingManager.getInstance().saveBookChapterCount(info.book_id,Integer.parseInt(info.chapter_count));
                        }
                    }
                });
    }


    public void getShelfRecommendedBook(final INetCommCallback<BaseResult<List<BookInfo>>> callback){
        RetrofitHelper.getInstance().createService(ShelfService.class).getShelfRecommendedBook("2","1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result,List<BookInfo> list, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The result is forwarded without checking its status code or calling
                        // BaseResult.isNotNull.
                        callback.onResponse(result);
                    }
                });
    }

    public void cancel() {
        // Disposes every handle collected so far. Requests whose handles were never added keep
        // running.
        Utils.dispose(mDisposables);
    }
}
