/*
 * Drives the app's video-call flows end to end under Robolectric, against a server that AppDriver
 * starts once for the class and whose Store.User records the tests edit and read back directly.
 * Each test logs in a fresh user through login(), builds peers with user(), then opens screens and
 * services the way the system would, via started(), startedService() and AppDriver. Invitations
 * and other CMD messages are put into the server's IM store and pulled in at once with pollNow(),
 * while RtcEngine's simulate calls play the far side of a call. Assertions mostly poll with
 * AppDriver.until, because server calls, IM delivery and UI updates finish asynchronously.
 * tearDown clears screens, services and the IM login after each test, so tests share only the
 * server and the phone counter.
 */
package com.jallavo.bobo;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.jallavo.bobo.presenter.MineFragPresenter;
import com.jallavo.bobo.ui.activity.FeedBackActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.SmallVideoChatActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.activity.VideoRequsetActivity;
import com.jallavo.bobo.ui.dialog.GrabPeopleDialog;
import com.jallavo.bobo.ui.dialog.RechargeDialog;
import com.jallavo.bobo.ui.service.DownLoadService;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EffectItemView;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.DarkRoomEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.RtcEngine;
import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video calls, invitations, grab, accounting, gifts, scripted match. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Counter behind the phone numbers in user(); it is static, so numbers stay distinct across
     * every test in the class against the one server.
     */
    private static int mobiles;
    /**
     * Services this class built by hand; tearDown destroys each, and a test that has already
     * destroyed them must clear this list.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * The half-screen call controller from the latest callFromProfile or match step, kept so a
     * test can pause, stop, destroy or close it later.
     */
    private ActivityController<SmallVideoChatActivity> callScreen;

    /**
     * The server is created once, so users, friendships and files pile up across tests; each test
     * makes its own users to stay independent.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
    }

    @After
    public void tearDown() {
        // Screens are closed before services are destroyed, and the IM logout comes last so the
        // next test's login() starts signed out.
        AppDriver.closeScreens();
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
        EMClient.getInstance().logout(true, null);
    }

    private static Store.User user(String nick, int sex) {
        // The counter is zero-padded to eight digits after the three-digit prefix, so the third
        // user gets the prefix followed by 00000003, which keeps every mobile unique.
        return AppDriver.server().addUser(nick, sex, String.format("135%08d", ++mobiles));
    }

    /** Logs in as a fresh server user holding the given coins, with the config loaded. */
    private static Store.User login(String nick, int sex, int coin, boolean vip) {
        // Coins and membership are set on the server record after login, so the app only sees them
        // once getMyInfo below fetches the profile again.
        Store.User me = AppDriver.login(nick, sex);
        me.coin = coin;
        if (vip) {
            me.memberLevel = 1;
            // Membership ends one day ahead, since 86400000 ms is 24 hours.
            me.memberDate = System.currentTimeMillis() + 86400000L;
        }
        // Both callbacks are empty because the wait below checks the saved user info rather than
        // the callback result.
        new MineFragPresenter(new MineFragPresenter.IMineFrag() {
            public void onGetMyInfoSuccess(UserEntity userEntity) {
            }

            public void onGetMyInfoFailed(ResponseResult e) {
            }
        }).getMyInfo();
        // The wait needs both the config and the saved coin string matching the requested coins,
        // for example "50" for coin 50; otherwise a test could read the previous login's values.
        ConfigUtil.getInstance().requireRefresh(null);
        assertTrue(AppDriver.until(() -> ConfigUtil.getInstance().getConfig() != null
                && String.valueOf(coin).equals(com.jallavo.boboapi.utils.UserUtil.getSavedUserInfoNotNull().coin)));
        return me;
    }

    /** Starts the service the app asked for, as the system would. */
    private <T extends Service> T startedService(Class<T> cls) {
        // One-element array so the polling lambda can hand the matched intent back out.
        final Intent[] found = new Intent[1];
        assertTrue(cls.getSimpleName() + " not started", AppDriver.until(() -> {
            // getNextStartedService consumes each intent it returns, so intents for other services
            // are dropped while searching and can't be found later.
            Intent next = shadowOf(AppDriver.app()).getNextStartedService();
            if (next != null && cls.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        }));
        Intent intent = found[0];
        // The service is created and sent one start command with flags 0 and start id 1, as the
        // system would do for the intent the app sent.
        ServiceController<T> c = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        // Registered here so tearDown destroys it even when the test fails.
        services.add(c);
        return c.get();
    }

    /** The profile's video-chat button opens the half-screen call, which starts the call engine. */
    private SmallVideoChatActivity callFromProfile(Store.User peer) {
        // The profile is opened by user id; the wait on the name field makes sure the profile has
        // loaded before the chat button is pressed.
        Activity detail = AppDriver.launch(UserDetailActivity.class,
                new Intent(AppDriver.app(), UserDetailActivity.class).putExtra("INTENT_EXTRA_KEY_UUUID", peer.id));
        assertTrue(AppDriver.until(() -> text(detail, R.id.tv_userdetail_name).length() > 0));
        detail.findViewById(R.id.btn_userdetail_msg_chat).performClick();
        // started() drops any earlier launches until the call screen's intent turns up, and
        // AppDriver.screen drives that intent into a live activity.
        callScreen = AppDriver.screen(SmallVideoChatActivity.class, started(SmallVideoChatActivity.class));
        SmallVideoChatActivity call = callScreen.get();
        // The call screen asks for VideoHandleService, which has to be started here or the call
        // engine never runs.
        startedService(VideoHandleService.class);
        // The toolbar title matching the peer's nickname shows the peer's profile has loaded into
        // the call screen.
        assertTrue(AppDriver.until(() -> text(call, R.id.tv_toolbar_title).equals(peer.nickname)));
        // the screen logs in to the IM on its own, and the invitation's commands go through it
        assertTrue(AppDriver.until(() -> EMClient.getInstance().isLoggedInBefore()));
        return call;
    }

    private static Intent started(Class<?> cls) {
        Intent next;
        // Every intent that is not the wanted class is consumed and lost, so callers drain old
        // launches first when a stale one could match.
        while ((next = AppDriver.awaitStarted()) != null) {
            // Intents with no component, such as implicit ones, are skipped instead of failing.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static void idle(long millis) {
        // Only the main looper's clock moves; anything AppDriver drives on the wall clock does not
        // advance.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Lets both the app's looper clock and the wall clock run on by the given time. */
    private static void later(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        // The looper runs first and then AppDriver for the same span, so delayed posts and
        // server-side work both see the time pass.
        AppDriver.pump(millis);
    }

    /** Tells the system stand-in which screen is on top (ActivityBase asks the ActivityManager). */
    private static void onTop(Activity a) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // The task list is replaced by this single entry, so only the screen given last counts as
        // on top.
        task.topActivity = a.getComponentName();
        shadowOf((android.app.ActivityManager) AppDriver.app().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen lacks the view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        // Checks only the view's own flag, so a VISIBLE child of a hidden parent still counts as
        // shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** What the server holds for a user's IM inbox (emptied). */
    private static String inbox(String userId) {
        // Polling empties the inbox, so a second call returns only what arrived after the first;
        // tests that wait therefore add each poll onto a running string.
        return AppDriver.post("/im/poll", "username", userId);
    }

    /** An invitation CMD from peer reaching me through the IM, as ChatMsgListPresenter sends it. */
    private static void invite(Store.User from, Store.User to, String room, int coin, long timestamp) {
        // userEntity is itself a JSON string inside attributes, so its quotes are escaped twice,
        // while coin is a bare number and timestamp a string.
        AppDriver.server().imDeliver(from.id, to.id, "{\"from\":\"" + from.id + "\",\"to\":\"" + to.id + "\",\"type\":\"CMD\","
                + "\"body\":{\"action\":\"" + EMChatHelper.CMD_VIDEO_INVISIT + "\"},\"attributes\":{\"targetId\":\"" + room
                + "\",\"coin\":" + coin + ",\"timestamp\":\"" + timestamp + "\",\"userEntity\":\"{\\\"uid\\\":\\\"" + from.id
                + "\\\",\\\"id\\\":\\\"" + from.id + "\\\",\\\"nickname\\\":\\\"" + from.nickname + "\\\"}\"}}");
        // Pulls the message in at once instead of waiting for the IM client's own polling.
        EMClient.getInstance().chatManager().pollNow();
    }

    private static void imLogin() {
        // Blocks until loginChat emits its first value, so the IM is logged in before any invite
        // is delivered.
        EMChatHelper.getInstance().loginChat().toBlocking().first();
    }

    private static List<VideoRequestStateUserEntity> requests(Store.User me) {
        // Reads the invitation rows stored on the phone for this user, in the order the database
        // returns them.
        return SqlBriteUtil.getInstance().getUserDb().getAllVideoRequestUsers(me.id);
    }

    // ---- a friend call from a profile ----

    @Test
    public void friendCallFromProfileInvitesConnectsChargesAndHangsUp() {
        // Male caller with 50 coins, no membership; the peer is female and a friend, so the call
        // goes through without a VIP offer or grab.
        Store.User me = login("caller", 1, 50, false);
        Store.User peer = user("小红", 0);
        AppDriver.server().makeFriends(me.id, peer.id);
        SmallVideoChatActivity call = callFromProfile(peer);
        ViewGroup local = (ViewGroup) call.findViewById(R.id.local_video_view_container);
        // One child in the local container means the camera preview has been attached.
        assertTrue(AppDriver.until(() -> local.getChildCount() == 1));

        call.findViewById(R.id.ll_chat_with).performClick();
        // The friend channel name starts with both ids joined, caller first, and runs past 16
        // characters, unlike the shorter server room id the grab test gets.
        String channel = MySelfInfo.getInstance().getChannelName();
        assertTrue(channel.length() > 16 && channel.startsWith(me.id + peer.id));
        assertTrue(AppDriver.until(() -> shown(call, R.id.ll_send_videochat_visit_container)
                && text(call, R.id.tv_send_visit_time).endsWith("S")));
        String sent = inbox(peer.id);
        assertTrue(sent, sent.contains(EMChatHelper.CMD_VIDEO_INVISIT) && sent.contains(channel));

        // until retries the simulated join until the engine accepts it, which only happens once
        // the app has joined the channel.
        assertTrue(AppDriver.until(() -> RtcEngine.simulateRemoteJoin(77)));
        // getSucc turning true together with the server putting me in a room shows that the
        // connection was reported to the server.
        assertTrue(AppDriver.until(() -> MySelfInfo.getInstance().getSucc() && me.inRoom != null));
        ViewGroup remote = (ViewGroup) call.findViewById(R.id.remote_video_view_container);
        assertTrue(AppDriver.until(() -> remote.getChildCount() == 1 && shown(call, R.id.remote_video_view_container)
                && !shown(call, R.id.ll_send_videochat_visit_container)));

        // Mute and camera-off are each read back from MySelfInfo, so these buttons change the
        // shared call state as well as the views.
        call.findViewById(R.id.local_btn_muted).performClick();
        assertTrue(MySelfInfo.getInstance().isMuted());
        call.findViewById(R.id.local_btn_stop).performClick();
        assertTrue(!MySelfInfo.getInstance().isVideoed());

        call.findViewById(R.id.iv_finish).performClick();
        assertTrue(call.isFinishing());
        // The peer's room is awaited here too, but only mine is asserted below; the message adds
        // the channel name to help when it fails.
        AppDriver.until(() -> me.inRoom == null && peer.inRoom == null);
        assertNull(me.inRoom + " " + MySelfInfo.getInstance().getChannelName(), me.inRoom);
        // Hanging up stops the call service, which is the next stopped service Robolectric
        // recorded.
        assertEquals(VideoHandleService.class.getName(), shadowOf(AppDriver.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void invitationIsWithdrawnByCancelOrAfterThirtySeconds() {
        // Female user with no coins; since the peer is a friend, no coins are needed to invite.
        Store.User me = login("waiter", 0, 0, false);
        Store.User peer = user("阿明", 1);
        AppDriver.server().makeFriends(me.id, peer.id);
        SmallVideoChatActivity call = callFromProfile(peer);
        call.findViewById(R.id.ll_chat_with).performClick();
        assertTrue(AppDriver.until(() -> shown(call, R.id.ll_send_videochat_visit_container)));
        // Cancelling shows the invite button again right away, and the peer receives a cancel CMD
        // shortly after.
        call.findViewById(R.id.btn_cancle_send_videochat).performClick();
        assertTrue(shown(call, R.id.ll_chat_with));
        String[] sent = {""};
        assertTrue(AppDriver.until(() -> (sent[0] += inbox(peer.id)).contains(EMChatHelper.CMD_CANCLE_VIDEO_INVISIT)));

        // Lets 3 s pass on both clocks before the second invitation.
        later(3000);
        call.findViewById(R.id.ll_chat_with).performClick();
        assertTrue(AppDriver.until(() -> shown(call, R.id.ll_send_videochat_visit_container)));
        // Drains the second invitation from the peer's inbox so that the search below only sees
        // what the timeout sends.
        inbox(peer.id);
        // 31 s on the looper is just past the 30 s after which the invitation lapses on its own.
        idle(31000);
        assertTrue(AppDriver.until(() -> shown(call, R.id.ll_chat_with) && !shown(call, R.id.ll_send_videochat_visit_container)));
        sent[0] = "";
        assertTrue(AppDriver.until(() -> (sent[0] += inbox(peer.id)).contains(EMChatHelper.CMD_CANCLE_VIDEO_INVISIT)));
        // A peer joining after the withdrawal must not connect the call, which getSucc staying
        // false confirms.
        RtcEngine.simulateRemoteJoin(5);
        AppDriver.pump(300);
        assertTrue(!MySelfInfo.getInstance().getSucc());
    }

    // ---- the full-screen call ----

    @Test
    public void connectedCallGoesFullScreenWhereHangingUpEndsIt() {
        Store.User me = login("fuller", 0, 50, false);
        Store.User peer = user("阿福", 1);
        AppDriver.server().makeFriends(me.id, peer.id);
        SmallVideoChatActivity call = callFromProfile(peer);
        // Tapping the not-connected area does not close the screen.
        call.findViewById(R.id.rl_no_connect_container).performClick();
        assertFalse(call.isFinishing());
        call.findViewById(R.id.ll_chat_with).performClick();
        assertTrue(AppDriver.until(() -> RtcEngine.simulateRemoteJoin(8)));
        assertTrue(AppDriver.until(() -> MySelfInfo.getInstance().getSucc() && me.inRoom != null));
        // Tapping the local preview of a connected call closes the half screen and starts the
        // full-screen one.
        call.findViewById(R.id.rl_videochat_local).performClick();
        assertTrue(call.isFinishing());
        Intent fullIntent = started(com.jallavo.bobo.ui.activity.FullVideoChatActivity.class);
        // The half screen is torn down before the full screen is opened from the captured intent.
        callScreen.pause().stop().destroy();
        Activity full = AppDriver.open(fullIntent);
        // The full screen takes over the remote video, so its container holds one view.
        assertEquals(1, ((ViewGroup) full.findViewById(R.id.remote_video_view_container)).getChildCount());
        full.findViewById(R.id.iv_finish).performClick();
        assertTrue(full.isFinishing());
        assertTrue(AppDriver.until(() -> me.inRoom == null && peer.inRoom == null));
        assertEquals(VideoHandleService.class.getName(), shadowOf(AppDriver.app()).getNextStoppedService().getComponent().getClassName());
    }

    // ---- VIP rule, grab ----

    @Test
    public void maleNonMemberSeesVipOfferInsteadOfStrangersVideo() {
        // Male, not a member, calling a female stranger (no makeFriends), so the screen shows the
        // membership offer instead of the call button.
        login("plain", 1, 100, false);
        SmallVideoChatActivity call = callFromProfile(user("莉莉", 0));
        assertTrue(shown(call, R.id.ll_novip_container));
        assertTrue(!shown(call, R.id.ll_chat_with));
        call.findViewById(R.id.btn_video_chat_openvip).performClick();
        // The offer opens the web screen on a member page whose URL carries type=1.
        assertTrue(started(com.jallavo.bobo.ui.activity.CommonWebActivity.class).getStringExtra("WEBURL_WEBACTIVITY_EXTRA").matches(".*member.html.*type=1.*"));
    }

    @Test
    public void grabBidsInStepsOfTenAndNeedsMoreCoinsThanTheBid() {
        // Female caller with 35 coins; the peer already sits in another room, so the button turns
        // into a paid grab.
        Store.User me = login("grabber", 0, 35, false);
        Store.User peer = user("忙碌", 1);
        peer.inRoom = "elsewhere";
        SmallVideoChatActivity call = callFromProfile(peer);
        assertEquals(AppDriver.app().getString(R.string.abn_bobo__cost_chat_with), text(call, R.id.tv_chat_with));
        call.findViewById(R.id.ll_chat_with).performClick();
        View dialog = grabDialog(call);
        TextView bid = (TextView) dialog.findViewById(R.id.btn_bobo_dialog_cost);
        // The bid starts at 20; minus leaves it at 20, so 20 is the floor, and each plus adds 10,
        // giving 40 after two taps.
        assertEquals("20", bid.getText().toString());
        dialog.findViewById(R.id.ib_dialog_grab_minus).performClick();
        assertEquals("20", bid.getText().toString());
        dialog.findViewById(R.id.ib_dialog_grab_add).performClick();
        dialog.findViewById(R.id.ib_dialog_grab_add).performClick();
        assertEquals("40", bid.getText().toString());
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        AppDriver.pump(200);
        // A 40 bid against 35 coins opens the recharge dialog and the server takes nothing.
        assertNotNull(recharge(call));
        assertEquals(35, me.coin);

        // Lets 3 s pass before the second attempt.
        later(3000);
        call.findViewById(R.id.ll_chat_with).performClick();
        dialog = grabDialog(call);
        // One plus from 20 gives 30; after paying, 35 - 30 = 5 coins are left and the app holds a
        // room id from the server.
        dialog.findViewById(R.id.ib_dialog_grab_add).performClick();
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        assertTrue(AppDriver.until(() -> me.coin == 5 && MySelfInfo.getInstance().getChannelName() != null));
        String room = MySelfInfo.getInstance().getChannelName();
        // The server-issued room id is shorter than 16 characters, unlike a friend channel built
        // from both ids.
        assertTrue(room.length() < 16);
        final String[] sent = {""};
        // Not asserted itself; the next line asserts and prints whatever text was gathered.
        AppDriver.until(() -> (sent[0] += inbox(peer.id)).contains(room));
        assertTrue(room + " " + sent[0], sent[0].contains(room));
        // The bid travels inside escaped JSON in the invite, so the inbox text shows the 30 after
        // an escaped quote.
        assertTrue(sent[0], sent[0].contains("coin\\\":30"));
    }

    private static View grabDialog(Activity a) {
        final GrabPeopleDialog[] d = new GrabPeopleDialog[1];
        // Polls until a GrabPeopleDialog is added and has built its view; if several match, the
        // last one found wins.
        assertTrue(AppDriver.until(() -> {
            for (android.app.Fragment f : fragments(a)) {
                if (f instanceof GrabPeopleDialog && f.isAdded()) {
                    d[0] = (GrabPeopleDialog) f;
                }
            }
            return d[0] != null && d[0].getView() != null;
        }));
        return d[0].getView();
    }

    private static String recharge(Activity a) {
        // Any RechargeDialog fragment counts, added or not; the string is only a non-null marker.
        for (android.app.Fragment f : fragments(a)) {
            if (f instanceof RechargeDialog) {
                return "recharge";
            }
        }
        return null;
    }

    private static List<android.app.Fragment> fragments(Activity a) {
        // Runs pending fragment transactions first, so a dialog shown just now is already in the
        // list.
        a.getFragmentManager().executePendingTransactions();
        return a.getFragmentManager().getFragments();
    }

    // ---- receiving invitations ----

    @Test
    public void invitationBannerShowsRefusesAcceptsAndExpires() {
        // Logs in as a female user; the peer's invites come through the IM, so the IM login is
        // needed before they are delivered.
        Store.User me = login("callee", 0, 0, false);
        Store.User peer = user("大伟", 1);
        imLogin();
        Activity screen = AppDriver.launch(FeedBackActivity.class, new Intent());
        // Invitation banners are drawn over whatever screen is on top, so this screen is
        // registered as the top one.
        onTop(screen);
        long now = System.currentTimeMillis();
        invite(peer, me, "r1", 5, now);
        assertTrue(AppDriver.until(() -> AppDriver.screenText(screen).contains("大伟花5Ku币邀请你视频")));
        // This button's click leaves the first stored request at state 2.
        clickText(screen, "拒绝");
        assertEquals(2, requests(me).get(0).requestState);

        // r2 is stamped 31 s in the past and r3 is current, so exactly one row ends up at state 3.
        invite(peer, me, "r2", 0, now - 31000);
        invite(peer, me, "r3", 0, now);
        assertTrue(AppDriver.until(() -> AppDriver.screenText(screen).contains("大伟邀请你视频")));
        AppDriver.pump(300);
        int expired = 0;
        for (VideoRequestStateUserEntity r : requests(me)) {
            expired += r.requestState == 3 ? 1 : 0;
        }
        assertEquals(1, expired);
        // Empties the queue of started intents so that the accept's launch is the one started()
        // finds next.
        while (AppDriver.nextStarted() != null) {
        }
        clickText(screen, "接受");
        started(SmallVideoChatActivity.class);
        assertEquals("r3", MySelfInfo.getInstance().getChannelName());
        // Accepting saves r3 as the channel, the invitation chat type and the sender's id into
        // MySelfInfo before the call screen runs.
        assertEquals("videoInvisit", MySelfInfo.getInstance().getChatType());
        assertEquals(peer.id, MySelfInfo.getInstance().getUid());

        invite(peer, me, "r4", 0, now);
        invite(user("小飞", 1), me, "r5", 20, now);
        // Two pending invitations from two senders merge into one banner carrying the count.
        assertTrue(AppDriver.until(() -> AppDriver.screenText(screen).contains("有2人邀请你视频")));
        clickText(screen, "查看");
        VideoRequsetActivity list = (VideoRequsetActivity) AppDriver.open(started(VideoRequsetActivity.class));
        String rows = AppDriver.screenText(list);
        // The list shows the new sender with the 20-coin price, and the earlier requests with
        // their accepted and ignored states.
        assertTrue(rows, rows.contains("小飞") && rows.contains("20Ku币") && rows.contains("已接受") && rows.contains("已忽略"));
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_video_request);
        View r5 = null;
        // The row is found by nickname among the rows currently laid out.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((TextView) recycler.getChildAt(i).findViewById(R.id.tv_video_request_nickname)).getText().toString().equals("小飞")) {
                r5 = recycler.getChildAt(i);
            }
        }
        // Accepting from the list starts a call in that row's room, r5.
        r5.findViewById(R.id.btn_video_request_accept).performClick();
        started(SmallVideoChatActivity.class);
        assertEquals("r5", MySelfInfo.getInstance().getChannelName());
    }

    @Test
    public void bannerOfAnInvitationDeliveredAlreadyExpiredCanBeRefusedOrAccepted() {
        Store.User me = login("latecomer", 0, 0, false);
        Store.User peer = user("迟到", 1);
        imLogin();
        Activity screen = AppDriver.launch(FeedBackActivity.class, new Intent());
        onTop(screen);
        invite(peer, me, "r1", 0, System.currentTimeMillis() - 31000);
        // An invitation already older than 30 s when it arrives is stored at state 3 straight
        // away.
        assertTrue(AppDriver.until(() -> requests(me).get(0).requestState == 3));
        // Tapping this button on the banner of an expired invitation still works and must not
        // fail.
        clickText(screen, "拒绝");

        invite(peer, me, "r2", 0, System.currentTimeMillis() - 31000);
        assertTrue(AppDriver.until(() -> requests(me).size() == 2 && requests(me).stream().allMatch(r -> r.requestState == 3)));
        while (AppDriver.nextStarted() != null) {
        }
        // Accepting an expired invitation launches nothing, which nextStarted returning null
        // confirms.
        clickText(screen, "接受");
        assertNull(AppDriver.nextStarted());
    }

    // ---- accept, match-room accounting, reward ----

    @Test
    public void grabbedUserAcceptsRoomCallIsChargedAsMatchRoomAndRewarded() {
        Store.User me = login("grabbed", 0, 0, false);
        Store.User rich = user("土豪", 1);
        rich.coin = 100;
        imLogin();
        // The rich user grabs me through the server API with a reward of 20, and the match id in
        // the reply is the room used for the call.
        String grab = AppDriver.post("/match/grab.html", "accessToken", AppDriver.server().tokenFor(rich.id), "id", me.id, "reward", "20");
        String room = new com.google.gson.JsonParser().parse(grab).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("match").get("id").getAsString();
        // The server takes the reward at grab time: 100 - 20 = 80.
        assertEquals(80, rich.coin);
        Activity screen = AppDriver.launch(FeedBackActivity.class, new Intent());
        onTop(screen);
        invite(rich, me, room, 20, System.currentTimeMillis());
        assertTrue(AppDriver.until(() -> AppDriver.screenText(screen).contains("土豪花20Ku币邀请你视频")));
        clickText(screen, "接受");
        SmallVideoChatActivity call = (SmallVideoChatActivity) AppDriver.open(started(SmallVideoChatActivity.class));
        startedService(VideoHandleService.class);
        assertTrue(AppDriver.until(() -> RtcEngine.simulateRemoteJoin(12)));
        assertTrue(AppDriver.until(() -> MySelfInfo.getInstance().getSucc()));
        // Both users are on the server in the grabbed room, so the call is counted against that
        // match.
        assertTrue(AppDriver.until(() -> room.equals(me.inRoom) && room.equals(rich.inRoom)));
        // After 10.5 s on the looper, my income has risen to 200 by the server's own accounting
        // for this match room.
        idle(10500);
        assertTrue(AppDriver.until(() -> me.income == 200));
        call.findViewById(R.id.iv_finish).performClick();
        assertTrue(AppDriver.until(() -> me.inRoom == null && rich.inRoom == null));
    }

    // ---- the mini window ----

    @Test
    public void runningCallShowsMiniWindowOnMainScreenUntilPeerLeaves() {
        Store.User me = login("roamer", 0, 0, false);
        imLogin();
        Store.User peer = user("阿杰", 1);
        peer.charm = 100000000; // first on the Home list
        AppDriver.server().makeFriends(me.id, peer.id);
        ActivityController<MainActivity> home = AppDriver.screen(MainActivity.class, new Intent());
        MainActivity main = home.get();
        // Waits for Home to list the peer, then walks up from the name label to the card that
        // holds the chat button; the loop assumes that button exists among the ancestors.
        assertTrue(AppDriver.until(() -> findText(main.getWindow().getDecorView(), peer.nickname) != null));
        View card = findText(main.getWindow().getDecorView(), peer.nickname);
        while (card.findViewById(R.id.btn_view_imgplaza_chat) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.btn_view_imgplaza_chat).performClick();
        // The chat button starts the call service before the call screen opens.
        startedService(VideoHandleService.class);
        // Home is paused and stopped as it would be when the call screen covers it.
        home.pause().stop();
        callScreen = AppDriver.screen(SmallVideoChatActivity.class, started(SmallVideoChatActivity.class));
        SmallVideoChatActivity call = callScreen.get();
        assertTrue(AppDriver.until(() -> text(call, R.id.tv_toolbar_title).equals(peer.nickname)));
        call.findViewById(R.id.ll_chat_with).performClick();
        assertTrue(AppDriver.until(() -> RtcEngine.simulateRemoteJoin(3)));
        assertTrue(AppDriver.until(() -> MySelfInfo.getInstance().getSucc() && me.inRoom != null));
        // Going back home closes the call screen but keeps the call running.
        call.findViewById(R.id.iv_back_home).performClick();
        assertTrue(call.isFinishing());
        callScreen.close();
        home.restart().resume();
        // Back on Home, the running call shows as a mini window holding one video view.
        assertTrue(shown(main, R.id.main_video_relative));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_video)).getChildCount());
        // The mini window has its own mute button, which changes the same shared state as the call
        // screen's.
        main.findViewById(R.id.local_btn_muted).performClick();
        assertTrue(MySelfInfo.getInstance().isMuted());
        onTop(main);
        invite(user("路人", 1), me, "r9", 0, System.currentTimeMillis());
        assertTrue(AppDriver.until(() -> AppDriver.screenText(main).contains("路人邀请你视频")));
        // Accepting a new invitation during a call opens a HangUpDialog asking whether to end the
        // current call and start one with the new sender.
        clickText(main, "接受");
        AppDriver.dialog();
        View ask = hangUp(main).getDialog().getWindow().getDecorView();
        assertNotNull(findText(ask, "是否结束当前视频通话,并与路人开启新的视频通话"));
        // Cancelling keeps the current call.
        clickText(hangUp(main).getDialog().getWindow().getDecorView(), "取消");

        // Tapping the mini window hides it and reopens the call screen, which takes the remote
        // video back.
        main.findViewById(R.id.main_video).performClick();
        assertFalse(shown(main, R.id.main_video_relative));
        home.pause().stop();
        callScreen = AppDriver.screen(SmallVideoChatActivity.class, started(SmallVideoChatActivity.class));
        assertEquals(1, ((ViewGroup) callScreen.get().findViewById(R.id.remote_video_view_container)).getChildCount());
        callScreen.get().findViewById(R.id.iv_back_home).performClick();
        callScreen.close();
        home.restart().resume();
        assertTrue(shown(main, R.id.main_video_relative));
        // The peer leaving ends the call: the mini window hides, both users leave their rooms, and
        // the engine refuses a later join for that uid.
        RtcEngine.simulateRemoteOffline(3);
        assertTrue(AppDriver.until(() -> !shown(main, R.id.main_video_relative) && me.inRoom == null && peer.inRoom == null));
        assertFalse(RtcEngine.simulateRemoteJoin(3));
    }

    // ---- gifts ----

    @Test
    public void giftInCallIsPaidToldToPeerAndAGiftReceivedPlays() {
        // Male user with 15 coins sending gifts to a female friend.
        Store.User me = login("giver", 1, 15, false);
        Store.User peer = user("花花", 0);
        AppDriver.server().makeFriends(me.id, peer.id);
        SmallVideoChatActivity call = callFromProfile(peer);
        inbox(peer.id);
        call.findViewById(R.id.ibtn_chat_gift).performClick();
        assertTrue(shown(call, R.id.giftmenu_chat_input));
        RecyclerView gifts = (RecyclerView) call.findViewById(R.id.recycleview_chat_gift_menu);
        // Waits for the three gifts from the config to be laid out in the menu.
        assertTrue(AppDriver.until(() -> gifts.getChildCount() == 3));
        gifts.getChildAt(1).performClick();
        call.findViewById(R.id.btn_send_gift).performClick();
        // The second gift costs 10: coins go 15 → 5 and the peer's charm rises by 10.
        assertTrue(AppDriver.until(() -> me.coin == 5 && peer.charm == 10));
        final String[] sent = {""};
        assertTrue(AppDriver.until(() -> (sent[0] += inbox(peer.id)).contains(EMChatHelper.CMD_GIFT)));
        // The saved profile shows the new balance too, so a second send is checked against 5
        // coins.
        assertTrue(AppDriver.until(() -> "5".equals(com.jallavo.boboapi.utils.UserUtil.getSavedUserInfoNotNull().coin)));
        gifts.getChildAt(1).performClick();
        call.findViewById(R.id.btn_send_gift).performClick();
        // With 5 coins the same 10-coin gift opens recharge, and the server balance stays at 5.
        assertNotNull(recharge(call));
        assertEquals(5, me.coin);

        // The tests pair targetId 3 with gifts.get(2) and targetId 2 with gifts.get(1); storing a
        // local path first makes the received gift count as downloaded.
        String gif = ConfigUtil.getInstance().getConfig().gifts.get(2).gif;
        SqlBriteUtil.getInstance().getUserDb().savegiftUrlAndLocalPath(gif, "/sdcard/download/gift3.gif");
        AppDriver.server().imDeliver(peer.id, me.id, "{\"from\":\"" + peer.id + "\",\"to\":\"" + me.id + "\",\"type\":\"CMD\","
                + "\"body\":{\"action\":\"" + EMChatHelper.CMD_GIFT + "\"},\"attributes\":{\"targetId\":\"3\",\"charm\":\"100\"}}");
        // Retries the poll until the IM is logged in and the gift CMD has been pulled.
        assertTrue(AppDriver.until(() -> EMClient.getInstance().chatManager().pollNow() >= 0 && EMClient.getInstance().isLoggedInBefore()));
        Intent play = started(com.jallavo.bobo.ui.activity.GiftPlayActivity.class);
        // The play screen gets the stored local file, not the gift's remote URL.
        assertTrue(play.toUri(0), play.toUri(0).contains("gift3.gif"));

        // an invitation arriving while the gift plays shows its banner over it
        Activity playing = AppDriver.open(play);
        onTop(playing);
        invite(user("阿山", 1), me, "r6", 0, System.currentTimeMillis());
        assertTrue(AppDriver.until(() -> AppDriver.screenText(playing).contains("阿山邀请你视频")));
    }

    @Test
    public void giftMenuStopsGiftsInTheDarkRoomWhenBlockedAndWhenFreeUsesAreGone() {
        Store.User me = login("checker", 0, 100, false);
        Store.User peer = user("小兰", 1);
        AppDriver.server().makeFriends(me.id, peer.id);
        // Three of gift 1 are sent through the server API first, which uses up its free count, as
        // the config refresh below shows.
        AppDriver.as(me, "/gift/gift.html", "id", peer.id, "commodity", "[{\"id\":\"1\",\"count\":3}]");
        ConfigUtil.getInstance().requireRefresh(null);
        assertTrue(AppDriver.until(() -> "0".equals(ConfigUtil.getInstance().getConfig().gifts.get(0).freeCount)));
        imLogin();
        SmallVideoChatActivity call = callFromProfile(peer);
        call.findViewById(R.id.ibtn_chat_gift).performClick();
        RecyclerView gifts = (RecyclerView) call.findViewById(R.id.recycleview_chat_gift_menu);
        assertTrue(AppDriver.until(() -> gifts.getChildCount() == 3));

        gifts.getChildAt(1).performClick();
        // A dark-room status of "1" blocks the send with a toast before any payment.
        darkRoom(me, "1");
        call.findViewById(R.id.btn_send_gift).performClick();
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        darkRoom(me, "0");

        // The peer blocking me is stored on the phone, and that record blocks the gift send as
        // well.
        cmd(peer, me, EMChatHelper.CMD_ADD_BLACK);
        assertTrue(AppDriver.until(() -> SqlBriteUtil.getInstance().getUserDb().getBeAddBlackStatus(peer.id, me.id) == 1));
        call.findViewById(R.id.btn_send_gift).performClick();
        assertEquals(call.getString(R.string.abn_bobo_be_add_black), ShadowToast.getTextOfLatestToast());
        // The unblock command sets the stored status back to 0 before the free gift is tried.
        cmd(peer, me, EMChatHelper.CMD_PULL_BLACK);
        assertTrue(AppDriver.until(() -> SqlBriteUtil.getInstance().getUserDb().getBeAddBlackStatus(peer.id, me.id) == 0));

        gifts.getChildAt(0).performClick();
        call.findViewById(R.id.btn_send_gift).performClick();
        // Gift 1 has no free uses left, so a toast shows and no recharge dialog opens.
        assertEquals(call.getString(R.string.abn_bobo__gift_free_time_cannot_use), ShadowToast.getTextOfLatestToast());
        AppDriver.pump(300);
        assertNull(recharge(call));
        // No coins leave me and the peer's charm stays at 3, so none of the blocked sends reached
        // the server.
        assertTrue(me.coin == 100 && peer.charm == 3);
    }

    /** Puts me in (status "1") or out of the dark room, on the server as well as on the phone. */
    private static void darkRoom(Store.User me, String status) {
        // On the server, the dark room lasts one hour from now (3600000 ms); 0 clears it.
        AppDriver.server().setDarkRoom(me.id, "1".equals(status) ? System.currentTimeMillis() + 3600000 : 0);
        DarkRoomEntity room = new DarkRoomEntity();
        room.status = status;
        // The phone's saved status is updated too, since the gift menu checks it without asking
        // the server.
        UserUtil.saveDarmRoom(room);
    }

    /** A CMD from peer as ChatMsgListPresenter sends it: "userId" for the black-list ones, gift 2 and its charm for a gift. */
    private static void cmd(Store.User from, Store.User to, String action) {
        AppDriver.server().imDeliver(from.id, to.id, "{\"from\":\"" + from.id + "\",\"to\":\"" + to.id + "\",\"type\":\"CMD\","
                + "\"body\":{\"action\":\"" + action + "\"},\"attributes\":{\"userId\":\"" + from.id + "\",\"targetId\":\"2\",\"charm\":\"10\"}}");
        // Delivers the command at once, like invite().
        EMClient.getInstance().chatManager().pollNow();
    }

    @Test
    public void giftReceivedBeforeItsFileIsThereIsDownloadedInsteadOfPlayed() throws Exception {
        Store.User me = login("getter", 0, 0, false);
        Store.User peer = user("阿宝", 1);
        AppDriver.server().makeFriends(me.id, peer.id);
        imLogin();
        services.add(Robolectric.buildService(DownLoadService.class).create()); // started by MainActivity
        callFromProfile(peer);
        String gif = ConfigUtil.getInstance().getConfig().gifts.get(1).gif;
        // The file put on the server has to sit at the URL the config gives for gift 2, so the
        // download in the app fetches this file.
        assertEquals(gif, AppDriver.server().putFile("gift2.gif", "gift2".getBytes(), "image/gif"));
        assertNull(SqlBriteUtil.getInstance().getUserDb().getgiftLocalPath(gif));
        // The gift CMD carries targetId 2, the same gift whose file is missing locally.
        cmd(peer, me, EMChatHelper.CMD_GIFT);
        assertTrue(AppDriver.until(() -> SqlBriteUtil.getInstance().getUserDb().getgiftLocalPath(gif) != null));
        // The downloaded file has exactly the served bytes, and its path is now stored for the
        // gift URL.
        assertArrayEquals("gift2".getBytes(), Files.readAllBytes(new File(SqlBriteUtil.getInstance().getUserDb().getgiftLocalPath(gif)).toPath()));
        AppDriver.pump(300);
        Intent next;
        // Drains every launch made so far; none of them may be the play screen, since the gift was
        // only downloaded.
        while ((next = AppDriver.nextStarted()) != null) {
            assertFalse(next.toUri(0).contains("GiftPlayActivity"));
        }
    }

    // ---- the scripted match ----

    @Test
    public void scriptedMatchPlaysItsVideoSendsItsLinesAndReturnsToMatching() {
        // Male user with 10 coins; the server will answer his match with the scripted actor.
        Store.User me = login("matcher", 1, 10, false);
        Store.User actor = user("演员", 0);
        String video = AppDriver.server().putFile("trick.mp4", new byte[]{1, 2}, "video/mp4");
        // The script hangs up after 5 s and sends one line at 1 s.
        AppDriver.server().scriptMatch(me.id, actor.id, "{\"id\":\"1\",\"video\":\"" + video
                + "\",\"disconnect\":\"5\",\"content\":[{\"content\":\"你好呀\",\"time\":\"1\"}]}");
        imLogin();
        AppDriver.launch(com.jallavo.bobo.ui.activity.MatchActivity.class, new Intent());
        // The match screen starts HandleAiService, which opens the call screen, which in turn
        // starts the call service.
        startedService(com.jallavo.bobo.ui.service.HandleAiService.class);
        SmallVideoChatActivity call = (SmallVideoChatActivity) AppDriver.open(started(SmallVideoChatActivity.class));
        startedService(VideoHandleService.class);
        // A scripted call counts as connected at once, with no remote join needed, and shows the
        // script's video view.
        assertTrue(MySelfInfo.getInstance().getSucc());
        assertTrue(shown(call, R.id.remote_video_view));
        assertTrue(AppDriver.until(() -> me.inRoom != null && me.inRoom.equals(actor.inRoom)));
        assertTrue(AppDriver.until(() -> AppDriver.screenText(call).contains("你好呀")));
        // 5 s on the looper reaches the script's disconnect time, which ends the call.
        idle(5000);
        Intent transition = started(com.jallavo.bobo.ui.activity.TransitionActivity.class);
        assertTrue(AppDriver.until(call::isFinishing));
        Activity wait = AppDriver.open(transition);
        // The transition screen closes by itself and hands back to matching.
        assertTrue(AppDriver.until(wait::isFinishing));
        started(com.jallavo.bobo.ui.activity.MatchActivity.class);
    }

    @Test
    public void scriptedMatchHungUpEarlyDoesNotEndTheNextCall() {
        Store.User me = login("quitter", 1, 10, false);
        Store.User actor = user("演员乙", 0);
        Store.User friend = user("老友", 0);
        AppDriver.server().makeFriends(me.id, friend.id);
        String video = AppDriver.server().putFile("trick2.mp4", new byte[]{1, 2}, "video/mp4");
        // Script with an 8 s disconnect and no lines.
        AppDriver.server().scriptMatch(me.id, actor.id, "{\"id\":\"2\",\"video\":\"" + video
                + "\",\"disconnect\":\"8\",\"content\":[]}");
        imLogin();
        AppDriver.launch(com.jallavo.bobo.ui.activity.MatchActivity.class, new Intent());
        startedService(com.jallavo.bobo.ui.service.HandleAiService.class);
        ActivityController<SmallVideoChatActivity> match = AppDriver.screen(SmallVideoChatActivity.class, started(SmallVideoChatActivity.class));
        startedService(VideoHandleService.class);
        match.get().findViewById(R.id.iv_finish).performClick();
        // Hanging up stops both services, so the ones built here are destroyed now.
        match.pause().stop().destroy();
        for (ServiceController<? extends Service> s : services) { // both were stopped by the hang-up
            s.destroy();
        }
        // Cleared so tearDown does not destroy the same services again.
        services.clear();

        // the next call outlives the hung-up script's 8 s
        SmallVideoChatActivity call = callFromProfile(friend);
        // until must give up with the call still open, so the script's timer did not carry over to
        // this call.
        assertFalse(AppDriver.until(call::isFinishing));
    }

    // ---- beauty levels are applied and kept ----

    @Test
    public void beautyLevelsPickedBeforeMatchingAreKept() {
        login("pretty", 0, 0, false);
        Activity adjust = AppDriver.launch(com.jallavo.bobo.ui.activity.CameraAdjustActivity.class, new Intent());
        // Picking levels saves them straight into ConfigUtil: blur 3 and color 5.
        adjust.findViewById(R.id.blur_level3).performClick();
        adjust.findViewById(R.id.color_level5).performClick();
        assertEquals(3, ConfigUtil.getInstance().getMegicBlur());
        assertEquals(5, ConfigUtil.getInstance().getMegicColor());
        Activity again = AppDriver.launch(com.jallavo.bobo.ui.activity.CameraAdjustActivity.class, new Intent());
        // A new adjust screen marks the saved level as selected and leaves the stored value as it
        // was.
        assertEquals(R.drawable.blur_level_item_selected, shadowOf(again.findViewById(R.id.blur_level3).getBackground()).getCreatedFromResId());
        assertEquals(3, ConfigUtil.getInstance().getMegicBlur());
    }

    @Test
    public void propWithoutFileIsDownloadedThenApplied() throws Exception {
        login("propfan", 0, 0, false);
        // The prop is fetched through this service, so it has to exist for the download to run.
        services.add(Robolectric.buildService(DownLoadService.class).create()); // started by MainActivity
        Activity adjust = AppDriver.launch(com.jallavo.bobo.ui.activity.CameraAdjustActivity.class, new Intent());
        adjust.findViewById(R.id.btn_camera_adjust_prop).performClick();
        // The props button switches the panel from one view to the other.
        assertTrue(shown(adjust, R.id.tev_camera_adjust));
        assertFalse(shown(adjust, R.id.mev_camera_adjust));
        assertTrue(AppDriver.until(() -> propItem(adjust) != null));
        later(2100); // the grid ignores taps in its first 2 s
        // The URL the prop item is expected to download, served by the test server.
        String material = AppDriver.server().url() + "/files/prop1.bundle";
        assertNull(SqlBriteUtil.getInstance().getUserDb().getEffectLocalPath(material));
        EffectItemView item = propItem(adjust);
        // With no local path stored, the item shows its download icon.
        assertTrue(item.iv_download.getVisibility() == View.VISIBLE);
        item.performClick();
        // The first tap only downloads: the progress bar shows, and hides again when the download
        // finishes.
        assertTrue(item.pb_download_progress.getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.until(() -> item.pb_download_progress.getVisibility() == View.GONE));
        String path = SqlBriteUtil.getInstance().getUserDb().getEffectLocalPath(material);
        assertArrayEquals("prop1".getBytes(), Files.readAllBytes(new File(path).toPath()));
        // The download alone does not apply the prop.
        assertFalse(path.equals(ConfigUtil.getInstance().getToolPath()));
        later(2100);
        // A second tap, after the 2 s tap guard passes again, applies the downloaded file as the
        // tool path.
        propItem(adjust).performClick();
        assertEquals(path, ConfigUtil.getInstance().getToolPath());
    }

    /** The first prop (after "none") in the props panel's grid. */
    private static EffectItemView propItem(Activity a) {
        // Position 0 is "none"; returns null until the grid has bound the row at position 1.
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.rv_item_effect)).findViewHolderForAdapterPosition(1);
        return h == null ? null : (EffectItemView) h.itemView;
    }

    private static void clickText(Activity a, String label) {
        // Searches the whole window, dialogs drawn inside it included.
        clickText(a.getWindow().getDecorView(), label);
    }

    private static void clickText(View root, String label) {
        View v = findText(root, label);
        // Fails with the label when no visible TextView carries exactly that text.
        assertNotNull(label + " not shown", v);
        v.performClick();
    }

    private static com.jallavo.bobo.ui.dialog.HangUpDialog hangUp(Activity a) {
        // Returns the first HangUpDialog among the fragments, after pending transactions have run.
        for (android.app.Fragment f : fragments(a)) {
            if (f instanceof com.jallavo.bobo.ui.dialog.HangUpDialog) {
                return (com.jallavo.bobo.ui.dialog.HangUpDialog) f;
            }
        }
        throw new AssertionError("no HangUpDialog");
    }

    private static View findText(View root, String label) {
        // Matches only on exact text and the view's own visibility, not its parents'.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match, so the earlier of
            // two equal labels wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
