/*
 * Requests a signed Alipay order from the server, passes it to the Alipay SDK and reports the
 * outcome through EventBus. payAction() posts the order parameters on an IO thread and shows a
 * loading dialog until the response or error arrives on the main thread, then passes the order
 * string to pay(). pay() runs the blocking PayTask call on a background thread and posts a
 * PayActionEvent from the main thread.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.AliOrderBean;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.PayResult;
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 支付宝支付
 */

public class AliPayHelper {

    private Activity mActivity;
    private LoadingDialog mLoadingDialog;

    public AliPayHelper(Activity activity) {
        mActivity = activity;
        mLoadingDialog = new LoadingDialog(mActivity, "正在加载中");
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Set while an order request is in flight, so repeated taps do not create duplicate orders. It
     * is cleared on both response and error, so a later payAction() can go ahead.
     */
    private boolean mPayFlg = false;

    public void payAction(OrderRequestParams orderRequestParams) {

        if (mPayFlg) {
            return;
        }
        mPayFlg = true;
        mLoadingDialog.show();
        // OrderRequestParams is serialized to JSON and flattened into a string map because
        // getAliOrder sends its fields form-encoded.
        RetrofitHelper.getInstance().createService(PayService.class)
                .getAliOrder(JsonUtils.jsonStrToMap(orderRequestParams.toJsonStr()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AliOrderBean>() {
                    @Override public void onResponse(BaseResult<AliOrderBean> aliOrderBeanBaseResult,
                                                     AliOrderBean orderBean, Disposable disposable) {
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        // A null order bean ends quietly, with no SDK call and no PayActionEvent.
                        if (orderBean != null) {
                            pay(orderBean.ali_pay);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        ToastUtil.showMessage(mActivity.getResources().getString(R.string.error_back));
                    }
                });
    }

    public void pay(String orderStr) {
        // A null order string returns without posting any event.
        if (orderStr == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final String orderInfo = orderStr;   // 订单信息
        // PayTask.pay blocks until the user finishes in the Alipay screens, so it runs on a worker
        // thread and not on the main thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            String result = alipay.pay(orderInfo, true);
            // Hops back to the main looper, so the event is always posted from the main thread.
            handler.post(() -> {
                PayResult payResult = new PayResult(result);
                /*对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。*/
                String resultStatus = payResult.getResultStatus();
                PayActionEvent payActionEvent = new PayActionEvent();
                payActionEvent.payment = 2;
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    payActionEvent.isSuccess = true;
                } else {
                    payActionEvent.isSuccess = false;
                }
                EventBus.getDefault().post(payActionEvent);
            });
        };
        // Each call starts its own single-thread executor for this one task.
        Executors.newSingleThreadExecutor().execute(payRunnable);
    }
}
