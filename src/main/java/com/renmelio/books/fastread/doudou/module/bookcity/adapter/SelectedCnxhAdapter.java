/*
 * Fills a book cell for each BookInfo row with its title and cover. A tap on the cell's book_click
 * view opens the book detail route when jump_url is empty, and otherwise hands jump_url to
 * UrlRouter. No show or click events are reported from this adapter.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class SelectedCnxhAdapter extends BaseQuickAdapter<BookInfo> {
    /**
     * Kept so the click handler can build a UrlRouter from it.
     */
    private final Context context;
    
    public SelectedCnxhAdapter(Context context) {
        super(context);
        this.context = context;
    }
    
    public final Context getContext() {
        return context;
    }
    
    @Override
    public int attachLayoutRes() {
        return R.layout.item_book_city_book;
    }
    
    @Override
    protected void convert(BaseViewHolder holder, final BookInfo item, final int position) {
        String bookTitle;
        // A null item and a null title both become "", so the holder never sets null text.
        if (item == null || (bookTitle = item.book_title) == null) {
            bookTitle = "";
        }
        holder.setText(R.id.book_title, bookTitle);
        GlideImageLoader.load(item != null ? item.cover_url : null, (ImageView) holder.getView(R.id.cover));
        // The listener goes on the book_click child view rather than the whole row, and it is
        // replaced on every bind so it always captures the current item.
        holder.getView(R.id.book_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Both a null and an empty jump_url lead to the detail route, with book_id as the
                // only extra.
                if (TextUtils.isEmpty(item != null ? item.jump_url : null)) {
                    ARouterUtils.toActivity("/book/detail", "book_id", item != null ? item.book_id : null);
                } else {
                    UrlRouter.from(SelectedCnxhAdapter.this.getContext())
                            .jump(item != null ? item.jump_url : null);
                }
            }
        });
    }
}
