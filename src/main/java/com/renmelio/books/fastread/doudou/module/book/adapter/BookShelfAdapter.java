/*
 * Binds shelf entries into item_shelf_layout cells, where each cell is an ad, the add-book slot
 * (book_id "+") or a real book with its cover, earnings, progress percent, recommended badge,
 * update label and edit checkbox. getItemViewType and onCreateViewHolder replace the base class's
 * mapping of positions to header, empty, loading, footer and data views with fixed integer codes,
 * and the two methods must use matching values. While edit mode is on, getItemCount reports one
 * item fewer. clear destroys the ad views held by entries through AdUtils.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<BookInfo> {

    /**
     * Read by convert for checkbox visibility and by getItemCount, which drops one item while it
     * is true.
     */
    private boolean isEditable;

    public BookShelfAdapter( Context context, List<BookInfo> data ) {
        super(context, data);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.item_shelf_layout;
    }

    @Override
    protected void convert( BaseViewHolder holder, BookInfo bookInfo, int position ) {
        // Ad entries carry a ready-made view, so every book widget is hidden and only the ad
        // container is shown.
        if (null != bookInfo.adview) {
            DisplayUtils.visible(holder.getView(R.id.ad_container));
            DisplayUtils.gone(holder.getView(R.id.book_info_layout), holder.getView(R.id.book_add_layout), holder.getView(R.id.book_title), holder.getView(R.id.book_makemoney), holder.getView(R.id.checkbox), holder.getView(R.id.book_progress));
            // An Android view can have only one parent, so the ad is detached from any earlier
            // container, such as a previously bound holder, before addView; adding it while it
            // still has a parent throws IllegalStateException.
            ViewParent parent = bookInfo.adview.getParent();
            if (null != parent) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(bookInfo.adview);
            }
            ViewGroup adBoxLayout = (ViewGroup) holder.getView(R.id.ad_container);
            // Empties the container first so that a recycled holder does not keep a different
            // entry's ad next to this one.
            adBoxLayout.removeAllViews();
            adBoxLayout.addView(bookInfo.adview);
            Log.i("BookShelfAdapter", "height " + adBoxLayout.getHeight() + " width " + adBoxLayout.getWidth());
        } else {
            // The recommended badge is hidden on every book bind and shown again below only when
            // isRecommended is 1, which clears state left by recycled holders.
            DisplayUtils.gone(holder.getView(R.id.ad_container), holder.getView(R.id.recommended));
            DisplayUtils.visible(holder.getView(R.id.book_title));
            holder.setText(R.id.book_title, bookInfo.book_title);
            // "+" marks the add-book slot
            if (TextUtils.equals(bookInfo.book_id, "+")) {
                DisplayUtils.gone(holder.getView(R.id.book_info_layout), holder.getView(R.id.book_makemoney), holder.getView(R.id.checkbox), holder.getView(R.id.book_progress));
                DisplayUtils.visible(holder.getView(R.id.book_add_layout));
            } else {
                DisplayUtils.gone(holder.getView(R.id.book_add_layout));
                DisplayUtils.visible(holder.getView(R.id.book_info_layout), holder.getView(R.id.book_makemoney), holder.getView(R.id.book_progress));
                ( (ImageView) holder.getView(R.id.book_cover) ).setScaleType(ImageView.ScaleType.FIT_XY);
                //封面
                if (!TextUtils.isEmpty(bookInfo.cover_url) && bookInfo.cover_url.equals("cover")) {
                    GlideImageLoader.load(R.mipmap.cover, (ImageView) holder.getView(R.id.book_cover));
                } else {
                    GlideImageLoader.load(bookInfo.cover_url, (ImageView) holder.getView(R.id.book_cover));
                }
                holder.setText(R.id.book_makemoney, BookUtils.getMakeMoney(bookInfo) + "元");
                //阅读进度设置
                int curRead = 0;
                // c_order seeds the chapter number, and a saved local position overrides it; a
                // non-numeric c_order makes Integer.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(bookInfo.c_order)) {
                    curRead = Integer.valueOf(bookInfo.c_order);
                }
                if (SettingManager.getInstance().isReadBook(bookInfo.book_id)) {
                    curRead = SettingManager.getInstance().getCurReadProgress(bookInfo.book_id).chapter;
                }
                // The percentage comes from BookUtils.getReadProgress, given the chapter_count
                // text and the chapter read so far.
                holder.setText(R.id.book_progress, "阅读至" + BookUtils.getReadProgress(bookInfo.chapter_count, curRead) + "%");
                if (bookInfo.isRecommended == 1) {
                    DisplayUtils.visible(holder.getView(R.id.recommended));
                }
                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
                checkBox.setChecked(false);
                checkBox.setFocusable(false);
                // The checkbox is shown only in edit mode, for books that are not recommended and
                // whose id passes isInvalidBook; invisible rather than gone keeps the cell layout
                // stable.
                if (isEditable && bookInfo.isRecommended != 1) {//推荐的不可以删除
                    if (isInvalidBook(bookInfo.book_id)) {//空白位置
                        DisplayUtils.invisible(checkBox);
                    } else {
                        DisplayUtils.visible(checkBox);
                        checkBox.setChecked(bookInfo.is_selected);
                    }
                } else {
                    DisplayUtils.invisible(checkBox);
                }
                TextView textView = (TextView) holder.getView(R.id.label);
                if (bookInfo.is_updated) {
                    DisplayUtils.visible(textView);
                    textView.setText("更新");
                } else {
                    DisplayUtils.invisible(textView);
                }
            }
        }
    }

    @Override
    public int getItemViewType( int position ) {
        // First set header view. Always the first value.
        if (null != mHeaderView && position == 0) {
            return 273;
        }
        // Test empty view
        if (mData.size() + getHeaderViewsCount() + getFooterViewsCount() == 0 && null != mEmptyView) {
            return 1365;
        }
        // Set loading view.
        if (mIsLoadMoreEnable) {
            if (position == getItemCount() - 1) {
                return 546;
            } else if (null != mFooterView && position == getItemCount() - 2) {
                return 819;
            }
        } else {
            if (null != mFooterView && position == getItemCount() - 1) {
                return 819;
            }
        }
        // Every other position is passed to the base type lookup with the header offset removed.
        return getDefItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // Keeps the first parent it receives and ignores later ones.
        if (mParentView == null) {
            mParentView = parent;
        }
        BaseViewHolder holder;
        switch (viewType) {
            case 273:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case 1365:
                holder = new BaseViewHolder(mEmptyView);
                break;
            case 546:
                holder = new BaseViewHolder(mLoadingView);
                break;
            case 819:
                holder = new BaseViewHolder(mFooterView);
                break;
            // Inflating with the parent but attachToRoot false gives the view the parent's layout
            // params without adding it to the parent.
            case 2457:
                View layout = mLayoutInflater.inflate(R.layout.empty_container, parent, false);
                holder = new BaseViewHolder(layout);
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                // Only data holders are tagged with themselves under view_holder_tag and given the
                // base class's item click handling.
                holder.itemView.setTag(R.id.view_holder_tag, holder);
                _initItemClickListener(holder);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // In edit mode one item is subtracted from the base count, so 12 items are reported as 11.
        return isEditable ? itemCount - 1 : itemCount;
    }

    @Override
    public int getHeaderViewsCount() {
        return super.getHeaderViewsCount();
    }

    public void setEditable( boolean isEditable ) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * True for a null or empty id, the "+" add slot or the "empty" filler, which marks entries
     * that are not real books.
     */
    public static boolean isInvalidBook( String bookId ) {
        if (TextUtils.isEmpty(bookId) || "+".equals(bookId) || "empty".equals(bookId)) {
            return true;
        }
        return false;
    }

    public void clear() {
        // Destroys each entry's ad view but leaves the entries themselves in mData.
        for (BookInfo item : mData) {
            if (item.adview != null) {
                AdUtils.destroyAd((ViewGroup) item.adview);
            }
        }
    }
}
