/*
 * Binds CashRecordInfo rows into the shared record layout. A type of "5" is shown with a "- " sign
 * and every other type with "+ ". The status view is hidden, add_time is read as epoch seconds and
 * formatted as date and minute, and rmb is read as integer cents and shown with two decimals.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CashRecordInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CashRecordAdapter extends BaseQuickAdapter<CashRecordInfo> {

    public CashRecordAdapter(Context context, List<CashRecordInfo> list) {
        super(context, list);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_encash_record_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, CashRecordInfo item, int posion) {
        String prefix;
        switch (item.getType()) {
            case "5":
                prefix = "- ";
                break;
            default:
                prefix = "+ ";
                break;
        }
        holder.getView(R.id.tvStatus).setVisibility(View.GONE);
        holder.setText(R.id.tvContent, item.getType_title());
        // The value is multiplied by 1000 to turn seconds into milliseconds. A non-numeric value
        // throws NumberFormatException.
        long time = Long.parseLong(item.getAdd_time()) * 1000;
        SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.setText(R.id.tvDate, sdf.format(new Date(time)));
        int rmb = Integer.parseInt(item.getRmb());
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // Cents are shown as currency with two decimals, so rmb "1234" with type "5" appears as "-
        // 12.34".
        holder.setText(R.id.tvAmount, prefix + df.format((double) rmb / 100));
    }
}
