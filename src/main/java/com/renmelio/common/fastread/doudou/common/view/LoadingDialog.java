/*
 * Modal loading dialog styled by the loading_dialog theme, with an optional message line. An empty
 * or null message hides the text view entirely.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

/**
 *
 * 加载框
 */

public class LoadingDialog extends Dialog {

    Context mContext;
    CharSequence mMsg;
    TextView mMsgTv;

    public LoadingDialog(@NonNull Context context, CharSequence msg) {
        super(context, R.style.loading_dialog);
        mContext = context;
        mMsg = msg;
        init();
    }

    private void init() {
        setContentView(R.layout.loading_layout);
        mMsgTv = findViewById(R.id.loading_txt);
        mMsgTv.setText(mMsg);
        // The text is set before this check, so an empty message leaves the view blank as well as
        // gone.
        if (TextUtils.isEmpty(mMsg)) {
            DisplayUtils.gone(mMsgTv);
        }
    }

    @Override
    public void show() {
        // Does nothing unless the context is an Activity that is not finishing. A dialog built
        // from a non-Activity context therefore never appears.
        if (mContext != null && (mContext instanceof Activity) && !((Activity) (mContext)).isFinishing())
            super.show();
    }

    @Override
    public void dismiss() {
        try {
            // Skipped when the dialog is not showing. Any exception
            // from dismissing is caught and only printed.
            if (mContext != null && (mContext instanceof Activity) && this.isShowing()) {
                super.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
