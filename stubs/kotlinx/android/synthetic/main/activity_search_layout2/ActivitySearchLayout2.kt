// Stand-in for the view properties that the Kotlin Android Extensions plugin generated for the layout activity_search_layout2.
package kotlinx.android.synthetic.main.activity_search_layout2

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextSwitcher
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.view.SearchHotAndHistoryLayout

/**
 * Found anew on each access, without the plugin's per-activity cache; a missing view throws, not
 * null.
 */
val Activity.search_back: View get() = findViewById(R.id.search_back)
val Activity.search_input: EditText get() = findViewById(R.id.search_input)
val Activity.search_del: View get() = findViewById(R.id.search_del)
val Activity.search_input_hint: TextSwitcher get() = findViewById(R.id.search_input_hint)
val Activity.search_search: View get() = findViewById(R.id.search_search)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.search_hot_and_history_layout: SearchHotAndHistoryLayout get() = findViewById(R.id.search_hot_and_history_layout)
