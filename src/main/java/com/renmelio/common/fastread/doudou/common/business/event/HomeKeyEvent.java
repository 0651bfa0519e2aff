/*
 * Marker object with no fields; only its type carries meaning.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public final class HomeKeyEvent {
    public HomeKeyEvent() {
    }
}
