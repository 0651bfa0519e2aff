/*
 * Provider contract that callers obtain at runtime through ARouter navigation by this interface's
 * class.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ActivateService extends IProvider {


    void activateService();


    void clearQueue();
}
