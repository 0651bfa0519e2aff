package com.renmelio.common.fastread.doudou.base.baseui;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's screens: a swipe to the right that starts at the left edge closes the screen
 * (unless isSupportSwipeBack() says no), and lifeCyclerSubject receives ACTION_DESTORY when the
 * screen is destroyed, which ends the requests built with asyncRequest().
 */
public class SwipeBackActivity extends AppCompatActivity {
    public static final int ACTION_DESTORY = 1;

    protected BehaviorSubject<Integer> lifeCyclerSubject = BehaviorSubject.create();

    private float swipeStartX = -1;
    private float swipeStartY;

    public <T> ObservableTransformer<T, T> asyncRequest() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject);
    }

    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSupportSwipeBack()) {
            float edge = getResources().getDisplayMetrics().density * 20;
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                swipeStartY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                float dx = ev.getX() - swipeStartX;
                swipeStartX = -1;
                if (dx > width / 3f && Math.abs(ev.getY() - swipeStartY) < dx) {
                    // The views under the finger get a cancel instead of the up, so nothing is clicked.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
