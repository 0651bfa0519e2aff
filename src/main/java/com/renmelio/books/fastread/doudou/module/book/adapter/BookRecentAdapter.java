/*
 * Binds recent-reading entries into item_recent_layout rows through BaseQuickAdapter's convert
 * callback, showing the cover, chapter progress and either a selection checkbox or a
 * downloaded-chapter label. Progress comes from SettingManager's saved reading position when the
 * book has one, and from the entry's c_order otherwise. setEditable changes a flag that every bind
 * reads and then rebinds all rows.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

public class BookRecentAdapter extends BaseQuickAdapter<RecentBookInfo> {

    /**
     * Edit-mode flag: when true, rows show checkboxes; when false, they show the download label.
     */
    private boolean isEditable;

    public BookRecentAdapter( Context context, List<RecentBookInfo> data ) {
        super(context, data);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_recent_layout;
    }

    @Override
    protected void convert( BaseViewHolder holder, RecentBookInfo recentBookInfo, int position ) {
        //封面
        GlideImageLoader.load(recentBookInfo.cover_url, (ImageView) holder.getView(R.id.cover));
        //阅读进度设置
        String c_order = recentBookInfo.c_order;
        // A locally saved position overrides the entry's c_order: if c_order is "3" but the saved
        // chapter is 7, the row shows chapter 7.
        if (SettingManager.getInstance().isReadBook(recentBookInfo.book_id)) {
            c_order = String.valueOf(SettingManager.getInstance().getCurReadProgress(recentBookInfo.book_id).chapter);
        }
        int curPage = 0;
        // A null or empty c_order leaves curPage at 0 and produces the not-read label; a
        // non-numeric value makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(c_order)) {
            curPage = Integer.parseInt(c_order);
        }
        DisplayUtils.gone(holder.getView(R.id.book_title));
        if (curPage == 0) {
            holder.setText(R.id.book_progress, "未阅读");
        } else {
            holder.setText(R.id.book_progress, "已阅读至" + c_order + "章");
        }
        holder.setText(R.id.book_title, recentBookInfo.book_title);
        holder.getView(R.id.root).setTag(position);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        // Holders are reused across rows, so the checked state is reset before the edit branch;
        // otherwise a row could show another book's tick.
        checkBox.setChecked(false);
        checkBox.setFocusable(false);
        DisplayUtils.gone(holder.getView(R.id.download_chapter_count));
        if (isEditable) {
            DisplayUtils.visible(checkBox);
            checkBox.setChecked(recentBookInfo.is_selected);
        } else {
            DisplayUtils.invisible(checkBox);
            int downloadBookCount = MMKVUserManager.getInstance().getBookDownloadChapterCount(recentBookInfo.book_id);
            if (!(downloadBookCount == 0)) {
                DisplayUtils.visible(holder.getView(R.id.download_chapter_count));
                // When the download count equals chapter_count as text, only the downloaded label
                // is shown; for example, 120 of "120" shows no number, while 30 of "120" appends
                // 30 chapters.
                holder.setText(R.id.download_chapter_count, "已下载" + (TextUtils.equals(String.valueOf(downloadBookCount), recentBookInfo.chapter_count) ? "" : downloadBookCount + "章"));
            }
        }
    }

    public void setEditable( boolean isEditable ) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }
}
