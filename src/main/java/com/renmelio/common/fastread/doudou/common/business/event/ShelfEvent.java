/*
 * Carries a shelf operation code, fixed by the constructor and matched against the constants
 * below, plus an optional obj payload. The value 2 is not used by any constant.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class ShelfEvent {
    public static final int SELECT_ALL = 0;//全选
    public static final int CANCEL_ALL = 1;//取消
    public static final int DELETE_SHELF_BOOK = 3;//删除书架选中
    public static final int DELETE_RECENT_BOOK = 4;//删除最近选中
    public static final int ADD_TO_SHELF = 5;//添加书架
    public static final int UPDATE_BOOK_STATUS = 6;//更新书籍最后连载
    public static final int REFRESH_SHELF = 7;//点击刷新书架
    public static final int REFRESH_RECENT = 8;//点击刷新最近

    /**
     * Codes 9 to 12 have no inline comment; their names pair success and failure for adding to and
     * deleting from the shelf.
     */
    public static final int ADD_TO_SHELF_SUCCESS = 9;

    public static final int ADD_TO_SHELF_FAIL = 10;

    public static final int DEL_FROM_SHELF_SUCCESS = 11;

    public static final int DEL_FROM_SHELF_FAIL = 12;

    public Object obj;
    public int code;//状态


    public ShelfEvent(int code) {
        this.code = code;
    }

}
