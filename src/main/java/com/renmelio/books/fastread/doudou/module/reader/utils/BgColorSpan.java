package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.os.Parcel;
import android.support.annotation.NonNull;
import android.text.style.BackgroundColorSpan;

/**
 * Keeps a color in a public field while the span paints no background. The Parcel constructor
 * leaves color at 0.
 */
public class BgColorSpan extends BackgroundColorSpan{
    public int color;

    public BgColorSpan(int color){
        // the span itself paints no background; the color is only kept in the field
        super(0);
        this.color = color;
    }
    public BgColorSpan(@NonNull Parcel src) {
        super(src);
    }
}
