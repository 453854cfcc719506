/*
 * Robolectric tests of the discover tab after logging in as user 30: tab titles built from the
 * server's tags, the hot grid paging to its end line, the nearby and tag grids, a tag page rebuilt
 * after recreation, and the full-screen video pager with its actor actions. Helpers select a tab
 * and wait for its one visible page, open a grid cell into FindDetailActivity with window focus,
 * and read the pager's player by reflection. settle overrides the base class's method of that
 * name, so after each test here JUnit runs only this one: it idles the looper and does not close
 * the screens.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravovan.miaokong.model.find.FindActorInfo;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.find.FindDetailActivity;
import com.dravovan.miaokong.ui.activity.home.CommentActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.fragment.find.FindCityFragment;
import com.dravovan.miaokong.ui.fragment.find.FindCommonFragment;
import com.dravovan.miaokong.ui.fragment.find.FindHotFragment;
import com.dravovan.miaokong.ui.fragment.main.FindFragment;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: its grids, the full-screen video pager and the pager's actor actions. */
@RunWith(RobolectricTestRunner.class)
public class FindTest extends AppTestBase {
    /**
     * The footer text shown once no further page exists.
     */
    private static final String BOTTOM = "--------我也是有底线的--------";
    /**
     * The dialog asking before playing video off Wi-Fi.
     */
    private static final String NO_WIFI = "当前为非Wi-Fi环境，是否使用流量观看视频？";

    /**
     * Overriding keeps the base settle from running after these tests.
     */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    /** Logs in (as the plain user, id 30) and opens the discover tab. */
    static FindFragment discover() throws Exception {
        MainActivity main = loginByMobile("13800000030", "123456");
        click(main, R.id.tv_tab_find);
        // Tab fragments are tagged "page" plus their index in MainActivity.
        return (FindFragment) main.getSupportFragmentManager().findFragmentByTag("page" + MainActivity.PAGE_FIND);
    }

    /** Shows the discover page at the tab index; returns its fragment once its grid has an adapter. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FindFragment find, int index, Class<T> type) throws Exception {
        TabLayout tabs = find.getView().findViewById(R.id.tablayout);
        // Tabs past the first two come from the server, so they may not exist yet.
        waitFor(() -> tabs.getTabCount() > index);
        tabs.getTabAt(index).select();
        List<Fragment> found = new ArrayList<>();
        // The list is rebuilt on every poll; it needs exactly one visible page of the type with a
        // view, so a hidden or stale instance is not returned.
        waitFor(() -> {
            found.clear();
            for (Fragment f : find.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) found.add(f);
            return found.size() == 1 && grid(found.get(0)).getAdapter() != null;
        });
        return (T) found.get(0);
    }

    static RecyclerView grid(Fragment page) {
        // Every discover page uses the same grid id.
        return page.getView().findViewById(R.id.rv_hot);
    }

    /** Runs the main looper's clock on by the duration. */
    static void idle(Duration d) {
        // Runs tasks that fall due within the duration, such as delayed posts and video callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    static int rows(RecyclerView rv) {
        // -1 without an adapter, so count checks fail until the grid is ready instead of throwing.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static View row(RecyclerView rv, int position) {
        // The holder exists only once the row is laid out, hence the scroll and the idle before
        // finding it.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a grid cell and starts the detail screen it asks for, with window focus as on a device. */
    static FindDetailActivity openCell(RecyclerView rv, int position) throws Exception {
        row(rv, position).performClick();
        // The grid's context is the host activity, which records the intent the click started.
        Intent intent = shadowOf((Activity) rv.getContext()).getNextStartedActivity();
        // Window focus is given as a device would, since the detail screen starts without it.
        return Robolectric.buildActivity(FindDetailActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    @SuppressWarnings("unchecked")
    static List<String> names(Intent detail) {
        List<String> l = new ArrayList<>();
        // The pager receives its actors as the "data" list extra.
        for (FindActorInfo a : (List<FindActorInfo>) detail.getSerializableExtra("data")) l.add(a.getNickName());
        return l;
    }

    static TXLivePlayer player(FindDetailActivity detail) throws Exception {
        Field f = FindDetailActivity.class.getDeclaredField("mLivePlayer");
        f.setAccessible(true);
        return (TXLivePlayer) f.get(detail);
    }

    static List<String> dialogTexts() {
        // Empty when no dialog shows, so contains checks return false instead of throwing.
        Dialog d = topDialog();
        return d != null && d.isShowing() ? visibleTexts(d.getWindow().getDecorView()) : new ArrayList<>();
    }

    static void dialogOk() {
        topDialog().findViewById(R.id.tv_dialog_ok).performClick();
    }

    @Test
    public void tabsAreHotNearbyAndTheServersTags() throws Exception {
        FindFragment find = discover();
        TabLayout tabs = find.getView().findViewById(R.id.tablayout);
        // The first two tabs are fixed; the server's tags follow in its order.
        List<String> expected = new ArrayList<>(Arrays.asList("热门", "附近"));
        synchronized (server.state()) {
            for (stubserver.State.Tag t : server.state().tags) expected.add(t.tagName);
        }
        waitFor(() -> tabs.getTabCount() == expected.size());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(expected, titles);
    }

    @Test
    public void hotGridPagesToTheBottomLineAndStops() throws Exception {
        FindHotFragment hot = page(discover(), 0, FindHotFragment.class);
        RecyclerView rv = grid(hot);
        // The first page holds ten actors.
        waitFor(() -> rows(rv) == 12);           // banner, ten cells, footer
        // Scrolling to the footer asks for the next page.
        rv.scrollToPosition(11);
        // Banner, twelve cells and footer: the second page added two.
        waitFor(() -> rows(rv) == 14);           // the last two of twelve
        rv.scrollToPosition(13);
        waitFor(() -> visibleTexts(rv).contains(BOTTOM));
        // the end is shown once: no further page is asked for
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            assertEquals(2, hot.getPageNum());
        }
        // a cell opens the pager on that actor: the banner is row 0
        assertEquals(1, openCell(rv, 2).getIntent().getIntExtra("position", -1));
    }

    @Test
    public void nearbyAndTagPagesAskForTheirOwnActors() throws Exception {
        // A last known location near Shanghai for the nearby query.
        locate(121.473, 31.23);    // 上海市
        FindFragment find = discover();
        RecyclerView nearby = grid(page(find, 1, FindCityFragment.class));
        waitFor(() -> rows(nearby) > 1);
        // Clicking the first row records an intent whose actor list shows the nearby order.
        row(nearby, 0).performClick();
        List<String> near = names(shadowOf((Activity) nearby.getContext()).getNextStartedActivity());
        assertEquals(Arrays.asList("周航", "苏苏"), near.subList(0, 2));
        // Tab 3 is the second tag, 模特.
        RecyclerView models = grid(page(find, 3, FindCommonFragment.class));   // 模特
        // Five rows: the four actors checked below plus one more row.
        waitFor(() -> rows(models) == 5);
        FindDetailActivity detail = openCell(models, 0);
        assertEquals(Arrays.asList("小雨", "李想", "王浩", "陈默"), names(detail.getIntent()));
        // The pager keeps the tag so further pages query the same tag.
        assertEquals("2", detail.getTagId());
    }

    @Test
    public void aTagPageRebuiltAfterARotationListsItsTagsActors() throws Exception {
        // A controller is kept so the activity can be recreated; it starts from the intent the
        // login opened.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                loginByMobile("13800000030", "123456").getIntent()).setup();
        click(main.get(), R.id.tv_tab_find);
        page((FindFragment) main.get().getSupportFragmentManager().findFragmentByTag("page" + MainActivity.PAGE_FIND), 3, FindCommonFragment.class);
        // Recreation stands in for a rotation; the tab fragments are restored rather than built
        // new.
        main.recreate();
        click(main.get(), R.id.tv_tab_find);
        // page requires exactly one visible tag page, so the restored one must be showing and
        // listing its tag's actors.
        RecyclerView models = grid(page((FindFragment) main.get().getSupportFragmentManager().findFragmentByTag("page" + MainActivity.PAGE_FIND), 3, FindCommonFragment.class));
        waitFor(() -> rows(models) == 5);   // 模特
    }

    @Test
    public void pagerPlaysAsksOffWifiPausesRewindsAndPagesOn() throws Exception {
        RecyclerView rv = grid(page(discover(), 0, FindHotFragment.class));
        waitFor(() -> rows(rv) == 12);
        FindDetailActivity detail = openCell(rv, 2);                     // 小雨, the second actor
        TXLivePlayer player = player(detail);
        // Nothing plays until the off-Wi-Fi question is answered.
        waitFor(() -> dialogTexts().contains(NO_WIFI));
        assertFalse(player.isPlaying());
        dialogOk();
        assertTrue(player.isPlaying());
        RecyclerView pager = detail.findViewById(R.id.rv_home_detail);
        // The pager page of the opened actor; tapping it toggles pause.
        View page = pager.findViewHolderForAdapterPosition(1).itemView;
        page.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_pause).getVisibility());
        page.performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_pause).getVisibility());
        // the end of the clip rewinds and waits for a tap
        idle(Duration.ofSeconds(15));
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_pause).getVisibility());
        // paging on plays the next actor's clip; the last page asks for the next results
        pager.smoothScrollToPosition(2);
        idle(Duration.ofSeconds(2));
        waitFor(player::isPlaying);
        // Jumps to page 9, the last of the ten actors loaded, then scrolls there smoothly.
        pager.scrollToPosition(9);
        pager.smoothScrollToPosition(9);
        idle(Duration.ofSeconds(2));
        // Reaching the last page loads the next results: ten plus two makes twelve.
        waitFor(() -> rows(pager) == 12);
    }

    @Test
    public void pagerOffersFollowWechatCommentsCallAndProfile() throws Exception {
        RecyclerView rv = grid(page(discover(), 0, FindHotFragment.class));
        waitFor(() -> rows(rv) == 12);
        // Grid row 1 is the first actor, so the pager opens at 0.
        FindDetailActivity detail = openCell(rv, 1);                     // 周航, id 9
        waitFor(() -> dialogTexts().contains(NO_WIFI));
        dialogOk();
        View page = detail.<RecyclerView>findViewById(R.id.rv_home_detail).findViewHolderForAdapterPosition(0).itemView;
        page.findViewById(R.id.iv_focus).performClick();
        // Two seconds run the follow animation before the request goes out.
        idle(Duration.ofSeconds(2));                    // the follow animation, then the request
        awaitToast("关注成功");
        synchronized (server.state()) {
            assertTrue(server.state().follows(30, 9));
            // Removes the follow, since server follows are not restored after these tests.
            server.state().follows.removeIf(f -> f.from == 30 && f.to == 9);
        }
        page.findViewById(R.id.iv_wechat).performClick();
        // The WeChat button opens the purchase dialog.
        waitFor(() -> dialogTexts().contains("获取微信号"));
        topDialog().dismiss();
        page.findViewById(R.id.iv_share).performClick();
        // The share button asks before a video call and reports the calls left.
        waitFor(() -> String.join("", dialogTexts()).contains("今日您还剩余3次机会"));
        topDialog().dismiss();
        // The mobile button opens the comments for this actor.
        page.findViewById(R.id.iv_mobile).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("9", comments.getStringExtra("userId"));
        // The avatar opens the actor's profile with the same id.
        page.findViewById(R.id.civ_head).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("9", profile.getStringExtra("userId"));
        assertFalse(player(detail).isPlaying());
    }
}
