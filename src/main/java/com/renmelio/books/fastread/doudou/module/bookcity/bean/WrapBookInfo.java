/*
 * Wraps a single BookInfo or a BookInfo list as a MultiItemEntity. It keeps the int type in its
 * own public field, and getItemType returns that field.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.dl7.recycler.entity.MultiItemEntity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class WrapBookInfo extends MultiItemEntity {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public BookInfo item;
    public List<BookInfo> items;
    public int type;

    public int totalPage;

    /**
     * Passes type to MultiItemEntity and also stores it, so reassigning the public field later
     * changes what getItemType returns.
     */
    public WrapBookInfo(int type) {
        super(type);
        this.type = type;
    }

    /**
     * With no argument the type defaults to 1, the value of TYPE_ONE.
     */
    public WrapBookInfo() {
        super(1);
        this.type = 1;
    }

    /**
     * Reads this class's own type field, which the constructors set to the given type.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
