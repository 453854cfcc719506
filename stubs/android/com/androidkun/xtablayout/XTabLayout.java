// Stand-in for XTabLayout, written from this app's calls (only setupWithViewPager is used).
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The support library's TabLayout under this name: setupWithViewPager makes one tab per pager
 * page titled with the adapter's page title, and keeps the selected tab and the current page in
 * step (several tab rows may follow the same pager).
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
