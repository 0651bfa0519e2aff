package com.renmelio.common.fastread.doudou.common.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Calls afterTextChanged with the new text after every change of the text.
 */
fun TextView.addTextListener(afterTextChanged: (Editable?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            afterTextChanged(s)
        }
    })
}

/**
 * Runs action on each direct child with its index.
 */
inline fun ViewGroup.foreach(action: (view: View, index: Int) -> Unit) {
    for (index in 0 until childCount) {
        action(getChildAt(index), index)
    }
}
