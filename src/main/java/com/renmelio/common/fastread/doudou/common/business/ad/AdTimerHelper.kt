package com.renmelio.common.fastread.doudou.common.business.ad

import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Calls the processor at once and then every REFRESH_MILLIS on a background thread, so that a
 * banner is fetched again while it stays on screen.
 */
class AdTimerHelper(private val processor: TimerProcessor) {
    private var timer: Disposable? = null

    interface TimerProcessor {
        fun process()
    }

    fun startTimer() {
        stopTimer()
        timer = ThreadPool.submit(Schedulers.computation(), Runnable { processor.process() }, 0, REFRESH_MILLIS)
    }

    fun stopTimer() {
        timer?.dispose()
        timer = null
    }

    companion object {
        const val REFRESH_MILLIS = 30_000L
    }
}
