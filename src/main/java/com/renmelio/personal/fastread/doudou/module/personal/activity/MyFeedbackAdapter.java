/*
 * Adapter that binds each FeedbackBean to item_my_feedback in convert: the content, the createtime
 * formatted as date and time, and a reply row shown only when a reply has text.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the user's own feedback: what they wrote, when, and the reply once there is one.
 */
public class MyFeedbackAdapter extends BaseQuickAdapter<FeedbackBean> {

    public MyFeedbackAdapter(Context context, List<FeedbackBean> list) {
        super(context, list);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_my_feedback;
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedbackBean item, int position) {
        holder.setText(R.id.feedback_content, item.content);
        holder.setText(R.id.feedback_time, formatTime(item.createtime));
        // The reply row is hidden when suggest_reply is null or its content is empty. Visibility
        // is set on every bind because recycled rows keep their earlier state.
        boolean replied = item.suggest_reply != null && !TextUtils.isEmpty(item.suggest_reply.content);
        holder.getView(R.id.feedback_reply).setVisibility(replied ? View.VISIBLE : View.GONE);
        if (replied) {
            holder.setText(R.id.feedback_reply, "回复：" + item.suggest_reply.content);
        }
    }

    /**
     * createtime is in seconds.
     */
    private static String formatTime(String seconds) {
        // The seconds are multiplied by 1000 for Date, so "60" becomes 60000 ms, formatted in the
        // device's time zone. A null or non-numeric value throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
