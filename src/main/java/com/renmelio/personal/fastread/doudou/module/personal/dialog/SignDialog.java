/*
 * Shows a confirm/cancel dialog with a text body, built only through the static show(). show()
 * refuses a null or finishing activity and returns null in that case. Button clicks go to the
 * callback, which decides whether to close; with no callback, either button just dismisses.
 * dismiss() does nothing once the host activity is null or finishing.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.personal.fastread.doudou.R;

public class SignDialog extends Dialog implements View.OnClickListener {

    private TextView mSure;
    private TextView mCancel;
    private TextView mContent;
    private CustomDialog.Callback mCallback;
    /**
     * Host activity, kept so dismiss() can check its state. show() is the only caller of the
     * private constructor, so the cast always receives an Activity.
     */
    private Activity mActivity;

    private SignDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;
        init();
    }

    /**
     * Returns this so show() can chain setContent and setCallback.
     */
    public SignDialog setContent(CharSequence content){
        mContent.setText(content);
        return this;
    }

    public SignDialog setCallback(CustomDialog.Callback callback) {
        mCallback= callback;
        return this;
    }

    private void init() {
        setContentView(R.layout.activity_sign_layout);
        mSure = findViewById(R.id.sure);
        mCancel = findViewById(R.id.cancel);
        mContent = findViewById(R.id.content);
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public static SignDialog show(Activity activity, CharSequence desc, CustomDialog.Callback callback){
        if(activity == null || activity.isFinishing()){
            return null;
        }
        SignDialog dialog = new SignDialog(activity);
        dialog.setContent(desc).setCallback(callback);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        // With a callback set, the dialog stays open until the callback dismisses it.
        if(id == R.id.sure){
            if(mCallback != null){
                mCallback.onSure(this);
            }else{
                dismiss();
            }
        }else if(id == R.id.cancel){
            if(mCallback != null){
                mCallback.onCancel(this);
            }else{
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // Skips dismissal when the activity is null or finishing; this also covers the no-callback
        // paths in onClick.
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }
        super.dismiss();
    }
}
