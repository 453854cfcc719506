/*
 * Detects scrolling to the last item and asks for the next page through onLoadMore, using loading
 * as a latch that opens only when the item count grows past the count recorded at the previous
 * load.
 */
package com.dravovan.miaokong.loadutils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滑到最后一项时加载更多。一次加载后等列表变长才会再次触发；
 * 列表变短(刷新)时重新计数。
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    //已加载到的页
    private int currentPage = 1;
    //上次加载时的总条数
    private int previousTotal = 0;
    //是否正在等待加载结果
    private boolean loading = true;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (totalItemCount < previousTotal) {
            //列表被刷新，重新计数
            previousTotal = totalItemCount;
            currentPage = 1;
            // Only an emptied list waits for new items; a shorter non-empty list can trigger
            // onLoadMore at once.
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: 10 items arrive, the growth step sets previousTotal to 10; scrolling to
        // position 9 calls onLoadMore(2) and closes the latch until the count exceeds 10.
        if (!loading && totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
