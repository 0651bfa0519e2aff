// Stand-in for the version-check library's VersionService (the library is served by no registry).
package com.allenliu.versionchecklib.v2.ui;

public class VersionService {
    /** True while an update is being downloaded. */
    public static boolean isServiceAlive;
}
