/*
 * Hosts one page-turn animation as a full-size child view and routes touches and page changes
 * between that animation, a PageLoader, a TouchListener and any descendant views that implement
 * SelectTextListener. setPageMode builds the animation from the size recorded in onSizeChanged, so
 * the size must be known first. The animation calls back through mPageAnimListener; those
 * callbacks and the automatic flips notify the TouchListener first and then ask the loader whether
 * the page exists. Touch, flip and draw paths dereference the listener, loader and animation with
 * !!, so setTouchListener, getPageLoader and setPageMode must run before the first gesture or
 * draw.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.disposables.DisposableHelper
import com.renmelio.books.fastread.doudou.module.reader.animation.CoverPageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.HorizonPageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.NonePageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.PageAnimation
import com.renmelio.books.fastread.doudou.module.reader.animation.ScrollPageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.SimulationPageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.SlidePageAnim
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.util.foreach
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import sjj.alog.Log

class PageView : FrameLayout {

    private var mViewWidth = 0 // 当前View的宽
    private var mViewHeight = 0 // 当前View的高
    /**
     * Set true on the first size change and never reset; drawNextPage and drawCurPage do nothing
     * until then.
     */
    var isPrepare = false
        private set

    /**
     * Start point of the current gesture, recorded on ACTION_DOWN both here and in
     * onInterceptTouchEvent.
     */
    private var mStartX = 0
    private var mStartY = 0
    /**
     * Becomes true once the finger passes the touch slop on either axis, and stays true until the
     * next down.
     */
    private var isMove = false

    private var mCenterRect: RectF? = null
    private var mTouchListener: TouchListener? = null

    private var mPageAnim: PageAnimation? = null
    private var mPageMode = PageMode.SIMULATION
    private var mPageLoader: PageLoader? = null

    /**
     * Set only by the delayed long-press task; once true, the rest of the gesture skips flips and
     * clicks.
     */
    private var isLongClick = false
    /**
     * Result of TouchListener.onTouch on the down seen by onTouchEvent; when false, later events
     * of that gesture are swallowed.
     */
    private var canTouch = true
    /**
     * Result of TouchListener.onTouch on the down seen by onInterceptTouchEvent; when false, every
     * event is swallowed.
     */
    private var canTouchIntercept = true
    /**
     * Holds the pending long-press task so DisposableHelper.set can dispose it when it is replaced
     * or cleared.
     */
    private val longClick = AtomicReference<Disposable>()
    private val mPageAnimListener = object : PageAnimation.OnPageChangeListener {

        // Last page reported to the loader's listener, used to drop repeat reports of the same
        // page.
        private var lastTxtPage: TxtPage? = null

        override fun getStyle(): PageStyle {
            return mPageLoader?.mPageStyle ?: PageStyle.BG_0
        }

        override fun onDrawTextPage(textPageView: TextPageView) {
            textPageView.txtPage?.let {
                // Two pages count as the same when chapterIndex, position and contentType all
                // match, e.g. redrawing page 3 of chapter 5 twice reports it only once.
                if (lastTxtPage != null && it.chapterIndex == lastTxtPage!!.chapterIndex && it.position == lastTxtPage!!.position && it.contentType == lastTxtPage!!.contentType) {
                    return
                }
                lastTxtPage = it
                mPageLoader?.also { loader ->
                    loader.onPageChangeListener?.onShowTxtPageChange(it)
                }
            }
        }

        override fun hasPrev(fromUserFlip: Boolean): Boolean {
            return hasPrevPage(fromUserFlip)
        }

        override fun hasNext(fromUserFlip: Boolean): Boolean {
            return hasNextPage(fromUserFlip)
        }

        override fun pageCancel(fromUserFlip: Boolean) {
            this@PageView.pageCancel(fromUserFlip)
        }
    }
    /**
     * Both views come from the current animation and are null until setPageMode has created one.
     */
    val nextBitmap: TextPageView?
        get() = mPageAnim?.getNextBitmap()

    val bgBitmap: TextPageView?
        get() = mPageAnim?.getBgBitmap()

    /**
     * 判断是否擦拨拖动
     */
    val isRunning: Boolean
        get() = mPageAnim?.isRunning() ?: false

    /**
     * Each constructor delegates down the chain and then calls init() itself, so a one-argument
     * construction runs init three times.
     */
    constructor(context: Context) : this(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {

    }

    /**
     * Clearing mCenterRect makes the next tap rebuild it for the new size; this method does not
     * create the animation, and setPageMode returns early while the size is zero.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mViewWidth = w
        mViewHeight = h
        mCenterRect = null
        Log.i("reader onSizeChanged")
        isPrepare = true
        mPageLoader?.prepareDisplay(w, h)
    }

    /**
     * The mode is stored even while the size is unknown; otherwise the old children are removed,
     * the old animation is recycled and a new one is added full-size, with requestLayout posted to
     * the next frame.
     */
    fun setPageMode(pageMode: PageMode) {
        mPageMode = pageMode
        if (mViewWidth == 0 || mViewHeight == 0) {
            return
        }

        removeAllViews()
        Log.d("回收 mPageAnim:$mPageAnim")
        mPageAnim?.recycle()
        when (mPageMode) {
            PageMode.SIMULATION -> mPageAnim = SimulationPageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.COVER -> mPageAnim = CoverPageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.SLIDE -> mPageAnim = SlidePageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.NONE -> mPageAnim = NonePageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            // Needs mPageLoader to be set; the branch ends by throwing
            // UnsupportedOperationException, so the lines after the when are never reached for
            // SCROLL.
            PageMode.SCROLL -> {
                val margins = mPageLoader!!.disPlayParams.topTipMargin
                val startY = margins.top + margins.bottom + mPageLoader!!.disPlayParams.topTipHeight
                mPageAnim = ScrollPageAnim(mViewWidth, mViewHeight, 0, startY, context, mPageAnimListener)
                throw UnsupportedOperationException("我们现在不支持上下滚动的操作")
            }
        }
        Log.d("new mPageAnim:$mPageAnim")
        addView(mPageAnim as View?, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        post { requestLayout() }
    }

    /**
     * Returns true whenever a non-scroll animation is active, even if startPageAnim later finds no
     * previous page and stops.
     */
    fun autoPrevPage(fromUserFlip: Boolean): Boolean {
        return if (mPageAnim is ScrollPageAnim) {
            // 上下滚动
            false
        } else {
            startPageAnim(PageAnimation.Direction.PRE, fromUserFlip)
            true
        }
    }

    fun autoNextPage(fromUserFlip: Boolean): Boolean {
        return if (mPageAnim is ScrollPageAnim) {
            // 上下滚动
            false
        } else {
            startPageAnim(PageAnimation.Direction.NEXT, fromUserFlip)
            true
        }
    }

    /**
     * Does nothing without a TouchListener. It aborts any running flip and then places both
     * animation points at a bottom corner: (width, height) for NEXT, e.g. (1080, 1920), and (0,
     * height) for PRE. The animation starts only if the loader's prev or next answers true.
     */
    private fun startPageAnim(direction: PageAnimation.Direction, fromUserFlip: Boolean) {
        if (mTouchListener == null) {
            return
        }
        abortAnimation()
        if (direction == PageAnimation.Direction.NEXT) {
            val x = mViewWidth
            val y = mViewHeight
            //初始化动画
            mPageAnim!!.setStartPoint(x.toFloat(), y.toFloat())
            mPageAnim!!.setTouchPoint(x.toFloat(), y.toFloat())
            // hasNextPage also calls TouchListener.nextPage and the loader's next before the
            // direction is set.
            val hasNext = hasNextPage(fromUserFlip) //下一页还有数据
            mPageAnim!!.setDirection(direction)
            if (!hasNext) {  //如果下一页没有数据就不执行
                return
            }
        } else {
            val x = 0
            val y = mViewHeight
            //初始化动画
            mPageAnim!!.setStartPoint(x.toFloat(), y.toFloat())
            mPageAnim!!.setTouchPoint(x.toFloat(), y.toFloat())
            mPageAnim!!.setDirection(direction)
            //判断是否上一页存在
            val hasPrev = hasPrevPage(fromUserFlip)
            if (!hasPrev) {
                return
            }
        }
        mPageAnim!!.startAnim()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A down refused during interception leaves this flag false, so the whole gesture is
        // consumed here.
        if (!canTouchIntercept) {
            return true
        }
        super.onTouchEvent(event)
        // A new down always gets through, so each gesture asks the TouchListener again.
        if (!canTouch && event.action != MotionEvent.ACTION_DOWN) {
            return true
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = x
                mStartY = y
                isMove = false
                // Needs mTouchListener and mPageAnim to be set.
                canTouch = mTouchListener!!.onTouch()
                mPageAnim!!.handleTouchEvent(event)
                isLongClick = false
                // Schedules the long press on the main thread after the system long-press timeout,
                // using the down coordinates captured here; DisposableHelper.set disposes any
                // earlier pending task.
                DisposableHelper.set(longClick, ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                    Log.d("触发长按事件")
                    isLongClick = true
                    onLongClick(this@PageView, x, y)
                }, ViewConfiguration.getLongPressTimeout().toLong()))
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isMove) {
                    val slop = ViewConfiguration.get(context).scaledTouchSlop
                    // For example, with a slop of 24 px, a 30 px horizontal drag marks the gesture
                    // as a move.
                    isMove = abs(mStartX - event.x) > slop || abs(mStartY - event.y) > slop
                }
                //如果滑动了，则进行翻页。
                if (isMove && !isLongClick) {
                    // A real drag cancels the pending long press; while a child shows a text
                    // selection, moves are not passed to the animation.
                    DisposableHelper.set(longClick, null)
                    if (!isShowSelect()) {
                        mPageAnim!!.handleTouchEvent(event)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // On up or cancel the pending long press is cleared; if it has already fired, the
                // gesture ends without a flip or click.
                DisposableHelper.set(longClick, null)
                if (isLongClick) {
                    return true
                }
                if (!isMove) {
                    // On a tap, an open selection is dismissed first and consumes the tap, then
                    // children get the click, then the centre region is checked.
                    if (dismissSelectTxtPop(this, x, y)) {
                        return true
                    }
                    if (onClick(this, x, y)) {
                        return true
                    }
                    //设置中间接触范围
                    if (mCenterRect == null) {
                        // Built from the size at the first tap after each size change. It covers
                        // the middle 3/5 on each axis, e.g. 1080x1920 gives (216,384)-(864,1536).
                        mCenterRect = RectF(
                        (mViewWidth / 5).toFloat(),
                        (mViewHeight / 5).toFloat(),
                        (mViewWidth * 4 / 5).toFloat(),
                        (mViewHeight * 4 / 5).toFloat()
                        )
                    }
                    //是否点击了中间
                    if (mCenterRect!!.contains((x).toFloat(), (y).toFloat())) {
                        mTouchListener?.center()
                        return true
                    }
                }
                // Drags, and taps outside the centre region, pass the up to the animation.
                if (!isShowSelect()) {
                    mPageAnim!!.handleTouchEvent(event)
                }
            }
        }
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Decides whether this view takes the gesture away from its children.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x.toInt()
                mStartY = ev.y.toInt()
                isMove = false
                isLongClick = false
                canTouchIntercept = mTouchListener!!.onTouch()
                // Intercepting here sends the refused gesture to onTouchEvent, which swallows it.
                if (!canTouchIntercept) {
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (!isMove) {
                    isMove = abs(mStartX - ev.x) > slop || abs(mStartY - ev.y) > slop
                }
                if (isMove) {
                    // Rewrites the framework's event into a down so that onTouchEvent restarts the
                    // gesture at the current point: it records a new start, clears isMove and
                    // schedules a long press. Later moves must pass the slop again from that
                    // point.
                    ev.action = MotionEvent.ACTION_DOWN
                    onTouchEvent(ev)
                    return true
                }
            }
        }
        // Otherwise intercepts only if no long press has fired and FrameLayout's default
        // intercepts.
        return !isLongClick && super.onInterceptTouchEvent(ev)
    }

    /**
     * Left empty, so children cannot stop this view from intercepting.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // 不要干涉我
    }

    /**
     * Used both by startPageAnim and by the animation through mPageAnimListener; the TouchListener
     * is notified before the loader's answer is returned.
     */
    private fun hasPrevPage(fromUserFlip: Boolean): Boolean {
        mTouchListener!!.prePage()
        return mPageLoader!!.prev(fromUserFlip)
    }

    private fun hasNextPage(fromUserFlip: Boolean): Boolean {
        mTouchListener!!.nextPage()
        return mPageLoader!!.next(fromUserFlip)
    }

    private fun pageCancel(fromUserFlip: Boolean) {
        mTouchListener!!.cancel()
        mPageLoader!!.pageCancel(fromUserFlip)
    }

    /**
     * Runs whenever the framework asks for a scroll update, so an animation must exist by then.
     */
    override fun computeScroll() {
        //进行滑动
        mPageAnim!!.scrollAnim()
        super.computeScroll()
    }

    /**
     * 退出动画
     */
    fun abortAnimation() {
        if (mPageAnim == null) {
            return
        }
        mPageAnim!!.abortAnim()
    }

    ///////////////////////////////////////////////////////////////////////////
    // open method
    ///////////////////////////////////////////////////////////////////////////

    fun setTouchListener(mTouchListener: TouchListener) {
        this.mTouchListener = mTouchListener
    }

    /**
     * Horizontal animations swap their pages first; the loader then draws into the next view, and
     * the draw is skipped when there is none.
     */
    fun drawNextPage() {
        if (!isPrepare) {
            return
        }
        if (mPageAnim is HorizonPageAnim) {
            (mPageAnim as HorizonPageAnim).changePage()
        }
        mPageLoader!!.drawPage(nextBitmap ?: return, false)

    }

    /**
     * A full redraw of a scroll animation resets its bitmaps first; both cases draw into
     * nextBitmap.
     */
    fun drawCurPage(isUpdate: Boolean) {
      Log.d("isPrepare:$isPrepare isUpdate:$isUpdate ")
        if (!isPrepare) {
            return
        }
        if (!isUpdate) {
            if (mPageAnim is ScrollPageAnim) {
                (mPageAnim as ScrollPageAnim).resetBitmap()
            }
        }
        mPageLoader!!.drawPage(nextBitmap ?: return, isUpdate) ; Log.d("drawCurPage")
    }

    /**
     * Releases the animation's resources but keeps the reference, so computeScroll and the flip
     * methods can still reach it.
     */
    fun recycle() {
        if (mPageAnim != null) {
            mPageAnim!!.recycle()
        }
    }

    /**
     * Creates a NetPageLoader only once; later calls return it and ignore bookId. It is prepared
     * right away only if either dimension is already known, and otherwise waits for onSizeChanged.
     */
    fun getPageLoader(bookId: String): PageLoader {
        if (mPageLoader != null) {
            return mPageLoader!!
        }
        mPageLoader = NetPageLoader(this, bookId)
        //初始化书籍
        if (mViewWidth != 0 || mViewHeight != 0) {
            mPageLoader!!.prepareDisplay(mViewWidth, mViewHeight)
        }
        return mPageLoader!!
    }

    override fun toString(): String {
        return "PageView(mPageAnim=$mPageAnim, mPageLoader=$mPageLoader) ${super.toString()}"
    }

    /**
     * onTouch's answer on each down decides whether the gesture is handled; prePage and nextPage
     * run before the loader is asked, and cancel before the loader's pageCancel.
     */
    interface TouchListener {
        fun onTouch(): Boolean
        fun center()
        fun prePage()
        fun nextPage()
        fun cancel()
    }

    /**
     * Implemented by child views and found by walking the hierarchy below this view.
     */
    interface SelectTextListener {
        //当前子控件是否是选择状态
        fun isShowSelect(): Boolean

        //长按
        fun onLongClick(x: Int, y: Int): Unit

        //点击
        fun onClick(x: Int, y: Int): Boolean

        //消失,如popwindow
        fun dismiss()
    }

    /**
     * Visits every child without stopping early; it recurses only into ViewGroups that are not
     * listeners themselves, and returns true if any listener shows a selection.
     */
    private fun isShowSelect(vg: ViewGroup = this): Boolean {//todo 優化
        var result = false
        vg.foreach { view, index ->
            if (view is SelectTextListener) {
                if (view.isShowSelect()) {
                    result = true
                }
            } else if (view is ViewGroup) {
                if (isShowSelect(view)) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Scratch rect overwritten by each inRangeOfView call; onClick reads it right after the call
     * for the same child.
     */
    private val mTouchFrame = Rect()

    /**
     * Dismisses every showing selection at this level, whether or not the tap hit it. It recurses
     * only into groups that contain the point, shifting coordinates by the child's left and top,
     * and returns true if anything was dismissed.
     */
    private fun dismissSelectTxtPop(vg: ViewGroup, x: Int, y: Int): Boolean {//todo 優化
        var result = false
        vg.foreach { view, index ->
            val b = inRangeOfView(view, x, y)
            if (view is SelectTextListener) {
                if (view.isShowSelect()) {
                    view.dismiss()
                    result = true
                }
            } else if (b && view is ViewGroup) {
                if (dismissSelectTxtPop(view, x - view.left, y - view.top)) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Shifts coordinates by the child's hit rect, which includes any translation, e.g. a hit rect
     * at (40, 100) and a tap at (100, 300) give (60, 200). It returns true if any child handled
     * the click.
     */
    private fun onClick(vg: ViewGroup, x: Int, y: Int): Boolean {
        var result = false
        vg.foreach { view, index ->
            val b = inRangeOfView(view, x, y)
            if (b && view is SelectTextListener) {
                //需要取模是因为控件可能不会从0,0开始绘制的
                if (view.onClick(x - mTouchFrame.left, y - mTouchFrame.top)) {
                    result = true
                }
            } else if (b && view is ViewGroup) {
                if (onClick(view, x - mTouchFrame.left, y - mTouchFrame.top)) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Listeners under the point get the long press in their own coordinates, and all other
     * listeners at that level dismiss their selection.
     */
    private fun onLongClick(vg: ViewGroup, x: Int, y: Int) {
        vg.foreach { view, index ->
            val b = inRangeOfView(view, x, y)
            if (view is SelectTextListener) {
                if (b) {
                    view.onLongClick(x - view.left, y - view.top)
                } else {
                    view.dismiss()
                }
            } else if (b && view is ViewGroup) {
                onLongClick(view, x - view.left, y - view.top)
            }
        }
    }


    /**
     * Invisible and gone views never match; the hit rect is in the parent's coordinates, so
     * callers pass points relative to vg.
     */
    private fun inRangeOfView(view: View, x: Int, y: Int): Boolean {
        if (view.visibility == VISIBLE) {
            view.getHitRect(mTouchFrame)
            Log.d("hitRect $mTouchFrame")
            return mTouchFrame.contains(x, y)
        }
        return false
    }

    companion object {
        private const val TAG = "BookPageWidget"
    }
}
