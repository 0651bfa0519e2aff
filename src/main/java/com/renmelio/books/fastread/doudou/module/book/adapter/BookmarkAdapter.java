/*
 * Formats each bookmark as one TextView line: a one-based number and the title in light_coffee
 * colour, followed by the description with spaces and newlines removed.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bytedance.bdtracker.nj;
import com.bytedance.bdtracker.nn;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookMark;

import java.util.List;

public class BookmarkAdapter extends nj<BookMark> {

    public BookmarkAdapter( Context context, int layoutId, List<BookMark> list ) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert( nn viewHolder, BookMark mark, int position ) {
        TextView tvMarkItem = (TextView) viewHolder.a(R.id.tvMarkItem);
        // Numbering is one-based: position 0 with title "A" gives "1. A: ".
        SpannableString spannableString = new SpannableString((position + 1) + ". " + mark.title + ": ");
        // The span covers only the prefix, and its exclusive end keeps the appended description in
        // the default text colour.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.light_coffee)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMarkItem.setText(spannableString);
        if (mark.desc != null) {
            // Strips full-width spaces, ASCII spaces and newlines so the description runs on
            // straight after the prefix.
            tvMarkItem.append(mark.desc.replaceAll("　", "").replaceAll(" ", "").replaceAll("\n", ""));
        }
    }
}
