/*
 * Sends error-log reports and fetches the log switch through the ErrorLogService endpoints. A
 * report is fire-and-forget: the request runs on the io scheduler, its result is dropped, and
 * failures are only printed. The switch fetch parses the JSON by hand and stores the switch flag
 * and the upload timeout in MMKVDefaultManager, where other code can read them.
 */
package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.net.bean.ErrorLogRequest;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;

import org.json.JSONObject;

public class ErrorLogUtil {
    static OkHttpClient sOkHttpClient;

    /**
     * Sends one error log. Its client is ErrorLogRetrofit's, which reports nothing itself.
     */
    public static void httpLogReportByOkHttp(ErrorLogRequest errorLogRequest) {
        // The subscription is not kept, so the request cannot be cancelled and runs to completion
        // even if the caller goes away.
        RetrofitHelper.getInstance().createService(ErrorLogRetrofit.class, ErrorLogService.class)
                .errorLogRequest(errorLogRequest.toMap())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }
    /**
     * 获取日志开关和上报超时时间
     */
    public static void httpLogSwitch() {
        RetrofitHelper.getInstance().createService(ErrorLogRetrofit.class, ErrorLogService.class)
                .errorLogSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() consumes the body, so it can be read only once.
                            String body = value.string();
                            JSONObject jsonObject = new JSONObject(body);
                            // getJSONObject throws if result, status or data is missing, and the
                            // catch below then stores nothing.
                            JSONObject result = jsonObject.getJSONObject("result");
                            JSONObject status = result.getJSONObject("status");
                            int code = status.getInt("code");
                            String msg = status.getString("msg");
                            JSONObject data = result.getJSONObject("data");
                            // optInt falls back to 0 when switch is absent, which stores false.
                            int aSwitch = data.optInt("switch");
                            // getInt throws if timeout is missing or not numeric. Because this
                            // read comes before both writes, a data object like {"switch":1}
                            // stores nothing and only prints the exception.
                            int timeout = data.getInt("timeout");
                            MMKVDefaultManager.getInstance().setHttpLogSwitch((aSwitch == 1) ? true : false);
                            MMKVDefaultManager.getInstance().setHttpTimeoutUpload(timeout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network and HTTP failures are ignored, which leaves whatever switch and
                    // timeout were stored earlier.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
