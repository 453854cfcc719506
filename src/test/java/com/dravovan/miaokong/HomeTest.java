/*
 * Drives the logged-in main screen through Robolectric against the stub server. Each test logs the
 * plain user in through home(), reads the expected counts and ids from the server's State under
 * its monitor, then acts on views and checks lists, started intents, dialogs and preferences. The
 * private helpers count adapter rows, lay out and click a row, check and start the next activity,
 * find the visible fragment, search a view tree by text and spot an update dialog. Tests that
 * change shared server state restore it in a finally block so later tests see the seeded data.
 * ShadowCityGeocoder, enabled per test by @Config, makes reverse geocoding return a fixed city.
 */
package com.dravovan.miaokong;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.home.AllCategoryActivity;
import com.dravovan.miaokong.ui.activity.home.CityActivity;
import com.dravovan.miaokong.ui.activity.home.FreshActivity;
import com.dravovan.miaokong.ui.activity.home.FreshDetailActivity;
import com.dravovan.miaokong.ui.activity.home.HomeNewsActivity;
import com.dravovan.miaokong.ui.activity.home.SelectCityActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.mine.FansActivity;
import com.dravovan.miaokong.ui.activity.screen.ScreenActivity;
import com.dravovan.miaokong.ui.activity.screen.ScreenResultActivity;
import com.dravovan.miaokong.ui.activity.search.SearchActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;
import com.dravovan.miaokong.ui.fragment.main.ActorTeamFragment;
import com.dravovan.miaokong.ui.fragment.main.FindFragment;
import com.dravovan.miaokong.ui.fragment.main.HomeFragment;
import com.dravovan.miaokong.ui.fragment.main.MineFragment;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.fragment.main.NewHomeFragment;
import com.dravovan.miaokong.ui.view.PublishPopwindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen and the home tab, from a login against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /** Logs the plain user in and waits until the home page shows its first page. */
    private static MainActivity home() throws Exception {
        MainActivity main = loginByMobile("13800000030", "123456");
        // The home page counts as ready only once its news strip has rows; tests that read
        // rv_recommend or click the strips rely on that first load having arrived.
        waitFor(() -> count(main, R.id.rv_news) > 0);
        return main;
    }

    private static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Returns 0 both when the view is absent from the current layout and when its adapter is
        // not yet set, so it can be polled before the page loads; otherwise it is the adapter's
        // full item count, headers and footers included.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out at the position and clicks that row. */
    private static void clickRow(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        rv.scrollToPosition(position);
        // Scrolling only requests a layout; idling the main looper runs it so a view holder exists
        // at that position, otherwise findViewHolderForAdapterPosition returns null and the click
        // throws.
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The activity the screen started last, checked for its class and then started. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so it is still there for next(from)
        // after the class check.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return next(from);
    }

    private static Fragment shown(MainActivity main) {
        // Returns the first visible fragment in the manager's list, or null while none is shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly;
     * children are visited in index order, and null means no match anywhere under root.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static boolean updateDialogShown() {
        // Only a support AlertDialog that is still showing counts; dialogs of any other class, or
        // dismissed ones, are ignored.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof android.support.v7.app.AlertDialog) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homePageShowsItsSectionsAndPagesToTheBottomLine() throws Exception {
        MainActivity main = home();
        int actors, banners, tags;
        // The counts are read under the state's monitor so they come from one consistent snapshot
        // while the server may be answering requests.
        synchronized (server.state()) {
            actors = server.state().actors().size();
            banners = server.state().banners.size();
            tags = server.state().serviceTags.size();
        }
        // The banner widget's first child is its ViewPager, whose adapter count must equal the
        // number of seeded banners.
        assertEquals(banners, ((ViewPager) ((ViewGroup) main.findViewById(R.id.cbanner)).getChildAt(0)).getAdapter().getCount());
        // The category grid shows at most nine tags plus one extra entry, 全部; for example 12
        // seeded tags give 9 + 1 = 10 rows, and 4 tags give 5.
        assertEquals(Math.min(tags, 9) + 1, count(main, R.id.rv_category));
        RecyclerView cityStrip = main.findViewById(R.id.rv_city), newsStrip = main.findViewById(R.id.rv_news);
        int city = cityStrip.getAdapter().getItemCount(), news = newsStrip.getAdapter().getItemCount();
        assertTrue(city > 0 && count(main, R.id.rv_fresh) > 0 && news > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_city).getVisibility());
        assertTrue(visibleTexts(main.findViewById(R.id.rv_category)).contains("全部"));

        RecyclerView list = main.findViewById(R.id.rv_recommend);
        // Each poll scrolls to the current last row, which prompts the next page, until the
        // footer's loading_text is visible, meaning the last page has come in.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TextView end = main.findViewById(R.id.loading_text);
            return end != null && end.getVisibility() == View.VISIBLE;
        });
        assertEquals("--------我也是有底线的--------", ((TextView) main.findViewById(R.id.loading_text)).getText().toString());
        // header + every actor once + footer; the strips were not filled again by later pages
        assertEquals(actors + 2, list.getAdapter().getItemCount());
        assertEquals(city, cityStrip.getAdapter().getItemCount());
        assertEquals(news, newsStrip.getAdapter().getItemCount());
        // the other banner headers stay banner-only
        assertEquals(1, ((ViewGroup) View.inflate(main, R.layout.head_common_banner, null)).getChildCount());
    }

    @Test
    public void homePageShowsTheActorsOfAPageWhoseFirstLoadFailed() throws Exception {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.rv_recommend);
        int actors;
        synchronized (server.state()) {
            actors = server.state().actors().size();
            // failOnce names an endpoint for the stub server to fail once; here the next page of
            // home/homeRecommend fails so the retry path is exercised.
            server.state().failOnce = "home/homeRecommend";
        }
        try {
            // Before any scroll only page one is loaded: the header, ten actor rows and the footer
            // make 12.
            assertEquals("header + the first page of ten + footer", 12, list.getAdapter().getItemCount());
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            awaitToast("服务器出错");
            list.scrollBy(0, -100000);    // up to the top, then down again below, as a user does
            waitFor(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                TextView end = main.findViewById(R.id.loading_text);
                return end != null && end.getVisibility() == View.VISIBLE;
            });
            // header + every actor once + footer: the page that failed came on the next try
            assertEquals(actors + 2, list.getAdapter().getItemCount());
        } finally {
            // Cleared in finally so a test that stops before the retry does not leave the endpoint
            // primed to fail for the next test.
            synchronized (server.state()) {
                server.state().failOnce = null;
            }
        }
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        MainActivity main = home();
        State.Banner banner;
        State.Tag tag;
        synchronized (server.state()) {
            banner = server.state().banners.get(0);
            tag = server.state().serviceTags.get(0);
        }
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cbanner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(banner.jumpUrl, opened(main, CommonWebActivity.class).getIntent().getStringExtra("url"));

        // Row 0 is the first seeded service tag; its id travels as a string extra, hence tagId +
        // "" in the check.
        clickRow(main, R.id.rv_category, 0);
        Intent service = opened(main, ServiceListNewActivity.class).getIntent();
        assertEquals(tag.tagName, service.getStringExtra("title"));
        assertEquals(tag.tagId + "", service.getStringExtra("serviceTagId"));
        // The last row is the 全部 entry, which opens the full category list with a serializable
        // data extra.
        clickRow(main, R.id.rv_category, count(main, R.id.rv_category) - 1);
        assertNotNull(opened(main, AllCategoryActivity.class).getIntent().getSerializableExtra("data"));

        // Each header link must start exactly the named screen; opened fails if nothing was
        // started or if another class was.
        click(main, R.id.tv_more);
        opened(main, CityActivity.class);
        click(main, R.id.tv_more_news);
        opened(main, HomeNewsActivity.class);
        click(main, R.id.ll_search);
        opened(main, SearchActivity.class);
        click(main, R.id.iv_screen);
        opened(main, ScreenActivity.class);
        click(main, R.id.iv_attention);
        // The attention icon passes type 0; the default of -1 makes a missing extra fail the
        // check.
        assertEquals(0, opened(main, FansActivity.class).getIntent().getIntExtra("type", -1));

        clickRow(main, R.id.rv_news, 0);
        opened(main, UserDetailActivity.class);
        // Adapter position 1 is the first actor, because position 0 is the header.
        clickRow(main, R.id.rv_recommend, 1);
        String first;
        synchronized (server.state()) {
            // The expected first actor follows the recommend order, highest hot first with ties
            // broken by lower id; for example hot 9 id 4 comes before hot 9 id 7, which comes
            // before hot 5 id 1.
            first = server.state().actors().stream().sorted((a, b) -> a.hot != b.hot ? b.hot - a.hot : a.id - b.id)
                    .findFirst().get().id + "";
        }
        assertEquals(first, opened(main, UserDetailActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void scrollingWhileAPullToRefreshLoadsKeepsTheList() throws Exception {
        MainActivity main = home();
        NewHomeFragment page = (NewHomeFragment) main.getSupportFragmentManager().findFragmentByTag("page" + MainActivity.PAGE_HOME);
        RecyclerView list = main.findViewById(R.id.rv_recommend);
        // onRefresh is called directly to start a reload, and the scroll lands while that request
        // is pending; the list must still hold actor rows, more than header and footer, once it
        // settles.
        page.onRefresh();
        list.scrollBy(0, 3000);    // before the answer arrives
        waitFor(() -> list.getAdapter().getItemCount() > 2);
    }

    @Test
    public void hotRowServiceTagOpensTheServiceItShows() throws Exception {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.rv_recommend);
        // Position 1 is the hottest actor's row; idling lays it out so its service slots can be
        // read and clicked.
        list.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        // the hottest actor offers two services, shown in the two right-hand slots
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        for (int slot : new int[]{R.id.tv_item_service2, R.id.tv_item_service3}) {
            String shown = ((TextView) first.findViewById(slot)).getText().toString();
            // Each click opens the service list; the title extra must equal the slot's text, and
            // the tag id must resolve on the server to a tag with that same name.
            first.findViewById(slot).performClick();
            Intent service = opened(main, ServiceListNewActivity.class).getIntent();
            assertEquals(shown, service.getStringExtra("title"));
            synchronized (server.state()) {
                assertEquals(shown, server.state().serviceTag(Integer.parseInt(service.getStringExtra("serviceTagId"))).tagName);
            }
        }
    }

    /** The host's geocoder: names the city set here for any point. */
    @Implements(Geocoder.class)
    public static class ShadowCityGeocoder {
        /**
         * Static because Robolectric creates shadow instances itself; each test sets it before
         * use, and nothing here resets it between tests.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns a single Address whose locality
            // is the current city value, which is null if no test has set it.
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShadowCityGeocoder.class)
    public void hostCityShowsItsActorsAndOpensCityPickerWhosePickShowsFilterResults() throws Exception {
        locate(121.473, 31.23);
        ShadowCityGeocoder.city = "上海市";
        MainActivity main = home();
        assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        click(main, R.id.tv_more);
        CityActivity more = opened(main, CityActivity.class);
        waitFor(() -> visibleTexts(more.findViewById(R.id.rv_home_common)).contains("周航"));
        List<String> texts = visibleTexts(more.findViewById(R.id.rv_home_common));
        // The city page lists only the host city's actors: 苏苏 must show, and no row mentions
        // another city such as 杭州市.
        assertTrue(texts.contains("苏苏") && !texts.contains("杭州市"));
        click(main, R.id.tv_city);
        SelectCityActivity select = opened(main, SelectCityActivity.class);
        waitFor(() -> withText(select.getWindow().getDecorView(), "宁波市") != null);
        assertEquals("上海市", ((TextView) select.findViewById(R.id.tv_location_name)).getText().toString());
        // Picking 杭州市 in the city grid must open the filtered result list with that city's id,
        // 101, and finish the picker.
        withText(select.findViewById(R.id.ftl_city), "杭州市").performClick();
        assertEquals("101", opened(select, ScreenResultActivity.class).getIntent().getStringExtra("city"));
        assertTrue(select.isFinishing());
    }

    @Test
    @Config(shadows = ShadowCityGeocoder.class)
    public void cityPageRefreshStopsItsSpinnerAlsoWhenPageOneComesBackEmpty() throws Exception {
        locate(121.55, 29.874);
        ShadowCityGeocoder.city = "宁波市";
        MainActivity main = home();
        click(main, R.id.tv_more);
        CityActivity more = opened(main, CityActivity.class);
        RecyclerView grid = more.findViewById(R.id.rv_home_common);
        // the footer's own load of page 2 ends first, so its reply is not taken for the refresh's
        waitFor(() -> visibleTexts(grid).contains("可可") && visibleTexts(grid).contains("--------我也是有底线的--------"));
        // at the bottom line the page stops asking for pages
        int shown = ShadowDialog.getShownDialogs().size();
        // The dialog count stands in for requests: the sleep lets any late reply arrive, idling
        // runs it, and an unchanged count means nothing more was asked for.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        SwipeRefreshLayout refresh = more.findViewById(R.id.swiperefreshlayout);
        // The spinner is switched on by hand because onRefresh is called directly rather than by a
        // swipe; the test then waits for the page to switch it off.
        refresh.setRefreshing(true);
        more.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertTrue(visibleTexts(grid).contains("可可"));
        // the only actor of 宁波市 moves away, so page 1 comes back empty
        State.User keke;
        synchronized (server.state()) {
            keke = server.state().user(8);
            // Moving user 8 to city 101 leaves this city's page one empty; the finally block puts
            // the user back in 102 so other tests keep the seed.
            keke.cityId = 101;
        }
        try {
            refresh.setRefreshing(true);
            more.onRefresh();
            waitFor(() -> !refresh.isRefreshing() && !visibleTexts(grid).contains("可可"));
        } finally {
            synchronized (server.state()) {
                keke.cityId = 102;
            }
        }
    }

    @Test
    public void cityPickerLetterBarTouchedBeforeTheCitiesArriveDoesNothing() throws Exception {
        MainActivity main = home();
        SelectCityActivity[] select = new SelectCityActivity[1];
        synchronized (server.state()) {    // the server answers only after the touch
            click(main, R.id.tv_city);
            select[0] = opened(main, SelectCityActivity.class);
            ShadowLooper.idleMainLooper();
            // The down event reaches the letter bar while the city list is still empty; the touch
            // must not throw, and the cities must still arrive once the lock is released.
            select[0].findViewById(R.id.city_loactionbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        waitFor(() -> withText(select[0].getWindow().getDecorView(), "宁波市") != null);
    }

    @Test
    @Config(shadows = ShadowCityGeocoder.class)
    public void startAsksForTheLocationPermissionAndSavesTheLocationOnlyWhenGranted() throws Exception {
        locate(121.473, 31.23);
        // With the permission denied at start, MainActivity must ask for it and keep the home page
        // back until it gets an answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowCityGeocoder.city = "上海市";
        MainActivity main = loginByMobile("13800000030", "123456");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        assertNull(shown(main));    // the home page waits for the answer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result is delivered by hand after granting; the coordinates are then saved as
        // longitude,latitude, so locate(121.473, 31.23) gives "121.473,31.23", and the geocoded
        // locality is saved as cityNow.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("121.473,31.23", prefs().getString("location", null));
        assertEquals("上海市", prefs().getString("cityNow", null));
        waitFor(() -> count(main, R.id.rv_news) > 0);
        assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        // a refusal on a later start saves nothing and still shows the home page
        prefs().edit().remove("location").remove("cityNow").commit();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity again = next(startLauncher());
        // Reuses the first request's code, so the denial goes down the same result path on the new
        // activity.
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(prefs().contains("location") || prefs().contains("cityNow"));
        assertTrue(shown(again) instanceof NewHomeFragment);
    }

    @Test
    public void freshPicksOpenTheClipAndPlayIt() throws Exception {
        MainActivity main = home();
        click(main, R.id.tv_more_fresh);
        FreshActivity fresh = opened(main, FreshActivity.class);
        waitFor(() -> count(fresh, R.id.rv_home_common) > 0);
        clickRow(fresh, R.id.rv_home_common, 0);
        FreshDetailActivity detail = opened(fresh, FreshDetailActivity.class);
        State.User actor;
        synchronized (server.state()) {
            actor = server.state().user(detail.getIntent().getIntExtra("userId", 0));
        }
        // The chosen actor must have a clip, otherwise the playback checks below would prove
        // nothing.
        assertFalse(actor.headGifVideo.isEmpty());
        waitFor(() -> actor.nickName.equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        // mLivePlayer is read by reflection to check play state directly: it must be playing once
        // the detail has loaded and must stop after a tap on the video view.
        com.tencent.rtmp.TXLivePlayer player = org.robolectric.util.ReflectionHelpers.getField(detail, "mLivePlayer");
        assertTrue(player.isPlaying());
        click(detail, R.id.video_view);
        assertFalse(player.isPlaying());

        // the home page's own fresh strip opens the same screen
        clickRow(main, R.id.rv_fresh, 0);
        opened(main, FreshDetailActivity.class);
    }

    @Test
    public void freshClipIgnoresAFollowTapBeforeItHasLoaded() throws Exception {
        MainActivity main = home();
        FreshDetailActivity[] detail = new FreshDetailActivity[1];
        synchronized (server.state()) {    // the server answers only after the tap
            // The activity is built directly with userId 1 while the lock is held, so the follow
            // tap lands before the detail reply; the test then only needs the name 小雨 to appear.
            detail[0] = Robolectric.buildActivity(FreshDetailActivity.class,
                    new Intent(main, FreshDetailActivity.class).putExtra("userId", 1)).setup().get();
            click(detail[0], R.id.iv_attention);
        }
        waitFor(() -> "小雨".equals(((TextView) detail[0].findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void tabsSwitchPagesAndTheTeamDialogGoesToTheTeamPage() throws Exception {
        MainActivity main = home();
        assertTrue(shown(main) instanceof NewHomeFragment);
        click(main, R.id.tv_tab_recommend);
        assertTrue(shown(main) instanceof HomeFragment);
        click(main, R.id.tv_tab_find);
        assertTrue(shown(main) instanceof FindFragment);
        click(main, R.id.tv_tab_team);
        assertTrue(shown(main) instanceof ActorTeamFragment);
        // A long click on the mine tab shows MineFragment, while a plain click further down shows
        // MineNewFragment.
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        assertTrue(shown(main) instanceof MineFragment);
        click(main, R.id.tv_tab_home);
        assertTrue(shown(main) instanceof NewHomeFragment);
        click(main, R.id.iv_publish);
        // The publish button must show a PublishPopwindow, found as the latest popup window on the
        // application's shadow.
        PopupWindow publish = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(publish instanceof PublishPopwindow && publish.isShowing());

        click(main, R.id.tv_tab_mine);
        assertTrue(shown(main) instanceof MineNewFragment);
        click(main, R.id.tv_team);
        // The team entry opens a dialog, and its 立即加入 button switches to the team tab.
        waitFor(() -> topDialog() != null && topDialog().isShowing()
                && withText(topDialog().getWindow().getDecorView(), "立即加入") != null);
        withText(topDialog().getWindow().getDecorView(), "立即加入").performClick();
        assertTrue(shown(main) instanceof ActorTeamFragment);
    }

    @Test
    public void updateCheckTellsOnlyOfANewerVersion() throws Exception {
        home();
        assertFalse(updateDialogShown());
        Map<String, String> seeded;
        synchronized (server.state()) {
            // A copy of the version map is kept so that finally can restore the seeded values with
            // putAll.
            seeded = new java.util.LinkedHashMap<>(server.state().version);
            // isUpdate 1 and versionCode 2 announce a newer build, while the seeded values showed
            // no update dialog on the first login.
            server.state().version.put("isUpdate", "1");
            server.state().version.put("versionCode", "2");
        }
        try {
            loginByMobile("13800000030", "123456");
            waitFor(HomeTest::updateDialogShown);
        } finally {
            synchronized (server.state()) {
                server.state().version.putAll(seeded);
            }
        }
    }
}
