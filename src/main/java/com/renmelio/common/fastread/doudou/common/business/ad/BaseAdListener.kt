package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View

/**
 * What an ad request reports back to the screen that asked for it.
 */
interface BaseAdListener {
    /** The ad is shown; view is the container that holds it. */
    fun onAdLoadSucceeded(view: View?)

    fun onAdLoadFailed()

    fun onAdClicked()

    fun onADClosed()

    /** Hands back the SDK's ad object (a video ad that the caller shows, a loader to destroy). */
    fun onBackAd(ad: Any)
}
