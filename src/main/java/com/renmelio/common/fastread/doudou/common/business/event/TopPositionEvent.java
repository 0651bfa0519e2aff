/*
 * Marker object with no fields; its type alone is the message.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class TopPositionEvent {
}
