/*
 * Configuration and device-registration calls published as an ARouter provider and resolved by
 * this interface's class.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ConfigService extends IProvider {

    void initConfig();

    void registerIdByDevice();


    void checkRedPoint();

    void checkEveryDayDialog(Activity activity);
}
