// Stand-in for the dl7 recycler library's MultiItemEntity (the library is served by no registry).
package com.dl7.recycler.entity;

/** A list item that carries its own view type. */
public class MultiItemEntity {

    protected int itemType;

    public MultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
