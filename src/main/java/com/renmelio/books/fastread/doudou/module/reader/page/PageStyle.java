/*
 * Defines the reader's color themes as enum constants, each holding resolved text colors, tip and
 * battery colors, a title-page palette, and a background drawable built by its own createBg
 * override. All resource lookups and hex parsing run once, when the enum is first initialized, so
 * the application context returned by MainApplication must already be usable at that point.
 * Readers then take the precomputed public fields of the chosen constant.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.books.fastread.doudou.R;

/**
 * 页面样式
 */
public enum PageStyle {
    /**
     * Arguments are, in order: title, body and selection color resources, then ready ARGB tip and
     * battery fill colors, then the title-page palette.
     */
    BG_0(R.color.nb_read_title_font_0,
            R.color.nb_read_font_0,
            R.color.nb_read_select_txt_1,
            Color.parseColor("#FF999999"),
            Color.parseColor("#FFCAADA5"),
            new TitlePage("#FF886A66", "#FF8A8A8A", "#FF8A8A8A",
                    "#FF806755", R.mipmap.ic_copyright_line_0, "#FFF1F1F1", "#FFF7F7F7", "#FFD6D6D6")) {
        @Override
        public Drawable createBg() {
            // Plain fill that matches this theme's title-page bottom color.
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#FFF7F7F7"));
            return drawable;
        }
    },
    BG_1(R.color.nb_read_title_font_1,
            R.color.nb_read_font_1,
            R.color.nb_read_select_txt_1,
            Color.parseColor("#FF666666"),
            Color.parseColor("#FF998369"),
            new TitlePage("#FF886A66", "#FF8A8A8A", "#FF8A8A8A",
                    "#FF806755", R.mipmap.ic_copyright_line_1, "#FFEFE0CD", "#FFF5EADC", "#FFFFFFFF")) {
        @Override
        public Drawable createBg() {
            // Loaded once during enum initialization, so every user of BG_1 shares this one
            // Drawable instance through bg.
            return MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ic_reader_bg);
        }
    },
    BG_2(R.color.nb_read_title_font_2,
            R.color.nb_read_font_2,
            R.color.nb_read_select_txt_2,
            Color.parseColor("#FF494A4A"),
            Color.parseColor("#FF373E3D"),
            new TitlePage("#FF886A66", "#FF8A8A8A", "#FF8A8A8A",
                    "#FF806755", R.mipmap.ic_copyright_line_2, "#FFDBEDE8", "#FFE4F5F0", "#FFFFFFFF")) {
        @Override
        public Drawable createBg() {
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#FFE4F5F0"));
            return drawable;
        }
    },
    BG_3(R.color.nb_read_title_font_3,
            R.color.nb_read_font_3,
            R.color.nb_read_select_txt_3,
            Color.parseColor("#FF7B5D6B"),
            Color.parseColor("#FF825B63"),
            new TitlePage("#FF886A66", "#FF8A8A8A", "#FF8A8A8A",
                    "#FF806755", R.mipmap.ic_copyright_line_3, "#FFF8D8DB", "#FFFFF0F1", "#FFFFFFFF")) {
        @Override
        public Drawable createBg() {

            return MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ic_reader_bg3);
        }
    },
    BG_4(R.color.nb_read_title_font_4,
            R.color.nb_read_font_4,
            R.color.nb_read_select_txt_4,
            Color.parseColor("#FF828F9E"),
            Color.parseColor("#FF6F797F"),
            new TitlePage("#FFFFFFFF", "#FFC7C7C7", "#FFD4D4D4",
                    "#FFDADADA", R.mipmap.ic_copyright_line_4, "#FF101F2A", "#FF142836", "#FFFFFFFF")) {
        @Override
        public Drawable createBg() {

            return MainApplication.getAppContext().getResources().getDrawable(R.mipmap.ic_reader_bg4);
        }
    },
    /**
     * Title and body both use nb_read_font_night, so in this theme chapter titles and chapter text
     * share one color.
     */
    NIGHT(R.color.nb_read_font_night,
            R.color.nb_read_font_night,
            R.color.nb_read_select_txt_night,
            Color.parseColor("#FFBDBDBD"),
            Color.parseColor("#FF373E3D"),
            new TitlePage("#FFFFFFFF", "#FFC7C7C7", "#FFD4D4D4",
                    "#FFDADADA", R.mipmap.ic_copyright_line_5, "#FF1C1C1C", "#FF060606", "#FFFFFFFF")) {
        @Override
        public Drawable createBg() {
            // Plain fill that matches the night title page's top color.
            ColorDrawable drawable = new ColorDrawable(Color.parseColor("#FF1C1C1C"));
            return drawable;
        }
    };

    /**
     * Unlike the fields below, these three are not final, so a change to them affects every screen
     * that uses this constant.
     */
    @ColorInt
    public int chapterTitleColor;
    @ColorInt
    public int chapterContentColor;
    public Drawable bg;
    @ColorInt
    public final int selectTxtColor;
    @ColorInt
    public final int tipTextColor;
    /**
     * Already an ARGB value, passed in parsed rather than resolved from a resource.
     */
    public final int batteryFillColor;
    public final TitlePage titlePage;

    /**
     * The first three values are resource ids and are resolved to ARGB here; tipTextColor and
     * batteryFillColor are stored as given.
     */
    PageStyle(@ColorRes int chapterTitleColor,
              @ColorRes int chapterContentColor,
              @ColorRes int selectTxtColor,
              @ColorInt int tipTextColor,
              @ColorInt int batteryFillColor,
              TitlePage titlePage) {
        this.chapterTitleColor = MainApplication.getAppContext().getResources().getColor(chapterTitleColor);
        this.chapterContentColor = MainApplication.getAppContext().getResources().getColor(chapterContentColor);
        this.titlePage = titlePage;
        // createBg runs inside the constructor, before the assignments that follow it. The
        // overrides shown read no fields, but an override that read selectTxtColor, tipTextColor
        // or batteryFillColor would see 0.
        this.bg = createBg();
        this.selectTxtColor = MainApplication.getAppContext().getResources().getColor(selectTxtColor);
        this.tipTextColor = tipTextColor;
        this.batteryFillColor = batteryFillColor;
    }


    /**
     * 获取背景资源
     */
    public abstract Drawable createBg();

    /**
     * Title-page palette; each hex string is parsed at construction, and Color.parseColor throws
     * IllegalArgumentException on text it cannot parse. Because that happens during enum
     * initialization, one bad string would make PageStyle fail to load.
     */
    public static class TitlePage {
        @ColorInt
        public final int titleColor;
        @ColorInt
        public final int authorColor;
        @ColorInt
        public final int copyrightDesColor;
        @ColorInt
        public final int copyrightColor;
        @DrawableRes
        public final int copyrightLine;
        @ColorInt
        public final int topBgColor;
        @ColorInt
        public final int bottomBgColor;
        @ColorInt
        public final int stroke_color;

        public TitlePage(String titleColor, String authorColor, String copyrightDesColor, String copyrightColor, @DrawableRes int copyrightLine, String topBgColor, String bottomBgColor, String stroke_color) {
            this.titleColor = Color.parseColor(titleColor);
            this.authorColor = Color.parseColor(authorColor);
            this.copyrightDesColor = Color.parseColor(copyrightDesColor);
            this.copyrightColor = Color.parseColor(copyrightColor);
            // Kept as a resource id and never resolved here; the caller must load the drawable
            // itself.
            this.copyrightLine = copyrightLine;
            this.topBgColor = Color.parseColor(topBgColor);
            this.bottomBgColor = Color.parseColor(bottomBgColor);
            this.stroke_color = Color.parseColor(stroke_color);
        }
    }
}
