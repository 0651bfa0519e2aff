/*
 * Binds a book-city section whose first book fills a header card and whose other books fill a
 * three-column grid below it. The constructor sets up the grid's adapter and layout once. refresh
 * then rewrites the title, header and grid from a BookCityBean on each bind and installs new click
 * listeners. Tapping the header opens that book by its jump URL or by its id. Tapping the change
 * button posts a ClassifyMoreJumpEvent on the default EventBus.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import org.greenrobot.eventbus.EventBus;
import kotlin.collections.CollectionsKt;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedCnxhAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.event.ClassifyMoreJumpEvent;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public final class BookCityTemplateClassify
  extends BaseViewHolder
  implements BookCitySelectedAdapter.Template
{
  private final SelectedCnxhAdapter adapter;
  /**
   * Column count handed to the grid's GridLayoutManager.
   */
  private final int mSpanCount = 3;
  
  public BookCityTemplateClassify(ViewGroup parent)
  {
    super(parent, R.layout.layout_book_city_selected_classify);
    this.adapter = new SelectedCnxhAdapter(parent.getContext());
    ((RecyclerView)this.itemView.findViewById(R.id.recycler_view)).setAdapter((RecyclerView.Adapter)this.adapter);
    // Load-more is off, so the grid only ever holds the books that refresh puts into it.
    this.adapter.enableLoadMore(false);
    ((RecyclerView)this.itemView.findViewById(R.id.recycler_view)).setLayoutManager((RecyclerView.LayoutManager)new GridLayoutManager(parent.getContext(), this.mSpanCount));
    ((RecyclerView)this.itemView.findViewById(R.id.recycler_view)).setNestedScrollingEnabled(false);
  }
  
  @Override
  public void refresh(Object data)
  {
    // Any other data type is ignored, and the views stay as they were.
    if ((data instanceof BookCityBean))
    {
      final BookCityBean bean = (BookCityBean)data;
      TextView titleView = (TextView)this.itemView.findViewById(R.id.classify_title);
      String title = bean.title;
      if (title == null) {
        title = "";
      }
      titleView.setText(title);
      // When the bean has no books, neither the header nor the grid is touched, so a reused holder
      // keeps the books from its previous bind.
      if (!Utils.isEmptyList(bean.bookinfo))
      {
        List<BookInfo> bookinfo = bean.bookinfo;
        if (bookinfo != null)
        {
          // the first book is shown in the header, the rest go to the grid
          final BookInfo info = CollectionsKt.firstOrNull(bookinfo);
          if (info != null)
          {
            String coverUrl = info.cover_url;
            GlideImageLoader.load(coverUrl, (ImageView)this.itemView.findViewById(R.id.cover));
            TextView bookTitleView = (TextView)this.itemView.findViewById(R.id.book_title);
            bookTitleView.setText(info.book_title);
            TextView bookIntroView = (TextView)this.itemView.findViewById(R.id.book_intro);
            bookIntroView.setText(info.book_intro);
            TextView moneyView = (TextView)this.itemView.findViewById(R.id.money);
            moneyView.setText(BookUtils.formatMoney(info.earn_money));
            // The listener is replaced on each refresh that has books, and it captures that
            // refresh's first book, so a click opens the book now shown in the header.
            this.itemView.findViewById(R.id.book_one).setOnClickListener((View.OnClickListener)new View.OnClickListener()
            {
              @Override
              public final void onClick(View view)
              {
                Tracker.onClick(view);
                // An empty jump_url falls back to the detail route keyed by book_id; otherwise the
                // URL router picks the destination.
                if (TextUtils.isEmpty(info.jump_url))
                {
                  ARouterUtils.toActivity("/book/detail", "book_id", info.book_id);
                  return;
                }
                UrlRouter.from(BookCityTemplateClassify.this.itemView.getContext()).jump(info.jump_url);
              }
            });
          }
        }
        // The grid takes the books from index 1 on. With 4 books, subList(1, 4) adds books 1 to 3;
        // with a single book the grid stays empty after the clear.
        this.adapter.getData().clear();
        if (bean.bookinfo.size() > 1) {
          this.adapter.getData().addAll(bean.bookinfo.subList(1, bean.bookinfo.size()));
        }
        this.adapter.notifyDataSetChanged();
      }
      SuperTextView changeClick = (SuperTextView)this.itemView.findViewById(R.id.change_click);
      changeClick.setOnClickListener((View.OnClickListener)new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Tracker.onClick(view);
          // No event is posted when index is null or empty. Otherwise index must parse as a
          // decimal int, or parseInt throws NumberFormatException inside the click handler.
          if (!TextUtils.isEmpty(bean.index))
          {
            EventBus eventBus = EventBus.getDefault();
            String index = bean.index;
            eventBus.post(new ClassifyMoreJumpEvent(Integer.parseInt(index)));
          }
        }
      });
    }
  }
}
