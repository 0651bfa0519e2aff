/*
 * Renders a RecyclerView list of SelectedBookInfo rows, each drawn by one of two custom layouts
 * picked by the row's type field, with at most one header view at position 0 and at most one
 * footer view at the last position. getItemViewType turns an adapter position into a header,
 * footer or data type, and onCreateViewHolder builds the matching view for it. onBindViewHolder
 * subtracts getHeaderViewsCount from the position to index mDatas and passes that row's list to
 * the layout's refresh. addHeaderView and addFooterView set the fields that the type lookup and
 * the count read, then notify the list.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.module.book.bean.SelectedBookInfo;
import com.renmelio.books.fastread.doudou.module.book.view.AdBookDetailsOneLayout;
import com.renmelio.books.fastread.doudou.module.book.view.AdBookDetailsTwoLayout;

import java.util.List;

public class BookDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned from the constructor argument without copying, so later edits to that list reach
     * the adapter only after a notify call.
     */
    private List<SelectedBookInfo> mDatas;

    public BookDetailsAdapter( List<SelectedBookInfo> datas ) {
        super();
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Data-row views are built in code with no parent, so wrapItemView gives them
                // match-parent width and wrap-content height.
                holder = new BaseViewHolder(wrapItemView(new AdBookDetailsOneLayout(parent.getContext())));
                break;
            case 2:
                holder = new BaseViewHolder(wrapItemView(new AdBookDetailsTwoLayout(parent.getContext())));
                break;
            // Types 1 and 2 come from the row data, while HEADER_VIEW and FOOTER_VIEW are returned
            // by getItemViewType for the header and footer slots.
            case HEADER_VIEW:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case FOOTER_VIEW:
                holder = new BaseViewHolder(mFooterView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        // Data rows are offset by the header: with a header set, adapter position 3 reads
        // mDatas.get(2).
        View convertView = ( (BaseViewHolder) holder ).getConvertView();
        switch (getItemViewType(position)) {
            case 1:
                // The instanceof check means a view of the wrong class is left unrefreshed instead
                // of throwing a ClassCastException.
                if (convertView instanceof AdBookDetailsOneLayout) {
                    ( (AdBookDetailsOneLayout) convertView ).refresh(mDatas.get(position - getHeaderViewsCount()).list);
                }
                break;
            case 2:
                if (convertView instanceof AdBookDetailsTwoLayout) {
                    ( (AdBookDetailsTwoLayout) convertView ).refresh(mDatas.get(position - getHeaderViewsCount()).list);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 rows plus a header and a footer gives 7 items, with the footer at position 6.
        return mDatas.size() + getHeaderViewsCount() + getFooterViewsCount();
    }

    private ViewGroup wrapItemView( ViewGroup child ) {
        child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return child;
    }

    @Override
    public int getItemViewType( int position ) {
        // The header test runs first, so position 0 is the header whenever one is set, even if a
        // footer also exists.
        if (null != mHeaderView && position == 0) {
            return HEADER_VIEW;
        }

        if (null != mFooterView && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }

        // A position before the first data row yields type 0 instead of indexing mDatas with a
        // negative value.
        if (position - getHeaderViewsCount() < 0) {
            return 0;
        }
        // The row's own type field picks the layout; onCreateViewHolder handles the values 1 and
        // 2.
        return mDatas.get(position - getHeaderViewsCount()).type;
    }

    /**
     * Header
     */
    public static final int HEADER_VIEW = 0x00000111;

    protected View mHeaderView;

    /**
     * @return 1 if a header view is set, otherwise 0.
     */
    public int getHeaderViewsCount() {
        return null == mHeaderView ? 0 : 1;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Set header view. It replaces any previous header view.
     *
     * @param headerView Header view.
     */
    public void addHeaderView( View headerView ) {
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Whether the slot was empty decides the notification: the first call inserts at 0 and
        // shifts every row down, while later calls only rebind position 0.
        boolean added = null == mHeaderView;
        mHeaderView = headerView;
        if (added) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    /**
     * Footer
     */
    public static final int FOOTER_VIEW = 274;

    protected View mFooterView;

    /**
     * @return 1 if a footer view is set, otherwise 0.
     */
    public int getFooterViewsCount() {
        return null == mFooterView ? 0 : 1;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Set footer view. It replaces any previous footer view.
     *
     * @param footerView Footer view.
     */
    public void addFooterView( View footerView ) {
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        boolean added = null == mFooterView;
        mFooterView = footerView;
        if (added) {
            // getItemCount is read after mFooterView is assigned, so it already counts the footer
            // and the last index is the footer's own position.
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }
}
