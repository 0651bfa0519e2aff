/*
 * Loads book-city classification pages from two endpoints in turn and reshapes them into a mixed
 * list for display. getPageList fixes the request size and category. getApi then pages the first
 * endpoint until it runs short, and after that restarts at page 1 of the second endpoint, merging
 * both into one list. The handlers advance requestParams.page and currentApiIndex, so each call
 * continues from the previous response and calls should not overlap; reset rewinds them. A
 * companion counter numbers books across all instances.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.presenter

import android.text.TextUtils
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityParams
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit
import io.reactivex.Observable

/**
 * 书城 分类 辅助类
 */
class BookCityClassifyHelper(private val classifyIds1: String?, val classifyIds2: String?) {

    /**
     * These are the values of currentApiIndex that select an endpoint in getApi; any other value
     * makes getApi throw.
     */
    val API_TYPE_1 = 0
    val API_TYPE_2 = 1

    private val requestParams = BookCityParams()
    /**
     * Set only when the first endpoint answers page 1, so later pages keep that page's value.
     */
    var extra:String? =null

    init {
        requestParams.num = 16
    }

    private var currentApiIndex = API_TYPE_1

    /**
     * Rewinds paging for a fresh load; for example, reset(API_TYPE_1) restarts at page 1 of the
     * first endpoint.
     */
    fun reset(currentApiIndex: Int, page: Int = 1) {
        this.currentApiIndex = currentApiIndex
        requestParams.page = page
    }

    fun getPageList(type:String): Observable<Pair<List<*>, BookCityClassifyHelper.Status>> {
        // num is reset to the full page size before each request.
        requestParams.num = 16
        requestParams.category_id_1 = classifyIds1 ?: ""
        requestParams.category_id_2 = ""
        // After every five single books, the next three become one BookCityBean of style 102,
        // unless fewer than three remain. With 13 books this gives five singles, a group of books
        // 5 to 7, then five singles, for 11 items; with 7 books all seven stay single.
        return getApi(currentApiIndex).map { t ->
            val list = java.util.ArrayList<Any>()
            var count = 0
            var i = 0
            //规则：5本图文间隔后
            while (i < t.first.size) {

                // count is zero at the start and right after a group, so a group always follows
                // five singles.
                if (count != 0 && (count % 5) == 0) {
                    // Books past the fifth are added singly; count keeps growing, so this branch
                    // is checked again only at 10, 15 and so on.
                    if (t.first.size - i < 3) {
                        val info = t.first[i]
                        if (TextUtils.equals("wxzx", type)) {
                            info.index = sIndex + 1
                            sIndex += 1
                        }
                        list.add(t.first[i])
                        i++
                        count++
                    } else {
                        count = 0
                        val bean = BookCityBean()
                        bean.style = 102.toString()

                        val info = t.first[i]
                        if (TextUtils.equals("wxzx", type)) {
                            info.index = sIndex + 1
                            sIndex += 1
                        }
                        val info1 = t.first[i + 1]
                        if (TextUtils.equals("wxzx", type)) {
                            info1.index = sIndex + 1
                            sIndex += 1
                        }
                        val info2 = t.first[i + 2]
                        if (TextUtils.equals("wxzx", type)) {
                            info2.index = sIndex + 1
                            sIndex += 1
                        }
                        bean.bookinfo = listOf(
                            info, info1, info2
                        )
                        list.add(bean)
                        i += 3
                    }
                } else {
                    val info = t.first[i]
                    // This path sets index for every type, but sIndex advances only for wxzx, so
                    // other types repeat the same index on each single book.
                    info.index = sIndex + 1
                    list.add(info)
                    i++
                    if (TextUtils.equals("wxzx", type)) {
                        sIndex += 1
                    }
                    count++
                }

            }

            // Status passes through unchanged, so hasNext describes the fetched pages, not the
            // regrouped list.
            list to t.second
        }
    }

    private fun getApi(
        currentApiIndex: Int,
        resultList: MutableList<BookInfo> = ArrayList()
    ): Observable<Pair<List<BookInfo>, Status>> {
        // Storing the index here makes a fallback to API_TYPE_2 stick, so the next getPageList
        // goes straight to the second endpoint.
        this.currentApiIndex = currentApiIndex
        val observable: Observable<Pair<List<BookInfo>, Status>>
        when (currentApiIndex) {
            API_TYPE_1 -> {
                observable = RetrofitHelper.getInstance().createService(
                    SimpleRetrofit::class.java,
                    BookCityService::class.java
                ).getClassifyRecommentBook(requestParams).flatMap { result ->
                    if(requestParams.page==1)extra = result?.result?.extra
                    val data = result?.result?.data
                    if (data != null && data.isNotEmpty()) {
                        // A book is kept only if no book in resultList has the same book_id, so
                        // repeats within a response and across both endpoints are dropped.
                        for (info in data.indices) {
                            var isExists = false
                            for (exis in resultList) {
                                if (TextUtils.equals(exis.book_id, data[info].book_id)) {
                                    isExists = true
                                    break
                                }
                            }
                            if (!isExists) {
                                resultList.add(data[info])
                            }
                        }
                        // A short page or the last page of the first API switches to the second
                        // API from page 1 at the full page size of 16, so that its later pages
                        // continue from where page 1 ended.
                        if (data.size < requestParams.num || result.result.cur_page >= result.result.total_page) {
                            requestParams.page = 1
                            requestParams.num = 16
                            getApi(API_TYPE_2, resultList)
                        } else {
                            // When the page is full and more remain, the next call asks for the
                            // following page of the same endpoint.
                            requestParams.page = result.result.cur_page + 1
                            Observable.just(
                                resultList to Status(
                                    API_TYPE_1,
                                    result.result.total_page,
                                    result.result.cur_page,
                                    true
                                )
                            )
                        }
                    } else {
                        // An empty or missing page also falls back to page 1 of the second
                        // endpoint; resultList is still empty here, because only getPageList
                        // starts the first endpoint.
                        requestParams.page = 1
                        getApi(API_TYPE_2, resultList)
                    }
                }
            }
            API_TYPE_2 -> {
                observable = RetrofitHelper.getInstance().createService(
                    SimpleRetrofit::class.java,
                    BookCityService::class.java
                ).getBookCityMore(requestParams).flatMap { result ->
                    val data = result?.result?.data
                    if (data != null && data.isNotEmpty()) {
                        for (info in data.indices) {
                            var isExists = false
                            for (exis in resultList) {
                                if (TextUtils.equals(exis.book_id, data[info].book_id)) {
                                    isExists = true
                                    break
                                }
                            }
                            if (!isExists) {
                                resultList.add(data[info])
                            }
                        }
                        // The page advances even on the last page, but hasNext below turns false
                        // once cur_page reaches total_page, as in page 3 of 3.
                        requestParams.page = result.result.cur_page + 1

                        if (result.result.cur_page >= result.result.total_page)
                            Observable.just(
                                resultList to Status(
                                    API_TYPE_2,
                                    result.result.total_page,
                                    result.result.cur_page,
                                    false
                                )
                            )
                        else Observable.just(
                            resultList to Status(
                                API_TYPE_2,
                                result.result.total_page,
                                result.result.cur_page,
                                true
                            )
                        )
                    } else {
                        // An empty page ends paging without advancing page.
                        Observable.just(
                            resultList to Status(
                                API_TYPE_2,
                                result.result.total_page,
                                result.result.cur_page,
                                false
                            )
                        )
                    }
                }
            }
            else -> {
                // This is thrown while the request is being built, before any Observable exists,
                // so the caller of getPageList receives it directly rather than as onError.
                throw IllegalArgumentException("未知接口类型")
            }
        }
        return observable
    }


    /**
     * Holds the paging state of the endpoint that gave the last response; hasNext tells whether
     * another getPageList call may return more.
     */
    class Status(
        val apiType: Int,
        val totalPage: Int,
        val currentPage: Int,
        val hasNext: Boolean
    ) {
        override fun toString(): String {
            return "Status(apiType=$apiType, totalPage=$totalPage, currentPage=$currentPage, hasNext=$hasNext)"
        }
    }

    companion object {
        /**
         * Kept in the companion, so numbering continues across every helper instance and nothing
         * here resets it.
         */
        var sIndex = 0
    }
}
