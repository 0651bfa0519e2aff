package com.renmelio.personal.fastread.doudou.module.personal.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ActivateService;
import com.renmelio.personal.fastread.doudou.module.login.utils.SSOManager;

/**
 * The personal module's session service: the home screen activates it at start, which starts the
 * single-login watchdog (SSOManager).
 */
@Route(path = "/personal/activate_service")
public class ActivateServiceImpl implements ActivateService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void activateService() {
        SSOManager.getInstance().start();
    }

    /**
     * The watchdog polls only while a user is logged in, so nothing of the user who left stays
     * queued.
     */
    @Override
    public void clearQueue() {
    }
}
