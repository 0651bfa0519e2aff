package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The chapter list's rows: each chapter's title, the one being read in the read colour. A tap hands
 * the chapter to onClick.
 */
public final class ChapterListAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<SimpleChapterBean> data = new ArrayList<>();
    /** The order of the chapter being read. */
    private String curReadChapter = "";
    private Function1<? super SimpleChapterBean, Unit> onClick;

    public List<SimpleChapterBean> getData() {
        return data;
    }

    public String getCurReadChapter() {
        return curReadChapter;
    }

    public void setCurReadChapter(String order) {
        curReadChapter = order;
    }

    public void setOnClick(Function1<? super SimpleChapterBean, Unit> onClick) {
        this.onClick = onClick;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent, R.layout.item_dir);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final SimpleChapterBean bean = data.get(position);
        holder.setText(R.id.tv_dir_name, bean.title);
        holder.setTextColor(R.id.tv_dir_name, TextUtils.equals(bean.order, curReadChapter)
                ? Color.parseColor("#ff5a4d") : holder.itemView.getResources().getColor(R.color.color666));
        holder.itemView.setOnClickListener(v -> {
            if (onClick != null) {
                onClick.invoke(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
