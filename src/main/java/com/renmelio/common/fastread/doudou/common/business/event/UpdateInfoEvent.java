/*
 * Carries one long amount, in the unit given by the field comment.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class UpdateInfoEvent {
    /**
     * 总人民币数(单位分)
     */
    public long rmb;
}
