/*
 * Thin subclass that passes context and orientation straight to the support library divider and
 * adds nothing else.
 */
package com.dravovan.miaokong.ui.view.verticalpager;

import android.content.Context;

/**
 * 分页列表的分割线，方向为LinearLayoutManager的HORIZONTAL或VERTICAL
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
