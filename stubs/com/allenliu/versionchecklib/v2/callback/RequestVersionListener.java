// Stand-in for the version-check library's RequestVersionListener (the library is served by no registry).
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    /** Gets the server's answer; the UI data returned is shown as the update dialog, null shows none. */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
