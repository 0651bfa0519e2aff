/*
 * Holds a list of RecentBookInfo entries in the field zuijin_yuedu.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import java.util.List;

public class ShelfTopData {
    public List<RecentBookInfo> zuijin_yuedu;
}
