/*
 * Builds a two-button question dialog from a fixed layout and wires both buttons to onClick in the
 * constructor. The static show helpers create, fill, configure and display the dialog in one call,
 * then return it so callers can adjust it further, for example hide the title or reach the content
 * view. onClick sends a tap either to dismiss() or, when a callback is set, to onSure or onCancel
 * with the dialog itself, which leaves closing to the callback.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;

/**
 * A question with a title, a text and two buttons. With a callback set, the callback decides
 * whether the dialog closes; without one, both buttons just close it.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mSure;
    private final TextView mCancel;
    /**
     * May be null; whether it is set decides if onClick closes the dialog or hands the tap over.
     */
    private Callback mCallback;

    public CustomDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_custom_layout);
        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mSure = findViewById(R.id.sure);
        mCancel = findViewById(R.id.cancel);
        mSure.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Shortcut that keeps both button texts from the layout.
     */
    public static CustomDialog show(Context context, String title, String content, Callback callback, boolean cancelable) {
        return show(context, title, content, callback, cancelable, null, null);
    }

    /**
     * Null button texts keep the defaults. Nothing is shown for a finishing activity, and then
     * null is returned.
     */
    public static CustomDialog show(Context context, String title, String content, Callback callback,
                                    boolean cancelable, String cancelText, String sureText) {
        // Only an Activity context is checked for finishing; any other context is used as given.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return null;
        CustomDialog dialog = new CustomDialog(context);
        dialog.mTitle.setText(title);
        dialog.setContent(content);
        dialog.setCallback(callback);
        if (cancelText != null) dialog.mCancel.setText(cancelText);
        if (sureText != null) dialog.mSure.setText(sureText);
        // With cancelable false, neither the back key nor a touch outside closes the dialog, so
        // only the buttons or the callback can end it.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public TextView getContentTextView() {
        return mContent;
    }

    public void goneTitle() {
        mTitle.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, either button closes the dialog. With one, nothing here dismisses
        // it, so the callback must call dismiss on the dialog it receives.
        if (mCallback == null) {
            dismiss();
        } else if (v == mSure) {
            mCallback.onSure(this);
        } else {
            mCallback.onCancel(this);
        }
    }

    public interface Callback {
        void onSure(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
