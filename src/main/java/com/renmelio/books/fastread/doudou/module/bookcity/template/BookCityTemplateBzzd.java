/*
 * Row holder for the weekly-featured section: it lists BookInfo items in a nested vertical
 * RecyclerView and lets the user load another batch. refresh sets the title, fills the adapter
 * from the bean's bookinfo only on the first non-empty bind, and attaches the change-button
 * listener. A click calls BookCityUtils.rotate on change_tip, runs updateData and logs an event.
 * updateData requests getSelectedUpdate with mParams on an io thread and, back on the main thread,
 * replaces the adapter's list and moves mParams.page forward or back to 1. Both of its callbacks
 * then call rotateCancel.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedBzzdAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedChangeParams;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

/**
 * Description :书城精选“本周主打”模板
 */
public final class BookCityTemplateBzzd extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final SelectedBzzdAdapter adapter;
    /**
     * Paging state kept across clicks: num stays 5 and type_name stays TYPE_BZZD, while page
     * changes after each non-empty response.
     */
    private final SelectedChangeParams mParams;
    /**
     * Set after the first non-empty bind, so later binds keep the list that updateData may have
     * replaced instead of restoring the bean's books.
     */
    private boolean first;

    public BookCityTemplateBzzd(ViewGroup parent) {
        super(parent, R.layout.layout_book_city_selected_bzzd);
        adapter = new SelectedBzzdAdapter(parent.getContext());
        mParams = new SelectedChangeParams();
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setAdapter(adapter);
        // Load-more is off; in this class the list changes only through refresh and updateData.
        adapter.enableLoadMore(false);
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(parent.getContext()));
        mParams.num = 5;
        // The first change click asks for page 2; later pages follow from how updateData handles
        // each reply.
        mParams.page = 2;
        mParams.type_name = SelectedChangeParams.TYPE_BZZD;
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setNestedScrollingEnabled(false);
    }

    @Override
    public void refresh(Object data) {
        if (data instanceof BookCityBean) {
            ((TextView) itemView.findViewById(R.id.recommend_text)).setText(((BookCityBean) data).title == null ? "" : ((BookCityBean) data).title);
            // A null or empty bookinfo leaves the adapter as it is, but the title is still set and
            // the listener is still attached.
            if (!Utils.isEmptyList(((BookCityBean) data).bookinfo)) {
                if(first){
                    // Returning here also skips re-attaching the listener, which the first bind
                    // already set on this same itemView.
                    return;
                }
                adapter.getData().clear();
                adapter.getData().addAll(((BookCityBean) data).bookinfo);
                adapter.notifyDataSetChanged();
                first = true;
            }

            ((SuperTextView) itemView.findViewById(R.id.change_click)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // The call to rotate on change_tip here is matched by rotateCancel in both
                    // updateData callbacks.
                    BookCityUtils.rotate((ImageView) itemView.findViewById(R.id.change_tip));
                    updateData();
                    AdPresenter.Companion.touTiaoEvent("benzhouzhuda_change", new Object[]{
                            "where", "indexym",
                            "act", "click"
                    });
                }
            });
        }
    }

    public void updateData() {
        RetrofitHelper.getInstance().createService(SimpleRetrofit.class, BookCityService.class)
                .getSelectedUpdate(mParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Observer) new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> baseResult, List<BookInfo> data, Disposable disposable) {
                        // A null or empty reply leaves both the list and page unchanged, so the
                        // next click asks for the same page again.
                        if (data != null && !data.isEmpty()) {
                            adapter.getData().clear();
                            adapter.getData().addAll(data);
                            adapter.notifyDataSetChanged();
                            // 返回不足一页时从第一页重新开始
                            if (data.size() < mParams.num) {
                                // With num 5, a reply of 3 books sets page to 1, so the next click
                                // goes back to the first page.
                                mParams.page = 1;
                            } else {
                                // A full reply of 5 books on page 2 makes the next request ask for
                                // page 3.
                                mParams.page = mParams.page + 1;
                            }
                        }
                        BookCityUtils.rotateCancel((ImageView) itemView.findViewById(R.id.change_tip));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        BookCityUtils.rotateCancel((ImageView) itemView.findViewById(R.id.change_tip));
                    }
                });
    }
}
