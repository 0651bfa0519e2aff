package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.wq;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

@wq(a = {1, 1, 11}, b = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010\0\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0016R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\u000e", c = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/template/BookCityTemplateWrzx;", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/BookCitySelectedAdapter$Template;", "parent", "Landroid/view/ViewGroup;", "type", "", "(Landroid/view/ViewGroup;Ljava/lang/String;)V", "getType", "()Ljava/lang/String;", "refresh", "", "data", "", "module_book_release"})
public final class BookCityTemplateWrzx extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final String type;

    public BookCityTemplateWrzx(ViewGroup parent, String type) {
        super(parent, R.layout.item_book_city_vertical_book);
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public void refresh(final Object data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (data instanceof BookInfo) {
            View titleRoot = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(titleRoot, "itemView");
            TextView titleView = (TextView) titleRoot.findViewById(R.id.book_title);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.book_title");
            String bookTitle = ((BookInfo) data).book_title;
            if (bookTitle == null) {
                bookTitle = "";
            }
            titleView.setText(bookTitle);
            View introRoot = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(introRoot, "itemView");
            TextView introView = (TextView) introRoot.findViewById(R.id.book_intro);
            Intrinsics.checkExpressionValueIsNotNull(introView, "itemView.book_intro");
            String bookIntro = ((BookInfo) data).book_intro;
            if (bookIntro == null) {
                bookIntro = "";
            }
            introView.setText(bookIntro);
            View moneyRoot = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(moneyRoot, "itemView");
            TextView moneyView = (TextView) moneyRoot.findViewById(R.id.money);
            Intrinsics.checkExpressionValueIsNotNull(moneyView, "itemView.money");
            CharSequence formatMoney = BookUtils.formatMoney(((BookInfo) data).earn_money);
            if (formatMoney == null) {
                formatMoney = "";
            }
            moneyView.setText(formatMoney);
            String coverUrl = ((BookInfo) data).cover_url;
            View coverRoot = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(coverRoot, "itemView");
            GlideImageLoader.load(coverUrl, (ImageView) coverRoot.findViewById(R.id.cover));
            if (TextUtils.equals(this.type, "wxzx")) {
                AdPresenter.Companion companion = AdPresenter.Companion;
                Object[] eventArgs = new Object[8];
                eventArgs[0] = "where";
                eventArgs[1] = "indexym";
                eventArgs[2] = "pos";
                BookInfo bookInfo = (BookInfo) data;
                eventArgs[3] = String.valueOf(bookInfo.index);
                eventArgs[4] = "act";
                eventArgs[5] = "show";
                eventArgs[6] = "ext";
                String bookId = bookInfo.book_id;
                Intrinsics.checkExpressionValueIsNotNull(bookId, "data.book_id");
                eventArgs[7] = bookId;
                companion.touTiaoEvent("gaozhuanbangdan_card", eventArgs);
            }
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    Tracker.onClick(clickedView);
                    ARouterUtils.toActivity("/book/detail", "book_id", ((BookInfo) data).book_id);
                    if (TextUtils.equals(BookCityTemplateWrzx.this.getType(), "wxzx")) {
                        AdPresenter.Companion clickCompanion = AdPresenter.Companion;
                        Object[] clickArgs = new Object[8];
                        clickArgs[0] = "where";
                        clickArgs[1] = "indexym";
                        clickArgs[2] = "pos";
                        clickArgs[3] = String.valueOf(((BookInfo) data).index);
                        clickArgs[4] = "act";
                        clickArgs[5] = "click";
                        clickArgs[6] = "ext";
                        String clickedBookId = ((BookInfo) data).book_id;
                        Intrinsics.checkExpressionValueIsNotNull(clickedBookId, "data.book_id");
                        clickArgs[7] = clickedBookId;
                        clickCompanion.touTiaoEvent("gaozhuanbangdan_card", clickArgs);
                    }
                }
            });
        }
    }
}
