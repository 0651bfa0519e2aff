/*
 * Shows a paged, pull-to-refresh list of books for one pair of classify ids, with an image header
 * above the items. newInstance packs the ids, tab position and label into arguments. onCreateView
 * binds the views and registers with EventBus. onViewCreated builds the adapter and header, then
 * creates the BookCityClassifyHelper in parseArguments. Each fetchData call subscribes to the
 * helper's page list. A refresh replaces the adapter data and a load-more appends to it, and both
 * update the header image and the no-more-data state. EventBus events scroll this tab to the top
 * or redraw ad items until onDestroyView unregisters.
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
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityClassifyHelper
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.event.AdItemRefreshEvent
import com.renmelio.common.fastread.doudou.common.util.NetUtils
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ClassifyFragment: BaseFragment() {
    private var mHelper: BookCityClassifyHelper ?= null
    /**
     * Compared with PlacedTheTopEvent.currentPosition, so only the tab whose position matches
     * scrolls to the top.
     */
    private var currentPosion = 0   //当前所在的位置
    private var currentLabel = ""
    /**
     * Inflated once in onViewCreated and reused by every fetch to show or hide the header image.
     */
    private lateinit var header:View

    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var recycler_view: RecyclerView
    private lateinit var empty_layout: EmptyLayout

    var adCache : AdCache?= null
    private lateinit var adapter: BookCitySelectedAdapter
    /**
     * Copied from the last response; while false, the next refresh resets the helper to a computed
     * page instead of continuing.
     */
    private var hasNextPage = false
    /**
     * Status of the most recent refresh response only; its currentPage and totalPage choose the
     * page the next refresh starts from.
     */
    private var firstRefreshStatus: BookCityClassifyHelper.Status? = null
    var clickTime: Long = 0


    companion object {
        /**
         * The four values are read back in parseArguments; currentLabel defaults to an empty
         * string.
         */
        fun newInstance(classifyIds1: String, classifyIds2: String, currentPosition: Int, currentLabel: String = ""): ClassifyFragment {
            val fragment = ClassifyFragment()

            val args = Bundle()
            args.putString(CLASSIFY1, classifyIds1)
            args.putString(CLASSIFY2, classifyIds2)
            args.putInt(CURRENT_POSITION, currentPosition)
            args.putString(CURRENT_LABEL, currentLabel)

            fragment.arguments = args
            return fragment
        }

        const val CLASSIFY1 = "classify_id_1"
        const val CLASSIFY2 = "classify_id_2"
        const val CURRENT_POSITION = "current_position"
        const val CURRENT_LABEL = "current_label"
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_selected_layout, null)
        Log.d("wcy", "ClassifyFragment onCreateView:" + this.toString())

        recycler_view = view.findViewById(R.id.recyler_view_bottom)
        swipe_refresh = view.findViewById(R.id.swipe_refresh)
        empty_layout = view.findViewById(R.id.empty_layout)

        // Registered per view and unregistered in onDestroyView, so the two calls stay paired
        // across view recreation.
        EventBus.getDefault().register(this)

        initScrollSpeed()

        // Only adds up vertical scroll in mDy and logs it; the list itself is unaffected.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mDy += dy

                Log.i("qxm", "header.y:" + Math.abs(header.getY()) + "  header.parent:" + header.parent + " == null?" + (header.parent == null))
                Log.i("qxm", "mDy:  " + mDy)
            }
        })


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list starts empty and only fetchData fills it; adCache may still be null here.
        adapter = BookCitySelectedAdapter(context!!, ArrayList(), adCache,this)

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter

        header = LayoutInflater.from(context).inflate(
                R.layout.item_classify_header, null)
        // Added before any data arrives, so the header stays above every book item.
        adapter.addHeaderView(header)

        parseArguments()

        // Pull-to-refresh and empty-layout retry both reload with isRefresh true. Load-more passes
        // false and disables pull-to-refresh until either fetchData callback enables it again.
        SwipeRefreshHelper.init(swipe_refresh) { fetchData(true) }
        adapter.setRequestDataListener { // 加载更多期间禁用下拉刷新
            swipe_refresh.isEnabled = false
            fetchData(false) //加载下一页
        }
        empty_layout.setRetryListener {
            empty_layout.setEmptyStatus(1)
            fetchData(true) //加载第一页
        }

        val parent = parentFragment
        // Back-to-top wiring happens only when the parent is a BookCityFragment that is still
        // added.
        if (parent is BookCityFragment && parent.isAdded) {
            parent.initRecyclerViewListener(recycler_view, parent.backToTop)
        }
    }

    private var mDy = 0
    private fun parseArguments() {
        // Without arguments no helper is created, so every later fetchData returns at once.
        arguments ?: return
        currentLabel = arguments!!.getString(CURRENT_LABEL)
        currentPosion = arguments!!.getInt(CURRENT_POSITION)


        val classifyType0 = arguments!!.getString(CLASSIFY1)
        val classifyType1 = arguments!!.getString(CLASSIFY2)
        mHelper = BookCityClassifyHelper(classifyType0, classifyType1)

        // A missing label comes back as null and is replaced with an empty string.
        if (currentLabel == null) {
            currentLabel = ""
        }
    }

    override fun updateViews() {
        fetchData(true)
    }

    private  fun initScrollSpeed() {
        try {
            //通过反射调整FLING最大速度
            val field = RecyclerView::class.java!!.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            var temp = field.getInt(recycler_view)
            temp = temp / 2 //降低最大速度
            field[recycler_view] = temp
        } catch (e: Exception) {
        }

    }


    @SuppressLint("CheckResult")
    private fun fetchData(isRefresh: Boolean) {
        // This is null when arguments were absent; no request is made then.
        if (mHelper == null) {
            return
        }

        // Example: last refresh had currentPage 4 and totalPage 5, giving (4+1)%5 = 0; with
        // currentPage 2 it gives 3. Page 1 is used when there is no earlier refresh or totalPage
        // is 0. While hasNextPage is true, no reset call is made.
        if (isRefresh && !hasNextPage) {
            //if there is no more data, refresh with the page after the first refreshed one (cycling through totalPage)
            val nextPage = if (firstRefreshStatus != null && firstRefreshStatus!!.totalPage > 0) (firstRefreshStatus!!.currentPage + 1) % firstRefreshStatus!!.totalPage else 1

            if (mHelper != null) {
                mHelper?.reset(mHelper?.API_TYPE_1!!, nextPage)
            }
        }

        mHelper!!.getPageList("classify").compose(asyncRequest())
                .subscribe({
                    empty_layout.hide()

                    // The empty layout is shown only when both the response and the adapter are
                    // empty. An empty load-more page with existing data falls through and just
                    // updates the paging state.
                    if (it.first.isEmpty() && adapter.data.isEmpty()) {
                        empty_layout.setEmptyStatus(3)
                        swipe_refresh.isEnabled = true
                        SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                        adapter.loadComplete()
                        return@subscribe
                    }

                    // The header image is loaded with Glide only when the helper's extra is
                    // non-blank; otherwise it is hidden.
                    if (mHelper?.extra.isNullOrBlank()) {
                        header.findViewById<RoundedImageView>(R.id.header_img).visibility = View.GONE
                    } else {
                        header.findViewById<RoundedImageView>(R.id.header_img).visibility = View.VISIBLE

                        Glide.with(this@ClassifyFragment).load(mHelper?.extra).into(header.findViewById<RoundedImageView>(R.id.header_img))
                    }


                    swipe_refresh.isEnabled = true
                    recycler_view.stopScroll()
                    // Stored so the next refresh knows whether to reset the helper to a cycled
                    // page.
                    hasNextPage = it.second.hasNext
                    if (!it.second.hasNext) {
                        adapter.setNoMoreDataDesc("我也是有底线的")
                        adapter.noMoreData()
                    } else {
                        adapter.setIsNoMoreData(false)
                    }
                    // Old items are cleared only on refresh. firstRefreshStatus is also updated
                    // only here, so load-more pages never change the page chosen for cycling.
                    if (isRefresh) {
                        adapter.data.clear()
                        firstRefreshStatus = it.second
                    }
                    adapter.data.addAll(it.first)
                    SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                    adapter.loadComplete()
                    adapter.notifyDataSetChanged()

                }, {
                    // Failures are handled 1000 ms later on the main thread. A failed refresh
                    // shows empty status 2 only when no items remain. A failed load-more shows
                    // no-network or a general error, depending on connectivity.
                    swipe_refresh.isEnabled = true
                    ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                        if (isRefresh) {//刷新失败，隐藏刷新控件
                            empty_layout.hide()
                            SwipeRefreshHelper.swipeRefreshCompleted(swipe_refresh, adapter)
                            if (adapter.data.isEmpty()) {
                                empty_layout.setEmptyStatus(2)
                            }
                        } else {//加载更多失败
                            if (!NetUtils.isNetworkAvailable(context)) {
                                adapter.noNet()
                            } else {
                                adapter.loadAbnormal()
                            }
                        }
                    }, 1000)
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlacedTheTopEvent(event: PlacedTheTopEvent) {
        // Both the event type and the tab position must match, so sibling tabs ignore the event.
        if (event.type == PlacedTheTopEvent.BOOKCITY_CHILD && event.currentPosition == currentPosion) {
            recycler_view.scrollToPosition(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdItemRefreshEvent(event: AdItemRefreshEvent) {
        // Only events whose adPosition equals "26" redraw the list.
        if (TextUtils.equals(event.adPosition, 26.toString())) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun exposure() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        isFetchData = false

        // Asks the ad cache to recycle any ad views it holds for this fragment.
        if (adCache != null) {
            adCache!!.recycleAdHostView(this)
        }

        EventBus.getDefault().unregister(this)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()

        // Logs the current scroll offset once, 10 seconds after each resume.
        AndroidSchedulers.mainThread().scheduleDirect(Runnable {
            Log.e("qxm", "" + recycler_view.computeVerticalScrollOffset().toString())
        }, 10000,
                TimeUnit.MILLISECONDS)
    }
}
