/*
 * Holds three untyped Object slots, so readers must cast each to the type they expect.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class RedPointEvent {
    // 是否显示
    public Object obj;

    public Object obj1;

    public Object obj2;
}
