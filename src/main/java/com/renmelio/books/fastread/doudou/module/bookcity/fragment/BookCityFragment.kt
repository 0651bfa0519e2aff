/*
 * Hosts the book city pager. The 精选 tab is added first, then the category list is fetched and one
 * ClassifyFragment is appended per entry, all sharing one AdCache. The pager adapter reads the
 * fragments and titles lists by index, so both grow together and the adapter is notified after the
 * fetch. The sub_tab_index argument is applied only once the fetch ends, because category tabs do
 * not exist earlier. EventBus is registered in onViewCreated and unregistered in onDestroyView;
 * its handlers set the search hint, send the current tab back to the top, and switch tabs.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.applog.tracker.Tracker
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ClassifyBean
import com.renmelio.books.fastread.doudou.module.bookcity.event.ClassifyMoreJumpEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.business.event.HotSearchEvent
import com.renmelio.common.fastread.doudou.common.business.event.TopPositionEvent
import com.renmelio.common.fastread.doudou.common.business.interfaces.IMainHomeInterface
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.view.EnableViewPager
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 书城: the 精选 tab and one tab per category, the search bar with the hot-search hint, and back to
 * top. sub_tab_index picks the first tab shown.
 */
@Route(path = "/book/home_book_city_fragment")
class BookCityFragment : BaseFragment(), ISwitchTab {

    /** Shown once the list in view has scrolled a screen down; a tap brings that list back to the top. */
    var backToTop: View? = null
    /**
     * Set in onCreateView and used by onViewCreated and the event handlers that follow.
     */
    private lateinit var viewPager: EnableViewPager
    private var searchHint: TextView? = null
    /**
     * Created in onViewCreated and handed to every ClassifyFragment; onDestroyView destroys its
     * ads.
     */
    private var adCache: AdCache? = null
    /**
     * Read together with titles by the pager adapter at the same index, so the two lists must stay
     * the same length.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    /**
     * -1 means no tab was asked for; switchTab ignores any value outside the tabs that exist.
     */
    private var subTabIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_book_city, container, false)
        backToTop = view.findViewById(R.id.back_to_top)
        viewPager = view.findViewById(R.id.view_pager)
        searchHint = view.findViewById(R.id.book_city_search_hint)
        // The tap is recorded with Tracker before the search screen is opened.
        view.findViewById<View>(R.id.book_city_search).setOnClickListener {
            Tracker.onClick(it)
            ARouterUtils.toActivity("/book/search")
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments, or no such key, the value is -1.
        subTabIndex = arguments?.getInt("sub_tab_index", -1) ?: -1
        // One ad cache of position 26 serves the 精选 feed's and every category's ad rows.
        adCache = AdCache(activity!!, 26)
        // Clearing first lets a recreated view start again from the single 精选 tab instead of
        // adding the old tabs a second time.
        fragments.clear()
        titles.clear()
        fragments.add(BookCitySelectedFragment())
        titles.add(getString(R.string.books_selected_tab))
        // Each call returns the stored instance at that position, so the adapter reflects the
        // lists as they are when asked.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        view.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
        // Pairs with the unregister in onDestroyView; the handlers below run on the main thread.
        EventBus.getDefault().register(this)
        // The safe call skips the request when the router finds no BookBussinessService.
        ARouter.getInstance().navigation(BookBussinessService::class.java)?.getSearchHot(context)
        fetchTabs()
    }

    /** One ClassifyFragment per category of the server's list, after 精选. */
    private fun fetchTabs() {
        RetrofitHelper.getInstance().createService(BookCityService::class.java)
                .userReadClassify
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<List<ClassifyBean>>() {
                    override fun onResponse(result: BaseResult<List<ClassifyBean>>?, list: List<ClassifyBean>?, disposable: Disposable?) {
                        list?.forEach {
                            // fragments.size before the add is this tab's own pager index: with
                            // only 精选 present, the first category gets 1 and the second gets 2.
                            // Null ids are passed as "".
                            val fragment = ClassifyFragment.newInstance(it.category_id_1 ?: "", it.category_id_2 ?: "", fragments.size, it.short_name)
                            // The shared cache is set before the fragment is added to the pager.
                            fragment.adCache = adCache
                            fragments.add(fragment)
                            // For example, an empty short_name with a null name gives an empty tab
                            // title.
                            titles.add(if (it.short_name.isEmpty()) it.name ?: "" else it.short_name)
                        }
                        // Without this the pager and its TabLayout would not show the appended
                        // tabs.
                        viewPager.adapter?.notifyDataSetChanged()
                        // For example, sub_tab_index 3 with two categories gives three tabs, so
                        // switchTab ignores it.
                        switchTab(subTabIndex)
                    }

                    override fun onError(code: Int, desc: String?) {
                        // On failure only 精选 exists, so only index 0 passes the range check.
                        switchTab(subTabIndex)
                    }
                })
    }

    override fun switchTab(tab: Int) {
        if (tab >= 0 && tab < fragments.size) {
            viewPager.currentItem = tab
        }
    }

    /** Shows back to top and the home tab's 顶部 mode while recyclerView is more than a screen down. */
    fun initRecyclerViewListener(recyclerView: RecyclerView, backToTop: View?) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Compares how far the list has scrolled with its own height: for example, with
                // height 1800, an offset of 2000 shows the button.
                val down = recyclerView.computeVerticalScrollOffset() > recyclerView.height
                backToTop?.visibility = if (down) View.VISIBLE else View.GONE
                // The listener is set again on every scroll, so with several lists the button
                // returns whichever list scrolled last.
                backToTop?.setOnClickListener { Tracker.onClick(it); recyclerView.scrollToPosition(0) }
                (activity as? IMainHomeInterface)?.setTabStyle(down)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleHotSearchEvent(event: HotSearchEvent) {
        searchHint?.text = event.hotSearch
    }

    /** The home tab in 顶部 mode was tapped: the tab in view goes back to the top. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTopPositionEvent(event: TopPositionEvent) {
        // Tags the event as coming from the book city child pages and carries the pager index of
        // the tab in view.
        val top = PlacedTheTopEvent(PlacedTheTopEvent.BOOKCITY_CHILD)
        top.currentPosition = viewPager.currentItem
        EventBus.getDefault().post(top)
    }

    /** 更多 of a category module opens the tab at its index. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleClassifyMoreJumpEvent(event: ClassifyMoreJumpEvent) {
        // An index outside the existing tabs is ignored by switchTab.
        switchTab(event.index)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Frees the ads held by the cache shared with every ClassifyFragment.
        adCache?.destroyAllAd()
    }
}
