package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View

/**
 * A BaseAdListener that ignores every callback; subclasses override what they need.
 */
abstract class AbstractAdListener : BaseAdListener {
    override fun onAdLoadSucceeded(view: View?) {}

    override fun onAdLoadFailed() {}

    override fun onAdClicked() {}

    override fun onADClosed() {}

    override fun onBackAd(ad: Any) {}
}
