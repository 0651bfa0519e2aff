/*
 * Holds integer theme constants and applies a page style's background to a reader view;
 * SettingManager uses LEATHER as its default saved theme. A null view is skipped, so callers may
 * pass an optional widget.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.support.annotation.Nullable;
import android.view.View;

import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;

/**
 * 样式管理
 */
public class ThemeManager {
    public final static int NORMAL = 0;
    public final static int YELLOW = 1;
    public final static int GREEN = 2;
    public final static int LEATHER = 3;
    public final static int GRAY = 4;
    public final static int NIGHT = 5;

    /**
     * 设置主题
     */
    public static void setReaderTheme(PageStyle pageStyle, @Nullable View tvReadPageTimeBattery) {
        if (tvReadPageTimeBattery != null) {
            tvReadPageTimeBattery.setBackground(pageStyle.createBg());
        }
    }

}
