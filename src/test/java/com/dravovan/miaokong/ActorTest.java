/*
 * Robolectric tests that log in as the stub server's plain user and drive an actor's profile and
 * the screens it opens: details, album photos and videos, following, buying a WeChat id, urging,
 * video calls, comments, reports and sharing. Each test checks what the app shows (toasts,
 * dialogs, started activities) and then, under the state object's lock, what the stub server
 * recorded. saveState and restoreState bracket every test: they keep user ME's balance, call count
 * and membership, zero the balance and membership, and trim the server's log lists back to their
 * starting sizes afterward. All waiting goes through AppTestBase.waitFor, which idles the main
 * looper between checks.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravovan.miaokong.ui.activity.avchat.AVChatActivity;
import com.dravovan.miaokong.ui.activity.home.CommentActivity;
import com.dravovan.miaokong.ui.activity.home.ComplainsActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.MemberActivity;
import com.dravovan.miaokong.ui.activity.mine.video.VideoPlayActivity;
import com.dravovan.miaokong.ui.view.watchimage.ImagePagerActivity;
import com.netease.nrtc.engine.scheduler.EngineCore;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An actor's profile and the actions on an actor, from a login against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ActorTest extends AppTestBase {
    /**
     * The server id that the login 13800000030 maps to; server records are matched against it.
     */
    private static final int ME = 30;
    /**
     * The user's values before the test, written back by restoreState.
     */
    private int balance, videoTime, isMember;
    /**
     * Parallel lists: sizes.get(i) is the length logs.get(i) had when the test began. JUnit makes
     * a new instance per test, so both start empty each time.
     */
    private final List<List<?>> logs = new ArrayList<>();
    private final List<Integer> sizes = new ArrayList<>();

    /** The plain user starts as a non-member with no balance; what a test changes is put back after it. */
    @Before
    public void saveState() {
        // Every read or change of server state in this class holds the state object's monitor.
        synchronized (st()) {
            State.User me = st().user(ME);
            balance = me.balance;
            videoTime = me.videoTime;
            isMember = me.isMember;
            // A known baseline: no balance and not a member. Tests that need money or membership
            // set it themselves; videoTime is left as seeded unless a test sets it.
            me.balance = 0;
            me.isMember = 0;
            logs.addAll(Arrays.asList(st().purchases, st().messages, st().accountLogs, st().comments, st().urges,
                    st().complaints, st().videoRecords, st().visits));
            // Only lengths are kept, so restoring assumes tests append to these lists and never
            // remove from them.
            for (List<?> l : logs) sizes.add(l.size());
        }
    }

    /**
     * Follows are not among the trimmed lists, so each test that follows someone removes that
     * follow itself.
     */
    @After
    public void restoreState() {
        synchronized (st()) {
            State.User me = st().user(ME);
            me.balance = balance;
            me.videoTime = videoTime;
            me.isMember = isMember;
            // Clearing the tail view drops just the rows added during the test; a list that grew
            // from 5 to 7 loses its entries at index 5 and 6.
            for (int i = 0; i < logs.size(); i++) logs.get(i).subList(sizes.get(i), logs.get(i).size()).clear();
        }
    }

    /** Logs in as the plain user and opens the actor's profile with the intent its callers build. */
    private static UserDetailActivity openActor(int id) throws Exception {
        // Each call starts from the launcher and logs in afresh.
        Activity main = loginByMobile("13800000030", "123456");
        // The profile expects the id as a string, so 1 becomes "1".
        Intent intent = new Intent(main, UserDetailActivity.class).putExtra("userId", id + "");
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // An empty title means the profile has not arrived from the server yet.
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a shown dialog holding the view (so not the loading one) and returns it. */
    private static Dialog awaitDialog(int textId) throws Exception {
        // Matching on a view id the wanted dialog holds skips the loading dialog, which may be on
        // top while a request runs.
        waitFor(() -> topDialog() != null && topDialog().isShowing()
                && topDialog().findViewById(textId) != null);
        return topDialog();
    }

    private static void clickDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The page is an index into the fragment manager's list: tests use 1 for photos and 2 for
     * videos.
     */
    private static RecyclerView album(UserDetailActivity detail, int page) throws Exception {
        List<Fragment> pages = detail.getSupportFragmentManager().getFragments();
        RecyclerView rv = pages.get(page).getView().findViewById(R.id.rv_album);
        // Waits for both data and layout, since the first holder is null until the row has been
        // laid out.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    private static View popup(int id) {
        // The latest popup of the application, which is the menu opened by the more button.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The home page's row of the actor with that name, scrolled into view. */
    private static RecyclerView.ViewHolder homeRow(Activity main, String name) throws Exception {
        // Row 0 is skipped and at least three rows are awaited before searching.
        RecyclerView rv = main.findViewById(R.id.rv_recommend);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2);
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            // Rows off screen have no holder, so each position is scrolled in and the clock run on
            // 50 ms to lay it out.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(i);
            if (row != null && visibleTexts(row.itemView).contains(name)) return row;
        }
        throw new AssertionError("no home row for " + name);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static State st() {
        return server.state();
    }

    @Test
    public void profileShowsDetailsPhotosAndVideos() throws Exception {
        UserDetailActivity detail = openActor(1);
        assertEquals("小雨", text(detail, R.id.tv_title));
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.contains("ID：1"));
        assertTrue(texts.contains("签名：大家好，我是小雨，欢迎关注我！"));
        // Photos are page 1; the actor in the seed has three.
        RecyclerView photos = album(detail, 1);
        assertEquals(3, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The viewer opens at the clicked photo, so zero-based position 1 shows as "2/3".
        Activity viewer = next(detail);
        assertTrue(viewer instanceof ImagePagerActivity);
        assertEquals("2/3", text(viewer, R.id.tv_indicator));
        album(detail, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity player = next(detail);
        assertTrue(player instanceof VideoPlayActivity);
        String url;
        synchronized (st()) {
            // The expected path is read from the seed, not hard-coded.
            url = st().user(1).videos.get(0).videoUrl;
        }
        assertEquals(url, player.getIntent().getStringExtra("videoPath"));
        assertTrue(((TXLivePlayer) field(player, "livePlayer")).isPlaying());
    }

    @Test
    public void followFromTheProfileThenUnfollowOnTheHomePageAfterConfirming() throws Exception {
        Activity main = loginByMobile("13800000030", "123456");
        // Opens the profile as a user would, from the home row, instead of building the intent.
        homeRow(main, "林夕").itemView.performClick();
        UserDetailActivity detail = next(main);
        waitFor(() -> text(detail, R.id.tv_title).equals("林夕"));
        click(detail, R.id.rl_attention);
        awaitToast("关注成功");
        synchronized (st()) {
            assertTrue(st().follows(ME, 2));
        }
        // Once followed, the follow button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_attention).getVisibility());
        // A fresh login rebuilds the home page so its rows reflect the new follow.
        Activity home = loginByMobile("13800000030", "123456");
        homeRow(home, "林夕").itemView.findViewById(R.id.iv_item_focus).performClick();
        // The confirm dialog is recognised by its cancel button.
        Dialog confirm = awaitDialog(R.id.tv_dialog_cancel);
        clickDialog(confirm, R.id.tv_dialog_ok);
        awaitToast("取消关注成功");
        synchronized (st()) {
            // Unfollowing also restores the follow list that restoreState leaves alone.
            assertFalse(st().follows(ME, 2));
        }
    }

    @Test
    public void buyWechatShowsAndCopiesTheIdAndIsNotChargedTwice() throws Exception {
        synchronized (st()) {
            // Enough for one purchase; the baseline balance is 0.
            st().user(ME).balance = 100;
        }
        UserDetailActivity detail = openActor(3);
        click(detail, R.id.rl_wechat);
        // The first click shows the price dialog; OK buys.
        clickDialog(awaitDialog(R.id.tv_dialog_money), R.id.tv_dialog_ok);
        Dialog shown = awaitDialog(R.id.tv_dialog_number);
        // The dialog masks the start of the id, while the copy below holds it whole.
        assertEquals("***actor_03", dialogText(shown, R.id.tv_dialog_number));
        clickDialog(shown, R.id.tv_dialog_ok);
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_actor_03", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast follows the copy, as the test host has no WeChat app installed.
        awaitToast("请先安装微信");
        click(detail, R.id.rl_wechat);
        // A second click goes straight to the id, without the price dialog.
        assertEquals("***actor_03", dialogText(awaitDialog(R.id.tv_dialog_number), R.id.tv_dialog_number));
        synchronized (st()) {
            // One charge takes 100 to 12, so any second charge would leave a different balance.
            assertEquals(12, st().user(ME).balance);
        }
    }

    @Test
    public void wechatNotSetUrgesTheActor() throws Exception {
        // Actor 4 has published no WeChat id, so the profile offers to urge the actor instead.
        UserDetailActivity detail = openActor(4);
        click(detail, R.id.rl_wechat);
        Dialog urge = awaitDialog(R.id.tv_dialog_content);
        assertEquals("用户没有公布联系方式！", dialogText(urge, R.id.tv_dialog_content));
        clickDialog(urge, R.id.tv_dialog_ok);
        awaitToast("成功提醒用户，请您耐心等待！");
        synchronized (st()) {
            // The urge is stored with type "0" from ME to actor 4.
            assertTrue(st().urges.stream().anyMatch(u -> u.from == ME && u.to == 4 && "0".equals(u.type)));
        }
    }

    @Test
    public void videoCallRunsTheEngineUntilHangUp() throws Exception {
        synchronized (st()) {
            // Three calls left, which the dialog below must report.
            st().user(ME).videoTime = 3;
        }
        UserDetailActivity detail = openActor(6);
        click(detail, R.id.tv_video_verify);
        Dialog times = awaitDialog(R.id.tv_dialog_cancel);
        assertTrue(dialogText(times, R.id.tv_dialog_content).contains("今日您还剩余3次机会"));
        clickDialog(times, R.id.tv_dialog_ok);
        AVChatActivity call = next(detail);
        // The call screen shows the in-call state as soon as it opens.
        assertEquals("通话中", text(call, R.id.tv_state));
        EngineCore engine = (EngineCore) field(call, "engine");
        waitFor(() -> text(call, R.id.tv_name).equals("糖糖"));
        // Runs the looper clock on five seconds so the call timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:04", text(call, R.id.tv_time));
        click(call, R.id.tv_mute);
        assertTrue(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isMicrophoneMute());
        // Hanging up must stop the engine and close the screen.
        click(call, R.id.tv_hangup);
        assertFalse(engine.isInCall());
        assertTrue(call.isFinishing());
        // The call count is reported to the server in the background, so its drop from 3 to 2 is
        // awaited.
        waitFor(() -> {
            synchronized (st()) {
                return st().user(ME).videoTime == 2;
            }
        });
    }

    @Test
    public void noVideoCallsLeftOffersMembership() throws Exception {
        synchronized (st()) {
            // With no calls left, a non-member is offered membership.
            st().user(ME).videoTime = 0;
        }
        UserDetailActivity detail = openActor(6);
        click(detail, R.id.tv_video_verify);
        Dialog none = awaitDialog(R.id.tv_dialog_cancel);
        assertEquals("立即开通", dialogText(none, R.id.tv_dialog_ok));
        clickDialog(none, R.id.tv_dialog_ok);
        // The offer's OK opens the membership screen.
        assertTrue(next(detail) instanceof MemberActivity);
    }

    @Test
    public void noVideoCallsLeftAsAMemberFollowsFirst() throws Exception {
        synchronized (st()) {
            // A member with no calls left is offered a follow instead of membership.
            st().user(ME).videoTime = 0;
            st().user(ME).isMember = 1;
        }
        UserDetailActivity detail = openActor(10);
        click(detail, R.id.tv_video_verify);
        Dialog none = awaitDialog(R.id.tv_dialog_cancel);
        assertEquals("先关注", dialogText(none, R.id.tv_dialog_ok));
        clickDialog(none, R.id.tv_dialog_ok);
        awaitToast("关注成功");
        synchronized (st()) {
            assertTrue(st().follows(ME, 10));
            // Removes the follow by hand, since follows are not trimmed after the test.
            st().follows.removeIf(f -> f.from == ME && f.to == 10);
        }
    }

    @Test
    public void commentReplyAndDelete() throws Exception {
        long before;
        synchronized (st()) {
            // The comment count for actor 8 before the test, to check the title against.
            before = st().comments.stream().filter(c -> c.actorId == 8).count();
        }
        Activity main = loginByMobile("13800000030", "123456");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent(main, CommentActivity.class).putExtra("userId", "8")).setup().get();
        waitFor(() -> text(comments, R.id.tv_title).startsWith("评论("));
        click(comments, R.id.tv_comment);
        // Submitting with the box empty sends nothing and shows a toast.
        awaitToast("发表内容不能为空");
        type(comments, R.id.et_comment, "第一条评论");
        click(comments, R.id.tv_comment);
        awaitToast("评论成功");
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        waitFor(() -> visibleTexts(rv).contains("第一条评论"));
        // Position 1 is the comment just posted; tapping it turns the box into a reply to its
        // author, the logged-in user.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("回复测试用户", ((TextView) comments.findViewById(R.id.et_comment)).getHint().toString());
        type(comments, R.id.et_comment, "一条回复");
        click(comments, R.id.tv_comment);
        awaitToast("回复成功");
        waitFor(() -> visibleTexts(rv).contains("回复了测试用户:一条回复"));
        // Both the comment and the reply count toward the title.
        assertEquals("评论(" + (before + 2) + ")", text(comments, R.id.tv_title));
        TextView reply = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        // A touch down on the reply's text comes before opening its menu, as on a device.
        reply.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ActionMode.Callback menu = reply.getCustomSelectionActionModeCallback();
        // Starts the floating selection menu with the callback the view holds and picks its delete
        // item directly.
        ActionMode mode = reply.startActionMode(menu, ActionMode.TYPE_FLOATING);
        menu.onActionItemClicked(mode, mode.getMenu().findItem(R.id.delete));
        awaitToast("删除成功");
        // Deleting the reply takes the count back to one above where it began.
        waitFor(() -> text(comments, R.id.tv_title).equals("评论(" + (before + 1) + ")"));
        assertFalse(visibleTexts(rv).contains("回复了测试用户:一条回复"));
    }

    @Test
    public void replyGoesUnderThePickedCommentThoughAnotherWasTouchedSince() throws Exception {
        // Picks one comment to reply to, then touches another comment's text; the reply must still
        // go under the picked one.
        Activity main = loginByMobile("13800000030", "123456");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent(main, CommentActivity.class).putExtra("userId", "1")).setup().get();
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        waitFor(() -> visibleTexts(rv).contains("很有潜力的新人！"));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 belongs to the seeded comment by 星探老王.
        assertEquals("回复星探老王", ((TextView) comments.findViewById(R.id.et_comment)).getHint().toString());
        TextView other = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        // A touch on the other comment's text as in the delete flow, without opening its menu.
        other.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        type(comments, R.id.et_comment, "谢谢老王");
        click(comments, R.id.tv_comment);
        awaitToast("回复成功");
        // The reply names 星探老王, the author picked first.
        waitFor(() -> visibleTexts(rv).contains("回复了星探老王:谢谢老王"));
    }

    @Test
    public void reportTheOpenedActor() throws Exception {
        UserDetailActivity detail = openActor(7);
        click(detail, R.id.iv_more);
        // The more button's popup offers the report.
        popup(R.id.tv_tousu).performClick();
        ComplainsActivity complain = next(detail);
        RecyclerView reasons = complain.findViewById(R.id.rv_content);
        // Reason position 2 is stored below as complaint id "3".
        reasons.findViewHolderForAdapterPosition(2).itemView.performClick();
        type(complain, R.id.et_content, "资料与本人不符");
        click(complain, R.id.tv_submit);
        awaitToast("提交成功");
        assertTrue(complain.isFinishing());
        synchronized (st()) {
            // The newest complaint is the one this test submitted.
            State.Complaint c = st().complaints.get(st().complaints.size() - 1);
            assertEquals(ME, c.from);
            assertEquals(7, c.target);
            assertEquals("3", c.complainId);
            assertEquals("资料与本人不符", c.content);
        }
    }

    @Test
    public void shareTheActor() throws Exception {
        // Sharing goes through the same popup, then the WeChat target in the next popup.
        UserDetailActivity detail = openActor(9);
        click(detail, R.id.iv_more);
        popup(R.id.tv_share).performClick();
        popup(R.id.tv_wechat).performClick();
        awaitToast("分享成功");
    }
}
