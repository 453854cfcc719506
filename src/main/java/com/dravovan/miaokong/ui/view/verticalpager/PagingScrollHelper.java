/*
 * Reports page changes of a RecyclerView by waiting for it to come to rest and asking a
 * PagerSnapHelper which child it would snap to. setUpRecycleView must be called first to store the
 * view and add the scroll listener; the snap helper itself is attached only by updateLayoutManger.
 */
package com.dravovan.miaokong.ui.view.verticalpager;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 让RecyclerView一次滑动一整页(每页一项)，停下时回调当前页的位置
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    private onPageChangeListener mOnPageChangeListener;
    //当前页
    private int curPage = -1;

    public void setUpRecycleView(RecyclerView recycleView) {
        mRecyclerView = recycleView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null) return;
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView == null) return;
                    // The snapped child's adapter position becomes the page; the listener fires
                    // only when it differs from the last one, so settling on the same page again
                    // reports nothing.
                    int page = layoutManager.getPosition(snapView);
                    if (page != curPage) {
                        curPage = page;
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageChange(page);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置或更换LayoutManager后调用，重新绑定翻页
     */
    public void updateLayoutManger() {
        // Detaching first matters because attaching a snap helper to the RecyclerView it already
        // holds does nothing.
        snapHelper.attachToRecyclerView(null);
        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * 直接跳到某一页
     */
    public void scrollToItem(int position) {
        if (mRecyclerView == null || position < 0) return;
        // Recording the target as current means the next idle on that page does not report it as a
        // change.
        curPage = position;
        mRecyclerView.scrollToPosition(position);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
