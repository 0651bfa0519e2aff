package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * The device was bound to a user (or rebound after a logout).
 */
public class BindDeviceEvent {
}
