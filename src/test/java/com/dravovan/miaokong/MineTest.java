/*
 * Runs Robolectric tests that log a user in against the in-process stub server and drive the Mine
 * tab, its older variant, settings, account safety, agent verification, system messages, follower
 * lists and the album screens. Each test checks both the shown views and the server's State.
 * Helpers seed users, follows and SMS lookups straight into the server state, always while holding
 * the lock on that state object. Server replies reach the app asynchronously, so tests poll with
 * waitFor instead of asserting at once. tap, popup and the dialog helpers idle the main looper
 * first, so work posted by an earlier click runs before the next view is looked up.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.fragment.main.MineFragment;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.message.SystemMsgActivity;
import com.dravovan.miaokong.ui.activity.mine.AboutUsActivity;
import com.dravovan.miaokong.ui.activity.mine.AgentVerifySuccessActivity;
import com.dravovan.miaokong.ui.activity.mine.AlbumActivity;
import com.dravovan.miaokong.ui.activity.mine.ClipImageActivity;
import com.dravovan.miaokong.ui.activity.mine.PersonInfoEditActivity;
import com.dravovan.miaokong.ui.activity.mine.ReviewWaitActivity;
import com.dravovan.miaokong.ui.activity.mine.WechatAppealActivity;
import com.dravovan.miaokong.ui.activity.user.LoginSelectActivity;
import com.dravovan.miaokong.ui.view.watchimage.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine pages, settings, messages and people lists, from a login against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestBase {

    /** Runs what the last click posted (ButterKnife enables clicks again there) before the looper is reset. */
    /** A new user (password 123456, city 杭州市) in the server, so that no shared user changes. */
    static State.User newUser(String name) {
        // Creation and registration happen under the lock, so the fresh id from newId and the add
        // to users are ordered with any other code that locks the same state object.
        synchronized (server.state()) {
            State.User u = new State.User();
            u.id = server.state().newId();
            // The mobile is "136" plus the id padded to eight digits: id 42 gives 13600000042. It
            // stays unique and eleven digits long while ids fit in eight digits.
            u.mobile = String.format("136%08d", u.id);
            u.password = "123456";
            u.nickName = name;
            u.cityId = 101;
            server.state().users.add(u);
            return u;
        }
    }

    static MainActivity login(State.User u) throws Exception {
        // This only works for users whose password is the "123456" that newUser sets.
        return loginByMobile(u.mobile, "123456");
    }

    /** The SMS code the server sent to the mobile, once it did. */
    static String awaitSms(String mobile) throws Exception {
        // The key is checked under the lock on each poll, because the server stores the code from
        // its own thread once the app's send request arrives.
        waitFor(() -> {
            synchronized (server.state()) {
                return server.state().lastSmsCode.containsKey(mobile);
            }
        });
        synchronized (server.state()) {
            // A second send to the same mobile replaces the map entry, so this returns the code
            // stored most recently.
            return server.state().lastSmsCode.get(mobile);
        }
    }

    /**
     * Adds a follow edge directly on the server, bypassing the app. The Mine page only counts it
     * the next time it loads the profile.
     */
    static void follow(int from, int to) {
        synchronized (server.state()) {
            State.Follow f = new State.Follow();
            f.from = from;
            f.to = to;
            f.createdAt = State.now();
            server.state().follows.add(f);
        }
    }

    /** Opens the Mine tab of MainActivity and waits for the user's name; returns the page. */
    static View mine(MainActivity main, String name) throws Exception {
        click(main, R.id.tv_tab_mine);
        return page(main, MainActivity.PAGE_MINE, name);
    }

    static View page(MainActivity main, int index, String name) throws Exception {
        // Fragments are found by the tag "page" plus the page index, so PAGE_MINE and
        // PAGE_MINE_OLD resolve to different fragments of the same activity.
        View page = main.getSupportFragmentManager().findFragmentByTag("page" + index).getView();
        // A null name skips the wait, for pages such as the recommend page whose loading is not
        // tied to a tv_name text.
        if (name != null) {
            waitFor(() -> name.equals(text(page, R.id.tv_name)));
        }
        return page;
    }

    /** Clicks a view of a page (the looper runs first, as in click). */
    static void tap(View root, int id) {
        // Pending main-looper work runs before the click, so views or click-enabling posted by the
        // previous action are in place.
        ShadowLooper.idleMainLooper();
        root.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        // The id must name a TextView under root, otherwise the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A view under root whose text contains the text, or null. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, not only equal
        // text. The first match in traversal order wins.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Confirms the option picker shown last, with its first options selected. */
    static void confirmPicker() {
        ShadowLooper.idleMainLooper();
        // The picker is found through the last shown dialog's window, and its confirm button
        // through its label rather than an id.
        withText(topDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** Presses OK on the dialog shown last. */
    static void dialogOk() {
        ShadowLooper.idleMainLooper();
        topDialog().findViewById(R.id.tv_dialog_ok).performClick();
    }

    static PopupWindow popup() {
        ShadowLooper.idleMainLooper();
        // The application's shadow records the most recently shown popup. Idling first makes sure
        // a popup shown from posted work has been recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The row at the position of a list, once the list holds that many rows. */
    static View row(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // All three conditions are needed: an adapter exists, it holds more rows than position
        // (position 1 needs at least two), and the row has been laid out so it has a view holder.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pauses and resumes the activity, as when the user comes back to it from another screen. */
    static void comeBack(Activity activity) {
        // Driving pause then resume through the instrumentation runs the activity's onResume. The
        // tests rely on that to make the Mine and home pages reload counts and lists.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** Hands the result of a finished activity back to the activity that started it. */
    static void returnResult(Activity from, Activity finished) {
        ShadowActivity started = shadowOf(finished);
        // Uses the finished activity's launching intent with its result code and data, so from's
        // onActivityResult runs as if the system had delivered the result.
        shadowOf(from).receiveResult(finished.getIntent(), started.getResultCode(), started.getResultIntent());
    }

    @Test
    public void myPageShowsMyProfileAndSharesIt() throws Exception {
        State.User u = newUser("小鹿");
        // The flag is set before login, so the first profile load already carries it and shows the
        // hot badge.
        synchronized (server.state()) {
            u.isRed = 1;
        }
        // One follow in each direction gives one following and one fan, which the counts below
        // expect.
        follow(u.id, 1);
        follow(2, u.id);
        View mine = mine(login(u), "小鹿");
        assertEquals("ID : " + u.id, text(mine, R.id.tv_id));
        assertEquals("杭州市", text(mine, R.id.tv_address));
        assertEquals("关注 : 1", text(mine, R.id.tv_attention));
        assertEquals("粉丝 : 1", text(mine, R.id.tv_fans));
        assertEquals("未认证", text(mine, R.id.tv_verify_none));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_item_hot).getVisibility());
        tap(mine, R.id.iv_share_mine);
        // The share popup's WeChat entry is expected to end in a success toast, without leaving
        // the page.
        popup().getContentView().findViewById(R.id.tv_wechat).performClick();
        awaitToast("分享成功");
    }

    @Test
    public void olderMinePageCopiesTheInviteCodeAndUploadsTheCover() throws Exception {
        State.User u = newUser("阿宝");
        MainActivity main = login(u);
        // A long press on the Mine tab switches MainActivity to the older Mine page.
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        View old = page(main, MainActivity.PAGE_MINE_OLD, "阿宝");
        tap(old, R.id.tv_inviteCode);
        dialogOk();
        assertEquals("邀请码已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invite code equals the user's id written as text.
        assertEquals("" + u.id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(old, R.id.ll_invite);
        dialogOk();
        // The agent page is opened with the saved login token appended to its URL.
        assertEquals("https://api.showapp.example/showapp/showappAgent/agent.html?token=" + prefs().getString("token", ""), next(main).getIntent().getStringExtra("url"));
        tap(old, R.id.tv_wechat_buy);
        // With no cover set, the WeChat buy entry refuses with a toast asking for a cover.
        awaitToast("请设置封面");

        File picture = new File(main.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40x30 JPEG, so the album pick below hands the app a decodable file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(old, R.id.rl_cover);
        topDialog().findViewById(R.id.rl_picture_album).performClick();
        // Selecting the album option starts an activity for result. Its intent is captured so the
        // picked file can be returned to main.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity clip = next(main);
        assertTrue(clip instanceof ClipImageActivity);
        // Confirming the crop finishes the clip screen. Its result is then handed back to main,
        // which uploads the cropped cover.
        click(clip, R.id.tv_button_right);
        returnResult(main, clip);
        awaitToast("上传成功");
        synchronized (server.state()) {
            // The stored cover URL must point under the server's own root, which shows the upload
            // reached the stub server.
            assertTrue(u.cover.startsWith(server.state().root));
        }
        tap(old, R.id.tv_wechat_buy);
        // Once a cover exists, the same entry moves on to the next missing requirement, basic
        // profile data.
        awaitToast("请完善基本资料");
    }

    @Test
    public void visitorsFollowingAndFansListTheirPeople() throws Exception {
        State.User u = newUser("小鱼");
        // Gives the new user one fan and, below, one recorded visitor.
        follow(5, u.id);
        synchronized (server.state()) {
            State.Visit v = new State.Visit();
            v.visitor = 3;
            v.visited = u.id;
            v.createdAt = State.now();
            server.state().visits.add(v);
        }
        MainActivity main = login(u);
        View mine = mine(main, "小鱼");
        tap(mine, R.id.tv_visitor);
        Activity visitors = next(main);
        View visitor = row(visitors, R.id.rv_visitor, 0);
        assertEquals("阿杰", text(visitor, R.id.tv_name));
        visitor.performClick();
        Activity detail = next(visitors);
        assertTrue(detail instanceof UserDetailActivity);
        waitFor(() -> withText(detail.getWindow().getDecorView(), "阿杰") != null);
        click(detail, R.id.rl_attention);
        // A successful follow from the detail screen hides its follow button.
        waitFor(() -> detail.findViewById(R.id.rl_attention).getVisibility() == View.GONE);
        // Resuming main reloads the Mine page, so the follow just made shows in the count.
        comeBack(main);
        waitFor(() -> "关注 : 1".equals(text(mine, R.id.tv_attention)));
        tap(mine, R.id.tv_attention);
        assertEquals("阿杰", text(row(next(main), R.id.rv_fans, 0), R.id.tv_name));
        tap(mine, R.id.tv_fans);
        Activity fans = next(main);
        View fan = row(fans, R.id.rv_fans, 0);
        assertEquals("王浩", text(fan, R.id.tv_name));
        // Following back there counts on the Mine page once it shows again.
        fan.findViewById(R.id.tv_focus).performClick();
        // The row is fetched again on each poll, because the list may rebind its rows after the
        // follow request returns.
        waitFor(() -> "已关注".equals(text(row(fans, R.id.rv_fans, 0), R.id.tv_focus)));
        comeBack(main);
        waitFor(() -> "关注 : 2".equals(text(mine, R.id.tv_attention)));
    }

    @Test
    public void settingsShowAboutFeedbackInviteCodeAndClearTheCache() throws Exception {
        State.User u = newUser("阿青");
        MainActivity main = login(u);
        // 4096 bytes in the cache dir make the cache size shown in settings non-zero before
        // clearing.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "cached.bin"))) {
            out.write(new byte[4096]);
        }
        tap(mine(main, "阿青"), R.id.rl_set);
        Activity setting = next(main);
        assertEquals("未认证", text(setting, R.id.tv_agent_status));
        assertTrue(next(click(setting, R.id.ll_about_us)) instanceof AboutUsActivity);
        Activity feedback = next(click(setting, R.id.ll_opinion));
        click(feedback, R.id.tv_submit);
        // Submitting empty feedback only shows a toast, which is set synchronously, so no wait is
        // needed.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback, "希望增加夜间模式");
        click(feedback, R.id.tv_submit);
        awaitToast("提交成功");
        assertTrue(feedback.isFinishing());
        synchronized (server.state()) {
            // The feedback is read from the last stored note, tagged with the user's id and a
            // "feedback" field.
            State.Note note = server.state().notes.get(server.state().notes.size() - 1);
            assertEquals(u.id, note.userId);
            assertEquals("希望增加夜间模式", note.fields.get("feedback"));
        }
        Activity invite = next(click(setting, R.id.ll_invitecode));
        type(invite, R.id.et_invite_code, "AG2020");
        click(invite, R.id.tv_submit);
        // The invite code screen's result is handed back by hand, which is what updates the
        // settings label.
        returnResult(setting, invite);
        assertEquals("AG2020", text(setting, R.id.tv_invitecode));
        assertNotEquals("0.0Byte", text(setting, R.id.tv_cache));
        click(setting, R.id.ll_clear);
        // Clearing runs synchronously on click and resets the shown size to 0.0Byte.
        assertEquals("0.0Byte", text(setting, R.id.tv_cache));
    }

    @Test
    public void restartResumesTheLoginAndLogOutLandsOnLoginSelectAndTheOldTokenIsRefused() throws Exception {
        State.User u = newUser("阿北");
        login(u);
        // Restarting from the launcher goes straight to MainActivity, because the token saved by
        // the first login is still stored.
        MainActivity main = next(startLauncher());
        // The token is read before logging out, because logout empties it in prefs.
        String token = prefs().getString("token", "");
        tap(mine(main, "阿北"), R.id.rl_set);
        Activity setting = next(main);
        click(setting, R.id.tv_loginout);
        dialogOk();
        assertTrue(awaitNext(setting) instanceof LoginSelectActivity);
        assertEquals("", prefs().getString("token", ""));
        assertTrue(main.isFinishing());
        // The request goes straight to the server, outside the app, to show that logout also
        // revoked the old token there.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "user/userShow").openConnection();
        connection.setRequestProperty("Authorization", token);
        try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the scanner return the whole body as one token, which must
            // carry a 401 status code.
            assertTrue(reply.useDelimiter("\\A").next().contains("\"status_code\":401"));
        }
    }

    @Test
    public void accountSafetyBindsWechat() throws Exception {
        State.User u = newUser("阿南");
        MainActivity main = login(u);
        tap(mine(main, "阿南"), R.id.rl_safty);
        Activity safe = next(main);
        // The bound mobile arrives from the server, so the test waits for it before checking the
        // binding states.
        waitFor(() -> u.mobile.equals(text(safe, R.id.tv_mobile)));
        assertEquals("未绑定", text(safe, R.id.tv_wechat_status));
        click(safe, R.id.ll_wechat);
        awaitToast("绑定成功");
        waitFor(() -> "已绑定".equals(text(safe, R.id.tv_wechat_status)));
        assertEquals("未绑定", text(safe, R.id.tv_qq_status));
        synchronized (server.state()) {
            // The server records the new WeChat binding in the user's thirdParty map under key
            // "1".
            assertTrue(u.thirdParty.containsKey("1"));
        }
    }

    @Test
    public void agentVerificationIsThenUnderReviewOnMinePageAndSettings() throws Exception {
        State.User u = newUser("阿西");
        MainActivity main = login(u);
        View mine = mine(main, "阿西");
        tap(mine, R.id.rl_actor_team);
        dialogOk();
        // The actor-team entry for a non-agent opens a web page after a confirm dialog, with the
        // token in its URL.
        assertEquals("https://api.app.example/app/agent/agent.html?token=" + prefs().getString("token", ""), next(main).getIntent().getStringExtra("url"));
        tap(mine, R.id.rl_authentication);
        Activity verify = next(main);
        click(verify, R.id.tv_submit);
        // The first validation runs on an empty name and only shows a toast.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.et_name, "王西");
        type(verify, R.id.et_mobile, u.mobile);
        // Requesting the code makes the server store it, and awaitSms reads it back to type in.
        click(verify, R.id.tv_send_verify_code);
        type(verify, R.id.et_verify_code, awaitSms(u.mobile));
        type(verify, R.id.et_wechat, "wx_axi");
        Activity success = awaitNext(click(verify, R.id.tv_submit));
        assertTrue(success instanceof AgentVerifySuccessActivity);
        assertEquals("审核中", text(success, R.id.tv_title));
        assertTrue(click(success, R.id.tv_back_mine).isFinishing());
        comeBack(main);
        // After returning, the Mine page reloads and shows the under-review status in place of the
        // unverified label.
        waitFor(() -> "审核中".equals(text(mine, R.id.tv_verify_none)));
        tap(mine, R.id.rl_set);
        assertEquals("审核中", text(next(main), R.id.tv_agent_status));
        synchronized (server.state()) {
            // On the server, agentStatus is 1 while the app shows the under-review label.
            assertEquals(1, u.agentStatus);
        }
    }

    @Test
    public void wechatIdHeldByAnotherUserIsAppealed() throws Exception {
        State.User u = ProfileTest.completeUser();
        Activity main = ProfileTest.mine(u, false);
        // Uses ProfileTest's complete user and its Mine activity, whose contact entry opens the
        // contact screen.
        Activity contact = next(click(main, R.id.rl_wechat));
        waitFor(() -> contact.findViewById(R.id.tv_wechat_buy).isShown());
        Activity sell = awaitNext(click(contact, R.id.tv_wechat_buy));
        type(sell, R.id.et_wechat_input, "wx_actor_01");
        type(sell, R.id.et_wechat_sell_num, "50");
        click(sell, R.id.tv_submit);
        // Submitting a WeChat id the server links to another user shows a dialog that offers to
        // copy the id and appeal. The test waits for that dialog's text.
        waitFor(() -> topDialog() != null && withText(topDialog().getWindow().getDecorView(), "复制微信并申诉") != null);
        dialogOk();
        Activity appeal = next(sell);
        assertTrue(appeal instanceof WechatAppealActivity);
        type(appeal, R.id.et_wechat, "wx_actor_01");
        type(appeal, R.id.et_mobile, u.mobile);
        click(appeal, R.id.tv_send_verify_code);
        type(appeal, R.id.et_verify_code, awaitSms(u.mobile));
        type(appeal, R.id.et_content, "这是我本人的微信号");
        // A submitted appeal leads to the review-wait screen.
        assertTrue(awaitNext(click(appeal, R.id.tv_submit)) instanceof ReviewWaitActivity);
    }

    @Test
    public void unreadCountOpensTheSystemMessagesWhichAreThenRead() throws Exception {
        State.User u = newUser("阿中");
        MainActivity main = login(u);
        click(main, R.id.tv_tab_recommend);
        View home = page(main, MainActivity.PAGE_RECOMMEND, null);
        tap(home, R.id.rl_message);
        Activity none = next(main);
        assertTrue(none instanceof SystemMsgActivity);
        // With no messages, the system-message screen shows its empty view.
        waitFor(() -> none.findViewById(R.id.tv_empty).isShown());
        synchronized (server.state()) {
            // Two system messages are added on the server while the user is away, so the unread
            // badge only updates after main resumes.
            server.state().message(u.id, "system", 0, "欢迎来到喵控");
            server.state().message(u.id, "system", 0, "你的资料已通过审核");
        }
        comeBack(main);
        waitFor(() -> "2".equals(text(home, R.id.tv_unread)) && home.findViewById(R.id.tv_unread).isShown());
        tap(home, R.id.rl_message);
        Activity messages = next(main);
        // The list shows the newest message first.
        assertEquals("你的资料已通过审核", text(row(messages, R.id.rv_msg_system, 0), R.id.tv_item_msg));
        assertEquals("欢迎来到喵控", text(row(messages, R.id.rv_msg_system, 1), R.id.tv_item_msg));
        comeBack(main);
        // Opening the list marks the messages read, so after resuming the home page hides the
        // badge.
        waitFor(() -> home.findViewById(R.id.tv_unread).getVisibility() == View.GONE);
    }

    @Test
    public void publishMenuOpensCoverPagerAndAlbumsAndTheGuideStepsThrough() throws Exception {
        State.User u = newUser("阿南");
        synchronized (server.state()) {
            // A cover lets the first publish entry open the image pager on it.
            u.cover = server.baseUrl() + "files/cover.jpg";
        }
        MainActivity main = login(u);
        int[] entries = {R.id.tv_publish_wechat, R.id.tv_publish_mobile, R.id.tv_publish_service};
        Intent[] opened = new Intent[3];
        // Each round reopens the publish popup, waits for that entry to become visible, clicks it,
        // checks that the popup closed, and records the intent it started.
        for (int i = 0; i < 3; i++) {
            click(main, R.id.iv_publish);
            PopupWindow menu = popup();
            View entry = menu.getContentView().findViewById(entries[i]);
            waitFor(() -> entry.getVisibility() == View.VISIBLE);
            entry.performClick();
            assertFalse(menu.isShowing());
            opened[i] = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ImagePagerActivity.class.getName(), opened[0].getComponent().getClassName());
        // The pager receives the cover URL as the first of its image_urls.
        assertEquals(u.cover, ((java.util.List<?>) opened[0].getSerializableExtra("image_urls")).get(0));
        assertEquals(AlbumActivity.class.getName(), opened[1].getComponent().getClassName());
        // Both remaining entries open AlbumActivity and differ only in fromType: 1 for the second
        // entry, 2 for the third.
        assertEquals(1, opened[1].getIntExtra("fromType", 0));
        assertEquals(2, opened[2].getIntExtra("fromType", 0));

        mine(main, "阿南");
        // Opening the Mine tab shows the guide popup. Each click on its button reveals the next
        // step, and a fourth click dismisses it.
        PopupWindow guide = popup();
        View know = guide.getContentView().findViewById(R.id.iv_know);
        int[] shown = {R.id.iv_basic_two, R.id.ll_agent, R.id.ll_contact};
        for (int step : shown) {
            know.performClick();
            assertEquals(View.VISIBLE, guide.getContentView().findViewById(step).getVisibility());
        }
        know.performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void editInfoOpensTheEditorAndAnAlbumChangeReloadsTheOlderMinePage() throws Exception {
        State.User u = newUser("阿北北");
        synchronized (server.state()) {
            // Two photos are seeded on the server, so the older page's album starts with two
            // items.
            for (int i = 0; i < 2; i++) {
                State.Media photo = new State.Media();
                photo.imgId = server.state().newId();
                photo.imgUrl = server.baseUrl() + "files/p" + i + ".jpg";
                photo.createdAt = State.now();
                u.photos.add(photo);
            }
        }
        MainActivity main = login(u);
        tap(mine(main, "阿北北"), R.id.rl_edit_info);
        assertTrue(next(main) instanceof PersonInfoEditActivity);
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        View old = page(main, MainActivity.PAGE_MINE_OLD, "阿北北");
        RecyclerView photos = old.findViewById(R.id.rv_album);
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        tap(old, R.id.ll_album);
        Activity album = next(main);
        // A long press on the second album row asks to delete it. dialogOk confirms, and the
        // server then holds one photo.
        row(album, R.id.rv_album, 1).findViewById(R.id.rl_album).performLongClick();
        dialogOk();
        waitFor(() -> {
            synchronized (server.state()) {
                return u.photos.size() == 1;
            }
        });
        // The album screen sets MineFragment's static isChange to 1 after the delete. The test
        // waits for that before resuming, which makes the older page reload.
        waitFor(() -> MineFragment.isChange == 1);
        comeBack(main);
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        // After the reload the album list still has exactly one item decoration, so reloading does
        // not stack decorations.
        assertEquals(1, photos.getItemDecorationCount());
    }

    @Test
    public void deletingADaysOnlyPhotoKeepsTheNextDaysPhotoOpenable() throws Exception {
        State.User u = newUser("阿东");
        synchronized (server.state()) {
            for (int i = 0; i < 2; i++) {
                State.Media photo = new State.Media();
                photo.imgId = server.state().newId();
                photo.imgUrl = server.baseUrl() + "files/d" + i + ".jpg";
                // The two photos get creation times on different days, so the album groups them
                // into two days.
                photo.createdAt = "2024-05-0" + (i + 1) + " 10:00:00";
                u.photos.add(photo);
            }
        }
        MainActivity main = login(u);
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        tap(page(main, MainActivity.PAGE_MINE_OLD, "阿东"), R.id.ll_album);
        Activity album = next(main);
        // newest day first: 05-02, its photo d1, 05-01, its photo d0
        row(album, R.id.rv_album, 1).findViewById(R.id.rl_album).performLongClick();
        dialogOk();
        awaitToast("删除成功");
        // After the deletion, row 2 is clicked. The pager must receive an index into image_urls
        // that points at d0's URL.
        row(album, R.id.rv_album, 2).findViewById(R.id.rl_album).performClick();
        Intent pager = shadowOf(album).getNextStartedActivity();
        java.util.List<?> urls = (java.util.List<?>) pager.getSerializableExtra("image_urls");
        assertEquals(server.baseUrl() + "files/d0.jpg", urls.get(pager.getIntExtra("image_index", -1)));
    }

    /** Native graphics, so that a damaged file fails to decode as on a phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCannotBeCompressedLeavesTheRestOfTheBatchUploaded() throws Exception {
        State.User u = newUser("阿西西");
        MainActivity main = login(u);
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        tap(page(main, MainActivity.PAGE_MINE_OLD, "阿西西"), R.id.ll_album);
        Activity album = next(main);
        // The file holds plain text, so decoding it as an image fails.
        File broken = new File(album.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        // One real JPEG and the broken file are picked as one batch. The real one is still
        // uploaded and stored, giving one photo.
        MyActorTest.pickPhotos(album, R.id.tv_image_upload, MyActorTest.jpeg("kept.jpg"), Uri.fromFile(broken));
        awaitToast("上传成功");
        synchronized (server.state()) {
            assertEquals(1, u.photos.size());
        }
    }
}
