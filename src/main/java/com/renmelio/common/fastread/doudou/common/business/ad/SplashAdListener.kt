package com.renmelio.common.fastread.doudou.common.business.ad

import java.util.Timer

/**
 * The splash screens' listener: besides the ad's result it drives the skip button's countdown.
 */
interface SplashAdListener : BaseAdListener {
    fun isShowSkipView(isShow: Boolean)

    /** Time left before the splash ad ends by itself. */
    fun onADTick(millisUntilFinished: Long)

    /** The countdown timer of an own splash ad, so that the screen can cancel it when it goes. */
    fun onFastADClosed(timer: Timer)

    /** The ad opened another screen; the splash moves on when the user comes back. */
    fun onJump(isJump: Boolean)

    fun onSplashHolder(show: Boolean)
}
