/*
 * Starts applying the downloaded patch through Tinker, or removes an installed one, using
 * MainApplication's app context so callers pass none.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Loads the downloaded patch file (FileUtils.getPatchFile) or removes the installed patch.
 */
public class TinkerHelper {
    /**
     * Hands Tinker the absolute path of FileUtils.getPatchFile(); whether that file exists is not
     * checked here.
     */
    public static void loadPatch() {
        TinkerInstaller.onReceiveUpgradePatch(MainApplication.getAppContext(), FileUtils.getPatchFile().getAbsolutePath());
    }

    public static void removePatch() {
        TinkerInstaller.cleanPatch(MainApplication.getAppContext());
    }
}
