/*
 * Wraps a function of the clicked view as a click listener and reports each click to Tracker
 * first.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Adapts a function taking the clicked view to a click listener.
final class FunctionOnClickListener implements View.OnClickListener {
    private final Function1 function;

    FunctionOnClickListener(Function1 function1) {
        this.function = function1;
    }


    @Override
    public final void onClick(View view) {
        Tracker.onClick(view);
        // The function's result must be non-null, otherwise this check throws.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(view), "invoke(...)");
    }
}
