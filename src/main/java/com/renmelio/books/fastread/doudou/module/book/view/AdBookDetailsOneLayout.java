/*
 * Shows up to three recommended books side by side, each with its cover, title and money figure.
 * Tapping one opens that book's details screen. Item views are inflated once per index and cached
 * in a SparseArray, so later refresh calls rebind the same views instead of adding new ones.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class AdBookDetailsOneLayout extends FrameLayout {
   LinearLayout mContainer;
   private int mLeftMargin;
   /**
    * Maps a list index to its inflated item view. Entries are only added, never removed.
    */
   SparseArray<View> mSparseArray = new SparseArray<>();

   public AdBookDetailsOneLayout(Context context) {
      super(context);
      this.init();
   }

   public AdBookDetailsOneLayout(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public AdBookDetailsOneLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }

   private void init() {
      this.mContainer = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.item_ad_book_details_type_one_layout, this).findViewById(R.id.container);
      // Horizontal gap between items, read once from the dimension resources and truncated to
      // whole pixels.
      this.mLeftMargin = (int)this.getResources().getDimension(R.dimen.px_51);
   }

   public void refresh(List<BookInfo> list) {
      if (!Utils.isEmptyList(list)) {
         // Show at most three books
         if (list.size() > 3) {
            // subList is a view over the caller's list, so only the first three entries are read.
            list = list.subList(0, 3);
         }

         for(int i = 0; i < list.size(); ++i) {
            View itemView = this.mSparseArray.get(i);
            if (itemView == null) {
               itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_book_details_layout, this.mContainer, false);
               this.mContainer.addView(itemView);
               this.mSparseArray.put(i, itemView);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)itemView.getLayoutParams();
            // The first item sits flush with the container's start, and each later item is pushed
            // right by the gap. Three items get margins of 0, gap and gap.
            if (i == 0) {
               layoutParams.leftMargin = 0;
            } else {
               layoutParams.leftMargin = this.mLeftMargin;
            }

            ImageView cover = (ImageView)itemView.findViewById(R.id.cover);
            TextView title = (TextView)itemView.findViewById(R.id.book_title);
            TextView money = (TextView)itemView.findViewById(R.id.money);
            BookInfo info = list.get(i);
            GlideImageLoader.load(info.cover_url, cover);
            title.setText(info.book_title);
            money.setText(BookUtils.formatMoney(info.earn_money));
            // The listener captures this pass's BookInfo and replaces any listener set on the same
            // cached view by an earlier refresh.
            itemView.setOnClickListener(v -> {
               ARouterUtils.toActivity("/book/detail", "book_id", info.book_id);
               // After routing, the current Activity closes only when more than one instance of
               // its class is open. A single open instance stays in place.
               if (ActivityMgr.getInstance().getActivityCount(this.getContext().getClass()) > 1 && this.getContext() instanceof Activity) {
                  ((Activity)this.getContext()).finish();
               }
            });
         }

         // The margins were changed in place on the existing layout params, so a new layout pass
         // is requested to apply them.
         this.mContainer.requestLayout();
      }

   }
}
