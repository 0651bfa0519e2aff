/*
 * Binds BookInfo rows showing title, formatted earnings and cover, and sends
 * AdPresenter.touTiaoEvent a "show" event on bind and a "click" event on tap. The constructor's
 * type is both the event name and what shifts the reported position. A tap opens the item's
 * jump_url through UrlRouter, or the "/book/detail" route with its book_id when that URL is empty.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import kotlin.jvm.internal.Intrinsics;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class SelectedZbtjAdapter extends BaseQuickAdapter<BookInfo> {
    private final Context context;
    /**
     * Used as the event name and to pick the position offset; the constructor rejects null.
     */
    private final String type;

    @Override
    public int attachLayoutRes() {
        return R.layout.item_book_city_recomment_book;
    }

    @Override
    protected void convert(BaseViewHolder holder, final BookInfo item, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // A null item still binds: the title becomes empty, money is formatted from null and the
        // cover load gets a null URL.
        holder.setText(R.id.book_title, item != null && item.book_title != null ? item.book_title : "");
        holder.setText(R.id.money, BookUtils.formatMoney(item != null ? item.earn_money : null));
        GlideImageLoader.load(item != null ? item.cover_url : null, (ImageView) holder.getView(R.id.cover));
        // The reported position is one-based, plus one more for "zhongbangtuijian_card": position
        // 0 gives "1", or "2" for that type.
        int indexpos = position+1;
        if (!TextUtils.equals("haoshutuijian", type) && TextUtils.equals("zhongbangtuijian_card", type)) {
            indexpos = indexpos + 1;
        }
        // Sent each time convert binds the row; a row without a book_id sends nothing.
        if (item!= null && item.book_id != null){
            AdPresenter.Companion.touTiaoEvent(type,"where","indexym","pos",String.valueOf(indexpos),"act","show","ext",item.book_id);
        }

        // Each bind sets a new listener that captures this bind's item and position.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public final void onClick(View it) {
                Tracker.onClick(it);
                // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
                // detail route keyed by book_id.
                if (TextUtils.isEmpty(item != null ? item.jump_url : null)) {
                    ARouterUtils.toActivity("/book/detail", "book_id", item != null ? item.book_id : null);
                } else {
                    UrlRouter.from(getContext()).jump(item != null ? item.jump_url : null);
                }
                // Recomputed with the same rule as the show event, so show and click report the
                // same pos.
                int indexpos = position+1;
                if (!TextUtils.equals("haoshutuijian", SelectedZbtjAdapter.this.getType()) && TextUtils.equals("zhongbangtuijian_card", SelectedZbtjAdapter.this.getType())) {
                    indexpos = indexpos + 1;
                }
                if (item != null && item.book_id != null){
                    AdPresenter.Companion.touTiaoEvent(SelectedZbtjAdapter.this.getType(),"where","indexym","pos",String.valueOf(indexpos),"act","click","ext",item != null ? item.book_id : null);
                }
            }
        });
    }

    public SelectedZbtjAdapter(Context context, String type) {
        super(context);
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.context = context;
        this.type = type;
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getType() {
        return this.type;
    }
}
