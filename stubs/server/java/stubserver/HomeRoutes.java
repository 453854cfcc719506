// Part of the stand-in API server (see StubServer): home feeds, tags, services, cities, search,
// filter and discover lists.
package stubserver;

import stubserver.State.City;
import stubserver.State.Tag;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Shapes.actors;
import static stubserver.Shapes.m;
import static stubserver.Shapes.page;
import static stubserver.StubServer.ok;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static List<User> hot(State st) {
        List<User> l = st.actors();
        l.sort(Comparator.comparingInt((User u) -> -u.hot).thenComparingInt(u -> u.id));
        return l;
    }

    static List<User> newest(State st) {
        List<User> l = st.actors();
        l.sort(Comparator.comparing((User u) -> u.createdAt).thenComparingInt(u -> u.id).reversed());
        return l;
    }

    static List<User> where(List<User> l, Predicate<User> p) {
        List<User> out = new ArrayList<>();
        for (User u : l) if (p.test(u)) out.add(u);
        return out;
    }

    static double[] point(String location) {
        try {
            String[] p = location.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    static double distance(State st, User u, double[] at) {
        City c = st.city(u.cityId);
        if (c == null || at == null) return Double.MAX_VALUE;
        return Math.hypot(c.lng - at[0], c.lat - at[1]);
    }

    /** The city nearest to "lng,lat", else the viewer's own city (0 when neither is known). */
    static int cityAt(State st, String location, User viewer) {
        double[] at = point(location);
        if (at == null) return viewer == null ? 0 : viewer.cityId;
        City best = null;
        for (City c : st.allCities())
            if (best == null || Math.hypot(c.lng - at[0], c.lat - at[1]) < Math.hypot(best.lng - at[0], best.lat - at[1])) best = c;
        return best == null ? 0 : best.id;
    }

    static List<User> nearby(State st, String location, User viewer) {
        double[] at = point(location);
        if (at == null && viewer != null && st.city(viewer.cityId) != null) {
            City c = st.city(viewer.cityId);
            at = new double[]{c.lng, c.lat};
        }
        final double[] from = at;
        List<User> l = hot(st);
        l.sort(Comparator.comparingDouble(u -> distance(st, u, from)));
        return l;
    }

    static boolean inCity(State st, User u, int cityId) {
        if (u.cityId == cityId) return true;
        City p = st.city(cityId);
        if (p == null) return false;
        for (City c : p.son) if (c.id == u.cityId) return true;
        return false;
    }

    static List<Object> tagStatus(List<Tag> all, List<Integer> chosen) {
        List<Object> l = new ArrayList<>();
        for (Tag t : all) l.add(m("tagId", t.tagId, "tagName", t.tagName, "status", chosen.contains(t.tagId) ? 1 : 0));
        return l;
    }

    /** The user named by userUniqueId, else the caller (may be null). */
    static User target(Req r) {
        if (!r.p("userUniqueId").isEmpty()) {
            User u = r.st.user(r.i("userUniqueId", -1));
            if (u == null) throw new Fail(1, "用户不存在");
            return u;
        }
        return r.me();
    }

    static void add(StubServer s) {
        s.on("POST home", r -> {
            User me = r.me();
            List<User> l;
            switch (r.p("type")) {
                case "2":
                    User viewer = r.need();
                    l = where(hot(r.st), u -> r.st.follows(viewer.id, u.id));
                    break;
                case "3":
                    int city = cityAt(r.st, r.p("location"), me);
                    l = where(hot(r.st), u -> u.cityId == city);
                    break;
                case "4":
                    l = newest(r.st);
                    break;
                default:
                    l = hot(r.st);
            }
            return ok(m("lists", actors(r.st, page(l, r.p("page")), me, false), "banner", Shapes.banners(r.st)));
        });
        s.on("POST home/homeRecommend", r -> {
            User me = r.me();
            int city = cityAt(r.st, r.p("location"), me);
            List<Object> cats = new ArrayList<>();
            for (Tag t : r.st.serviceTags) {
                List<Object> red = new ArrayList<>();
                for (User u : hot(r.st))
                    if (u.serviceTags.contains(t.tagId) && red.size() < 3) red.add(m("headImg", u.headImg, "userUniqueId", u.id));
                cats.add(m("tagId", t.tagId, "tagName", t.tagName, "imgUrl", t.imgUrl, "redActor", red));
            }
            return ok(m("banners", Shapes.banners(r.st),
                    "cityList", actors(r.st, page(where(hot(r.st), u -> u.cityId == city), "1"), me, false),
                    "freshList", actors(r.st, page(where(hot(r.st), u -> !u.headGif.isEmpty()), "1"), me, false),
                    "latest", actors(r.st, page(newest(r.st), "1"), me, false),
                    "hotlist", actors(r.st, page(hot(r.st), r.p("page")), me, false),
                    "serviceTags", cats));
        });
        s.on("GET indexActorTags", r -> {
            List<Object> l = new ArrayList<>();
            for (int id : r.st.indexTags) {
                Tag t = r.st.tag(id);
                if (t != null) l.add(m("tagId", t.tagId, "tagName", t.tagName));
            }
            return ok(l);
        });
        s.on("GET getUserTags", r -> {
            List<Object> l = new ArrayList<>();
            for (Tag t : r.st.tags) l.add(m("tagId", t.tagId, "tagName", t.tagName));
            return ok(l);
        });
        s.on("GET newActorTags", r -> {
            List<Object> l = new ArrayList<>();
            for (Tag t : r.st.tags) l.add(m("tagId", t.tagId, "tagName", t.tagName, "tagCover", t.tagCover, "alias", t.alias));
            return ok(l);
        });
        s.on("POST otherList", r -> {
            int tag = r.i("tagId", -1);
            List<User> l = where(hot(r.st), u -> u.tags.contains(tag));
            return ok(m("lists", actors(r.st, page(l, r.p("page")), r.me(), false), "banner", Shapes.banners(r.st)));
        });
        s.on("POST selectedAndFresh", r ->
                ok(actors(r.st, page(where(newest(r.st), u -> !u.headGif.isEmpty()), r.p("page")), r.me(), false)));
        s.on("POST user/headgifVideo", r -> {
            User u = target(r), me = r.me();
            if (u == null) throw new Fail(1, "用户不存在");
            return ok(m("userUniqueId", u.id, "nickName", u.nickName, "headImg", u.headImg, "city", r.st.cityName(u.cityId),
                    "headGifVideo", u.headGifVideo, "isFollowed", me != null && r.st.follows(me.id, u.id),
                    "serviceTags", Shapes.serviceTags(r.st, u.serviceTags)));
        });
        s.on("GET serviceList", r -> {
            List<Object> lists = new ArrayList<>();
            for (Tag t : r.st.serviceTags) {
                List<User> l = where(hot(r.st), u -> u.serviceTags.contains(t.tagId));
                lists.add(m("tagId", t.tagId, "tagName", t.tagName, "count", l.size(),
                        "data", actors(r.st, l.subList(0, Math.min(6, l.size())), r.me(), true)));
            }
            return ok(m("banner", Shapes.banners(r.st), "lists", lists));
        });
        s.on("POST serviceDetail", r -> {
            Tag t = r.st.serviceTag(r.i("serviceTagId", -1));
            if (t == null) throw new Fail(1, "服务不存在");
            List<User> l = where(hot(r.st), u -> u.serviceTags.contains(t.tagId));
            return ok(m("lists", actors(r.st, page(l, r.p("page")), r.me(), true), "tagCount", l.size(),
                    "description", t.description, "tagName", t.tagName));
        });
        s.on("GET allCity", r -> {
            List<Object> all = new ArrayList<>(), hot = new ArrayList<>();
            for (City c : r.st.allCities()) all.add(Shapes.cityItem(c));
            for (int id : r.st.hotCities) if (r.st.city(id) != null) hot.add(Shapes.cityItem(r.st.city(id)));
            return ok(m("allCity", all, "hotCity", hot));
        });
        s.on("GET hotCity", r -> {
            List<Object> l = new ArrayList<>();
            for (int id : r.st.hotCities) if (r.st.city(id) != null) l.add(m("id", id, "area", r.st.cityName(id), "isSelected", 0));
            return ok(l);
        });
        s.on("GET getHotSearch", r -> {
            List<Object> l = new ArrayList<>();
            for (int id : r.st.hotSearch) if (r.st.user(id) != null) l.add(Shapes.search(r.st, r.st.user(id), r.me()));
            return ok(l);
        });
        s.on("POST user/search", r -> {
            String text = r.p("search");
            if (text.isEmpty()) throw new Fail(1, "请输入搜索内容");
            List<User> from;
            User me = r.me();
            if ("1".equals(r.p("type"))) {
                User agent = r.need();
                from = where(r.st.users, u -> u.ownerId == agent.id);
            } else from = hot(r.st);
            List<Object> l = new ArrayList<>();
            for (User u : from) if (u.nickName.contains(text)) l.add(Shapes.search(r.st, u, me));
            return ok(l);
        });
        s.on("POST filter", r -> {
            int sex = r.i("sex", 0), city = r.i("cityId", 0);
            List<Integer> tags = Shapes.ids(r.p("tags")), services = Shapes.ids(r.p("serviceTags"));
            List<User> l = where(hot(r.st), u -> (sex == 0 || u.sex == sex)
                    && (city == 0 || inCity(r.st, u, city))
                    && (tags.isEmpty() || tags.stream().anyMatch(u.tags::contains))
                    && (services.isEmpty() || services.stream().anyMatch(u.serviceTags::contains)));
            return ok(actors(r.st, page(l, r.p("page")), r.me(), false));
        });
        s.on("POST getActorTags", r -> {
            User u = target(r);
            return ok(tagStatus(r.st.tags, u == null ? new ArrayList<>() : u.tags));
        });
        s.on("POST getServiceTags", r -> {
            User u = target(r);
            return ok(tagStatus(r.st.serviceTags, u == null ? new ArrayList<>() : u.serviceTags));
        });
        s.on("GET registRecommendation", r -> {
            List<Object> l = new ArrayList<>();
            for (int id : r.st.recommends) {
                User u = r.st.user(id);
                if (u != null) l.add(m("userUniqueId", u.id, "headImg", u.headImg, "nickName", u.nickName, "select", true));
            }
            return ok(l);
        });
        s.on("POST discoverDetail", r -> {
            User me = r.me();
            List<User> l;
            switch (r.p("type")) {
                case "2":
                    l = nearby(r.st, r.p("location"), me);
                    break;
                case "3":
                    int tag = r.i("tagId", -1);
                    l = where(hot(r.st), u -> u.tags.contains(tag));
                    break;
                default:
                    l = hot(r.st);
            }
            l = where(l, u -> !u.videos.isEmpty());
            return ok(m("lists", actors(r.st, page(l, r.p("page")), me, true), "banner", Shapes.banners(r.st)));
        });
    }
}
