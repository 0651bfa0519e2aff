/*
 * Header view for the shelf screen: a 3-column grid of up to three recent books, a message when
 * there are none, a shelf-empty block, and two navigation links. setData fills mList and asks for
 * an ad. When the ad arrives, the list is cut to two books and the ad is put in front as an extra
 * BookInfo. Each updateUI then rebuilds the grid from mList, and tapping an entry opens the reader
 * for that book.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfAdapter;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShelfHeaderLayout extends LinearLayout implements View.OnClickListener, OnRecyclerViewItemClickListener {


    private RecyclerView mRecylerView;
    private TextView mRecentMore;
    private BookShelfAdapter mAdapter;
    private TextView mRecentEmpty;
    private android.content.Context mContext;

    /**
     * Entries shown in the grid; after an ad is inserted this can be a subList view of the earlier
     * list.
     */
    private List<BookInfo> mList = new ArrayList<>();
    private View mShelfEmpty;

    public ShelfHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public ShelfHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShelfHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated into this view, so it must contain every id looked up here.
     */
    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shelf_header_layout, this);
        mRecylerView = view.findViewById(R.id.recyler_view);
        mRecentMore = view.findViewById(R.id.recent_more);
        mRecentEmpty = view.findViewById(R.id.recent_empty);
        mShelfEmpty = view.findViewById(R.id.shelf_empty);
        mRecentMore.setOnClickListener(this);
        view.findViewById(R.id.go_look_book).setOnClickListener(this);
    }

    public void refreshAd() {
        // getContext() must be an Activity or the cast throws.
        AdUtils.Companion.fetchAdUtil((Activity) getContext(), null, null, 7, 2, R.layout.item_ad_recently, new BaseAdListener() {
            @Override
            public void onAdLoadSucceeded(View adview) {
                Log.d("ShelfActivity", "书架页第一本书仿书面广告加载成功");
                // Skip when the list was cleared meanwhile or already starts with an ad, so
                // repeated refreshAd calls never stack ads.
                if (Utils.isEmptyList(mList) || mList.get(0).adview != null) {
                    return;
                }
                // Keeping two books means the ad plus books fill at most three cells.
                if (mList.size() > 2) {
                    mList = mList.subList(0, 2);
                }
                BookInfo bookInfo = new BookInfo();
                bookInfo.adview = adview;
                mList.add(0, bookInfo);
                updateUI();
            }

            @Override
            public void onAdLoadFailed() {
                Log.d("ShelfActivity", "书架页第一本书仿书面广告加载失败");
            }

            @Override
            public void onBackAd(Object adCallback) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onADClosed() {

            }
        });
    }

    /**
     * Copies at most the first three books and asks for an ad only when there are books. updateUI
     * runs at once, and a later ad load calls it again.
     */
    public void setData(List<BookInfo> list) {
        mList.clear();
        if (!Utils.isEmptyList(list)) {
            mList.addAll(list.size() > 3 ? list.subList(0, 3) : list);
            refreshAd();
        }

        updateUI();
    }

    /**
     * Each non-empty refresh creates a new adapter and sets up a 3-column grid, so changes to
     * mList appear only after this call.
     */
    public void updateUI() {
        if (Utils.isEmptyList(mList)) {
            DisplayUtils.gone(mRecylerView, mRecentMore);
            DisplayUtils.visible(mRecentEmpty);
        } else {
            DisplayUtils.visible(mRecylerView, mRecentMore);
            DisplayUtils.gone(mRecentEmpty);
            mAdapter = new BookShelfAdapter(mContext, mList);
            mAdapter.setOnItemClickListener(this);
            RecyclerViewHelper.initRecyclerViewG(mContext, mRecylerView, false, mAdapter, 3);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is reported to the tracker before routing; the home page is opened with
        // tab_index 1.
        Tracker.onClick(view);
        if (view.getId() == R.id.recent_more) {
            ARouterUtils.toActivity("/book/recent_read");
        } else if (view.getId() == R.id.go_look_book) {
            ARouterUtils.toActivity("/home/page", "tab_index", 1);
        }
    }

    public void showShelfEmpty(boolean show) {
        // Only toggles the block; the recent-books area is controlled by updateUI.
        mShelfEmpty.setVisibility(show ? VISIBLE : GONE);

    }

    @Override
    public void onItemClick(View view, final int position) {
        // Positions are checked against mList, which may include the ad entry at index 0.
        if (position < mList.size()) {
            BookInfo bookInfo = mList.get(position);
            // An empty c_order means chapter 1; a non-numeric one throws. It is parsed even when
            // the first branch below ignores it.
            int intChapterOrder = TextUtils.isEmpty(bookInfo.c_order) ? 1 : Integer.parseInt(bookInfo.c_order);
            // For a book already read, only the book_id is passed; otherwise the content id,
            // chapter order and title go with it.
            if (SettingManager.getInstance().isReadBook(bookInfo.book_id)) {
                ReaderInputParams readerInputParams = new ReaderInputParams();
                readerInputParams.book_id = bookInfo.book_id;
                ReaderJumpConfig.startReaderActivity(getContext(), readerInputParams);
            } else {
                ReaderInputParams readerInputParams = new ReaderInputParams();
                readerInputParams.book_id = bookInfo.book_id;
                readerInputParams.content_id = bookInfo.content_id;
                readerInputParams.order = String.valueOf(intChapterOrder);
                readerInputParams.book_title = bookInfo.book_title;
                ReaderJumpConfig.startReaderActivity(getContext(), readerInputParams);
            }
        }
    }
}
