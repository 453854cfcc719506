/*
 * Adds dp-based spacing around each RecyclerView item, converting to pixels with the display
 * density. When the list is treated as having a header and firstSpace is false, adapter position 0
 * gets no spacing.
 */
package com.dravovan.miaokong.base.adapterutils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距(dp)，第一项为头部时不留间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean firstSpace;
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    private final boolean hasHead;

    /**
     * @param firstSpace 第一项是否也留间距
     */
    public SpacesItemDecoration(boolean firstSpace, int left, int right, int top, int bottom) {
        this(firstSpace, left, right, top, bottom, true);
    }

    /**
     * Package-private so only subclasses here choose hasHead; the public constructor always passes
     * true.
     */
    SpacesItemDecoration(boolean firstSpace, int left, int right, int top, int bottom, boolean hasHead) {
        this.firstSpace = firstSpace;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.hasHead = hasHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Returning early leaves the header at zero offsets.
        if (hasHead && !firstSpace && parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        // Example: left 10 at density 3.0 gives 30 px; the int cast truncates, so 5 at density 1.5
        // gives 7 px.
        outRect.set((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
    }
}
