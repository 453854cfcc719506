/*
 * Shows a fixed page titled "申诉审核中" while an appeal is being reviewed. Its only action is the back
 * arrow, which finishes the activity.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;

/**
 * 申诉审核等待页面
 */
public class ReviewWaitActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @OnClick({R.id.iv_back})
    public void OnClick() {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_review_wait;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("申诉审核中");
    }
}
