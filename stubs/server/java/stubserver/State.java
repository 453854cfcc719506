// Stand-in server state for the app's API (see StubServer): every public collection here is what
// the endpoints read and write; tests may read or change it directly (for example mark an Order
// paid). Seeded from /stubserver/seed.json, with "${root}" replaced by the server's own root URL.
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public static class User {
        public int id;
        public boolean actor;              // shown in the actor lists
        public String mobile = "", password = "", nickName = "", headImg = "", cover = "", signature = "";
        public String headGif = "", headGifVideo = "";
        public int sex;                    // 1 male, -1 female, 0 unset
        public int cityId;
        public int age, height;
        public List<Integer> measurements = new ArrayList<>(Arrays.asList(0, 0, 0));
        public List<Integer> tags = new ArrayList<>(), serviceTags = new ArrayList<>();
        public List<Media> photos = new ArrayList<>(), videos = new ArrayList<>();
        public String wechatNum = "";      // the WeChat id on sale ("" = none)
        public int wechatPay;              // its price in coins
        public String sellPhone = "";      // the phone number on sale
        public int phonePay;
        public int isMember, balance, income;
        public int agentStatus;            // 0 none, 1 under review, 2 certified
        public String agentCode = "", inviteCode = "", agentWechat = "";
        public int agentId;                // the agent whose team this user is in (0 none)
        public int ownerId;                // the agent who added this actor (0 none)
        public int isRed, isCer, isOfficial, goldAgent, enterStatus, hot;
        public Map<String, String> thirdParty = new LinkedHashMap<>(); // login type -> user_id
        public String yunxinToken = "";
        public int videoTime = 3;          // video calls left
        public String identityName = "", identityNum = "", alipayAccount = "";
        public boolean withdrawAuth;
        public String location = "";
        public String createdAt = "";
    }

    public static class Media {
        public int imgId;
        public String imgUrl = "", firstImg = "", videoUrl = "", createdAt = "";
    }

    public static class Follow {
        public int from, to;
        public String createdAt;
    }

    public static class Visit {
        public int visitor, visited;
        public String createdAt;
    }

    public static class Comment {
        public int commentId, actorId, authorId, pid;
        public String pname = "", content = "", createdAt = "";
    }

    public static class Complaint {
        public int from, target;
        public String complainId, content, img, createdAt;
    }

    public static class Order {
        public String outTradeNo, type;    // type "1" recharge, "2" member
        public int userId, optionId, gold, month;
        public String money, payType;
        public boolean paid, applied;      // paid is set by tests only; applied once by settleOrders
        public String appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign, createdAt;
    }

    public static class Purchase {
        public int buyerId, sellerId, price;
        public String kind, content, createdAt;   // kind "1" WeChat, "2" phone
    }

    public static class Urge {
        public int from, to;
        public String type, createdAt;
    }

    public static class Message {
        public int id, userId, actorId;
        public String type, content, createdAt;   // type "system" or "recommend"
        public boolean read;
    }

    public static class AccountLog {
        public int userId, money;
        public String kind, content, createdAt;   // kind "balance" or "income"
    }

    public static class Note {                    // feedback, appeals, agent applications
        public int userId;
        public String kind, createdAt;
        public Map<String, String> fields = new LinkedHashMap<>();
    }

    public static class VideoRecord {
        public int userId, actorId;
        public String type, status, createdAt;
    }

    public static class Tag {
        public int tagId;
        public String tagName = "", tagCover = "", alias = "", bgColor = "", textColor = "", imgUrl = "", description = "";
    }

    public static class City {
        public int id;
        public String area = "", letter = "";
        public double lng, lat;
        public List<City> son = new ArrayList<>();
    }

    public static class Banner {
        public String bannerUrl, jumpUrl, title;
    }

    public static class Option {                  // pay, member and sell-price options
        public int optionId, gold, month, price;
        public String money, title;
    }

    public static class BuyChance {
        public String chance, range;
    }

    public static class StoredObject {
        public final String contentType;
        public final byte[] body;

        public StoredObject(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    public String root;                           // http://127.0.0.1:<port>/
    public List<User> users = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Visit> visits = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Complaint> complaints = new ArrayList<>();
    public Map<String, Order> orders = new LinkedHashMap<>();     // by outTradeNo
    public List<Purchase> purchases = new ArrayList<>();
    public List<Urge> urges = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<AccountLog> accountLogs = new ArrayList<>();
    public List<Note> notes = new ArrayList<>();
    public List<VideoRecord> videoRecords = new ArrayList<>();
    public Map<String, String> smsCodes = new LinkedHashMap<>();  // "mobile:type" -> code
    public Map<String, String> lastSmsCode = new LinkedHashMap<>(); // mobile -> latest code
    public Map<String, Integer> tokens = new LinkedHashMap<>();   // token -> user id
    public Map<String, StoredObject> objects = new LinkedHashMap<>(); // uploads by path
    public List<Tag> tags = new ArrayList<>(), serviceTags = new ArrayList<>();
    public List<Integer> indexTags = new ArrayList<>();
    public List<City> provinces = new ArrayList<>();
    public List<Integer> hotCities = new ArrayList<>(), hotSearch = new ArrayList<>(), recommends = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Option> payOptions = new ArrayList<>(), memberOptions = new ArrayList<>(), sellOptions = new ArrayList<>();
    public List<BuyChance> buyChances = new ArrayList<>();
    public Map<String, String> version = new LinkedHashMap<>();
    public int nextId = 1000;
    public String failOnce;                       // set by a test: the next call of this path (e.g. "home/homeRecommend") is refused

    public static State load(String root) {
        try (InputStream in = State.class.getResourceAsStream("/stubserver/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("${root}", root);
            State s = new Gson().fromJson(text, State.class);
            s.root = root;
            for (User u : s.users) {
                s.nextId = Math.max(s.nextId, u.id + 1);
                if (u.createdAt.isEmpty()) u.createdAt = now();
                if (u.yunxinToken.isEmpty()) u.yunxinToken = "yx" + u.id;
                for (Media m : u.photos) s.mediaDefaults(m);
                for (Media m : u.videos) s.mediaDefaults(m);
            }
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void mediaDefaults(Media m) {
        if (m.imgId == 0) m.imgId = nextId++;
        if (m.createdAt.isEmpty()) m.createdAt = now();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public int newId() {
        return nextId++;
    }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User byMobile(String mobile) {
        for (User u : users) if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
        return null;
    }

    public List<User> actors() {
        List<User> l = new ArrayList<>();
        for (User u : users) if (u.actor) l.add(u);
        return l;
    }

    public boolean follows(int from, int to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    public City city(int id) {
        for (City p : provinces) {
            if (p.id == id) return p;
            for (City c : p.son) if (c.id == id) return c;
        }
        return null;
    }

    public String cityName(int id) {
        City c = city(id);
        return c == null ? "" : c.area;
    }

    public List<City> allCities() {
        List<City> l = new ArrayList<>();
        for (City p : provinces) l.addAll(p.son);
        return l;
    }

    public Tag tag(int id) {
        for (Tag t : tags) if (t.tagId == id) return t;
        return null;
    }

    public Tag serviceTag(int id) {
        for (Tag t : serviceTags) if (t.tagId == id) return t;
        return null;
    }

    /** An uploaded object by exact path, or one whose path ends with it (OSS keys under a bucket). */
    public StoredObject findObject(String path) {
        StoredObject o = objects.get(path);
        if (o != null) return o;
        for (Map.Entry<String, StoredObject> e : objects.entrySet()) if (e.getKey().endsWith(path)) return e.getValue();
        return null;
    }

    /** A URL served here for an OSS key (or the value itself when it already is a URL). */
    public String url(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty()) return "";
        if (keyOrUrl.startsWith("http")) return keyOrUrl;
        return root + (keyOrUrl.startsWith("/") ? keyOrUrl.substring(1) : keyOrUrl);
    }

    public void message(int userId, String type, int actorId, String content) {
        Message m = new Message();
        m.id = newId();
        m.userId = userId;
        m.type = type;
        m.actorId = actorId;
        m.content = content;
        m.createdAt = now();
        messages.add(m);
    }

    public void log(int userId, String kind, int money, String content) {
        AccountLog l = new AccountLog();
        l.userId = userId;
        l.kind = kind;
        l.money = money;
        l.content = content;
        l.createdAt = now();
        accountLogs.add(l);
    }

    /** Applies, once, every order a test has marked paid: coins for a recharge, membership for "2". */
    public void settleOrders() {
        for (Order o : orders.values()) {
            if (!o.paid || o.applied) continue;
            o.applied = true;
            User u = user(o.userId);
            if (u == null) continue;
            if ("2".equals(o.type)) {
                u.isMember = 1;
                log(u.id, "balance", 0, "开通会员" + o.month + "个月");
            } else {
                u.balance += o.gold;
                log(u.id, "balance", o.gold, "充值");
            }
        }
    }
}
