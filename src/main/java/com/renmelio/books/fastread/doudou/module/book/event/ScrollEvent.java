package com.renmelio.books.fastread.doudou.module.book.event;

/**
 * 滚动事件
 */

public class ScrollEvent {

    /**
     * 类型
     */
    public int type;
}
