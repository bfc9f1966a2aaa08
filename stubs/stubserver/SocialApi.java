// Server stand-in: search lists, matching and rooms, grab, gifts, chat records, reports, friends, paid unlocks and props.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.User;

class SocialApi {

    private final StubServer server;
    private final Store store;

    SocialApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("/search/search_list.html", true, this::search);
        server.on("/match/match.html", true, this::match);
        server.on("/match/cancel.html", true, r -> {
            removeWaiting(r.user.id);
            return null;
        });
        server.on("/match/success.html", true, this::matchSuccess);
        server.on("/match/reward.html", true, this::reward);
        server.on("/match/finish.html", true, r -> {
            Store.Room room = room(r, r.need("roomId"));
            leave(store.users.get(room.a), room.id);
            leave(store.users.get(room.b), room.id);
            return null;
        });
        server.on("/match/grab.html", true, this::grab);
        server.on("/match/list.html", true, this::recentMeets);
        server.on("/match/activity/list.html", true, r -> {
            JsonObject o = new JsonObject();
            o.add("list", new JsonArray());
            o.add("ad", new JsonArray());
            return o;
        });
        server.on("/chat/message.html", true, r -> {
            store.chatRecords.add(new String[]{r.user.id, r.need("message"), r.str("status"), r.str("shieldWord")});
            return null;
        });
        server.on("/profile/report.html", true, this::report);
        server.on("/gift/gift.html", true, this::gift);
        server.on("/chat/video.html", true, r -> {
            User peer = peer(r, r.need("targetId"));
            String room = r.user.inRoom;
            leave(r.user, room);
            leave(peer, room);
            return null;
        });
        server.on("/chat/connection.html", true, r -> {
            User peer = peer(r, r.need("targetId"));
            r.user.inRoom = "c" + r.user.id + "_" + peer.id;
            peer.inRoom = r.user.inRoom;
            return null;
        });
        server.on("/friend/application/submit.html", true, this::apply);
        server.on("/friend/application/dealwith.html", true, this::dealwith);
        server.on("/friend/application/list.html", true, this::applications);
        server.on("/friend/list.html", true, this::friends);
        server.on("/friend/unfriend.html", true, r -> {
            User peer = friend(r, r.need("id"));
            r.user.friends.remove(peer.id);
            peer.friends.remove(r.user.id);
            return null;
        });
        server.on("/friend/remark.html", true, r -> {
            friend(r, r.need("id"));
            r.user.remarks.put(r.need("id"), r.str("remark") == null ? "" : r.str("remark"));
            return null;
        });
        server.on("/consume/pay_picture.html", true, this::payContent);
        server.on("/consume/pay_video.html", true, this::payContent);
        server.on("/prop/list.html", true, r -> props());
    }

    private static void notBanned(User u) {
        if (u.darkRoomUntil > System.currentTimeMillis()) {
            throw new ApiError(1, "您已被禁言");
        }
    }

    private static void pay(User u, int coin) {
        if (u.coin < coin) {
            throw new ApiError(1, "Ku币不足，请充值");
        }
        u.coin -= coin;
    }

    private User peer(Req r, String id) {
        User u = store.users.get(id);
        if (u == null || u == r.user) {
            throw new ApiError(1, "用户不存在");
        }
        return u;
    }

    private User friend(Req r, String id) {
        User u = peer(r, id);
        if (!r.user.friends.contains(u.id)) {
            throw new ApiError(1, "对方不是你的好友");
        }
        return u;
    }

    private JsonArray views(List<User> list, User viewer) {
        JsonArray a = new JsonArray();
        for (User u : list) {
            a.add(store.view(u, viewer));
        }
        return a;
    }

    /** type 1 charm, 2 new talent, 3 nearby; sex 0 all, 1 male, 2 female; pages of 15 from toPage 0. */
    private JsonObject search(Req r) {
        final User me = r.user;
        if (r.dbl("latitude") != null && r.dbl("longitude") != null) {
            me.lat = r.dbl("latitude");
            me.lng = r.dbl("longitude");
        }
        int type = r.integer("type", 1), sex = r.integer("sex", 0), toPage = r.integer("toPage", 0);
        List<User> all = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.system || u == me || (sex == 1 && u.sex != 1) || (sex == 2 && u.sex != 0)) {
                continue;
            }
            if (type == 3 && (me.lat == null || u.lat == null)) {
                continue;
            }
            all.add(u);
        }
        Comparator<User> order;
        if (type == 3) {
            order = (a, b) -> Double.compare(Store.km(me, a), Store.km(me, b));
        } else if (type == 2) {
            order = (a, b) -> Long.compare(b.createdAt, a.createdAt);
        } else {
            order = (a, b) -> Integer.compare(b.charm, a.charm);
        }
        Collections.sort(all, order);
        return Store.list(views(Store.slice(all, toPage, 0), me), Store.page(toPage, all.size()));
    }

    private void removeWaiting(String userId) {
        for (Iterator<Store.Waiting> it = store.waiting.iterator(); it.hasNext(); ) {
            if (it.next().userId.equals(userId)) {
                it.remove();
            }
        }
    }

    private JsonObject matched(Store.Room room, User me) {
        User peer = store.users.get(room.a.equals(me.id) ? room.b : room.a);
        JsonObject match = new JsonObject();
        match.addProperty("id", room.id);
        match.add("user", store.view(peer, me));
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.add("match", match);
        return o;
    }

    /** Pairs the caller with a compatible waiting user (sex wishes both ways, same signal), else queues it. */
    private JsonObject match(Req r) {
        User me = r.user;
        notBanned(me);
        String done = store.matchedRoom.remove(me.id);
        if (done != null) {
            return matched(store.rooms.get(done), me);
        }
        String[] script = store.scripted.remove(me.id);
        if (script != null) {
            JsonObject o = matched(newRoom(me, store.users.get(script[0])), me);
            o.getAsJsonObject("match").add("trick", new JsonParser().parse(script[1]));
            return o;
        }
        int type = r.integer("type", 0), sex = r.integer("sex", 0);
        int wantSex = type == 1 || sex == 1 ? 1 : type == 2 || sex == 2 ? 0 : -1;
        int cost = type == 1 || type == 2 ? store.matchCost : 0;
        if (me.coin < cost) {
            throw new ApiError(1, "Ku币不足，请充值");
        }
        String signal = r.str("signal");
        removeWaiting(me.id);
        for (Store.Waiting w : store.waiting) {
            User peer = store.users.get(w.userId);
            boolean fits = (wantSex < 0 || peer.sex == wantSex) && (w.wantSex < 0 || me.sex == w.wantSex)
                    && (signal == null ? w.signal == null : signal.equals(w.signal)) && peer.coin >= w.cost;
            if (fits) {
                store.waiting.remove(w);
                pay(me, cost);
                pay(peer, w.cost);
                Store.Room room = newRoom(me, peer);
                room.pendingReward.put(me.id, w.cost);
                room.pendingReward.put(peer.id, cost);
                store.matchedRoom.put(peer.id, room.id);
                store.addMeet(me.id, peer.id, 0);
                store.addMeet(peer.id, me.id, 0);
                return matched(room, me);
            }
        }
        Store.Waiting w = new Store.Waiting();
        w.userId = me.id;
        w.wantSex = wantSex;
        w.cost = cost;
        w.signal = signal;
        store.waiting.add(w);
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        return o;
    }

    private Store.Room newRoom(User a, User b) {
        Store.Room room = new Store.Room();
        room.id = store.seq();
        room.a = a.id;
        room.b = b.id;
        store.rooms.put(room.id, room);
        return room;
    }

    private Store.Room room(Req r, String roomId) {
        Store.Room room = store.rooms.get(roomId);
        if (room == null || !(room.a.equals(r.user.id) || room.b.equals(r.user.id))) {
            throw new ApiError(1, "房间不存在");
        }
        return room;
    }

    private static void leave(User u, String roomId) {
        if (u != null && u.inRoom != null && u.inRoom.equals(roomId)) {
            u.inRoom = null;
        }
    }

    /** Connected: the reward is what the peer paid for this room, in cents (1 coin = 10 cents). */
    private JsonObject matchSuccess(Req r) {
        Store.Room room = room(r, r.need("roomId"));
        if (room.connectedAt == 0) {
            room.connectedAt = System.currentTimeMillis();
        }
        store.users.get(room.a).inRoom = room.id;
        store.users.get(room.b).inRoom = room.id;
        Integer coins = room.pendingReward.get(r.user.id);
        int reward = coins == null ? 0 : coins * 10;
        JsonObject o = new JsonObject();
        o.addProperty("result", reward > 0 ? "1" : "0");
        o.addProperty("reward", String.valueOf(reward));
        return o;
    }

    private JsonObject reward(Req r) {
        Store.Room room = room(r, r.need("roomId"));
        if (room.connectedAt == 0) {
            throw new ApiError(1, "通话尚未接通");
        }
        Integer coins = room.pendingReward.remove(r.user.id);
        r.user.income += coins == null ? 0 : coins * 10;
        return null;
    }

    private JsonObject grab(Req r) {
        notBanned(r.user);
        User peer = peer(r, r.need("id"));
        int bid = r.integer("reward", 0);
        if (bid < peer.grabReward) {
            throw new ApiError(1, "出价不能低于" + peer.grabReward + "Ku币");
        }
        pay(r.user, bid);
        Store.Room room = newRoom(r.user, peer);
        room.pendingReward.put(peer.id, bid);
        JsonObject match = new JsonObject();
        match.addProperty("id", room.id);
        return AccountApi.wrap("match", match);
    }

    /** type 0 matched with me, 1 viewed me, 2 liked me; newest first, one row per user. */
    private JsonObject recentMeets(Req r) {
        int type = r.integer("type", 0);
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (int i = store.meets.size() - 1; i >= 0; i--) {
            Store.Meet m = store.meets.get(i);
            if (m.owner.equals(r.user.id) && m.type == type && seen.add(m.other)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", m.id);
                o.add("user", store.view(store.users.get(m.other), r.user));
                o.addProperty("datetime", Store.date(m.time, "yyyy-MM-dd HH:mm"));
                list.add(o);
            }
        }
        return Store.list(list, Store.page(1, 0));
    }

    private JsonObject report(Req r) {
        int reason = r.integer("id", 0);
        if (reason < 1 || reason > 4) {
            throw new ApiError(1, "请选择举报原因");
        }
        User target = peer(r, r.need("reportId"));
        store.reports.add(new String[]{r.user.id, target.id, String.valueOf(reason), r.str("img")});
        return null;
    }

    /** id = target user and commodity = [{"id":giftId,"count":n}]. */
    private JsonObject gift(Req r) {
        notBanned(r.user);
        User target = peer(r, r.need("id"));
        String giftId;
        int count;
        try {
            JsonObject c = new JsonParser().parse(r.need("commodity")).getAsJsonArray().get(0).getAsJsonObject();
            giftId = c.get("id").getAsString();
            count = c.has("count") ? Math.max(1, c.get("count").getAsInt()) : 1;
        } catch (RuntimeException e) {
            throw new ApiError(1, "礼物参数错误");
        }
        Store.Gift gift = null;
        for (Store.Gift g : store.gifts) {
            if (g.id.equals(giftId)) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new ApiError(1, "礼物不存在");
        }
        int left = 0;
        if (gift.free) {
            left = store.freeGiftsLeft(r.user, gift) - count;
            if (left < 0) {
                throw new ApiError(1, "礼物使用机会已经用完，明天再来吧");
            }
            r.user.freeGiftsUsed.put(gift.id, store.freeGiftsPerDay - left);
        } else {
            pay(r.user, gift.coin * count);
        }
        int charm = Math.max(1, gift.coin) * count;
        target.charm += charm;
        JsonObject o = new JsonObject();
        o.addProperty("time", String.valueOf(gift.time * count));
        o.addProperty("free", gift.free ? "1" : "0");
        o.addProperty("freeCount", String.valueOf(left));
        o.addProperty("charmUser", String.valueOf(charm));
        o.addProperty("charmTarget", String.valueOf(target.charm));
        o.addProperty("disturbDate", "1".equals(target.disturb) ? target.disturbDate : "");
        return o;
    }

    /** source 0 search, 1 video chat, 2 paid request (costs config friend.coin). */
    private JsonObject apply(Req r) {
        User target = peer(r, r.need("id"));
        int source = r.integer("source", 0);
        if (r.user.friends.contains(target.id)) {
            throw new ApiError(1, "对方已经是你的好友");
        }
        for (Store.Application a : store.applications) {
            if (a.from.equals(r.user.id) && a.to.equals(target.id) && a.status == 0) {
                return null;
            }
        }
        if (source == 2) {
            pay(r.user, store.friendCost);
        }
        Store.Application a = new Store.Application();
        a.id = store.seq();
        a.from = r.user.id;
        a.to = target.id;
        a.source = source;
        store.applications.add(a);
        store.addSysMessage(target.id, 0xD, "好友申请", r.user.nickname + "请求添加你为好友", null, r.user.id);
        return null;
    }

    private JsonObject dealwith(Req r) {
        String id = r.need("id");
        int status = r.integer("status", 0);
        for (Store.Application a : store.applications) {
            if (a.id.equals(id) && a.to.equals(r.user.id)) {
                if (a.status != 0) {
                    throw new ApiError(1, "该申请已处理");
                }
                if (status != 1 && status != 2) {
                    throw new ApiError(1, "参数错误 status");
                }
                a.status = status;
                if (status == 1) {
                    r.user.friends.add(a.from);
                    store.users.get(a.from).friends.add(r.user.id);
                }
                return null;
            }
        }
        throw new ApiError(1, "申请不存在");
    }

    private JsonObject applications(Req r) {
        List<Store.Application> mine = new ArrayList<>();
        for (int i = store.applications.size() - 1; i >= 0; i--) {
            if (store.applications.get(i).to.equals(r.user.id)) {
                mine.add(store.applications.get(i));
            }
        }
        int toPage = Math.max(1, r.integer("toPage", 1));
        JsonArray list = new JsonArray();
        for (Store.Application a : Store.slice(mine, toPage, 1)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.add("user", store.view(store.users.get(a.from), r.user));
            o.addProperty("datetime", Store.date(a.time, "yyyy-MM-dd HH:mm"));
            o.addProperty("status", String.valueOf(a.status));
            list.add(o);
        }
        return Store.list(list, Store.page(toPage, mine.size()));
    }

    private JsonObject friends(Req r) {
        List<User> all = new ArrayList<>();
        for (String id : r.user.friends) {
            all.add(store.users.get(id));
        }
        Collections.sort(all, (a, b) -> a.id.compareTo(b.id));
        int toPage = Math.max(1, r.integer("toPage", 1));
        return Store.list(views(Store.slice(all, toPage, 1), r.user), Store.page(toPage, all.size()));
    }

    /** Unlocks a paid picture/video: coins move from the payer to the sender's income (1 coin = 10 cents). */
    private JsonObject payContent(Req r) {
        User target = peer(r, r.need("targetId"));
        int coin = r.integer("coin", 0);
        if (coin <= 0) {
            throw new ApiError(1, "金额错误");
        }
        pay(r.user, coin);
        target.income += coin * 10;
        return null;
    }

    private JsonObject props() {
        JsonArray items = new JsonArray();
        String[] names = {"猫耳", "墨镜"};
        for (int i = 0; i < names.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(i + 1));
            p.addProperty("name", names[i]);
            p.addProperty("encrypt", "0");
            p.addProperty("icon", server.fileUrl("prop" + (i + 1) + ".png"));
            p.addProperty("material", server.fileUrl("prop" + (i + 1) + ".bundle"));
            items.add(p);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", "1");
        group.addProperty("name", "道具");
        group.addProperty("icon", server.fileUrl("prop1.png"));
        group.addProperty("select", "1");
        group.add("propList", items);
        JsonArray list = new JsonArray();
        list.add(group);
        return AccountApi.wrap("list", list);
    }

    /** Placeholder art for gift and prop URLs: solid-colour images and small material files. */
    static void seedFiles(StubServer server) {
        Color[] colors = {Color.RED, Color.ORANGE, Color.BLUE, Color.GREEN, Color.MAGENTA};
        for (int i = 1; i <= 3; i++) {
            server.putFile("gift" + i + ".png", image(colors[i - 1], "png"), "image/png");
            server.putFile("gift" + i + ".gif", image(colors[i - 1], "gif"), "image/gif");
        }
        for (int i = 1; i <= 2; i++) {
            server.putFile("prop" + i + ".png", image(colors[i + 2], "png"), "image/png");
            server.putFile("prop" + i + ".bundle", ("prop" + i).getBytes(), "application/octet-stream");
        }
    }

    private static byte[] image(Color color, String format) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
