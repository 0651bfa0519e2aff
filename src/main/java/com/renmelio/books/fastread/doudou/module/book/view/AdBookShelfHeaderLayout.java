/*
 * Shows the newest entry of a reading-history list as a shelf header card with cover, title and
 * read percentage, and opens the reader or the full recent-read screen when tapped.
 * refreshRecentRead stores the first list entry in mBookInfo, and the card's click handler later
 * reads that field to build the reader launch parameters, so the card must be filled before it can
 * be tapped. setEditable sets a flag that makes both click handlers do nothing while the shelf is
 * being edited.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class AdBookShelfHeaderLayout extends LinearLayout {

    private View mContentView;

    private Context mContext;

    /**
     * Entry shown on the card; set by refreshRecentRead and read by the card's click handler.
     */
    private RecentBookInfo mBookInfo;

    private RelativeLayout mRecentLayout;
    private ImageView mRecentCover;
    private TextView mRecentTitle;
    private TextView mRecentProgress;

    /**
     * While true, taps on the card and on the "more" link are ignored.
     */
    private boolean isEditable;

    public AdBookShelfHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public AdBookShelfHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBookShelfHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflates with this layout as the root, so the returned view is this layout itself and
        // the lookups below search its new children.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.shelf_recent_read_layout, this);
        mRecentLayout = mContentView.findViewById(R.id.recent_layout);
        mRecentCover = mContentView.findViewById(R.id.recent_cover);
        mRecentTitle = mContentView.findViewById(R.id.recent_title);
        mRecentProgress = mContentView.findViewById(R.id.recent_progress);

        View mRecentViewMore = mContentView.findViewById(R.id.recent_more);
        mRecentViewMore.setOnClickListener(view -> {
            // Both handlers check the edit flag first, so a tap while editing neither logs a
            // tracking event nor navigates.
            if (!isEditable) {
                Log.e("qxm", "readnow_more -> click");
                AdPresenter.touTiaoEvent("readnow_more", "where", "shujiaym", "act", "click");
                ARouterUtils.toActivity("/book/recent_read");
            }
        });

        mRecentLayout.setOnClickListener(view -> {
            if (!isEditable) {
                Log.e("qxm", "readnow -> click");
                AdPresenter.touTiaoEvent("readnow", "where", "shujiaym", "act", "click");
                // Chapter order falls back to 1 when the entry has no c_order; for example c_order
                // "12" sends order "12" and an empty one sends "1". Integer.parseInt throws on
                // text that is not a whole number.
                int longChapter = 1;
                if (!TextUtils.isEmpty(mBookInfo.c_order)) {
                    longChapter = Integer.parseInt(mBookInfo.c_order);
                }
                // When SettingManager reports the book as already read, only the book id is
                // passed; otherwise the content id, chapter order and title from the history entry
                // are passed as well.
                if (SettingManager.getInstance().isReadBook(mBookInfo.book_id)) {
                    ReaderInputParams readerInputParams = new ReaderInputParams();
                    readerInputParams.book_id = mBookInfo.book_id;
                    ReaderJumpConfig.startReaderActivity(mContext, readerInputParams);
                } else {
                    ReaderInputParams readerInputParams = new ReaderInputParams();
                    readerInputParams.book_id = mBookInfo.book_id;
                    readerInputParams.content_id = mBookInfo.content_id;
                    readerInputParams.order = longChapter + "";
                    readerInputParams.book_title = mBookInfo.book_title;
                    ReaderJumpConfig.startReaderActivity(mContext, readerInputParams);
                }
            }
        });
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
    }

    @SuppressLint("SetTextI18n")
    public void refreshRecentRead(List<RecentBookInfo> fastReadHistoryBookList) {
        // A null or empty list hides the card, and mBookInfo keeps whatever entry it held before.
        if (!Utils.isEmptyList(fastReadHistoryBookList)) {
            DisplayUtils.visible(mRecentLayout);
            mBookInfo = fastReadHistoryBookList.get(0);
            // A cover_url equal to the literal "cover" loads the bundled cover drawable; any other
            // value, including an empty one, goes to the image loader as a URL.
            if (!TextUtils.isEmpty(mBookInfo.cover_url) && mBookInfo.cover_url.equals("cover")) {
                GlideImageLoader.load(R.mipmap.cover, mRecentCover);
            } else {
                GlideImageLoader.load(mBookInfo.cover_url, mRecentCover);
            }
            mRecentTitle.setText(mBookInfo.book_title);
            mRecentProgress.setText(mBookInfo.c_order);
            // The chapter used for progress starts from the entry's c_order (0 if empty) and is
            // replaced by the saved chapter when SettingManager has progress for the book; e.g.
            // c_order "5" with saved chapter 8 gives 8.
            int temp = 0;
            if (!TextUtils.isEmpty(mBookInfo.c_order)) {
                temp = Integer.valueOf(mBookInfo.c_order);
            }
            if (SettingManager.getInstance().isReadBook(mBookInfo.book_id)) {
                temp = SettingManager.getInstance().getCurReadProgress(mBookInfo.book_id).chapter;
            }
            // Replaces the raw c_order text set above with "阅读至" (read to) followed by the
            // percentage BookUtils derives from the chapter count and that chapter.
            mRecentProgress.setText("阅读至" + BookUtils.getReadProgress(mBookInfo.chapter_count, temp) + "%");
        } else {
            DisplayUtils.gone(mRecentLayout);
        }
    }
}
