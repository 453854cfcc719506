/*
 * Same as the public parent constructor: hasHead is true, so position 0 stays unspaced unless
 * firstSpace is set.
 */
package com.dravovan.miaokong.base.adapterutils;

/**
 * 瀑布流列表项间距(dp)，第一项为头部时不留间距
 */
public class SpacesItemDecorationNew extends SpacesItemDecoration {
    public SpacesItemDecorationNew(boolean firstSpace, int left, int right, int top, int bottom) {
        super(firstSpace, left, right, top, bottom, true);
    }
}
