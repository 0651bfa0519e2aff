/*
 * Holds one public bussiness_type string and has no behaviour.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class ShareEvent {
    /**
     * bussiness_type : SHELF
     */

    public String bussiness_type;
}
