// Part of the stand-in API server (see StubServer): the caller's own profile, album, tags, contact
// sale, fans and visitors, messages, feedback, agent application, logout.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.State.Media;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Shapes.m;
import static stubserver.StubServer.ok;

final class MineRoutes {
    private MineRoutes() {
    }

    /** The caller, or the actor named by userUniqueId when the caller added it or leads its team. */
    static User editable(Req r) {
        User me = r.need();
        if (r.p("userUniqueId").isEmpty() || r.i("userUniqueId", -1) == me.id) return me;
        User u = r.st.user(r.i("userUniqueId", -1));
        if (u == null) throw new Fail(1, "用户不存在");
        if (u.ownerId != me.id && u.agentId != me.id) throw new Fail(1, "无权操作");
        return u;
    }

    static List<JsonElement> jsonList(String s) {
        List<JsonElement> l = new ArrayList<>();
        if (s == null || s.trim().isEmpty()) return l;
        try {
            JsonElement e = new JsonParser().parse(s);
            if (e.isJsonArray()) e.getAsJsonArray().forEach(l::add);
            else if (!e.isJsonNull()) l.add(e);
        } catch (Exception ex) {
            for (String part : s.split(",")) if (!part.trim().isEmpty()) l.add(new JsonParser().parse("\"" + part.trim() + "\""));
        }
        return l;
    }

    static String str(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        return "";
    }

    static Media photo(State st, String key) {
        Media p = new Media();
        p.imgId = st.newId();
        p.imgUrl = st.url(key);
        p.firstImg = p.imgUrl;
        p.createdAt = State.now();
        return p;
    }

    /** Photos from a JSON array of OSS keys (or URLs). */
    static List<Media> photos(State st, String json) {
        List<Media> l = new ArrayList<>();
        for (JsonElement e : jsonList(json)) {
            String key = e.isJsonObject() ? str(e.getAsJsonObject(), "imgUrl", "url", "key") : e.getAsString();
            if (!key.isEmpty()) l.add(photo(st, key));
        }
        return l;
    }

    /** Videos from a JSON array of {firstImg, videoUrl} (or coverPath/videoPath) objects. */
    static List<Media> videos(State st, String json) {
        List<Media> l = new ArrayList<>();
        for (JsonElement e : jsonList(json)) {
            Media v = new Media();
            if (e.isJsonObject()) {
                v.firstImg = st.url(str(e.getAsJsonObject(), "firstImg", "coverPath", "cover"));
                v.videoUrl = st.url(str(e.getAsJsonObject(), "videoUrl", "videoPath", "url"));
            } else v.videoUrl = st.url(e.getAsString());
            if (v.videoUrl.isEmpty()) continue;
            v.imgId = st.newId();
            v.imgUrl = v.firstImg;
            v.createdAt = State.now();
            l.add(v);
        }
        return l;
    }

    static List<Integer> measurements(String s) {
        List<Integer> l = Shapes.ids(s.replace('/', ','));
        while (l.size() < 3) l.add(0);
        return new ArrayList<>(l.subList(0, 3));
    }

    // phoneShow / wechatShow 2: set (the screens show the edit button), 0: not set
    static Map<String, Object> phone(User u) {
        return m("phonePay", u.phonePay, "phoneShow", u.sellPhone.isEmpty() ? 0 : 2, "userPhone", u.sellPhone);
    }

    static Map<String, Object> wechat(User u) {
        return m("wechatNum", u.wechatNum, "wechatPay", u.wechatPay, "wechatShow", u.wechatNum.isEmpty() ? 0 : 2);
    }

    static int count(State st, boolean fans, int id) {
        int n = 0;
        for (State.Follow f : st.follows) if ((fans ? f.to : f.from) == id) n++;
        return n;
    }

    static void add(StubServer s) {
        s.on("GET user/userShow", r -> {
            User u = r.need();
            return ok(m("userUniqueId", u.id, "nickName", u.nickName, "headImg", u.headImg, "cover", u.cover,
                    "city", r.st.cityName(u.cityId), "sex", u.sex, "age", u.age, "height", u.height,
                    "measurements", u.measurements, "signature", u.signature, "isMember", u.isMember,
                    "isCer", u.isCer, "isOfficial", u.isOfficial, "isRed", u.isRed, "agentStatus", u.agentStatus,
                    "agentCode", u.agentCode, "enterStatus", u.enterStatus,
                    "fansCount", count(r.st, true, u.id), "followCount", count(r.st, false, u.id),
                    "tags", Shapes.tags(r.st, u.tags), "serviceTags", Shapes.serviceTags(r.st, u.serviceTags),
                    "photo", Shapes.photos(u.photos), "video", Shapes.photos(u.videos),
                    "phone", phone(u), "wechat", wechat(u), "balance", u.balance, "mobile", u.mobile));
        });
        s.on("GET user/fanList", r -> {
            User me = r.need();
            boolean fans = "1".equals(r.p("type"));
            List<Object> l = new ArrayList<>();
            for (int i = r.st.follows.size() - 1; i >= 0; i--) {
                State.Follow f = r.st.follows.get(i);
                if ((fans ? f.to : f.from) != me.id) continue;
                Map<String, Object> a = Shapes.actor(r.st, r.st.user(fans ? f.from : f.to), me, false);
                a.put("createdAt", f.createdAt);
                l.add(a);
            }
            return ok(Shapes.page(l, r.p("page")));
        });
        s.on("GET user/visitRecord", r -> {
            User me = r.need();
            boolean mine = "1".equals(r.p("type"));
            List<Object> l = new ArrayList<>();
            for (int i = r.st.visits.size() - 1; i >= 0; i--) {
                State.Visit v = r.st.visits.get(i);
                if ((mine ? v.visitor : v.visited) != me.id) continue;
                Map<String, Object> a = Shapes.actor(r.st, r.st.user(mine ? v.visited : v.visitor), me, false);
                a.put("createdAt", v.createdAt);
                l.add(a);
            }
            return ok(Shapes.page(l, r.p("page")));
        });
        s.on("POST user/feedback", r -> {
            User me = r.need();
            if (r.p("feedback").isEmpty()) throw new Fail(1, "请输入反馈内容");
            State.Note n = new State.Note();
            n.userId = me.id;
            n.kind = "feedback";
            n.createdAt = State.now();
            n.fields.put("feedback", r.p("feedback"));
            r.st.notes.add(n);
            return ok(null, "反馈成功");
        });
        s.on("DELETE auth/logout", r -> {
            r.need();
            r.st.tokens.remove(r.token);
            return ok(null, "退出成功");
        });
        s.on("GET user/infoComplete", r -> {
            User u = r.need();
            int status = u.cover.isEmpty() ? 2 : u.mobile.isEmpty() ? 3
                    : (u.nickName.isEmpty() || u.headImg.isEmpty() || u.sex == 0 || u.cityId == 0 || u.age == 0 || u.height == 0) ? 4
                    : u.serviceTags.isEmpty() ? 5 : 1;
            return ok(m("status", status, "mobile", phone(u), "wechatInfo", wechat(u)));
        });
        s.on("POST user/updateCover", r -> {
            User me = r.need();
            if (r.p("cover").isEmpty()) throw new Fail(1, "请选择封面");
            me.cover = r.st.url(r.p("cover"));
            return ok(me.cover, "上传成功");
        });
        s.on("POST user/getPersonInfo", r -> {
            User u = editable(r);
            return ok(m("userUniqueId", u.id, "nickName", u.nickName, "headImg", u.headImg, "cover", u.cover, "sex", u.sex,
                    "age", u.age, "height", u.height, "signature", u.signature, "measurements", u.measurements,
                    "cityInfo", m("cityId", u.cityId, "cityName", r.st.cityName(u.cityId)),
                    "tags", Shapes.tags(r.st, u.tags), "serviceTags", Shapes.serviceTags(r.st, u.serviceTags),
                    "album", Shapes.photos(u.photos), "video", Shapes.photos(u.videos)));
        });
        s.on("POST user/updatePerson", r -> {
            User u = editable(r);
            if (!r.p("headImg").isEmpty()) u.headImg = r.st.url(r.p("headImg"));
            if (!r.p("name").isEmpty()) u.nickName = r.p("name");
            if (!r.p("sex").isEmpty()) u.sex = r.i("sex", u.sex);
            if (!r.p("signature").isEmpty()) u.signature = r.p("signature");
            if (!r.p("age").isEmpty()) u.age = r.i("age", u.age);
            if (!r.p("cover").isEmpty()) u.cover = r.st.url(r.p("cover"));
            if (!r.p("height").isEmpty()) u.height = r.i("height", u.height);
            if (!r.p("measurements").isEmpty()) u.measurements = measurements(r.p("measurements"));
            if (!r.p("city").isEmpty()) {
                if (r.st.city(r.i("city", -1)) == null) throw new Fail(1, "城市不存在");
                u.cityId = r.i("city", 0);
            }
            return ok(m("nickName", u.nickName, "sex", "" + u.sex, "age", "" + u.age, "height", "" + u.height,
                    "signature", u.signature, "headImg", u.headImg, "city", r.st.cityName(u.cityId), "cover", u.cover), "修改成功");
        });
        s.on("POST user/myAlbum", r -> {
            User u = editable(r);
            return ok(Shapes.album("1".equals(r.p("albumType")) ? u.videos : u.photos));
        });
        s.on("POST user/addImg", r -> {
            User u = editable(r);
            List<Media> l = photos(r.st, r.p("img"));
            if (l.isEmpty()) throw new Fail(1, "你没有选择图片");
            u.photos.addAll(l);
            return ok(null, "上传成功");
        });
        s.on("POST user/deleteImg", r -> {
            User u = editable(r);
            int id = r.i("imgId", -1);
            if (!u.photos.removeIf(p -> p.imgId == id) && !u.videos.removeIf(p -> p.imgId == id))
                throw new Fail(1, "图片不存在");
            return ok(null, "删除成功");
        });
        s.on("POST user/addVideo", r -> {
            User u = editable(r);
            List<Media> l = videos(r.st, r.p("videoInfo"));
            if (l.isEmpty()) throw new Fail(1, "请选择视频");
            u.videos.addAll(l);
            return ok(null, "上传成功");
        });
        s.on("POST user/addTags", r -> {
            User me = r.need();
            List<Integer> tags = Shapes.ids(r.p("tag")), services = Shapes.ids(r.p("serviceTag"));
            if (tags.isEmpty() && services.isEmpty()) throw new Fail(1, "至少选择一个标签");
            if (!tags.isEmpty()) me.tags = tags;
            if (!services.isEmpty()) me.serviceTags = services;
            return ok(null, "保存成功");
        });
        s.on("POST user/selectTags", r -> {
            User u = editable(r);
            List<Integer> tags = Shapes.ids(r.p("tagid"));
            if (tags.isEmpty()) throw new Fail(1, "至少选择一个标签");
            u.tags = tags;
            return ok(null, "修改成功");
        });
        s.on("POST user/selectServiceTags", r -> {
            User u = editable(r);
            List<Integer> tags = Shapes.ids(r.p("serviceTagId"));
            if (tags.isEmpty()) throw new Fail(1, "至少选择一个标签");
            u.serviceTags = tags;
            return ok(null, "修改成功");
        });
        s.on("GET buyChance", r -> ok(r.st.buyChances));
        s.on("POST user/submitWechat", r -> {
            User u = editable(r);
            String num = r.p("wechatNum");
            int price = r.i("wechatPay", 0);
            if (num.isEmpty()) throw new Fail(1, "请输入号码");
            if (price <= 0) throw new Fail(1, "请输入出售金币");
            for (User o : r.st.users) if (o != u && num.equals(o.wechatNum)) throw new Fail(26, "该微信号已被他人出售");
            u.wechatNum = num;
            u.wechatPay = price;
            return ok(null, "设置成功");
        });
        s.on("POST user/mobileSell", r -> {
            User u = editable(r);
            String mobile = r.p("mobile");
            if (mobile.isEmpty()) throw new Fail(1, "请输入号码");
            if (r.i("mobilePay", 0) <= 0) throw new Fail(1, "请输入出售金币");
            if (!r.p("verifyCode").isEmpty() || u == r.me()) AuthRoutes.checkCode(r.st, mobile, r.p("verifyCode"));
            for (User o : r.st.users) if (o != u && mobile.equals(o.sellPhone)) throw new Fail(1, "该手机号已被他人出售");
            u.sellPhone = mobile;
            u.phonePay = r.i("mobilePay", 0);
            return ok(null, "设置成功");
        });
        s.on("POST user/wechatAppeal", r -> {
            User me = r.need();
            AuthRoutes.checkCode(r.st, r.p("mobile"), r.p("verifyCode"));
            if (r.p("wechatNum").isEmpty()) throw new Fail(1, "请输入微信号");
            State.Note n = new State.Note();
            n.userId = me.id;
            n.kind = "appeal";
            n.createdAt = State.now();
            for (String k : new String[]{"mobile", "wechatNum", "content", "images", "userUniqueId"}) n.fields.put(k, r.p(k));
            r.st.notes.add(n);
            return ok(null, "提交成功");
        });
        s.on("POST user/agentVerify", r -> {
            User me = r.need();
            if (me.agentStatus == 2) throw new Fail(1, "您已认证");
            if (me.agentStatus == 1) throw new Fail(1, "审核中");
            if (r.p("identityName").isEmpty()) throw new Fail(1, "请输入姓名");
            AuthRoutes.checkCode(r.st, r.p("mobile"), r.p("verifyCode"));
            me.agentStatus = 1;
            me.identityName = r.p("identityName");
            me.agentWechat = r.p("wechatNum");
            State.Note n = new State.Note();
            n.userId = me.id;
            n.kind = "agentVerify";
            n.createdAt = State.now();
            for (String k : new String[]{"identityName", "mobile", "wechatNum"}) n.fields.put(k, r.p(k));
            r.st.notes.add(n);
            return ok(null, "提交成功");
        });
        s.on("GET user/messageList", r -> {
            User me = r.need();
            List<Object> l = new ArrayList<>();
            for (int i = r.st.messages.size() - 1; i >= 0; i--) {
                State.Message msg = r.st.messages.get(i);
                if (msg.userId == me.id && msg.type.equals("system")) l.add(m("content", msg.content, "createdAt", msg.createdAt));
            }
            return ok(m("msgList", l));
        });
        s.on("PUT user/readAll", r -> {
            User me = r.need();
            for (State.Message msg : r.st.messages) if (msg.userId == me.id) msg.read = true;
            return ok(null, "成功");
        });
        s.on("GET user/getUnreadNum", r -> {
            User me = r.need();
            int sys = 0, rec = 0;
            for (State.Message msg : r.st.messages)
                if (msg.userId == me.id && !msg.read) {
                    if (msg.type.equals("system")) sys++;
                    else rec++;
                }
            return ok(m("unReadNum", sys, "unReadRecommendNum", rec));
        });
        s.on("GET user/purchaseHistory", r -> {
            User me = r.need();
            List<Object> l = new ArrayList<>();
            for (int i = r.st.purchases.size() - 1; i >= 0; i--) {
                State.Purchase p = r.st.purchases.get(i);
                User u = r.st.user(p.sellerId);
                if (p.buyerId == me.id && u != null)
                    l.add(m("userUniqueId", u.id, "nickName", u.nickName, "headImg", u.headImg, "type", p.kind,
                            "content", p.content, "price", p.price, "createdAt", p.createdAt));
            }
            return ok(l);
        });
        s.on("GET user/miaokongRecommend", r -> {
            User me = r.need();
            List<Object> l = new ArrayList<>();
            for (int i = r.st.messages.size() - 1; i >= 0; i--) {
                State.Message msg = r.st.messages.get(i);
                User u = r.st.user(msg.actorId);
                if (msg.userId != me.id || !msg.type.equals("recommend") || u == null) continue;
                Map<String, Object> a = Shapes.actor(r.st, u, me, false);
                a.put("content", msg.content);
                a.put("createdAt", msg.createdAt);
                l.add(a);
            }
            return ok(l);
        });
    }
}
