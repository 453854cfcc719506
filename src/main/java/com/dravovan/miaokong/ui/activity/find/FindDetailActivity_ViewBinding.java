/*
 * Connects a FindDetailActivity's view fields and back-button click to views found under a source
 * view, then releases them again. The constructor looks up the RecyclerView, pause image and
 * SwipeRefreshLayout by id and type, and hangs a debounced click listener on the back view that
 * calls target.OnClick(). unbind nulls those fields, removes the listener and drops target; a
 * second unbind finds target null and throws IllegalStateException.
 */
package com.dravovan.miaokong.ui.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovan.miaokong.R;

public class FindDetailActivity_ViewBinding<T extends FindDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Back view kept after construction only so unbind can detach its click listener.
     */
    private View view2131558520;

    @UiThread
    public FindDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rvHomeDetail = Utils.findRequiredViewAsType(source, R.id.rv_home_detail, "field 'rvHomeDetail'", RecyclerView.class);
        target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
        view2131558520 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so rapid taps call OnClick once.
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

        target.rvHomeDetail = null;
        target.ivPause = null;
        target.swipeRefreshLayout = null;

        view2131558520.setOnClickListener(null);
        view2131558520 = null;

        this.target = null;
    }
}
