/*
 * One entry of ADConfigBean.ad_type_lists, pairing a platform type with a position, a slot id and
 * an exposure value, all kept as strings.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

public class AdType {

    public String ad_type;
    /**
     * 广告位置
     */
    public String ad_position;
    public String ad_position_id;
    public String exposure;
}
