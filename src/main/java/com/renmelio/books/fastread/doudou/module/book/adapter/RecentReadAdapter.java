/*
 * Fills each row of a recent-reading list from a BookInfo record: attachLayoutRes names the row
 * layout and convert binds one record into it. convert loads the cover, takes the reached chapter
 * from SettingManager's local progress when that book has any, otherwise from the record's
 * c_order, and writes the title, earnings and percent-read text. The shelf button is styled from
 * join_bookcase, and when the book is not on the shelf yet a tap asks a new BookPresenter to add
 * it by book_id.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;

import java.util.List;

public class RecentReadAdapter extends BaseQuickAdapter<BookInfo> {
    /**
     * The context and initial list go to the base class, which supplies the mContext used below to
     * look up colors.
     */
    public RecentReadAdapter(Context context,  List<BookInfo> datas) {
        super(context, datas);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_recent_read_layout;
    }
    @Override
    protected void convert(BaseViewHolder holder, final BookInfo book, int position) {
        ImageView recentCover = holder.getView(R.id.recent_cover);
        // FIT_XY stretches the cover to fill the view without keeping its aspect ratio.
        recentCover.setScaleType(ImageView.ScaleType.FIT_XY);
        // The exact value "cover" selects the bundled R.mipmap.cover image; any other value,
        // including empty or null, is handed to the loader as a URL.
        if (!TextUtils.isEmpty(book.cover_url) && book.cover_url.equals("cover")) {
            GlideImageLoader.load(R.mipmap.cover, holder.getView(R.id.recent_cover));
        } else {
            GlideImageLoader.load(book.cover_url, holder.getView(R.id.recent_cover));
        }
        // An empty or null c_order counts as chapter 0; non-numeric text makes Integer.valueOf
        // throw NumberFormatException.
        int readPositon = TextUtils.isEmpty(book.c_order)?0:Integer.valueOf(book.c_order);
        // Local reader progress wins over the server value: with c_order "5" and saved progress at
        // chapter 8, 8 is used for the percentage.
        int position_int = SettingManager.getInstance().isReadBook(book.book_id) ? SettingManager.getInstance().getCurReadProgress(book.book_id).chapter : readPositon;
        // Titles over 12 characters are cut to their first 12 plus "...", so a 15-character title
        // shows 12 characters and "..."; a title of exactly 12 shows whole, and null or empty
        // shows "".
        holder.setText(R.id.recent_title, TextUtils.isEmpty(book.book_title) ? "" : book.book_title.length() > 12 ? book.book_title.substring(0, 12) + "..." : book.book_title)
                .setText(R.id.recent_makemoney, BookUtils.getMakeMoney(book) + "元")
                .setText(R.id.recent_progress, "阅读至" + BookUtils.getReadProgress(book.chapter_count, position_int) + "%");
        // Both branches set the text, stroke color and text color, so a recycled row view never
        // keeps the other state's styling.
        SuperTextView shelfTv = holder.getView(R.id.recent_add_shelf);
        if("0".equals(book.join_bookcase)){
            shelfTv.setText( "十  书架");
            shelfTv.setStrokeColor(mContext.getResources().getColor(R.color.theme));
            shelfTv.setTextColor(mContext.getResources().getColor(R.color.theme));
        }else{
            shelfTv.setText( "已加书架");
            shelfTv.setStrokeColor(mContext.getResources().getColor(R.color.color_c8c8c8));
            shelfTv.setTextColor( mContext.getResources().getColor(R.color.color_c8c8c8));
        }
        // The lambda reads book.join_bookcase when the button is tapped, not when the row is
        // bound, and only "0" triggers the join call; it does not restyle the row itself.
        shelfTv.setOnClickListener((View v) -> {
            if ("0".equals(book.join_bookcase)) {
                new BookPresenter(null).joinBookShelf(book.book_id);
            }
        });
    }
}
