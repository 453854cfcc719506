/*
 * Runs Robolectric tests for an agent's actor screens against the stub server: the hub of added
 * and invited actors, adding an actor, photo and video upload, search, and the invite-friends and
 * contacts screens. Screens finished in a test have their results handed back by hand through
 * receiveResult, so the starting screen's onActivityResult sees them. Dialogs, list rows and
 * labels are found by id or exact text, newest dialog first. Server state is read and seeded under
 * its lock. After each test the main looper is idled, so clicks leave no queued work for the next
 * test.
 */
package com.dravovan.miaokong;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import androidx.test.platform.app.InstrumentationRegistry;
import com.dravovan.miaokong.model.VideoInfo;
import org.robolectric.shadows.ShadowToast;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravovan.miaokong.ui.activity.mine.ActorAddActivity;
import com.dravovan.miaokong.ui.activity.mine.MyActorActivity;
import com.dravovan.miaokong.ui.activity.mine.WechatSellActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An agent's actor jobs: the hub, adding an actor with its photos and videos, search, invites. */
@RunWith(RobolectricTestRunner.class)
public class MyActorTest extends AppTestBase {

    /** A fresh user (agentStatus 2: a certified agent with no actors). */
    static State.User newUser(int agentStatus) {
        synchronized (server.state()) {
            State.User u = new State.User();
            u.id = server.state().newId();
            // The mobile ends in 1000 plus the id modulo 9000, giving four digits from 1000 to
            // 9999: id 42 gives 13600001042. Only ids in the same 9000-wide window get distinct
            // mobiles.
            u.mobile = "1360000" + (1000 + u.id % 9000);
            u.password = "123456";
            u.nickName = "用户" + u.id;
            u.agentStatus = agentStatus;
            server.state().users.add(u);
            return u;
        }
    }

    static String newAgent() {
        return newUser(2).mobile;
    }

    static State.User user(int id) {
        synchronized (server.state()) {
            return server.state().user(id);
        }
    }

    /** Logs in, opens the Mine page, waits for it to load, and opens its actor entry. */
    static Activity myActors(String mobile) throws Exception {
        Activity main = loginByMobile(mobile, "123456");
        click(main, R.id.tv_tab_mine);
        // Waits until the Mine page has saved agentStatus 2 in prefs, so the actor entry is
        // clicked only after the profile has loaded.
        waitFor(() -> prefs().getInt("agentStatus", 0) == 2);
        return next(click(main, R.id.rl_actor_team));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The view with the id in the showing dialog that holds one. */
    static View dialog(int id) {
        // dialogs() lists the newest dialog first, so a view that several dialogs hold is taken
        // from the one shown last.
        for (View d : dialogs()) if (d.findViewById(id) != null) return d.findViewById(id);
        throw new AssertionError("no dialog with " + id);
    }

    /** Clicks the text in the showing dialog that shows it. */
    static void clickInDialog(String text) {
        for (View d : dialogs()) if (find(d, text) != null) {
            clickText(d, text);
            return;
        }
        throw new AssertionError("no dialog with " + text);
    }

    static List<View> dialogs() {
        ShadowLooper.idleMainLooper();
        List<View> l = new ArrayList<>();
        // Inserting at index 0 reverses the shown order, and dialogs already dismissed are
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) l.add(0, d.getWindow().getDecorView());
        return l;
    }

    /** Clicks the first view under root that shows the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        // Inside an AdapterView, performClick on a child would not reach the list's item listener.
        // So the item position is computed as child index plus first visible position, and
        // performItemClick is called.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int i = list.indexOfChild(v) + list.getFirstVisiblePosition();
            list.performItemClick(v, i, list.getItemIdAtPosition(i));
        } else {
            while (!v.isClickable()) v = (View) v.getParent();
            v.performClick();
        }
    }

    static View find(View v, String text) {
        // Searches depth first for an exact full-text match and returns the first one in child
        // order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void back(Activity done, Activity to) {
        ShadowActivity s = shadowOf(done);
        // The screen must already be finishing, so its result code and data have been set before
        // they are handed back.
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** Types into the editor the click opens, saves it, and hands its result back. */
    static void edit(Activity from, int id, int field, String text) throws Exception {
        Activity editor = next(click(from, id));
        type(editor, field, text);
        click(editor, R.id.tv_button_right);
        // Saving may wait for a server reply before the editor finishes, so the result is handed
        // back only once it has.
        waitFor(editor::isFinishing);
        back(editor, from);
    }

    /** A small JPEG file in the app's cache. */
    static Uri jpeg(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Written with the desktop ImageIO, not Android's Bitmap, so the file is a real JPEG
        // decoder input. One red pixel keeps it from being blank.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 3, 0xff0000);
        ImageIO.write(img, "jpg", f);
        return Uri.fromFile(f);
    }

    /** Picks an image through the system picker after the popup's first choice, and crops it. */
    static void pickAndCrop(Activity from, int id) throws Exception {
        click(from, id);
        dialog(R.id.rl_picture_album).performClick();
        // The album choice starts the system picker. Its intent is answered with a new head.jpg.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(jpeg("head.jpg")));
        crop(from);
    }

    /** Lets the crop screen that the screen started finish, and hands its result back. */
    static void crop(Activity from) throws Exception {
        Activity crop = next(from);
        // The crop screen finishes by itself once it has processed the image.
        waitFor(crop::isFinishing);
        back(crop, from);
    }

    static int objects() {
        synchronized (server.state()) {
            // The server's stored object count rises with each upload, so tests compare it before
            // and after picking images.
            return server.state().objects.size();
        }
    }

    static int get(String url) throws Exception {
        // Returns only the HTTP status of a GET, used to check that an uploaded URL is served.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /** Picks the images through GalleryFinal's system picker after the popup's first choice. */
    static void pickPhotos(Activity from, int id, Uri... photos) throws Exception {
        click(from, id);
        dialog(R.id.rl_picture_album).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // GalleryFinal starts a proxy activity through the application context. The test builds
        // that proxy for real from its intent, and the proxy then starts the system picker.
        Intent proxyIntent = shadowOf(app).getNextStartedActivity();
        Activity proxy = Robolectric.buildActivity(Class.forName(proxyIntent.getComponent().getClassName()).asSubclass(Activity.class), proxyIntent).setup().get();
        // The first URI creates the ClipData and the rest are added as items, so at least one
        // photo must be given.
        ClipData clip = ClipData.newRawUri("", photos[0]);
        for (int i = 1; i < photos.length; i++) clip.addItem(new ClipData.Item(photos[i]));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(proxy).receiveResult(shadowOf(proxy).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    @After
    public void idle() {
        // a click leaves ButterKnife's debounce reset queued: run it before the next test
        ShadowLooper.idleMainLooper();
    }

    static int actorCount(int agent, boolean invited) {
        synchronized (server.state()) {
            int n = 0;
            // Invited actors have the agent as agentId but another owner. Added actors are those
            // whose owner is the agent.
            for (State.User u : server.state().users) if (invited ? u.agentId == agent && u.ownerId != agent : u.ownerId == agent) n++;
            return n;
        }
    }

    static String started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // The package is stripped from the class name and the extras bundle is appended, so tests
        // can match something like "UserDetailActivity" followed by the bundle's text. The \b in
        // those patterns keeps userId=2 from matching userId=20.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getExtras();
    }

    @Test
    public void hubListsAddedAndInvitedActorsAndOpensTheirScreens() throws Exception {
        Activity hub = myActors("13800000020");
        assertTrue(hub instanceof MyActorActivity);
        // Both tab headers carry counts computed from the server state, so they follow the seed
        // data.
        waitFor(() -> visibleTexts(root(hub)).containsAll(Arrays.asList("我添加的(" + actorCount(20, false) + ")", "小雨", "林夕",
                "我邀请的(" + actorCount(20, true) + ")", "阿杰")));
        clickText(root(hub), "林夕");
        assertTrue(started(hub).matches("UserDetailActivity .*userId=2\\b.*"));
        click(hub, R.id.tv_button_right);
        assertTrue(started(hub).startsWith("ActorAddActivity"));
        // the edit popup of the first row: profile editor, then the contact setting
        clickText(root(hub), "修改");
        dialog(R.id.rl_personinfo).performClick();
        String edit = started(hub);
        assertTrue(edit, edit.startsWith("PersonInfoEditActivity") && edit.contains("userId=1") && edit.contains("fromType=1"));
        clickText(root(hub), "修改");
        dialog(R.id.rl_wechat).performClick();
        String contact = started(hub);
        assertTrue(contact, contact.startsWith("WechatSellActivity") && contact.contains("fromType=4") && contact.contains("code=wx_actor_01"));
        // Switching to the invited tab relabels the right button as invite, which then opens
        // ExpandTeamActivity.
        clickText(root(hub), "我邀请的");
        ShadowLooper.idleMainLooper();
        assertEquals("邀请", ((TextView) hub.findViewById(R.id.tv_button_right)).getText().toString());
        click(hub, R.id.tv_button_right);
        assertTrue(started(hub).startsWith("ExpandTeamActivity"));
    }

    /** Loading dialogs shown over the activity: one per request of its presenters. */
    static int requests(Activity a) {
        int n = 0;
        // A dialog counts only if its context wraps this activity, so dialogs of other activities
        // in the same test are ignored.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (((ContextWrapper) d.getContext()).getBaseContext() == a) n++;
        return n;
    }

    @Test
    public void anEmptyListStopsAskingForPages() throws Exception {
        Activity hub = myActors(newAgent());
        waitFor(() -> visibleTexts(root(hub)).containsAll(Arrays.asList("我添加的(0)", "我邀请的(0)")));
        // Two samples 300 ms apart: there are at most four requests once both empty tabs have
        // loaded, and none are added in the second interval.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        int requests = requests(hub);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(requests <= 4);
        assertEquals(requests, requests(hub));
    }

    @Test
    public void backAfterAnEditAsksFirst() throws Exception {
        Activity add = next(click(myActors("13800000020"), R.id.tv_button_right));
        click(add, R.id.iv_back);
        // With nothing edited, back closes the screen straight away.
        assertTrue(add.isFinishing());
        add = next(click(myActors("13800000020"), R.id.tv_button_right));
        edit(add, R.id.ll_name, R.id.et_content, "某人");
        click(add, R.id.iv_back);
        // After an edit, back shows a confirm dialog instead. Its cancel button closes the screen
        // without saving.
        assertTrue(!add.isFinishing());
        dialog(R.id.tv_dialog_cancel).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void collectVideosFromTheChooser() throws Exception {
        // The clip is put in the public DCIM folder, where the chooser lists local videos for the
        // test to pick by file name.
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Activity add = next(click(myActors("13800000020"), R.id.tv_button_right));
        Activity album = next(click(add, R.id.ll_vedio));
        click(album, R.id.tv_image_upload);
        clickInDialog("本地上传");
        Activity chooser = next(album);
        clickText(root(chooser), "clip.mp4");
        waitFor(chooser::isFinishing);
        // The album screen is resumed by hand after the chooser finishes, as the system would do
        // on return, so it picks up the chosen video.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(album);
        back(click(album, R.id.tv_button_right), add);
        List<VideoInfo> videos = (List<VideoInfo>) shadowOf(album).getResultIntent().getSerializableExtra("data");
        // The uploaded video's URL is under the server's video path and answers 200.
        assertTrue(videos.get(0).getVideoUrl(), videos.get(0).getVideoUrl().contains("/oss/miaokongapp/video/"));
        assertEquals(200, get(videos.get(0).getVideoUrl()));
        assertEquals(View.VISIBLE, add.findViewById(R.id.rv_video).getVisibility());
    }

    @Test
    public void searchMyActorsRefusesEmptyText() throws Exception {
        Activity search = next(click(myActors("13800000020"), R.id.ll_search));
        View field = search.findViewById(R.id.et_search);
        // The field needs focus before the Enter key event, and an empty field only gives a toast.
        shadowOf(search).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_search, "小");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> visibleTexts(root(search)).containsAll(Arrays.asList("小雨", "修改")));
        clickText(root(search), "小雨");
        assertTrue(started(search).matches("UserDetailActivity .*userId=1\\b.*"));
    }

    @Test
    public void inviteFriendsFollowShareAndContacts() throws Exception {
        Activity main = loginByMobile("13800000030", "123456");
        click(main, R.id.tv_tab_mine);
        Activity invite = awaitNext(click(main, R.id.iv_add_friend));
        waitFor(() -> find(root(invite), "关注") != null || invite.findViewById(R.id.tv_focus) != null);
        RecyclerView list = invite.findViewById(R.id.rv_invite);
        // Child 0 of the invite list holds the share and contact entries, and child 1 is the first
        // person. Their id is looked up on the server by nickname.
        View row = list.getChildAt(1);
        String name = ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString();
        int id = -1;
        synchronized (server.state()) {
            for (State.User u : server.state().users) if (u.nickName.equals(name)) id = u.id;
        }
        row.performClick();
        assertTrue(started(invite).matches("UserDetailActivity .*userId=" + id + "\\b.*"));
        row.findViewById(R.id.tv_focus).performClick();
        awaitToast("关注成功");
        synchronized (server.state()) {
            assertTrue(server.state().follows(30, id));
        }
        list.getChildAt(1).findViewById(R.id.tv_focus).performClick();
        // Unfollowing first asks for confirmation.
        dialog(R.id.tv_dialog_ok).performClick();
        awaitToast("取消关注成功");
        synchronized (server.state()) {
            assertTrue(!server.state().follows(30, id));
        }
        list.getChildAt(0).findViewById(R.id.ll_wechat).performClick();
        awaitToast("分享成功");
        // contacts: one registered (followable), one to invite by SMS
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);
        list.getChildAt(0).findViewById(R.id.ll_contact).performClick();
        Activity contacts = next(invite);
        // A number that belongs to a user shows the contact name with the nickname in brackets and
        // a follow button. The other number shows an invite button.
        waitFor(() -> visibleTexts(root(contacts)).containsAll(Arrays.asList("小美(小雨)", "关注", "老张", "邀请")));
    }

    /** The phone's address book: two numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, so each row's name and number land in the
            // first two requested columns, in that order.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"小美", "137-0000-0001"});
            c.addRow(new Object[]{"老张", "139 1234 5678"});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void addAnActorWithEditorsPickersHeadAndPhotos() throws Exception {
        Activity add = next(click(myActors(newAgent()), R.id.tv_button_right));
        assertTrue(add instanceof ActorAddActivity);
        edit(add, R.id.ll_name, R.id.et_content, "新艺人甲");
        edit(add, R.id.ll_age, R.id.et_content, "22");
        edit(add, R.id.ll_height, R.id.et_content, "170");
        Activity size = next(click(add, R.id.ll_size));
        type(size, R.id.et_bust, "86");
        type(size, R.id.et_waist, "60");
        type(size, R.id.et_hips, "88");
        // The size screen joins the three measurements, which the add screen shows as 86/60/88cm.
        back(click(size, R.id.tv_button_right), add);
        Activity tags = next(click(add, R.id.ll_tag));
        waitFor(() -> find(root(tags), "模特") != null);
        clickText(root(tags), "模特");
        clickText(root(tags), "主播");
        back(click(tags, R.id.tv_button_right), add);
        Activity services = next(click(add, R.id.ll_service_tag));
        waitFor(() -> find(root(services), "商业拍摄") != null);
        clickText(root(services), "商业拍摄");
        back(click(services, R.id.tv_button_right), add);
        click(add, R.id.ll_sex);
        clickInDialog("男");
        clickInDialog("确定");
        click(add, R.id.ll_location);
        clickInDialog("宁波市");
        clickInDialog("确定");
        // head: system picker, crop, upload
        int stored = objects();
        pickAndCrop(add, R.id.ll_head);
        waitFor(() -> objects() > stored);
        assertTrue(visibleTexts(root(add)).toString(), visibleTexts(root(add)).containsAll(Arrays.asList("新艺人甲", "22", "170cm", "86/60/88cm", "模特,主播", "商业拍摄", "男", "宁波市")));
        // Submit stays disabled until photos are added.
        assertTrue(!add.findViewById(R.id.tv_submit).isClickable());
        // three photos from the album screen
        Activity album = next(click(add, R.id.ll_album));
        pickPhotos(album, R.id.tv_image_upload, jpeg("p1.jpg"), jpeg("p2.jpg"), jpeg("p3.jpg"));
        waitFor(() -> objects() >= stored + 4);
        back(click(album, R.id.tv_button_right), add);
        assertTrue(add.findViewById(R.id.tv_submit).isClickable());
        click(add, R.id.tv_submit);
        awaitToast("提交成功");
        Intent contact = shadowOf(add).getNextStartedActivity();
        assertEquals(WechatSellActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(2, contact.getIntExtra("fromType", 0));
        // The contact screen receives the new actor's id as a string extra, which is used to read
        // the actor from the server.
        State.User actor = user(Integer.parseInt(contact.getStringExtra("userId")));
        assertEquals("新艺人甲", actor.nickName);
        assertEquals(Arrays.asList(86, 60, 88), actor.measurements);
        assertEquals(Arrays.asList(2, 3), actor.tags);
        assertEquals(102, actor.cityId);
        assertEquals(3, actor.photos.size());
        assertEquals(200, get(actor.headImg));
        assertEquals(200, get(actor.photos.get(2).imgUrl));
        // its contact setting: the WeChat id, then the phone step, skipped
        Activity wechat = Robolectric.buildActivity(WechatSellActivity.class, contact).setup().get();
        type(wechat, R.id.et_wechat_input, "wx_new_" + actor.id);
        type(wechat, R.id.et_wechat_sell_num, "30");
        Activity phone = awaitNext(click(wechat, R.id.tv_submit));
        assertEquals("添加手机号", ((TextView) phone.findViewById(R.id.tv_title)).getText().toString());
        click(phone, R.id.tv_button_right);
        assertTrue(phone.isFinishing());
        // The sell number typed on the contact screen is stored as the actor's wechatPay.
        assertEquals(30, actor.wechatPay);
    }
}
