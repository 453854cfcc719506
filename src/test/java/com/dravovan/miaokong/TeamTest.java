/*
 * Exercises the team tab and the team pages it leads to. Users come from user() and
 * agentWithTeam(), which write straight into the stub server's State under its lock, and log in by
 * mobile with 123456. row() forces a fixed-size measure and layout before looking up a view
 * holder, rowWith scans every position for a row showing a text, and memberList digs the first
 * RecyclerView out of MyActorteamActivity's first fragment. Tests assert on the activity each tap
 * starts, its extras and titles, toasts, and follows recorded in State.
 */
package com.dravovan.miaokong;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravovan.miaokong.ui.activity.CommonWebActivity;
import com.dravovan.miaokong.ui.activity.MainActivity;
import com.dravovan.miaokong.ui.fragment.main.ActorTeamFragment;
import com.dravovan.miaokong.ui.activity.actorteam.ActorTeamActivity;
import com.dravovan.miaokong.ui.activity.actorteam.AgentFocusListActivity;
import com.dravovan.miaokong.ui.activity.actorteam.AgentSearchActivity;
import com.dravovan.miaokong.ui.activity.actorteam.ExpandTeamActivity;
import com.dravovan.miaokong.ui.activity.actorteam.MyActorteamActivity;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The team tab, agents, following, searching, viewing, joining and expanding a team. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest extends AppTestBase {
    /**
     * Counter for the last digit of each made-up mobile.
     */
    private static int serial;

    /** A new user who can log in with 123456; agentStatus 2 makes a certified agent. */
    static State.User user(String name, int agentStatus) {
        synchronized (server.state()) {
            State.User u = new State.User();
            u.id = server.state().newId();
            // "1335" plus seven zero-padded digits of id * 10 + serial % 10, e.g. id 57 with
            // serial 3 gives "13350000573"; ids from 1000000 up make the number longer.
            u.mobile = "1335" + String.format("%07d", u.id * 10 + serial++ % 10);
            u.password = "123456";
            // The id suffix keeps nicknames apart, so rowWith can find a particular agent by name.
            u.nickName = name + u.id;
            u.tags.add(1);
            u.agentStatus = agentStatus;
            server.state().users.add(u);
            return u;
        }
    }

    /** A new certified agent with one man and one woman in the team. */
    static State.User agentWithTeam() {
        // agentStatus 2 makes a certified agent; the members get 0.
        State.User agent = user("团长", 2);
        // The man (sex 1) is created right after the agent, then the woman (sex -1); the join test
        // expects the man's id to be agent.id + 1.
        for (int sex : new int[]{1, -1}) {
            State.User m = user(sex == 1 ? "男团员" : "女团员", 0);
            m.sex = sex;
            // Setting agentId is what puts each member in the agent's team.
            m.agentId = agent.id;
        }
        return agent;
    }

    static MainActivity login(State.User u) throws Exception {
        return loginByMobile(u.mobile, "123456");
    }

    /** Opens the team tab and waits until its agent list has loaded; returns the list. */
    static RecyclerView teamTab(MainActivity main) throws Exception {
        click(main, R.id.tv_tab_team);
        RecyclerView rv = main.findViewById(R.id.rv_actor_team);
        // More than two items means agent rows have arrived beyond the header at position 0.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2);
        return rv;
    }

    static View header(RecyclerView rv) throws Exception {
        rv.scrollToPosition(0);
        return row(rv, 0);
    }

    static View row(RecyclerView rv, int position) {
        // Idles, then measures and lays out at a fixed 1080 by 1920 so a pending scroll takes
        // effect and holders exist; returns null if the position still has none.
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The list row showing the text, scrolled into view. */
    static View rowWith(RecyclerView rv, String text) {
        // Scrolls to each position in turn, since only laid-out positions have holders to read.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            View v = row(rv, i);
            if (v != null && visibleTexts(v).contains(text)) {
                return v;
            }
        }
        // fail throws, so the return below is only there for the compiler.
        fail("no row \"" + text + "\"");
        return null;
    }

    static void clickDialogOk() {
        // Assumes the dialog on top has an ok button; if it lacks one, findViewById returns null
        // and the click throws.
        Dialog d = topDialog();
        d.findViewById(R.id.tv_dialog_ok).performClick();
    }

    static String title(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void teamTabListsAgentsRefreshesAndOffersCertificationToAPlainUser() throws Exception {
        MainActivity main = login(user("路人", 0));
        RecyclerView rv = teamTab(main);
        TextView add = header(rv).findViewById(R.id.tv_add);
        // A plain user (agentStatus 0) is offered 立即申请, which opens the agent page in
        // CommonWebActivity with the token in its url.
        waitFor(() -> "立即申请".equals(add.getText().toString()));
        add.performClick();
        Activity web = next(main);
        assertTrue(web instanceof CommonWebActivity);
        assertTrue(web.getIntent().getStringExtra("url").contains("agent.html?token=Bearer"));

        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActorTeamFragment) {
                SwipeRefreshLayout refresh = f.getView().findViewById(R.id.swiperefreshlayout);
                ShadowLooper.idleMainLooper();
                // Sets the spinner on and calls onRefresh directly, as a pull would; the wait ends
                // when the fragment has turned the spinner off after reloading.
                refresh.setRefreshing(true);
                ((ActorTeamFragment) f).onRefresh();
                waitFor(() -> !refresh.isRefreshing());
            }
        }

        rowWith(rv, "经纪人小美").performClick();
        Activity team = next(main);
        assertTrue(team instanceof MyActorteamActivity);
        // Tapping an agent opens the team with fromType 2; 经纪人小美 is user 21.
        assertEquals(2, team.getIntent().getIntExtra("fromType", 0));
        assertEquals(21, team.getIntent().getIntExtra("userId", 0));
    }

    @Test
    public void emptyTeamOffersRecruitingToACertifiedAgent() throws Exception {
        MainActivity main = login(user("新团长", 2));
        TextView add = header(teamTab(main)).findViewById(R.id.tv_add);
        // A certified agent with no members is offered 立即招募, which leads to ExpandTeamActivity.
        waitFor(() -> "立即招募".equals(add.getText().toString()));
        add.performClick();
        assertTrue(next(main) instanceof ExpandTeamActivity);
    }

    @Test
    public void followedAgentsListOpensTheAgentsTeam() throws Exception {
        State.User me = user("粉丝", 0);
        // The follow goes into State before login, so the tab shows it on its first load.
        synchronized (server.state()) {
            State.Follow f = new State.Follow();
            f.from = me.id;
            f.to = 21;
            server.state().follows.add(f);
        }
        MainActivity main = login(me);
        View header = header(teamTab(main));
        waitFor(() -> header.findViewById(R.id.ll_attention).getVisibility() == View.VISIBLE);
        // The header counts one followed agent.
        assertEquals("1", ((TextView) header.findViewById(R.id.tv_attention_num)).getText().toString());
        header.findViewById(R.id.ll_attention).performClick();
        Activity list = next(main);
        assertTrue(list instanceof AgentFocusListActivity);
        RecyclerView rv = list.findViewById(R.id.rv_agents);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        rowWith(rv, "经纪人小美").performClick();
        Activity team = next(list);
        assertTrue(team instanceof MyActorteamActivity);
        assertEquals(21, team.getIntent().getIntExtra("userId", 0));
    }

    @Test
    public void searchRefusesEmptyTextThenFindsAndFollowsAnAgent() throws Exception {
        State.User me = user("搜索者", 0);
        MainActivity main = login(me);
        ((View) teamTab(main).getParent().getParent()).findViewById(R.id.ll_search).performClick();
        Activity search = next(main);
        assertTrue(search instanceof AgentSearchActivity);
        EditText et = search.findViewById(R.id.et_search);
        et.requestFocus();
        shadowOf(search).setCurrentFocus(et); // Robolectric keeps the activity's focus apart from the view's
        // Sent with the box still empty, so it brings the empty-text toast.
        enter(et);
        awaitToast("请输入搜索内容");
        et.setText("小美");
        enter(et);
        RecyclerView rv = search.findViewById(R.id.rv_result);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        rowWith(rv, "经纪人小美").findViewById(R.id.tv_focus).performClick();
        awaitToast("关注成功");
        synchronized (server.state()) {
            assertTrue(server.state().follows(me.id, 21));
        }
    }

    static void enter(EditText et) {
        // Sends down then up, a full enter press.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void joinAnotherAgentsTeamThenSeeItFromTheMinePage() throws Exception {
        State.User agent = agentWithTeam();
        State.User me = user("新艺人", 0);
        MainActivity main = login(me);
        rowWith(teamTab(main), agent.nickName).performClick();
        MyActorteamActivity team = next(main);
        assertEquals(agent.nickName + "的艺人团", title(team, R.id.toolbar_title));
        // Waits until the woman's tab shows its count of one, so the team has loaded before
        // joining.
        waitFor(() -> visibleTexts(team.findViewById(R.id.xtablayout)).contains("女艺人(1人)"));
        click(team, R.id.tv_add);
        clickDialogOk();
        awaitToast("加入成功");
        synchronized (server.state()) {
            // me is the very object put into State, so the server's update to agentId shows on it.
            assertEquals(agent.id, me.agentId);
        }

        click(main, R.id.tv_tab_mine);
        click(main, R.id.tv_team);
        MyActorteamActivity joined = awaitNext(main);
        // Opened from the mine page the team has fromType 3 and the title 我加入的艺人团.
        assertEquals(3, joined.getIntent().getIntExtra("fromType", 0));
        assertEquals("我加入的艺人团", title(joined, R.id.toolbar_title));
        waitFor(() -> visibleTexts(joined.findViewById(R.id.xtablayout)).contains("男艺人(1人)"));
        RecyclerView men = memberList(joined);
        waitFor(() -> men.getAdapter() != null && men.getAdapter().getItemCount() == 1);
        row(men, 0).performClick();
        Activity detail = next(joined);
        assertTrue(detail instanceof UserDetailActivity);
        // The man's id is agent.id + 1, the order agentWithTeam made them in.
        assertEquals(String.valueOf(agent.id + 1), detail.getIntent().getStringExtra("userId"));
    }

    @Test
    public void aRebuiltTeamPageKeepsItsMembers() throws Exception {
        State.User agent = agentWithTeam();
        MainActivity main = login(user("看客", 0));
        rowWith(teamTab(main), agent.nickName).performClick();
        // Built through an ActivityController from the started intent, so the test can call
        // recreate() on it.
        ActivityController<MyActorteamActivity> team = Robolectric.buildActivity(MyActorteamActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView men = memberList(team.get());
        waitFor(() -> men.getAdapter() != null && men.getAdapter().getItemCount() == 1);
        team.recreate();    // as after a rotation
        // recreate() replaces the activity, so the member list is looked up again on the new
        // instance.
        RecyclerView rebuilt = memberList(team.get());
        waitFor(() -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getItemCount() == 1);
    }

    /** The member list of the page shown in MyActorteamActivity. */
    static RecyclerView memberList(AppCompatActivity team) throws Exception {
        // Waits for the pager to add its fragments; the first is taken as the page shown.
        waitFor(() -> !team.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = team.getSupportFragmentManager().getFragments().get(0);
        return findList(page.getView());
    }

    /**
     * Depth-first, returning the first RecyclerView in tree order, or null if none.
     */
    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void ownTeamOpensInModeOneAndExpandsBySharing() throws Exception {
        State.User agent = agentWithTeam();
        MainActivity main = login(agent);
        View header = header(teamTab(main));
        TextView num = header.findViewById(R.id.tv_add_num);
        // The header counts the agent's two members; clicking that text opens the agent's own
        // team.
        waitFor(() -> num.getText().toString().startsWith("已有2人加入"));
        num.performClick();
        MyActorteamActivity team = next(main);
        assertEquals("我的艺人团", title(team, R.id.toolbar_title));
        List<String> tabs = visibleTexts(team.findViewById(R.id.xtablayout));
        assertTrue(tabs.toString(), tabs.contains("男艺人(1人)") && tabs.contains("女艺人(1人)"));

        Activity expand = next(click(team, R.id.tv_add));
        assertTrue(expand instanceof ExpandTeamActivity);
        RecyclerView grid = expand.findViewById(R.id.rv_actors);
        // Three items: the header and the two members.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        View head = row(grid, 0);
        // The expand page's header repeats the member count.
        assertEquals("(已有2人加入)", ((TextView) head.findViewById(R.id.tv_joinnum)).getText().toString());
        head.findViewById(R.id.tv_wechat).performClick();
        awaitToast("分享成功");
        // Row 1 is the first member; tapping it opens that member's profile.
        row(grid, 1).performClick();
        assertTrue(next(expand) instanceof UserDetailActivity);
    }

    @Test
    public void oldMinePageWithoutATeamOpensTheTeamHub() throws Exception {
        MainActivity main = login(user("无团", 0));
        // A long click on the mine tab is how this test reaches the old mine page that has
        // ll_add_actor.
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        click(main, R.id.ll_add_actor);
        // A user without a team gets the 还没加入艺人团 toast, then the team hub opens.
        awaitToast("还没加入艺人团");
        ActorTeamActivity hub = awaitNext(main);
        RecyclerView rv = hub.findViewById(R.id.rv_actor_team);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2);
        rowWith(rv, "星探老王").performClick();
        Activity team = next(hub);
        assertTrue(team instanceof MyActorteamActivity);
        // 星探老王 is user 20.
        assertEquals(20, team.getIntent().getIntExtra("userId", 0));
    }

    @Test
    public void twoFollowsSentTogetherFromTheHubMarkBothAgents() throws Exception {
        MainActivity main = login(user("连点", 0));
        main.findViewById(R.id.tv_tab_mine).performLongClick();
        click(main, R.id.ll_add_actor);
        ActorTeamActivity hub = awaitNext(main);
        RecyclerView rv = hub.findViewById(R.id.rv_actor_team);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 2);
        View first = rowWith(rv, "经纪人小美");
        // Positions are noted because rowWith scrolls and the views may be recycled; later checks
        // fetch the rows again by position.
        int a = rv.getChildAdapterPosition(first);
        View second = rowWith(rv, "星探老王");
        int b = rv.getChildAdapterPosition(second);
        first.findViewById(R.id.tv_focus).performClick();
        second.findViewById(R.id.tv_focus).performClick();    // before the first reply
        // Each poll scrolls to each row and reads it afresh; both must show 已关注.
        waitFor(() -> {
            rv.scrollToPosition(a);
            if (!visibleTexts(row(rv, a)).contains("已关注")) return false;
            rv.scrollToPosition(b);
            return visibleTexts(row(rv, b)).contains("已关注");
        });
    }
}
