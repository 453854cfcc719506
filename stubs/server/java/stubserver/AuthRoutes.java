// Part of the stand-in API server (see StubServer): SMS codes, register, login, third-party login,
// binding, password recovery, personal setup, start page, cities, version.
package stubserver;

import stubserver.State.City;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Shapes.m;
import static stubserver.StubServer.ok;

final class AuthRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthRoutes() {
    }

    static void checkCode(State st, String mobile, String code) {
        if (mobile.isEmpty()) throw new Fail(1, "请输入手机号");
        for (Map.Entry<String, String> e : st.smsCodes.entrySet())
            if (e.getKey().startsWith(mobile + ":") && e.getValue().equals(code) && !code.isEmpty()) return;
        throw new Fail(1, "验证码错误");
    }

    static User newUser(State st) {
        User u = new User();
        u.id = st.newId();
        u.createdAt = State.now();
        u.yunxinToken = "yx" + Long.toHexString(RANDOM.nextLong());
        st.users.add(u);
        for (int id : st.recommends) st.message(u.id, "recommend", id, "喵控为你推荐了一位艺人");
        st.message(u.id, "system", 0, "欢迎来到喵控");
        return u;
    }

    /** A reply carrying the user and a new token (LoginInfo / LoginQuickInfo). */
    static Map<String, Object> loginReply(State st, User u, String message) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        st.tokens.put(token, u.id);
        Map<String, Object> r = ok(Shapes.login(st, u), message);
        r.put("tokenInfo", m("token", token));
        return r;
    }

    static void add(StubServer s) {
        s.on("POST sendcode", r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            r.st.smsCodes.put(mobile + ":" + r.p("type"), code);
            r.st.lastSmsCode.put(mobile, code);
            System.out.println("SMS code for " + mobile + ": " + code);
            return ok(null, "发送成功");
        });
        s.on("POST auth/verifyCode", r -> {
            checkCode(r.st, r.p("mobile"), r.p("verifyCode"));
            if (r.st.byMobile(r.p("mobile")) != null) throw new Fail(333, "手机号已被注册");
            return ok(null, "验证成功");
        });
        s.on("POST auth/register", r -> {
            String mobile = r.p("mobile");
            if (mobile.isEmpty()) throw new Fail(1, "请输入手机号");
            if (r.p("password").isEmpty()) throw new Fail(1, "请输入密码");
            if (r.st.byMobile(mobile) != null) throw new Fail(333, "手机号已被注册");
            User u = newUser(r.st);
            u.mobile = mobile;
            u.password = r.p("password");
            return loginReply(r.st, u, "注册成功");
        });
        s.on("POST auth/login", r -> {
            User u = r.st.byMobile(r.p("mobile"));
            if (u == null) throw new Fail(1, "该手机号未注册");
            if (u.password.isEmpty() || !u.password.equals(r.p("password"))) throw new Fail(1, "密码错误");
            return loginReply(r.st, u, "登录成功");
        });
        s.on("POST user/forgetPassword", r -> {
            checkCode(r.st, r.p("mobile"), r.p("verifyCode"));
            User u = r.st.byMobile(r.p("mobile"));
            if (u == null) throw new Fail(1, "该手机号未注册");
            if (r.p("password").isEmpty()) throw new Fail(1, "请输入密码");
            if (!r.p("password").equals(r.p("password_confirmation"))) throw new Fail(1, "两次密码不一致");
            u.password = r.p("password");
            return ok(null, "修改成功");
        });
        s.on("POST auth/tplogin", r -> {
            String type = r.p("type"), userId = r.p("user_id");
            if (userId.isEmpty()) throw new Fail(1, "登录失败");
            User found = null;
            for (User u : r.st.users) if (userId.equals(u.thirdParty.get(type))) found = u;
            if (found == null) {
                found = newUser(r.st);
                found.thirdParty.put(type, userId);
            }
            return loginReply(r.st, found, "登录成功");
        });
        s.on("POST auth/bindThreeLogin", r -> {
            User me = r.need();
            String type = r.p("type"), userId = r.p("user_id");
            for (User u : r.st.users)
                if (u != me && userId.equals(u.thirdParty.get(type))) throw new Fail(1, "该账号已绑定其他用户");
            me.thirdParty.put(type, userId);
            return ok(null, "绑定成功");
        });
        s.on("GET user/notBindAccountType", r -> {
            User me = r.need();
            List<String> types = new ArrayList<>();
            for (String t : new String[]{"1", "2", "3"}) if (!me.thirdParty.containsKey(t)) types.add(t);
            return ok(m("types", types, "mobile", me.mobile));
        });
        s.on("POST user/verifyMobile", r -> {
            User me = r.need();
            checkCode(r.st, r.p("mobile"), r.p("verifyCode"));
            User other = r.st.byMobile(r.p("mobile"));
            if (other != null && other != me) throw new Fail(333, "手机号已被注册");
            if (r.params.containsKey("password")) {
                if (r.p("password").isEmpty()) throw new Fail(1, "请输入密码");
                if (!r.p("password").equals(r.p("password_confirmation"))) throw new Fail(1, "两次密码不一致");
                me.password = r.p("password");
            }
            me.mobile = r.p("mobile");
            return ok(null, "绑定成功");
        });
        s.on("POST user/setPerson", r -> {
            User me = r.need();
            if (r.p("nickName").isEmpty()) throw new Fail(1, "请输入昵称");
            me.nickName = r.p("nickName");
            me.sex = r.i("sex", me.sex);
            if (!r.p("cityId").isEmpty()) {
                if (r.st.city(r.i("cityId", -1)) == null) throw new Fail(1, "城市不存在");
                me.cityId = r.i("cityId", 0);
            }
            if (!r.p("headImg").isEmpty()) me.headImg = r.st.url(r.p("headImg"));
            if (!r.p("location").isEmpty()) me.location = r.p("location");
            User agent = r.st.user(r.i("agentId", 0));
            if (agent != null && agent.agentStatus == 2) me.agentId = agent.id;
            return ok(Shapes.login(r.st, me), "设置成功");
        });
        s.on("GET startpage", r -> {
            State.Banner b = r.st.banners.isEmpty() ? null : r.st.banners.get(0);
            return ok(b == null ? null : m("imgUrl", b.bannerUrl, "jumpUrl", b.jumpUrl, "title", b.title, "time", 3));
        });
        s.on("GET get_city", r -> {
            List<Object> l = new ArrayList<>();
            for (City p : r.st.provinces) {
                List<Object> sons = new ArrayList<>();
                for (City c : p.son) sons.add(m("id", c.id, "area", c.area));
                l.add(m("id", p.id, "area", p.area, "son", sons));
            }
            return ok(l);
        });
        s.on("POST updateVersion", r -> {
            Map<String, String> v = new java.util.LinkedHashMap<>(r.st.version);
            v.put("channel", r.p("channel"));
            return ok(v);
        });
    }
}
