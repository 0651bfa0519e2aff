package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * The ad configuration was refreshed; ad slots reload.
 */
public class AdRefreshEvent {
}
