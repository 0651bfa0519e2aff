/*
 * ARouter provider offering a register and unregister pair for IDisposeMessage handlers.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;

public interface IMessageService extends IProvider {

    void register(IDisposeMessage disposeMessage);

    void unregister(IDisposeMessage disposeMessage);
}
