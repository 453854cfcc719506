package com.dravovan.miaokong.ui.activity;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }
}
