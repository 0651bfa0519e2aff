/*
 * Holds a single hot search string and has no behaviour.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class HotSearchEvent {

    public String hotSearch;

}
