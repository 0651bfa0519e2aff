/*
 * Turns the reader's bottom menu children into tabs. onFinishInflate gives each child a click
 * listener bound to its index, and a click runs onTabClick, which checks only the tapped child
 * among the CompoundButton children and then tells the registered TabChangeCallback. clearCheck
 * unchecks all of them without any callback.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * The reader's bottom menu: its checkable children are tabs (progress, brightness, bookmarks,
 * settings in the layout's order). Tapping a tab checks it alone and reports its index.
 */
public class BookReadBottomLayout extends LinearLayout {
    private TabChangeCallback tabChangeCallback;

    public BookReadBottomLayout(Context context) {
        super(context);
    }

    public BookReadBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // The index is copied into a final local so each listener keeps its own value;
            // children added after inflation get no listener.
            final int tab = i;
            getChildAt(i).setOnClickListener(v -> onTabClick(tab));
        }
    }

    private void onTabClick(int tab) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only CompoundButton children hold a checked state, yet every child reports its
            // index; e.g. tapping child 2 unchecks children 0, 1 and 3 and reports 2.
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(i == tab);
            }
        }
        // With no callback set, the checked states still change.
        if (tabChangeCallback != null) {
            tabChangeCallback.onTabChange(tab);
        }
    }

    public void setTabChangeCallback(TabChangeCallback callback) {
        tabChangeCallback = callback;
    }

    public void clearCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(false);
            }
        }
    }

    public interface TabChangeCallback {
        void onTabChange(int tab);
    }
}
