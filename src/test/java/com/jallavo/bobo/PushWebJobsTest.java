/*
 * Robolectric tests that drive the app through a server started once for the class. They post
 * download events, send push-SDK broadcasts and call the web page's JavaScript bridge, then check
 * what the app stored, notified, showed or started. Most tests log in through AppDriver and open a
 * CommonWebActivity with page(), which makes it the running task's top activity and drains the
 * queue of started intents. After that, started() and nextStarted() return only what the step
 * under test caused. closeScreens runs after every test and logs the chat client out.
 */
package com.jallavo.bobo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.igexin.sdk.PushManager;
import com.jallavo.bobo.bean.DownLoadEntity;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.broadcast.LocalBroadCastConst;
import com.jallavo.bobo.ui.activity.AddFriendActivity;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.CouponActivity;
import com.jallavo.bobo.ui.activity.FriendApplyActivity;
import com.jallavo.bobo.ui.activity.LoginActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.MatchActivity;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.ui.activity.RecentMeetActivity;
import com.jallavo.bobo.ui.activity.SelectPayActivity;
import com.jallavo.bobo.ui.activity.SettingActivity;
import com.jallavo.bobo.ui.activity.ShareActivity;
import com.jallavo.bobo.ui.activity.UserInfoEditActivity;
import com.jallavo.bobo.ui.service.DownLoadService;
import com.jallavo.bobo.util.AliulianAndroidJSInterface;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.boboapi.db.LocalUsersHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asset downloads, push, the system-message banner, routing, web pages, the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class PushWebJobsTest {
    /**
     * Default URL for page(). Links on this host are expected to load inside the WebView, while a
     * link to another host goes to the browser, so the link tests build in-page URLs on the same
     * host.
     */
    private static final String PAGE = "http://images.app.example/v2/online/income.html";

    /**
     * Runs once before any test in the class. Tests then register users, files and system messages
     * on this server and read back what the app sent it.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
    }

    /** Ends the screens a test opened, so none stays in front or on the event bus. */
    @After
    public void closeScreens() {
        AppDriver.closeScreens();
        // Ends the chat-client session a chat route may have opened, since one test asserts
        // isLoggedInBefore after routing to a chat.
        EMClient.getInstance().logout(true, null);
    }

    /**
     * Opens the web screen with the given intent and lists it as the top activity of the only task
     * the shadow ActivityManager reports. The banner test needs that, because a push that arrives
     * while a screen is in front is expected to become a banner rather than a system notification.
     */
    private ActivityController<CommonWebActivity> page(Intent intent) {
        ActivityController<CommonWebActivity> c = AppDriver.screen(CommonWebActivity.class, intent);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = c.get().getComponentName();
        shadowOf((ActivityManager) AppDriver.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Lets the screen's start-up work run before the queue of started intents is drained.
        AppDriver.pump(100);
        // Each nextStarted call is expected to take one queued intent, so the loop ends at the
        // first null. Without this drain, a test's first started() could see an intent from
        // opening instead of one from its own action.
        while (AppDriver.nextStarted() != null) {
            // forget what opening started
        }
        return c;
    }

    /**
     * Opens the default page with PAGE under the extra key CommonWebActivity reads its URL from,
     * and returns the activity rather than its controller.
     */
    private CommonWebActivity page() {
        return page(new Intent().putExtra("WEBURL_WEBACTIVITY_EXTRA", PAGE)).get();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview_common_activity));
    }

    /**
     * The object the page registered on its WebView under this JavaScript name. Tests call
     * commonOperate on it directly, passing the same JSON a page script would pass.
     */
    private static AliulianAndroidJSInterface bridge(Activity page) {
        return (AliulianAndroidJSInterface) web(page).getJavascriptInterface("aliulianAndroidJSInterface");
    }

    /**
     * Builds bridge and push JSON with messageType at the top level and the given fields inside a
     * data object. For example, msg(13, "\"targetId\":\"7\"") gives
     * {"messageType":13,"data":{"targetId":"7"}}. The data text is inserted as is, so callers must
     * quote and escape it.
     */
    private static String msg(int type, String data) {
        return "{\"messageType\":" + type + ",\"data\":{" + data + "}}";
    }

    private static String started() {
        // Takes the next started intent and returns its activity class name, or null when none is
        // queued. Two calls in a row therefore check two different starts.
        Intent next = AppDriver.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A GeTui pass-through broadcast as the push SDK sends it to the receiver the manifest declares. */
    private static void push(String taskId, String payload) {
        // Action 10001 with a payload is the pass-through message the receiver handles. The taskid
        // and messageid extras come back in the acknowledgement, which the tests read as
        // taskid/messageid followed by a fixed code, for example t1/m-t1/90001.
        Intent intent = new Intent("com.igexin.sdk.action.GETUI_APPID").putExtra("action", 10001)
                .putExtra("taskid", taskId).putExtra("messageid", "m-" + taskId);
        // A null payload leaves the extra out entirely, which the empty-push test uses to check
        // that such a message is only acknowledged.
        if (payload != null) {
            intent.putExtra("payload", payload.getBytes());
        }
        AppDriver.app().sendBroadcast(intent);
        // Lets the receiver and any work it posts run before the caller checks notifications or
        // the screen.
        AppDriver.pump(100);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void tapBanner(Activity screen) {
        // Clicks the banner found through the window's decor view. It throws NullPointerException
        // if no view with that id is present.
        screen.getWindow().getDecorView().findViewById(R.id.ll_view_appmsg_content).performClick();
    }

    // ---- asset downloads ----

    @Test
    public void downloaderSavesTheFileAndRecordsItsPathButNotAFailedFetch() throws Exception {
        // The service is created before anything is posted, because the test expects it to react
        // to DownLoadEntity events on the default EventBus.
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class).create();
        byte[] bytes = "GIF89a-animation".getBytes();
        String url = AppDriver.server().putFile("anim_dora.gif", bytes, "image/gif");
        LocalUsersHelper db = SqlBriteUtil.getInstance().getUserDb();
        EventBus.getDefault().post(new DownLoadEntity(url));
        // Waits on the database row mapping the URL to a local path, which is expected to appear
        // only once the file is written.
        assertTrue(AppDriver.until(() -> db.getgiftLocalPath(url) != null));
        File file = new File(db.getgiftLocalPath(url));
        // The file is expected under download/ on external storage, named after the URL's last
        // path segment.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "download/anim_dora.gif"), file);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // The reverse lookup from local path back to URL must agree with the forward one.
        assertEquals(url, db.getgiftUrl(file.getPath()));

        // A URL under /files/ for which no file was registered, so the fetch fails.
        String missing = AppDriver.server().url() + "/files/no_such.gif";
        EventBus.getDefault().post(new DownLoadEntity(missing));
        // A good download after the failed one shows the service still works after a failure.
        // Waiting for it also gives the failed fetch time to finish before the test checks that no
        // record and no file exist for it.
        String next = AppDriver.server().putFile("anim_next.gif", bytes, "image/gif");
        EventBus.getDefault().post(new DownLoadEntity(next));
        assertTrue(AppDriver.until(() -> db.getgiftLocalPath(next) != null));
        assertNull(db.getgiftLocalPath(missing));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/no_such.gif").exists());
        service.destroy();
    }

    // ---- push ----

    @Test
    public void pushIsAcknowledgedAndBecomesANotificationOpeningItsTarget() {
        // A friend-apply push with a title and a message. The app should acknowledge it and raise
        // exactly one notification that carries both and opens FriendApplyActivity.
        push("t1", msg(PushMessage.MessageType_FriendApplyList, "\"title\":\"好友申请\",\"message\":\"有人想加你\""));
        assertEquals("t1/m-t1/90001", PushManager.getInstance().lastFeedback);
        assertEquals(1, notifications().size());
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("好友申请", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有人想加你", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's PendingIntent is read through its shadow to get the intent it would
        // start.
        assertEquals(FriendApplyActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void chatPushNotificationGoesWhenItsChatOpens() {
        AppDriver.login("gus", 1);
        // Loads the config before the push and waits until getConfig returns non-null.
        ConfigUtil.getInstance().requireRefresh(null);
        assertTrue(AppDriver.until(() -> ConfigUtil.getInstance().getConfig() != null));
        Store.User peer = AppDriver.server().addUser("阿紫", 0, null);
        push("t6", msg(PushMessage.MessageType_Chat, "\"targetId\":\"" + peer.id + "\",\"message\":\"在吗\""));
        assertEquals(1, notifications().size());
        // Opens the notification's saved intent as a real screen. Once the chat for that peer is
        // built, the notification is expected to be cancelled.
        AppDriver.open(shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent());
        // a chat opened by id builds its message list once the peer's profile has arrived
        assertTrue(AppDriver.until(() -> notifications().size() == 0));
    }

    @Test
    public void pushNotificationFollowsTheNotifySettingsAndAnEmptyPushIsOnlyAcknowledged() {
        // With details hidden, the notification carries the app name and a fixed generic text
        // instead of the push's own message.
        ConfigUtil.getInstance().setShowNotifyDetail(false);
        push("t2", msg(PushMessage.MessageType_Setting, "\"message\":\"私密内容\""));
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals(AppDriver.app().getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你收到一条新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With notifications off, neither t3 nor the empty t4 raises one, so the count stays at
        // one from t2. t4 is still acknowledged.
        ConfigUtil.getInstance().setShowNotify(false);
        push("t3", msg(PushMessage.MessageType_Setting, "\"message\":\"不提醒\""));
        push("t4", null);
        assertEquals("t4/m-t4/90001", PushManager.getInstance().lastFeedback);
        assertEquals(1, notifications().size());
    }

    @Test
    public void pushWhileAScreenIsInFrontBecomesItsBanner() {
        AppDriver.login("fay", 0);
        CommonWebActivity screen = page();
        // The page is the top activity here, so the push shows as a banner on it and no system
        // notification is raised.
        push("t5", msg(PushMessage.MessageType_Setting, "\"message\":\"去设置看看\""));
        assertTrue(AppDriver.screenText(screen).contains("去设置看看"));
        assertEquals(0, notifications().size());
        tapBanner(screen);
        // Tapping the banner routes the same way a notification would, so a setting-type message
        // opens SettingActivity.
        assertEquals(SettingActivity.class.getName(), started());
    }

    @Test
    public void clientIdIsSavedAndBoundToTheUser() {
        Store.User me = AppDriver.login("cid", 1);
        // Action 10002 carries the client id. The app is expected to save it in ConfigUtil and
        // send it to the server as the logged-in user's pushId.
        AppDriver.app().sendBroadcast(new Intent("com.igexin.sdk.action.GETUI_APPID").putExtra("action", 10002)
                .putExtra("clientid", "cid-42"));
        assertTrue(AppDriver.until(() -> "cid-42".equals(AppDriver.server().user(me.id).pushId)));
        assertEquals("cid-42", ConfigUtil.getInstance().getClientID());
    }

    // ---- system-message banner ----

    @Test
    public void systemMessageBannerOpensItsTargetAndLeavesAfterThreeSeconds() {
        Store.User me = AppDriver.login("sid", 1);
        // A coupon message queued on the server for this user. Opening the page is expected to
        // fetch it and show it as a banner.
        AppDriver.server().addSystemMessage(me.id, PushMessage.MessageType_CouponList, "券", "送你一张代金券", null);
        ActivityController<CommonWebActivity> c = page(new Intent().putExtra("WEBURL_WEBACTIVITY_EXTRA", PAGE));
        assertTrue(AppDriver.until(() -> AppDriver.screenText(c.get()).contains("送你一张代金券")));
        tapBanner(c.get());
        assertEquals(CouponActivity.class.getName(), started());

        AppDriver.server().addSystemMessage(me.id, PushMessage.MessageType_Home, "", "欢迎回来", null);
        // Pausing and resuming makes the screen fetch system messages again, which picks up the
        // second one with an empty title.
        c.pause().resume();
        assertTrue(AppDriver.until(() -> AppDriver.screenText(c.get()).contains("欢迎回来")));
        // Advances the main looper's clock by four seconds, past the three-second display time, so
        // the banner's delayed removal runs. Since the banner was not tapped, nothing must have
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(AppDriver.screenText(c.get()).contains("欢迎回来"));
        assertNull(started());
    }

    // ---- routing ----

    @Test
    public void eachMessageTypeOpensTheScreenTheCodeNames() {
        AppDriver.login("rio", 1);
        CommonWebActivity page = page();
        // Pairs each message type with the screen commonOperate is expected to start. Every start
        // is consumed by started() before the next call, so a type that starts nothing fails on
        // null.
        Object[][] routes = {{0x6, MainActivity.class}, {0xA, SelectPayActivity.class}, {0xB, UserInfoEditActivity.class},
                {0xC, MainActivity.class}, {0xD, FriendApplyActivity.class}, {0xE, CouponActivity.class},
                {0x11, ShareActivity.class}, {0x12, SettingActivity.class}, {0x13, MatchActivity.class},
                {0x14, AddFriendActivity.class}, {0x15, RecentMeetActivity.class}};
        for (Object[] r : routes) {
            bridge(page).commonOperate(msg((Integer) r[0], "\"targetId\":\"7\""));
            assertEquals("type " + r[0], ((Class<?>) r[1]).getName(), started());
        }
        // A web-type message opens CommonWebActivity with extra query parameters added. The test
        // checks only the prefix and the presence of id=3 and os=android, not the exact string.
        bridge(page).commonOperate(msg(PushMessage.MessageType_Web, "\"url\":\"http://app.example/act.html?id=3\""));
        Intent web = AppDriver.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("WEBURL_WEBACTIVITY_EXTRA");
        assertTrue(url, url.startsWith("http://app.example/act.html?") && url.contains("id=3") && url.contains("os=android"));
        // This type opens the system browser with the URL unchanged, through ACTION_VIEW.
        bridge(page).commonOperate(msg(PushMessage.MessageType_Chrom, "\"url\":\"http://www.example.com/news\""));
        Intent browser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.example.com/news"), browser.getData());
    }

    @Test
    public void chatGiftListAndLoginGatedMessages() {
        Store.User me = AppDriver.login("kim", 0);
        Store.User peer = AppDriver.server().addUser("lou", 1, "13800000077");
        CommonWebActivity page = page();
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver ear = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        // Listens through the local broadcast manager for the gift-list action that messageType
        // 100000 is expected to raise. This JSON has no data object at all.
        LocalBroadcastManager.getInstance(AppDriver.app()).registerReceiver(ear,
                new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_openGiftList));
        bridge(page).commonOperate("{\"messageType\":100000}");
        AppDriver.pump(50);
        assertEquals(1, heard.size());

        bridge(page).commonOperate(msg(PushMessage.MessageType_Chat, "\"targetId\":\"" + peer.id
                + "\",\"user\":{\"id\":\"" + peer.id + "\",\"nickname\":\"lou\"}"));
        // The chat start is awaited rather than taken at once, and the chat client is expected to
        // be logged in by the time it arrives.
        Intent chat = AppDriver.awaitStarted();
        assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer.id, chat.getStringExtra("INTENT_EXTRA_KEY_UUUID"));
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        // With needLogin set to 1, a logged-in user reaches the target screen and a logged-out
        // user gets LoginActivity instead. With needLogin set to 0, the target opens even when
        // logged out.
        bridge(page).commonOperate("{\"messageType\":18,\"needLogin\":1}");
        assertEquals(SettingActivity.class.getName(), started());
        UserUtil.saveLoginState(false);
        bridge(page).commonOperate("{\"messageType\":18,\"needLogin\":1}");
        assertEquals(LoginActivity.class.getName(), started());
        bridge(page).commonOperate("{\"messageType\":18,\"needLogin\":0}");
        assertEquals(SettingActivity.class.getName(), started());
        // Unregisters the receiver so it does not outlive this test.
        LocalBroadcastManager.getInstance(AppDriver.app()).unregisterReceiver(ear);
    }

    // ---- web pages ----

    @Test
    public void webPageLoadsTheCommonUrlGoesBackThroughItsHistoryAndHasItsMenu() {
        AppDriver.login("wes", 1);
        // Entries of this map are expected to reach the URL as query parameters.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("from", "mine");
        // Returns true when the web screen was started. The default page serves as the context
        // that starts it.
        assertTrue(CommonUtils.showWebActivity(page(), PAGE + "?tab=2", true, extra));
        Intent intent = AppDriver.nextStarted();
        String url = intent.getStringExtra("WEBURL_WEBACTIVITY_EXTRA");
        // Checks each common parameter by substring, so their order in the URL does not matter.
        for (String p : new String[]{"tab=2", "from=mine", "os=android", "environment=release", "accessToken=" + UserUtil.getAccessToken()}) {
            assertTrue(p + " in " + url, url.contains(p));
        }
        ActivityController<CommonWebActivity> c = page(intent);
        CommonWebActivity page = c.get();
        ShadowWebView view = web(page);
        assertEquals(url, view.getLastLoadedUrl());

        WebView webView = (WebView) page.findViewById(R.id.webview_common_activity);
        // Seeds the shadow's back history with the first page, so going back has an entry to
        // return to.
        view.pushEntryToHistory(url);
        String detail = "http://images.app.example/detail.html";
        // Runs the page-finished callbacks so the client sees a completed load before the link is
        // followed.
        view.performSuccessfulPageLoadClientCallbacks();
        // A link on the same host returns true yet is loaded by the page itself, as the last
        // loaded URL shows.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(webView, detail));
        assertEquals(detail, view.getLastLoadedUrl());
        view.pushEntryToHistory(detail);
        AppDriver.pump(50);
        // The open-in-browser item uses the page now shown, which is the detail page.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.abn_yueai_menuItem_openBrownser));
        Intent browser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(detail, browser.getDataString());
        // Back steps through the WebView's history instead of finishing the screen.
        page.onBackPressed();
        assertEquals(url, webView.getUrl());
        assertFalse(page.isFinishing());
        // A new intent to the open screen loads its URL in the same activity.
        c.newIntent(new Intent().putExtra("WEBURL_WEBACTIVITY_EXTRA", "http://images.app.example/help.html"));
        assertEquals("http://images.app.example/help.html", view.getLastLoadedUrl());
        page.onOptionsItemSelected(new RoboMenuItem(R.id.abn_yueai_menuItem_close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserAndNotInThePage() {
        AppDriver.login("lin", 1);
        CommonWebActivity page = page();
        WebView webView = (WebView) page.findViewById(R.id.webview_common_activity);
        String outside = "http://www.example.com/news";
        // A link to another host is claimed by the client but not loaded in the page. A browser
        // intent for that URL is started instead.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(webView, outside));
        assertEquals(PAGE, web(page).getLastLoadedUrl());
        Intent browser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
    }

    @Test
    public void transparentPageRequestStillOpensTheWebScreen() {
        AppDriver.login("tra", 1);
        // With the third argument false, the URL reaches the intent unchanged, unlike the call
        // with true in the previous test, which added the common parameters.
        assertTrue(CommonUtils.showWebActivity(page(), PAGE, false, null, true));
        Intent intent = AppDriver.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PAGE, intent.getStringExtra("WEBURL_WEBACTIVITY_EXTRA"));
    }

    @Test
    public void notifyMessageAddsTheToolbarButtonAndAPaymentReloadsTheList() {
        AppDriver.login("tia", 0);
        CommonWebActivity page = page();
        TextView right = (TextView) page.findViewById(R.id.tv_toolbar_right);
        // A text message without a URL only shows its message as a toast and leaves the toolbar
        // button hidden.
        bridge(page).commonOperate(msg(PushMessage.MessageType_Text, "\"title\":\"说明\",\"message\":\"已提交\""));
        AppDriver.pump(100);
        assertEquals(View.GONE, right.getVisibility());
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // With a URL, the toolbar button is expected to show the title and open that URL in a new
        // web screen when clicked.
        bridge(page).commonOperate(msg(PushMessage.MessageType_Text,
                "\"title\":\"提现\",\"message\":\"可提现\",\"url\":\"http://images.app.example/cash.html\""));
        AppDriver.pump(100);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("提现", right.getText().toString());
        right.performClick();
        Intent cash = AppDriver.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), cash.getComponent().getClassName());
        assertEquals("http://images.app.example/cash.html", cash.getStringExtra("WEBURL_WEBACTIVITY_EXTRA"));

        // A payment success broadcast is expected to make the page run its list-reload script.
        GlobalLocalBroadCastManager.getInstance().notifyPaySuccess(1, "o1");
        assertTrue(AppDriver.until(() -> "javascript:getList()".equals(web(page).getLastLoadedUrl())));
    }

    // ---- JS bridge ----

    @Test
    public void bridgeIgnoresBadJson() {
        AppDriver.login("bo", 1);
        CommonWebActivity page = page();
        // Truncated JSON, an empty string and an array must each be ignored, starting no screen
        // and not finishing the page.
        bridge(page).commonOperate("{\"messageType\":");
        bridge(page).commonOperate("");
        bridge(page).commonOperate("[1,2]");
        assertNull(started());
        assertFalse(page.isFinishing());
    }
}
