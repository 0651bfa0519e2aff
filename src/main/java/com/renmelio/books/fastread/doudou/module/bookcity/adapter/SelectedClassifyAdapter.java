/*
 * Fills a category tile for each BookInfo row with an image, a short name and a two-line count
 * text. Tapping the image opens the "/book/sub_category_list" route with a map of the title,
 * category ids and site. In both the binding and the click handler, missing fields are replaced by
 * empty strings, so neither the views nor the route map ever receive null.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public final class SelectedClassifyAdapter extends BaseQuickAdapter<BookInfo> {
    private final Context context;
    
    public SelectedClassifyAdapter(Context context) {
        super(context);
        this.context = context;
    }
    
    public final Context getContext() {
        return context;
    }
    
    @Override
    public int attachLayoutRes() {
        return R.layout.item_book_city_selected_classify;
    }
    
    @Override
    protected void convert(BaseViewHolder holder, final BookInfo item, int position) {
        // The image is loaded with GlideImageLoader's empty config, and null is passed as the URL
        // when the item is absent.
        GlideImageLoader.load(item != null ? item.img_url : null,
                (RoundedImageView) holder.itemView.findViewById(R.id.image),
                GlideImageLoader.getEmptyConfig());
        TextView classifyTitle = (TextView) holder.itemView.findViewById(R.id.classify_title);
        String shortName;
        if (item == null || (shortName = item.short_name) == null) {
            shortName = "";
        }
        classifyTitle.setText(shortName);
        // The text is the book count title, a newline, then the category count title; for example
        // "120 books" and "8 categories" give "120 books\n8 categories", and when both are missing
        // the text is a lone "\n".
        String content = new StringBuilder().append(item != null && item.book_count_title != null ? item.book_count_title : "").append('\n')
                .append(item != null && item.category_count_title != null ? item.category_count_title : "").toString();
        TextView classifyContent = (TextView) holder.itemView.findViewById(R.id.classify_content);
        classifyContent.setText(content);
        ((RoundedImageView) holder.itemView.findViewById(R.id.image)).setOnClickListener(new View.OnClickListener() {
            // This listener is attached to the image view alone, not to the whole item view.
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Map<String, String> map = new HashMap<>();
                String title;
                if (item == null || (title = item.short_name) == null) {
                    title = "";
                }
                // The route receives the short name as its title, so the tile label and the next
                // screen's title match.
                map.put("title", title);
                String categoryId;
                if (item == null || (categoryId = item.category_id) == null) {
                    categoryId = "";
                }
                map.put("category_id_1", categoryId);
                // category_id_2 is always sent as an empty string; only the item's category_id is
                // passed, as category_id_1.
                map.put("category_id_2", "");
                String site;
                if (item == null || (site = item.site) == null) {
                    site = "";
                }
                map.put("site", site);
                // Every key in the map is always present, with "" standing in for any missing
                // value.
                ARouterUtils.toActivity("/book/sub_category_list", map);
            }
        });
    }
}
