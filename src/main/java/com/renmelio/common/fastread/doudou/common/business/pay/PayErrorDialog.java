/*
 * Offers to retry a failed payment. Confirming rebuilds the last order from the '#'-separated pay
 * info that PayTypeSelectDialog saved and sends it through AliPayHelper or WxPayHelper; cancelling
 * only closes the dialog.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

public class PayErrorDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;

    public PayErrorDialog(Context context) {
        super(context, R.style.dialog_style);

        // The context must be an Activity, because it is cast here and later passed to the pay
        // helpers.
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_error);

        DisplayUtils.setOnClickListener(this, this,
                R.id.tv_confirm, R.id.tv_cancel);
    }

    private void pay() {
        String payInfo = MMKVDefaultManager.getInstance().getPayInfo();
        if (TextUtils.isEmpty(payInfo)) {
            return;
        }
        // The segments are coin, total fee, pay type and business type, in the order
        // PayTypeSelectDialog.pay() writes them. An empty value returns early, but a non-numeric
        // segment makes parseInt throw.
        String[] pays = payInfo.split("#");
        // The local names are crossed relative to that order, and the assignments below cross them
        // back. So coin gets the first segment and total_fee the second; for example, 100#1000#6
        // gives coin 100 and total_fee 1000.
        int total_fee = Integer.parseInt(pays[0]);
        int coin = Integer.parseInt(pays[1]);
        int pay_type = Integer.parseInt(pays[2]);
        int business_type = 0;
        // A string with three segments leaves business_type at 0.
        if (pays.length > 3) {
            business_type = Integer.parseInt(pays[3]);
        }
        OrderRequestParams orderRequestParams = new OrderRequestParams();
        orderRequestParams.coin = total_fee;
        orderRequestParams.total_fee = coin;
        orderRequestParams.pay_type = pay_type;
        orderRequestParams.business_type = business_type;
        orderRequestParams.book_id = StorageUtils.getPreference(getContext(), "config", "charge_book_id", "");

        // Only types 6 and 5 start a payment; any other type just closes the dialog.
        if (pay_type == 6) { //支付宝
            AliPayHelper aliPayHelper = new AliPayHelper(mActivity);
            aliPayHelper.payAction(orderRequestParams);
        } else if (pay_type == 5) {
            WxPayHelper wxPayHelper = new WxPayHelper(mActivity);
            wxPayHelper.payAction(orderRequestParams);
        }
        dismiss();
    }

    /**
     * Returns null and shows nothing when the activity is null or finishing; touches outside the
     * dialog do not close it.
     */
    public static PayErrorDialog show(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            PayErrorDialog dialog = new PayErrorDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            pay();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }
}
