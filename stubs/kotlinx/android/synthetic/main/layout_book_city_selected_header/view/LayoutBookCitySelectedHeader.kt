// Stand-in for the view properties that the Kotlin Android Extensions plugin generated for the layout layout_book_city_selected_header (on its parent view).
package kotlinx.android.synthetic.main.layout_book_city_selected_header.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R

/**
 * A view absent from this parent throws here, where the plugin's property gives null.
 */
val View.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val View.hstj_recycler_view: RecyclerView get() = findViewById(R.id.hstj_recycler_view)
val View.ad_container: FrameLayout get() = findViewById(R.id.ad_container)
val View.recommend_one: View get() = findViewById(R.id.recommend_one)
val View.cover: ImageView get() = findViewById(R.id.cover)
val View.book_title: TextView get() = findViewById(R.id.book_title)
val View.book_intro: TextView get() = findViewById(R.id.book_intro)
val View.money: TextView get() = findViewById(R.id.money)
val View.zhongbang_change_click: View get() = findViewById(R.id.zhongbang_change_click)
val View.zhongbang_change_tip: ImageView get() = findViewById(R.id.zhongbang_change_tip)
val View.hstj_change_click: View get() = findViewById(R.id.hstj_change_click)
val View.hstj_change_tip: ImageView get() = findViewById(R.id.hstj_change_tip)
