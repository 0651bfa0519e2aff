/*
 * Fills the header of a book details screen: cover, blurred backdrop, title, author with label,
 * money figure, collapsible intro, latest chapter and an ad slot. Each constructor inflates the
 * layout into this view and binds the child views. refreshByBookInfo then fills them and stores
 * the book and latest chapter. onClick later reads those to open the reader or the chapter list.
 * recycle tears down the ad in the ad container, and the owner has to call it.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import jp.wasabeef.blurry.Blurry;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideBitmapLoadingListener;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.CollapsedTextView;

public class AdBookDetailsHeaderLayout extends LinearLayout implements View.OnClickListener {
   FrameLayout mAdContainer;
   TextView mAuthor;
   ImageView mBlurCover;
   CollapsedTextView mBookDesc;
   /**
    * Set only by refreshByBookInfo when it gets a non-null book. Until then, clicks on the chapter
    * list and the latest chapter row do nothing.
    */
   BookInfo mBookInfo;
   TextView mBookTitle;
   TextView mChapterList;
   ImageView mCover;
   /**
    * Set only by refreshByBookInfo when it gets a non-null chapter. onClick needs it to open the
    * reader.
    */
   ChapterBean mLastChapterBean;
   TextView mLastChapterInfo;
   TextView mLastChapterTime;
   TextView mMoney;

   public AdBookDetailsHeaderLayout(Context context) {
      super(context);
      this.init();
   }

   public AdBookDetailsHeaderLayout(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public AdBookDetailsHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }

   private void init() {
      // Inflating with this view as root attaches the children directly to it before initView
      // looks them up by id. That is why every constructor runs this before any refresh.
      this.initView(LayoutInflater.from(this.getContext()).inflate(R.layout.item_book_details_header_layout, this));
   }

   public void onClick(View view) {
      // Reports the click to the analytics tracker before acting on the view id.
      Tracker.onClick(view);
      int id = view.getId();
      if (id == R.id.last_chapter_container) {
         // Both objects are required. The chapter supplies the book id, content id and order, and
         // the book supplies the title passed to the reader.
         if (this.mLastChapterBean == null || this.mBookInfo == null) {
            return;
         }

         ReaderInputParams params = new ReaderInputParams();
         params.book_id = this.mLastChapterBean.book_id;
         params.book_title = this.mBookInfo.book_title;
         params.content_id = this.mLastChapterBean.content_id;
         params.order = this.mLastChapterBean.order;
         ReaderJumpConfig.startReaderActivity(this.getContext(), params);
      } else if (id == R.id.chapter_list) {
         if (this.mBookInfo == null) {
            return;
         }

         // Opens the chapter list route with the stored book id as its only extra.
         ARouterUtils.toActivity("/book/chapter_list", "book_id", this.mBookInfo.book_id);
      }

   }

   @SuppressLint({"SetTextI18n"})
   public void refreshByBookInfo(BookInfo bookInfo, ChapterBean lastChapterBean) {
      // A null argument skips its section and keeps what was shown before. A refresh with only a
      // new chapter leaves the book fields untouched.
      if (bookInfo != null) {
         GlideImageLoader.load(bookInfo.cover_url, this.mCover);
         // Load the cover once more as a bitmap to draw the blurred header background
         GlideImageLoader.load(bookInfo.cover_url, new ImageView(this.getContext()), new GlideBitmapLoadingListener() {
            public void onError() {
            }

            // The blurred copy is drawn into the backdrop only when this second load succeeds. On
            // error the backdrop keeps its previous image.
            public void onSuccess(Bitmap bitmap) {
               Blurry.with(AdBookDetailsHeaderLayout.this.getContext()).from(bitmap).into(AdBookDetailsHeaderLayout.this.mBlurCover);
            }
         });
         this.mBookTitle.setText(bookInfo.book_title);
         // Author name and book label are joined with a spaced bullet, so "author" and "label"
         // show as "author • label".
         this.mAuthor.setText(bookInfo.author_name + " • " + BookUtils.getBookLabel(bookInfo));
         this.mMoney.setText(BookUtils.formatMoney(bookInfo.earn_money));
         this.mBookDesc.setText(bookInfo.book_intro);
         this.mBookInfo = bookInfo;
         this.mBookDesc.setOnClickListener(v -> this.mBookDesc.setIsResponseListener());
      }

      if (lastChapterBean != null) {
         this.mLastChapterBean = lastChapterBean;
         this.mLastChapterInfo.setText(lastChapterBean.title);
         // The chapter's create time is shown followed by the characters for "updated".
         this.mLastChapterTime.setText(lastChapterBean.createtime + "更新");
      }

      // An ad is requested on every refresh. The cast means this view must be hosted with an
      // Activity as its context.
      AdUtils.fetchAdUtil((Activity)this.getContext(), this.mAdContainer, null, 106, 1, 0, null);
   }

   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }

   public void recycle() {
      AdUtils.destroyAd(this.mAdContainer);
   }

   private void initView(View view) {
      this.mCover = (ImageView)view.findViewById(R.id.cover);
      this.mBookTitle = (TextView)view.findViewById(R.id.book_title);
      this.mAuthor = (TextView)view.findViewById(R.id.author);
      this.mBookDesc = (CollapsedTextView)view.findViewById(R.id.book_desc);
      this.mChapterList = (TextView)view.findViewById(R.id.chapter_list);
      this.mLastChapterInfo = (TextView)view.findViewById(R.id.last_chapter_info);
      this.mLastChapterTime = (TextView)view.findViewById(R.id.last_chapter_time);
      this.mAdContainer = (FrameLayout)view.findViewById(R.id.ad_container);
      this.mMoney = (TextView)view.findViewById(R.id.money);
      this.mBlurCover = (ImageView)view.findViewById(R.id.top_back);
      // Only the latest chapter row and the chapter list text send their clicks to onClick.
      DisplayUtils.setOnClickListener(this, view, new int[]{R.id.last_chapter_container, R.id.chapter_list});
   }
}
