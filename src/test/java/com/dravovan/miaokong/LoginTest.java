package com.dravovan.miaokong;

import android.app.Activity;

import com.dravovan.miaokong.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
    @Test
    public void mobileLoginOpensMainAndSavesTheLogin() throws Exception {
        Activity main = loginByMobile("13800000030", "123456");
        assertTrue(main instanceof MainActivity);
        assertTrue(main.getSharedPreferences("MKSP", 0).getString("token", "").startsWith("Bearer"));
    }
}
