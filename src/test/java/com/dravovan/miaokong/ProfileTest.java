/*
 * Robolectric tests that drive the app's profile screens against a stub server whose State they
 * seed and then read back. Each test logs a fresh user in, opens the Mine page through mine, moves
 * between pages by clicking views and taking the next started activity, and asserts on toasts,
 * visible texts, intents and the server's copy of the user. Every write to a server user here, and
 * the read in sms, happens inside a block synchronized on server.state(). mine, completeUser,
 * publishedCover and sms are static and not private, so other test classes in the package can call
 * them.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dravovan.miaokong.ui.activity.mine.ContactActivity;
import com.dravovan.miaokong.ui.activity.mine.PersonInfoEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.State;

import static com.dravovan.miaokong.MyActorTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs around one's own or an added actor's profile: edit, album, service tags, contact sale, crop. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    @After
    public void idle() {
        // Runs any main-thread work a test left queued, so it does not carry over past the test.
        ShadowLooper.idleMainLooper();
    }

    /** Logs the user in and opens the Mine page (the old one when old is set). */
    static Activity mine(State.User u, boolean old) throws Exception {
        // Every login in this class uses the same fixed password.
        Activity main = loginByMobile(u.mobile, "123456");
        if (old) {
            // Lets the login's queued main-thread work finish before the long press that opens the
            // older page.
            ShadowLooper.idleMainLooper();
            main.findViewById(R.id.tv_tab_mine).performLongClick();
        } else {
            click(main, R.id.tv_tab_mine);
        }
        // The page counts as loaded once the user's nickname is among its visible texts.
        waitFor(() -> visibleTexts(root(main)).contains(u.nickName));
        return main;
    }

    /** A fresh user whose profile is complete enough to sell a contact. */
    static State.User completeUser() {
        State.User u = newUser(0);
        // Fields are set under the state's lock because the stub server holds this same user
        // object.
        synchronized (server.state()) {
            // Cover and avatar share one URL, so the profile has both images set.
            u.cover = u.headImg = server.state().url("files/c.jpg");
            u.sex = 1;
            u.cityId = 101;
            u.age = 20;
            u.height = 170;
            u.serviceTags = Arrays.asList(1);
        }
        return u;
    }

    @Test
    public void editOwnProfileAndSeeItOnTheMinePage() throws Exception {
        // The user starts with an empty headImg, which the wait after the avatar upload depends
        // on.
        State.User me = newUser(0);
        Activity main = mine(me, false);
        Activity edit = next(click(main, R.id.rl_edit_info));
        assertTrue(edit instanceof PersonInfoEditActivity);
        waitFor(() -> visibleTexts(root(edit)).contains(me.nickName));
        edit(edit, R.id.ll_name, R.id.et_content, "新名字");
        // The toast is read straight after the edit, so the name change must already be confirmed
        // when edit returns.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(root(edit)).contains("新名字"));
        click(edit, R.id.ll_sex);
        clickInDialog("女");
        clickInDialog("确定");
        awaitToast("修改成功");
        // Clears the earlier success toast, so the later awaitToast can only match the cover
        // upload's toast.
        ShadowToast.reset();
        pickAndCrop(edit, R.id.civ_head);
        waitFor(() -> !user(me.id).headImg.isEmpty());
        // The cover is captured first so the next wait can tell the new upload from the old value.
        String cover = user(me.id).cover;
        pickAndCrop(edit, R.id.iv_cover);
        waitFor(() -> !user(me.id).cover.equals(cover));
        awaitToast("修改成功");
        State.User saved = user(me.id);
        // Picking "女" in the dialog is stored on the server as sex -1.
        assertEquals(-1, saved.sex);
        assertEquals(200, get(saved.headImg));
        assertEquals(200, get(saved.cover));
        // Avatar and cover are two separate uploads, so their URLs must differ.
        assertTrue(!saved.cover.equals(saved.headImg));
        // Leaving the Mine tab and coming back makes the page reload, so the new name shows.
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_tab_mine);
        waitFor(() -> visibleTexts(root(main)).contains("新名字"));
    }

    @Test
    public void avatarTakenWithTheCameraIsCroppedSquareAndUploaded() throws Exception {
        State.User me = newUser(0);
        Activity edit = next(click(mine(me, false), R.id.rl_edit_info));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(edit, R.id.civ_head);
        dialog(R.id.rl_photograph).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app hands the camera a content Uri to write into, not a file path.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // the camera writes its photo to the Uri it was given
        try (OutputStream out = edit.getContentResolver().openOutputStream(output)) {
            Files.copy(new File(jpeg("camera.jpg").getPath()).toPath(), out);
        }
        // The result carries no data, so the app must read the photo from the Uri it supplied.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        crop(edit);
        waitFor(() -> !user(me.id).headImg.isEmpty());
        // The uploaded avatar is fetched back over its URL, and the crop must yield a 30 by 30
        // square.
        BufferedImage avatar = ImageIO.read(new URL(user(me.id).headImg));
        assertEquals(30, avatar.getWidth());
        assertEquals(30, avatar.getHeight());
    }

    @Test
    public void albumAddsOpensAndDeletesPhotosAndVideos() throws Exception {
        State.User me = newUser(0);
        Activity edit = next(click(mine(me, false), R.id.rl_edit_info));
        Activity album = next(click(edit, R.id.ll_album));
        pickPhotos(album, R.id.tv_image_upload, jpeg("a1.jpg"), jpeg("a2.jpg"));
        waitFor(() -> user(me.id).photos.size() == 2);
        RecyclerView grid = album.findViewById(R.id.rv_album);
        // Two photos give three grid children, so one child is not a photo.
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(2).findViewById(R.id.rl_album).performClick();
        Intent big = shadowOf(album).getNextStartedActivity();
        // The viewer gets the whole URL list plus an index; the shown URL is the list entry at
        // image_index.
        String shown = (String) ((List<?>) big.getSerializableExtra("image_urls")).get(big.getIntExtra("image_index", -1));
        assertTrue(user(me.id).photos.stream().anyMatch(p -> p.imgUrl.equals(shown)));
        // Long-pressing a photo and confirming the dialog deletes it, so two photos become one.
        grid.getChildAt(1).findViewById(R.id.rl_album).performLongClick();
        dialog(R.id.tv_dialog_ok).performClick();
        waitFor(() -> user(me.id).photos.size() == 1);
        // videos: the chooser uploads and adds one, the list reloads, a tap plays it
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "mine.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Activity videos = next(click(edit, R.id.ll_vedio));
        click(videos, R.id.tv_image_upload);
        dialog(R.id.rl_picture_album).performClick();
        Activity chooser = next(videos);
        clickText(root(chooser), "mine.mp4");
        // The chooser finishes once the chosen file has been uploaded and added.
        waitFor(chooser::isFinishing);
        assertEquals(1, user(me.id).videos.size());
        // recording: the camera answers with its file, which is added the same way
        click(videos, R.id.tv_image_upload);
        dialog(R.id.rl_photograph).performClick();
        Activity recorder = next(videos);
        Intent camera = shadowOf(recorder).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The recorder's result points at the same clip file, so the second video reuses that
        // file.
        shadowOf(recorder).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        waitFor(recorder::isFinishing);
        assertEquals(2, user(me.id).videos.size());
        // Resuming the list page by hand makes it reload and show the recorded video.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(videos);
        RecyclerView list = videos.findViewById(R.id.rv_album);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).findViewById(R.id.rl_album).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertTrue(play.getComponent().getClassName().endsWith("VideoPlayActivity"));
        // The player is given a video URL that the server serves with status 200.
        assertEquals(200, get(play.getStringExtra("videoPath")));
    }

    @Test
    public void serviceTagsRefuseAnEmptyChoice() throws Exception {
        State.User me = newUser(0);
        Activity tags = next(click(mine(me, true), R.id.ll_service));
        waitFor(() -> find(root(tags), "直播带货") != null);
        // Submitting with no tag chosen must be refused at once, before any request.
        click(tags, R.id.tv_button_right);
        assertEquals("至少选择一个标签", ShadowToast.getTextOfLatestToast());
        clickText(root(tags), "直播带货");
        click(tags, R.id.tv_button_right);
        awaitToast("修改成功");
        // The one tag chosen is stored with id 1.
        assertEquals(Collections.singletonList(1), user(me.id).serviceTags);
    }

    @Test
    public void contactSettingsSetAWechatAndAPhoneForSale() throws Exception {
        State.User me = completeUser();
        synchronized (server.state()) {
            // A saved number and price make the page show its "已设置，修改" state instead of an empty
            // setup.
            me.wechatNum = "wx_old_" + me.id;
            me.wechatPay = 10;
        }
        Activity main = mine(me, true);
        // A second click on the Mine tab reloads the page, so the preset wechat fields appear.
        click(main, R.id.tv_tab_mine);
        waitFor(() -> visibleTexts(root(main)).contains("已设置，修改"));
        Activity contact = next(click(main, R.id.rl_wechat));
        assertTrue(contact instanceof ContactActivity);
        waitFor(() -> contact.findViewById(R.id.tv_wechat_edit).isShown());
        Activity wechat = next(click(contact, R.id.tv_wechat_edit));
        // The edit page opens with the saved price of 10 already filled in.
        assertEquals("10", ((EditText) wechat.findViewById(R.id.et_wechat_sell_num)).getText().toString());
        // The empty number is rejected first, then the empty price, each with its own toast.
        type(wechat, R.id.et_wechat_input, "");
        click(wechat, R.id.tv_submit);
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        type(wechat, R.id.et_wechat_input, "wx_new_" + me.id);
        type(wechat, R.id.et_wechat_sell_num, "");
        click(wechat, R.id.tv_submit);
        assertEquals("请输入出售金币", ShadowToast.getTextOfLatestToast());
        type(wechat, R.id.et_wechat_sell_num, "88");
        click(wechat, R.id.tv_submit);
        // The first shown dialog is taken to be the success dialog.
        waitFor(() -> find(dialogs().get(0), "您的微信号设置成功") != null);
        clickInDialog("确认");
        // Confirming the success dialog closes the edit page.
        assertTrue(wechat.isFinishing());
        assertEquals(88, user(me.id).wechatPay);
        // 联系方式 and the older Mine page reload, and their 修改 opens with the saved number and price
        MineTest.comeBack(contact);
        // Polled, because the page may show the saved values only after it reloads.
        waitFor(() -> editsSavedWechat(contact, me));
        // a later opening loads once, so its own loading dialog closes
        contact.finish();
        Activity reopened = loadedContact(main, R.id.tv_wechat_edit);
        // A long press opens the older Mine page, which must also pass on the saved number and
        // price.
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        waitFor(() -> editsSavedWechat(main, me));
        // a phone number (the older Mine page) needs its SMS code
        Activity phone = awaitNext(click(main, R.id.tv_mobile_buy));
        type(phone, R.id.et_wechat_input, "13912345678");
        type(phone, R.id.et_wechat_sell_num, "50");
        click(phone, R.id.tv_submit);
        // A number and a price alone are refused until a verification code is entered.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(phone, R.id.tv_mobile_get_verifycode);
        // The stub server records each code it sends, so the test polls until one exists for this
        // number.
        waitFor(() -> sms("13912345678") != null);
        type(phone, R.id.et_verifycode, sms("13912345678"));
        click(phone, R.id.tv_submit);
        waitFor(() -> find(dialogs().get(0), "您的手机号设置成功") != null);
        // The phone is saved on the server before the success dialog is confirmed.
        assertEquals("13912345678", user(me.id).sellPhone);
        clickInDialog("确认");
        MineTest.comeBack(main);
        waitFor(() -> main.findViewById(R.id.tv_mobile_edit).isShown());
        // 联系方式 opened after a save elsewhere loads once too
        reopened.finish();
        click(main, R.id.tv_tab_mine);
        loadedContact(main, R.id.tv_mobile_edit);
    }

    /** Opens 联系方式 from the Mine row and waits for the row's 修改 with no loading dialog of its own left showing. */
    private static Activity loadedContact(Activity main, int edit) throws Exception {
        Activity contact = next(click(main, R.id.rl_wechat));
        waitFor(() -> {
            // A shown dialog belongs to the contact page when the base context under its wrapped
            // context is that page; any such dialog means the page is still loading.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == contact) return false;
            }
            return contact.findViewById(edit).isShown();
        });
        return contact;
    }

    private static boolean editsSavedWechat(Activity page, State.User me) {
        // Each call clicks 修改 again and reads the intent that click started, so polling this makes
        // several clicks.
        Intent edit = shadowOf(click(page, R.id.tv_wechat_edit)).getNextStartedActivity();
        // Number and price are passed on as strings in the code and payNum extras.
        return ("wx_new_" + me.id).equals(edit.getStringExtra("code")) && "88".equals(edit.getStringExtra("payNum"));
    }

    @Test
    public void modifyAnAddedActorsWechat() throws Exception {
        State.User agent = newUser(2), actor = newUser(0);
        synchronized (server.state()) {
            // The agent is made both owner and agent of the actor, so the actor shows up in the
            // agent's list.
            actor.ownerId = actor.agentId = agent.id;
            actor.wechatNum = "wx_old_" + actor.id;
            actor.wechatPay = 10;
        }
        Activity hub = myActors(agent.mobile);
        waitFor(() -> find(root(hub), "修改") != null);
        clickText(root(hub), "修改");
        // The 修改 dialog offers the wechat row, which opens the edit page for that actor.
        dialog(R.id.rl_wechat).performClick();
        Activity modify = next(hub);
        // The actor's saved price of 10 is filled in before it is changed.
        assertEquals("10", ((EditText) modify.findViewById(R.id.et_wechat_sell_num)).getText().toString());
        type(modify, R.id.et_wechat_sell_num, "66");
        click(modify, R.id.tv_submit);
        awaitToast("修改成功");
        assertEquals(66, user(actor.id).wechatPay);
    }

    @Test
    public void coverIsUploadedAndPreviewedAndShownByThePublishMenuAndTheAvatarViewerReplacesTheAvatar() throws Exception {
        State.User me = newUser(0);
        synchronized (server.state()) {
            // The preset avatar URL ends in files/h.jpg, so a replacement can be detected by that
            // suffix.
            me.headImg = server.state().url("files/h.jpg");
        }
        Activity main = mine(me, true);
        click(main, R.id.rl_cover);
        dialog(R.id.rl_picture_album).performClick();
        // The gallery result is handed straight to the Mine page as a jpeg Uri.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(jpeg("cover.jpg")));
        Activity clip = next(main);
        // Confirming the clip page uploads the cover and returns to the Mine page.
        back(click(clip, R.id.tv_button_right), main);
        waitFor(() -> !user(me.id).cover.isEmpty());
        assertEquals(200, get(user(me.id).cover));
        // With a cover set, tapping it opens a preview holding only that URL.
        Intent preview = shadowOf(click(main, R.id.rl_cover)).getNextStartedActivity();
        assertEquals(Collections.singletonList(user(me.id).cover), preview.getSerializableExtra("image_urls"));
        // 发布 > 封面 shows the same cover
        waitFor(() -> user(me.id).cover.equals(prefs().getString("cover", "")));
        assertEquals(Collections.singletonList(user(me.id).cover), publishedCover(main).getIntent().getSerializableExtra("image_urls"));
        // the avatar viewer replaces the avatar, and the page shows the new one
        Activity pager = next(click(main, R.id.civ_head));
        pickAndCrop(pager, R.id.tv_change);
        // The viewer closes after the upload, and the avatar no longer ends in files/h.jpg.
        waitFor(() -> pager.isFinishing() && !user(me.id).headImg.endsWith("files/h.jpg"));
        assertEquals(200, get(user(me.id).headImg));
        MineTest.comeBack(main);
        // Retried, because the avatar viewer gets the new URL only after the page reloads.
        waitFor(() -> Collections.singletonList(user(me.id).headImg).equals(shadowOf(click(main, R.id.civ_head)).getNextStartedActivity().getSerializableExtra("image_urls")));
    }

    @Test
    public void publishMenuCoverIsUploadedThenReplaced() throws Exception {
        State.User me = newUser(0);
        Activity main = mine(me, false);
        // no cover yet: the viewer opens the upload at once, and the Mine page then holds the cover
        Activity pager = publishedCover(main);
        dialog(R.id.rl_picture_album).performClick();
        // The gallery result goes to the viewer itself, which then opens the crop step.
        shadowOf(pager).receiveResult(shadowOf(pager).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(jpeg("c1.jpg")));
        crop(pager);
        waitFor(() -> pager.isFinishing() && !user(me.id).cover.isEmpty());
        String cover = user(me.id).cover;
        assertEquals(200, get(cover));
        MineTest.comeBack(main);
        // Returning to Mine stores the new cover in preferences, where the publish viewer reads it
        // next time.
        waitFor(() -> cover.equals(prefs().getString("cover", "")));
        // with a cover the viewer shows it, and 更换 replaces it
        Activity shown = publishedCover(main);
        assertEquals(Collections.singletonList(cover), shown.getIntent().getSerializableExtra("image_urls"));
        pickAndCrop(shown, R.id.tv_change);
        // 更换 uploads a new cover and closes the viewer once the server's cover differs from the
        // first.
        waitFor(() -> shown.isFinishing() && !user(me.id).cover.equals(cover));
    }

    /** Opens 封面 from the publish menu. */
    static Activity publishedCover(Activity main) throws Exception {
        click(main, R.id.iv_publish);
        View entry = MineTest.popup().getContentView().findViewById(R.id.tv_publish_wechat);
        // The menu entry shows only after the popup has set it visible, so it is clicked only
        // after the wait.
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        return next(main);
    }

    static String sms(String mobile) {
        synchronized (server.state()) {
            // Returns null until a code has been sent to this number, which is why callers poll
            // it.
            return server.state().lastSmsCode.get(mobile);
        }
    }
}
