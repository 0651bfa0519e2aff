/*
 * Renders withdrawal records as list rows. The base adapter calls convert for each item, which
 * casts it to EncashmentResult and writes the amount, channel, status and time into the row
 * layout's text views. updateData swaps in a new list and redraws every row.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.EncashmentResult;

import java.text.DecimalFormat;
import java.util.List;

public class EncashmentChangeAdapter extends BaseQuickAdapter {
    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        // The cast throws ClassCastException if the list holds anything other than
        // EncashmentResult.
        bindItem(holder, (EncashmentResult) item, position);
    }

    public EncashmentChangeAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_encashment_change_layout;
    }

    @SuppressLint("SetTextI18n")
    protected void bindItem(BaseViewHolder holder, EncashmentResult result, int position) {
        // rmb is held in hundredths, so 1234 becomes 12.34 and shows with the currency sign. Type
        // 1 picks the first channel label and any other value picks the second. Status 2 means
        // success, -1 means rejected, and anything else shows as under review.
        holder.setText(R.id.encashment_rmb, "¥" + new DecimalFormat("0.00").format((double) (result.rmb / 100.0)))
                .setText(R.id.encashment_type, result.type == 1L ? "微信" : "支付宝")
                .setText(R.id.encashment_status, result.status == 2L ? "提现成功" : result.status == -1L ? "审核未通过" : "审核中")
                .setText(R.id.encashment_time, result.add_time);
    }

    public void updateData(List<EncashmentResult> mData) {
        // The caller's list becomes the adapter's own list, and notifyDataSetChanged then rebinds
        // the rows.
        this.mData = mData;
        notifyDataSetChanged();
    }
}
