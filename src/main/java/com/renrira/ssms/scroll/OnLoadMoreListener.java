/*
 * Called when the list reaches its last item and more items are wanted.
 */
package com.renrira.ssms.scroll;

public interface OnLoadMoreListener {
    void onLoadMore();
}
