// Stand-in for the version-check library's CustomDownloadingDialogListener (the library is served by no registry).
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData uiData);

    void updateUI(Dialog dialog, int progress, UIData uiData);

    /** Gets the dialog's view versionchecklib_loading_dialog_commit once the download is done. */
    void onComplete(View complete);
}
