/*
 * Inflates a fixed title-bar layout into itself and keeps references to its parts. Pages change
 * text through the setters or add their own views to the exposed containers. The back action is
 * bound to the whole left container, not to the back text, and calls the hosting activity's
 * onBackPressed, so the page's own back handling applies. The layout must contain every id looked
 * up in the constructor.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;

/**
 * The title bar of a page: a back button in the left container (a tap closes the page), the
 * title with an optional subtitle in the middle, and a right container for the page's buttons.
 */
public class TitlebarView extends FrameLayout {
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final FrameLayout mLeftContainer;
    private final FrameLayout mRightContainer;

    public TitlebarView(Context context) {
        this(context, null);
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_titlebar, this);
        // The minimum height comes from a dimension resource, so the bar keeps at least that
        // height even when its contents are smaller.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.util_titlebar_height));
        mBack = findViewById(R.id.titlebar_back);
        mTitle = findViewById(R.id.titlebar_title);
        mSubTitle = findViewById(R.id.titlebar_sub_title);
        mLeftContainer = findViewById(R.id.titlebar_left_container);
        mRightContainer = findViewById(R.id.titlebar_right_container);
        mLeftContainer.setOnClickListener(v -> {
            // When the view's context is not an Activity, for example a ContextThemeWrapper, the
            // tap does nothing.
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
        });
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitle.setText(subTitle);
        // An empty or null subtitle is set to GONE, so it takes no room in the layout.
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void setLeftText(CharSequence text) {
        mBack.setText(text);
    }

    /**
     * Exposed so a page can restyle or hide the back text directly.
     */
    public TextView getBack() {
        return mBack;
    }

    public FrameLayout getLeftContainer() {
        return mLeftContainer;
    }

    public FrameLayout getRightContainer() {
        return mRightContainer;
    }
}
