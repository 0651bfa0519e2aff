/*
 * Shows the SelectedReadBean list given at construction, binding each entry's image, a title
 * prefixed by its recommend word in a coloured bracket, and an intro. No click handling is set
 * here.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedReadBean;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.List;

public class SelectedListAdapter extends BaseQuickAdapter<SelectedReadBean> {

    public SelectedListAdapter(Context context, List<SelectedReadBean> list) {
        super(context, list);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_selected_list_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectedReadBean item, int position) {
        GlideImageLoader.load(item.boutique_img, (ImageView) holder.getView(R.id.cover), GlideImageLoader.getEmptyConfig());
        // The title is HTML: the recommend word in brackets coloured #FF5A41, followed by the
        // plain title; for example "Hot" and "Tale" render as a coloured "[Hot]" followed by
        // "Tale".
        holder.setText(R.id.title, Html.fromHtml("<font color='#FF5A41'>[" + item.recommend_word + "]</font>" + item.boutique_title))
                .setText(R.id.title_desc, item.boutique_intro);
        // Visibility depends only on boutique_title, so an empty title also hides the
        // recommend-word prefix; each bind sets the state again, so a recycled view does not stay
        // hidden.
        holder.getView(R.id.title).setVisibility(TextUtils.isEmpty(item.boutique_title) ? View.GONE : View.VISIBLE);
    }
}
