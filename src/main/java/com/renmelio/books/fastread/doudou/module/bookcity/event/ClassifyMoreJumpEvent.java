/*
 * Event object that carries one integer index, fixed when the event is built and read back with
 * getIndex.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.event;

/**
 * 分类更多页面
 */
public final class ClassifyMoreJumpEvent {
    private final int index;

    public ClassifyMoreJumpEvent(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

}
