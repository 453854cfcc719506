/*
 * Draws a solid divider under each list item: getItemOffsets reserves height pixels below every
 * child and onDraw paints a rectangle into that gap, inset on both sides.
 */
package com.dravovan.miaokong.base.adapterutils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线
 *
 * @param height 分割线高度(px)
 * @param margin 分割线左右缩进(dp)
 * @param color  分割线颜色
 */
public class SpacesCommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int margin;
    private final Paint paint = new Paint();

    public SpacesCommonItemDecoration(int height, int margin, int color) {
        this.height = height;
        this.margin = margin;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // margin is in dp and converted here; for example margin 15 at density 2.0 gives a 30 px
        // inset on each side, while height stays raw pixels.
        int inset = (int) (margin * parent.getResources().getDisplayMetrics().density);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + inset, child.getBottom(), parent.getWidth() - parent.getPaddingRight() - inset, child.getBottom() + height, paint);
        }
    }
}
