/*
 * Receives WeChat payment results. onCreate and onNewIntent hand the intent to the SDK, which
 * calls onResp. For a pay-type response it posts a PayActionEvent with payment set to 1, a success
 * flag, and the SDK's error code and string, then finishes. A null or non-pay response posts
 * nothing and leaves the activity open. Touch events are reported to the applog Tracker before
 * normal dispatch.
 */
package com.renmelio.fun.novel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import org.greenrobot.eventbus.EventBus;
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent;
import com.renmelio.personal.fastread.doudou.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果处理入口
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate and reused by onNewIntent for later results.
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent reflects the latest payment result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayActionEvent event = new PayActionEvent();
        event.payment = 1;
        // Both checks are needed: a null or non-pay response skips the event and does not finish.
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                event.isSuccess = true;

            } else {
                event.isSuccess = false;

            }
            // The raw error code and string are forwarded unchanged even on success, so
            // subscribers can tell cancel from failure.
            event.errCode = resp.errCode;
            event.errDesc = resp.errStr;
            EventBus.getDefault().post(event);
            finish();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before super so the tracker sees every touch, even ones a view consumes.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
