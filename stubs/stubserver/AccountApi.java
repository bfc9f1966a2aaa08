// Server stand-in: login/register with SMS codes, profile, settings, config, version, system messages and uploads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;
import stubserver.Store.User;

class AccountApi {

    private static final String[][] SETTINGS = {{"1", "非会员免打扰", "f"}, {"2", "隐私模式", "a"}};

    private final StubServer server;
    private final Store store;
    private int uploads;

    AccountApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("/system/send_phone_verify_code.html", false, this::sendCode);
        server.on("/login/login_by_mobile.html", false, r -> loginByMobile(r, null));
        server.on("/login/check_phone_verify_code.html", false, r -> loginByMobile(r, r.str("openId") == null ? null : r.str("openType") + ":" + r.str("openId")));
        server.on("/login/login_by_open_new.html", false, this::loginByOpen);
        server.on("/login/register.html", false, this::registerUser);
        server.on("/profile/bind_push_id.html", true, r -> {
            r.user.pushId = r.need("pushId");
            return null;
        });
        server.on("/profile/detail.html", true, this::detail);
        server.on("/profile/users.html", true, this::users);
        server.on("/profile/search.html", true, r -> wrap("user", store.view(other(r.need("id")), r.user)));
        server.on("/profile/logout.html", true, r -> {
            store.tokens.remove(r.params.get("accessToken"));
            return null;
        });
        server.on("/profile/update.html", true, this::update);
        server.on("/profile/like.html", true, this::like);
        server.on("/system/feedback.html", true, r -> {
            store.feedback.add(new String[]{r.user.id, r.need("content"), r.str("email")});
            return null;
        });
        server.on("/profile/disturb.html", true, r -> {
            r.user.disturb = r.integer("status", 0) == 1 ? "1" : "0";
            return null;
        });
        server.on("/profile/setting/list.html", true, this::settingList);
        server.on("/profile/setting/operate.html", true, this::settingOperate);
        server.on("/system/config.html", false, this::config);
        server.on("/system/version.html", false, this::version);
        server.on("/system/message.html", true, this::messages);
        server.on("/system/upload_file.html", false, this::upload);
        server.on("/share/upload.html", true, this::shareUpload);
    }

    static JsonObject wrap(String key, com.google.gson.JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    User other(String id) {
        User u = store.users.get(id);
        if (u == null) {
            throw new ApiError(1, "用户不存在");
        }
        return u;
    }

    private JsonObject sendCode(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("\\d{6,15}")) {
            throw new ApiError(1, "手机号格式不正确");
        }
        String code = String.valueOf(100000 + Store.RANDOM.nextInt(900000));
        store.smsCodes.put(mobile, code);
        // The code is only printed to standard output and kept in store.smsCodes, where a real
        // verification service would send it to the phone by SMS; tests have to read it from the
        // log or the store.
        System.out.println("[stubserver SMS] " + mobile + " code " + code);
        return null;
    }

    private void checkCode(Req r) {
        String mobile = r.need("mobile");
        String code = store.smsCodes.get(mobile);
        if (code == null || !code.equals(r.str("verifyCode"))) {
            throw new ApiError(1, "验证码错误");
        }
        store.smsCodes.remove(mobile);
    }

    private JsonObject loginRet(User u, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (u != null) {
            o.addProperty("accessToken", store.issueToken(u));
            o.add("user", store.view(u, u));
        }
        return o;
    }

    /** Phone login; with an open key (third party) an existing user gets the account bound. */
    private JsonObject loginByMobile(Req r, String openKey) {
        checkCode(r);
        String mobile = r.need("mobile");
        User u = store.byMobile(mobile);
        if (u == null) {
            store.verifiedMobiles.add(mobile);
            if (openKey != null) {
                store.seenOpenIds.add(openKey);
            }
            return loginRet(null, "0");
        }
        if (openKey != null) {
            u.openIds.add(openKey);
        }
        return loginRet(u, "1");
    }

    private JsonObject loginByOpen(Req r) {
        String key = r.need("openType") + ":" + r.need("openId");
        User u = store.byOpenId(key);
        if (u == null) {
            store.seenOpenIds.add(key);
            return loginRet(null, "0");
        }
        return loginRet(u, "1");
    }

    private JsonObject registerUser(Req r) {
        String nickname = r.need("nickname");
        String mobile = r.str("mobile");
        String openKey = r.str("openId") == null ? null : r.integer("openType", 0) + ":" + r.str("openId");
        if (mobile != null && store.byMobile(mobile) != null) {
            throw new ApiError(1, "该手机号已注册");
        }
        boolean verified = mobile != null ? store.verifiedMobiles.contains(mobile)
                : openKey != null && store.seenOpenIds.contains(openKey) && store.byOpenId(openKey) == null;
        if (!verified) {
            throw new ApiError(1, "请先验证手机号");
        }
        String invite = r.str("inviteCode");
        if (invite != null && !store.users.containsKey(invite)) {
            throw new ApiError(1, "邀请人不存在");
        }
        String birthdate = r.str("birthdate");
        if (birthdate != null && !birthdate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new ApiError(1, "生日格式错误");
        }
        User u = store.addUser(nickname, r.integer("sex", 0) == 1 ? 1 : 0, mobile);
        u.birthdate = birthdate == null ? "" : birthdate;
        u.portrait = r.str("portrait") == null ? "" : r.str("portrait");
        if (openKey != null) {
            u.openIds.add(openKey);
            store.seenOpenIds.remove(openKey);
        }
        store.verifiedMobiles.remove(mobile);
        store.addCoupon(u.id, 1000, 3000, 7);
        return loginRet(u, "1");
    }

    private JsonObject detail(Req r) {
        User u = r.str("id") == null ? r.user : other(r.str("id"));
        if (u != r.user) {
            store.addMeet(u.id, r.user.id, 1);
        }
        return wrap("user", store.view(u, r.user));
    }

    private JsonObject users(Req r) {
        JsonArray list = new JsonArray();
        for (String id : r.need("id").split(",")) {
            User u = store.users.get(id.trim());
            if (u != null) {
                list.add(store.view(u, r.user));
            }
        }
        return Store.list(list, Store.page(1, list.size()));
    }

    private JsonObject update(Req r) {
        User u = r.user;
        if (r.params.containsKey("nickname")) {
            u.nickname = r.need("nickname");
        }
        if (r.str("birthdate") != null) {
            if (!r.str("birthdate").matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new ApiError(1, "生日格式错误");
            }
            u.birthdate = r.str("birthdate");
        }
        if (r.str("interest") != null) {
            try {
                new JsonParser().parse(r.str("interest")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new ApiError(1, "兴趣格式错误");
            }
            u.interest = r.str("interest");
        }
        if (r.params.containsKey("portrait")) {
            u.portrait = r.params.get("portrait");
        }
        if (r.params.containsKey("pictureList")) {
            u.pictureList = csv(r.params.get("pictureList"));
        }
        if (r.params.containsKey("tags")) {
            u.tags = csv(r.params.get("tags"));
        }
        if (r.params.containsKey("hometown")) {
            u.hometown = r.params.get("hometown");
        }
        if (r.params.containsKey("currentCity")) {
            u.currentCity = r.params.get("currentCity");
        }
        if (r.params.containsKey("industry")) {
            u.industry = r.params.get("industry");
        }
        return null;
    }

    private static ArrayList<String> csv(String s) {
        ArrayList<String> list = new ArrayList<>();
        for (String item : s.split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    private JsonObject like(Req r) {
        User u = other(r.need("id"));
        if (u == r.user) {
            throw new ApiError(1, "不能赞自己");
        }
        boolean liked = !r.user.likes.remove(u.id);
        if (liked) {
            r.user.likes.add(u.id);
            store.addMeet(u.id, r.user.id, 2);
        }
        JsonObject o = new JsonObject();
        o.addProperty("like", liked ? "1" : "0");
        return o;
    }

    private JsonObject settingList(Req r) {
        JsonArray list = new JsonArray();
        for (String[] s : SETTINGS) {
            if ("a".equals(s[2]) || s[2].equals(r.user.sex == 1 ? "m" : "f")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s[0]);
                o.addProperty("name", s[1]);
                o.addProperty("type", s[2]);
                o.addProperty("status", r.user.settings.get(s[0]));
                list.add(o);
            }
        }
        return wrap("list", list);
    }

    private JsonObject settingOperate(Req r) {
        String id = r.need("settingId");
        if (!r.user.settings.containsKey(id)) {
            throw new ApiError(1, "设置项不存在");
        }
        r.user.settings.put(id, r.integer("status", 0) == 0 ? "0" : "1");
        return null;
    }

    private JsonObject config(Req r) {
        if (r.user != null && r.dbl("latitude") != null && r.dbl("longitude") != null) {
            r.user.lat = r.dbl("latitude");
            r.user.lng = r.dbl("longitude");
        }
        JsonObject c = new JsonObject();
        c.addProperty("verifyCode", "1");
        c.add("reward", new JsonParser().parse("[10,20,50,100]"));
        c.add("friend", wrapCoin(store.friendCost));
        c.add("match", wrapCoin(store.matchCost));
        c.add("hints", new JsonParser().parse("[\"打个招呼吧\",\"送个礼物吧\"]"));
        c.addProperty("recharge", "http://app.example/v2/online/member.html?type=2");
        JsonArray gifts = new JsonArray();
        for (Store.Gift g : store.gifts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("name", g.name);
            o.addProperty("img", server.fileUrl("gift" + g.id + ".png"));
            o.addProperty("gif", server.fileUrl("gift" + g.id + ".gif"));
            o.addProperty("corner", g.corner);
            o.addProperty("coin", String.valueOf(g.coin));
            o.addProperty("time", String.valueOf(g.time));
            o.addProperty("playTime", String.valueOf(g.playTime));
            o.addProperty("free", g.free ? "1" : "0");
            o.addProperty("freeCount", String.valueOf(g.free ? (r.user == null ? store.freeGiftsPerDay : store.freeGiftsLeft(r.user, g)) : 0));
            gifts.add(o);
        }
        c.add("gifts", gifts);
        c.add("helper", store.view(store.helper, r.user));
        c.add("shieldWords", new JsonParser().parse("[\"微信\",\"加我\"]"));
        c.add("itemExts", new JsonParser().parse("[{\"id\":\"1\",\"img\":\"" + server.fileUrl("gift1.png")
                + "\",\"title\":\"我的收入\",\"subTitle\":\"\",\"event\":{\"messageType\":\"9\",\"data\":{\"url\":"
                + "\"http://images.app.example/v2/online/income.html\"}}}]"));
        c.add("reports", new JsonParser().parse("[{\"id\":\"1\",\"content\":\"色情低俗\"},{\"id\":\"2\",\"content\":\"骚扰谩骂\"},"
                + "{\"id\":\"3\",\"content\":\"广告诈骗\"},{\"id\":\"4\",\"content\":\"其他\"}]"));
        c.add("tagList", new JsonParser().parse("{\"common\":[\"爱旅行\",\"吃货\",\"夜猫子\"],\"female\":[\"萌妹子\",\"女神\"],"
                + "\"male\":[\"暖男\",\"大叔\"]}"));
        c.add("industryList", new JsonParser().parse("[{\"id\":\"1\",\"name\":\"IT\",\"list\":[\"程序员\",\"产品经理\"]},"
                + "{\"id\":\"2\",\"name\":\"教育\",\"list\":[\"教师\",\"学生\"]}]"));
        c.add("interestList", new JsonParser().parse("[{\"id\":\"1\",\"name\":\"运动\",\"list\":[\"跑步\",\"游泳\"],\"backColor\":\"#FFE0E0\","
                + "\"fontColor\":\"#C03030\",\"icon\":\"\"},{\"id\":\"2\",\"name\":\"音乐\",\"list\":[\"流行\",\"摇滚\"],"
                + "\"backColor\":\"#E0E0FF\",\"fontColor\":\"#3030C0\",\"icon\":\"\"}]"));
        c.add("questionList", new JsonParser().parse("[{\"questionId\":\"1\",\"content\":\"你的初恋在几岁?\",\"options\":"
                + "[{\"id\":\"1\",\"content\":\"18岁前\"},{\"id\":\"2\",\"content\":\"18岁后\"}]}]"));
        JsonObject share = new JsonObject();
        share.addProperty("title", "来视频聊天吧");
        share.addProperty("content", "我在这里等你");
        share.addProperty("url", "http://share.example/online/invite.html");
        share.addProperty("shareUrl", "http://share.example/online/invite.html");
        share.addProperty("shareType", 3);
        c.add("share", share);
        c.addProperty("rewardTime", "10");
        return c;
    }

    private static JsonObject wrapCoin(int coin) {
        JsonObject o = new JsonObject();
        o.addProperty("coin", String.valueOf(coin));
        return o;
    }

    private JsonObject version(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("version", store.serverVersion);
        o.addProperty("description", store.versionDescription);
        o.addProperty("url", server.fileUrl("bobo-" + store.serverVersion + ".apk"));
        o.addProperty("status", store.forceUpdate ? "1" : "0");
        return o;
    }

    private JsonObject messages(Req r) {
        JsonArray list = new JsonArray();
        java.util.List<JsonObject> box = store.sysMessages.remove(r.user.id);
        if (box != null) {
            for (JsonObject m : box) {
                list.add(m);
            }
        }
        return wrap("list", list);
    }

    private String save(Part p) {
        String name = (++uploads) + "_" + Store.randomToken(4) + "_" + p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        server.files.put(name, p);
        return server.fileUrl(name);
    }

    private JsonObject upload(Req r) {
        Part p = r.files.get("attachment");
        if (p == null || p.bytes.length == 0) {
            throw new ApiError(1, "上传文件为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", save(p));
        return o;
    }

    private JsonObject shareUpload(Req r) {
        Part img = r.files.get("img"), video = r.files.get("attachment");
        if (img == null && video == null) {
            throw new ApiError(1, "上传文件为空");
        }
        String imgUrl = img == null ? null : save(img);
        String url = video == null ? imgUrl : save(video);
        JsonObject data = new JsonObject();
        data.addProperty("title", "来视频聊天吧");
        data.addProperty("message", r.user.nickname + "分享了" + (video == null ? "照片" : "视频"));
        data.addProperty("url", url);
        data.addProperty("targetId", imgUrl);
        data.addProperty("type", video == null ? "1" : "2");
        JsonObject o = new JsonObject();
        o.addProperty("messageType", 0x11);
        o.add("data", data);
        return o;
    }
}
