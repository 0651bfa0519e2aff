/*
 * Row holder that hosts a ready-made ad view carried on a BookCityBean. refresh moves that single
 * view object into this row's ad_container, emptying the container first, and ignores data that is
 * not a BookCityBean or that has no adview.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;

public final class BookAdTemplate extends BaseViewHolder implements BookCitySelectedAdapter.Template {

    public BookAdTemplate(ViewGroup parent) {
        super(parent, R.layout.item_book_city_ad_layout);
    }

    @Override
    public void refresh(Object data) {
        if (data instanceof BookCityBean){
            BookCityBean bookCityBean = (BookCityBean) data;
            if (bookCityBean.adview != null) {
                //如果广告的父容器就是当前广告容器，则无需重新绑定
                if (bookCityBean.adview.getParent() == (FrameLayout) itemView.findViewById(R.id.ad_container)) return;

                ((FrameLayout) itemView.findViewById(R.id.ad_container)).removeAllViews();
                // Android lets a view have only one parent, so the ad is first detached from
                // whatever ViewGroup holds it; addView would throw if it still had a parent.
                ViewParent adContainer = bookCityBean.adview.getParent();
                if (adContainer instanceof ViewGroup)
                    ((ViewGroup) adContainer).removeView(bookCityBean.adview);
                ((FrameLayout) itemView.findViewById(R.id.ad_container)).addView(bookCityBean.adview);
            }
        }
    }
}
