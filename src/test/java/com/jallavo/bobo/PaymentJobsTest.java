/*
 * Robolectric tests that drive the app's payment flows against a stub server started once for the
 * class. A recharge web page posts a pay message through its JavaScript bridge, and the pay screen
 * it starts creates an order. The tests then check the result popups, the server's order, coupon
 * and user records, the local broadcasts and the locally saved coin balance. Two pieces of
 * per-test state link the helpers: the web field that selectPay sets, and the broadcasts list that
 * listen fills. Each test logs in its own user name before touching the server.
 */
package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.hyphenate.chat.EMClient;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.ui.activity.CanuseCouponActivity;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.ContactsListActivity;
import com.jallavo.bobo.ui.activity.CouponActivity;
import com.jallavo.bobo.ui.activity.EaseShowVideoActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.SelectPayActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;
import com.jallavo.bobo.util.AliulianAndroidJSInterface;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.utils.UserUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge pages and the JS pay bridge, paying an order, coupons, paid pictures and videos. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * The same seven pay types go into every pay message; the membership test asserts that the
     * first two names appear on the pay screen in this order.
     */
    private static final String PAY_TYPES = "[{\"payType\":\"1\",\"payName\":\"支付宝\"},{\"payType\":\"5\",\"payName\":\"爱贝\"},"
            + "{\"payType\":\"3\",\"payName\":\"现在支付\"},{\"payType\":\"28\",\"payName\":\"聚宝\"},{\"payType\":\"2\",\"payName\":\"微信\"},"
            + "{\"payType\":\"6\",\"payName\":\"威富通\"},{\"payType\":\"0\",\"payName\":\"余额\"}]";
    /**
     * Set by selectPay to the recharge page it launched; the paid-order test makes it the top
     * activity and expects it to reload its list.
     */
    private CommonWebActivity web;
    /**
     * Filled by receivers that listen registers; JUnit builds a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    /**
     * Runs once for the class, so all tests share one server; each test logs in under a different
     * user name.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
    }

    /**
     * Logs the IM client out after every test, so the next test's login does not find an open chat
     * session.
     */
    @After
    public void imLogout() {
        EMClient.getInstance().logout(true, null);
    }

    // ---- helpers ----

    /** What the recharge page sends through the JS bridge to pay for a product. */
    private static String payMessage(String message, float money, String productId) {
        // The message and product id are inserted unescaped, so they must not contain quotes. The
        // float prints with a decimal: payMessage("x", 30f, "11") yields
        // "payMoney":30.0,"targetId":"11". messageType 10 is the kind of message that makes the
        // bridge start the pay screen.
        return "{\"messageType\":10,\"data\":{\"message\":\"" + message + "\",\"payMoney\":" + money + ",\"targetId\":\""
                + productId + "\",\"type\":\"2\",\"payCount\":1,\"payTypes\":" + PAY_TYPES + "}}";
    }

    /**
     * Fetches the object the page registered under the script name aliulianAndroidJSInterface, so
     * tests can call it directly as page script would.
     */
    private static AliulianAndroidJSInterface bridge(Activity page) {
        WebView view = (WebView) page.findViewById(R.id.webview_common_activity);
        return (AliulianAndroidJSInterface) shadowOf(view).getJavascriptInterface("aliulianAndroidJSInterface");
    }

    /** Opens the recharge page, lets it post the pay message and opens the pay screen it starts. */
    private ActivityController<SelectPayActivity> selectPay(String message, float money, String productId) {
        // The test does not wait for page content; it posts the pay message straight into the
        // bridge.
        web = AppDriver.launch(CommonWebActivity.class, new Intent().putExtra("WEBURL_WEBACTIVITY_EXTRA",
                "http://app.example/v2/online/member.html?type=2"));
        bridge(web).commonOperate(payMessage(message, money, productId));
        // The bridge call must have started the pay screen; the screen is then built from that
        // very intent.
        Intent pay = AppDriver.awaitStarted();
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        ActivityController<SelectPayActivity> ctl = AppDriver.screen(SelectPayActivity.class, pay);
        // The coupon button's label changes once the coupon query has answered, so callers get a
        // screen that has settled.
        TextView coupons = (TextView) ctl.get().findViewById(R.id.btn_canuse_coupon);
        assertTrue(AppDriver.until(() -> coupons.getText().toString().contains("代金券")));
        return ctl;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for rows that are not
     * laid out, then pumps so layout can run before the row is clicked.
     */
    private static void choose(Activity pay, int row) {
        RecyclerView list = (RecyclerView) pay.findViewById(R.id.recyclerView_selectpay);
        list.scrollToPosition(row);
        AppDriver.pump(100);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The message of the showing pay-result popup, or null. */
    private static String popup() {
        // Dialogs that were dismissed stay in the shown list, so only showing ones count; loading
        // and alert dialogs lack the pay-message view and are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View msg = d.isShowing() ? d.findViewById(R.id.tv_check_pay_msg) : null;
            if (msg != null) {
                return ((TextView) msg).getText().toString();
            }
        }
        return null;
    }

    /**
     * Clicks the id in the first showing dialog that has it, and fails the test when no such
     * dialog exists.
     */
    private static void clickPopup(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                d.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no pay popup");
    }

    private static boolean popupShows(String text) {
        // Matches substrings, so tests that need the whole text also compare popup() with
        // assertEquals.
        return AppDriver.until(() -> popup() != null && popup().contains(text));
    }

    private void listen(String action) {
        // Registers on the app's local broadcast manager, where the pay and purchase broadcasts
        // this test waits for arrive; the receiver only records intents.
        LocalBroadcastManager.getInstance(AppDriver.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(action));
    }

    /** The page a CommonWebActivity intent opens, without the app's query parameters. */
    private static String pageOf(Intent web) {
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("WEBURL_WEBACTIVITY_EXTRA").replaceAll("\\?.*", "");
    }

    /** The task list ActivityBase reads when a broadcast arrives. */
    private static void topActivity(Activity top) {
        // Replaces the shadow ActivityManager's task list with a single task whose top activity is
        // the given page.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        shadowOf((ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static String localCoin() {
        // Reads the coin value saved on the device, not the server's, so waiting on it checks that
        // the app refreshed its local copy.
        return UserUtil.getSavedUserInfoNotNull().coin;
    }

    /**
     * Depth-first walk in which each later match overwrites an earlier one. It returns the last
     * view with the id in child order: if the root and its third child both match, the child wins.
     * It returns null when nothing matches.
     */
    private static View last(View root, int id) {
        View found = root.getId() == id ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = last(((ViewGroup) root).getChildAt(i), id);
                found = v != null ? v : found;
            }
        }
        return found;
    }

    /**
     * Remembers the newest bubble before delivery, so a newly appearing view can be told apart
     * from one already on screen.
     */
    private static View deliver(Activity chat, String from, String to, String type, String body, int cost, int viewId) {
        View before = last(chat.getWindow().getDecorView(), viewId);
        AppDriver.server().imDeliver(from, to, "{\"type\":\"" + type + "\",\"from\":\"" + from + "\",\"to\":\"" + to
                + "\",\"body\":" + body + ",\"attributes\":{\"cost\":" + cost + "}}");
        // A one-element array, because the lambda below cannot assign a local variable.
        View[] found = new View[1];
        assertTrue(AppDriver.until(() -> {
            // Polls the chat manager on every check, so the delivered message is fetched while the
            // test waits.
            EMClient.getInstance().chatManager().pollNow();
            found[0] = last(chat.getWindow().getDecorView(), viewId);
            return found[0] != null && found[0] != before;
        }));
        return found[0];
    }

    // ---- recharge page and pay bridge ----

    @Test
    public void membershipPageOpensInWebViewAndItsPayMessageOpensSelectPay() {
        AppDriver.login("webpay", 1);
        Activity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_main_mine).performClick();
        // The mine tab can start activities of its own; draining them all means the next
        // nextStarted is the one the buy click caused.
        AppDriver.pump(300);
        while (AppDriver.nextStarted() != null) {
            AppDriver.pump(10);
        }
        main.findViewById(R.id.rl_mine_buy_dimon).performClick();
        Intent page = AppDriver.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        // From the mine tab the recharge page is on the static host; pageOf drops the query string
        // before the comparison.
        assertEquals("http://static.app.example/v2/online/member.html", pageOf(page));

        Activity member = AppDriver.open(page);
        bridge(member).commonOperate(payMessage("会员月卡", 30f, "11"));
        // The 30f price is shown with two decimals as ¥30.00, and the pay names follow the
        // PAY_TYPES order.
        Activity pay = AppDriver.open(AppDriver.awaitStarted());
        assertTrue(AppDriver.until(() -> AppDriver.screenText(pay).contains("无可用代金券")));
        String screen = AppDriver.screenText(pay);
        assertTrue(screen, screen.contains("会员月卡\n实付款¥30.00\n"));
        assertTrue(screen, screen.contains("支付宝\n爱贝\n"));

        // a pay message without data opens the screen with no way to pay
        bridge(member).commonOperate("{\"messageType\":10}");
        ActivityController<SelectPayActivity> empty = AppDriver.screen(SelectPayActivity.class, AppDriver.awaitStarted());
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.tv_pay_select_none).getVisibility());
        empty.get().findViewById(R.id.btn_canuse_coupon).performClick();
        assertNull("the coupon list would have no coupons to show", AppDriver.nextStarted());
        // a coupon chosen on another pay screen reaches this one too
        GlobalLocalBroadCastManager.getInstance().useCoupon(5, "c1");
        // Pumps while the empty screen is still open, so the coupon broadcast is handled there
        // before close.
        AppDriver.pump(50);
        empty.close();
    }

    // ---- paying an order ----

    @Test
    public void paidOrderIsPolledUntilTheServerConfirmsThenPaySuccessIsBroadcast() {
        Store.User me = AppDriver.login("alipayer", 1);
        ActivityController<SelectPayActivity> ctl = selectPay("60Ku币", 6f, "1");
        SelectPayActivity pay = ctl.get();
        listen("LocalBroadIntentAction_PaySuccess");
        // Sets PayTask to report success on the next payment, so the screen goes straight to
        // querying the order.
        PayTask.setNextPayResult(true);
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        assertTrue(popupShows("正在查询支付结果"));
        // Read right after the confirm click, so this is the order that the click created.
        String orderId = AppDriver.server().lastOrderId(me.id);
        // After 3500 of pumping the popup still shows the querying text and the order's status is
        // still 0, which shows that polling continues while the server reports the order unpaid.
        AppDriver.pump(3500);
        assertEquals("still unpaid, still polling", "正在查询支付结果", popup());
        assertEquals(0, AppDriver.server().order(orderId).status);

        // Marking the order paid lets the next poll succeed, which replaces the popup with the
        // success alert.
        AppDriver.server().markOrderPaid(orderId);
        assertTrue(AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        assertNull(popup());
        // Set before OK is clicked because ActivityBase reads the task list when the broadcast
        // arrives; with the web page on top, the last line expects it to run javascript:getList().
        topActivity(web);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.until(pay::isFinishing));
        // Exactly one pay-success broadcast, carrying this order's id and pay type 2; product "1"
        // priced 6 leaves 60 coins saved locally.
        assertTrue(AppDriver.until(() -> broadcasts.size() == 1));
        assertEquals(orderId, broadcasts.get(0).getStringExtra("INTENT_EXTRA_KEY_ORDERID"));
        assertEquals(2, broadcasts.get(0).getIntExtra("INTENT_EXTRA_KEY_DEFINEPAYTYPE", 0));
        assertTrue(AppDriver.until(() -> "60".equals(localCoin())));
        assertTrue(AppDriver.until(() -> "javascript:getList()".equals(shadowOf((WebView) web.findViewById(R.id.webview_common_activity)).getLastLoadedUrl())));
    }

    @Test
    public void payMethodsThatReportNoPaymentShowFailureAndLeaveTheOrderUnpaid() {
        Store.User me = AppDriver.login("canceller", 0);
        SelectPayActivity pay = selectPay("会员月卡", 30f, "11").get();
        // expected[1] contains expected[2], so popupShows alone would accept the wrong popup; the
        // assertEquals below pins the exact text.
        String[] expected = {"用户取消", "支付失败 用户取消", "支付失败", "支付失败"};
        List<String> orders = new ArrayList<>();
        for (int row = 0; row < expected.length; row++) {
            choose(pay, row);
            pay.findViewById(R.id.btn_confirm_pay).performClick();
            assertTrue(expected[row], popupShows(expected[row]));
            assertEquals(expected[row], popup());
            orders.add(AppDriver.server().lastOrderId(me.id));
            // Each popup is closed before the next row is tried, so popup() cannot pick up an
            // older one.
            clickPopup(R.id.btn_check_pay_cancel);
            assertNull(popup());
        }
        // Row 4 shows a toast instead of a popup but still creates an order; the test waits until
        // the newest order id differs from every id already recorded.
        choose(pay, 4);
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        assertTrue(AppDriver.until(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppDriver.until(() -> !orders.contains(AppDriver.server().lastOrderId(me.id))));
        orders.add(AppDriver.server().lastOrderId(me.id));
        // Five distinct ids show that each attempt made its own order, and none of them was marked
        // paid.
        assertEquals(5, new java.util.HashSet<>(orders).size());
        for (String id : orders) {
            assertEquals(0, AppDriver.server().order(id).status);
        }
        assertEquals(0, me.coin);
        assertEquals(0, AppDriver.server().user(me.id).memberLevel);
    }

    @Test
    public void payPageReturningWithoutAResultCodeShowsUnpaid() {
        AppDriver.login("noresult", 0);
        SelectPayActivity pay = selectPay("会员月卡", 30f, "11").get();
        // a pay page opened for its result closes without saying how the payment went
        Intent page = new Intent(pay, CommonWebActivity.class);
        // Request code 1 with an empty data intent: a RESULT_OK that carries no pay result still
        // ends in the unpaid popup.
        pay.startActivityForResult(page, 1);
        shadowOf(pay).receiveResult(page, Activity.RESULT_OK, new Intent());
        assertTrue(popupShows("未支付"));
    }

    @Test
    public void pollingShowsFailureRetriesAfterAQueryErrorAndSucceedsOnRequery() {
        Store.User me = AppDriver.login("poller", 1);
        ActivityController<SelectPayActivity> ctl = selectPay("60Ku币", 6f, "1");
        SelectPayActivity pay = ctl.get();
        choose(pay, 5);
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        // Order creation is taken as done once the latest dialog, the loading one, is no longer
        // showing.
        assertTrue("order created", AppDriver.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        AppDriver.pump(300);
        assertNull("the wap plugin reports nothing", popup());
        // Pausing and resuming stands in for coming back from the external pay page, which is when
        // this screen queries the result.
        ctl.pause().resume();
        assertTrue("back from the plugin the result is queried", popupShows("正在查询支付结果"));
        AppDriver.server().markOrderFailed(AppDriver.server().lastOrderId(me.id));
        assertTrue(popupShows("支付失败"));
        clickPopup(R.id.btn_check_pay_cancel);

        // Row 6 goes straight to polling, which lets the server be stopped in the middle of a
        // query.
        choose(pay, 6);
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        assertTrue(popupShows("正在查询支付结果"));
        String orderId = AppDriver.server().lastOrderId(me.id);
        // The port is saved so the restart keeps the app's base URL valid; finally restarts the
        // server even when the assertion fails, so later tests still have one.
        int port = Uri.parse(AppDriver.server().url()).getPort();
        AppDriver.server().stop();
        try {
            assertTrue(popupShows("订单未成功,如果您确认已经付过款,请再次尝试查询支付结果"));
        } finally {
            AppDriver.server().start(port);
        }
        AppDriver.server().markOrderPaid(orderId);
        // The query button asks the server again, and now finds the order paid.
        clickPopup(R.id.btn_check_pay_query);
        assertTrue(AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        assertEquals(60, AppDriver.server().user(me.id).coin);
    }

    // ---- coupon on an order ----

    @Test
    public void chosenCouponLowersThePriceAndGoesWithTheOrder() {
        Store.User me = AppDriver.login("couponer", 0);
        // Amounts are in cents: 500 with a limit of 1000 shows as ¥5, usable from 10 yuan. The
        // 2000/5000 coupon needs 50 yuan, more than the 30 price.
        Store.Coupon usable = AppDriver.server().addCoupon(me.id, 500, 1000, 7);
        AppDriver.server().addCoupon(me.id, 2000, 5000, 7);
        SelectPayActivity pay = selectPay("会员月卡", 30f, "11").get();
        TextView coupons = (TextView) pay.findViewById(R.id.btn_canuse_coupon);
        // 3000 reaches the 1000 limit but not 5000, so exactly one coupon is usable.
        assertEquals("only the coupon whose limit the price reaches", "1张代金券可用", coupons.getText().toString());

        coupons.performClick();
        Intent pick = AppDriver.nextStarted();
        assertEquals(CanuseCouponActivity.class.getName(), pick.getComponent().getClassName());
        Activity list = AppDriver.open(pick);
        AppDriver.until(() -> AppDriver.screenText(list).contains("代金券"));
        assertTrue(AppDriver.screenText(list).contains("¥5\n满10元可用\n代金券\n"));
        list.findViewById(R.id.tv_coupon_use).performClick();
        assertTrue(list.isFinishing());
        assertTrue(AppDriver.until(() -> "代金券 -¥5".equals(coupons.getText().toString())));
        // 30.00 minus the 5 coupon gives ¥25.00.
        assertEquals("实付款¥25.00", ((TextView) pay.findViewById(R.id.tv_cost_rmb)).getText().toString());

        // No row is chosen here; the default pay method gives the same cancel result as row 0 in
        // the failure test.
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        assertTrue(popupShows("用户取消"));
        Store.Order order = AppDriver.server().order(AppDriver.server().lastOrderId(me.id));
        assertEquals(usable.id, order.couponId);
        // The order keeps the full 3000 and the coupon's id, while 2500 is the amount left to pay.
        assertEquals(3000, order.amount);
        assertEquals(2500, order.payAmount);
        assertEquals(0, order.status);
        assertEquals("an unpaid order leaves its coupon unused", 0, usable.status);
    }

    // ---- my coupons ----

    @Test
    public void myCouponsPageThroughUsableUsedAndExpired() {
        Store.User me = AppDriver.login("collector", 1);
        // Setting status 1 on the returned coupon makes it the used one; the -1 coupon is the one
        // the page lists as expired.
        AppDriver.server().addCoupon(me.id, 300, 0, 7).status = 1;
        AppDriver.server().addCoupon(me.id, 800, 2000, -1);
        for (int i = 0; i < 15; i++) {
            AppDriver.server().addCoupon(me.id, 500, 1000, 7);
        }
        Activity coupons = AppDriver.launch(CouponActivity.class, new Intent());
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recycler_coupon_list);
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();
        // The adapter's count includes a footer when one exists, so it is subtracted; the first
        // load brings the 15 usable coupons.
        assertTrue(AppDriver.until(() -> adapter.getItemCount() - (adapter.getFooterView() == null ? 0 : 1) == 15));
        assertTrue(AppDriver.screenText(coupons).contains("¥5\n满10元可用\n代金券\n"));

        // Scrolling to the end loads the two remaining coupons, for 17 in all.
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        assertTrue(AppDriver.until(() -> adapter.getItemCount() - (adapter.getFooterView() == null ? 0 : 1) == 17));
        list.scrollToPosition(16);
        AppDriver.pump(200);
        String expired = AppDriver.screenText(coupons);
        assertTrue(expired, expired.contains("¥8\n满20元可用\n代金券\n"));
        assertTrue(expired, expired.contains("已过期"));
        assertTrue(expired, expired.contains("¥3\n满0元可用\n代金券\n"));
        assertTrue(expired, expired.contains("已使用"));

        list.scrollToPosition(0);
        AppDriver.pump(200);
        // After scrolling back to the top, the last use button found opens the recharge page on
        // the assets host.
        last(list, R.id.tv_coupon_use).performClick();
        Intent recharge = AppDriver.nextStarted();
        assertEquals("http://app-assets.example/v2/online/member.html", pageOf(recharge));
    }

    // ---- paid pictures and videos ----

    @Test
    public void coinsUnlockAPaidPictureAndVideoUntilTheyRunShort() {
        Store.User me = AppDriver.login("viewer", 1);
        Store.User peer = AppDriver.server().addUser("小绿", 0, null);
        AppDriver.server().makeFriends(me.id, peer.id);
        me.coin = 20;
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The splash screen's start is consumed here, so awaitStarted later returns intents from
        // the chat flow.
        AppDriver.launch(SplashActivity.class, new Intent());
        AppDriver.awaitStarted();
        Activity contacts = AppDriver.launch(ContactsListActivity.class, new Intent());
        ListView friends = (ListView) contacts.findViewById(R.id.contact_listView);
        // The friend list fills after the server answers, so the click waits for a first row.
        assertTrue(AppDriver.until(() -> friends.getCount() > 0));
        shadowOf(friends).performItemClick(0);
        Activity chat = AppDriver.open(AppDriver.awaitStarted());
        listen("LocalBroadIntentAction_payForPicOrVideo");

        String jpg = AppDriver.server().putFile("paid.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        deliver(chat, peer.id, me.id, "IMAGE", "{\"remoteUrl\":\"" + jpg + "\"}", 15, R.id.tv_item_chat_opposite_image_content).performClick();
        Intent intent = AppDriver.awaitStarted();
        // The message id is the key under which the purchase status is stored.
        String msgId = intent.getStringExtra("INTENT_EXTRA_KEY_MSGID");
        Activity picture = AppDriver.open(intent);
        assertTrue(AppDriver.screenText(picture).contains("查看需要花费15Ku币"));
        assertTrue(AppDriver.until(() -> "20".equals(localCoin())));
        picture.findViewById(R.id.iv_longtouch_pay).performLongClick();
        // 20 coins minus the picture's cost of 15 leaves 5, both locally and on the server; the
        // pay panel hides and one broadcast is recorded.
        assertTrue(AppDriver.until(() -> "5".equals(localCoin())));
        assertEquals(5, AppDriver.server().user(me.id).coin);
        assertEquals(View.GONE, picture.findViewById(R.id.ll_pay_container).getVisibility());
        assertEquals(1, SqlBriteUtil.getInstance().getUserDb().getPurchaseStatus(msgId, me.id));
        assertEquals(1, broadcasts.size());

        String mp4 = AppDriver.server().putFile("paid.mp4", new byte[]{4, 5, 6}, "video/mp4");
        View video = deliver(chat, peer.id, me.id, "VIDEO", "{\"remoteUrl\":\"" + mp4 + "\",\"thumbnailUrl\":\"" + jpg + "\"}", 5,
                R.id.tv_item_chat_oppsite_video_content);
        // Climbs from the text view to its fl_chat_item_content ancestor, the view that opens the
        // player; the loop relies on that ancestor existing.
        while (video.getId() != R.id.fl_chat_item_content) {
            video = (View) video.getParent();
        }
        video.performClick();
        intent = AppDriver.awaitStarted();
        assertEquals(EaseShowVideoActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = AppDriver.open(intent);
        assertTrue(AppDriver.screenText(player).contains("查看需要花费5Ku币"));
        player.findViewById(R.id.btn_show_video_pay).performClick();
        // 5 coins against a cost of 5 leaves 0, so a balance equal to the cost pays.
        assertTrue("an equal balance is enough", AppDriver.until(() -> "0".equals(localCoin())));
        assertEquals(0, AppDriver.server().user(me.id).coin);
        assertEquals(View.GONE, player.findViewById(R.id.ll_show_video_pay).getVisibility());
        assertEquals(1, SqlBriteUtil.getInstance().getUserDb().getPurchaseStatus(intent.getStringExtra("INTENT_EXTRA_KEY_MSGID"), me.id));
        assertEquals(2, broadcasts.size());

        // A cost of 1 with 0 coins: the long press shows the not-enough toast and opens the
        // recharge page instead of paying.
        deliver(chat, peer.id, me.id, "IMAGE", "{\"remoteUrl\":\"" + jpg + "\"}", 1, R.id.tv_item_chat_opposite_image_content).performClick();
        Activity second = AppDriver.open(AppDriver.awaitStarted());
        second.findViewById(R.id.iv_longtouch_pay).performLongClick();
        assertEquals(AppDriver.app().getString(R.string.abn_bobo_not_enough_Ku), ShadowToast.getTextOfLatestToast());
        Intent recharge = AppDriver.nextStarted();
        assertEquals("http://app.example/v2/online/member.html", pageOf(recharge));
        // Nothing was bought: the panel stays visible, no new broadcast arrives, and the server
        // balance is still 0.
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_pay_container).getVisibility());
        assertEquals(2, broadcasts.size());
        assertEquals(0, AppDriver.server().user(me.id).coin);
    }
}
