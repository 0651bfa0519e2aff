/*
 * Callback interface that hands one hot-search key string to its implementer.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

public interface IHotSearchKeyCallback {
    void onHotSearchKey(String key);
}
