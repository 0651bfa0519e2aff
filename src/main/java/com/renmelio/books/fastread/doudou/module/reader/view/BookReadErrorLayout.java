/*
 * Shows a load-error cover over the reader page. After inflation it finds its message and retry
 * views, wires retry to ReadErrCallback.onRetry and applies the current page style.
 * refreshByErrorCode makes the cover visible and picks the text and whether retry shows, and
 * changeTheme can be called again when the style changes. The view consumes every touch and
 * reports each finger lift as onTouch.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;

/**
 * Covers a page that could not be loaded: code 21021 says the book is offline, any other code
 * that loading failed, with a retry button. A tap elsewhere is handed on as onTouch.
 */
public class BookReadErrorLayout extends FrameLayout {
    private ReadErrCallback callback;
    private TextView errMsg;
    private TextView errRetry;

    public BookReadErrorLayout(Context context) {
        super(context);
    }

    public BookReadErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain err_msg and err_retry; if err_retry is missing, the listener
        // call on the next line throws during inflation.
        errMsg = findViewById(R.id.err_msg);
        errRetry = findViewById(R.id.err_retry);
        errRetry.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRetry();
            }
        });
        changeTheme();
    }

    public void setCallback(ReadErrCallback callback) {
        this.callback = callback;
    }

    public void refreshByErrorCode(int code) {
        // Every call shows the cover; this class never hides it again.
        setVisibility(View.VISIBLE);
        // 21021 is the offline case: retrying cannot help, so the retry button is hidden. Any
        // other code, including 0 or a negative one, shows the network text with retry.
        if (code == 21021) {
            errMsg.setText("该书已下线");
            errRetry.setVisibility(View.GONE);
        } else {
            errMsg.setText("章节加载失败，请检查网络后重试");
            errRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the background and text colour of the reader's current style.
     */
    public void changeTheme() {
        PageStyle style = SettingManager.getInstance().getPageStyle();
        setBackground(style.createBg());
        errMsg.setTextColor(style.chapterContentColor);
        errRetry.setTextColor(style.chapterTitleColor);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP reports, so one tap gives one onTouch however many move events came
        // before it.
        if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
            callback.onTouch();
        }
        // Returning true for every event keeps all touches on this view while the cover is shown.
        return true;
    }

    public interface ReadErrCallback {
        void onRetry();

        void onTouch();
    }
}
