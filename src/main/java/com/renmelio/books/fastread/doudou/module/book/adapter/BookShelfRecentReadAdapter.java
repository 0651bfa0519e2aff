/*
 * Binds recent-reading entries into item_shelf_recent_read_layout rows showing the title, author,
 * cover, chapter reached and downloaded-chapter count, and makes each row open the reader. Both
 * the progress label and the click handler use SettingManager's saved position to decide which
 * chapter information applies. A tap builds ReaderInputParams and passes it to
 * ReaderJumpConfig.startReaderActivity.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

public class BookShelfRecentReadAdapter extends BaseQuickAdapter<RecentBookInfo> {

    public BookShelfRecentReadAdapter( Context context, List<RecentBookInfo> data ) {
        super(context, data);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_shelf_recent_read_layout;
    }

    @Override
    protected void convert( BaseViewHolder holder, RecentBookInfo recentBookInfo, int position ) {
        holder.setText(R.id.book_title, recentBookInfo.book_title);
        holder.setText(R.id.author, "本书作者：" + recentBookInfo.author_name);
        //封面
        GlideImageLoader.load(recentBookInfo.cover_url, (ImageView) holder.getView(R.id.cover));
        //阅读进度设置
        String c_order = recentBookInfo.c_order;
        // A locally saved chapter replaces the entry's c_order, so the label follows reading done
        // on this device.
        if (SettingManager.getInstance().isReadBook(recentBookInfo.book_id)) {
            c_order = String.valueOf(SettingManager.getInstance().getCurReadProgress(recentBookInfo.book_id).chapter);
        }
        holder.setText(R.id.book_progress, "已阅读至" + c_order + "章");

        //继续阅读
        holder.getConvertView().setOnClickListener(v -> {
            ReaderInputParams readerInputParams = new ReaderInputParams();
            readerInputParams.book_id = recentBookInfo.book_id;
            // The entry's order and content_id are passed only when no local progress exists;
            // otherwise the reader is started with just the book id.
            if (!SettingManager.getInstance().isReadBook(recentBookInfo.book_id)) {
                readerInputParams.order = recentBookInfo.c_order;
                readerInputParams.content_id = recentBookInfo.content_id;
            }
            ReaderJumpConfig.startReaderActivity(mContext, readerInputParams);
        });

        int downloadBookCount = MMKVUserManager.getInstance().getBookDownloadChapterCount(recentBookInfo.book_id);
        // A count of 0 hides the label; a count equal to chapter_count shows only the downloaded
        // text, and any other count appends the chapter number.
        if (downloadBookCount == 0) {
            DisplayUtils.gone(holder.getView(R.id.download_chapter_count));
        } else {
            DisplayUtils.visible(holder.getView(R.id.download_chapter_count));
            holder.setText(R.id.download_chapter_count, "已下载" + (TextUtils.equals(String.valueOf(downloadBookCount), recentBookInfo.chapter_count) ? "" : downloadBookCount + "章"));
        }
    }
}
