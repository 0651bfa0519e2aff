package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A main-thread Handler that passes its messages to an owner it holds weakly, so a pending
 * message does not keep a finished screen alive.
 */
class WeakHandler(owner: IHandler) : Handler(Looper.getMainLooper()) {
    private val owner = WeakReference(owner)

    interface IHandler {
        fun handleMsg(msg: Message)
    }

    override fun handleMessage(msg: Message) {
        owner.get()?.handleMsg(msg)
    }
}
