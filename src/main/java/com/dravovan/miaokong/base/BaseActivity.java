/*
 * Template for screens: onCreate registers the activity in the shared BaseActivityStack, then runs
 * initPre, sets the layout from getLayoutResId, binds views with ButterKnife, restores state, and
 * calls initView and initData in that order; onDestroy unregisters it. Subclasses override only
 * the hooks they need, since the defaults do nothing.
 */
package com.dravovan.miaokong.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.miaokong.commonutils.utils.SharedPreferencesUtil;
import com.dravovan.miaokong.base.interfaces.I_Activity;

/**
 * Activity基类：设置布局、绑定控件、初始化数据
 */
public abstract class BaseActivity extends AppCompatActivity implements I_Activity {
    protected Activity mActivity;
    protected SharedPreferencesUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        spUtil = new SharedPreferencesUtil(this, "MKSP");
        BaseActivityStack.getInstance().addActivity(this);
        // initPre runs before setContentView and binding, so bound view fields are still null
        // here; every hook after ButterKnife.bind may use them.
        initPre();
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initInstanceState(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        BaseActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initInstanceState(Bundle instance) {
    }

    @Override
    public void onFirst() {
    }

    @Override
    public void initPre() {
    }
}
