/*
 * Empty class with no fields, so its type alone carries the event.
 */
package com.renmelio.common.fastread.doudou.common.business.pay.event;

public class ConfigEvent {
}
