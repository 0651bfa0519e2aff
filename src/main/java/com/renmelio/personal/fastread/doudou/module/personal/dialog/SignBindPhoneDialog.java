/*
 * Shows a dialog with a description, two bind-phone actions and a close button. The static show()
 * builds, fills and shows it in one step. Every constructor runs init(), so the views exist before
 * setContent() or show() use them. Clicks come back to onClick, which reports both bind actions to
 * the callback as onSure.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.personal.fastread.doudou.R;

public class SignBindPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound in init(); setContent() depends on it, and every constructor calls init() first.
     */
    TextView mDesc;

    CustomDialog.Callback mCallback;

    public void setCallback(CustomDialog.Callback callback) {
        mCallback = callback;
    }

    public SignBindPhoneDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        init();
    }

    public SignBindPhoneDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected SignBindPhoneDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_sign_bind_phone);
        mDesc = findViewById(R.id.desc);
        // Hands this dialog and the three ids to DisplayUtils, so onClick below handles
        // bind_phone, bind_phone_message and close.
        DisplayUtils.setOnClickListener(this,this,R.id.bind_phone,R.id.bind_phone_message,R.id.close);
    }
    public void setContent(CharSequence desc){
        mDesc.setText(desc);
    }

    public static SignBindPhoneDialog show(Activity activity, CharSequence desc, CustomDialog.Callback callback){
        // Returns null instead of a dialog for a missing or finishing activity, so callers must
        // check the result.
        if(activity == null || activity.isFinishing()){
            return null;
        }
        SignBindPhoneDialog dialog = new SignBindPhoneDialog(activity);
        dialog.setContent(desc);
        dialog.setCallback(callback);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracker before acting on it.
        Tracker.onClick(v);
        int id = v.getId();
        if(id == R.id.close){
            dismiss();
        }else if(id == R.id.bind_phone || id == R.id.bind_phone_message){
            // Both bind views take this path: onSure if a callback is set, then dismiss
            // regardless, so the callback cannot keep the dialog open.
            if(mCallback != null){
                mCallback.onSure(this);
            }
            dismiss();
        }
    }
}
