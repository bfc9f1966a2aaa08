// Server stand-in: coupons and orders; an order stays unpaid until the test hook StubServer.markOrderPaid settles it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.User;

class PayApi {

    private static final String[] LEVEL_NAMES = {"普通用户", "会员月卡", "会员季卡", "会员年卡"};

    private final StubServer server;
    private final Store store;

    PayApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.on("/profile/coupon_list.html", true, this::coupons);
        server.on("/order/coupon_list.html", true, this::usableCoupons);
        server.on("/order/create_order.html", true, this::createOrder);
        server.on("/order/pay_result.html", true, r -> AccountApi.wrap("order", orderJson(own(r))));
        server.on("/order/result.html", true, this::orderResult);
    }

    /** Amounts are kept in cents and sent in whole yuan, as the app shows and subtracts them ("¥5", "满10元可用"). */
    private JsonObject couponJson(Store.Coupon c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("amount", String.valueOf(c.amount / 100));
        o.addProperty("amountLimit", String.valueOf(c.amountLimit / 100));
        o.addProperty("startTime", Store.date(c.startTime, "yyyy-MM-dd"));
        o.addProperty("endTime", Store.date(c.endTime, "yyyy-MM-dd"));
        o.addProperty("status", String.valueOf(c.status));
        return o;
    }

    /** The user's coupons, newest first, 15 a page; toPage 0 and 1 both give the first page. */
    private JsonObject coupons(Req r) {
        store.refreshCoupons();
        List<Store.Coupon> mine = new ArrayList<>();
        for (int i = store.coupons.size() - 1; i >= 0; i--) {
            if (store.coupons.get(i).owner.equals(r.user.id)) {
                mine.add(store.coupons.get(i));
            }
        }
        int toPage = Math.max(1, r.integer("toPage", 1));
        JsonArray list = new JsonArray();
        for (Store.Coupon c : Store.slice(mine, toPage, 1)) {
            list.add(couponJson(c));
        }
        return Store.list(list, Store.page(toPage, mine.size()));
    }

    private static boolean usable(Store.Coupon c, User u, int amount) {
        return c.owner.equals(u.id) && c.status == 0 && (c.amountLimit == 0 || amount >= c.amountLimit);
    }

    private JsonObject usableCoupons(Req r) {
        store.refreshCoupons();
        int amount = r.integer("amount", 0);
        JsonArray list = new JsonArray();
        for (Store.Coupon c : store.coupons) {
            if (usable(c, r.user, amount)) {
                list.add(couponJson(c));
            }
        }
        return Store.list(list, Store.page(1, list.size()));
    }

    /** commodity = [{"id":productId,"count":n}]; the price less a usable coupon is what is to pay. */
    private JsonObject createOrder(Req r) {
        Store.Product product;
        int count;
        try {
            JsonObject c = new JsonParser().parse(r.need("commodity")).getAsJsonArray().get(0).getAsJsonObject();
            product = store.products.get(c.get("id").getAsString());
            count = c.has("count") ? Math.max(1, c.get("count").getAsInt()) : 1;
        } catch (RuntimeException e) {
            throw new ApiError(1, "商品参数错误");
        }
        if (product == null) {
            throw new ApiError(1, "商品不存在");
        }
        Store.Order o = new Store.Order();
        o.orderId = Store.date(System.currentTimeMillis(), "yyyyMMddHHmmss") + store.seq();
        o.userId = r.user.id;
        o.productId = product.id;
        o.count = count;
        o.amount = product.price * count;
        o.orderType = product.vipLevel > 0 ? 1 : 2;
        o.payType = r.integer("payType", 0);
        o.payAmount = o.amount;
        String couponId = r.str("couponId");
        if (couponId != null) {
            store.refreshCoupons();
            Store.Coupon coupon = null;
            for (Store.Coupon c : store.coupons) {
                if (c.id.equals(couponId) && usable(c, r.user, o.amount)) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new ApiError(1, "代金券不可用");
            }
            o.couponId = coupon.id;
            o.payAmount = Math.max(0, o.amount - coupon.amount);
        }
        store.orders.put(o.orderId, o);

        String nonce = Store.randomToken(8), time = String.valueOf(o.buyTime / 1000);
        // The sign is a random token, not a signature computed over the order fields as the WeChat
        // Pay SDK requires, so no real payment can complete with it; in this code only settle
        // moves an order from unpaid to paid.
        String sign = Store.randomToken(16);
        String payString = "out_trade_no=" + o.orderId + "&total_fee=" + o.payAmount + "&subject=" + product.name;
        JsonObject info = new JsonObject();
        info.addProperty("type", o.payType);
        info.addProperty("orderId", o.orderId);
        info.addProperty("price", o.payAmount / 100.0);
        info.addProperty("goodsName", product.name);
        info.addProperty("playerId", r.user.id);
        info.addProperty("prepayid", "prepay" + o.orderId);
        info.addProperty("noncestr", nonce);
        info.addProperty("timestamp", time);
        info.addProperty("partnerid", "stub");
        info.addProperty("appid", "stub");
        info.addProperty("appId", "stub");
        info.addProperty("package", "Sign=WXPay");
        info.addProperty("sign", sign);
        info.addProperty("ali_pay", Base64.getEncoder().encodeToString(payString.getBytes(StandardCharsets.UTF_8)));
        info.addProperty("nowPay", payString);
        info.addProperty("token", sign);
        info.addProperty("payServicesString", payString);
        return info;
    }

    private Store.Order own(Req r) {
        Store.Order o = store.orders.get(r.need("orderId"));
        if (o == null || !o.userId.equals(r.user.id)) {
            throw new ApiError(1, "订单不存在");
        }
        return o;
    }

    private static JsonObject orderJson(Store.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("userId", o.userId);
        j.addProperty("amount", o.amount);
        j.addProperty("payAmount", o.payAmount);
        j.addProperty("buyTime", o.buyTime);
        j.addProperty("payType", o.payType);
        j.addProperty("linkUrl", "");
        j.addProperty("thirdOrderId", o.thirdOrderId);
        j.addProperty("orderType", o.orderType);
        j.addProperty("status", o.status);
        return j;
    }

    private JsonObject orderResult(Req r) {
        Store.Order o = own(r);
        int level = store.memberLevel(r.user);
        JsonObject member = new JsonObject();
        member.addProperty("memberLevel", String.valueOf(level));
        member.addProperty("level", level);
        member.addProperty("name", LEVEL_NAMES[Math.min(level, 3)]);
        member.addProperty("memberDate", String.valueOf(level > 0 ? r.user.memberDate : 0));
        member.addProperty("icon", "");
        member.addProperty("signIcon", "");
        member.addProperty("diamondIcon", "");
        JsonObject j = new JsonObject();
        j.add("user", member);
        j.add("list", new JsonArray());
        Store.Product p = store.products.get(o.productId);
        j.addProperty("giftAmount", String.valueOf(o.status == 1 ? p.coins * o.count : 0));
        return j;
    }

    /** Marks an unpaid order paid: coins or membership days credited, its coupon used. */
    static void settle(Store store, Store.Order o) {
        if (o == null || o.status != 0) {
            throw new IllegalStateException("no unpaid order");
        }
        o.status = 1;
        o.thirdOrderId = "T" + o.orderId;
        User u = store.users.get(o.userId);
        Store.Product p = store.products.get(o.productId);
        u.coin += p.coins * o.count;
        if (p.vipLevel > 0) {
            int level = store.memberLevel(u);
            u.memberDate = Math.max(System.currentTimeMillis(), u.memberDate) + p.vipDays * 86400000L * o.count;
            u.memberLevel = Math.max(level, p.vipLevel);
        }
        for (Store.Coupon c : store.coupons) {
            if (c.id.equals(o.couponId)) {
                c.status = 1;
            }
        }
    }
}
