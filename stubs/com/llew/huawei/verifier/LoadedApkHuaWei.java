// Stand-in for the llew Huawei verifier library (served by no registry). Plain stand-in: the
// library works around a limit of Huawei's own framework on registered receivers, which no other
// device (nor the host) has, so here it leaves the application as it is.
package com.llew.huawei.verifier;

import android.app.Application;

public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Application application) {
    }
}
