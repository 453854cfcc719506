/*
 * Static about screen: it inflates its layout, sets the title text and closes itself when the back
 * icon is tapped.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @OnClick(R.id.iv_back)
    public void OnClick(){
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("关于我们");
    }
}
