// Stand-in for the version-check library's VersionEvent (the library is served by no registry).
package com.allenliu.versionchecklib.v2.eventbus;

/** Event the app posts when a version check ends without an update. */
public class VersionEvent {
}
