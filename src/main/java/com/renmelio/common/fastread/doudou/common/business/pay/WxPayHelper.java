/*
 * Requests a WeChat payment order from the server and hands it to the installed WeChat app.
 * payAction shows a loading dialog, sends the order parameters as a map on an IO thread, and
 * handles the reply on the main thread. There the observer builds a PayReq from the returned
 * WxOrderBean and sends it through the WeChat SDK. The mPayFlg field blocks overlapping requests;
 * the success, not-installed and error branches each clear it and dismiss the dialog.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import android.app.Activity;

import com.bytedance.bdtracker.MainApplication;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.WxOrderBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayHelper {


    /**
     * Set while an order request is in flight; payAction returns at once while it is true, so
     * repeated calls start only one request until a callback clears it.
     */
    private boolean mPayFlg;

    private Activity mActivity;

    private LoadingDialog mLoadingDialog;


    public WxPayHelper(Activity activity) {

        mActivity = activity;
        // The dialog is created once per helper and reused by every payAction call.
        mLoadingDialog = new LoadingDialog(mActivity, "正在加载中");
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void payAction(OrderRequestParams orderRequestParams) {
        if (mPayFlg) {
            return;
        }
        mPayFlg = true;
        mLoadingDialog.show();
        // The params are serialized to JSON and then turned into a map for the request;
        // subscribing on IO and observing on the main thread lets the callbacks touch the dialog
        // and show toasts.
        RetrofitHelper.getInstance()
                .createService(PayService.class)
                .getWxOrder(JsonUtils.jsonStrToMap(orderRequestParams.toJsonStr()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WxOrderBean>(){

                    @Override
                    public void onResponse(BaseResult<WxOrderBean> baseResult, WxOrderBean wxOrderBean, Disposable disposable) {

                        // The SDK handle is built with the appId from the server reply, and
                        // registerApp runs before sendReq with that same id.
                        IWXAPI api = WXAPIFactory.createWXAPI(MainApplication.getAppContext(), wxOrderBean.appId);
                        if (api.isWXAppInstalled()) {
                            api.registerApp(wxOrderBean.appId);
                            PayReq req = new PayReq();
                            req.appId = wxOrderBean.appId;
                            req.partnerId = wxOrderBean.partnerId;
                            req.prepayId = wxOrderBean.prepayId;
                            req.packageValue = wxOrderBean.packageValue;
                            req.nonceStr = wxOrderBean.nonceStr;
                            // The PayReq field is a string while the bean holds an int, so
                            // concatenation converts it.
                            req.timeStamp = wxOrderBean.timeStamp+"";
                            req.sign = wxOrderBean.sign;
                            api.sendReq(req);
                            // The flag is cleared as soon as the request is handed to WeChat, so a
                            // new order can start without waiting for the payment result.
                            mPayFlg = false;
                            mLoadingDialog.dismiss();

                        } else {
                            mPayFlg = false;
                            mLoadingDialog.dismiss();
                            ToastUtil.showMessage(MainApplication.getAppContext(), "请安装微信客户端");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The base handling runs first, then the flag and dialog are reset and a
                        // generic error string resource is shown.
                        super.onError(code, msg);
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        ToastUtil.showMessage(mActivity.getResources().getString(R.string.error_back));
                    }
                });

    }
}
