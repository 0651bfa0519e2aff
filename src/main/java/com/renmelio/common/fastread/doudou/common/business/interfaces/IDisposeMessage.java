package com.renmelio.common.fastread.doudou.common.business.interfaces;

import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;

/**
 * Receives the messages that IMessageService hands on.
 */
public interface IDisposeMessage {
    void diposeMessage(MessageBean messageBean);
}
