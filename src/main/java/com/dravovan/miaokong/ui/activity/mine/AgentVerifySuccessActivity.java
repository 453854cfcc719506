/*
 * Status screen that titles itself as under review and hides its back arrow. This leaves the
 * tv_back_mine button, which finishes the activity, as the on-screen exit.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;

public class AgentVerifySuccessActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @OnClick(R.id.tv_back_mine)
    public void OnClick(){
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_agent_verify_success;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("审核中");
        ivBack.setVisibility(View.GONE);
    }
}
