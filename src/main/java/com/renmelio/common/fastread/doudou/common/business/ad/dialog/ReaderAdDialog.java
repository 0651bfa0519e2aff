/*
 * Reader dialog that shows an overtime tip built from the given time string, an okay button, and a
 * continue-read button that is hidden when type equals PLAY_AD. A click on okay passes the okay
 * TextView to the optional ReaderAdListener's playAdVideo and leaves the dialog open. A click on
 * continue-read notifies continueRead and then dismisses. Instances come only from the static
 * show, so the listener must be set on the returned dialog afterwards.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.StringUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

/**
 * 阅读器
 */
public class ReaderAdDialog extends Dialog implements View.OnClickListener {

    /**
     * Type value that hides the continue-read option, leaving okay as the only way forward.
     */
    public static final String PLAY_AD = "1";

    TextView mReadOvertimeTips;
    TextView mContinueRead;
    TextView mOkay;

    /**
     * Optional: with no listener set, okay does nothing and continue-read only dismisses.
     */
    private ReaderAdListener mListener;

    public interface ReaderAdListener {
        void playAdVideo(TextView textView);
        void continueRead();
    }

    /**
     * Private so that every instance goes through show, which checks the activity first and makes
     * the dialog non-cancelable.
     */
    private ReaderAdDialog(@NonNull Context context, String time, String type) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_reader_video_ad);

        mReadOvertimeTips = (TextView) findViewById(R.id.read_overtime_tips);
        mContinueRead = (TextView) findViewById(R.id.continue_read);
        mOkay = (TextView) findViewById(R.id.okay);
        mReadOvertimeTips.setText(StringUtils.getString(R.string.read_overtime_tips, time));
        if (TextUtils.equals(type, PLAY_AD)) {
            mContinueRead.setVisibility(View.GONE);
        } else {
            mContinueRead.setVisibility(View.VISIBLE);
        }
        DisplayUtils.setOnClickListener(this, mContinueRead, mOkay);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.okay) {
            if (mListener != null) {
                // The dialog is not dismissed here; closing it after okay is left to the listener.
                mListener.playAdVideo(mOkay);
            }
        } else if (viewId == R.id.continue_read) {
            if (mListener != null) {
                mListener.continueRead();
            }
            dismiss();
        }
    }

    public static ReaderAdDialog show(Activity context, String time, String type) {
        ReaderAdDialog dialog = null;
        // A null or finishing activity gets no dialog, so show then returns null.
        if (context != null && !context.isFinishing()) {
            dialog = new ReaderAdDialog(context, time, type);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Any exception from show is swallowed, and the unshown dialog is still returned.
            try {
                dialog.show();
            } catch (Throwable e) {

            }
        }
        // Callers must null-check the result before calling setReadAdListener.
        return dialog;
    }

    public void setReadAdListener(ReaderAdListener listener) {
        mListener = listener;
    }
}
