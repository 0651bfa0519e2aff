/*
 * Drives a horizontal page turn on top of PageAnimation by holding two full-screen TextPageView
 * children, the current page and the next page, which subclasses paint through drawStatic and
 * drawMove. Touches go through handleTouchEvent. DOWN resets the gesture state and stops any
 * scroll. MOVE picks a direction once the finger passes twice the touch slop and asks the listener
 * whether a page exists that way. UP treats an undragged press as a tap on one screen half, or
 * else starts the animation. A cancelled turn is kept in isCancel and undone by swapping the two
 * pages on the next DOWN.
 */
package com.renmelio.books.fastread.doudou.module.reader.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renmelio.books.fastread.doudou.module.reader.page.TextPageView;

public abstract class HorizonPageAnim extends PageAnimation {

    public static final Companion Companion = new Companion();

    private static final String TAG = "HorizonPageAnim";

    /**
     * Set to true once a drag passes the slop threshold, and cleared only on DOWN, so a later
     * small movement does not clear it.
     */
    private boolean isMove = false;
    private boolean isNext = false;
    private boolean isCancel = false;
    /**
     * Set when the listener reports no page in the drag direction; on UP it stops startAnim from
     * running.
     */
    private boolean noNext = false;

    /**
     * The last drag point; while both values are zero, the direction for this gesture has not been
     * chosen yet.
     */
    private int mMoveX = 0;
    private int mMoveY = 0;

    private TextPageView curTextPage;
    private TextPageView nextTextPage;

    protected final TextPageView getCurTextPage() {
        return curTextPage;
    }

    protected final void setCurTextPage(TextPageView curTextPage) {
        this.curTextPage = curTextPage;
    }

    protected final TextPageView getNextTextPage() {
        return nextTextPage;
    }

    protected final void setNextTextPage(TextPageView nextTextPage) {
        this.nextTextPage = nextTextPage;
    }

    public HorizonPageAnim(int w, int h, Context context,
                           OnPageChangeListener listener){
        this(w, h, 0, 0, context, listener);
    }


    public HorizonPageAnim(int w, int h, int marginWidth, int marginHeight, Context context,
                           OnPageChangeListener listener){
        super(w, h, marginWidth, marginHeight, context, listener);
        // Both pages are created here, so the getters return views before the animation is
        // attached to a window.
        curTextPage = TextPageView.Companion.create(context);
        nextTextPage = TextPageView.Companion.create(context);
    }

    protected final boolean isCancel() {
        return isCancel;
    }

    protected final void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both pages are added as children at full screen size, so one can be shown directly when
        // the animation is idle.
        addView(curTextPage, getScreenWidth(), getScreenHeight());
        addView(nextTextPage, getScreenWidth(), getScreenHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }

    @Override
    public void recycle() {
        super.recycle();
        curTextPage.recycle();
        nextTextPage.recycle();

        removeView(curTextPage);
        removeView(nextTextPage);
    }

    /**
     * Swaps the current and next references to undo a turn that was cancelled.
     */
    public final void changePage() {
        TextPageView bitmap = curTextPage;
        curTextPage = nextTextPage;
        nextTextPage = bitmap;
    }

    /**
     * 按下时如果上次翻页被取消，则换回页面
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(event != null && event.getAction() == (MotionEvent.ACTION_DOWN)) {
            // Clearing isCancel here means that, if this runs before handleTouchEvent's DOWN
            // branch, that branch sees false and the pages are swapped only once.
            if (isCancel) {
                changePage();
                isCancel = false;
                postInvalidate();
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean handleTouchEvent(@NonNull MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Set before the switch so every action, including a cancelled or blocked one, updates the
        // touch point that the drawing uses.
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoveX = 0;
                mMoveY = 0;
                isMove = false;
                noNext = false;
                isNext = false;
                setRunning(false);

                if (isCancel) {
                    changePage();
                }
                isCancel = false;
                setStartPoint(x, y);
                // Stops any scroll still in flight at its final position, so a new gesture starts
                // from a settled page.
                abortAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                final ViewConfiguration configuration = ViewConfiguration
                        .get(getContext());
                final int mTouchSlop = configuration.getScaledTouchSlop();
                if (!isMove) {
                    // For example, with a scaled slop of 8 px the finger must move more than 16 px
                    // on either axis before the gesture counts as a drag.
                    isMove = Math.abs(getMStartX() - x) > mTouchSlop * 2
                            || Math.abs(getMStartY() - y) > mTouchSlop * 2;
                }
                // 初始化移动方向
                if (isMove) {
                    // The direction is chosen only on the first drag sample: a finger right of its
                    // start point means the previous page, otherwise the next page.
                    if (mMoveX == 0 && mMoveY == 0) {
                        if (x - getMStartX() > 0) {
                            isNext = false;
                            boolean hasPrev =  getListener().hasPrev(true);
                            setDirection(Direction.PRE);
                            if(!hasPrev) {
                                noNext = true;
                                // Returning early leaves mMoveX and mMoveY at zero, so each later
                                // MOVE checks again, while noNext keeps UP from starting the
                                // animation.
                                return true;
                            }
                        } else {
                            isNext = true;
                            boolean hasNext =  getListener().hasNext(true);
                            setDirection(Direction.NEXT);
                            if (!hasNext) {
                                noNext = true;
                                return true;
                            }
                        }
                    } else {
                        // Only the latest step counts. When turning forward with the last x at
                        // 300, a move to 310 gives 310 - 300 > 0, which marks the turn as
                        // cancelled.
                        isCancel = isNext ? x - mMoveX > 0 : x - mMoveX < 0;
                    }

                    mMoveX = x;
                    mMoveY = y;
                    setRunning(true);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:

                // 释放之后是否存在有下一页
                if (!isMove) {
                    // A press without a drag is a tap. On a 1080 px wide screen, x = 540 meets 540
                    // >= 540 and turns to the next page.
                    isNext = x >= getScreenWidth() / 2;
                    if(isNext) {
                        boolean hasNext = getListener().hasNext(true);
                        setDirection(Direction.NEXT);
                        if(!hasNext) {
                            // With no page in that direction the tap is consumed and no animation
                            // starts.
                            return true;
                        }
                    } else {
                        boolean hasPrev = getListener().hasPrev(true);
                        setDirection(Direction.PRE);
                        if(!hasPrev) {
                            return true;
                        }
                    }
                }

                if (isCancel) {
                    // Tells the listener that the turn was abandoned; the pages themselves are
                    // swapped back on the next DOWN.
                    getListener().pageCancel(true);
                }

                if (!noNext) {
                    startAnim();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isRunning()) {
            // Both children are hidden while running, so only what drawMove paints on the canvas
            // shows.
            curTextPage.setVisibility(INVISIBLE);
            nextTextPage.setVisibility(INVISIBLE);
            // 如果是移动状态, 则绘制移动中的图像
            drawMove(canvas);
        } else {
            // 如果不是移动状态，则绘制静止状态的图像
            drawStatic();
            // The direction is reset whenever the animation is idle, so the next gesture must
            // choose a direction again.
            setDirection(Direction.NONE);

            // 将当前视图交给回调接口
            if (nextTextPage.getVisibility() == View.VISIBLE) {
                getListener().onDrawTextPage(nextTextPage);
            } else if (curTextPage.getVisibility() == View.VISIBLE) {
                getListener().onDrawTextPage(curTextPage);
            }
        }
    }

    @Override
    public void scrollAnim() {
        // computeScrollOffset returns false once the scroll is done, so a finished scroll no
        // longer moves the touch point.
        if (getMScroller().computeScrollOffset()) {
            int x = getMScroller().getCurrX();
            int y = getMScroller().getCurrY();
            setTouchPoint(x, y);

            // Reaching the final coordinates stops the animation, so the next onDraw takes the
            // static branch.
            if (getMScroller().getFinalX() == x && getMScroller().getFinalY() == y) {
                setRunning(false);
            }
            postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!getMScroller().isFinished()) {
            getMScroller().abortAnimation();
            setRunning(false);
            // Snaps the touch point to the scroller's end, so the static frame matches where the
            // scroll would have stopped.
            setTouchPoint(getMScroller().getFinalX(), getMScroller().getFinalY());
            postInvalidate();
        }
    }

    /**获取背景页面*/
    @Override
    public TextPageView getBgBitmap() {
        // The background page and the next page are the same view.
        return nextTextPage;
    }

    /**获取下一页的页面*/
    @Override
    public TextPageView getNextBitmap() {
        return nextTextPage;
    }

    /**绘制静态图*/
    public abstract void drawStatic();

    /**绘制动态图*/
    public abstract void drawMove(Canvas canvas);

    public static final class Companion {
        private Companion() {
        }
    }
}
