package com.renmelio.common.fastread.doudou.common.business.ad

/**
 * One ad material of the BXM ad API (GET adMaterialApi/getAdMaterial): what the ad shows and
 * where a click leads.
 */
class BxmAdBean {
    var title: String? = null
    var desc: String? = null
    var imgUrl: String? = null
    var clickUrl: String? = null
}
