/*
 * Fragment template that inflates the layout from getLayoutResId, binds views and restores state
 * in onCreateView, then runs lazyLoad only while the fragment is visible to the user.
 * onActivityCreated calls initData and, if the visible hint is already set, lazyLoad;
 * setUserVisibleHint later calls lazyLoad once the view exists, or onHidden when the fragment
 * leaves view. isVisible mirrors the latest hint for subclasses.
 */
package com.dravovan.miaokong.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.miaokong.commonutils.utils.SharedPreferencesUtil;
import com.dravovan.miaokong.base.interfaces.I_Fragment;

/**
 * Fragment基类：设置布局、绑定控件、初始化数据，可见时懒加载
 */
public abstract class BaseFragment extends Fragment implements I_Fragment {
    protected Activity activity;
    protected SharedPreferencesUtil spUtil;
    protected View parentView;
    //当前是否对用户可见
    protected boolean isVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        spUtil = new SharedPreferencesUtil(activity, "MKSP");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, parentView);
        initInstanceState(savedInstanceState);
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // The hint can be set before the view is created; getView is then null and
            // onActivityCreated does the first lazyLoad instead. lazyLoad runs on every switch to
            // visible, not just the first.
            if (getView() != null) lazyLoad();
        } else {
            onHidden();
        }
    }

    //可见时加载数据
    protected void lazyLoad() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initInstanceState(Bundle instance) {
    }

    @Override
    public void onFirst() {
    }

    @Override
    public void onChange() {
    }

    @Override
    public void onHidden() {
    }
}
