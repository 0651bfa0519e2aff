package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * The reader was closed.
 */
public class ReaderFinishEvent {
}
