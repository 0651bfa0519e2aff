/*
 * Binds a book-city section that shows books in a three-column grid, and the change button can
 * swap them for a new batch from the server. refresh fills the title and grid from a BookCityBean
 * and sets up the button. The button starts a spinning indicator and calls updateData, which asks
 * BookCityService.getSelectedUpdate for the next page and stops the spin on a reply or an error.
 * The SelectedChangeParams in mParams is shared by both paths, and refresh and each successful
 * update both advance its page.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedCnxhAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedChangeParams;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.Collection;
import java.util.List;

public final class BookCityTemplateCnxh
  extends BaseViewHolder
  implements BookCitySelectedAdapter.Template
{
  private final SelectedCnxhAdapter adapter;
  /**
   * Request parameters reused by every change request; after construction only page changes.
   */
  private final SelectedChangeParams mParams;
  private final int mSpanCount = 3;
  
  public BookCityTemplateCnxh(ViewGroup parent)
  {
    super(parent, R.layout.layout_book_city_selected_bzzd);
    this.adapter = new SelectedCnxhAdapter(parent.getContext());
    this.mParams = new SelectedChangeParams();
    ((RecyclerView)this.itemView.findViewById(R.id.recycler_view)).setNestedScrollingEnabled(false);
    ((RecyclerView)this.itemView.findViewById(R.id.recycler_view)).setAdapter((RecyclerView.Adapter)this.adapter);
    this.adapter.enableLoadMore(false);
    ((RecyclerView)this.itemView.findViewById(R.id.recycler_view)).setLayoutManager((RecyclerView.LayoutManager)new GridLayoutManager(parent.getContext(), this.mSpanCount));
    // Each request asks for 6 books, which fill two rows of the 3-column grid.
    this.mParams.num = 6;
    this.mParams.type_name = SelectedChangeParams.TYPE_CNXH;
  }
  
  private final void updateData()
  {
    // The request runs on an io thread and the callback comes back on the main thread, so the
    // adapter and views can be updated inside it.
    RetrofitHelper.getInstance().createService(SimpleRetrofit.class, BookCityService.class).getSelectedUpdate(this.mParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Observer)new BaseObserver<List<BookInfo>>()
    {
      @Override
      public void onError(int code, String message)
      {
        // A failed request only stops the spin. The grid and page stay as they were, so the next
        // tap asks for the same page again.
        BookCityUtils.rotateCancel((ImageView)BookCityTemplateCnxh.this.itemView.findViewById(R.id.change_tip));
      }
      
      @Override
      public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> list, Disposable disposable)
      {
        // A null or empty result leaves both the grid and the page unchanged.
        if ((list != null) && (!list.isEmpty()) && (!Utils.isEmptyList(list)))
        {
          BookCityTemplateCnxh.this.adapter.getData().clear();
          BookCityTemplateCnxh.this.adapter.getData().addAll((Collection)list);
          BookCityTemplateCnxh.this.adapter.notifyDataSetChanged();
          // The page advances only after a non-empty result. If page is p when the button is
          // tapped, the request sends p, and a success moves it to p+1 for the next tap.
          BookCityTemplateCnxh.this.mParams.page += 1;
        }
        // The spin is stopped whether or not new books arrived.
        BookCityUtils.rotateCancel((ImageView)BookCityTemplateCnxh.this.itemView.findViewById(R.id.change_tip));
      }
    });
  }
  
  @Override
  public void refresh(Object data)
  {
    if ((data instanceof BookCityBean))
    {
      BookCityBean bean = (BookCityBean)data;
      TextView recommendText = (TextView)this.itemView.findViewById(R.id.recommend_text);
      String title = bean.title;
      if (title == null) {
        title = "";
      }
      recommendText.setText(title);
      // With no books, the grid keeps whatever an earlier bind left in it.
      if (!Utils.isEmptyList(bean.bookinfo))
      {
        this.adapter.getData().clear();
        List<BookInfo> adapterData = this.adapter.getData();
        List<BookInfo> bookinfo = bean.bookinfo;
        adapterData.addAll((Collection)bookinfo);
        this.adapter.notifyDataSetChanged();
      }
      // The page advances on every refresh, even one with no books, so each bind moves the next
      // request one page further. If page is 0 before the first bind, the first tap asks for page
      // 1.
      this.mParams.page += 1;
      ((SuperTextView)this.itemView.findViewById(R.id.change_click)).setOnClickListener((View.OnClickListener)new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          Tracker.onClick(view);
          // The indicator starts before the request, and updateData's callbacks stop it. Repeated
          // taps start further requests against the same mParams.
          BookCityUtils.rotate((ImageView)BookCityTemplateCnxh.this.itemView.findViewById(R.id.change_tip));
          BookCityTemplateCnxh.this.updateData();
        }
      });
    }
  }
}
