/*
 * Requests the location page and pulls a jump URL out of its JSON, handing it to a caller-supplied
 * callback as a JumpBean. The request goes through the asyncRequest() transformer inherited from
 * LifecyclePresenter. parseResponse then walks result → status and result → data. Network failures
 * and parse failures both reach the callback's onError with code 100.
 */
package com.bytedance.bdtracker;

import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.retrofit.DynamicSimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.home.fastread.doudou.module.activity.bean.JumpBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import io.reactivex.subjects.BehaviorSubject;

/**
 *  描述: 跳转地址处理
 */
public class JumpUrlPresenter extends LifecyclePresenter  {

    HomeService homeService;

    public JumpUrlPresenter(BehaviorSubject lifecycleSubject) {
        super(lifecycleSubject);
        // Built once per presenter with the DynamicSimpleRetrofit overload, unlike
        // RedEnvelopeDialog, which uses the single-argument createService.
        homeService = RetrofitHelper.getInstance().createService(DynamicSimpleRetrofit.class, HomeService.class);
    }

    /**
     * Each call starts a new request, and onSubscribe keeps no Disposable. A null callback means
     * results and errors are dropped without notice.
     */
    public void fetchJumpBean(final INetCommCallback<JumpBean> callback) {
        homeService.fetchLocationPage()
                .compose(asyncRequest())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBodyBaseResult) {
                        parseResponse(responseBodyBaseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Transport errors use the same code 100 as parse errors, so callers
                            // cannot tell them apart by code.
                            callback.onError(100, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void parseResponse(ResponseBody responseBody) {
                        try {
                            // 获取内容
                            String resp = responseBody.string();
                            // string() reads the whole body. A body that is not a JSON object
                            // throws JSONException, which lands in the catch below.
                            JSONObject rootJson = new JSONObject(resp);
                            // result 数据
                            JSONObject resultJson = rootJson.getJSONObject("result");
                            // status 请求状态
                            JSONObject statusJson = resultJson.getJSONObject("status");

                            // Both keys must exist in status: getInt and getString throw if either
                            // is absent, which sends the response to onError even when data is
                            // present.
                            int code = statusJson.getInt("code");
                            String msg = statusJson.getString("msg");

                            JSONObject dataJson = resultJson.getJSONObject("data");
                            final JumpBean jumpBean = new JumpBean();
                            // Expected shape, e.g.
                            // {"result":{"status":{"code":0,"msg":"ok"},"data":{"url":"..."}}};
                            // only url is copied into the bean.
                            jumpBean.url = dataJson.getString("url");

                            if (callback != null) {
                                callback.onResponse(jumpBean);
                            }

                        } catch (Exception e) {
                            // This also catches exceptions thrown by the callback's own onResponse
                            // and reports them back through onError with code 100.
                            if (callback != null) {
                                callback.onError(100, e.getMessage());
                            }
                            e.printStackTrace();
                        }
                    }
                });

    }

}
