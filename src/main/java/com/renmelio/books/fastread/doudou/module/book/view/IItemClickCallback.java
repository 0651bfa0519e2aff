/*
 * Callback for item clicks that carries a type and a key, and signals when a vague list has no
 * data.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

public interface IItemClickCallback {
    void onItemClcik(String type, String key);

    void onVagueListNoData();
}
