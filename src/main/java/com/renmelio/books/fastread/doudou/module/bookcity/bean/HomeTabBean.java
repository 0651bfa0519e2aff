/*
 * Holds a list of TabBookInfoBean modules plus two BookInfo lists, recentRead and clickjump.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class HomeTabBean {
   public List<TabBookInfoBean> model_lists;
   public List<BookInfo> recentRead;
   public List<BookInfo> clickjump;
}
