/*
 * ViewPager whose height follows the page currently shown: pages register their root views by
 * position, and each page change or registration triggers a new layout pass in which onMeasure
 * sizes the pager to that view.
 */
package com.dravovan.miaokong.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 放在ScrollView里的ViewPager：高度取当前页的内容高度。
 * 每页把自己的根布局通过setObjectForPosition登记到对应位置，切换页面时重新测量。
 */
public class MyViewPager extends ViewPager {

    private final Map<Integer, View> objs = new HashMap<>();

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    /**
     * 登记position页的根布局，并按新内容重新测量
     */
    public void setObjectForPosition(View view, int position) {
        objs.put(position, view);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = objs.get(getCurrentItem());
        if (view != null) {
            // The page is measured with unlimited height to get its natural height, which then
            // becomes an exact height for the pager; with no view registered for the current item
            // the parent's spec is used unchanged.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
