package com.renmelio.books.fastread.doudou.module.book.bean;

/**
 * Desc:  章节收益
 */
public class ChapterMoney{
}
