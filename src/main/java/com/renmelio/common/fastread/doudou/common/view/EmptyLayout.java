/*
 * Covers a screen's content with one of three states (a loading indicator, a network-error
 * message, or a no-data message with icon) or hides itself. The current state lives in
 * mEmptyStatus, and each method that changes it calls _switchEmptyView, which decides which child
 * is visible and what text and icon the message shows. The starting state and background color
 * come from XML attributes, defaulting to loading and white. Taps on the message container reach
 * the retry listener only when the view is not loading.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * emptyView
 */

public class EmptyLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Placeholder only; init overwrites it with the XML status attribute before the first switch.
     */
    private int mEmptyStatus = 1;
    FrameLayout mEmptyLayout;
    View mEmptyLoading;
    View mRlEmptyContainer;
    TextView mTvEmptyMessage;
    private int mBgColor;
    private OnRetryListener mOnRetryListener;
    private int mNoDataRes;
    private String mNoDataTip;
    private Context mContext;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    /**
     * Child lookups must follow the inflate call, and the switch must run last because it uses
     * those children and the no-data defaults set just above it.
     */
    private void init(AttributeSet attrs) {
        setWillNotDraw(true);
        inflate(mContext, R.layout.layout_empty_loading, this);
        mTvEmptyMessage = findViewById(R.id.tv_net_error);
        mRlEmptyContainer = findViewById(R.id.rl_empty_container);
        mEmptyLoading = findViewById(R.id.empty_loading);
        mEmptyLayout = findViewById(R.id.empty_layout);
        findViewById(R.id.rl_empty_container).setOnClickListener(this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
        mEmptyStatus = typedArray.getInteger(R.styleable.EmptyLayout_status, STATUS_LOADING);
        mBgColor = typedArray.getColor(R.styleable.EmptyLayout_bg_color, Color.WHITE);
        mEmptyLayout.setBackgroundColor(mBgColor);
        typedArray.recycle();
        mNoDataTip = getContext().getString(R.string.empty_no_data_tip);
        mNoDataRes = R.mipmap.ic_no_data;
        _switchEmptyView();
    }

    public void hide(){
        mEmptyStatus = STATUS_HIDE;
        _switchEmptyView();
    }

    public void setEmptyStatus(@EmptyStatus int status) {
        this.mEmptyStatus = status;
        _switchEmptyView();
    }

    public int getEmptyStatus() {
        return mEmptyStatus;
    }

    /**
     * Text set here is overwritten whenever the status switches to no-net or no-data, so call it
     * after setEmptyStatus to show custom text.
     */
    public void setEmptyMessage(String msg) {
        mTvEmptyMessage.setText(msg);
    }

    /**
     * The icon returns on the next switch to an error state.
     */
    public void hideErrorIcon() {
        mTvEmptyMessage.setCompoundDrawables(null, null, null, null);
    }

    public void setErrorIcon(int resId) {
        // resId goes in the top drawable slot, so the icon sits above the text.
        mTvEmptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    /**
     * A status outside the four constants matches no case and changes nothing. STATUS_HIDE hides
     * only this layout, so the children keep their last visibility.
     */
    private void _switchEmptyView() {
        switch (mEmptyStatus) {
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                mRlEmptyContainer.setVisibility(View.GONE);
                mEmptyLoading.setVisibility(View.VISIBLE);
                break;
            case STATUS_NO_NET:
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                setEmptyMessage(getContext().getString(R.string.empty_net_error_tip));
                setErrorIcon(R.mipmap.ic_net_error);
                break;
            case STATUS_NO_DATA:
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                setEmptyMessage(mNoDataTip);
                setErrorIcon(mNoDataRes);
                break;
            case STATUS_HIDE:
                setVisibility(View.GONE);
                break;

        }
    }

    public void setRetryListener(OnRetryListener mOnRetryListener) {
        this.mOnRetryListener = mOnRetryListener;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Taps during loading are ignored, and with no listener set a tap is only tracked.
        if (mOnRetryListener != null && mEmptyStatus != STATUS_LOADING) {
            mOnRetryListener.onRetry();
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public void setBackgroundBgColor(int color) {
        mEmptyLayout.setBackgroundColor(color);
    }

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_NET = 2;
    public static final int STATUS_NO_DATA = 3;
    public static final int STATUS_HIDE = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_LOADING, STATUS_NO_NET, STATUS_NO_DATA, STATUS_HIDE})
    public @interface EmptyStatus{

    }

    /**
     * An empty or null tip leaves both the tip and the icon unchanged. New values show on the next
     * switch to STATUS_NO_DATA, not on a no-data view already showing.
     */
    public void setNoDataTip(String tip, int resId) {
        if (TextUtils.isEmpty(tip)) return;
        mNoDataTip = tip;
        mNoDataRes = resId;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
