package com.renmelio.books.fastread.doudou.module.book.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.StorageUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 搜索页的热门搜索与搜索历史. The hot words come from the server; the history, newest first, is
 * kept on the device.
 */
class SearchHotAndHistoryLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The hot words, null until they have loaded. */
    var hotSearchKey: List<BookInfo>? = null
        private set
    private var onHistorySearchClick: ((String) -> Unit)? = null
    private var onHotSearchClick: ((BookInfo) -> Unit)? = null
    private var onHotSearchShow: (() -> Unit)? = null
    private val history: MutableList<String>
    private var historyVisible = true

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_search_hot_and_history, this)
        val saved = StorageUtils.getPreference(context, "config", HISTORY_KEY, "")
        history = if (saved.isEmpty()) ArrayList() else JSON.parseArray(saved, String::class.java)
        findViewById<View>(R.id.search_history_clear).setOnClickListener {
            history.clear()
            saveHistory()
        }
        showHistory()
        fetchHotSearch()
    }

    fun setVisible(visible: Boolean) {
        val hotShown = visible && visibility != View.VISIBLE && hotSearchKey != null
        visibility = if (visible) View.VISIBLE else View.GONE
        if (hotShown) onHotSearchShow?.invoke()
    }

    fun setSearchHistoryVisible(visible: Boolean) {
        historyVisible = visible
        showHistory()
    }

    /** The notice that a search found nothing. */
    fun setSearchResultEmptyVisible(visible: Boolean) {
        findViewById<View>(R.id.search_result_empty).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnHistorySearchClick(listener: (String) -> Unit) {
        onHistorySearchClick = listener
    }

    fun setOnHotSearchClick(listener: (BookInfo) -> Unit) {
        onHotSearchClick = listener
    }

    /** Called each time the hot words are shown. */
    fun setOnHotSearchShow(listener: (() -> Unit)?) {
        onHotSearchShow = listener
    }

    /** Puts key first in the history, once, keeping the newest MAX_HISTORY keys. */
    fun addSearchHistory(key: String?) {
        if (key.isNullOrBlank()) return
        history.remove(key)
        history.add(0, key)
        while (history.size > MAX_HISTORY) history.removeAt(history.size - 1)
        saveHistory()
    }

    private fun saveHistory() {
        StorageUtils.setPreference(context, "config", HISTORY_KEY, JSON.toJSONString(history))
        showHistory()
    }

    private fun showHistory() {
        val container = findViewById<ViewGroup>(R.id.search_history_container)
        container.removeAllViews()
        for (key in history) {
            addWord(container, key).setOnClickListener { onHistorySearchClick?.invoke(key) }
        }
        findViewById<View>(R.id.search_history_layout).visibility =
                if (historyVisible && history.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun fetchHotSearch() {
        val params = SelectedRequestParams()
        params.page = 1
        params.num = 10
        RetrofitHelper.getInstance().createService(BookCityService::class.java)
                .getSearchHotTags(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<List<BookInfo>>() {
                    override fun onResponse(result: BaseResult<List<BookInfo>>?, data: List<BookInfo>?, disposable: Disposable?) {
                        if (!data.isNullOrEmpty()) showHotSearch(data)
                    }
                })
    }

    private fun showHotSearch(words: List<BookInfo>) {
        hotSearchKey = words
        val container = findViewById<ViewGroup>(R.id.search_hot_container)
        container.removeAllViews()
        for (word in words) {
            addWord(container, word.title).setOnClickListener { onHotSearchClick?.invoke(word) }
        }
        findViewById<View>(R.id.search_hot_layout).visibility = View.VISIBLE
        onHotSearchShow?.invoke()
    }

    private fun addWord(container: ViewGroup, word: String?): TextView {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_word, container, false) as TextView
        view.text = word
        container.addView(view)
        return view
    }

    companion object {
        private const val HISTORY_KEY = "search_history"
        private const val MAX_HISTORY = 10
    }
}
