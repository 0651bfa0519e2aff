// Stand-in for the version-check library's CustomVersionDialogListener (the library is served by no registry).
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    /** The update dialog; its view versionchecklib_version_dialog_commit starts the download. */
    Dialog getCustomVersionDialog(Context context, UIData uiData);
}
