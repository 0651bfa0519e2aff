/*
 * Binds a book-city section that shows all of a BookCityBean's books in one horizontally scrolling
 * row. The constructor attaches a SelectedClassifyAdapter with a horizontal LinearLayoutManager
 * and load-more disabled, and refresh swaps the adapter's list for the bean's books.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedClassifyAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.MyHorizontalRecyclerView;

import java.util.Collection;
import java.util.List;

public final class BookCityTemplateClassifyOne
  extends BaseViewHolder
  implements BookCitySelectedAdapter.Template
{
  private final SelectedClassifyAdapter adapter;
  
  public BookCityTemplateClassifyOne(ViewGroup parent)
  {
    super(parent, R.layout.layout_book_city_selected_classify_one);
    this.adapter = new SelectedClassifyAdapter(parent.getContext());
    ((MyHorizontalRecyclerView)this.itemView.findViewById(R.id.horizontal_recycler_view)).setAdapter((RecyclerView.Adapter)this.adapter);
    this.adapter.enableLoadMore(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext());
    // The orientation is set before the manager is attached, so the row lays out sideways from its
    // first layout.
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    ((MyHorizontalRecyclerView)this.itemView.findViewById(R.id.horizontal_recycler_view)).setLayoutManager((RecyclerView.LayoutManager)layoutManager);
  }
  
  @Override
  public void refresh(Object data)
  {
    if ((data instanceof BookCityBean))
    {
      BookCityBean bean = (BookCityBean)data;
      // A missing or empty book list returns early, and the row keeps whatever books it showed
      // before.
      if (Utils.isEmptyList(bean.bookinfo)) {
        return;
      }
      // Clearing and then adding the whole list replaces the items rather than appending them, so
      // rebinding the same bean does not duplicate them. notifyDataSetChanged then redraws the
      // whole row.
      this.adapter.getData().clear();
      List<BookInfo> adapterData = this.adapter.getData();
      List<BookInfo> bookinfo = bean.bookinfo;
      adapterData.addAll((Collection)bookinfo);
      this.adapter.notifyDataSetChanged();
    }
  }
}
