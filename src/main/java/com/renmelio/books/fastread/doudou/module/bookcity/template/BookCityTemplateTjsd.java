package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.wq;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedTjsdAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

@wq(a = {1, 1, 11}, b = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\0\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\u000e", c = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/template/BookCityTemplateTjsd;", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/BookCitySelectedAdapter$Template;", "parent", "Landroid/view/ViewGroup;", "(Landroid/view/ViewGroup;)V", "adapter", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/SelectedTjsdAdapter;", "getParent", "()Landroid/view/ViewGroup;", "refresh", "", "data", "", "module_book_release"})
public final class BookCityTemplateTjsd extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final ViewGroup parent;
    private final SelectedTjsdAdapter adapter;

    public BookCityTemplateTjsd(ViewGroup parent) {
        super(parent, R.layout.layout_book_city_selected_bzzd);
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        this.parent = parent;
        adapter = new SelectedTjsdAdapter(this.parent.getContext());
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "itemView.recycler_view");
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        View scrollRoot = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(scrollRoot, "itemView");
        RecyclerView scrollList = (RecyclerView) scrollRoot.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(scrollList, "itemView.recycler_view");
        scrollList.setNestedScrollingEnabled(false);
        adapter.enableLoadMore(false);


        View layoutRoot = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(layoutRoot, "itemView");
        RecyclerView layoutList = (RecyclerView) layoutRoot.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(layoutList, "itemView.recycler_view");
        layoutList.setLayoutManager(new LinearLayoutManager(this.parent.getContext()));
        View changeRoot = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(changeRoot, "itemView");
        SuperTextView changeView = (SuperTextView) changeRoot.findViewById(R.id.change);
        Intrinsics.checkExpressionValueIsNotNull(changeView, "itemView.change");
        changeView.setVisibility(View.INVISIBLE);
        View changeClickRoot = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(changeClickRoot, "itemView");
        SuperTextView changeClickView = (SuperTextView) changeClickRoot.findViewById(R.id.change_click);
        Intrinsics.checkExpressionValueIsNotNull(changeClickView, "itemView.change_click");
        changeClickView.setVisibility(View.INVISIBLE);
        View changeTipRoot = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(changeTipRoot, "itemView");
        ImageView changeTipView = (ImageView) changeTipRoot.findViewById(R.id.change_tip);
        Intrinsics.checkExpressionValueIsNotNull(changeTipView, "itemView.change_tip");
        changeTipView.setVisibility(View.INVISIBLE);
    }

    public final ViewGroup getParent() {
        return this.parent;
    }

    @Override
    public void refresh(Object data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (data instanceof BookCityBean) {
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.recommend_text);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.recommend_text");
            String title = ((BookCityBean) data).title;
            if (title == null) {
                title = "";
            }
            textView.setText(title);
            BookCityBean bookCityBean = (BookCityBean) data;
            if (!Utils.isEmptyList(bookCityBean.bookinfo)) {
                this.adapter.getData().clear();
                List<BookInfo> adapterData = this.adapter.getData();
                List<BookInfo> list = bookCityBean.bookinfo;
                Intrinsics.checkExpressionValueIsNotNull(list, "data.bookinfo");
                adapterData.addAll(list);
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
