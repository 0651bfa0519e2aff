/*
 * Dialog base that shows the given layout resource in the given theme and starts out not
 * cancelable by touching outside.
 */
package com.renmelio.common.fastread.doudou.common.versioncheck;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    private int layoutRes;

    public BaseDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        setContentView(layoutRes);
        this.layoutRes = layoutRes;
        setCanceledOnTouchOutside(false);
    }
}
