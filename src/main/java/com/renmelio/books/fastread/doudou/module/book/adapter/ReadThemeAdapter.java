/*
 * Shows each reading PageStyle as a round swatch built from createBg and draws a theme-coloured
 * border around the selected one. The selection starts from the style SettingManager returns, and
 * setSelected rebinds the list only when the selection actually changes.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.graphics.Color;

import com.bytedance.bdtracker.nj;
import com.bytedance.bdtracker.nn;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReadThemeAdapter extends nj<PageStyle> {

    /**
     * Initialised from SettingManager, so the saved style is highlighted before any user choice.
     */
    private PageStyle selected;

    public ReadThemeAdapter( Context context, int layoutId, List<PageStyle> beans ) {
        super(context, layoutId, beans);
        selected = SettingManager.getInstance().getPageStyle();
    }

    public void setSelected( PageStyle selected ) {
        // Reference comparison: passing the current style again causes no rebind.
        if (selected != this.selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }
    }

    public PageStyle getSelected() {
        return selected;
    }

    @Override
    protected void convert( nn viewHolder, PageStyle data, int position ) {
        if (data != null) {
            CircleImageView imageView = (CircleImageView) viewHolder.a(R.id.theme_root);
            // Identity comparison: the selected style gets the theme-coloured border, and every
            // other style gets a transparent one.
            imageView.setBorderColor(selected == data ? imageView.getContext().getResources().getColor(R.color.theme) : Color.TRANSPARENT);
            imageView.setImageDrawable(data.createBg());
        }
    }


}
