package com.dravovan.miaokong.ui.activity.user;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;

/**
 * 完善个人信息
 */
public class SetPersonInfoActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_person_info;
    }
}
