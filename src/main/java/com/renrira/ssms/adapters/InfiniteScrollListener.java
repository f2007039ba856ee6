package com.renrira.ssms.adapters;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold rows of its end,
 * once per page that arrives; an emptied list starts over.
 */
public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener {
    private final int visibleThreshold;
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Starts true, so the first rows to arrive count as page 1 before any request is made.
     */
    private boolean loading = true;

    public InfiniteScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list shrank, so paging starts over. Loading stays on only for an empty list, so that
        // its next rows count as page 1.
        if (totalItemCount < previousTotal) {
            currentPage = 0;
            previousTotal = totalItemCount;
            loading = totalItemCount == 0;
        }
        // Rows arrived since the last request, so that page is done and the next may be asked for.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }
        // Example: threshold 5, 20 rows, rows 10 to 14 visible: 10 + 5 + 5 = 20 >= 20, so page
        // currentPage + 1 is asked for once, until more rows arrive.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            loadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void loadMore(int page, int totalItemsCount);
}
