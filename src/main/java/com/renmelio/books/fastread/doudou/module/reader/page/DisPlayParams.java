/*
 * Holds the reader page's layout geometry: resource pixel sizes and dp conversions are resolved
 * once in the constructor, and the notch height and page mode are read from their managers at the
 * same time. Display width and height start at zero and are set afterwards through setters. The
 * content rectangle is derived from these values: the top tip's height and margins set where
 * content starts, the bottom tip's height and margins set where it stops, and a px_35 inset
 * applies on each side. The size, edge and bottom-tip getters only give usable values once the
 * display size has been set.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public final class DisPlayParams {
    private final Context context;
    private final int px_9;
    private final int px_30;
    private final int px_35;
    private final int px_50;
    private final int dp_8;
    private final int dp_14;
    private final int dp_16;
    private final int dp_17;
    private final int notchHeight;
    private PageMode pageMode;
    private int displayHeight;
    private int displayWidth;
    private final int topTipHeight;
    private final Rect topTipMargin;
    private final int bottomTipHeight;
    private final Rect bottomTipMargin;
    private final float spacingmult;
    private float spacingadd;
    
    public DisPlayParams(Context context) {
        super();
        this.context = context;
        px_9 = this.context.getResources().getDimensionPixelSize(R.dimen.px_9);
        px_30 = this.context.getResources().getDimensionPixelSize(R.dimen.px_30);
        px_35 = this.context.getResources().getDimensionPixelSize(R.dimen.px_35);
        px_50 = this.context.getResources().getDimensionPixelSize(R.dimen.px_50);
        dp_8 = DisplayUtils.dpToPx(8, this.context);
        dp_14 = DisplayUtils.dpToPx(14, this.context);
        dp_16 = DisplayUtils.dpToPx(16, this.context);
        dp_17 = DisplayUtils.dpToPx(17, this.context);
        // Read once here and folded into topTipMargin.top, so a later change in the stored notch
        // height does not move the top tip of this instance.
        notchHeight = MMKVDefaultManager.getInstance().getNotchHeight(true);
        pageMode = SettingManager.getInstance().getPageMode();
        topTipHeight = dp_14;
        // Left and right insets are dp_16 and the top clears the notch; the bottom value px_30 is
        // the gap between the top tip and the content, counted in getContentTopEdge.
        topTipMargin = new Rect(dp_16, dp_17 + notchHeight, dp_16, px_30);
        bottomTipHeight = dp_14;
        bottomTipMargin = new Rect(dp_8, dp_16, dp_8, dp_16);
        // Fixed multiplier; spacingadd is never assigned, so it stays at its default 0.
        spacingmult = 1.5F;
    }
    
    public final int getNotchHeight() {
        return notchHeight;
    }
    
    public final PageMode getPageMode() {
        return pageMode;
    }
    
    public final void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }
    
    public final int getDisplayHeight() {
        return displayHeight;
    }
    
    public final void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }
    
    public final int getDisplayWidth() {
        return displayWidth;
    }
    
    public final void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }
    
    public final int getTopTipHeight() {
        return topTipHeight;
    }
    
    public final Rect getTopTipMargin() {
        return topTipMargin;
    }
    
    /**
     * topTipHeight / 2 is integer division before the float subtraction; e.g. top 60, height 42,
     * font bottom 10 gives 60 + 21 - 5 = 76.
     */
    public final float getTopTipTopEdge(Paint paint) {
        return topTipMargin.top + topTipHeight / 2 - paint.getFontMetrics().bottom / 2;
    }
    
    public final int getBottomTipHeight() {
        return bottomTipHeight;
    }
    
    public final Rect getBottomTipMargin() {
        return bottomTipMargin;
    }
    
    public final float getBottomTipTop(Paint paint) {
        Paint.FontMetrics metrics = new Paint.FontMetrics();
        // getFontMetrics fills the metrics and returns the recommended line spacing
        float lineSpacing = paint.getFontMetrics(metrics);
        // Starts from the display bottom, lifts by the bottom margin and the font descent, then
        // lifts again by half of any excess of tip height over line spacing, clamped at zero. E.g.
        // height 1920, margin 48, descent 8, tip 42, spacing 38 gives 1920 - 48 - 8 - 2 = 1862.
        return (float) displayHeight - bottomTipMargin.bottom - metrics.descent
                - Math.max(0.0F, (bottomTipHeight - lineSpacing) / 2);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        return "DisPlayParams(notchHeight=" + notchHeight + ", pageMode=" + pageMode + ", displayHeight="
                + displayHeight + ", displayWidth=" + displayWidth + ", topTipHeight=" + topTipHeight
                + ", topTipMargin=" + topTipMargin + ", bottomTipHeight=" + bottomTipHeight + ", bottomTipMargin="
                + bottomTipMargin + ", spacingmult=" + spacingmult + ")";
    }
    
    public final int getContentTopEdge() {
        // E.g. tip 42, top margin 51, bottom margin 30 gives content starting at 123.
        return topTipHeight + topTipMargin.top + topTipMargin.bottom;
    }
    
    public final int getContentBottomEdge() {
        // Negative while displayHeight is still 0, which makes getContentHeight negative too.
        return displayHeight - (bottomTipHeight + bottomTipMargin.top + bottomTipMargin.bottom);
    }
    
    public final int getContentLeftEdge() {
        return px_35;
    }
    
    public final int getContentRightEdge() {
        // Same px_35 inset as the left edge, so the content width is displayWidth - 2 * px_35.
        return displayWidth - px_35;
    }
    
    public final int getContentHeight() {
        return getContentBottomEdge() - getContentTopEdge();
    }
    
    public final int getContentWidth() {
        return getContentRightEdge() - getContentLeftEdge();
    }
    
    public final float getSpacingmult() {
        return spacingmult;
    }
    
    public final float getSpacingadd() {
        return spacingadd;
    }
}
