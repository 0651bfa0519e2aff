/*
 * Shows a list screen made of a header view and a recommendation list, plus paged "load more"
 * content below it. onViewCreated builds the adapter and header, wires pull-to-refresh, load-more,
 * scroll and EventBus listeners, and then starts refreshData. refreshData calls fetchHeaderData.
 * Only after a successful header response does fetchClassifyData replace the list contents.
 * Load-more pages from BookCityClassifyHelper are appended through fetchMoreData, which is gated
 * by mClassifyDataLoading. isFirstLoadMore makes sure a single style "100" item separates the
 * recommendations from the paged items. onDestroyView undoes the EventBus registration and
 * releases ads, the header and the helper's static index.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.applog.tracker.Tracker
import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCitySelectedTopBean
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityClassifyHelper
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCitySelectedHeaderLayout
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.event.AdItemRefreshEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.NetUtils
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.TimeUnit

class BookCitySelectedFragment: BaseFragment(){

    /**
     * Created in onViewCreated and added as the adapter's header view. It receives both the header
     * response and a scroll ratio computed from its position.
     */
    private var header: BookCitySelectedHeaderLayout?= null
    lateinit var adapter: BookCitySelectedAdapter
    private var mHelper: BookCityClassifyHelper? = null
    /**
     * Set to true while the recommendation request is in flight. fetchMoreData refuses to run
     * while it is set, so paged items are not appended to a list that is about to be cleared and
     * replaced.
     */
    private var mClassifyDataLoading = false
    /**
     * fetchClassifyData resets this to true. The first successful page after that inserts one
     * style "100" item before its items and then clears the flag.
     */
    private var isFirstLoadMore = true
    /**
     * Created only once with position 26, which is the same value handleAdItemRefreshEvent
     * matches. If the fragment instance outlives its view, the cache object is reused, because
     * onDestroyView only destroys its ads.
     */
    private var adCache: AdCache?= null
    private lateinit var emptyLayout: EmptyLayout
    lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var recycler_view: RecyclerView
    /**
     * Time of the last accepted refresh, in milliseconds. refreshData uses it for an 800 ms
     * debounce.
     */
    private var sTime: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_selected_layout, null)
        Log.d("wcy" ,"BookCitySelectedFragment onCreateView:"+this.toString())
        recycler_view = view.findViewById(R.id.recyler_view_bottom)
        swipe_refresh = view.findViewById(R.id.swipe_refresh)
        emptyLayout = view.findViewById(R.id.empty_layout)
        // Must run after recycler_view is assigned, because it reads and writes the fling velocity
        // on that instance.
        initScrollSpeed()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(adCache == null){
            adCache = AdCache(activity!!, 26)
        }
        adapter = BookCitySelectedAdapter(getContext()!!, ArrayList<Any?>(), adCache, this, "wxzx")
        recycler_view.setLayoutManager(LinearLayoutManager(getContext()))
        recycler_view.adapter = adapter
        header = BookCitySelectedHeaderLayout(getContext()!!)
        header?.mFragment = this
        // Because the header is an adapter item, it scrolls with the list and can be detached from
        // the RecyclerView once it is recycled off screen. The scroll listener below relies on
        // that.
        adapter.addHeaderView(header)

        mHelper = BookCityClassifyHelper(null, null)
        // Puts the helper into API_TYPE_2 before any page is requested by fetchMoreData.
        mHelper?.let { it.reset(it.API_TYPE_2) }
        // Pull-to-refresh updates the header and calls refeshBzzd directly. It bypasses
        // refreshData, so the 800 ms debounce does not apply here.
        SwipeRefreshHelper.init(swipe_refresh, SwipeRefreshLayout.OnRefreshListener { header?.updateData(); adapter.refeshBzzd() })
        adapter.setRequestDataListener(object : OnRequestDataListener {
            override fun onLoadMore() {
                // Swipe is disabled so a pull refresh cannot start during a page load. Every
                // branch of fetchMoreData enables it again.
                swipe_refresh.setEnabled(false)
                fetchMoreData()
            }
        })

        // The retry shows status 1 and then calls refreshData. If the call lands within 800 ms of
        // the previous refresh, the debounce drops it.
        emptyLayout.setRetryListener { emptyLayout.setEmptyStatus(1); refreshData() }
        val headerHeight = resources.getDimension(R.dimen.px_426)

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                header?.let {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // When the header is detached and the list has scrolled past position 0, the
                    // ratio is 1. Otherwise it is the scrolled share of the header, capped at 1.
                    // For example, a header y of -headerHeight/2 gives min(headerHeight/2,
                    // headerHeight)/headerHeight = 0.5.
                    if(it.getParent() == null
                            && manager.findFirstVisibleItemPosition() > 0){
                        it.ratio = 1f
                    } else {
                        it.ratio = Math.min(Math.abs(it.getY()), headerHeight) / headerHeight
                    }
                    Log.i("","header.y:" + Math.abs(it.getY()) + "  header.parent:" + it.getParent() + " == null?" + (it.getParent() == null))
                }
            }
        })
        // The back-to-top button and its scroll listener are wired only when the parent is a
        // BookCityFragment that is already added.
        if (parentFragment is BookCityFragment) {
            val bookCityFragment = parentFragment as BookCityFragment
            if (bookCityFragment.isAdded) {
                bookCityFragment.backToTop?.setOnClickListener { Tracker.onClick(it); recycler_view.scrollToPosition(0) }
                bookCityFragment.initRecyclerViewListener(recycler_view, bookCityFragment.backToTop)
            }
        }
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice without unregistering.
        EventBus.getDefault().register(this)
        refreshData()
    }

    /**
     * Delegates to refreshData, so this call is also subject to the debounce.
     */
    override fun updateViews() {
        refreshData()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
        // Logs the first visible position 3 seconds after resume. It changes no state.
        AndroidSchedulers.mainThread().scheduleDirect(Runnable {
            val s = (recycler_view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().toString() + ""
            Log.e("qxm", s)
        }, 3000, TimeUnit.MILLISECONDS)
    }
    
    @SuppressLint("CheckResult")
    private fun refreshData(){
        // Debounce example: a call at t=1000 sets sTime to 1000. A call at t=1500 returns because
        // 500 < 800. A call at t=1900 passes because 900 >= 800.
        if(System.currentTimeMillis() - sTime < 800){
            return
        }
        sTime = System.currentTimeMillis()
        fetchHeaderData()
    }

    /**
     * The header request comes first. The list request is chained only on success, so a header
     * failure leaves the current list untouched.
     */
    private fun fetchHeaderData(){
        RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
                .getBookCitySelectedTop()
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<BookCitySelectedTopBean>(){
                    override fun onResponse(result: BaseResult<BookCitySelectedTopBean>?, bean: BookCitySelectedTopBean?, disposable: Disposable?) {
                        emptyLayout.hide()
                        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                        // The header is shown on success and made invisible in onError.
                        adapter.headerView.visibility = View.VISIBLE
                        adapter.loadComplete()
                        header?.refresh(bean)
                        fetchClassifyData()
                    }

                    override fun onError(err_code: Int, err_msg: String?) {
                        // Load-more stays enabled after a header failure, so the user can still
                        // page.
                        adapter.enableLoadMore(true)
                        // Error handling runs on the main thread after one second. If the list is
                        // empty, the empty layout shows status 2, or status 3 for error code
                        // -11282. If the list already has items, they are kept and a toast shows
                        // the message.
                        ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                            adapter.headerView.visibility = View.INVISIBLE
                            if(Utils.isEmptyList(adapter.data)) {
                                SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                                var state = 2
                                if(err_code == -11282) {
                                    state = 3
                                }
                                emptyLayout.setEmptyStatus(state)
                            } else {
                                emptyLayout.hide()
                                ToastUtil.showMessage("数据加载失败：$err_msg")
                            }
                        }, 1000L)
                    }
                })
    }

    private fun fetchClassifyData() {
            // Both flags are set before the request, so any load-more that starts now is refused
            // until the response arrives.
            isFirstLoadMore = true
            mClassifyDataLoading = true
            RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
                    .selectedRecommend
                    .compose(asyncRequest())
                    .subscribe(object : BaseObserver<List<BookCityBean>>() {
                        override fun onResponse(result: BaseResult<List<BookCityBean>>?, list: List<BookCityBean>?, disposable: Disposable?) {
                            if(list != null) {
                                for (i in 0 until list!!.size) {
                                    val it = list!!.get(i)
                                    if (it.style != 1.toString() && it.style != 3.toString()) {
                                        TextUtils.equals(it.is_show_ad, BookCityBean.YES_SHOW_AD)
                                    }
                                }
                            }
                            // The whole adapter list is replaced, which also drops previously
                            // paged items. A null list leaves it empty.
                            adapter.data.clear()
                            if (list != null) adapter.data.addAll(list)
                            adapter.notifyDataSetChanged()
                            // Cleared in both callbacks, so a failure cannot block load-more
                            // permanently.
                            mClassifyDataLoading = false
                        }

                        override fun onError(err_code: Int, err_msg: String?) {
                            // On failure, the empty layout is hidden and the existing list stays
                            // as it is.
                            emptyLayout.hide()
                            mClassifyDataLoading = false
                        }
                    })

    }

    /**
     * Returns a style "103" placeholder immediately. The ad view is attached later in
     * onAdLoadSucceeded, followed by a full data-set refresh. The item shows the ad only if the
     * caller inserts it into adapter.data.
     */
    fun fetchAd(position: Int): BookCityBean {
        val item = BookCityBean()
        item.style = 103.toString()
        AdUtils.fetchAdUtil(activity!!,null,null,position,3,0,object : BaseAdListener {
            override fun onAdLoadSucceeded(adview: View?) {
                adview?.let {
                    item.adview = it
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onADClosed() {
            }

            override fun onAdClicked() {
            }

            override fun onAdLoadFailed() {
            }

            override fun onBackAd(ad: Any) {

            }

        })
        return item
    }

    @SuppressLint("CheckResult")
    private fun fetchMoreData(){
        // No helper, or a recommendation load still running: the load-more state is ended and
        // swipe is enabled again without making a request.
        if(mHelper == null || mClassifyDataLoading){
            swipe_refresh.setEnabled(true)
            adapter.loadComplete()
            return
        }
        // The non-null assertion throws if getPageList returns null.
        mHelper?.getPageList("wxzx")!!
                .compose(asyncRequest())
                .subscribe(Consumer<Pair<List<*>, BookCityClassifyHelper.Status>> {
                    swipe_refresh.setEnabled(true)
                    recycler_view.stopScroll()
                    // When the page reports no next page, load-more is disabled and the bottom
                    // text is shown. This page's items are still appended below.
                    if(!it.second.hasNext){
                        adapter.enableLoadMore(false)
                        adapter.setNoMoreDataDesc("我也是有底线的")
                        adapter.noMoreData()
                    }
                    // Example: after a refresh, the first page of 10 items adds 11 entries (the
                    // style "100" item plus 10). The next page adds only its 10.
                    if(isFirstLoadMore){
                        isFirstLoadMore = false
                        val more = BookCityBean()
                        more.style = 100.toString()
                        adapter.data.add(more)
                    }
                    // Paged items are appended after the recommendations and any earlier pages, in
                    // the order received.
                    adapter.data.addAll(it.first)
                    SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                    adapter.loadComplete()
                    adapter.notifyDataSetChanged()
                },
                        Consumer<Throwable> { t ->
                            swipe_refresh.setEnabled(true)
                            // Failure handling runs on the main thread after one second. It shows
                            // the no-network state when no network is available, and the generic
                            // load error otherwise.
                            ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                                if(!NetUtils.isNetworkAvailable(context)) {
                                    adapter.noNet()
                                }else{
                                    adapter.loadAbnormal()
                                }
                            }, 1000L)
                        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlacedTheTopEvent(event: PlacedTheTopEvent){
        // Scrolls to the top only for BOOKCITY_CHILD events whose currentPosition is 0.
        if(event.type == PlacedTheTopEvent.BOOKCITY_CHILD && event.currentPosition == 0){
            recycler_view.scrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdItemRefreshEvent(event: AdItemRefreshEvent){
        // Refreshes only for ad position "26", the same position this fragment's AdCache was
        // created with.
        if(TextUtils.equals(event.adPosition, 26.toString())) {
            adapter.notifyDataSetChanged()
        }
    }

    // Halves the RecyclerView's maximum fling velocity via reflection
    private fun initScrollSpeed(){
        try {
            // The field is looked up by name on RecyclerView. Any exception, such as the field
            // being absent, is swallowed and the default velocity stays in place.
            val mMaxFlingVelocityField = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
            mMaxFlingVelocityField.setAccessible(true)
            val mMaxFlingVelocity_old = mMaxFlingVelocityField.getInt(recycler_view)
            // Integer division, for example 8000 becomes 4000 and 8001 becomes 4000.
            val mMaxFlingVelocity_new = mMaxFlingVelocity_old / 2
            mMaxFlingVelocityField.set(recycler_view, mMaxFlingVelocity_new)
        } catch (e: Exception) {

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in onViewCreated, so a recreated view can register again without
        // EventBus throwing.
        EventBus.getDefault().unregister(this)
        isFetchData = false
        // Releases cached ads, but the AdCache object itself stays in the field for reuse.
        adCache?.let { it.destroyAllAd() }
        header?.destory()
        // sIndex is static on BookCityClassifyHelper, so resetting it affects every user of that
        // class, not just this fragment.
        BookCityClassifyHelper.sIndex = 0

    }

    override fun exposure() {
        super.exposure()
    }

}
