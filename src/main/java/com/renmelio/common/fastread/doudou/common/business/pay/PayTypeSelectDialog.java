/*
 * Lets the user pick WeChat or Alipay for a purchase and then starts the order. Tapping either
 * option records the pay type, reports statistics and saves a '#'-separated copy of the order for
 * PayErrorDialog to retry. It then builds OrderRequestParams and hands them to WxPayHelper or
 * AliPayHelper. The close view cancels without paying.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

public class PayTypeSelectDialog extends Dialog implements View.OnClickListener {
    private int mCoin; //书币
    private int mTotalFee; //分->现金
    /**
     * Starts as 6 and is overwritten by each tap, so pay() only ever sees 5 or 6.
     */
    private int mPayType = 6;
    private Activity mActivity;
    /**
     * Stays 0 with the three-argument constructor, and 0 matches no statistics code in pay().
     */
    private int mDay = 0;
    private int mBusinessType = 0;

    /**
     * The context must be an Activity, because it is cast for the pay helpers.
     */
    public PayTypeSelectDialog(Context context, int total_fee, int coin) {
        super(context, R.style.dialog_style);

        mTotalFee = total_fee;
        mCoin = coin;
        mActivity = (Activity) context;
        init();
    }

    public PayTypeSelectDialog(Context context, int total_fee, int coin, int day, int business_type) {
        super(context, R.style.dialog_style);

        mTotalFee = total_fee;
        mCoin = coin;
        mDay = day;
        mBusinessType = business_type;
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_select_layout);
        DisplayUtils.setOnClickListener(this, this,
                R.id.wx_container, R.id.ali_container);
        findViewById(R.id.vClose).setOnClickListener(view -> cancel());
    }

    /**
     * Only the two option views start a payment. The dialog is dismissed first, and the second
     * dismiss at the end of pay() does nothing more.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.wx_container) {
            mPayType = 5;
            dismiss();
            pay();
        } else if (id == R.id.ali_container) {
            mPayType = 6;
            dismiss();
            pay();
        }
    }

    private void pay() {
        // A zero coin amount selects a statistics code from mDay. Days 1, 7, 30 and 365 map to
        // vip_free_ad_ plus the day count, -1 maps to vip_free_ad_0, and any other value reports
        // nothing.
        if (mCoin == 0) {
            String code = null;
            switch (mDay) {
                case 1:
                    code = "vip_free_ad_1";
                    break;
                case -1:

                    code = "vip_free_ad_0";
                    break;
                case 30:
                    code = "vip_free_ad_30";
                    break;
                case 7:
                    code = "vip_free_ad_7";
                    break;
                case 365:
                    code = "vip_free_ad_365";
                    break;
            }
            if (!TextUtils.isEmpty(code)) {
                AdPresenter.Companion.pvuvStatics(code, "");
            }
        }

        // Reported on every payment and names the chosen channel.
        AdPresenter.Companion.pvuvStatics(
                mPayType == 6 ? "pay_zhifubao" : "pay_wechat",
                "");

        // Saved before the order request so PayErrorDialog can retry a failed payment. For
        // example, 100 coins, fee 1000, type 6 and business type 0 give 100#1000#6#0. mDay is not
        // saved, so the retried order does not set day.
        MMKVDefaultManager.getInstance().savePayInfo(mCoin + "#" + mTotalFee + "#" + mPayType + "#" + mBusinessType);
        OrderRequestParams orderRequestParams = new OrderRequestParams();
        orderRequestParams.coin = mCoin;
        orderRequestParams.pay_type = mPayType;
        orderRequestParams.total_fee = mTotalFee;
        orderRequestParams.day = mDay;
        orderRequestParams.business_type = mBusinessType;
        // The book id comes from the charge_book_id entry of the config preferences and is empty
        // when unset.
        orderRequestParams.book_id = StorageUtils.getPreference(getContext(), "config", "charge_book_id", "");

        if (mPayType == 6) { //支付宝
            AliPayHelper aliPayHelper = new AliPayHelper(mActivity);
            aliPayHelper.payAction(orderRequestParams);
        } else if (mPayType == 5) {
            WxPayHelper wxPayHelper = new WxPayHelper(mActivity);
            wxPayHelper.payAction(orderRequestParams);
        }
        dismiss();
    }

    /**
     * Both show overloads return null and show nothing when the activity is null or finishing.
     */
    public static PayTypeSelectDialog show(Activity activity, int total_fee, int coin) {
        if (activity != null && !activity.isFinishing()) {
            PayTypeSelectDialog dialog = new PayTypeSelectDialog(activity, total_fee, coin);
            dialog.show();
            return dialog;
        }
        return null;
    }

    public static PayTypeSelectDialog show(Activity activity, int total_fee, int coin, int day, int business_type) {
        if (activity != null && !activity.isFinishing()) {
            PayTypeSelectDialog dialog = new PayTypeSelectDialog(activity, total_fee, coin, day, business_type);
            dialog.show();
            return dialog;
        }
        return null;
    }
}
