/*
 * Reuses the ForgetPswActivity screen and only changes the step after success: open the home page
 * and close itself.
 */
package com.dravovan.miaokong.ui.activity.user;

import android.content.Intent;

import com.dravovan.miaokong.ui.activity.MainActivity;

/**
 * 第三方登录后绑定手机，绑定成功进入首页
 */
public class BindMobileActivity extends ForgetPswActivity {
    @Override
    public void toNewPage() {
        startActivity(new Intent(mActivity, MainActivity.class));
        finish();
    }
}
