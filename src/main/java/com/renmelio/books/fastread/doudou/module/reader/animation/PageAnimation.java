package com.renmelio.books.fastread.doudou.module.reader.animation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.bytedance.bdtracker.wq;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.books.fastread.doudou.module.reader.page.TextPageView;

@wq(a = {1, 1, 11}, b = "\0`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\f\n\u0002\u0010\u0007\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\"\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u000e\n\u0002\b\u0003\b&\u0018\u00002\u00020\u0001:\u0002abB'\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tB5\u0012\u0006\u0010\n\u001a\u00020\u0003\u0012\u0006\u0010\u000b\u001a\u00020\u0003\u0012\u0006\u0010\f\u001a\u00020\u0003\u0012\u0006\u0010\r\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\u000eJ\b\u0010R\u001a\u00020SH&J\b\u0010T\u001a\u00020SH\u0016J\u0010\u0010U\u001a\u00020\u001a2\u0006\u0010V\u001a\u00020WH&J\b\u0010X\u001a\u00020SH\u0016J\b\u0010Y\u001a\u00020SH&J\u0018\u0010Z\u001a\u00020S2\u0006\u0010[\u001a\u00020'2\u0006\u0010\\\u001a\u00020'H\u0016J\u0018\u0010]\u001a\u00020S2\u0006\u0010[\u001a\u00020'2\u0006\u0010\\\u001a\u00020'H\u0016J\b\u0010^\u001a\u00020SH\u0016J\b\u0010_\u001a\u00020`H\u0016R\u0012\u0010\u000f\u001a\u00020\u0010X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\u00020\u0014X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R$\u0010\u001b\u001a\u00020\u001a2\u0006\u0010\u0019\u001a\u00020\u001a@DX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u001eR\u0014\u0010\u001f\u001a\u00020\u00038VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b \u0010!R\u001a\u0010\u0007\u001a\u00020\bX\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%R\u001a\u0010&\u001a\u00020'X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010)\"\u0004\b*\u0010+R\u001a\u0010,\u001a\u00020'X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b-\u0010)\"\u0004\b.\u0010+R\u001a\u0010/\u001a\u000200X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b1\u00102\"\u0004\b3\u00104R\u001a\u00105\u001a\u00020'X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b6\u0010)\"\u0004\b7\u0010+R\u001a\u00108\u001a\u00020'X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b9\u0010)\"\u0004\b:\u0010+R\u001a\u0010;\u001a\u00020'X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b<\u0010)\"\u0004\b=\u0010+R\u001a\u0010>\u001a\u00020'X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b?\u0010)\"\u0004\b@\u0010+R\u001a\u0010A\u001a\u00020\u0003X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bB\u0010!\"\u0004\bC\u0010DR\u001a\u0010E\u001a\u00020\u0003X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bF\u0010!\"\u0004\bG\u0010DR\u001a\u0010\r\u001a\u00020\u0003X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bH\u0010!\"\u0004\bI\u0010DR\u001a\u0010\f\u001a\u00020\u0003X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bJ\u0010!\"\u0004\bK\u0010DR\u0012\u0010L\u001a\u00020\u0010X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\bM\u0010\u0012R\u001a\u0010\u000b\u001a\u00020\u0003X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bN\u0010!\"\u0004\bO\u0010DR\u001a\u0010\n\u001a\u00020\u0003X\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bP\u0010!\"\u0004\bQ\u0010D\u00a8\u0006c", c = {"Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation;", "Landroid/widget/FrameLayout;", "w", "", "h", "context", "Landroid/content/Context;", "listener", "Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$OnPageChangeListener;", "(IILandroid/content/Context;Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$OnPageChangeListener;)V", "screenWidth", "screenHeight", "marginWidth", "marginHeight", "(IIIILandroid/content/Context;Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$OnPageChangeListener;)V", "bgBitmap", "Lcom/renmelio/books/fastread/doudou/module/reader/page/TextPageView;", "getBgBitmap", "()Lcom/renmelio/books/fastread/doudou/module/reader/page/TextPageView;", "direction", "Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$Direction;", "getDirection", "()Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$Direction;", "setDirection", "(Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$Direction;)V", "<set-?>", "", "isRunning", "()Z", "setRunning", "(Z)V", "key", "getKey", "()I", "getListener", "()Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$OnPageChangeListener;", "setListener", "(Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$OnPageChangeListener;)V", "mLastX", "", "getMLastX", "()F", "setMLastX", "(F)V", "mLastY", "getMLastY", "setMLastY", "mScroller", "Landroid/widget/Scroller;", "getMScroller", "()Landroid/widget/Scroller;", "setMScroller", "(Landroid/widget/Scroller;)V", "mStartX", "getMStartX", "setMStartX", "mStartY", "getMStartY", "setMStartY", "mTouchX", "getMTouchX", "setMTouchX", "mTouchY", "getMTouchY", "setMTouchY", "mViewHeight", "getMViewHeight", "setMViewHeight", "(I)V", "mViewWidth", "getMViewWidth", "setMViewWidth", "getMarginHeight", "setMarginHeight", "getMarginWidth", "setMarginWidth", "nextBitmap", "getNextBitmap", "getScreenHeight", "setScreenHeight", "getScreenWidth", "setScreenWidth", "abortAnim", "", "computeScroll", "handleTouchEvent", "event", "Landroid/view/MotionEvent;", "recycle", "scrollAnim", "setStartPoint", "x", "y", "setTouchPoint", "startAnim", "toString", "", "Direction", "OnPageChangeListener", "module_book_release"})
public abstract class PageAnimation extends FrameLayout {
    private boolean isRunning;
    private float mLastX;
    private float mLastY;
    private float mStartX;
    private float mStartY;
    private float mTouchX;
    private float mTouchY;
    private int screenWidth;
    private int screenHeight;
    private int marginWidth;
    private int marginHeight;
    private OnPageChangeListener listener;
    private Direction direction;
    private int mViewWidth;
    private int mViewHeight;
    private Scroller mScroller;

    protected final int getScreenHeight() {
        return this.screenHeight;
    }

    protected final int getScreenWidth() {
        return this.screenWidth;
    }

    protected final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    protected final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    protected final int getMarginHeight() {
        return this.marginHeight;
    }

    protected final int getMarginWidth() {
        return this.marginWidth;
    }

    protected final void setMarginHeight(int marginHeight) {
        this.marginHeight = marginHeight;
    }

    protected final void setMarginWidth(int marginWidth) {
        this.marginWidth = marginWidth;
    }

    public PageAnimation(int screenWidth, int screenHeight, int marginWidth, int marginHeight, Context context, OnPageChangeListener listener) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
        this.listener = listener;
        this.direction = PageAnimation.Direction.NONE;
        this.setWillNotDraw(false);
        // Drawable area is the screen minus the margins on both sides
        this.mViewWidth = this.screenWidth - this.marginWidth * 2;
        this.mViewHeight = this.screenHeight - this.marginHeight * 2;
        this.mScroller = new Scroller(context, new LinearInterpolator());
    }

    protected final OnPageChangeListener getListener() {
        return this.listener;
    }

    protected final void setListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    protected final Scroller getMScroller() {
        return this.mScroller;
    }

    protected final void setMScroller(Scroller mScroller) {
        this.mScroller = mScroller;
    }


    public  Direction getDirection() {
        return this.direction;
    }

    public  void setDirection( Direction direction) {
        this.direction = direction;
    }

    public abstract  TextPageView getNextBitmap();

    public abstract  TextPageView getBgBitmap();

    public final boolean isRunning() {
        return this.isRunning;
    }

    protected final void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    protected final int getMViewWidth() {
        return this.mViewWidth;
    }

    protected final void setMViewWidth(int mViewWidth) {
        this.mViewWidth = mViewWidth;
    }

    protected final int getMViewHeight() {
        return this.mViewHeight;
    }

    protected final void setMViewHeight(int mViewHeight) {
        this.mViewHeight = mViewHeight;
    }

    protected final float getMStartX() {
        return this.mStartX;
    }

    protected final void setMStartX(float mStartX) {
        this.mStartX = mStartX;
    }

    protected final float getMStartY() {
        return this.mStartY;
    }

    protected final void setMStartY(float mStartY) {
        this.mStartY = mStartY;
    }

    protected final float getMTouchX() {
        return this.mTouchX;
    }

    protected final void setMTouchX(float mTouchX) {
        this.mTouchX = mTouchX;
    }

    protected final float getMTouchY() {
        return this.mTouchY;
    }

    protected final void setMTouchY(float mTouchY) {
        this.mTouchY = mTouchY;
    }

    protected final float getMLastX() {
        return this.mLastX;
    }

    protected final void setMLastX(float mLastX) {
        this.mLastX = mLastX;
    }

    protected final float getMLastY() {
        return this.mLastY;
    }

    protected final void setMLastY(float mLastY) {
        this.mLastY = mLastY;
    }

    public PageAnimation(int w, int h,   Context context,   OnPageChangeListener listener) {
        this(w, h, 0, 0, context, listener);
    }

    public int getKey() {
        return 10;
    }

    public void setStartPoint(float x, float y) {
        this.mStartX = x;
        this.mStartY = y;
        this.mLastX = this.mStartX;
        this.mLastY = this.mStartY;
    }

    public void setTouchPoint(float x, float y) {
        this.mLastX = this.mTouchX;
        this.mLastY = this.mTouchY;
        this.mTouchX = x;
        this.mTouchY = y;
    }

    public abstract boolean handleTouchEvent( MotionEvent event);

    public abstract void scrollAnim();

    public abstract void abortAnim();

    public void recycle() {
    }

    public void startAnim() {
        this.isRunning = true;
        this.postInvalidate();
    }

    @Override
    public void computeScroll() {
        this.scrollAnim();
        super.computeScroll();
    }

    @Override
    public String toString() {
        return "PageAnimation(bgBitmap=" + this.getBgBitmap() + ", nextBitmap=" + this.getNextBitmap() + ") " + super.toString();
    }

    @wq(a = {1, 1, 11}, b = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\u000b\n\u0002\b\b\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0005j\u0002\b\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\n\u00a8\u0006\u000b", c = {"Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$Direction;", "", "isHorizontal", "", "(Ljava/lang/String;IZ)V", "()Z", "NONE", "NEXT", "PRE", "UP", "DOWN", "module_book_release"})
    public static enum Direction {
        NONE(true),
        NEXT(true),
        PRE(true),
        UP(false),
        DOWN(false);

        private final boolean isHorizontal;

        private Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }

        public final boolean isHorizontal() {
            return this.isHorizontal;
        }
    }

    @wq(a = {1, 1, 11}, b = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0007H&J\u0010\u0010\t\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0007H&J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH&J\u0010\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\b\u001a\u00020\u0007H&R\u0012\u0010\u0002\u001a\u00020\u0003X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0004\u0010\u0005\u00a8\u0006\u000f", c = {"Lcom/renmelio/books/fastread/doudou/module/reader/animation/PageAnimation$OnPageChangeListener;", "", "style", "Lcom/renmelio/books/fastread/doudou/module/reader/page/PageStyle;", "getStyle", "()Lcom/renmelio/books/fastread/doudou/module/reader/page/PageStyle;", "hasNext", "", "fromUserFlip", "hasPrev", "onDrawTextPage", "", "textPageView", "Lcom/renmelio/books/fastread/doudou/module/reader/page/TextPageView;", "pageCancel", "module_book_release"})
    public static interface OnPageChangeListener {
        boolean hasNext(boolean fromUserFlip);

        boolean hasPrev(boolean fromUserFlip);

        void pageCancel(boolean fromUserFlip);

        PageStyle getStyle();

        void onDrawTextPage( TextPageView textPageView);
    }
}
