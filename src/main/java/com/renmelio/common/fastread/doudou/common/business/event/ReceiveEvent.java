/*
 * Plain holder for one int type code, with no behaviour.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class ReceiveEvent {

    /**
     * @desction: 类型  1 ：首页签到小红包
     */
    public int type;
}
