package com.renmelio.common.fastread.doudou.common.business.ad.utils

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Runs a task later on the given scheduler; disposing the result cancels it.
 */
object ThreadPool {
    fun submit(scheduler: Scheduler, task: Runnable, delayMillis: Long): Disposable =
        scheduler.scheduleDirect(task, delayMillis, TimeUnit.MILLISECONDS)

    /** Runs the task after initialDelayMillis and then every periodMillis until disposed. */
    fun submit(scheduler: Scheduler, task: Runnable, initialDelayMillis: Long, periodMillis: Long): Disposable =
        scheduler.schedulePeriodicallyDirect(task, initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS)
}
