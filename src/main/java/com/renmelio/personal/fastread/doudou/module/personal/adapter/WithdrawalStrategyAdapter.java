/*
 * Binds task progress rows for the withdrawal strategy list. Six known task names each map to an
 * icon and an analytics type tag. For those rows, initTaskName writes the Chinese name with either
 * progress or a completed label, sets the colour and the icon, and reports a "show" event through
 * AdPresenter. The description is set for every row, but rows with an unknown name skip the name,
 * icon and event steps. The event is sent on every bind, including rebinds while scrolling.
 * setData swaps the whole list.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.bean.TaskInfo;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.personal.fastread.doudou.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalStrategyAdapter extends BaseQuickAdapter<TaskInfo> {

    public WithdrawalStrategyAdapter(Context context, List<TaskInfo> list) {
        super(context, list);
    }

    /**
     * A null argument becomes an empty list, so mData is never null. Any other list is stored by
     * reference.
     */
    public void setData(List<TaskInfo> data) {
        if (data == null) {
            mData = new ArrayList();
        } else {
            mData = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_withdrawal_strategy_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskInfo item, int posion) {
        TextView taskName = (TextView) holder.getView(R.id.task_name);
        // The switch matches exact strings only, and a null name throws NullPointerException.
        switch (item.name) {
            case "task_watch_ad_video_300":
                //观看视频
                initTaskName(item, taskName, R.drawable.ic_person_video_icon, "task_video");
                break;
            case "task_play_game_30x":
                //试玩赚赏
                initTaskName(item, taskName, R.drawable.ic_person_game_icon, "task_game");
                break;
            case "task_read_book_30x":
                //阅读
                initTaskName(item, taskName, R.drawable.ic_person_read_icon, "task_read");
                break;
            case "task_share_friends_300":
                //分享
                initTaskName(item, taskName, R.drawable.ic_person_share_icon, "task_share");
                break;
            case "task_sign_in_300":
                //每日签到
                initTaskName(item, taskName, R.drawable.ic_person_sign_icon, "task_sign");
                break;
            case "task_invite_friends_300":
                //邀请好友
                initTaskName(item, taskName, R.drawable.ic_person_friends_icon, "task_invite");
                break;
        }
        holder.setText(R.id.task_descriptions, item.descriptions);
    }

    @SuppressLint("SetTextI18n")
    private void initTaskName(TaskInfo item, TextView taskName, int icon, String type) {
        Log.e("qxm", "task -> click");
        AdPresenter.touTiaoEvent("task", "where", "myym", "act", "show", "type", type);
        // A task counts as complete once the done count reaches or passes the required count. For
        // example, 3 of 3 shows the name plus " 已完成" in text_color_9, while 1 of 3 shows the name
        // followed directly by "1/3" in text_color_3.
        boolean isComplete = item.complated_count >= item.complate_count;
        taskName.setText(item.name_cn + (isComplete ? " 已完成" : item.complated_count + "/" + item.complate_count));
        int textColor = isComplete ? R.color.text_color_9 : R.color.text_color_3;
        // The colour ids are resource ids, so they are resolved through the context before they
        // are applied.
        taskName.setTextColor(mContext.getResources().getColor(textColor));
        // The icon is placed at the end (right) of the text, and zeros leave the other three
        // positions empty.
        taskName.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }
}
