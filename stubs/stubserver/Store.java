// Server stand-in: in-memory state of the app's server (users, tokens, friends, coupons, orders, rooms) and the user view.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Everything the server knows; all access is under the StubServer lock. */
public class Store {

    public static final int PAGE_SIZE = 15;
    static final SecureRandom RANDOM = new SecureRandom();

    public static class User {
        public String id, mobile, nickname, portrait = "", birthdate = "", imPassword;
        public int sex;
        public int coin, income, charm, memberLevel, grabReward = 10;
        public long memberDate, createdAt = System.currentTimeMillis(), activeAt = createdAt, darkRoomUntil;
        public List<String> pictureList = new ArrayList<>(), tags = new ArrayList<>();
        public String interest = "", hometown = "", currentCity = "", industry = "", pushId;
        public String disturb = "0", disturbDate = "";
        public Double lat, lng;
        public String inRoom;
        public final Set<String> openIds = new HashSet<>(), friends = new HashSet<>(), likes = new HashSet<>();
        public final Map<String, String> remarks = new HashMap<>(), settings = new LinkedHashMap<>();
        public final Map<String, Integer> freeGiftsUsed = new HashMap<>();
        public String freeGiftDay = "";
        boolean system;
    }

    public static class Gift {
        public String id, name, corner = "0";
        public int coin, time, playTime;
        public boolean free;
    }

    public static class Coupon {
        public String id, owner;
        public int amount, amountLimit;
        public long startTime, endTime;
        public int status;
    }

    public static class Order {
        public String orderId, userId, productId, couponId, thirdOrderId = "";
        public int amount, payAmount, payType, orderType, status, count;
        public long buyTime = System.currentTimeMillis();
    }

    public static class Product {
        public String id, name;
        public int price, coins, vipLevel, vipDays;
    }

    static class Application {
        String id, from, to;
        int source, status;
        long time = System.currentTimeMillis();
    }

    static class Meet {
        String id, owner, other;
        int type;
        long time = System.currentTimeMillis();
    }

    static class Room {
        String id, a, b;
        long connectedAt;
        final Map<String, Integer> pendingReward = new HashMap<>();
    }

    static class Waiting {
        String userId, signal;
        int wantSex;
        int cost;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> verifiedMobiles = new HashSet<>(), seenOpenIds = new HashSet<>();
    final List<Application> applications = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final List<Gift> gifts = new ArrayList<>();
    final List<Meet> meets = new ArrayList<>();
    final Map<String, Room> rooms = new HashMap<>();
    /** userId -> {peer id, trick JSON}: that user's next match is this scripted partner. */
    final Map<String, String[]> scripted = new HashMap<>();
    final List<Waiting> waiting = new ArrayList<>();
    final Map<String, String> matchedRoom = new HashMap<>();
    final Map<String, List<JsonObject>> sysMessages = new HashMap<>();
    final List<String[]> reports = new ArrayList<>(), feedback = new ArrayList<>(), chatRecords = new ArrayList<>();
    String serverVersion = "1.0.2", versionDescription = "";
    boolean forceUpdate;
    int friendCost = 10, matchCost = 2, freeGiftsPerDay = 3;
    User helper;
    private int nextId = 10000, nextSeq = 100000;

    Store() {
        helper = addUser("Ku小助手", 0, null);
        helper.system = true;
        addGift("玫瑰", 0, 10, 20, true);
        addGift("棒棒糖", 10, 30, 30, false);
        addGift("跑车", 100, 120, 50, false);
        addProduct("1", "60Ku币", 600, 60, 0, 0);
        addProduct("2", "300Ku币", 3000, 300, 0, 0);
        addProduct("11", "会员月卡", 3000, 0, 1, 30);
        addProduct("12", "会员季卡", 8000, 0, 2, 90);
        addProduct("13", "会员年卡", 28800, 0, 3, 365);
    }

    String seq() {
        return String.valueOf(++nextSeq);
    }

    static String randomToken(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    User addUser(String nickname, int sex, String mobile) {
        User u = new User();
        u.id = String.valueOf(++nextId);
        u.nickname = nickname;
        u.sex = sex;
        u.mobile = mobile;
        u.imPassword = randomToken(8);
        u.settings.put("1", "0");
        u.settings.put("2", "0");
        users.put(u.id, u);
        return u;
    }

    void addGift(String name, int coin, int time, int playTime, boolean free) {
        Gift g = new Gift();
        g.id = String.valueOf(gifts.size() + 1);
        g.name = name;
        g.coin = coin;
        g.time = time;
        g.playTime = playTime;
        g.free = free;
        gifts.add(g);
    }

    void addProduct(String id, String name, int price, int coins, int vipLevel, int vipDays) {
        Product p = new Product();
        p.id = id;
        p.name = name;
        p.price = price;
        p.coins = coins;
        p.vipLevel = vipLevel;
        p.vipDays = vipDays;
        products.put(id, p);
    }

    Coupon addCoupon(String owner, int amount, int amountLimit, int days) {
        Coupon c = new Coupon();
        c.id = randomToken(16);
        c.owner = owner;
        c.amount = amount;
        c.amountLimit = amountLimit;
        c.startTime = System.currentTimeMillis();
        c.endTime = c.startTime + days * 86400000L;
        coupons.add(c);
        return c;
    }

    String issueToken(User u) {
        String t = randomToken(16);
        tokens.put(t, u.id);
        return t;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User byOpenId(String key) {
        for (User u : users.values()) {
            if (u.openIds.contains(key)) {
                return u;
            }
        }
        return null;
    }

    void addMeet(String owner, String other, int type) {
        Meet m = new Meet();
        m.id = seq();
        m.owner = owner;
        m.other = other;
        m.type = type;
        meets.add(m);
    }

    void addSysMessage(String userId, int type, String title, String message, String url, String targetId) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("message", message);
        data.addProperty("url", url);
        data.addProperty("targetId", targetId);
        JsonObject msg = new JsonObject();
        msg.addProperty("messageType", type);
        msg.addProperty("needLogin", 1);
        msg.add("data", data);
        List<JsonObject> box = sysMessages.get(userId);
        if (box == null) {
            box = new ArrayList<>();
            sysMessages.put(userId, box);
        }
        box.add(msg);
    }

    int freeGiftsLeft(User u, Gift g) {
        String today = date(System.currentTimeMillis(), "yyyy-MM-dd");
        if (!today.equals(u.freeGiftDay)) {
            u.freeGiftDay = today;
            u.freeGiftsUsed.clear();
        }
        Integer used = u.freeGiftsUsed.get(g.id);
        return freeGiftsPerDay - (used == null ? 0 : used);
    }

    int memberLevel(User u) {
        return u.memberDate > System.currentTimeMillis() ? u.memberLevel : 0;
    }

    void refreshCoupons() {
        long now = System.currentTimeMillis();
        for (Coupon c : coupons) {
            if (c.status == 0 && c.endTime < now) {
                c.status = 2;
            }
        }
    }

    /** The user as the viewer sees it; own view carries the IM password. */
    JsonObject view(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("uid", u.id);
        if (viewer != null && viewer.id.equals(u.id)) {
            o.addProperty("password", u.imPassword);
        }
        o.addProperty("nickname", u.nickname);
        o.addProperty("portrait", u.portrait);
        o.addProperty("sex", u.sex);
        o.addProperty("income", String.valueOf(u.income));
        o.addProperty("coin", String.valueOf(u.coin));
        o.addProperty("charm", String.valueOf(u.charm));
        refreshCoupons();
        int usable = 0;
        for (Coupon c : coupons) {
            if (c.owner.equals(u.id) && c.status == 0) {
                usable++;
            }
        }
        o.addProperty("coupons", String.valueOf(usable));
        o.addProperty("friend", viewer != null && viewer.friends.contains(u.id) ? "1" : "0");
        o.addProperty("like", viewer != null && viewer.likes.contains(u.id) ? "1" : "0");
        String remark = viewer == null ? null : viewer.remarks.get(u.id);
        o.addProperty("remark", remark == null ? "" : remark);
        o.add("pictureList", strings(u.pictureList));
        o.add("tags", strings(u.tags));
        o.addProperty("birthdate", u.birthdate);
        o.addProperty("age", age(u.birthdate));
        o.addProperty("constellation", constellation(u.birthdate));
        o.addProperty("activeTime", String.valueOf(u.activeAt));
        o.addProperty("hometown", u.hometown);
        o.addProperty("currentCity", u.currentCity);
        o.addProperty("industry", u.industry);
        o.addProperty("interest", u.interest);
        o.addProperty("memberLevel", String.valueOf(memberLevel(u)));
        o.addProperty("memberDate", String.valueOf(memberLevel(u) > 0 ? u.memberDate : 0));
        o.addProperty("connection", u.inRoom == null ? "0" : "1");
        o.addProperty("distance", viewer == null ? "" : distance(viewer, u));
        o.addProperty("grabReward", String.valueOf(u.grabReward));
        o.addProperty("disturb", u.disturb);
        o.addProperty("disturbDate", u.disturbDate);
        return o;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    static JsonObject page(int toPage, int count) {
        JsonObject p = new JsonObject();
        p.addProperty("toPage", toPage);
        p.addProperty("totalPage", Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE));
        return p;
    }

    /** Items of a page whose first index is firstPage (0 or 1). */
    static <T> List<T> slice(List<T> all, int toPage, int firstPage) {
        int from = Math.max(0, (toPage - firstPage) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static JsonObject list(JsonElement items, JsonObject page) {
        JsonObject o = new JsonObject();
        o.add("page", page);
        o.add("list", items);
        return o;
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    static double km(User a, User b) {
        double la1 = Math.toRadians(a.lat), la2 = Math.toRadians(b.lat);
        double dLa = la2 - la1, dLo = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static String distance(User viewer, User u) {
        if (viewer.lat == null || u.lat == null || viewer == u) {
            return "";
        }
        double km = km(viewer, u);
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
    }

    static int age(String birthdate) {
        if (birthdate == null || !birthdate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int y = Integer.parseInt(birthdate.substring(0, 4)), m = Integer.parseInt(birthdate.substring(5, 7));
        int d = Integer.parseInt(birthdate.substring(8, 10));
        int age = now.get(Calendar.YEAR) - y;
        if (now.get(Calendar.MONTH) + 1 < m || (now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
            age--;
        }
        return Math.max(age, 0);
    }

    static String constellation(String birthdate) {
        if (birthdate == null || !birthdate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return "";
        }
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int m = Integer.parseInt(birthdate.substring(5, 7)), d = Integer.parseInt(birthdate.substring(8, 10));
        return d < starts[m - 1] ? names[m - 1] : names[m];
    }
}
