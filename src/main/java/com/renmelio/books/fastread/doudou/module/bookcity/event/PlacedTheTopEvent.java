/*
 * Event carrying a type chosen from BOOKSHELF_TOP, BOOKCITY_TOP or BOOKCITY_CHILD (1, 2, 3);
 * currentPosition is not set by the constructor and starts at 0.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.event;

/**
 * 刷新书架书城置顶的数据
 */
public class PlacedTheTopEvent{

    public static int BOOKSHELF_TOP = 1;
    public static int BOOKCITY_TOP = 2;
    public static int BOOKCITY_CHILD = 3;
    public int type;

    public int currentPosition;

    public PlacedTheTopEvent(int type){
        this.type = type;
    }
}
