/*
 * Builds a vertical RecyclerView over mList with the subclass's adapter and pages its data. The
 * subclass loads a page in getContentAysnc and passes the result to showContent. showContent
 * resets on page 1, appends the page's items and sets hasMore from cur_page and total_page. The
 * scroll listener requests the next page when the list bottom is reached and hasMore is true.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: the subclass provides the adapter over mList and loads a page; each page shown
 * is added to the list, and scrolling to its end loads the next page while there is one.
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    protected List<T> mList = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;
    private PageRequestParams params = new PageRequestParams();
    /**
     * Stays false until showContent has seen a page with more pages after it, so no scroll loads
     * anything before the first result.
     */
    private boolean hasMore;

    protected abstract RecyclerView.Adapter<?> provideAdapter();

    public abstract void getContentAysnc(PageRequestParams params);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = provideAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. hasMore is cleared before the
                // request, so later scroll events don't ask for the same page again before
                // showContent answers.
                if (hasMore && !view.canScrollVertically(1)) {
                    hasMore = false;
                    // The page number lives in params, so each request asks for the page after the
                    // last one requested.
                    params.page++;
                    getContentAysnc(params);
                }
            }
        });
        return recyclerView;
    }

    public void showContent(BaseResult<List<T>> result) {
        // hasMore was already cleared by the scroll listener, so after a null result scrolling
        // doesn't retry the page.
        if (result == null || result.result == null) {
            return;
        }
        // A page of 1 or lower counts as a refresh: the old items go and a new PageRequestParams
        // restarts the page count.
        if (result.result.cur_page <= 1) {
            mList.clear();
            params = new PageRequestParams();
        }
        if (result.result.data != null) {
            mList.addAll(result.result.data);
        }
        // E.g. cur_page 2 of total_page 3 leaves hasMore true; 3 of 3 stops further loads.
        hasMore = result.result.cur_page < result.result.total_page;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
