/*
 * Maps a mixed list of BookCityBean modules and plain items to row view holders.
 * getDefItemViewType turns a module's style string into a view type, and any item that is not a
 * BookCityBean becomes a single-book row. onCreateDefViewHolder builds the holder for that type,
 * and convert hands the item to the holder's refresh. For ad rows without their own view, convert
 * also fills the row from the AdCache. Every 本周主打 holder created is recorded so refeshBzzd can
 * update all of them. PlainTemplate draws modules without a class of their own as a title over a
 * three-column grid.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookAdTemplate;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateBzzd;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateClassify;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateClassifyOne;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateCnxh;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateTjsd;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateWrzx;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城精选与分类列表: each row is a module (BookCityBean, shown by the template of its style) or a
 * single book (BookInfo, style 101).
 */
public class BookCitySelectedAdapter extends BaseQuickAdapter<Object> {

    /** A row holder of the feed: shows the row's data. */
    public interface Template {
        /**
         * Called by convert on every bind with the row's item; each implementation casts the item
         * to the type it expects.
         */
        void refresh(Object data);
    }

    /**
     * May be null, as SubCategoryListActivity passes; convert then leaves ad rows to their own
     * view.
     */
    private final AdCache adCache;
    private final Fragment fragment;
    /**
     * Handed unchanged to each BookCityTemplateWrzx created for a single-book row.
     */
    private final String type;
    /**
     * Every BookCityTemplateBzzd holder created is added here, and nothing in this class removes
     * one, so the list includes holders that are off screen or recycled.
     */
    private final List<BookCityTemplateBzzd> bzzdTemplates = new ArrayList<>();

    public BookCitySelectedAdapter(Context context, List<Object> data, AdCache adCache, Fragment fragment) {
        this(context, data, adCache, fragment, "");
    }

    /**
     * @param type "wxzx" for the 精选 feed, whose single books are numbered and reported
     */
    public BookCitySelectedAdapter(Context context, List<Object> data, AdCache adCache, Fragment fragment, String type) {
        super(context, data);
        this.adCache = adCache;
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public int attachLayoutRes() {
        // Every row is made by onCreateDefViewHolder.
        return 0;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // mData is the list given to the constructor, indexed by adapter position.
        Object item = mData.get(position);
        if (item instanceof BookCityBean) {
            try {
                // For example, style "2" gives view type 2, which the switch in
                // onCreateDefViewHolder matches against the style constants.
                return Integer.parseInt(((BookCityBean) item).style);
            } catch (NumberFormatException e) {
                // A style that is not a number, such as "", gives -1 and goes through the same
                // switch as any other type.
                return -1;
            }
        }
        // For example, each BookInfo from SubCategoryListActivity becomes a single-book row.
        return BookCityBean.SELECTED_STYLE_BOOK;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case BookCityBean.SELECTED_STYLE_BZZD:
                BookCityTemplateBzzd bzzd = new BookCityTemplateBzzd(parent);
                // Kept so that refeshBzzd can reach this holder later.
                bzzdTemplates.add(bzzd);
                return bzzd;
            case BookCityBean.SELECTED_STYLE_JXHS:
            case BookCityBean.SELECTED_STYLE_BOOK_H_THREE:
                // A null title makes PlainTemplate show the module's own title.
                return new PlainTemplate(parent, null);
            case BookCityBean.SELECTED_STYLE_TJSD:
                return new BookCityTemplateTjsd(parent);
            case BookCityBean.SELECTED_STYLE_CLASSIFY_ONE:
                return new BookCityTemplateClassifyOne(parent);
            case BookCityBean.SELECTED_STYLE_CNXH:
                return new BookCityTemplateCnxh(parent);
            case BookCityBean.SELECTED_STYLE_CLASSIFY_BOOK:
                return new BookCityTemplateClassify(parent);
            case BookCityBean.SELECTED_STYLE_BOOK_TITLE:
                // The title is fixed from resources whatever the module holds.
                return new PlainTemplate(parent, mContext.getString(R.string.books_wxzx_title));
            case BookCityBean.SELECTED_STYLE_BOOK:
                return new BookCityTemplateWrzx(parent, type);
            case BookCityBean.HOME_TYPE_AD:
                return new BookAdTemplate(parent);
            default:
                // A style this version doesn't know takes no room.
                return new BaseViewHolder(new View(mContext));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // Holders that are not Templates, such as the blank view of an unknown style, get nothing
        // bound.
        if (holder instanceof Template) {
            ((Template) holder).refresh(item);
        }
        // An ad row without its own view shows the next ad of the cache.
        if (holder instanceof BookAdTemplate && ((BookCityBean) item).adview == null && adCache != null) {
            adCache.showAd(fragment, (FrameLayout) holder.getView(R.id.ad_container));
        }
    }

    /** 换一换 of every 本周主打 module shown. */
    public void refeshBzzd() {
        // Updates each recorded holder in creation order, including holders not currently bound to
        // a row.
        for (BookCityTemplateBzzd template : bzzdTemplates) {
            template.updateData();
        }
    }

    /**
     * A module with no template of its own: its title and its books in rows of three (精选好书,
     * style 2; a row of three books, style 102), or the 万人之选 title (style 100).
     */
    private static final class PlainTemplate extends BaseViewHolder implements Template {
        private final String title;
        private final SelectedCnxhAdapter adapter;

        /** @param title a fixed title, or null for the module's own */
        PlainTemplate(ViewGroup parent, String title) {
            // Reuses the 本周主打 layout and hides its three change controls, since these modules have
            // nothing to change.
            super(parent, R.layout.layout_book_city_selected_bzzd);
            this.title = title;
            getView(R.id.change_click).setVisibility(View.GONE);
            getView(R.id.change).setVisibility(View.GONE);
            getView(R.id.change_tip).setVisibility(View.GONE);
            adapter = new SelectedCnxhAdapter(parent.getContext());
            // The nested grid gets its books in one piece from the module, so its own load-more is
            // turned off.
            adapter.enableLoadMore(false);
            RecyclerView list = getView(R.id.recycler_view);
            list.setLayoutManager(new GridLayoutManager(parent.getContext(), 3));
            // With nested scrolling off, the three-column grid moves with the outer list instead
            // of scrolling by itself.
            list.setNestedScrollingEnabled(false);
            list.setAdapter(adapter);
        }

        @Override
        public void refresh(Object data) {
            BookCityBean bean = (BookCityBean) data;
            TextView titleView = getView(R.id.recommend_text);
            titleView.setText(title != null ? title : bean.title);
            // Visibility follows the text actually set: with a null fixed title and an empty
            // bean.title, the title row is hidden.
            titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
            // Clearing first makes a reused holder show only this module's books; a null bookinfo
            // leaves the grid empty.
            adapter.getData().clear();
            if (bean.bookinfo != null) {
                adapter.getData().addAll(bean.bookinfo);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
