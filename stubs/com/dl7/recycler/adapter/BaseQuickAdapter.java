// Stand-in for the dl7 recycler library's BaseQuickAdapter (the library is served by no registry).
package com.dl7.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener;
import com.dl7.recycler.listener.OnRequestDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one optional header row, the data rows (bound through convert with their data
 * index), one optional footer row and, once a request-data listener is set and the list has data,
 * a load-more row that asks for the next page when it is reached. Once there is no more data the
 * row shows the end text, even with load-more turned off. Item clicks report adapter positions
 * (header included).
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int FOOTER_VIEW = 0x333;
    public static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected View mHeaderView;
    protected View mFooterView;
    protected View mEmptyView;
    protected View mLoadingView;
    protected boolean mIsLoadMoreEnable;
    protected ViewGroup mParentView;

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;
    private OnRequestDataListener mRequestDataListener;
    private boolean mIsLoading;
    private boolean mIsNoMoreData;
    private String mLoadFailText;
    private String mNoMoreDataDesc = "没有更多了";

    public BaseQuickAdapter(Context context) {
        this(context, null);
    }

    public BaseQuickAdapter(Context context, List<T> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mData = data == null ? new ArrayList<T>() : data;
        TextView loadingView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        loadingView.setPadding(0, padding, 0, padding);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // After a failed page a tap on the row asks again.
        loadingView.setOnClickListener(v -> {
            if (mLoadFailText != null) {
                mLoadFailText = null;
                requestMoreData();
            }
        });
        mLoadingView = loadingView;
        showLoadState();
    }

    public abstract int attachLayoutRes();

    /** Binds one data row; position is the index into the data list. */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public List<T> getData() {
        return mData;
    }

    public void addItem(T item, int position) {
        mData.add(position, item);
        notifyItemInserted(position + getHeaderViewsCount());
    }

    public void addHeaderView(View headerView) {
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        boolean loadMoreRow = (mIsLoadMoreEnable || mIsNoMoreData) && !mData.isEmpty();
        return getHeaderViewsCount() + mData.size() + getFooterViewsCount() + (loadMoreRow ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return HEADER_VIEW;
        }
        int index = position - getHeaderViewsCount();
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return index == mData.size() && mFooterView != null ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the data row at this data index. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mParentView == null) {
            mParentView = parent;
        }
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(mHeaderView);
            case FOOTER_VIEW:
                return new BaseViewHolder(mFooterView);
            case LOADING_VIEW:
                return new BaseViewHolder(mLoadingView);
            default:
                BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
                _initItemClickListener(holder);
                return holder;
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent, attachLayoutRes());
    }

    /** Sends the row's clicks and long clicks, with its adapter position, to the listeners set. */
    protected void _initItemClickListener(final BaseViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getAdapterPosition();
                return position != RecyclerView.NO_POSITION && mOnItemLongClickListener.onItemLongClick(v, position);
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                showLoadState();
                // Reaching the row asks for the next page once, unless the list is done or failed.
                if (!mIsLoading && !mIsNoMoreData && mLoadFailText == null && mRequestDataListener != null) {
                    mIsLoading = true;
                    mLoadingView.post(this::requestMoreData);
                }
                break;
            default:
                int index = position - getHeaderViewsCount();
                convert((BaseViewHolder) holder, mData.get(index), index);
                break;
        }
    }

    private void requestMoreData() {
        mIsLoading = true;
        if (mRequestDataListener != null) {
            mRequestDataListener.onLoadMore();
        }
    }

    private void showLoadState() {
        ((TextView) mLoadingView).setText(mLoadFailText != null ? mLoadFailText
                : mIsNoMoreData ? mNoMoreDataDesc : "正在加载...");
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /** Sets the page listener and turns the load-more row on. */
    public void setRequestDataListener(OnRequestDataListener listener) {
        mRequestDataListener = listener;
        enableLoadMore(true);
    }

    public void enableLoadMore(boolean enable) {
        if (mIsLoadMoreEnable != enable) {
            mIsLoadMoreEnable = enable;
            notifyDataSetChanged();
        }
    }

    /** The requested page has arrived: the row may ask again when it is next reached. */
    public void loadComplete() {
        mIsLoading = false;
        mLoadFailText = null;
        showLoadState();
    }

    public void noMoreData() {
        mIsLoading = false;
        mIsNoMoreData = true;
        showLoadState();
    }

    public void setIsNoMoreData(boolean isNoMoreData) {
        mIsNoMoreData = isNoMoreData;
        showLoadState();
    }

    public void setNoMoreDataDesc(String desc) {
        mNoMoreDataDesc = desc;
        showLoadState();
    }

    public void noNet() {
        loadFailed("网络不给力，点击重试");
    }

    public void loadAbnormal() {
        loadFailed("加载失败，点击重试");
    }

    private void loadFailed(String text) {
        mIsLoading = false;
        mLoadFailText = text;
        showLoadState();
    }
}
