/*
 * Drives the recommend tab of MainActivity through Robolectric against the stub server, and reads
 * or writes its State here only inside blocks synchronized on server.state(). openTab adds a fresh
 * user to that state, logs in and returns the HomeFragment. page switches the tab's ViewPager and
 * finds the child fragment by its pager tag, and row and card scroll a list until the wanted view
 * holder exists. opened and userIdOpened check the next started Intent. Tests tap through these
 * views and assert on the started activity's extras or on the server state.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.avchat.AVChatActivity;
import com.dravovan.miaokong.ui.activity.home.CommentActivity;
import com.dravovan.miaokong.ui.activity.home.HomeCommonActivity;
import com.dravovan.miaokong.ui.activity.home.HomeDetailActivity;
import com.dravovan.miaokong.ui.activity.home.HomeOtherDetailActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceDetailActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;
import com.dravovan.miaokong.ui.fragment.home.AttentionFragment;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
import com.dravovan.miaokong.ui.view.HomePopwindow;
import com.dravovan.miaokong.ui.view.VideoTimesDialog;
import com.dravovan.miaokong.ui.view.WechatBuyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend tab (HomeFragment) and its pages, from a login against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends AppTestBase {
    /** A new plain user (follows nobody, buys nothing), logged in, on the recommend tab. */
    private static HomeFragment openTab() throws Exception {
        // Declared outside the lock so the login below can use it after the lock is released.
        String mobile;
        synchronized (server.state()) {
            State.User u = new State.User();
            // The id comes from newId inside the same lock that adds the user, so the id and the
            // mobile built from it belong to one user.
            u.id = server.state().newId();
            // The mobile is "139" followed by 10000000 + id, e.g. id 42 gives "13910000042", so
            // each id gets its own eleven-digit number.
            u.mobile = mobile = "139" + (10000000 + u.id);
            u.password = "123456";
            u.nickName = "推荐测试" + u.id;
            u.cityId = 101;
            u.yunxinToken = "yx" + u.id;
            u.createdAt = State.now();
            server.state().users.add(u);
        }
        // Logs in only after the lock is released; while the lock is held the server answers
        // nothing (see the city-picker test in SearchTest).
        MainActivity main = loginByMobile(mobile, "123456");
        click(main, R.id.tv_tab_recommend);
        // MainActivity's fragment manager holds each tab under the tag "page" plus its page index;
        // the cast fails if another fragment type is under that tag.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("page" + MainActivity.PAGE_RECOMMEND);
    }

    /** Shows page index of the tab's pager and returns the list with the given id on it, once it has rows. */
    private static RecyclerView page(HomeFragment home, int index, int listId) throws Exception {
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Without smooth scrolling the switch is immediate, and idling the main looper runs the
        // pending work that attaches the page's fragment.
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position,
        // so this lookup finds the page only for that adapter; if nothing is found, f is null and
        // the next line throws.
        Fragment f = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        RecyclerView list = f.getView().findViewById(listId);
        // Position 0 on the feed lists is the banner, so a single item does not yet mean rows have
        // arrived; the count must pass 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** The row view at adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        // scrollToPosition only asks for a scroll, and the holder exists once layout has run,
        // hence the wait before reading it.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The card a full-screen pager shows first, once it has scrolled to position. */
    private static View card(Activity pager, int position) throws Exception {
        RecyclerView cards = pager.findViewById(R.id.rv_home_detail);
        // The detail pager scrolls itself to the tapped entry after opening; this waits until its
        // LinearLayoutManager reports that position first, e.g. position 1 when a city row at list
        // position 2 is tapped.
        waitFor(() -> ((LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition() == position);
        return row(cards, position);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String nameOf(String userId) {
        synchronized (server.state()) {
            // The intent carries ids as strings, so the id is parsed before the state lookup; a
            // non-numeric id throws NumberFormatException.
            return server.state().user(Integer.parseInt(userId)).nickName;
        }
    }

    /** Starts the activity the intent names, from the given one. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        // peek leaves the intent queued, so next(from) below can still consume and start it.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next(from);
    }

    private static String userIdOpened(Activity from) {
        // getNextStartedActivity removes the intent, so each tap's intent is checked once and a
        // later call sees the following one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("userId");
    }

    @Test
    public void recommendedFeedOpensTheTappedActor() throws Exception {
        HomeFragment home = openTab();
        // The feed keeps its rows after a swipe to the last page (服务) and back.
        page(home, 0, R.id.rv_recommend);
        // Goes to page 6 and back; the final page() call only returns once page 0's adapter again
        // has more than one item.
        page(home, 6, R.id.rv_service);
        RecyclerView feed = page(home, 0, R.id.rv_recommend);
        // Position 0 is the banner; the hottest actor (周航) is the first row.
        View first = row(feed, 1);
        assertEquals("周航", text(first, R.id.tv_item_name));
        first.performClick();
        // Name and intent are matched through the state: the userId extra is mapped back to that
        // user's nickname.
        assertEquals("周航", nameOf(userIdOpened(home.getActivity())));
        row(feed, 3).performClick();
        // The row is fetched again after the click so the name compared is the one shown at
        // position 3 now.
        assertEquals(text(row(feed, 3), R.id.tv_item_name), nameOf(userIdOpened(home.getActivity())));
    }

    @Test
    public void feedServiceTagOpensTheServiceItShows() throws Exception {
        HomeFragment home = openTab();
        // 周航 offers two services, shown in the two right-hand slots.
        View first = row(page(home, 0, R.id.rv_recommend), 1);
        // Each pass clicks one slot and consumes its intent, so the second pass never sees the
        // first slot's activity.
        for (int slot : new int[]{R.id.tv_item_service2, R.id.tv_item_service3}) {
            String shown = text(first, slot);
            first.findViewById(slot).performClick();
            Intent service = shadowOf(home.getActivity()).getNextStartedActivity();
            assertEquals(ServiceListNewActivity.class.getName(), service.getComponent().getClassName());
            // The title extra must be the text shown, and the serviceTagId extra must name a state
            // tag with that same name.
            assertEquals(shown, service.getStringExtra("title"));
            synchronized (server.state()) {
                assertEquals(shown, server.state().serviceTag(Integer.parseInt(service.getStringExtra("serviceTagId"))).tagName);
            }
        }
    }

    /** Waits for a showing dialog of the type, whatever shows above it. */
    static Dialog shown(Class<? extends Dialog> type) throws Exception {
        // A one-element array because the lambda below can only capture effectively final locals,
        // yet it must hand back what it found.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // getShownDialogs also lists dialogs shown earlier, so isShowing keeps only those
            // still up; with no break, the last match in the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void recommendPagerFollowsBuysCommentsCallsAndOpensTheProfile() throws Exception {
        HomeFragment home = openTab();
        Activity main = home.getActivity();
        // Page 1 has no banner: its full-screen card for 周航 sits at position 0.
        View card = row(page(home, 1, R.id.rv_recommend), 0);
        assertEquals("周航", text(card, R.id.tv_name));
        // The logged-in user's id as saved in prefs; the default "0" gives an id no user has, so
        // the follow check below would fail.
        int me = Integer.parseInt(prefs().getString("userId", "0"));
        card.findViewById(R.id.iv_focus).performClick();
        waitFor(() -> {
            // Idling inside the poll delivers the follow reply on the main thread; the state is
            // read under its lock because the server writes it.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            synchronized (server.state()) {
                // 9 is 周航's id, the same id the later extras carry as "9".
                return server.state().follows(me, 9);
            }
        });
        awaitToast("关注成功");
        card.findViewById(R.id.iv_wechat).performClick();
        // Only the dialog's appearance is checked; dismissing it lets the next click reach the
        // card.
        shown(WechatBuyDialog.class).dismiss();
        card.findViewById(R.id.iv_mobile).performClick();
        assertEquals("9", opened(main, CommentActivity.class).getIntent().getStringExtra("userId"));
        card.findViewById(R.id.iv_share).performClick();
        // Confirming this dialog is what starts AVChatActivity, whose account extra is the card
        // owner's id.
        shown(VideoTimesDialog.class).findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals("9", opened(main, AVChatActivity.class).getIntent().getStringExtra("account"));
        card.findViewById(R.id.iv_bg).performClick();
        assertEquals("9", userIdOpened(main));
    }

    @Test
    public void newestCityAndFollowedPages() throws Exception {
        // The location is set before login so the tab loads with it; the city page then lists 上海市.
        locate(121.473, 31.23);
        HomeFragment home = openTab();
        // Newest: the last actor to join (安然) first, after the banner.
        assertEquals("安然", text(row(page(home, 2, R.id.rv_home_common), 1), R.id.tv_item_name));
        // Same city as the host's location (上海市), hottest first.
        RecyclerView city = page(home, 3, R.id.rv_home_common);
        assertEquals("周航", text(row(city, 1), R.id.tv_item_name));
        // Skips position 0 (the banner) and the last item, e.g. with 5 items it checks positions 1
        // to 3.
        for (int i = 1; i < city.getAdapter().getItemCount() - 1; i++) {
            assertEquals("上海市", text(row(city, i), R.id.tv_item_city));
        }
        // Followed: a new user follows nobody, so the empty view shows; page 1 and the load-more
        // row's page 2 are asked for, no more.
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(4, false);
        // Found by pager tag instead of page(), because page() waits for more than one item and an
        // empty list never gets there.
        AttentionFragment attention = (AttentionFragment) home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":4");
        View followed = attention.getView();
        waitFor(() -> followed.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // Sleeping off the main thread and then idling gives time for any further page request to
        // be sent and handled before the count is read.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, attention.getPageNum());
        // A later follow shows there when the page is shown again.
        MineTest.follow(Integer.parseInt(prefs().getString("userId", "0")), 9);
        // Showing another page and then page 4 again makes the followed page load afresh; it has
        // no banner, so 周航 is row 0.
        page(home, 3, R.id.rv_home_common);
        assertEquals("周航", text(row(page(home, 4, R.id.rv_home_common), 0), R.id.tv_item_name));
        // The empty view shown earlier must be hidden once a row arrives.
        assertEquals(View.GONE, followed.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void categoryOpensItsActorsAndTheirPager() throws Exception {
        HomeFragment home = openTab();
        RecyclerView categories = page(home, 5, R.id.rv_home_common);
        row(categories, 1).performClick();
        HomeCommonActivity common = opened(home.getActivity(), HomeCommonActivity.class);
        // Category row 1 carries tagId 2 into HomeCommonActivity.
        assertEquals(2, common.getIntent().getIntExtra("tagId", 0));
        RecyclerView list = common.findViewById(R.id.rv_home_common);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Tag 2 (模特): 小雨, 李想, 王浩, 陈默, hottest first.
        String second = text(row(list, 1), R.id.tv_item_name);
        assertEquals("李想", second);
        row(list, 1).performClick();
        HomeOtherDetailActivity pager = opened(common, HomeOtherDetailActivity.class);
        // The category list has no banner, so list position 1 and card 1 in the pager are the same
        // actor.
        assertEquals("李想", text(card(pager, 1), R.id.tv_name));
        // Paging on past the last card reaches the end.
        RecyclerView cards = pager.findViewById(R.id.rv_home_detail);
        // Card 3 is the last of the four actors; scrolling 10 px beyond it asks for another page,
        // which brings the bottom-line toast.
        cards.scrollToPosition(3);
        cards.scrollBy(0, 10);
        awaitToast("我也是有底线的！");
    }

    @Test
    public void serviceOpensItsProvidersTheirPagerAndAProfile() throws Exception {
        HomeFragment home = openTab();
        RecyclerView services = page(home, 6, R.id.rv_service);
        // Position 0 is the banner; 直播带货 is the first service.
        View first = row(services, 1);
        assertEquals("直播带货", text(first, R.id.tv_item_service_name));
        first.performClick();
        ServiceListNewActivity list = opened(home.getActivity(), ServiceListNewActivity.class);
        // 直播带货 goes out as serviceTagId "1".
        assertEquals("1", list.getIntent().getStringExtra("serviceTagId"));
        RecyclerView providers = list.findViewById(R.id.rv_service);
        // More than two items are needed so row 2 exists.
        waitFor(() -> providers.getAdapter() != null && providers.getAdapter().getItemCount() > 2);
        String name = text(row(providers, 2), R.id.tv_item_name);
        row(providers, 2).performClick();
        ServiceDetailActivity detail = opened(list, ServiceDetailActivity.class);
        // The detail pager shows the provider tapped at list position 2 as card 1, so list and
        // pager positions differ by one here.
        View card = card(detail, 1);
        assertEquals(name, text(card, R.id.tv_name));
        card.findViewById(R.id.iv_bg).performClick();
        assertEquals(name, nameOf(userIdOpened(detail)));
    }

    @Test
    public void providerListStopsAskingAtTheBottomLine() throws Exception {
        HomeFragment home = openTab();
        row(page(home, 6, R.id.rv_service), 1).performClick();
        ServiceListNewActivity list = opened(home.getActivity(), ServiceListNewActivity.class);
        RecyclerView providers = list.findViewById(R.id.rv_service);
        waitFor(() -> providers.getAdapter() != null && providers.getAdapter().getItemCount() > 2);
        providers.scrollToPosition(providers.getAdapter().getItemCount() - 1);
        // The last item shows the bottom-line text once the final page has come back.
        waitFor(() -> visibleTexts(providers).contains("--------我也是有底线的--------"));
        // Each page request shows a loading dialog; none follows the bottom line.
        int requests = ShadowDialog.getShownDialogs().size();
        // About a second of idling and 20 ms sleeps; an unchanged dialog count afterwards means no
        // further page request was made.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(requests, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sameCityTapOpensTheCityPagerAtThatActor() throws Exception {
        HomeFragment home = openTab();
        RecyclerView city = page(home, 3, R.id.rv_home_common);
        String name = text(row(city, 2), R.id.tv_item_name);
        row(city, 2).performClick();
        HomeDetailActivity detail = opened(home.getActivity(), HomeDetailActivity.class);
        assertEquals("3", detail.getIntent().getStringExtra("type"));
        View card = card(detail, 1);
        assertEquals(name, text(card, R.id.tv_name));
        card.findViewById(R.id.iv_bg).performClick();
        assertEquals(name, nameOf(userIdOpened(detail)));
    }

    @Test
    public void newUserSeesTheGuideOnce() throws Exception {
        HomeFragment home = openTab();
        page(home, 0, R.id.rv_recommend);
        // Scrolling to the feed triggers the guide; the test waits for the latest popup window to
        // be a HomePopwindow.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof HomePopwindow);
        HomePopwindow guide = (HomePopwindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        // isNew is already 0 while the guide shows; the default 1 makes a missing key fail.
        assertEquals(0, prefs().getInt("isNew", 1));
        guide.getContentView().findViewById(R.id.iv_know).performClick();
        assertFalse(guide.isShowing());
        // The feed's call 2 s after page 1 shows no second guide.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        // Identity comparison: if a second guide had opened, the latest popup window would be a
        // different object.
        assertTrue(guide == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
