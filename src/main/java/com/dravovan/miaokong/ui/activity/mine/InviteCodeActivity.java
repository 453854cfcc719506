/*
 * Takes an invite code from the user and hands it back to the calling activity instead of sending
 * it anywhere; the back button closes with no result.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.utils.ToastUtils;

/**
 * 填写邀请码：确定后以结果码200返回"code"
 */
public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String code = etInviteCode.getText().toString().trim();
                // Empty trimmed input keeps the page open with a message.
                if (StringUtil.isEmpty(code)) {
                    ToastUtils.ShowError(mActivity, "请输入邀请码");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    // Uses result code 200, not RESULT_OK; callers read the "code" extra.
                    setResult(200, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("邀请码");
    }
}
