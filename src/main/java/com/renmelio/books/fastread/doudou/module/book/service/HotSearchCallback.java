/*
 * Receives the hot-search response and, when the list is not empty, posts a HotSearchEvent on the
 * default EventBus for subscribers. Errors are dropped without posting anything.
 */
package com.renmelio.books.fastread.doudou.module.book.service;

import org.greenrobot.eventbus.EventBus;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.event.HotSearchEvent;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public final class HotSearchCallback implements INetCommCallback<List<? extends BookInfo>> {
    /**
     * Package-private; getSearchHot in this package creates one for each request.
     */
    HotSearchCallback() {
    }

    @Override
    public void onResponse(List<? extends BookInfo> bookInfos) {
        // Publish the first hot search title
        if (!Utils.isEmptyList(bookInfos)) {
            HotSearchEvent event = new HotSearchEvent();
            // Null and empty lists are both skipped by isEmptyList, so get(0) always has an
            // element here.
            event.hotSearch = bookInfos.get(0).title;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onError(int code, String errDesc) {
    }
}
