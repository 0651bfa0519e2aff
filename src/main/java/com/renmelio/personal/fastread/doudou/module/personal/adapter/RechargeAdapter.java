/*
 * Binds PayConfig entries into a price cell and a description cell. The mode passed to the
 * constructor picks the format. Mode 2 shows ad-free packages, with the price taken from total_fee
 * in cents and the length taken from pay_day. Any other mode shows pay_fee as the price and the
 * coins bought plus the bonus coins.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.PayConfig;

import java.util.List;

/**
 * 充值列表适配器
 */
public class RechargeAdapter extends BaseQuickAdapter<PayConfig> {

    /**
     * The default is 1, and the constructor always overwrites it. Only the value 2 selects the
     * ad-free format.
     */
    int type = 1;

    public RechargeAdapter(Context context, List<PayConfig> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.layout_pay_config_item;
    }

    @Override
    protected void convert(BaseViewHolder holder, PayConfig config, int position) {
        String rmb;
        String coinInfo;
        if (type == 2) {//无广告充值
            // Integer division drops any fraction, so total_fee "1999" is shown as "19".
            rmb = Integer.valueOf(config.total_fee) / 100 + "";
            coinInfo = getNoAdText(config);
        } else {
            rmb = config.pay_fee;
            coinInfo = getCoinText(config);
        }
        holder.setText(R.id.coin_info, coinInfo);
        holder.setText(R.id.rmb, rmb);
    }

    private String getNoAdText(PayConfig payConfig) {
        // A pay_day of "-1" means permanent, and any other value is shown as a number of days.
        if (TextUtils.equals("-1", payConfig.pay_day)) {
            return "永久免广告";
        } else {
            return "免广告" + payConfig.pay_day + "天";
        }
    }

    private String getCoinText(PayConfig payConfig) {
        // Both counts are the fee times pay_rate, so pay_fee 6, give_fee 1 and rate 100 give
        // "600+100金币". A non-numeric field throws NumberFormatException.
        int buy_coins = Integer.parseInt(payConfig.pay_fee) * Integer.parseInt(payConfig.pay_rate);
        int give_coins = Integer.parseInt(payConfig.give_fee) * Integer.parseInt(payConfig.pay_rate);
        return buy_coins + "+" + give_coins + "金币";
    }
}
