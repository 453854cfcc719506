/*
 * Connects ScreenResultActivity's title, two RecyclerViews and recommend label to views found in
 * source, and sends back-button taps to target.OnClick(). unbind reverses this by clearing the
 * fields and the listener. A second call to unbind throws IllegalStateException because target is
 * already null.
 */
package com.dravovan.miaokong.ui.activity.screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovan.miaokong.R;

public class ScreenResultActivity_ViewBinding<T extends ScreenResultActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View ivBackView;

    @UiThread
    public ScreenResultActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // string names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
        target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
        target.rvSearchRecommend = Utils.findRequiredViewAsType(source, R.id.rv_search_recommend, "field 'rvSearchRecommend'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
        ivBackView = view;
        // DebouncingOnClickListener ignores taps that follow another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.rvSearchResult = null;
        target.tvRecommend = null;
        target.rvSearchRecommend = null;

        // Removing the listener drops its captured reference to target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
