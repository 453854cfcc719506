/*
 * Passes hasHead false, so every item including position 0 gets spacing and firstSpace has no
 * effect.
 */
package com.dravovan.miaokong.base.adapterutils;

/**
 * 没有头部的列表项间距(dp)，每一项都留间距
 */
public class SpacesItemDecorationNoHead extends SpacesItemDecoration {
    public SpacesItemDecorationNoHead(boolean firstSpace, int left, int right, int top, int bottom) {
        super(firstSpace, left, right, top, bottom, false);
    }
}
