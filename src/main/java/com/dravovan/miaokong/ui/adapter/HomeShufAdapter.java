/*
 * Page adapter for a carousel whose pages are ImageViews the caller has already built. Each page
 * puts the list's own view into the ViewPager and takes the same view out when the page is
 * destroyed, so a view is never inflated or copied here. The adapter also works as a
 * ViewPager.OnPageChangeListener, passing each selected position to an optional
 * OnPageSelectListener. For that to happen it must also be registered as the pager's page-change
 * listener.
 */
package com.dravovan.miaokong.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播：每页是一张已建好的图片，翻页时回调当前位置
 */
public class HomeShufAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    //图片的内边距(px)，调用方建图时使用
    public static int sWidthPadding = 20;
    public static int sHeightPadding = 30;

    /**
     * A view can sit in only one parent, so each entry must be a separate ImageView.
     */
    private List<ImageView> mImages;
    private OnPageSelectListener mListener;

    public HomeShufAdapter(Context context, List<ImageView> images) {
        this.mImages = images;
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem() returns the view itself, the key object and the page view are
        // the same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImages.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The listener is optional, so selections before setOnPageSelectListener() are dropped.
        if (mListener != null) {
            mListener.select(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnPageSelectListener {
        void select(int position);
    }
}
