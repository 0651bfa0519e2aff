/*
 * Circular reading-time indicator that shows the seconds within the current minute and animates a
 * number label once more than a minute has passed. Callers feed elapsed milliseconds to
 * onTimeChange. The constructor sets the progress bar's maximum to 60, so the ring fills once per
 * minute.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public final class ReadTime extends FrameLayout {

    public final void onTimeChange(long time) {
        CircleProgressBar progress_bar = (CircleProgressBar) findViewById(R.id.progress_bar);
        // Converts milliseconds to whole seconds and wraps at 60; e.g. 75,000 ms gives 75 s and
        // progress 15.
        progress_bar.setProgress((int) ((time / 1000) % 60));
        // The check is strictly greater than 60,000 ms, so exactly one minute does not animate,
        // and each later call starts a new animation on the num label.
        if (time > 60 * 1000) {
            TextView num = (TextView) findViewById(R.id.num);
            startGradient(num);
        }
    }

    private final void startGradient(View view) {
        // Slides the view from 17 dp below its layout position to 17 dp above it over one second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(-17));
        animator.setDuration(1000);
        animator.start();
    }

    public ReadTime(Context context) {
        this(context, null, 0);
    }

    /**
     * The one- and two-argument constructors both delegate here, so inflation and the 60-step
     * maximum are set up in one place.
     */
    public ReadTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_book_reader_read_time, this, true);
        CircleProgressBar progress_bar = (CircleProgressBar) findViewById(R.id.progress_bar);
        progress_bar.setMax(60);
    }

    public ReadTime(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
