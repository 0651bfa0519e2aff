/*
 * Fills a vertical book card for each BookInfo row with its title, intro, formatted earnings and
 * cover, and reports both the card's display and its tapping as "benzhouzhuda_card" events through
 * AdPresenter. BaseQuickAdapter inflates the layout from attachLayoutRes and calls convert for
 * each bound row. Missing text fields become empty strings before they reach the views. A tap on
 * the row opens the book detail route when the row has no jump_url, and otherwise hands the
 * jump_url to UrlRouter.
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
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class SelectedBzzdAdapter extends BaseQuickAdapter<BookInfo> {
    /**
     * Kept so the click listener can build a UrlRouter from the same context that was given to the
     * base adapter.
     */
    private final Context context;
    
    public SelectedBzzdAdapter(Context context) {
        super(context);
        this.context = context;
    }
    
    public final Context getContext() {
        return context;
    }
    
    @Override
    public int attachLayoutRes() {
        return R.layout.item_book_city_vertical_book;
    }
    
    @Override
    protected void convert(BaseViewHolder holder, final BookInfo item, final int position) {
        String bookTitle;
        // A null item and a null title both end as "", so the view is never handed a null text;
        // the assignment inside the condition only runs once the item is known to be non-null.
        if (item == null || (bookTitle = item.book_title) == null) {
            bookTitle = "";
        }
        holder.setText(R.id.book_title, bookTitle);
        String bookIntro;
        if (item == null || (bookIntro = item.book_intro) == null) {
            bookIntro = "";
        }
        holder.setText(R.id.book_intro, bookIntro);
        String earnMoney;
        if (item == null || (earnMoney = item.earn_money) == null) {
            earnMoney = "";
        }
        // earn_money goes through BookUtils.formatMoney, and an empty string is passed when the
        // value is missing.
        holder.setText(R.id.money, BookUtils.formatMoney(earnMoney));
        GlideImageLoader.load(item != null ? item.cover_url : null, (ImageView) holder.getView(R.id.cover));
        if (item != null) {
            String bookId = item.book_id;
            if (bookId != null) {
                // The show event fires on every convert call, so a row that scrolls back into view
                // is logged again; pos is one-based, so position 0 is sent as "1", and the event
                // is skipped when book_id is null.
                AdPresenter.Companion.touTiaoEvent("benzhouzhuda_card",
                        new Object[]{"where", "indexym", "pos", String.valueOf(position + 1), "act", "show", "ext",
                                bookId});
            }
        }
        // The listener is set on the whole row and replaced on each bind, so the item and position
        // it captures always belong to the row currently shown.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // A null or empty jump_url falls back to the "/book/detail" route keyed by
                // book_id; any other value is routed by UrlRouter.
                if (TextUtils.isEmpty(item != null ? item.jump_url : null)) {
                    ARouterUtils.toActivity("/book/detail", "book_id", item != null ? item.book_id : null);
                } else {
                    UrlRouter.from(SelectedBzzdAdapter.this.getContext())
                            .jump(item != null ? item.jump_url : null);
                }
                // The click event is sent after navigation starts, with the same keys as the show
                // event but with act set to "click".
                if (item != null) {
                    String bookId = item.book_id;
                    if (bookId != null) {
                        AdPresenter.Companion.touTiaoEvent("benzhouzhuda_card",
                                new Object[]{"where", "indexym", "pos", String.valueOf(position + 1), "act", "click",
                                        "ext", bookId});
                    }
                }
            }
        });
    }
}
