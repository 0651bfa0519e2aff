/*
 * Shows one block of page text in a pooled TextView, paints background highlights for BgColorSpan
 * ranges itself, and dispatches taps on ClickableSpans. Instances come from obtain, which pops a
 * singly linked free list guarded by sPoolSync or builds a new view from the application context.
 * recycle pushes the view back, up to sMaxPoolSize, detaches it from its parent, resets padding,
 * text and gravity, and unregisters selectChange from the current TxtPage. The view consumes no
 * touches itself; clicks arrive as view coordinates through the SelectTextListener callbacks.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdtracker.CharUtil;
import com.bytedance.bdtracker.MainApplication;
import com.renmelio.books.fastread.doudou.module.reader.utils.BgColorSpan;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.util.FastClick;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import sjj.alog.Log;

@SuppressLint("ViewConstructor")
public final class Texts extends TextView implements PageView.SelectTextListener {
    /**
     * Holds obtain and release; the static obtain below delegates to it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Head of the free list; pooled instances are chained through next.
     */
    private static Texts sPool;
    /**
     * Incremented by recycle, decremented by obtain and reset to zero by release.
     */
    private static int sPoolSize;
    private static final Object sPoolSync = new Object();
    /**
     * Once 50 instances are pooled, recycle stops adding but still resets and detaches the view.
     */
    private static int sMaxPoolSize = 50;
    /**
     * Link to the next pooled instance; obtain clears it so a view in use points nowhere.
     */
    private Texts next;
    private PageStyle style;
    private int topMargin;
    private int viewHeight;
    /**
     * Text that selectChange restores or wraps in a span, so it must hold the page text before a
     * clause is selected.
     */
    private CharSequence originalText;
    private TxtPage txtPage;
    private final Function1<TxtPage.Clause, Unit> selectChange;
    private final int selectedColor;
    /**
     * Reused by onDraw for every getFontMetrics call instead of allocating one per span per frame.
     */
    private final Paint.FontMetrics metrics;

    private Texts(int viewHeight, int topMargin, Context context, PageStyle style) {
        super(context);
        this.viewHeight = viewHeight;
        this.topMargin = topMargin;
        this.style = style;
        this.originalText = "";
        // Highlights the selected clause, or restores the plain text when it is deselected
        selectChange = new Function1<TxtPage.Clause, Unit>() {
            @Override
            public Unit invoke(TxtPage.Clause it) {
                if (!it.getSelect()) {
                    setText(getOriginalText());
                } else {
                    // Each call rebuilds from originalText, so only the latest selected clause is
                    // highlighted; the range is end-exclusive, e.g. start 4 and end 9 covers
                    // characters 4 to 8.
                    final SpannableStringBuilder builder = new SpannableStringBuilder(getOriginalText());
                    final BgColorSpan bgColorSpan = new BgColorSpan(context.getResources().getColor(getStyle().selectTxtColor));
                    builder.setSpan(bgColorSpan, it.getStart(), it.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(builder);
                }
                return Unit.INSTANCE;
            }
        };
        selectedColor = Color.parseColor("#3D00CF7A");
        setIncludeFontPadding(false);
        metrics = new Paint.FontMetrics();
    }

    public final PageStyle getStyle() {
        return style;
    }

    public final int getTopMargin() {
        return topMargin;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final void setStyle(PageStyle style) {
        this.style = style;
    }

    public final void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final CharSequence getOriginalText() {
        return originalText;
    }

    public final void setOriginalText(CharSequence originalText) {
        this.originalText = originalText;
    }

    public final TxtPage getTxtPage() {
        return txtPage;
    }

    public final void setTxtPage(TxtPage txtPage) {
        this.txtPage = txtPage;
    }

    public final Function1<TxtPage.Clause, Unit> getSelectChange() {
        return selectChange;
    }

    public static final Texts obtain(int viewHeight, int topMargin, PageStyle style) {
        return Companion.obtain(viewHeight, topMargin, style);
    }

    @Override
    public boolean isShowSelect() {
        return false;
    }

    @Override
    public boolean onClick(int x, int y) {
        try {
            Log.d("点击文本 x：" + x + " y:" + y);
            CharSequence text = getText();
            Spanned spanned = text instanceof Spanned ? (Spanned) text : null;
            if (spanned == null) {
                return false;
            }
            // Converts view coordinates to layout coordinates, e.g. x 120 with left padding 20 and
            // scrollX 0 gives 100.
            int x1 = x - getTotalPaddingLeft();
            int y1 = y - getTotalPaddingTop();

            x1 += getScrollX();
            y1 += getScrollY();

            Layout layout = getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y1);
            int off = layout.getOffsetForHorizontal(line, x1);
            // Only the first span at the offset is invoked if several overlap.
            ClickableSpan[] links = spanned.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (!FastClick.isFast(this)) {
                    links[0].onClick(this);
                    Log.d("点击超链接 off:" + off + " char:" + CharUtil.charAt(spanned, off) + " link:" + links[0]);
                }
                return true;
            }
        } catch (Throwable e) {
            Log.w("texts touch ", e);
        }
        return false;
    }

    @Override
    public void onLongClick(int x, int y) {
        // A long press selects nothing; it only reports an analytics event.
        AdPresenter.Companion.touTiaoEvent("cbzfankui", "where", "read_detail", "act", "show");
    }

    @Override
    public void dismiss() {
        isShowSelect();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches pass through to the parent; taps reach this view only via onClick.
        return false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            CharSequence text = getText();
            if (text instanceof Spanned) {
                Spanned spannable = (Spanned) text;
                // Both Texts highlights from selectChange and any BgColorSpan already in the text
                // are painted here.
                BgColorSpan[] spans = spannable.getSpans(0, text.length(), BgColorSpan.class);

                if (spans != null) {
                    // Paint the background of every span line by line
                    for (BgColorSpan bgSpan : spans) {
                        int pl = getPaddingLeft();
                        int start = spannable.getSpanStart(bgSpan);
                        int end = spannable.getSpanEnd(bgSpan);
                        int lineStart = layout.getLineForOffset(start);
                        int lineEnd = layout.getLineForOffset(end);
                        float left = pl + layout.getPrimaryHorizontal(start);
                        float right = pl + layout.getPrimaryHorizontal(end);

                        TextPaint paint = getPaint();
                        // The same TextPaint draws the text in super.onDraw, so its color and
                        // style are saved here and restored after each span.
                        int color = paint.getColor();
                        Paint.Style style = paint.getStyle();
                        paint.setColor(bgSpan.color);
                        paint.setStyle(Paint.Style.FILL);
                        // getFontMetrics returns the recommended line spacing, used as each
                        // rectangle's height below the line top.
                        float h = paint.getFontMetrics(metrics);

                        if (lineStart == lineEnd) {
                            int lineTop = layout.getLineTop(lineStart);
                            if (canvas != null) {
                                canvas.drawRect(left, lineTop, right, lineTop + h, paint);
                            }
                        } else {
                            int lineTop = layout.getLineTop(lineStart);
                            if (canvas != null) {
                                canvas.drawRect(left, lineTop, pl + layout.getLineRight(lineStart), lineTop + h, paint);
                            }

                            lineTop = layout.getLineTop(lineEnd);
                            if (canvas != null) {
                                canvas.drawRect(pl + layout.getLineLeft(lineEnd), lineTop, right, lineTop + h, paint);
                            }

                            for (int line = lineStart + 1; line < lineEnd; line++) {
                                lineTop = layout.getLineTop(line);
                                if (canvas != null) {
                                    canvas.drawRect(pl + layout.getLineLeft(line), lineTop, pl + layout.getLineRight(line), lineTop + h, paint);
                                }
                            }
                        }
                        paint.setColor(color);
                        paint.setStyle(style);
                    }
                }
            }
        } else {
            // Without a layout no span positions exist yet, so a redraw is queued for after
            // layout.
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void recycle() {
        // The whole reset runs under the pool lock.
        synchronized (sPoolSync) {
            if (sPoolSize < sMaxPoolSize) {
                // Pushing an instance that is already pooled would make the list loop back on
                // itself.
                if (!contain(sPool, this)) {
                    next = sPool;
                    sPool = this;
                    sPoolSize++;
                    Log.i("recycle sPoolSize " + sPoolSize);
                } else {
                    Log.i("already contain");
                }
            }
            // Detached here, since Android refuses to add a view that still has a parent.
            ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup)getParent() : null;
            if(parent!=null){
                parent.removeView(this);
            }
            setPadding(0,0,0,0);
            setText("");
            setGravity(Gravity.START|Gravity.TOP);
            if (txtPage != null) {
                // Unregistering stops the old page from calling into a view that may be reused for
                // another page.
                CopyOnWriteArrayList<Function1<TxtPage.Clause, Unit>> callback = txtPage.getSelectChangeCallback();
                if (callback != null) {
                    callback.remove(selectChange);
                }
            }
            txtPage = null;
        }
    }

    public static final class Companion{
        private Companion(){}
        /**
         * A pooled view gets its height, margin and style reapplied; its text, padding and gravity
         * were already reset by recycle.
         */
        public final Texts obtain(int viewHeight, int topMargin, PageStyle style) {
            Intrinsics.checkParameterIsNotNull(style, "style");
            synchronized (Texts.sPoolSync){
                Texts ret = sPool;
                if(ret!=null){
                    sPool = ret.next;
                    ret.next = null;
                    sPoolSize--;
                    Log.i("obtain sPoolSize " + sPoolSize);
                    ret.setViewHeight(viewHeight);
                    ret.setTopMargin(topMargin);
                    ret.setStyle(style);
                    return ret;
                }
            }
            // A new view is built outside the lock, and only when the pool is empty.
            Context context = MainApplication.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "Xutils.getContext()");
            return new Texts(viewHeight,topMargin,context,style);
        }
        public final void release(){
            synchronized (Texts.sPoolSync){
                // Pooled views are dropped without being reset, and the count starts again from
                // zero.
                sPool = null;
                sPoolSize = 0;
            }
        }
    }

    // Walks the pool's linked list looking for target
    private final boolean contain(Texts cache, Texts target) {
        // Recursion depth is bounded by the pool size, at most 50.
        if (cache == null) return false;
        return Intrinsics.areEqual(cache, target) || contain(cache.next,target);
    }
}
