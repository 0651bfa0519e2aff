/*
 * A serializable bookmark storing chapter, text size and offsets of the marked text; desc starts
 * as "".
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import java.io.Serializable;

public class BookMark implements Serializable{
    public String title;
    public String desc = "";
    public int chapter;
    public int textSize;
    public int position;
    public int startPos;
    public int endPos;
}
