// Part of the stand-in API server (see StubServer): balance and income, pay and member options,
// recharge orders (they stay unpaid: a billing stand-in; only test code may mark one paid in
// State), order checks, withdrawal, token refresh.
package stubserver;

import stubserver.State.AccountLog;
import stubserver.State.Option;
import stubserver.State.Order;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Shapes.m;
import static stubserver.StubServer.ok;

final class PayRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PayRoutes() {
    }

    static Option option(List<Option> l, int id) {
        for (Option o : l) if (o.optionId == id) return o;
        throw new Fail(1, "请选择充值选项");
    }

    static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", RANDOM.nextInt(256)));
        return b.toString();
    }

    /** A new unpaid order and the WeChat pay request fields the app hands to the SDK. */
    static Map<String, Object> order(Req r, String type, Option o) throws Exception {
        User me = r.need();
        Order od = new Order();
        od.outTradeNo = "MK" + System.currentTimeMillis() + r.st.newId();
        od.type = type;
        od.userId = me.id;
        od.optionId = o.optionId;
        od.gold = o.gold;
        od.month = o.month;
        od.money = o.money;
        od.payType = r.p("payType");
        od.appid = "wx" + hex(8);
        od.partnerid = "1900000109";
        // The prepay id here is random hex made locally. In WeChat Pay it is issued by WeChat's
        // unified-order call.
        od.prepayid = "wx" + hex(14);
        od.packageValue = "Sign=WXPay";
        od.noncestr = hex(16);
        od.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The fields are joined in ascending key order, as WeChat Pay's MD5 signing asks. Unlike
        // WeChat Pay, this stub appends no merchant API key ("&key=" plus the key) before hashing,
        // so WeChat would not accept the resulting sign.
        String raw = "appid=" + od.appid + "&noncestr=" + od.noncestr + "&package=" + od.packageValue + "&partnerid="
                + od.partnerid + "&prepayid=" + od.prepayid + "&timestamp=" + od.timestamp;
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(raw.getBytes("UTF-8"))) sign.append(String.format("%02X", b));
        od.sign = sign.toString();
        od.createdAt = State.now();
        r.st.orders.put(od.outTradeNo, od);
        return ok(m("appid", od.appid, "partnerid", od.partnerid, "prepayid", od.prepayid, "package", od.packageValue,
                "noncestr", od.noncestr, "timestamp", od.timestamp, "sign", od.sign, "outTradeNo", od.outTradeNo,
                "money", od.money), "下单成功");
    }

    static List<Object> logs(State st, User u, String kind) {
        List<Object> l = new ArrayList<>();
        for (int i = st.accountLogs.size() - 1; i >= 0; i--) {
            AccountLog a = st.accountLogs.get(i);
            if (a.userId == u.id && a.kind.equals(kind)) l.add(m("content", a.content, "money", a.money, "createdAt", a.createdAt));
        }
        return l;
    }

    static Map<String, Object> withdrawInfo(User u) {
        return m("balance", u.balance, "income", u.income, "isAuth", u.withdrawAuth ? 1 : 0,
                "identityName", u.identityName, "alipayAccount", u.alipayAccount);
    }

    static void add(StubServer s) {
        s.on("GET user/balance", r -> {
            User me = r.need();
            return ok(m("balance", me.balance, "income", me.income, "isMember", me.isMember));
        });
        s.on("GET user/accountDetail", r -> ok(logs(r.st, r.need(), "balance")));
        s.on("GET user/incomeDetails", r -> {
            User me = r.need();
            return ok(m("income", me.income, "list", logs(r.st, me, "income")));
        });
        s.on("GET getPayOptions", r -> {
            List<Object> l = new ArrayList<>();
            for (Option o : r.st.payOptions) l.add(m("optionId", o.optionId, "money", o.money, "gold", o.gold, "title", o.title));
            return ok(l);
        });
        s.on("GET getMemberPayOptions", r -> {
            User me = r.need();
            List<Object> l = new ArrayList<>();
            for (Option o : r.st.memberOptions) l.add(m("optionId", o.optionId, "money", o.money, "month", o.month, "title", o.title));
            return ok(m("isMember", me.isMember, "options", l));
        });
        s.on("GET getWechatPayOptions", r -> {
            r.need();
            List<Object> l = new ArrayList<>();
            for (Option o : r.st.sellOptions) l.add(m("optionId", o.optionId, "price", o.price, "title", o.title));
            return ok(l);
        });
        s.on("POST accountRechargeNew", r -> order(r, "1", option(r.st.payOptions, r.i("payOptionId", -1))));
        s.on("POST memberRechargeNew", r -> order(r, "2", option(r.st.memberOptions, r.i("payOptionId", -1))));
        s.on("POST checkWechatOrder", r -> {
            Order o = r.st.orders.get(r.p("outTradeNo"));
            if (o == null) throw new Fail(1, "订单不存在");
            return ok(m("result", o.paid, "type", o.type), o.paid ? "支付成功" : "未支付");
        });
        s.on("GET user/submitCash", r -> {
            User me = r.need();
            String type = r.p("type");
            if (!type.equals("1") && !type.equals("2")) return ok(withdrawInfo(me));
            if (!me.withdrawAuth) throw new Fail(1, "请先进行提现认证");
            int amount = type.equals("1") ? me.balance : me.income;
            if (amount <= 0) throw new Fail(1, "暂无可提现金额");
            if (type.equals("1")) me.balance = 0;
            else me.income = 0;
            r.st.log(me.id, type.equals("1") ? "balance" : "income", -amount, "提现到支付宝" + me.alipayAccount);
            return ok(withdrawInfo(me), "提现申请已提交");
        });
        s.on("POST user/authWithdraw", r -> {
            User me = r.need();
            if (r.p("identityName").isEmpty() || r.p("identityNum").isEmpty() || r.p("alipayAccount").isEmpty())
                throw new Fail(1, "请填写完整信息");
            AuthRoutes.checkCode(r.st, r.p("mobile"), r.p("verifyCode"));
            me.identityName = r.p("identityName");
            me.identityNum = r.p("identityNum");
            me.alipayAccount = r.p("alipayAccount");
            me.withdrawAuth = true;
            return ok(null, "认证成功");
        });
    }
}
