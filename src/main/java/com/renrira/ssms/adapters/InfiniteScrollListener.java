package com.renrira.ssms.adapters;

import android.widget.AbsListView;

/**
 * Asks for the next page of a list once fewer than the threshold rows are left below the visible
 * ones; a page is asked for once, when the list has grown since the last ask.
 */
public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener {
    private final int visibleThreshold;
    private int page = 0;
    private int previousTotal = 0;

    public InfiniteScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotal) {
            previousTotal = 0;
            page = 0;
        }
        if (totalItemCount > previousTotal && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            previousTotal = totalItemCount;
            page++;
            loadMore(page, totalItemCount);
        }
    }

    public abstract void loadMore(int page, int totalItemsCount);
}
