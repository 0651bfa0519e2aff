/*
 * Shows a withdrawal ranking list with each user's nickname and amount. Rows at positions 0 to 2
 * get crown images in the rank cell. Later rows get a white background with their 1-based rank
 * number as text. setData swaps the whole list and redraws it.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WithdrawalInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonWithdrawalAdapter extends BaseQuickAdapter<WithdrawalInfo.WithdrawalBean> {

    public CommonWithdrawalAdapter(Context context, List<WithdrawalInfo.WithdrawalBean> list) {
        super(context, list);
    }

    /**
     * A null argument becomes an empty list, so mData is never null. Any other list is stored by
     * reference, not copied.
     */
    public void setData(List<WithdrawalInfo.WithdrawalBean> data) {
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            mData = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_common_withdrawal_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawalInfo.WithdrawalBean item, int posion) {
        holder.setText(R.id.withdrawal_user_name, item.nick_name);
        // Cents are divided as a float with no fixed decimals, so 150 shows as "1.5" and 200 as
        // "2.0".
        holder.setText(R.id.withdrawal_money, item.rmb / 100.0f + "");
        // The rank text is cleared first because rows are recycled, so a top-three row must not
        // keep a number left over from a later position.
        holder.setText(R.id.withdrawal_ranking, "");
        if (posion == 0) {
            holder.setBackgroundRes(R.id.withdrawal_ranking, R.mipmap.ic_huangguan_top_one);
        } else if (posion == 1) {
            holder.setBackgroundRes(R.id.withdrawal_ranking, R.mipmap.ic_huangguan_top_two);
        } else if (posion == 2) {
            holder.setBackgroundRes(R.id.withdrawal_ranking, R.mipmap.ic_huangguan_top_there);
        } else if (posion > 2) {
            holder.setBackgroundRes(R.id.withdrawal_ranking, R.color.white);
            holder.setText(R.id.withdrawal_ranking, (posion + 1) + "");
        }
    }
}
