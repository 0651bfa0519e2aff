/*
 * Carries a row type, position and the RecyclerView.Adapter it belongs to, plus selection data:
 * name, icon int, subtitle and a SelectedBean list.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public class ItemRefreshBean {
   public String type;
   public int pos;
   public RecyclerView.Adapter adapter;
   // 精选tab
   public SelectedBean selectedItem;
   public String selectionName;
   public int selectionIcon;
   public String subTitle;
   public List<SelectedBean> list;
   public int tabType;
}
