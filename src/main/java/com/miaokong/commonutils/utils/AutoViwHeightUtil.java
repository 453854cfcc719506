package com.miaokong.commonutils.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views to the screen width so that they keep a width:height ratio, e.g. a 750:240 banner
 * or square grid cells. The ratio is given as two ints (widthRatio, heightRatio), and distances
 * are in px.
 */
public class AutoViwHeightUtil {

    // The view spans the screen width; its height is screenWidth * heightRatio / widthRatio
    public static void setViewHeight(Context context, View view, int widthRatio, int heightRatio) {
        setHeight(view, getScreenWidth(context) * heightRatio / widthRatio);
    }

    /**
     * The view spans the screen width less distance (its horizontal margins and padding taken
     * together); the height keeps widthRatio:heightRatio over that width.
     */
    public static void setViewHeightHasDistance(Context context, View view, int widthRatio, int heightRatio, int distance) {
        int width = getScreenWidth(context) - distance;
        setHeight(view, width * heightRatio / widthRatio);
    }

    /**
     * A cell of a grid with columnNum columns across the screen: distance is all the horizontal
     * space of the row that is not cells (spacing between and beside them, in total), so a cell is
     * (screenWidth - distance) / columnNum wide and keeps widthRatio:heightRatio.
     */
    public static void setGridItemHeight(Context context, View view, int widthRatio, int heightRatio, int distance, int columnNum) {
        int itemWidth = (getScreenWidth(context) - distance) / columnNum;
        setHeight(view, itemWidth * heightRatio / widthRatio);
    }

    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
