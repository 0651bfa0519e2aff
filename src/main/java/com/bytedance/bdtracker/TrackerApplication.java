package com.bytedance.bdtracker;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's application: Tinker loads an installed patch, then runs TinkerApp, the app's own
 * start (MultiDex, Tinker's install and MainApplication.init2), as its delegate.
 */
public class TrackerApplication extends TinkerApplication {
    public TrackerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.renmelio.common.fastread.doudou.common.hotfix.tinker.TinkerApp");
    }
}
