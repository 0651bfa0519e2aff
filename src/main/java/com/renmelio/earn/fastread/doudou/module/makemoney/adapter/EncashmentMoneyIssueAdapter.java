/*
 * Shows withdrawal-amount entries as list rows. convert casts each item to
 * EncashmentMoneyIssueBean and copies its title, amount text and time into the row views with no
 * formatting. updateData replaces the backing list and redraws it.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.EncashmentMoneyIssueBean;

import java.util.List;

public class EncashmentMoneyIssueAdapter extends BaseQuickAdapter {
    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        // Any item that is not an EncashmentMoneyIssueBean makes this cast throw
        // ClassCastException.
        bindItem(holder, (EncashmentMoneyIssueBean) item, position);
    }

    public EncashmentMoneyIssueAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_encashment_money_issue_layout;
    }

    @SuppressLint("SetTextI18n")
    protected void bindItem(BaseViewHolder holder, EncashmentMoneyIssueBean bean, int position) {
        // avail is already text, so it is shown as received, with no hundredths conversion.
        holder.setText(R.id.encashment_title, bean.title)
                .setText(R.id.encashment_rmb, bean.avail)
                .setText(R.id.encashment_time, bean.time);
    }

    public void updateData(List<EncashmentMoneyIssueBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
}
