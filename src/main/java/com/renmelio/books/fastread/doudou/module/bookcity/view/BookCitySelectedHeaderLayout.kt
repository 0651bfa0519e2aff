/*
 * Shows two recommendation blocks and a timed ad at the top of the selected book-city page.
 * refresh passes each list from a top bean to zbtjData or hstjData. zbtjData fills a large first
 * card and a grid, hstjData fills a grid only, and both wire the block's change button. Each
 * change button calls updateZhongbangData or updateHaoshuData, which fetch on the io scheduler
 * with mParams or mHstjParams. Back on the main thread they feed the same fill method, move the
 * page on or reset it, stop the button's spin and end the fragment's swipe refresh. The ad timer
 * starts in init and is stopped only by destory.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedZbtjAdapter
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCitySelectedTopBean
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.BookCitySelectedFragment
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedChangeParams
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils
import com.renmelio.common.fastread.doudou.common.business.ad.AdTimerHelper
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.Utils
import kotlinx.android.synthetic.main.layout_book_city_selected_header.view.*

class BookCitySelectedHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Set from outside; while it is null, the fetch callbacks skip ending the swipe refresh.
    var mFragment: BookCitySelectedFragment? = null
    private val adapter = SelectedZbtjAdapter(context, "zhongbangtuijian_card")
    private val hstjAdapter = SelectedZbtjAdapter(context, "haoshutuijian")//一排四列

    // Both grids use four columns: five zbtj items give one large card plus one row of four, and
    // eight hstj items give two full rows.
    private val mSpanCount: Int = 4
    // These request objects are reused for every fetch, so page carries over from one change click
    // to the next.
    private val mParams: SelectedChangeParams = SelectedChangeParams()

    private val mHstjParams: SelectedChangeParams = SelectedChangeParams()

    private var mAdTimerHelper: AdTimerHelper? = null
    var ratio: Float = 0.toFloat()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_book_city_selected_header, this)
        recycler_view.adapter = adapter
        adapter.enableLoadMore(false)
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = GridLayoutManager(context, mSpanCount)
        // page starts at 2, so the first change request asks for page 2; each response then moves
        // it on or resets it.
        mParams.num = 5
        mParams.page = 2
        mParams.type_name = SelectedChangeParams.TYPE_ZBTJ

        hstj_recycler_view.adapter = hstjAdapter
        hstjAdapter.enableLoadMore(false)
        hstj_recycler_view.isNestedScrollingEnabled = false
        hstj_recycler_view.layoutManager = GridLayoutManager(context, mSpanCount)
        mHstjParams.num = 8 //8可以被4整除
        mHstjParams.page = 2
        mHstjParams.type_name = SelectedChangeParams.TYPE_HSTJ

        // process posts its work to the main thread because it destroys and refills views in
        // ad_container.
        mAdTimerHelper = AdTimerHelper(object : AdTimerHelper.TimerProcessor {
            override fun process() {
                AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                    // The old ad is torn down before a new fetch, so the container holds at most
                    // one ad.
                    AdUtils.destroyAd(ad_container)
                    // The view's context must be an Activity here; any other context makes this
                    // cast throw.
                    AdUtils.fetchAdUtil(this@BookCitySelectedHeaderLayout.context as Activity, ad_container, null, 27, 1, 0, object : BaseAdListener {
                        override fun onAdLoadSucceeded(view: View?) {
                            DisplayUtils.visible(ad_container)
                        }

                        override fun onADClosed() {
                        }

                        // A failed load hides the container, so an empty ad slot takes no space.
                        override fun onAdLoadFailed() {
                            DisplayUtils.gone(ad_container)
                        }

                        override fun onAdClicked() {
                        }

                        override fun onBackAd(ad: Any) {
                        }
                    })
                })
            }
        })
        // The timer runs from construction until destory calls stopTimer.
        mAdTimerHelper?.startTimer()
    }

    fun refresh(bean: BookCitySelectedTopBean?) {
        // A null bean leaves both blocks exactly as they were.
        bean ?: return
        zbtjData(bean.jingxuan_zhongbangtuijian)
        hstjData(bean.jingxuan_haoshutuijian)
    }

    /**
     * 第一条数据,大图展示
     * 其他数据按网格展示
     */
    private fun zbtjData(list: List<BookInfo>?) {
        // A null or empty list hides both the large card and the grid instead of showing stale
        // items.
        if(!Utils.isEmptyList(list)){
            recycler_view.visibility = View.VISIBLE
            recommend_one.visibility = View.VISIBLE
            // Only the first item goes to the large card; the rest go to the grid below it.
            val info:BookInfo? = list!!.firstOrNull()
            if (info != null) {
                GlideImageLoader.load(info.cover_url, cover)
                book_title.text = info.book_title
                book_intro.text = info.book_intro
                money.text = BookUtils.formatMoney(info.earn_money)
                if (info != null && info.book_id != null) {
                    // The show event is logged on every fill, including each change-batch
                    // response, not just once.
                    AdPresenter.touTiaoEvent("zhongbangtuijian_card", "where", "indexym", "pos", "1", "act", "show", "ext", info.book_id)
                }

                // The listener is replaced on every fill, so a click opens whichever book
                // currently sits in the card.
                recommend_one.setOnClickListener {
                    ARouterUtils.toActivity("/book/detail", "book_id", info.book_id)
                    if (info != null && info.book_id != null) {
                        AdPresenter.touTiaoEvent("zhongbangtuijian_card", "where", "indexym", "pos", "1", "act", "click", "ext", info.book_id)
                    }
                }
            }
            // Example: five items put index 0 in the card and indices 1 to 4 in the grid. A single
            // item leaves the grid empty.
            adapter.data.clear()
            if (list?.size!! > 1)
                adapter.data.addAll(list.subList(1, list.size))
            adapter.notifyDataSetChanged()

            // The listener is reassigned on every fill. Each click spins the tip icon until the
            // fetch callback cancels it.
            zhongbang_change_click.setOnClickListener {
                BookCityUtils.rotate(zhongbang_change_tip)
                updateZhongbangData()
                AdPresenter.touTiaoEvent("zhongbangtuijian_change", "where", "indexym", "act", "click")
            }
        }else{
            recycler_view.visibility = View.GONE
            recommend_one.visibility = View.GONE
        }
    }

    /**
     * 展示4列，8个数据
     */
    private fun hstjData(list: List<BookInfo>?) {
        // An empty list hides this grid, while the change button keeps its old listener.
        if(!Utils.isEmptyList(list)){
            hstj_recycler_view.visibility = View.VISIBLE
            hstjAdapter.data.clear()
            if (list?.size!! > 0)
                hstjAdapter.data.addAll(list)
            hstjAdapter.notifyDataSetChanged()

            hstj_change_click.setOnClickListener {
                BookCityUtils.rotate(hstj_change_tip)
                updateHaoshuData()
                AdPresenter.touTiaoEvent("haoshutuijian_change", "where", "indexym", "act", "click")
            }
        }else{
            hstj_recycler_view.visibility = View.GONE
        }
    }

    //换一批，局部刷新
    fun updateZhongbangData() {
        RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
                .getSelectedUpdate(mParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<List<BookInfo>>() {
                    // An empty response keeps the current items and page; the spin and swipe
                    // refresh still end.
                    override fun onResponse(result: BaseResult<List<BookInfo>>?, data: List<BookInfo>?, disposable: Disposable?) {
                        if (!Utils.isEmptyList(data)) {
                            zbtjData(data)
                            //数据不足一页时回到第1页
                            if (data?.size!! < mParams.num)
                                // Example with num 5: a reply of 3 books resets page to 1, and a
                                // full reply of 5 on page 2 moves it to page 3.
                                mParams.page = 1
                            else
                                mParams.page++
                        }
                        BookCityUtils.rotateCancel(zhongbang_change_tip)
                        //结束下拉刷新状态
                        if (mFragment != null) {
                            SwipeRefreshHelper.swipeRefreshCompleted(mFragment?.swipe_refresh, mFragment?.adapter)
                        }
                    }

                    // On error the page is left unchanged, so the next click asks for the same
                    // page again.
                    override fun onError(code: Int, message: String?) {
                        BookCityUtils.rotateCancel(zhongbang_change_tip)
                        if (mFragment != null) {
                            SwipeRefreshHelper.swipeRefreshCompleted(mFragment?.swipe_refresh, mFragment?.adapter)
                        }
                    }
                })
    }

    //换一批，局部刷新
    fun updateHaoshuData() {
        RetrofitHelper.getInstance().createService(SimpleRetrofit::class.java, BookCityService::class.java)
                .getSelectedUpdate(mHstjParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<List<BookInfo>>() {
                    override fun onResponse(result: BaseResult<List<BookInfo>>?, data: List<BookInfo>?, disposable: Disposable?) {
                        if (!Utils.isEmptyList(data)) {
                            hstjData(data)
                            // Same rule with num 8: a reply of 6 sends the next request to page 1,
                            // and a reply of 8 advances the page.
                            if (data?.size!! < mHstjParams.num)
                                mHstjParams.page = 1
                            else
                                mHstjParams.page++
                        }
                        BookCityUtils.rotateCancel(hstj_change_tip)
                        if (mFragment != null) {
                            SwipeRefreshHelper.swipeRefreshCompleted(mFragment?.swipe_refresh, mFragment?.adapter)
                        }
                    }

                    // Errors only stop the spin and the swipe refresh; the grid keeps what it
                    // showed.
                    override fun onError(code: Int, message: String?) {
                        BookCityUtils.rotateCancel(hstj_change_tip)
                        if (mFragment != null) {
                            SwipeRefreshHelper.swipeRefreshCompleted(mFragment?.swipe_refresh, mFragment?.adapter)
                        }
                    }
                })
    }


    // Both requests run independently, and whichever finishes first already calls
    // swipeRefreshCompleted.
    fun updateData() {
        updateHaoshuData()
        updateZhongbangData()
    }


    // This is the only place the ad timer is stopped, so the owner has to call it when the view
    // goes away.
    fun destory() {
        mAdTimerHelper?.stopTimer()
    }

}
