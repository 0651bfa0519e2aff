/*
 * Wraps one success flag that its only constructor always sets.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class BindApliyEvent {
    public boolean isSuccess = false;

    public BindApliyEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
