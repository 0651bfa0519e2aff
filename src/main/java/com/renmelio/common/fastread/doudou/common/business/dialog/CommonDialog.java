/*
 * Shows a confirm/cancel dialog built from one layout, with setters that return the dialog so
 * calls can be chained. Every constructor calls init, which inflates the layout and looks up its
 * views, so the setters work right after construction. Clicks on the confirm, cancel and close
 * views all go through onClick, which hands off to an optional CustomDialog.Callback or else
 * dismisses the dialog. The static show helper covers the common case of content plus a callback
 * on a live activity.
 */
package com.renmelio.common.fastread.doudou.common.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView mContent;        // 内容
    private TextView mSure;           // 确定
    private TextView mCancel;         // 取消
    private TextView mTitle;

    private CustomDialog.Callback mCallback;

    private Activity mActivity;

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException. Only
     * this constructor records mActivity, which dismiss checks later.
     */
    public CommonDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;
        init();
    }

    /**
     * Leaves mActivity null, so dismiss on a dialog built here always proceeds.
     */
    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Unlike setCancelable, which returns void, this returns the dialog so it can be chained.
     */
    public CommonDialog setCancelable2(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * Writes to the layout's own title view rather than to the window title that Dialog.setTitle
     * changes.
     */
    public CommonDialog setTitle2(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public CommonDialog setContent(CharSequence content){
        mContent.setText(content);
        return this;
    }

    public CommonDialog setContentGravity(int gravity){
        mContent.setGravity(gravity);
        return this;
    }

    public CommonDialog setContentClickListener(View.OnClickListener listener){
        mContent.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setSureText(String value) {
        mSure.setText(value);
        return this;
    }

    public CommonDialog setCancelText(String value) {
        mCancel.setText(value);
        return this;
    }

    public CommonDialog setCallback(CustomDialog.Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Must run before any setter, because the setters dereference the view fields assigned here.
     * The layout must contain the title, content, sure, cancel and close ids; otherwise
     * findViewById returns null.
     */
    private void init() {
        setContentView(R.layout.dialog_comm_layout);
        mTitle = this.findViewById(R.id.title);
        mContent = this.findViewById(R.id.content);
        mSure = this.findViewById(R.id.sure);
        mCancel = this.findViewById(R.id.cancel);
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public TextView getContent() {
        return mContent;
    }

    /**
     * Returns null without showing anything when the activity is null or finishing, so callers
     * must null-check the result.
     */
    public static CommonDialog show(Activity activity, CharSequence content, final CustomDialog.Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setContent(content).setCallback(callback);
        dialog.show();
        return dialog;
    }


    /**
     * When a callback is set, the dialog does not dismiss itself; onSure or onCancel must call
     * dismiss if the dialog should close.
     */
    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        int id = view.getId();
        if (id == R.id.sure) {
            if (mCallback != null) {
                mCallback.onSure(this);
            } else {
                this.dismiss();
            }
        } else if (id == R.id.cancel) {
            if (mCallback != null) {
                mCallback.onCancel(this);
            } else {
                this.dismiss();
            }
        } else if (id == R.id.close) {
            if (mCallback != null) {
                mCallback.onCancel(this);
            } else {
                this.dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // only skip dismissing when the owning activity is already finishing
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }
        super.dismiss();
    }
}
