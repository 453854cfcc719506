/*
 * Drives the app's wallet screens under Robolectric against a stub server whose shared state the
 * tests both read and change. Each test logs in through TeamTest's helpers and opens a screen from
 * the Mine tab. pay() picks an option and waits for the app to store an orderNo in preferences,
 * then returns that order from the server. payResult() replays WeChat's callback into
 * WXPayEntryActivity; the page it opens reports failure until markPaid sets the order's paid flag.
 * Every access to server state here happens inside a synchronized block on that state object.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.MemberActivity;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.activity.mine.MyIncomeActivity;
import com.dravovan.miaokong.ui.activity.mine.PayResultActivity;
import com.dravovan.miaokong.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static com.dravovan.miaokong.TeamTest.login;
import static com.dravovan.miaokong.TeamTest.row;
import static com.dravovan.miaokong.TeamTest.title;
import static com.dravovan.miaokong.TeamTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My account, membership, WeChat pay results, income and withdrawal, and the dialogs leading there. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestBase {

    /** Picks the option at the position on a pay screen and pays; returns the server's new order. */
    static State.Order pay(Activity screen, int position, int payButton) throws Exception {
        RecyclerView options = screen.findViewById(R.id.rv_options);
        // The options load asynchronously, so row(position) would find no child until the adapter
        // holds more than position items.
        waitFor(() -> options.getAdapter().getItemCount() > position);
        // Clears any earlier orderNo so the wait below passes only when this click writes a new
        // one, not on a value left by a previous payment.
        prefs().edit().remove("orderNo").commit();
        row(options, position).performClick();
        click(screen, payButton);
        waitFor(() -> prefs().contains("orderNo"));
        synchronized (server.state()) {
            // The "" default is never used, because the wait above has already seen the key.
            return server.state().orders.get(prefs().getString("orderNo", ""));
        }
    }

    /** WXPayEntryActivity started as the WeChat app does after a payment; returns the result page. */
    static Activity payResult() throws Exception {
        PayResp resp = new PayResp();
        Bundle extras = new Bundle();
        // Carries a PayResp with only its default fields, so the result page cannot learn from it
        // whether the payment went through.
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        // The checksum extra is derived from the same content, SDK version and package that the
        // other extras carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat));
        // awaitNext waits for the activity that the entry activity starts and returns it.
        Activity result = awaitNext(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get());
        assertTrue(result instanceof PayResultActivity);
        return result;
    }

    static void markPaid(State.Order order) {
        synchronized (server.state()) {
            // Written under the server-state lock, like every other access, so the server sees the
            // flag when the next result page queries it.
            order.paid = true;
        }
    }

    @Test
    public void rechargeStaysUnpaidUntilTheOrderIsMarkedPaid() throws Exception {
        MainActivity main = login(user("充值者", 0));
        click(main, R.id.tv_tab_mine);
        Activity account = next(click(main, R.id.rl_account));
        assertTrue(account instanceof MyAccountActivity);
        waitFor(() -> "0".equals(title(account, R.id.tv_balance)));
        // Tapping recharge before any amount is chosen must only show the prompt toast. pay() then
        // tries again with row 1 selected.
        click(account, R.id.tv_recharge);
        awaitToast("请选择充值金额");
        State.Order order = pay(account, 1, R.id.tv_recharge);
        // Row 1 gives a type "1" order worth 300 gold, and the balance later waits for exactly
        // 300.
        assertEquals("1", order.type);
        assertEquals(300, order.gold);

        // Both result pages get the same empty PayResp, yet only the second one succeeds. The
        // page's text therefore follows the server's order, not the callback.
        assertEquals("充值失败", title(payResult(), R.id.tv_pay_result));
        markPaid(order);
        assertEquals("充值成功", title(payResult(), R.id.tv_pay_result));
        // Reopened from main so the account screen fetches the balance again.
        Activity again = next(click(main, R.id.rl_account));
        waitFor(() -> "300".equals(title(again, R.id.tv_balance)));
    }

    @Test
    public void membershipStaysOffUntilTheOrderIsMarkedPaid() throws Exception {
        State.User me = user("会员", 0);
        MainActivity main = login(me);
        click(main, R.id.tv_tab_mine);
        Activity member = next(click(main, R.id.rl_member));
        assertTrue(member instanceof MemberActivity);
        waitFor(() -> "未开通".equals(title(member, R.id.tv_member_status)));
        State.Order order = pay(member, 0, R.id.tv_pay);
        assertEquals("2", order.type);

        assertEquals("开通会员失败", title(payResult(), R.id.tv_pay_result));
        // The failed result must leave the user a non-member on the server.
        synchronized (server.state()) {
            assertEquals(0, me.isMember);
        }
        markPaid(order);
        assertEquals("开通会员成功", title(payResult(), R.id.tv_pay_result));
        Activity again = next(click(main, R.id.rl_member));
        waitFor(() -> "已开通".equals(title(again, R.id.tv_member_status)));
    }

    @Test
    public void incomeIsWithdrawnAfterTheAlipayAuthentication() throws Exception {
        State.User me = user("收益", 0);
        synchronized (server.state()) {
            // Income and its log entry are seeded before login, so the income screen's first load
            // shows 500.
            me.income = 500;
            server.state().log(me.id, "income", 500, "视频认证收入");
        }
        MainActivity main = login(me);
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        Activity income = next(click(main, R.id.ll_income));
        assertTrue(income instanceof MyIncomeActivity);
        // ll_auth being visible means the Alipay details are still to be entered. The withdraw
        // button only appears after authentication.
        waitFor(() -> "500".equals(title(income, R.id.tv_income))
                && income.findViewById(R.id.ll_auth).getVisibility() == View.VISIBLE);
        click(income, R.id.tv_auth);
        // Submitting the empty form must fail with the incomplete-information toast.
        awaitToast("请填写完整信息");
        type(income, R.id.et_name, "张三");
        type(income, R.id.et_id_num, "330102199001011234");
        type(income, R.id.et_alipay, "zhangsan@alipay.example");
        // The user's own mobile is entered, because the stub server files the SMS code under that
        // number.
        type(income, R.id.et_mobile, me.mobile);
        click(income, R.id.tv_send_code);
        awaitToast("获取验证码成功");
        synchronized (server.state()) {
            // Reads the code the server recorded for this mobile instead of receiving an SMS.
            type(income, R.id.et_verify_code, server.state().lastSmsCode.get(me.mobile));
        }
        click(income, R.id.tv_auth);
        awaitToast("认证成功");
        waitFor(() -> income.findViewById(R.id.tv_withdraw).getVisibility() == View.VISIBLE);
        assertEquals("提现到支付宝：zhangsan@alipay.example", title(income, R.id.tv_alipay));
        click(income, R.id.tv_withdraw);
        awaitToast("提现申请已提交");
        // The whole 500 is withdrawn, so both the screen and the server's income drop to 0.
        waitFor(() -> "0".equals(title(income, R.id.tv_income)));
        synchronized (server.state()) {
            assertEquals(0, me.income);
        }
    }

    @Test
    public void buyDialogsLeadToMembershipAndRecharge() throws Exception {
        login(user("买家", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userId", "7");
        Activity detail = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.rl_wechat).isShown());
        click(detail, R.id.rl_wechat);
        // The WeChat row first offers a dialog with a membership button.
        waitFor(() -> topDialog() != null && topDialog().findViewById(R.id.tv_member) != null);
        topDialog().findViewById(R.id.tv_member).performClick();
        // The membership button starts MemberActivity from the detail screen.
        assertTrue(next(detail) instanceof MemberActivity);

        // The first dialog is still on top with its OK button; pressing it brings up a second
        // dialog showing the balance.
        topDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> topDialog().findViewById(R.id.tv_dialog_balance) != null);
        Dialog low = topDialog();
        low.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(next(detail) instanceof MyAccountActivity);
        // The balance dialog closes as it sends the user to MyAccountActivity.
        assertFalse(low.isShowing());
    }
}
