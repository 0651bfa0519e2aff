/*
 * Binds chapter entries into item_dir rows and colours the chapter matching the saved reading
 * position differently from the others. The three-argument constructor reads that position from
 * SettingManager once, and both convert and getReadPosition compare chapter orders against it as
 * strings.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.Iterator;
import java.util.List;

public class ChapterListAdapter extends BaseQuickAdapter<ChapterBean> {

    /**
     * Saved chapter number as text; it is set only by the three-argument constructor and is not
     * refreshed afterwards. The one-argument constructor leaves it null and both colours at 0.
     */
    private String mCurOrder;
    int mNormalColor;
    int mReadedColor;

    public ChapterListAdapter( Context context ) {
        super(context);
    }

    public ChapterListAdapter( Context context, List<ChapterBean> data, String bookId ) {
        super(context, data);
        mCurOrder = String.valueOf(SettingManager.getInstance().getCurReadProgress(bookId).chapter);
        mNormalColor = mContext.getResources().getColor(R.color.color666);
        mReadedColor = Color.parseColor("#ff5a4d");
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_dir;
    }

    @Override
    protected void convert( BaseViewHolder holder, ChapterBean chapter, int position ) {
        holder.setText(R.id.tv_dir_name, chapter.title);
        TextView ivPay = (TextView) holder.getView(R.id.iv_dir_flag);
        int isPay = chapter.price;

        // Clears any background resource on the flag view so that recycled rows start without one.
        ivPay.setBackgroundResource(0);

        DisplayUtils.visible(holder.getView(R.id.divider));
        // String equality on order, so "5" matches "5" but not "05".
        if (TextUtils.equals(chapter.order, mCurOrder)) {
            holder.setTextColor(R.id.tv_dir_name, mReadedColor);
        } else {
            holder.setTextColor(R.id.tv_dir_name, mNormalColor);
        }
    }

    /**
     * Scans mData in order for the first chapter whose order equals mCurOrder and falls back to 0
     * when none matches, then adds the header count. A match at index 4 with a header returns 5,
     * and no match with a header returns 1.
     */
    public int getReadPosition() {
        int position = 0;
        boolean isHas = false;
        for (Iterator<ChapterBean> iterator = mData.iterator(); iterator.hasNext(); ) {
            ChapterBean item = iterator.next();
            if (TextUtils.equals(item.order, mCurOrder)) {
                isHas = true;
                break;
            }
            ++position;
        }
        if (!isHas) {
            position = 0;
        }
        return position + getHeaderViewsCount();
    }
}
