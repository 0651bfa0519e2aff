package com.renmelio.books.fastread.doudou.module.bookcity.event;

/**
 * 更新列表底部浮窗
 */
public class RefreshBottomEntryEvent {
}
