/*
 * Runs the book search screen: an input box with a rotating hot-keyword hint, a hot and history
 * panel, a suggestion list, and a paged result list that share one RecyclerView. Typing non-blank
 * text starts a suggestion request. A history or hot-keyword tap, a suggestion tap, the IME search
 * action or the search button starts a full search. Suggestion and search requests each keep their
 * disposable in an AtomicReference. Starting one kind disposes the other kind's pending request,
 * so only one kind updates the shared list at a time. Each kind keeps its own request params,
 * whose page field the load-more calls advance.
 */
package com.renmelio.books.fastread.doudou.module.book.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.disposables.DisposableHelper
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.SearchHintBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.SearchHintRequestParams
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.SearchRequestParams
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.addTextListener
import com.renmelio.common.fastread.doudou.common.util.SoftKeyBoardListener
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.activity_search_layout2.*
import sjj.alog.Log

/**
 * 新的搜索页面
 * 界面上有 热门搜索   历史搜索  搜索提示    搜索结果页面
 * 什么时候显示 热门和历史 搜索提示    搜索结果页面
 *
 * 热门搜索是：点开页面，用户没填搜索词时
 * 历史搜索也是同上
 * 一旦用户开始输入搜索子时，显示搜索框，更新搜索结果
 * 一旦用户回车，跳转到结果页
 */
@Route(path = "/book/search")
class SearchActivity2 : BaseActivity() {

    /**
     * Shown in recycler_view after a search succeeds with data; its load-more listener calls
     * searchLoadMore.
     */
    private lateinit var searchResultAdapter: SearchResultAdapter
    /**
     * Swapped into recycler_view by searchHint; its load-more listener calls searchHintLoadMore.
     */
    private lateinit var searchHintAdapter: SearchHintAdapter

    /**
     * Holds the periodic hot-keyword rotation task; DisposableHelper.set disposes whatever it held
     * before storing the new value.
     */
    private val looperHotKeyDispose = AtomicReference<Disposable>()

    /**
     * Shared by search and searchLoadMore, and cleared by searchHint, so a suggestion request
     * cancels a pending search or search page load.
     */
    private val searchDispose = AtomicReference<Disposable>()
    /**
     * Reused across a search and its later pages: search resets page to 1, and each successful
     * response increments it.
     */
    private val searchParams = SearchRequestParams()

    /**
     * Shared by searchHint and searchHintLoadMore, and cleared by search, so a full search cancels
     * any pending suggestion request.
     */
    private val searchHintDispose = AtomicReference<Disposable>()
    private val searchHintParams = SearchHintRequestParams()

    /**
     * Set to the key of the last full search, so text equal to that key (as set into the box by a
     * history or suggestion tap) does not start a new suggestion request; any other text resets it
     * to empty.
     */
    private var currentSearchKey = ""

    /**
     * Start index into the hot-keyword list for the first hint shown, read from the "pos" extra (0
     * if absent).
     */
    private var keyPos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        goneTitlebar(false)
        setContentView(R.layout.activity_search_layout2)
        keyPos = intent.getIntExtra("pos", 0)
        search_back.setOnClickListener {
            finish()
        }
        search_del.setOnClickListener {
            search_input.setText("")
        }
        search_input.addTextListener({
            val trim = it.toString()
            // The delete button follows emptiness, but the branch below follows blankness, so
            // whitespace-only input shows the delete button and still returns to the hot and
            // history panel.
            search_del.visibility = if (trim.isEmpty()) View.INVISIBLE else View.VISIBLE
            if (trim.isBlank()) { // 显示搜索历史与热词, 显示中文顶部提示
                DisplayUtils.visible(search_input_hint)

                search_hot_and_history_layout.setVisible(true)
                search_hot_and_history_layout.setSearchHistoryVisible(true)
                search_hot_and_history_layout.setSearchResultEmptyVisible(false)
            } else {//显示搜索内容列表，中文顶部提示消失
                if (currentSearchKey != trim) {
                    currentSearchKey = ""
                    // Suggestions are requested with the trimmed text, while the comparison above
                    // uses the untrimmed text.
                    searchHint(search_input.text.toString().trim())
                }

                DisplayUtils.invisible(search_input_hint)
            }
        })

        // Together with the keyboard listener below, showing the keyboard focuses the input and
        // hiding it clears focus, which in turn calls hideSoftKeyboard.
        search_input.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                Utils.showSoftKeyboard(search_input, 60)
            } else {
                Utils.hideSoftKeyboard(this)
            }
        }

        search_input.setOnEditorActionListener { v, actionId, event ->
            //搜索功能
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Logs a click event, then runs the same path as the search button; returning true
                // consumes the action.
                AdPresenter.touTiaoEvent("search", "where", "searchym", "act", "click")
                prepareSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        search_search.setOnClickListener {
            prepareSearch()
        }

        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                search_input.requestFocus()
            }

            override fun keyBoardHide(height: Int) {
                search_input.clearFocus()
            }
        })

        // The header views added to both adapters are inflated without attaching (false) because
        // each adapter places them itself.
        searchResultAdapter = SearchResultAdapter(this)
        val headView = layoutInflater.inflate(R.layout.item_search_book_header, recycler_view, false)
        searchResultAdapter.addHeaderView(headView)
        searchResultAdapter.setRequestDataListener {
            searchLoadMore()
        }

        searchHintAdapter = SearchHintAdapter(this)
        val headView2 = layoutInflater.inflate(R.layout.item_search_hint_placeholder, recycler_view, false)
        searchHintAdapter.addHeaderView(headView2)
        searchHintAdapter.setRequestDataListener {
            searchHintLoadMore()
        }


        // Puts the history entry into the box first, then runs a full search on it; search sets
        // currentSearchKey, so later text matching it does not start suggestions.
        search_hot_and_history_layout.setOnHistorySearchClick {
            search_input.setText(it)
            search(it)
        }

        search_hot_and_history_layout.setOnHotSearchClick {

            val gotoUrl = it.jump_url
            // A hot entry with a jump URL opens that route and is still recorded in history; one
            // without a URL is searched as plain text.
            if (gotoUrl.isNullOrEmpty().not() && gotoUrl.length > 0) {
                UrlRouter.from(this).jump(it.jump_url)
                search_hot_and_history_layout.addSearchHistory(it.title)
            } else {
                search_input.setText(it.title)
                search(it.title)
            }

        }

        // The callback unregisters itself before starting the rotation, so looperHotKey runs at
        // most once even if the panel is shown again.
        search_hot_and_history_layout.setOnHotSearchShow {
            search_hot_and_history_layout.setOnHotSearchShow(null)
            looperHotKey()
        }

        initTextViewAnim()

        Utils.showSoftKeyboard(search_input, 60)
        AdPresenter.touTiaoEvent("searchym", "where", "searchym", "act", "show")
    }

    /**
     * With blank input, falls back to the hot keyword currently shown as the hint, stored in the
     * hint's tag by looperHotKey; if no hint has been shown yet, nothing happens.
     */
    fun prepareSearch() {
        val currentKey = search_input.text.toString()
        val trim = currentKey.trim()
        if (trim.isNullOrEmpty()) {
            val hint = search_input_hint.tag?.toString()
            if (hint != null && hint.isNotEmpty()) {
                search_input.setText(hint)
                search(hint)
            }
        } else {
            search(currentKey.trim())
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the hot-keyword rotation so it no longer touches views after the activity is
        // destroyed.
        DisposableHelper.set(looperHotKeyDispose, null)
    }

    private fun initTextViewAnim() {
        // search_input_hint builds its child views through this factory, so each rotated hint is a
        // grey 12sp TextView.
        search_input_hint?.setFactory {
            TextView(this).apply {
                setTextColor(Color.parseColor("#C8C8C8"))
                textSize = 12f
            }
        }

        // In onCreate the view may not be laid out yet, so height can be 0; measure(0, 0) asks for
        // an unconstrained size and uses its measured height instead.
        var height = search_input_hint.height
        if (height <= 0) {
            search_input_hint.measure(0, 0)
            height = search_input_hint.measuredHeight
        }
        val inAlphaAnim: AlphaAnimation
        val inTranslateAnim: TranslateAnimation
        val inAnim: AnimationSet = AnimationSet(true)


        val outAlphaAnim: AlphaAnimation
        val outTranslateAnim: TranslateAnimation
        val outAnim: AnimationSet = AnimationSet(true)

        inAlphaAnim = AlphaAnimation(0f, 1f)
        // With height 40px, the incoming text fades in while sliding from 40px below its place up
        // to 0, and the outgoing text fades out while sliding from 0 to -40px, both over 500 ms.
        inTranslateAnim = TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, height.toFloat(),//y 当前 -》 以当前位置为原点，计算当前可见的位置
                Animation.ABSOLUTE, 0f//y 之从原点开始运动到当前位置

        )

        inAnim.addAnimation(inAlphaAnim)
        inAnim.addAnimation(inTranslateAnim)
        inAnim.duration = 500

        outAlphaAnim = AlphaAnimation(1f, 0f)
        outTranslateAnim = TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,//y 当前 -》 以当前位置为原点，计算当前可见的位置
                Animation.ABSOLUTE, -height.toFloat()//y 之从原点开始运动到当前位置

        )
        outAnim.addAnimation(outAlphaAnim)
        outAnim.addAnimation(outTranslateAnim)
        outAnim.duration = 500


        search_input_hint.setInAnimation(inAnim)//进入动画
        search_input_hint.setOutAnimation(outAnim)//退出动画

    }

    /**
     * showHint is captured by the Runnable and survives between ticks, so each tick resumes from
     * the last shown keyword.
     */
    private fun looperHotKey() {
        var showHint: BookInfo? = null
        val disposable = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
            //这里获取 hot search key  根据一定的规则处理
            //一直循环播放，每隔5s播放一次，从上一次播放的位置继续

            val hotSearch = search_hot_and_history_layout?.hotSearchKey
            val currentHint = showHint
            if (hotSearch != null) {

                // Only the first tick uses keyPos. After that the next item follows the last shown
                // id, wrapping with modulo: with 4 keys and keyPos 1, the order is 1, 2, 3, 0, 1.
                // If the last id is no longer in the list, indexOfFirst gives -1 and the rotation
                // restarts at index 0.
                val info = if (currentHint == null && keyPos < hotSearch.size) {
                    hotSearch[keyPos]
                } else {
                    val currentIdx = hotSearch.indexOfFirst {
                        currentHint?.id == it.id
                    }
                    hotSearch[(currentIdx + 1) % hotSearch.size]
                }

                if (info != null) {
                    // While the hint is hidden (the user has typed), showHint is not advanced, so
                    // the same keyword is picked again on the next tick.
                    if (search_input_hint.visibility == View.VISIBLE) {
                        showHint = info
                        search_input_hint.setText(info.title)
                        // The tag keeps the plain title so prepareSearch can search it when the
                        // input is blank.
                        search_input_hint.tag = info.title
                    }
                }

            }
        }, 0, 5000)

        // Stored in looperHotKeyDispose, so onDestroy can dispose it.
        DisposableHelper.set(looperHotKeyDispose, disposable)

    }

    @SuppressLint("CheckResult")
    private fun search(currentKey: String, keyword_type: String? = null) {
        if (currentKey.isEmpty()) {
            ToastUtil.showMessage(this, "请输入书名")
            return
        }
        currentSearchKey = currentKey

        Utils.hideSoftKeyboard(search_input)
        // 关闭搜索提示
        DisposableHelper.set(searchHintDispose, null)
        // The key enters history before the request runs, so it is recorded even when the search
        // fails or returns nothing.
        search_hot_and_history_layout.addSearchHistory(currentKey)
        search_hot_and_history_layout.setVisible(false)
        searchParams.page = 1
        searchParams.keyword = currentKey
        searchParams.keyword_type = keyword_type
        showLoading("")
        val disposable = RetrofitHelper.getInstance().createService(BookCityService::class.java)
                .doSearch(searchParams)
                .compose(asyncRequest())
                .subscribe({
                    val data = it.data()
                    dismissLoading()
                    // page now holds the next page to fetch. For example, after page 1 loads with
                    // total_page 5, page is 2 and more can load. More is allowed only if this page
                    // came back full (size >= num) and page is not past total_page.
                    searchParams.page++
                    if (data.isNullOrEmpty().not()) {
                        search_hot_and_history_layout.setVisible(false)
                        // A new search replaces the previous result list rather than appending to
                        // it.
                        searchResultAdapter.data.clear()
                        searchResultAdapter.data.addAll(data)
                        if (recycler_view.adapter != searchResultAdapter) {
                            recycler_view.adapter = searchResultAdapter
                        }
                        // For example, with num 20, a first page of 20 items and total_page 5,
                        // page is now 2 and loading more stays enabled. With 12 items, or with
                        // total_page 1, the list is marked as having no more data.
                        if (data.size >= searchParams.num && it.result.total_page >= searchParams.page) {
                            searchResultAdapter.setIsNoMoreData(false)
                        } else {
                            searchResultAdapter.noMoreData()
                        }
                        searchResultAdapter.notifyDataSetChanged()
                    } else {
                        searchResultAdapter.noMoreData()
                        searchResultAdapter.notifyDataSetChanged()
                        search_hot_and_history_layout.setVisible(true)
                        search_hot_and_history_layout.setSearchResultEmptyVisible(true)
                        search_hot_and_history_layout.setSearchHistoryVisible(false)
                    }
                }, {
                    dismissLoading()
                    Log.e("搜索加载失败。$it", it)
                    searchResultAdapter.loadComplete()
                    searchResultAdapter.notifyDataSetChanged()
                    ToastUtil.showMessage(it.message("网络不给力"))
                    search_hot_and_history_layout.setVisible(true)
                    search_hot_and_history_layout.setSearchResultEmptyVisible(true)
                    search_hot_and_history_layout.setSearchHistoryVisible(false)
                })
        // Replacing the stored disposable also disposes any earlier search or search page load
        // still pending.
        DisposableHelper.set(searchDispose, disposable)
    }

    @SuppressLint("CheckResult")
    private fun searchHint(text: String) {
        // 关闭上次请求
        DisposableHelper.set(searchDispose, null)
        search_hot_and_history_layout.setVisible(false)
        // Old suggestions are cleared at once, before the request completes, so stale entries for
        // a previous prefix are not shown while it loads.
        searchHintAdapter.data.clear()
        searchHintAdapter.notifyDataSetChanged()
        if (recycler_view.adapter != searchHintAdapter) {
            recycler_view.adapter = searchHintAdapter
        }
        searchHintParams.page = 1
        searchHintParams.keyword = text
        val dispose = RetrofitHelper.getInstance().createService(BookCityService::class.java)
                .doSearchHint(searchHintParams)
                .compose(asyncRequest())
                .subscribe({
                    val data = it.data()
                    searchHintParams.page++

                    if (data.isNullOrEmpty().not()) {
                        // searchKey is set here but is not read by the adapter's convert.
                        searchHintAdapter.searchKey = text
                        searchHintAdapter.data.addAll(data)

                        if (recycler_view.adapter != searchHintAdapter) {
                            recycler_view.adapter = searchHintAdapter
                        }
                        if (data.size >= searchHintParams.num && it.result.total_page >= searchHintParams.page) {
                            searchHintAdapter.setIsNoMoreData(false)
                        } else {
                            searchHintAdapter.noMoreData()
                        }
                        searchHintAdapter.notifyDataSetChanged()
                    } else {
                        searchHintAdapter.noMoreData()
                        searchHintAdapter.notifyDataSetChanged()
                    }
                }, {})

        // Replacing the stored disposable also disposes the previous suggestion request, so with
        // fast typing only the latest one completes.
        DisposableHelper.set(searchHintDispose, dispose)
    }

    private fun searchHintLoadMore() {
        Log.e("加载更多")
        // Reuses searchHintParams, whose page was already advanced by the previous response, so
        // this fetches the next page of the same keyword.
        val dispose = RetrofitHelper.getInstance().createService(BookCityService::class.java)
                .doSearchHint(searchHintParams)
                .compose(asyncRequest())
                .subscribe({
                    val data = it.data()
                    searchHintParams.page++
                    Log.e("加载更多 data size:" + data.size)
                    if (data.isNullOrEmpty().not()) {
                        searchHintAdapter.data.addAll(data)
                        if (data.size >= searchHintParams.num && it.result.total_page >= searchHintParams.page) {
                            searchHintAdapter.setIsNoMoreData(false)
                        } else {
                            searchHintAdapter.noMoreData()
                        }
                    } else {
                        searchHintAdapter.noMoreData()
                    }
                    // loadComplete ends the adapter's loading state before the list refreshes.
                    searchHintAdapter.loadComplete()
                    searchHintAdapter.notifyDataSetChanged()
                }, {
                    // A failure switches the footer to the no-network state instead of marking the
                    // end of the list, and shows a message.
                    searchHintAdapter.noNet()
                    searchHintAdapter.notifyDataSetChanged()
                    ToastUtil.showMessage(it.message("网络不给力"))
                    Log.e("搜索提示加载更多失败。$it", it)
                }, {})
        // Shares searchHintDispose with searchHint, so a new suggestion request or a full search
        // cancels this page load.
        DisposableHelper.set(searchHintDispose, dispose)
    }

    private fun searchLoadMore() {
        Log.e("搜索加载更多")
        // Continues with searchParams as left by search or the previous page load, so keyword and
        // keyword_type stay the same and page is the next one.
        val dispose = RetrofitHelper.getInstance().createService(BookCityService::class.java)
                .doSearch(searchParams)
                .compose(asyncRequest())
                .subscribe({
                    val data = it.data()
                    searchParams.page++
                    searchResultAdapter.loadComplete()
                    Log.e("搜索加载更多 data?.isNotEmpty()：${data?.isNotEmpty()}")
                    if (data.isNullOrEmpty().not()) {
                        searchResultAdapter.data.addAll(data)
                        // Uses the same paging rule as search: more pages are allowed only after a
                        // full page while page is not past total_page.
                        if (data.size >= searchParams.num && it.result.total_page >= searchParams.page) {
                            searchResultAdapter.setIsNoMoreData(false)
                        } else {
                            searchResultAdapter.noMoreData()
                        }
                    } else {
                        searchResultAdapter.noMoreData()
                    }
                    searchResultAdapter.notifyDataSetChanged()
                }, {
                    searchResultAdapter.noNet()
                    searchResultAdapter.notifyDataSetChanged()
                    ToastUtil.showMessage(it.message("网络不给力"))
                    Log.e("搜索加载更多失败。$it", it)
                })
        // Stored in searchDispose, so typing new text, which calls searchHint, cancels this page
        // load.
        DisposableHelper.set(searchDispose, dispose)
    }

    inner class SearchResultAdapter(context: Context?) : BaseQuickAdapter<BookInfo>(context) {
        override fun attachLayoutRes(): Int = R.layout.item_search_book_layout

        /**
         * Every value is read null-safely, so a null holder or item sets nothing on that row, and
         * a null item leads to a null jump URL on click.
         */
        override fun convert(holder: BaseViewHolder?, item: BookInfo?, position: Int) {
            val coverUrl = item?.cover_url
            val coverImg = holder?.itemView?.findViewById<ImageView>(R.id.book_cover)
            GlideImageLoader.load(coverUrl, coverImg)

            // Title and intro go through emConvert, so server-marked matches are shown
            // highlighted.
            holder?.itemView?.findViewById<TextView>(R.id.book_title)?.text = emConvert(item?.book_title)
            holder?.itemView?.findViewById<TextView>(R.id.book_intro)?.text = emConvert(item?.book_intro)

            holder?.itemView?.findViewById<TextView>(R.id.money_text)?.text = BookUtils.formatMoney(item?.earn_money)

            holder?.itemView?.findViewById<SuperTextView>(R.id.book_status)?.text = BookUtils.getBookStatus(item)

            holder?.itemView?.setOnClickListener {
                UrlRouter.from(it.context).jump(item?.jump_url)
            }
        }
    }

    inner class SearchHintAdapter(context: Context?) : BaseQuickAdapter<SearchHintBean>(context) {
        override fun attachLayoutRes(): Int = R.layout.item_search_hint
        var searchKey = ""
        override fun convert(holder: BaseViewHolder?, item: SearchHintBean?, position: Int) {

            if (item != null) {
                val text = emConvert(item.keywords)

                holder?.itemView?.findViewById<TextView>(R.id.search_hint_text)?.text = text

                val tag = item.tag
                // The tag view is shown only when the tag is non-empty and is otherwise gone, so a
                // recycled row does not keep an earlier tag.
                if (tag.isNotEmpty()) {
                    holder?.itemView?.findViewById<SuperTextView>(R.id.search_hint_tag)?.text = tag
                    holder?.itemView?.findViewById<SuperTextView>(R.id.search_hint_tag)?.visibility = View.VISIBLE
                } else {
                    DisplayUtils.gone(holder?.itemView?.findViewById<SuperTextView>(R.id.search_hint_tag))
                }

                val type = item.tagType
                // Book-title hits, author hits, and category or intro hits each get their own
                // icon; any other tagType leaves the icon as it is.
                when (type) {
                    "hit_title" -> {
                        holder?.itemView?.findViewById<ImageView>(R.id.search_icon)?.setImageResource(R.mipmap.ic_search_hint_book)
                    }
                    "hit_author_name" -> {
                        holder?.itemView?.findViewById<ImageView>(R.id.search_icon)?.setImageResource(R.mipmap.ic_search_hint_persion)

                    }
                    "hit_category_name", "hit_book_intro" -> {
                        holder?.itemView?.findViewById<ImageView>(R.id.search_icon)?.setImageResource(R.mipmap.ic_search_hint)

                    }
                }

                holder?.itemView?.setOnClickListener {
                    search_input.setText(text)
                    // text is the highlighted CharSequence; toString drops the styling, so the
                    // search key is the plain keyword, and tagType is sent as keyword_type.
                    search(text.toString(), item.tagType)
                }
            }

        }
    }

    /**
     * The server marks matches with em tags. For "三<em>体</em>", each tag pair is replaced in every
     * occurrence with a font tag in #FFA021, giving "三<font color='#FFA021'>体</font>".
     * Html.fromHtml then renders 体 in that color, and it also interprets any other HTML in the
     * text. Null input returns an empty string.
     */
    fun emConvert(text: CharSequence?): CharSequence {
        if (text == null) return ""
        val regex = "<em>".toRegex()
        val replaceFirst = text.replace(regex, "<font color='#FFA021'>")
        return Html.fromHtml(replaceFirst.replace("</em>".toRegex(), "</font>"))
    }

}
