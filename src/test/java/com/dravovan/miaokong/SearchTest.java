/*
 * Tests search, the actor filter and its results, and the hot picks after sign-up, mostly logged
 * in as 13800000030, which the follow test shows to be user 30. clickRow waits for an adapter
 * position, scrolls to it and clicks it; enter types into the search box and sends an enter key;
 * tap clicks a flow layout child by index. collect walks a view tree, so pick can find a picker
 * dialog's ListView columns and its 确定 button. Holding the server.state() lock stalls the server,
 * which one test uses to confirm the city picker before any cities arrive.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.activity.home.ComplainsActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.ui.activity.recommend.HotRecommendActivity;
import com.dravovan.miaokong.ui.activity.screen.ScreenActivity;
import com.dravovan.miaokong.ui.activity.screen.ScreenResultActivity;
import com.dravovan.miaokong.ui.activity.search.SearchActivity;
import com.dravovan.miaokong.ui.activity.service.ServiceListNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, the actor filter, its results and the sign-up hot picks, from a login. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    /** Lets ButterKnife's debounce re-enable clicks, which it does on the next looper turn. */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    static Activity home() throws Exception {
        // A seeded account; its id 30 is the one the follow test checks and cleans up.
        return loginByMobile("13800000030", "123456");
    }

    /** Waits for the list's rows, then clicks the row at the adapter position. */
    static void clickRow(RecyclerView rv, int position) throws Exception {
        // Waits until the adapter has more items than the position, then scrolls and idles so
        // layout creates the holder; without that layout, findViewHolderForAdapterPosition returns
        // null and the click throws.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    static int rows(RecyclerView rv) {
        // -1 tells "no adapter yet" apart from an adapter with no items (0), which the no-hits
        // test relies on.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static void enter(Activity search, String text) {
        EditText et = search.findViewById(R.id.et_search);
        et.setText(text);
        et.requestFocus();
        shadowOf(search).setCurrentFocus(et);   // Robolectric does not track the focused view
        // Only an enter ACTION_UP is sent here, while TeamTest.enter sends down and up.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static void tap(Activity a, int flowId, int index) {
        // Children are picked by index, so the order of the flow layout's children decides what is
        // tapped; the comments at each call name the item.
        ShadowLooper.idleMainLooper();
        ((ViewGroup) a.findViewById(flowId)).getChildAt(index).performClick();
    }

    static void collect(View v, Class<?> type, List<View> into) {
        // Pre-order, root first, so the collected views keep tree order and the picker's columns
        // come out left to right as pick uses them.
        if (type.isInstance(v)) into.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, into);
    }

    /** Chooses the rows in the open picker's columns, then presses its 确定. */
    static void pick(int... rows) throws Exception {
        List<View> views = new ArrayList<>();
        Dialog[] picker = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Cleared for each dialog, so when the poll succeeds only that dialog's ListViews
                // remain in views.
                views.clear();
                collect(d.getWindow().getDecorView(), ListView.class, views);
                // The first dialog that is showing and has ListViews is taken as the picker.
                if (d.isShowing() && !views.isEmpty()) {
                    picker[0] = d;
                    return true;
                }
            }
            return false;
        });
        Dialog d = picker[0];
        // Column i gets row rows[i] clicked; pick() with no rows clicks none and only confirms, as
        // the early-confirm test does.
        for (int i = 0; i < rows.length; i++) ((ListView) views.get(i)).performItemClick(null, rows[i], rows[i]);
        views.clear();
        collect(d.getWindow().getDecorView(), TextView.class, views);
        // Clicks every TextView whose text is 确定, not just the first.
        for (View v : views) if ("确定".equals(((TextView) v).getText().toString())) v.performClick();
    }

    @Test
    public void searchFromTheHomeBarShowsResultsAndKeepsHistory() throws Exception {
        Activity main = home();
        Activity search = next(click(main, R.id.ll_search));
        assertTrue(search instanceof SearchActivity);
        // The hot list has four rows; its first row shows 小雨 and 杭州市, and tapping it opens userId
        // "1".
        waitFor(() -> rows(list(search, R.id.rv_search_hot)) == 4);
        assertEquals(Arrays.asList("小雨", "杭州市"), visibleTexts(list(search, R.id.rv_search_hot).getChildAt(0)));
        clickRow(list(search, R.id.rv_search_hot), 0);
        assertEquals("1", next(search).getIntent().getStringExtra("userId"));
        // Opening a result adds it to the history list on the search page.
        waitFor(() -> visibleTexts(list(search, R.id.rv_search_history)).contains("小雨"));
        enter(search, "糖");
        // "糖" matches exactly one actor, 糖糖, userId "6".
        waitFor(() -> rows(list(search, R.id.rv_search_result)) == 1);
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_before).getVisibility());
        clickRow(list(search, R.id.rv_search_result), 0);
        Activity detail = next(search);
        assertTrue(detail instanceof UserDetailActivity);
        assertEquals("6", detail.getIntent().getStringExtra("userId"));
        // the next search page lists the history
        Activity again = next(click(main, R.id.ll_search));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        // A new search page lists both earlier visits from the saved history.
        waitFor(() -> visibleTexts(list(again, R.id.rv_search_history)).containsAll(Arrays.asList("小雨", "糖糖")));
        click(again, R.id.tv_history_clear);
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
        // Clearing removes the prefs key altogether, not just its value.
        assertFalse(prefs().contains("searchHistory"));
    }

    @Test
    public void searchRefusesEmptyTextAndShowsNoResult() throws Exception {
        Activity search = next(click(home(), R.id.ll_search));
        // Text made only of spaces is refused like empty text.
        enter(search, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        enter(search, "没有这个人");
        waitFor(() -> search.findViewById(R.id.tv_search_no_result).getVisibility() == View.VISIBLE);
        // With no hits the no-result view shows while the result list stays visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.rv_search_result).getVisibility());
    }

    @Test
    public void searchWithoutHitsClearsTheEarlierResults() throws Exception {
        Activity search = next(click(home(), R.id.ll_search));
        enter(search, "糖");
        waitFor(() -> rows(list(search, R.id.rv_search_result)) == 1);
        enter(search, "没有这个人");
        waitFor(() -> search.findViewById(R.id.tv_search_no_result).getVisibility() == View.VISIBLE);
        // 0 rather than -1: the adapter stays and is emptied of the earlier hit.
        assertEquals(0, rows(list(search, R.id.rv_search_result)));
    }

    @Test
    public void historyKeepsAtMostFour() throws Exception {
        Activity search = next(click(home(), R.id.ll_search));
        // Five profiles opened: the four hot actors, then 糖糖 from a search.
        for (int i = 0; i < 4; i++) clickRow(list(search, R.id.rv_search_hot), i);
        enter(search, "糖");
        clickRow(list(search, R.id.rv_search_result), 0);
        String saved = prefs().getString("searchHistory", "");
        // Counts keys by splitting; a string holding the key n times splits into n + 1 pieces
        // unless it ends with the key. Four counted with 糖糖 present shows that the newest entry is
        // kept when the fifth is added.
        assertEquals(4, saved.split("userUniqueId").length - 1);
        assertTrue(saved.contains("糖糖"));
    }

    @Test
    public void filterFromTheHomeIconOpensTheMatchingActors() throws Exception {
        Activity screen = next(click(home(), R.id.iv_screen));
        assertTrue(screen instanceof ScreenActivity);
        // The tag, service and city options come from the server; the test waits for 6, 6 and 4
        // children before tapping.
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.ftl_tags)).getChildCount() == 6
                && ((ViewGroup) screen.findViewById(R.id.ftl_service)).getChildCount() == 6
                && ((ViewGroup) screen.findViewById(R.id.ftl_city)).getChildCount() == 4);
        tap(screen, R.id.ftl_sex, 2);      // 女
        tap(screen, R.id.ftl_tags, 1);     // 模特
        tap(screen, R.id.ftl_service, 1);  // 商业拍摄
        tap(screen, R.id.ftl_city, 2);     // 上海市, then the picker's 浙江省 杭州市 replaces it
        // The picker may open before its city list has arrived, so it is opened again on each poll
        // until the first column has four entries.
        waitFor(() -> {
            click(screen, R.id.tv_selected_city);
            List<View> cols = new ArrayList<>();
            collect(topDialog().getWindow().getDecorView(), ListView.class, cols);
            return ((ListView) cols.get(0)).getAdapter().getCount() == 4;
        });
        // First province, first city: 浙江省 杭州市, which replaces the tapped 上海市.
        pick(0, 0);
        assertEquals("杭州市", ((TextView) screen.findViewById(R.id.tv_selected_city)).getText().toString());
        Activity result = next(click(screen, R.id.tv_finish));
        assertTrue(result instanceof ScreenResultActivity);
        // The extras carry sex "-1" for 女, tag and service "2", and the picked 杭州市 as city "101".
        assertEquals(Arrays.asList("-1", "2", "2", "101"), Arrays.asList(result.getIntent().getStringExtra("sex"),
                result.getIntent().getStringExtra("tag"), result.getIntent().getStringExtra("service"), result.getIntent().getStringExtra("city")));
        // Two items: the one matching actor and the footer.
        waitFor(() -> rows(list(result, R.id.rv_search_result)) == 2);    // one actor and the footer
        assertTrue(visibleTexts(list(result, R.id.rv_search_result)).contains("小雨"));
        clickRow(list(result, R.id.rv_search_result), 0);
        assertEquals("1", next(result).getIntent().getStringExtra("userId"));
    }

    @Test
    public void cityPickerConfirmedBeforeTheCitiesArriveKeepsTheFilter() throws Exception {
        Activity main = home();
        Activity screen;
        // Holding the lock from opening the filter through confirming the picker means the picker
        // is confirmed with no city list in it.
        synchronized (server.state()) {    // the server answers nothing until the picker is confirmed
            screen = next(click(main, R.id.iv_screen));
            click(screen, R.id.tv_selected_city);
            // No rows to choose, so this only presses 确定 on the empty picker.
            pick();
        }
        assertFalse(screen.isFinishing());
        // The filter page stays open and no city is selected.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_selected_city)).getText().toString());
    }

    @Test
    public void pickedCityLandsOnResultsThatPageToTheBottomLine() throws Exception {
        Activity main = home();
        waitFor(() -> main.findViewById(R.id.tv_city) != null);
        Activity city = next(click(main, R.id.tv_city));
        // The city page fills its four city options from the server before one is tapped.
        waitFor(() -> city.findViewById(R.id.ftl_city) != null && ((ViewGroup) city.findViewById(R.id.ftl_city)).getChildCount() == 4);
        tap(city, R.id.ftl_city, 0);     // 杭州市
        // Tapping a city opens the results straight away, without the filter page.
        Activity result = next(city);
        assertTrue(result instanceof ScreenResultActivity);
        waitFor(() -> rows(list(result, R.id.rv_search_result)) == 4);    // 小雨, 陈默, 林夕 and the footer
        // The recommend list stays hidden when the filter has hits.
        assertEquals(View.GONE, list(result, R.id.rv_search_recommend).getVisibility());
        // all twelve actors: ten, then two, then the bottom line
        Activity screen = next(click(main, R.id.iv_screen));
        // Only sex index 0 is chosen, which per the counts below yields all twelve actors.
        tap(screen, R.id.ftl_sex, 0);
        Activity all = next(click(screen, R.id.tv_finish));
        RecyclerView grid = list(all, R.id.rv_search_result);
        // 11 is ten actors plus the footer; scrolling to position 10 asks for page 2, giving 13
        // (twelve plus the footer).
        waitFor(() -> rows(grid) == 11);
        grid.scrollToPosition(10);
        waitFor(() -> rows(grid) == 13);
        grid.scrollToPosition(12);
        waitFor(() -> visibleTexts(grid).contains("--------我也是有底线的--------"));
    }

    @Test
    public void emptyFilterShowsTheRecommendListWithItsRowActions() throws Exception {
        Activity screen = next(click(home(), R.id.iv_screen));
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.ftl_city)).getChildCount() == 4
                && ((ViewGroup) screen.findViewById(R.id.ftl_tags)).getChildCount() == 6);
        tap(screen, R.id.ftl_sex, 1);      // 男
        tap(screen, R.id.ftl_tags, 1);     // 模特
        tap(screen, R.id.ftl_city, 2);     // 上海市: no male model there
        Activity result = next(click(screen, R.id.tv_finish));
        RecyclerView recommend = list(result, R.id.rv_search_recommend);
        // Twelve items: header, ten actors and footer.
        waitFor(() -> recommend.getVisibility() == View.VISIBLE && rows(recommend) == 12);   // header, ten, footer
        assertEquals(View.GONE, list(result, R.id.rv_search_result).getVisibility());
        // the first recommended actor is 周航 (id 9), whose first service is 品牌代言 (4)
        recommend.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        View row = recommend.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(visibleTexts(row).contains("周航"));
        // 周航's first service slot carries serviceTagId "4" into the service list.
        row.findViewById(R.id.tv_item_service1).performClick();
        Activity services = next(result);
        assertTrue(services instanceof ServiceListNewActivity);
        assertEquals("4", services.getIntent().getStringExtra("serviceTagId"));
        row.findViewById(R.id.iv_item_more).performClick();
        // The more button opens the share popup, the latest popup window.
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.tv_moment).performClick();
        awaitToast("分享成功");
        share.findViewById(R.id.tv_complain).performClick();
        Activity complain = next(result);
        assertTrue(complain instanceof ComplainsActivity);
        // Here userId is an int extra (9), unlike the string ids in other intents.
        assertEquals(9, complain.getIntent().getExtras().get("userId"));
        row.findViewById(R.id.iv_item_focus).performClick();
        awaitToast("关注成功");
        synchronized (server.state()) {
            assertTrue(server.state().follows(30, 9));
            // Removes the follow again so user 30 is left as it was before the test.
            server.state().follows.removeIf(f -> f.from == 30 && f.to == 9);
        }
    }

    @Test
    public void hotPicksAfterSignUpFollowThePickedOnes() throws Exception {
        Activity profile = awaitNext(click(startLauncher(), R.id.login_wexin));
        // A WeChat login leads to the profile page and sets firstLogin to 1.
        assertEquals(1, prefs().getInt("firstLogin", 0));
        type(profile, R.id.et_nickname, "新来的");
        click(profile, R.id.ll_sex);
        pick(1);
        // The sex picker must close before the city picker opens; that happens once the city list,
        // asked for when the profile opens, has arrived.
        waitFor(() -> !topDialog().isShowing());    // the city list, asked for on opening, is in
        click(profile, R.id.ll_city);
        pick(0, 0);
        Activity hot = awaitNext(click(profile, R.id.tv_submit));
        assertTrue(hot instanceof HotRecommendActivity);
        RecyclerView grid = list(hot, R.id.rv_hot);
        // Six items in the hot grid.
        waitFor(() -> rows(grid) == 6);
        // Every hot pick starts picked, so this tap unpicks 林夕 (id 2) only.
        clickRow(grid, 0);                 // unpick 林夕 (2); the others stay picked
        Activity main = awaitNext(click(hot, R.id.btn_confirm));
        assertTrue(main instanceof MainActivity);
        synchronized (server.state()) {
            // The saved token has six characters before the key the server's tokens map uses;
            // substring(6) drops them, and a token not in the map throws on unboxing.
            int me = server.state().tokens.get(prefs().getString("token", "").substring(6));
            assertFalse(server.state().follows(me, 2));
            // The five picks left selected are followed and the unpicked one is not.
            for (int id : new int[]{4, 6, 8, 10, 12}) assertTrue(server.state().follows(me, id));
        }
    }
}
