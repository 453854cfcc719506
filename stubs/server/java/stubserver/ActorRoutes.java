// Part of the stand-in API server (see StubServer): an actor's profile and album, follow, buying a
// contact, urging, video-call counts, comments and complaints.
package stubserver;

import stubserver.State.Comment;
import stubserver.State.Follow;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Shapes.m;
import static stubserver.StubServer.ok;

final class ActorRoutes {
    private ActorRoutes() {
    }

    static User actor(Req r) {
        User u = r.st.user(r.i("userUniqueId", -1));
        if (u == null) throw new Fail(1, "用户不存在");
        return u;
    }

    static boolean paid(State st, User buyer, User seller, String kind) {
        if (buyer.id == seller.id || seller.ownerId == buyer.id) return true;
        for (State.Purchase p : st.purchases)
            if (p.buyerId == buyer.id && p.sellerId == seller.id && p.kind.equals(kind)) return true;
        return false;
    }

    static String number(User u, String kind) {
        return "2".equals(kind) ? u.sellPhone : u.wechatNum;
    }

    static int price(User u, String kind) {
        return "2".equals(kind) ? u.phonePay : u.wechatPay;
    }

    static int memberPrice(int price) {
        return price * 8 / 10;
    }

    /** wxbuy / mobileBuy: CommonInfo with data = the number; 23 with the balance when it is too low. */
    static Map<String, Object> buy(Req r, String kind) {
        User me = r.need(), u = actor(r);
        String number = number(u, kind);
        if (number.isEmpty()) throw new Fail(1, "用户没有公布联系方式");
        if (paid(r.st, me, u, kind)) return ok(number, "已购买");
        int price = me.isMember == 1 ? memberPrice(price(u, kind)) : price(u, kind);
        if (me.balance < price) throw new Fail(23, String.valueOf(me.balance));
        me.balance -= price;
        u.income += price;
        State.Purchase p = new State.Purchase();
        p.buyerId = me.id;
        p.sellerId = u.id;
        p.price = price;
        p.kind = kind;
        p.content = number;
        p.createdAt = State.now();
        r.st.purchases.add(p);
        String what = "2".equals(kind) ? "手机号" : "微信号";
        r.st.log(me.id, "balance", -price, "购买" + u.nickName + "的" + what);
        r.st.log(u.id, "income", price, me.nickName + "购买了您的" + what);
        r.st.message(me.id, "system", u.id, "您已成功购买" + u.nickName + "的" + what);
        r.st.message(u.id, "system", me.id, me.nickName + "购买了您的" + what);
        return ok(number, "购买成功");
    }

    static void add(StubServer s) {
        s.on("POST user/userDetail", r -> {
            User u = actor(r), me = r.me();
            if (me != null && me.id != u.id) {
                State.Visit v = new State.Visit();
                v.visitor = me.id;
                v.visited = u.id;
                v.createdAt = State.now();
                r.st.visits.add(v);
            }
            return ok(m("userUniqueId", u.id, "nickName", u.nickName, "headImg", u.headImg, "cover", u.cover,
                    "city", r.st.cityName(u.cityId), "age", u.age, "height", u.height, "measurements", u.measurements,
                    "signature", u.signature, "isCer", u.isCer, "isOfficial", u.isOfficial, "isRed", u.isRed,
                    "isFollowed", me != null && r.st.follows(me.id, u.id),
                    "tags", Shapes.tags(r.st, u.tags), "serviceTags", Shapes.serviceTags(r.st, u.serviceTags),
                    "actorTags", Shapes.tags(r.st, u.tags)));
        });
        s.on("POST user/showAlbum", r -> {
            User u = actor(r);
            return ok(Shapes.photos("1".equals(r.p("albumType")) ? u.videos : u.photos));
        });
        s.on("POST user/focusOthers", r -> {
            User me = r.need();
            List<Integer> ids = Shapes.ids(r.p("userUniqueId"));
            boolean follow = !"0".equals(r.p("type"));
            for (int id : ids) {
                if (r.st.user(id) == null) throw new Fail(1, "用户不存在");
                if (id == me.id) throw new Fail(1, "不能关注自己");
                r.st.follows.removeIf(f -> f.from == me.id && f.to == id);
                if (follow) {
                    Follow f = new Follow();
                    f.from = me.id;
                    f.to = id;
                    f.createdAt = State.now();
                    r.st.follows.add(f);
                }
            }
            return ok(null, follow ? "关注成功" : "取消关注成功");
        });
        s.on("POST user/isBuy", r -> {
            User me = r.need(), u = actor(r);
            String kind = "2".equals(r.p("type")) ? "2" : "1";
            String number = number(u, kind);
            boolean isPaid = !number.isEmpty() && paid(r.st, me, u, kind);
            int price = number.isEmpty() ? 0 : price(u, kind);
            int onSale = memberPrice(price);
            return ok(m("isPaid", isPaid ? 1 : 0, "sellNum", isPaid ? number : "", "needPay", price,
                    "isMember", me.isMember, "onSale", onSale, "rmb", String.format("%.1f", onSale / 10.0), "discount", "8"));
        });
        s.on("POST user/wxbuy", r -> buy(r, "1"));
        s.on("POST user/mobileBuy", r -> buy(r, "2"));
        s.on("POST user/urge", r -> {
            User me = r.need(), u = actor(r);
            State.Urge g = new State.Urge();
            g.from = me.id;
            g.to = u.id;
            g.type = r.p("type");
            g.createdAt = State.now();
            r.st.urges.add(g);
            r.st.message(u.id, "system", me.id, "有用户提醒您公布联系方式");
            return ok(null, "成功提醒用户，请您耐心等待！");
        });
        s.on("GET user/getVideoTime", r -> ok(m("videoTime", r.need().videoTime)));
        s.on("POST user/addVideoRecord", r -> {
            User me = r.need(), u = actor(r);
            State.VideoRecord v = new State.VideoRecord();
            v.userId = me.id;
            v.actorId = u.id;
            v.type = r.p("type");
            v.status = r.p("status");
            v.createdAt = State.now();
            r.st.videoRecords.add(v);
            if (me.videoTime > 0) me.videoTime--;
            return ok(null, "记录成功");
        });
        s.on("POST commentList", r -> {
            User u = actor(r);
            List<Object> l = new ArrayList<>();
            for (int i = r.st.comments.size() - 1; i >= 0; i--) {
                Comment c = r.st.comments.get(i);
                if (c.actorId != u.id) continue;
                User a = r.st.user(c.authorId);
                l.add(m("commentId", c.commentId, "content", c.content, "headImg", a == null ? "" : a.headImg,
                        "nickName", a == null ? "" : a.nickName, "userUniqueId", c.authorId, "pid", c.pid, "pname", c.pname,
                        "createdAt", c.createdAt));
            }
            return ok(m("commentNum", l.size(), "list", l));
        });
        s.on("POST comment/actorInfo", r -> {
            User u = actor(r);
            return ok(m("userUniqueId", u.id, "headImg", u.headImg, "cover", u.cover, "nickName", u.nickName,
                    "city", r.st.cityName(u.cityId), "isRed", u.isRed, "tags", Shapes.tags(r.st, u.tags)));
        });
        StubServer.Handler comment = r -> {
            User me = r.need(), u = actor(r);
            if (r.p("content").isEmpty()) throw new Fail(1, "发表内容不能为空");
            Comment c = new Comment();
            if (r.params.containsKey("commentId")) {
                Comment parent = null;
                for (Comment x : r.st.comments) if (x.commentId == r.i("commentId", -1)) parent = x;
                if (parent == null) throw new Fail(1, "评论不存在");
                User pa = r.st.user(parent.authorId);
                c.pid = parent.commentId;
                c.pname = pa == null ? "" : pa.nickName;
            }
            c.commentId = r.st.newId();
            c.actorId = u.id;
            c.authorId = me.id;
            c.content = r.p("content");
            c.createdAt = State.now();
            r.st.comments.add(c);
            return ok(null, c.pid == 0 ? "评论成功" : "回复成功");
        };
        s.on("POST comment", comment);
        s.on("POST comment/reply", comment);
        s.on("POST comment/deleteComment", r -> {
            User me = r.need();
            Comment c = null;
            for (Comment x : r.st.comments) if (x.commentId == r.i("commentId", -1)) c = x;
            if (c == null) throw new Fail(1, "评论不存在");
            if (c.authorId != me.id) throw new Fail(1, "只能删除自己的评论");
            r.st.comments.remove(c);
            return ok(null, "删除成功");
        });
        s.on("POST user/complain", r -> {
            User me = r.need(), u = actor(r);
            if (r.p("complainId").isEmpty() && r.p("content").isEmpty()) throw new Fail(1, "请选择投诉原因");
            State.Complaint c = new State.Complaint();
            c.from = me.id;
            c.target = u.id;
            c.complainId = r.p("complainId");
            c.content = r.p("content");
            c.img = r.p("img");
            c.createdAt = State.now();
            r.st.complaints.add(c);
            return ok(null, "提交成功");
        });
        s.on("POST user/videoActorInfo", r -> {
            User u = actor(r);
            return ok(m("userUniqueId", u.id, "nickName", u.nickName, "headImg", u.headImg, "cover", u.cover,
                    "city", r.st.cityName(u.cityId), "yunxinId", u.id, "signature", u.signature));
        });
    }
}
