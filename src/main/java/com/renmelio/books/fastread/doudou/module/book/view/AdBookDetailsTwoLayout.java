/*
 * Lists book menu entries vertically, each with two small images, a title and a description.
 * Tapping an entry opens the menu detail route with that entry's title and id. Item views are
 * cached per index in a SparseArray and rebound on later refreshes. Spacer views are added only
 * when an item is first created.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBookDetailsTwoLayout extends LinearLayout {
   LinearLayout mContainer;
   SparseArray<View> mSparseArray = new SparseArray<>();

   public AdBookDetailsTwoLayout(Context context) {
      super(context);
      this.init();
   }

   public AdBookDetailsTwoLayout(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public AdBookDetailsTwoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }

   private void init() {
      // The orientation is set in code so this root stacks the inflated layout vertically.
      this.setOrientation(LinearLayout.VERTICAL);
      this.mContainer = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.item_ad_book_details_type_two_layout, this).findViewById(R.id.container);
   }

   public void refresh(List<BookInfo> list) {
      if (!Utils.isEmptyList(list)) {
         for(int i = 0; i < list.size(); ++i) {
            BookInfo info = list.get(i);
            View itemView = this.mSparseArray.get(i);
            if (itemView == null) {
               // Inflated without a parent, so the layout params built just below are the ones
               // that apply when it is added.
               itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_find_layout, null);
               // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each item takes the full width
               // and the height of its content.
               LayoutParams itemParams = new LayoutParams(-1, -2);
               this.mContainer.addView(itemView, itemParams);
               this.mSparseArray.put(i, itemView);
               // Spacer between items, none after the last one
               if (i < list.size() - 1) {
                  View divider = new View(this.getContext());
                  // The spacer height is 7dp converted to pixels for the screen density.
                  LayoutParams dividerParams = new LayoutParams(-1, DisplayUtils.dip2px(this.getContext(), 7.0F));
                  this.mContainer.addView(divider, dividerParams);
               }
            }

            // When the second image is missing the first one is reused, so both image slots show a
            // picture. This also writes into the caller's BookInfo.
            if (TextUtils.isEmpty(info.title_small_img_2)) {
               info.title_small_img_2 = info.title_small_img;
            }

            GlideImageLoader.load(info.title_small_img, (ImageView)itemView.findViewById(R.id.cover1));
            GlideImageLoader.load(info.title_small_img_2, (ImageView)itemView.findViewById(R.id.cover2));
            TextView title = (TextView)itemView.findViewById(R.id.book_title);
            TextView desc = (TextView)itemView.findViewById(R.id.book_desc);
            title.setText(info.title);
            desc.setText(info.title_desc);
            itemView.setOnClickListener(v -> {
               // The route gets a map with the keys title and id, taken from the entry captured
               // when this item was bound.
               Map map = new HashMap<>();
               map.put("title", info.title);
               map.put("id", info.id);
               ARouterUtils.toActivity("/book/book_menu_detail", map);
            });
         }
      }

   }
}
