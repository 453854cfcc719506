// Part of the stand-in API server (see StubServer): agents, their teams, joining a team, the actors
// an agent added or invited, adding an actor, and the address-book check.
package stubserver;

import com.google.gson.JsonElement;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.HomeRoutes.where;
import static stubserver.Shapes.m;
import static stubserver.StubServer.ok;

final class TeamRoutes {
    private TeamRoutes() {
    }

    static List<User> team(State st, User agent) {
        return where(st.users, u -> u.agentId == agent.id && u.id != agent.id);
    }

    static List<User> agents(State st) {
        List<User> l = where(st.users, u -> u.agentStatus == 2);
        l.sort(Comparator.comparingInt((User a) -> -team(st, a).size()).thenComparingInt(a -> a.id));
        return l;
    }

    static Map<String, Object> agent(Req r, User a, boolean withCity) {
        User me = r.me();
        List<Object> actors = new ArrayList<>();
        for (User u : team(r.st, a))
            if (actors.size() < 6) actors.add(m("userUniqueId", u.id, "headImg", u.headImg, "cover", u.cover));
        Map<String, Object> d = m("userUniqueId", a.id, "nickName", a.nickName, "headImg", a.headImg,
                "signature", a.signature, "actorNum", team(r.st, a).size(),
                "isFollowed", me != null && r.st.follows(me.id, a.id), "actorList", actors);
        if (withCity) {
            d.put("city", r.st.cityName(a.cityId));
            d.put("goldAgent", a.goldAgent);
        }
        return d;
    }

    static void add(StubServer s) {
        s.on("GET user/recommendAgent", r -> {
            List<Object> l = new ArrayList<>();
            for (User a : Shapes.page(agents(r.st), r.p("page"))) l.add(agent(r, a, true));
            return ok(l);
        });
        s.on("GET user/focusAgent", r -> {
            User me = r.need();
            List<Object> l = new ArrayList<>();
            for (User a : agents(r.st))
                if (r.st.follows(me.id, a.id))
                    l.add(m("userUniqueId", a.id, "nickName", a.nickName, "headImg", a.headImg,
                            "signature", a.signature, "actorNum", team(r.st, a).size()));
            return ok(m("agentNum", l.size(), "agentList", l));
        });
        s.on("POST user/searchAgent", r -> {
            String text = r.p("search");
            if (text.isEmpty()) throw new Fail(1, "请输入搜索内容");
            List<Object> l = new ArrayList<>();
            for (User a : agents(r.st))
                if (a.nickName.contains(text) || text.equals(a.agentCode) || text.equals("" + a.id)) l.add(agent(r, a, false));
            return ok(l);
        });
        s.on("POST user/myActorGroup", r -> {
            User me = r.need();
            User a = r.p("userUniqueId").isEmpty() ? r.st.user(me.agentId) : r.st.user(r.i("userUniqueId", -1));
            if (a == null) return ok(null);   // no team joined (CheckMyActorTeamInfo's data may be null)
            List<Object> men = new ArrayList<>(), women = new ArrayList<>();
            for (User u : team(r.st, a)) (u.sex == 1 ? men : women).add(Shapes.teamActor(r.st, u));
            return ok(m("menNum", men.size(), "womenNum", women.size(), "menList", men, "womenList", women,
                    "userUniqueId", a.id, "nickName", a.nickName, "headImg", a.headImg, "signature", a.signature));
        });
        s.on("POST user/joinImmediately", r -> {
            User me = r.need();
            User a = r.st.user(r.i("userUniqueId", -1));
            if (a == null || a.agentStatus != 2) throw new Fail(1, "经纪人不存在");
            if (a.id == me.id) throw new Fail(1, "不能加入自己的团队");
            if (me.agentId == a.id) throw new Fail(1, "您已在该团队中");
            me.agentId = a.id;
            r.st.message(a.id, "system", me.id, me.nickName + "加入了您的团队");
            return ok(null, "加入成功");
        });
        s.on("GET user/actorList", r -> {
            User me = r.need();
            List<User> all = "2".equals(r.p("type"))
                    ? where(r.st.users, u -> u.agentId == me.id && u.ownerId != me.id)
                    : where(r.st.users, u -> u.ownerId == me.id);
            List<Object> l = new ArrayList<>();
            for (User u : Shapes.page(all, r.p("page")))
                l.add(m("userUniqueId", u.id, "headImg", u.headImg, "nickName", u.nickName,
                        "wechat", m("wechatNum", u.wechatNum, "wechatPay", u.wechatPay)));
            return ok(m("num", all.size(), "lists", l));
        });
        s.on("POST user/addActor", r -> {
            User me = r.need();
            if (me.agentStatus != 2) throw new Fail(1, "请先认证经纪人");
            if (r.p("nickName").isEmpty()) throw new Fail(1, "请输入昵称");
            if (!r.p("mobile").isEmpty() && r.st.byMobile(r.p("mobile")) != null) throw new Fail(333, "手机号已被注册");
            User u = AuthRoutes.newUser(r.st);
            u.actor = true;
            u.ownerId = me.id;
            u.agentId = me.id;
            u.mobile = r.p("mobile");
            u.nickName = r.p("nickName");
            u.sex = r.i("sex", 0);
            u.age = r.i("age", 0);
            u.height = r.i("height", 0);
            u.cover = r.st.url(r.p("cover"));
            u.headImg = r.st.url(r.p("headImg"));
            u.signature = r.p("signature");
            if (r.st.city(r.i("city", -1)) != null) u.cityId = r.i("city", 0);
            u.measurements = MineRoutes.measurements(r.p("measurements"));
            u.tags = Shapes.ids(r.p("tags"));
            u.serviceTags = Shapes.ids(r.p("serviceTags"));
            u.photos = MineRoutes.photos(r.st, r.p("images"));
            u.videos = MineRoutes.videos(r.st, r.p("video"));
            if (u.cover.isEmpty() && !u.photos.isEmpty()) u.cover = u.photos.get(0).imgUrl;
            u.enterStatus = 2;
            return ok(m("userUniqueId", u.id), "提交成功");
        });
        s.on("POST user/addressList", r -> {
            User me = r.need();
            List<Object> l = new ArrayList<>();
            for (JsonElement e : MineRoutes.jsonList(r.p("addressList"))) {
                String name = e.isJsonObject() ? MineRoutes.str(e.getAsJsonObject(), "name", "nickName") : "";
                String mobile = e.isJsonObject() ? MineRoutes.str(e.getAsJsonObject(), "mobile", "phone", "number") : e.getAsString();
                mobile = mobile.replaceAll("[^0-9]", "");
                User u = r.st.byMobile(mobile);
                l.add(m("name", name, "mobile", mobile, "isRegister", u == null ? 0 : 1,
                        "userUniqueId", u == null ? 0 : u.id, "nickName", u == null ? "" : u.nickName,
                        "headImg", u == null ? "" : u.headImg, "isFollowed", u != null && r.st.follows(me.id, u.id) ? 1 : 0));
            }
            return ok(l);
        });
    }
}
