// Part of the stand-in API server (see StubServer): builds reply objects in the shapes the app's
// beans read (keys are the getter names without get/is, first letter lowercased).
package stubserver;

import stubserver.State.City;
import stubserver.State.Media;
import stubserver.State.Tag;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shapes {
    static final int PAGE_SIZE = 10;

    private Shapes() {
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Page "page" (from 1) of size 10; an out-of-range page is empty. */
    static <T> List<T> page(List<T> all, String page) {
        int p;
        try {
            p = Integer.parseInt(page.trim());
        } catch (Exception e) {
            p = 1;
        }
        int from = (Math.max(p, 1) - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Ids from "1,2", "[1,2]" or "[\"1\"]". */
    static List<Integer> ids(String s) {
        List<Integer> l = new ArrayList<>();
        for (String part : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            try {
                if (!part.isEmpty()) l.add(Integer.parseInt(part));
            } catch (NumberFormatException ignored) {
            }
        }
        return l;
    }

    static List<Map<String, Object>> tags(State st, List<Integer> ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int id : ids) {
            Tag t = st.tag(id);
            if (t != null) l.add(m("tagId", t.tagId, "tagName", t.tagName, "bgColor", t.bgColor, "textColor", t.textColor));
        }
        return l;
    }

    static List<Map<String, Object>> serviceTags(State st, List<Integer> ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int id : ids) {
            Tag t = st.serviceTag(id);
            if (t != null) l.add(m("tagId", t.tagId, "tagName", t.tagName));
        }
        return l;
    }

    static String firstImg(User u) {
        return u.videos.isEmpty() ? u.cover : u.videos.get(0).firstImg;
    }

    static String videoUrl(User u) {
        return u.videos.isEmpty() ? "" : u.videos.get(0).videoUrl;
    }

    /** CommonActorInfo (isFollowed 0/1) or, with boolFollow, FindActorInfo/ServiceActorInfo (boolean). */
    static Map<String, Object> actor(State st, User u, User viewer, boolean boolFollow) {
        boolean f = viewer != null && st.follows(viewer.id, u.id);
        return m("userUniqueId", u.id, "nickName", u.nickName, "headImg", u.headImg, "headGif", u.headGif,
                "cover", u.cover, "city", st.cityName(u.cityId), "signature", u.signature, "sex", u.sex, "age", u.age,
                "isFollowed", boolFollow ? (Object) f : (Object) (f ? 1 : 0),
                "isCer", u.isCer, "isOfficial", u.isOfficial, "isRed", u.isRed,
                "firstImg", firstImg(u), "videoUrl", videoUrl(u),
                "tags", tags(st, u.tags), "serviceTags", serviceTags(st, u.serviceTags));
    }

    static List<Map<String, Object>> actors(State st, List<User> us, User viewer, boolean boolFollow) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (User u : us) l.add(actor(st, u, viewer, boolFollow));
        return l;
    }

    /** model.actorteam.ActorInfo. */
    static Map<String, Object> teamActor(State st, User u) {
        return m("userUniqueId", u.id, "nickName", u.nickName, "headImg", u.headImg, "cover", u.cover,
                "city", st.cityName(u.cityId), "isCer", u.isCer, "isOfficial", u.isOfficial, "isRed", u.isRed);
    }

    /** CommonSearchInfo; the contact is shown only to the agent who added the actor. */
    static Map<String, Object> search(State st, User u, User viewer) {
        boolean mine = viewer != null && u.ownerId == viewer.id;
        return m("userUniqueId", u.id, "headImg", u.headImg, "nickName", u.nickName, "city", st.cityName(u.cityId),
                "userType", mine ? 1 : 0,
                "phone", m("phonePay", u.phonePay, "userPhone", mine ? u.sellPhone : ""),
                "wechat", m("wechatNum", mine ? u.wechatNum : "", "wechatPay", u.wechatPay));
    }

    /** LoginQuickInfo's data. */
    static Map<String, Object> login(State st, User u) {
        return m("firstLogin", u.nickName.isEmpty() ? 1 : 0, "bindMobile", u.mobile, "nickName", u.nickName,
                "isTag", u.tags.isEmpty() ? 0 : 1, "headImg", u.headImg, "city", st.cityName(u.cityId), "cover", u.cover,
                "sex", u.sex, "isMember", u.isMember, "userUniqueId", u.id, "agentStatus", u.agentStatus,
                "yunxinToken", u.yunxinToken, "yunxinId", u.id, "headimgStatus", u.headImg.isEmpty() ? 0 : 1);
    }

    static List<Map<String, Object>> photos(List<Media> ms) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Media p : ms) l.add(m("imgId", p.imgId, "imgUrl", p.imgUrl, "firstImg", p.firstImg, "videoUrl", p.videoUrl, "createdAt", p.createdAt));
        return l;
    }

    /** AlbumInfo's data: newest first, grouped by day. */
    static List<Map<String, Object>> album(List<Media> ms) {
        List<Media> sorted = new ArrayList<>(ms);
        Collections.reverse(sorted);
        Map<String, List<Media>> byDay = new LinkedHashMap<>();
        for (Media p : sorted) byDay.computeIfAbsent(p.createdAt.substring(0, Math.min(10, p.createdAt.length())), k -> new ArrayList<>()).add(p);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, List<Media>> e : byDay.entrySet()) l.add(m("time", e.getKey(), "data", photos(e.getValue())));
        return l;
    }

    static Map<String, Object> cityItem(City c) {
        return m("id", c.id, "area", c.area, "letter", c.letter);
    }

    static List<Map<String, Object>> banners(State st) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (State.Banner b : st.banners) l.add(m("bannerUrl", b.bannerUrl, "jumpUrl", b.jumpUrl, "title", b.title));
        return l;
    }
}
