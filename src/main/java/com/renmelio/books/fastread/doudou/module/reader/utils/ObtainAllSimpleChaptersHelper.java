/*
 * Caches each book's full simple chapter list in a static in-memory map, backed by a disk cache
 * under "all_simple_chapters@" plus the book id. When neither holds the list, it is fetched from
 * the network through a BookListPresenter. getAllSimpleChapters answers from memory, then disk,
 * then network, while getAllSimpleChaptersFromCache never goes to the network. The force variants
 * refresh in the background when memory is empty or the stored update time calls for it, and clear
 * empties only the memory map.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookListPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObtainAllSimpleChaptersHelper {

    static Map<String,List<SimpleChapterBean>> mChaptersMap = new HashMap<>();

    public static void getAllSimpleChapters(String bookId, INetCommCallback<List<SimpleChapterBean>> callBack) {
        // The early returns sit inside the null-callback check, so with a null callback a cached
        // list does not stop the lookup; it goes on to disk and the network, which then only
        // refresh the caches.
        if (mChaptersMap.get(bookId) != null) {
            if (callBack != null) {
                callBack.onResponse(mChaptersMap.get(bookId));
                return;
            }
        }
        {
            List<SimpleChapterBean> chapterBeans = DiskLruCacheUtils.getArray("all_simple_chapters@" + bookId, SimpleChapterBean.class);
            if (!Utils.isEmptyList(chapterBeans)) {
                mChaptersMap.put(bookId,chapterBeans);
                if (callBack != null) {
                    callBack.onResponse(mChaptersMap.get(bookId));
                    return;
                }
            }
        }

        new BookListPresenter(null).getAllSimpleChapters(bookId, new INetCommCallback<List<SimpleChapterBean>>(){
            @Override
            public void onResponse(List<SimpleChapterBean> entity) {
                // A list that Utils.isEmptyList rejects is not cached and reaches neither callback
                // method, so the caller hears nothing.
                if (!Utils.isEmptyList(entity)) {
                    mChaptersMap.put(bookId,entity);
                    DiskLruCacheUtils.put("all_simple_chapters@" + bookId, mChaptersMap.get(bookId), false);
                    MMKVDefaultManager.getInstance().setUpdateChapterListTime(bookId);
                    if (callBack != null) {
                        callBack.onResponse(mChaptersMap.get(bookId));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code,msg);
                }
            }
        });
    }


    public static List<SimpleChapterBean> getAllSimpleChaptersFromCache(String bookId) {
        List<SimpleChapterBean> simpleChapterBeans = mChaptersMap.get(bookId);
        if (!Utils.isEmptyList(simpleChapterBeans)) {
            return simpleChapterBeans;
        }

        {
            List<SimpleChapterBean> chapterBeans = DiskLruCacheUtils.getArray("all_simple_chapters@" + bookId, SimpleChapterBean.class);
            if (!Utils.isEmptyList(chapterBeans)) {
                mChaptersMap.put(bookId, chapterBeans);
            }
        }
        // Returns null when neither cache has the book, or whatever empty list memory already
        // held.
        return mChaptersMap.get(bookId);
    }

    public static void getAllSimpleChaptersByForce(String bookId){
        getAllSimpleChaptersByForce(bookId,false);
    }

    public static void getAllSimpleChaptersByForce(String bookId, boolean ignoreUpdate){
        // A refetch runs when memory holds no list, or, unless ignoreUpdate is true, when
        // MMKVDefaultManager reports the list is due for an update; the one-argument overload
        // passes false.
        if (Utils.isEmptyList(mChaptersMap.get(bookId)) || (!ignoreUpdate && MMKVDefaultManager.getInstance().isNeedUpdateChapterList(bookId))) {
            new BookListPresenter(null).getAllSimpleChapters(bookId, new INetCommCallback<List<SimpleChapterBean>>(){
                @Override
                public void onResponse(List<SimpleChapterBean> entity) {
                    // Here the reply is stored as it is, even if empty, and errors are ignored,
                    // leaving the old lists in place.
                    mChaptersMap.put(bookId,entity);
                    MMKVDefaultManager.getInstance().setUpdateChapterListTime(bookId);
                    DiskLruCacheUtils.put("all_simple_chapters@" + bookId, mChaptersMap.get(bookId), true);
                }
                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    public static void clear() {
        mChaptersMap.clear();
    }
}
