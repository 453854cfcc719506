package com.dravovan.miaokong;

import android.app.Activity;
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

    /** A fresh certified agent with no actors; returns its mobile. */
    static String newAgent() {
        synchronized (server.state()) {
            State.User u = new State.User();
            u.id = server.state().newId();
            u.mobile = "1360000" + (1000 + u.id % 9000);
            u.password = "123456";
            u.nickName = "经纪人" + u.id;
            u.agentStatus = 2;
            server.state().users.add(u);
            return u.mobile;
        }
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
        waitFor(() -> prefs().getInt("agentStatus", 0) == 2);
        return next(click(main, R.id.rl_actor_team));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The latest dialog's views. */
    static View dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the first view under root that shows the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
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
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** Types into the editor the click opens, saves it, and hands its result back. */
    static void edit(Activity from, int id, int field, String text) throws Exception {
        Activity editor = next(click(from, id));
        type(editor, field, text);
        back(click(editor, R.id.tv_button_right), from);
    }

    /** A small JPEG file in the app's cache. */
    static Uri jpeg(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 3, 0xff0000);
        ImageIO.write(img, "jpg", f);
        return Uri.fromFile(f);
    }

    static int objects() {
        synchronized (server.state()) {
            return server.state().objects.size();
        }
    }

    static int get(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /** Picks the images through GalleryFinal's system picker after the popup's first choice. */
    static void pickPhotos(Activity from, int id, Uri... photos) throws Exception {
        click(from, id);
        clickText(dialog(), "相册");
        Application app = RuntimeEnvironment.getApplication();
        Intent proxyIntent = shadowOf(app).getNextStartedActivity();
        Activity proxy = Robolectric.buildActivity(Class.forName(proxyIntent.getComponent().getClassName()).asSubclass(Activity.class), proxyIntent).setup().get();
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

    @Test
    public void hubListsAddedAndInvitedActors() throws Exception {
        Activity hub = myActors("13800000020");
        assertTrue(hub instanceof MyActorActivity);
        waitFor(() -> visibleTexts(root(hub)).contains("我添加的(2)"));
        System.out.println(visibleTexts(root(hub)));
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
        clickText(dialog(), "男");
        clickText(dialog(), "确定");
        click(add, R.id.ll_location);
        clickText(dialog(), "宁波市");
        clickText(dialog(), "确定");
        // head: system picker, crop, upload
        int stored = objects();
        click(add, R.id.ll_head);
        clickText(dialog(), "相册");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(jpeg("head.jpg")));
        Activity crop = next(add);
        waitFor(crop::isFinishing);
        back(crop, add);
        waitFor(() -> objects() == stored + 1);
        assertTrue(visibleTexts(root(add)).toString(), visibleTexts(root(add)).containsAll(java.util.Arrays.asList("新艺人甲", "22", "170cm", "86/60/88cm", "模特,主播", "商业拍摄", "男", "宁波市")));
        assertTrue(!add.findViewById(R.id.tv_submit).isClickable());
        // three photos from the album screen
        Activity album = next(click(add, R.id.ll_album));
        pickPhotos(album, R.id.tv_image_upload, jpeg("p1.jpg"), jpeg("p2.jpg"), jpeg("p3.jpg"));
        waitFor(() -> objects() == stored + 4);
        back(click(album, R.id.tv_button_right), add);
        assertTrue(add.findViewById(R.id.tv_submit).isClickable());
        click(add, R.id.tv_submit);
        awaitToast("提交成功");
        Intent contact = shadowOf(add).getNextStartedActivity();
        assertEquals(WechatSellActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(2, contact.getIntExtra("fromType", 0));
        State.User actor = user(Integer.parseInt(contact.getStringExtra("userId")));
        assertEquals("新艺人甲", actor.nickName);
        assertEquals(java.util.Arrays.asList(86, 60, 88), actor.measurements);
        assertEquals(java.util.Arrays.asList(2, 3), actor.tags);
        assertEquals(102, actor.cityId);
        assertEquals(3, actor.photos.size());
        assertEquals(200, get(actor.headImg));
        assertEquals(200, get(actor.photos.get(2).imgUrl));
    }
}
