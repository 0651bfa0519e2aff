/*
 * Carries the ids of the books to delete as a list of strings.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import java.util.List;

public class DeleteBookBean {
    //删除书籍的id数组
    public List<String> book_ids;
}
