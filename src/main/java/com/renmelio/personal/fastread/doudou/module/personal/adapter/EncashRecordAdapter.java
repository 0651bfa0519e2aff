/*
 * Binds withdrawal records into the shared record layout, mapping each status code to a label and
 * colour. Statuses "0" and "1" are shown as in progress in red. Status "2" gets a "+ " sign and an
 * empty label. Status "-1" shows a rejection note, and any other status shows error_message in
 * parentheses. The date is examine_time with its last three characters removed, and the amount is
 * converted from cents to two decimals.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.EncashRecordInfo;

import java.text.DecimalFormat;
import java.util.List;

public class EncashRecordAdapter extends BaseQuickAdapter<EncashRecordInfo> {

    public EncashRecordAdapter(Context context, List<EncashRecordInfo> list) {
        super(context, list);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_encash_record_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, EncashRecordInfo item, int posion) {
        String prefix = "";
        // Grey is the default colour for every status except the pending ones, which switch to
        // red.
        int definedcolor = Color.parseColor("#878787");
        String status = "";
        if ("0".equals(item.getStatus()) || "1".equals(item.getStatus())) {
            definedcolor = Color.parseColor("#FC4133");
            status = "正在提现中";
        } else if ("2".equals(item.getStatus())) {
            prefix = "+ ";
        } else {
            if ("-1".equals(item.getStatus())) {
                status = "(审核未通过)";
            } else {
                status = "(" + item.error_message + ")";
            }
        }
        holder.setText(R.id.tvContent, item.getType_title());
        holder.setText(R.id.tvStatus, status);
        ((TextView) holder.getView(R.id.tvStatus)).setTextColor(definedcolor);
        // The date is set only when examine_time is longer than 3 characters, and the last three
        // characters are cut off, so a 19-character value becomes 16 characters.
        if (!TextUtils.isEmpty(item.getExamine_time()) && item.getExamine_time().length() > 3) {
            holder.setText(R.id.tvDate, item.getExamine_time().substring(0, item.getExamine_time().length() - 3));
        }
        int rmb = Integer.parseInt(item.getRmb());
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // The amount is divided as a float and formatted to two decimals, so rmb "250" with status
        // "2" shows "+ 2.50".
        holder.setText(R.id.tvAmount, prefix + df.format((float) rmb / 100));
    }

}
