/*
 * Closes the login screen from outside it by passing LoginInActivity's class to the shared
 * activity manager's finishAll.
 */
package com.renmelio.personal.fastread.doudou.module.login.utils;

import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginInActivity;

public final class LoginActivityUtilsKt {
    public static final void finishLoginActivity() {
        ActivityMgr.getInstance().finishAll(LoginInActivity.class);
    }
}
