// Stand-in for the view properties that the Kotlin Android Extensions plugin generated for the layout activity_encashment.
package kotlinx.android.synthetic.main.activity_encashment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renmelio.earn.fastread.doudou.R

/**
 * Each access calls findViewById anew, where the plugin caches views per activity; a missing view
 * throws here rather than giving null.
 */
val Activity.input: EditText get() = findViewById(R.id.input)
val Activity.btn_go_reader: View get() = findViewById(R.id.btn_go_reader)
val Activity.encashment_issue_list_title: TextView get() = findViewById(R.id.encashment_issue_list_title)
val Activity.can_encashment_list_title: TextView get() = findViewById(R.id.can_encashment_list_title)
val Activity.recycler_encashment_list: RecyclerView get() = findViewById(R.id.recycler_encashment_list)
val Activity.encashment_list_empty: TextView get() = findViewById(R.id.encashment_list_empty)
val Activity.btn_encashment_weixin: TextView get() = findViewById(R.id.btn_encashment_weixin)
val Activity.btn_encashment_apliy: TextView get() = findViewById(R.id.btn_encashment_apliy)
val Activity.can_encashment_layout: View get() = findViewById(R.id.can_encashment_layout)
val Activity.can_encashment_divider: View get() = findViewById(R.id.can_encashment_divider)
val Activity.no_encashment_layout: View get() = findViewById(R.id.no_encashment_layout)
val Activity.no_encashment_list_title: View get() = findViewById(R.id.no_encashment_list_title)
