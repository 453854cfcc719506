/*
 * Walks the sign-in flows from the launcher or from LoginSelectActivity against the stub server:
 * phone login, third-party login, two-step registration, password reset, mobile binding and
 * profile setup. Tests check the next activity, the toasts, saved preferences such as token, city
 * and nimToken, and server records read under the state's monitor. sms reads the code the server
 * recorded for a number, and submit fills and sends the phone, code and password form shared by
 * the reset and bind screens. The profile and mine-page steps reuse MineTest's helpers.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.view.View;

import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.user.ForgetPswActivity;
import com.dravovan.miaokong.ui.activity.user.LoginGuideActivity;
import com.dravovan.miaokong.ui.activity.user.LoginSelectActivity;
import com.dravovan.miaokong.ui.activity.user.MobileLoginActivity;
import com.dravovan.miaokong.ui.activity.user.PswSettingActivity;
import com.dravovan.miaokong.ui.activity.user.SetPersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and account-entry jobs, from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
    /** Runs what the last click posted (ButterKnife enables clicks again there) before the looper is reset. */
    private static String sms(String mobile) {
        // Returns the code the stub server last recorded for this mobile, or null if none was
        // sent; it is read under the state's monitor like the other server reads here.
        synchronized (server.state()) {
            return server.state().lastSmsCode.get(mobile);
        }
    }

    /** Fills the password or bind screen (a null code: the one sent) and submits it. */
    private static void submit(Activity screen, String mobile, String code, String password) throws Exception {
        type(screen, R.id.et_input_phone_number, mobile);
        click(screen, R.id.tv_send_verify_code);
        // The code field is filled only after the send-code toast, so the server has already
        // recorded the code that sms reads; a non-null code is typed as given, such as a wrong
        // "0000" to trigger 验证码错误.
        awaitToast("获取验证码成功");
        type(screen, R.id.et_input_verify_code, code == null ? sms(mobile) : code);
        type(screen, R.id.et_setting_pwd, password);
        type(screen, R.id.et_setting_pwd_confirm, password);
        click(screen, R.id.tv_next_step);
    }

    @Test
    public void thirdPartyLoginCreatesTheUserAndAsksForAProfile() throws Exception {
        Activity next = awaitNext(click(startLauncher(), R.id.login_wexin));
        assertTrue(next instanceof SetPersonInfoActivity);
        // The WeChat login must store a bearer token and mark the third-party type as "1".
        assertTrue(prefs().getString("token", "").startsWith("Bearer"));
        assertEquals("1", prefs().getString("threeType", ""));
    }

    @Test
    public void mobileLoginOpensMainAndSignsInToNim() throws Exception {
        Activity main = loginByMobile("13800000030", "123456");
        assertTrue(main instanceof MainActivity);
        assertTrue(prefs().getString("token", "").startsWith("Bearer"));
        // After login the password must not be kept in prefs, while the city and a non-empty
        // nimToken must be.
        assertFalse(prefs().contains("password"));
        assertEquals("杭州市", prefs().getString("city", ""));
        assertFalse(prefs().getString("nimToken", "").isEmpty());
    }

    @Test
    public void mobileLoginRefusesBadInputAndWrongPassword() throws Exception {
        Activity login = next(click(startLauncher(), R.id.login_shouji));
        type(login, R.id.et_input_phone_number, "1380000");
        type(login, R.id.et_input_pwd, "123456");
        click(login, R.id.btn_login);
        // A seven-digit number fails the local check at once, so its toast is read directly; the
        // wrong password needs the server's answer and so is awaited.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_input_phone_number, "13800000030");
        type(login, R.id.et_input_pwd, "wrong-password");
        click(login, R.id.btn_login);
        awaitToast("密码错误");
        // After the refusal no activity may have been started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerInTwoStepsThenSetUpTheProfile() throws Exception {
        // Goes launcher → mobile login → register; each next starts the activity that the
        // preceding click started.
        Activity register = next(click(next(click(startLauncher(), R.id.login_shouji)), R.id.register));
        type(register, R.id.et_input_phone_number, "13911112222");
        click(register, R.id.tv_send_verify_code);
        awaitToast("获取验证码成功");
        type(register, R.id.et_input_verify_code, sms("13911112222"));
        Activity password = awaitNext(click(register, R.id.tv_next_step));
        assertTrue(password instanceof PswSettingActivity);
        type(password, R.id.et_setting_pwd, "654321");
        type(password, R.id.et_setting_pwd_confirm, "654321");
        // The password step finishes registration and leads to profile setup; the mobile is saved
        // as user, and the password is not saved.
        assertTrue(awaitNext(click(password, R.id.btn_login)) instanceof SetPersonInfoActivity);
        assertEquals("13911112222", prefs().getString("user", ""));
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void registeringAUsedNumberShowsTheServerMessage() throws Exception {
        Activity register = next(click(next(click(startLauncher(), R.id.login_shouji)), R.id.register));
        type(register, R.id.et_input_phone_number, "13800000030");
        click(register, R.id.tv_send_verify_code);
        awaitToast("获取验证码成功");
        type(register, R.id.et_input_verify_code, sms("13800000030"));
        click(register, R.id.tv_next_step);
        // The plain user's number is already taken, so the server's message shows as a toast.
        awaitToast("手机号已被注册");
    }

    @Test
    public void forgotPasswordChangesThePassword() throws Exception {
        Activity forget = next(click(next(click(startLauncher(), R.id.login_shouji)), R.id.forgetPsw));
        assertTrue(forget instanceof ForgetPswActivity);
        // A null code makes submit type the code the server sent to 13700000012.
        submit(forget, "13700000012", null, "777777");
        awaitToast("修改成功");
        assertTrue(loginByMobile("13700000012", "777777") instanceof MainActivity);
        synchronized (server.state()) {
            // The server record is checked as well, so the new password must be stored, not merely
            // accepted by the login.
            assertEquals("777777", server.state().byMobile("13700000012").password);
        }
    }

    @Test
    public void privacyTermsOpenTheWebPage() throws Exception {
        Activity web = next(click(startLauncher(), R.id.privacy_claim));
        assertTrue(web instanceof CommonWebActivity);
        // The privacy link must load this fixed page in CommonWebActivity's WebView.
        assertEquals("http://www.app.example/privacyAndService.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void profileSetUpSavesTheNicknameThatTheMinePageShows() throws Exception {
        Activity setup = awaitNext(click(startLauncher(), R.id.login_qq));
        // Setup opens with a dialog, and the form is used only after that dialog has closed.
        waitFor(() -> !topDialog().isShowing());
        click(setup, R.id.tv_submit);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(setup, R.id.et_nickname, "小新");
        click(setup, R.id.ll_sex);
        // confirmPicker accepts each picker's current choice, first for sex and then for city; the
        // city it leaves is 杭州市.
        MineTest.confirmPicker();
        click(setup, R.id.ll_city);
        MineTest.confirmPicker();
        assertEquals("杭州市", MineTest.text(setup, R.id.tv_city));
        Activity picks = awaitNext(click(setup, R.id.tv_submit));
        waitFor(() -> ((android.support.v7.widget.RecyclerView) picks.findViewById(R.id.rv_hot)).getAdapter() != null);
        // Confirming the picks screen leads to main, whose mine page must show the new nickname
        // and city.
        MainActivity main = awaitNext(click(picks, R.id.btn_confirm));
        assertEquals("小新", prefs().getString("nickname", ""));
        View mine = MineTest.mine(main, "小新");
        assertEquals("杭州市", MineTest.text(mine, R.id.tv_address));
    }

    /** LoginSelectActivity, where log-out lands: phone opens the mobile login (also once the first start's guide is gone), WeChat asks a new user to bind a mobile, then goes on to MainActivity. */
    @Test
    public void loginSelectOpensMobileLoginOrSignsInWithWechatAndBindsAMobile() throws Exception {
        Activity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        // Building and destroying the guide screen covers the case where the first start's guide
        // is already gone when the phone button is used.
        Robolectric.buildActivity(LoginGuideActivity.class).setup().destroy();
        Activity login = next(click(select, R.id.iv_mobile));
        assertTrue(login instanceof MobileLoginActivity);
        type(login, R.id.et_input_phone_number, "13800000030");
        type(login, R.id.et_input_pwd, "123456");
        assertTrue(awaitNext(click(login, R.id.btn_login)) instanceof MainActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // WeChat from the same select screen leads to the bind form, a ForgetPswActivity titled
        // 手机号绑定.
        Activity bind = awaitNext(click(select, R.id.iv_wechat));
        assertTrue(bind instanceof ForgetPswActivity);
        assertEquals("手机号绑定", MineTest.text(bind, R.id.tv_title));
        // The user id saved by the WeChat login is kept to check that the binding attaches the
        // mobile to that same user.
        int userId = Integer.parseInt(prefs().getString("userId", ""));
        // A wrong code is tried first; after its error the right code is typed and only the submit
        // is repeated.
        submit(bind, "13922223333", "0000", "888888");
        awaitToast("验证码错误");
        type(bind, R.id.et_input_verify_code, sms("13922223333"));
        assertTrue(awaitNext(click(bind, R.id.tv_next_step)) instanceof MainActivity);
        synchronized (server.state()) {
            assertEquals(userId, server.state().byMobile("13922223333").id);
        }
    }

    /** A third-party user without a mobile binds one from 账号与安全 and is back there. */
    @Test
    public void accountSafetyBindsAMobileAndReturnsThere() throws Exception {
        awaitNext(click(startLauncher(), R.id.login_weibo));
        // A second launcher start after the weibo login must lead to MainActivity, whose mine page
        // holds the 账号与安全 entry.
        MainActivity main = next(startLauncher());
        MineTest.tap(MineTest.mine(main, null), R.id.rl_safty);
        Activity bind = next(click(next(main), R.id.ll_mobile));
        submit(bind, "13944445555", null, "888888");
        awaitToast("绑定成功");
        // Binding ends by finishing the bind screen without starting another, so the user is back
        // on 账号与安全.
        assertTrue(bind.isFinishing());
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void bindingANumberAlreadyRegisteredShowsItsMessage() throws Exception {
        Activity bind = awaitNext(click(Robolectric.buildActivity(LoginSelectActivity.class).setup().get(), R.id.iv_wechat));
        submit(bind, "13800000030", null, "888888");
        awaitToast("手机号已被注册");
        // The failed bind leaves the form open for another number.
        assertFalse(bind.isFinishing());
    }
}
