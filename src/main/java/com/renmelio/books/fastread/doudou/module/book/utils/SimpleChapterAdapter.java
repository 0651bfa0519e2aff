/*
 * Turns a full ChapterBean into a flat SimpleChapterBean. It copies the chapter's own ids, title,
 * order and price, and lifts the previous and next chapter ids and orders, the book title and the
 * chapter count out of the nested objects.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;

import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;

public class SimpleChapterAdapter {
   public static SimpleChapterBean changeToSimpleChapter(ChapterBean bean) {
      SimpleChapterBean simpleBean;
      if (bean != null) {
         simpleBean = new SimpleChapterBean();
         simpleBean.book_id = bean.book_id;
         simpleBean.content_id = bean.content_id;
         simpleBean.title = bean.title;
         simpleBean.order = bean.order;
         simpleBean.price = bean.price;
         // Each nested object is optional. When one is null, this method leaves its target fields
         // unset.
         if (bean.last_chapter != null) {
            simpleBean.last_content_id = bean.last_chapter.content_id;
            simpleBean.last_order = bean.last_chapter.order;
         }

         if (bean.next_chapter != null) {
            simpleBean.next_content_id = bean.next_chapter.content_id;
            simpleBean.next_order = bean.next_chapter.order;
         }

         if (bean.book_info != null) {
            simpleBean.book_title = bean.book_info.book_title;
            simpleBean.chapter_count = bean.book_info.chapter_count;
         }
      } else {
         // A null input yields null rather than an empty bean, so callers must check the result.
         simpleBean = null;
      }

      return simpleBean;
   }
}
