package com.renmelio.common.fastread.doudou.common.business.ad

import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * A container's tag that holds a GDT native ad, destroyed by AdUtils.destroyAdTag.
 */
class GdtNativeTag {
    var nativeData: NativeUnifiedADData? = null
}
