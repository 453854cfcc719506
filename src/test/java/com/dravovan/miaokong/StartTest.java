/*
 * Checks that the launcher opens LoginGuideActivity under MKApplication and shows both login
 * buttons.
 */
package com.dravovan.miaokong;

import android.app.Activity;

import com.dravovan.miaokong.ui.activity.user.LoginGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsLoginGuideWithItsButtons() throws Exception {
        Activity activity = startLauncher();
        assertTrue(activity instanceof LoginGuideActivity);
        assertTrue(activity.getApplication() instanceof MKApplication);
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        // On failure the message lists every visible text found.
        assertTrue(texts.toString(), texts.contains("微信登录") && texts.contains("手机号登录"));
    }
}
