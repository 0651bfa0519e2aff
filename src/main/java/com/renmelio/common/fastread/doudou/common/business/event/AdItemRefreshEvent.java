/*
 * Plain holder for a single public ad position string, with no behaviour.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class AdItemRefreshEvent {
    public String adPosition;
}
