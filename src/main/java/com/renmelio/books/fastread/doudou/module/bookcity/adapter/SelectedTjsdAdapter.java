/*
 * Fills a card for each BookInfo row with its title, a description and three small images. A tap
 * on the view_click view opens the book detail route when jump_url is empty, and otherwise hands
 * jump_url to UrlRouter. Missing text becomes an empty string.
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

public final class SelectedTjsdAdapter extends BaseQuickAdapter<BookInfo> {
    /**
     * Kept so the click handler can build a UrlRouter from it.
     */
    private final Context context;
    
    public SelectedTjsdAdapter(Context context) {
        super(context);
        this.context = context;
    }
    
    public final Context getContext() {
        return context;
    }
    
    @Override
    public int attachLayoutRes() {
        return R.layout.item_book_city_tjsd;
    }
    
    @Override
    protected void convert(BaseViewHolder holder, final BookInfo item, final int position) {
        String title;
        // Reads title and title_desc rather than book_title and book_intro, although it writes to
        // the same book_title and book_intro view ids used by the book card layouts.
        if (item == null || (title = item.title) == null) {
            title = "";
        }
        holder.setText(R.id.book_title, title);
        String titleDesc;
        if (item == null || (titleDesc = item.title_desc) == null) {
            titleDesc = "";
        }
        holder.setText(R.id.book_intro, titleDesc);
        // title_small_img1 to title_small_img3 go into cover, cover1 and cover2 in that order,
        // with null passed as the URL when the item is absent.
        GlideImageLoader.load(item != null ? item.title_small_img1 : null, (ImageView) holder.getView(R.id.cover));
        GlideImageLoader.load(item != null ? item.title_small_img2 : null, (ImageView) holder.getView(R.id.cover1));
        GlideImageLoader.load(item != null ? item.title_small_img3 : null, (ImageView) holder.getView(R.id.cover2));
        // The listener sits on the view_click child and is replaced on every bind, so each tap
        // uses the item bound last.
        holder.getView(R.id.view_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // A null or empty jump_url sends the user to the detail route by book_id; any
                // other value is opened through UrlRouter.
                if (TextUtils.isEmpty(item != null ? item.jump_url : null)) {
                    ARouterUtils.toActivity("/book/detail", "book_id", item != null ? item.book_id : null);
                } else {
                    UrlRouter.from(SelectedTjsdAdapter.this.getContext())
                            .jump(item != null ? item.jump_url : null);
                }
            }
        });
    }
}
