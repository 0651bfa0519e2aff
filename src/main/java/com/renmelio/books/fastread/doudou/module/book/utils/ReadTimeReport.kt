package com.renmelio.books.fastread.doudou.module.book.utils

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import sjj.alog.Log

/**
 * The reader's reading time: it grows in FIVE_SECOND steps while the reader is in front and a page
 * was turned within the last minute, and each full minute is reported to the server. A chapter
 * read to its last page is reported once; its reward adds up for the chapter-money prompt.
 */
class ReadTimeReport(activity: FragmentActivity) : LifecycleObserver {
    private var bookId: String? = null
    private var chapterId: String? = null
    private var listener: OnReadTimeListener? = null
    private var lastPageTime = ReadTimeReportKt.INVALID_TIME
    private val reportedChapters = HashSet<String>()
    private val handler = Handler(Looper.getMainLooper())
    private val service: BookService by lazy { RetrofitHelper.getInstance().createService(BookService::class.java) }
    private val tick = object : Runnable {
        override fun run() {
            count()
            handler.postDelayed(this, ReadTimeReportKt.FIVE_SECOND)
        }
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    fun setBookId(bookId: String?) {
        this.bookId = bookId
    }

    fun setChapterId(chapterId: String?) {
        this.chapterId = chapterId
    }

    fun setListener(listener: OnReadTimeListener) {
        this.listener = listener
    }

    fun onPageChange(position: Int, pageCount: Int, chapterIndex: Int) {
        lastPageTime = SystemClock.elapsedRealtime()
        if (position == pageCount - 1 && reportedChapters.add("$bookId@$chapterIndex")) {
            reportChapter(bookId, chapterId)
        }
    }

    /** The time within the current minute carries over to the next book. */
    private fun count() {
        if (lastPageTime == ReadTimeReportKt.INVALID_TIME || SystemClock.elapsedRealtime() - lastPageTime > ReadTimeReportKt.ONE_MINUTE) {
            return
        }
        ReadTimeReportKt.cumulativeDuration += ReadTimeReportKt.FIVE_SECOND
        listener?.onTimeChange(ReadTimeReportKt.cumulativeDuration)
        if (ReadTimeReportKt.cumulativeDuration >= ReadTimeReportKt.ONE_MINUTE) {
            ReadTimeReportKt.cumulativeDuration -= ReadTimeReportKt.ONE_MINUTE
            service.reportReaderTime("1")
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { Log.w("阅读时长上报失败", it) })
        }
    }

    /** The reward comes in fen and is kept in yuan. */
    private fun reportChapter(bookId: String?, chapterId: String?) {
        service.reportChapter(bookId, chapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val fen = it.result?.data?.rmb?.toFloatOrNull() ?: 0f
                    if (fen > 0) {
                        SettingManager.getInstance().chapterMakeMoney += fen / 100
                    }
                }, { Log.w("章节阅读上报失败", it) })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, ReadTimeReportKt.FIVE_SECOND)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        handler.removeCallbacks(tick)
    }

    interface OnReadTimeListener {
        fun onTimeChange(time: Long)
    }
}
