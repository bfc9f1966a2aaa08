/*
 * Robolectric tests of the home feed, people nearby, recent meets and matching, run against a
 * StubServer created once for the class. Users are seeded with a sex and a charm value that sets
 * their feed order, and server-side actions of other users are made through API calls sent as
 * them. Each test logs in, opens screens through ActivityController, and reads lists by binding
 * their cards or finding laid-out holders, using until and pump to let asynchronous loads finish.
 * Because the server is shared, users seeded by other tests may also appear in lists, so checks
 * look at relative order and membership rather than full contents. Store fields are changed under
 * the server's monitor.
 */
package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.jallavo.bobo.ui.activity.CameraAdjustActivity;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.MatchActivity;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.ui.activity.PeopleNearbyActivity;
import com.jallavo.bobo.ui.activity.PermissionsActivity;
import com.jallavo.bobo.ui.activity.RecentMeetActivity;
import com.jallavo.bobo.ui.activity.ScreeningConditionHomeActivity;
import com.jallavo.bobo.ui.activity.ScreeningConditionMatchActivity;
import com.jallavo.bobo.ui.activity.SignalInputActivity;
import com.jallavo.bobo.ui.activity.SmallVideoChatActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.dialog.NoLoactionDialog;
import com.jallavo.bobo.ui.dialog.RechargeDialog;
import com.jallavo.bobo.ui.fragement.HomeFragment;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.ui.view.ScrollableLayout;
import com.jallavo.boboapi.pojo.ActivityAndAdEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.Store;
import stubserver.StubServer;

import static com.jallavo.bobo.AppDriver.app;
import static com.jallavo.bobo.AppDriver.as;
import static com.jallavo.bobo.AppDriver.awaitStarted;
import static com.jallavo.bobo.AppDriver.login;
import static com.jallavo.bobo.AppDriver.pump;
import static com.jallavo.bobo.AppDriver.screen;
import static com.jallavo.bobo.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discovery and matching jobs, driven through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {
    /**
     * Shared by all tests in the class; its users accumulate across tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.newServer();
    }

    // ---- home feed ----

    @Test
    public void homeFeedPagesByFifteenRefreshesAndOpensProfile() {
        // Charm 3000000 + i makes hfGirl19 the highest and hfGirl0 the lowest of the twenty.
        List<Store.User> girls = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            girls.add(seed("hfGirl" + i, 0, 3000000 + i));
        }
        seed("hfBoy", 1, 4000000);
        login("hfMe", 1);
        MainActivity main = screen(MainActivity.class, null).get();
        RecyclerView charm = homeList(main, 0);
        assertTrue(until(() -> footer(charm) != null));
        // A first page holds 15 cards and leaves the footer in Normal, meaning more can be loaded.
        assertEquals(15, names(charm).size());
        assertEquals(LoadingFooter.State.Normal, footer(charm).getState());
        // a swipe at the end asks for the next page: full pages keep "more", a short one ends the list
        while (footer(charm).getState() == LoadingFooter.State.Normal) {
            int before = count(charm);
            // Up to ten swipes, stopping as soon as the count changes or the footer state moves.
            for (int i = 0; i < 10 && count(charm) == before && footer(charm).getState() == LoadingFooter.State.Normal; i++) {
                swipeUp(charm);
            }
            assertTrue(until(() -> footer(charm).getState() != LoadingFooter.State.Loading));
            int added = count(charm) - before;
            // A full page adds exactly 15 and keeps Normal; anything shorter must end the list.
            assertTrue(footer(charm).getState() == LoadingFooter.State.Normal ? added == 15 : added < 15);
        }
        // by charm, of the other sex only
        List<String> names = names(charm);
        // Higher charm comes first, so each hfGirl i sits above hfGirl i-1.
        for (int i = 1; i < 20; i++) {
            assertTrue(names.indexOf("hfGirl" + i) < names.indexOf("hfGirl" + (i - 1)));
        }
        assertFalse(names.contains("hfBoy"));
        // at the end no more pages are asked for and "the end" shows
        int all = count(charm);
        charm.scrollToPosition(all);
        swipeUp(charm);
        assertEquals(all, count(charm));
        assertTrue(AppDriver.screenText(main).contains(main.getString(R.string.abn_tiki_nomore)));

        // back at the top, a pull reloads the first page
        charm.scrollToPosition(0);
        pump(100);
        pullToRefresh(main.findViewById(R.id.home_header_list_view_frame));
        assertTrue(until(() -> count(charm) == 15));

        // After the refresh the top girl's card opens her profile, and its chat button starts the
        // video chat with her as the peer.
        View top = card(charm, names(charm).indexOf("hfGirl19"));
        top.performClick();
        Intent detail = awaitStarted();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(girls.get(19).id, detail.getStringExtra("INTENT_EXTRA_KEY_UUUID"));
        top.findViewById(R.id.btn_view_imgplaza_chat).performClick();
        assertEquals(SmallVideoChatActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(girls.get(19).id, MySelfInfo.getInstance().getUid());
    }

    @Test
    public void homeFeedShowsOppositeSexMeetsAndDarkRoomBlocksChat() throws Exception {
        Store.User boy = seed("osBoy", 1, 8000000);
        seed("osGirl", 0, 8000001);
        // Logging in as sex 0, the lists should show only sex 1 users such as osBoy.
        Store.User me = login("osMe", 0);
        // The match gives the header one recent-match portrait.
        meet(boy, me);
        MainActivity main = screen(MainActivity.class, null).get();
        RecyclerView charm = homeList(main, 0), talent = homeList(main, 1);
        assertTrue(until(() -> names(charm).contains("osBoy") && names(talent).contains("osBoy")));
        assertFalse(names(charm).contains("osGirl"));
        // the header shows the portraits of recent matches
        assertTrue(until(() -> ((ViewGroup) main.findViewById(R.id.fl_home_recement)).getChildCount() == 1));

        // A dark-room period ending a minute from now; the pull makes the app fetch it, and the
        // saved status becomes "1".
        server.setDarkRoom(me.id, System.currentTimeMillis() + 60000);
        pullToRefresh(main.findViewById(R.id.home_header_list_view_frame));
        assertTrue(until(() -> "1".equals(UserUtil.getSavedDarkRoominfo().status)));
        card(charm, 0).findViewById(R.id.btn_view_imgplaza_chat).performClick();
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        // While in the dark room the match button starts no screen.
        main.findViewById(R.id.ll_oneforone_match).performClick();
        assertEquals(null, AppDriver.nextStarted());
        // Clears the dark-room entry again on the shared server.
        server.setDarkRoom(me.id, 0);
    }

    @Test
    public void recreatedMainShowsOneHomeWhoseScrolledListIsNotPulled() {
        for (int i = 0; i < 15; i++) {
            seed("rcGirl" + i, 0, 0);
        }
        login("rcMe", 1);
        ActivityController<MainActivity> screen = screen(MainActivity.class, null);
        // Waits for the home fragment's two lists before the activity is recreated.
        homeList(screen.get(), 0);
        AppDriver.answered();
        screen.recreate();
        MainActivity main = screen.get();
        int homes = 0;
        // Recreation must not leave a second HomeFragment next to the restored one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            homes += f instanceof HomeFragment ? 1 : 0;
        }
        assertEquals(1, homes);
        RecyclerView charm = homeList(main, 0);
        assertTrue(until(() -> count(charm) == 15));
        // Once the list is scrolled down, the layout refuses a pull, so a downward drag scrolls
        // the list instead.
        charm.scrollToPosition(14);
        pump(100);
        assertFalse("a pull scrolls the list back up", ((ScrollableLayout) main.findViewById(R.id.scrollableLayout)).canPtr());
    }

    @Test
    public void sexFilterReloadsBothLists() {
        seed("sfGirl", 0, 9000000);
        seed("sfBoy", 1, 9000001);
        login("sfMe", 1);
        MainActivity main = screen(MainActivity.class, null).get();
        RecyclerView charm = homeList(main, 0), talent = homeList(main, 1);
        assertTrue(until(() -> names(charm).contains("sfGirl") && names(talent).contains("sfGirl")));
        assertFalse(names(charm).contains("sfBoy"));

        main.findViewById(R.id.btnRight).performClick();
        ActivityController<ScreeningConditionHomeActivity> filter = open(ScreeningConditionHomeActivity.class);
        RecyclerView rows = (RecyclerView) filter.get().findViewById(R.id.recycler_screening_condition_home);
        // Row 1 is checked by default; clicking row 2 moves the single check there.
        assertTrue(checked(rows, 1));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        pump(300);
        assertTrue(checked(rows, 2) && !checked(rows, 1));
        filter.get().findViewById(R.id.btn_sure).performClick();
        filter.close();
        // After confirming, both lists reload with the new filter and show boys only.
        assertTrue(until(() -> names(charm).contains("sfBoy") && names(talent).contains("sfBoy")));
        assertFalse(names(charm).contains("sfGirl") || names(talent).contains("sfGirl"));
    }

    // ---- people nearby ----

    @Test
    public void peopleNearbyListsByDistanceWithLocation() {
        Store.User near = seed("pnNear", 0, 0), far = seed("pnFar", 0, 0);
        // near is 0.001° of latitude north of here and far 0.1°; pnNoWhere gets no location at
        // all.
        server.setLocation(near.id, 31.2310, 121.4740);
        server.setLocation(far.id, 31.3300, 121.4740);
        seed("pnNoWhere", 0, 0);
        login("pnMe", 1);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2300);
        here.setLongitude(121.4740);
        here.setTime(System.currentTimeMillis());
        // Gives the app the device position; the fine location permission is granted just before.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        MainActivity main = screen(MainActivity.class, null).get();
        main.findViewById(R.id.ll_people_nearby).performClick();
        PeopleNearbyActivity nearby = open(PeopleNearbyActivity.class).get();
        RecyclerView list = (RecyclerView) nearby.findViewById(R.id.recycler_activity_people_nearby);
        assertTrue(until(() -> names(list).contains("pnFar")));
        List<String> names = names(list);
        assertTrue(names.indexOf("pnNear") < names.indexOf("pnFar"));
        assertFalse(names.contains("pnNoWhere"));
        // 0.001° of latitude is about 111 m, shown as "111m".
        assertEquals("111m", ((TextView) card(list, names.indexOf("pnNear")).findViewById(R.id.tv_detail_info_distance)).getText().toString());
        assertEquals(LoadingFooter.State.TheEnd, footer(list).getState());
        // The location permission is granted, so no permission screen is started.
        assertEquals(null, AppDriver.nextStarted());
    }

    @Test
    public void peopleNearbyAsksPermissionThenOffersSettingsWithoutLocation() {
        login("plMe", 1);
        // Without the permission the screen first asks for it.
        ActivityController<PeopleNearbyActivity> c = screen(PeopleNearbyActivity.class, null);
        Intent ask = AppDriver.nextStarted();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        // permission granted but no location: two retries, then the no-location dialog
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The no-location dialog is the only fragment once it shows; waits for it to be added.
        assertTrue(until(() -> c.get().getFragmentManager().getFragments().size() == 1));
        DialogFragment dialog = (DialogFragment) c.get().getFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof NoLoactionDialog);
        // Confirming opens the location source settings and closes the screen.
        dialog.getDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppDriver.nextStarted().getAction());
        assertTrue(c.get().isFinishing());

        // a refused permission closes the screen
        ActivityController<PeopleNearbyActivity> again = screen(PeopleNearbyActivity.class, null);
        // Delivering a denied result from the permissions screen closes the nearby screen.
        shadowOf(again.get()).receiveResult(new Intent(again.get(), PermissionsActivity.class), PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(again.get().isFinishing());
    }

    // ---- recent meets ----

    @Test
    public void recentMeetsShowThreeTabsWithCardActions() throws Exception {
        // One user per tab: matched through a code, viewer opens my profile, liker likes me and is
        // also my friend.
        Store.User matched = seed("rmMatched", 0, 0), viewer = seed("rmViewer", 0, 0), liker = seed("rmLiker", 0, 0);
        Store.User me = login("rmMe", 1);
        meet(matched, me);
        as(viewer, "/profile/detail.html", "id", me.id);
        as(liker, "/profile/like.html", "id", me.id);
        server.makeFriends(me.id, liker.id);

        MainActivity main = screen(MainActivity.class, null).get();
        main.findViewById(R.id.rl_people_recentmeet).performClick();
        RecentMeetActivity meets = open(RecentMeetActivity.class).get();
        ViewPager tabs = (ViewPager) meets.findViewById(R.id.recentmeet_viewpager);
        assertEquals("随机匹配", tabs.getAdapter().getPageTitle(0));
        assertEquals("看过我的", tabs.getAdapter().getPageTitle(1));
        assertEquals("赞过我的", tabs.getAdapter().getPageTitle(2));
        // Each tab loads on its own, so the test waits until all three pagers have a card.
        assertTrue(until(() -> bigCard(meets, 0) != null && bigCard(meets, 1) != null && bigCard(meets, 2) != null));
        assertEquals("rmMatched", nickname(bigCard(meets, 0)));
        assertEquals("rmViewer", nickname(bigCard(meets, 1)));
        assertEquals("rmLiker", nickname(bigCard(meets, 2)));

        bigCard(meets, 0).findViewById(R.id.btn_big_card_chat).performClick();
        assertEquals(MsgChatActivity.class.getName(), awaitStarted().getComponent().getClassName());
        bigCard(meets, 1).findViewById(R.id.iv_big_card_avter).performClick();
        Intent profile = awaitStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // already a friend: a toast, then the chat
        bigCard(meets, 2).findViewById(R.id.btn_big_card_add_friend).performClick();
        assertEquals(meets.getString(R.string.abn_bobo__already_friend), ShadowToast.getTextOfLatestToast());
        assertEquals(MsgChatActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    // ---- matching ----

    @Test
    public void oneOnOneMatchOpensCameraPreviewThenConditions() {
        // Camera 0 faces back and camera 1 faces front.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        login("caMe", 1);
        MainActivity main = screen(MainActivity.class, null).get();
        main.findViewById(R.id.ll_oneforone_match).performClick();
        CameraAdjustActivity camera = open(CameraAdjustActivity.class).get();
        // The adjust screen opens the front camera, id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.sv_camera_adjust_preview);
        SurfaceHolder holder = preview.getHolder();
        // Runs the registered surface callbacks by hand, since Robolectric's fake holder does not
        // create a surface itself.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // The preview must start without the open-failed toast.
        assertFalse(camera.getString(R.string.uib_camera_open_failed).equals(ShadowToast.getTextOfLatestToast()));
        camera.findViewById(R.id.btn_camera_adjust_match).performClick();
        assertEquals(ScreeningConditionMatchActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void paidMatchConditionNeedsTwoCoinsAndIsKept() {
        Store.User me = login("mcMe", 1);
        ActivityController<ScreeningConditionMatchActivity> c = screen(ScreeningConditionMatchActivity.class, null);
        RecyclerView rows = (RecyclerView) c.get().findViewById(R.id.recycler_screening_condition_match);
        // Waits until row 2 is laid out so it can be clicked.
        assertTrue(until(() -> rows.getAdapter().getItemCount() >= 3 && rows.findViewHolderForAdapterPosition(2) != null));
        assertTrue(AppDriver.screenText(c.get()).contains("只匹配女生"));
        // Row 0 is checked by default; clicking row 2 moves the check there.
        assertTrue(checkedMatch(rows, 0));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        pump(300);
        assertTrue(checkedMatch(rows, 2) && !checkedMatch(rows, 0));
        // no coins: the recharge dialog, whose button opens the member page
        c.get().findViewById(R.id.btn_search_now).performClick();
        assertTrue(until(() -> c.get().getFragmentManager().getFragments().size() == 1));
        DialogFragment dialog = (DialogFragment) c.get().getFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof RechargeDialog);
        dialog.getDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals(CommonWebActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertFalse(c.get().isFinishing());
        c.close();

        // after a recharge (each screen refreshes the user) the choice is kept and matching starts
        synchronized (server) {
            me.coin = 2;
        }
        ActivityController<ScreeningConditionMatchActivity> again = screen(ScreeningConditionMatchActivity.class, null);
        // The new screen fetches the user again, so the saved coin becomes "2".
        assertTrue(until(() -> "2".equals(UserUtil.getSavedUserInfoNotNull().coin)));
        RecyclerView rows2 = (RecyclerView) again.get().findViewById(R.id.recycler_screening_condition_match);
        assertTrue(until(() -> rows2.findViewHolderForAdapterPosition(2) != null));
        // The choice made before the recharge is still checked on the new screen.
        assertTrue(checkedMatch(rows2, 2));
        again.get().findViewById(R.id.btn_search_now).performClick();
        Intent match = AppDriver.nextStarted();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        // Row 2 turns into a match entity of type 2, and the conditions screen closes.
        assertEquals(2, ((ActivityAndAdEntity) match.getSerializableExtra("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity")).type);
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void secretCodeMatchesOnlyTheSameCodeAndOpensMatchChat() throws Exception {
        Store.User peer = seed("scPeer", 0, 0), other = seed("scOther", 0, 0);
        login("scMe", 1);
        // Status "0" means each of them now waits alone, one with pear and one with apple.
        assertEquals("0", as(other, "/match/match.html", "type", "4", "signal", "pear").getAsJsonObject("data").get("status").getAsString());
        assertEquals("0", as(peer, "/match/match.html", "type", "4", "signal", "apple").getAsJsonObject("data").get("status").getAsString());
        ActivityController<ScreeningConditionMatchActivity> conditions = screen(ScreeningConditionMatchActivity.class, null);
        RecyclerView rows = (RecyclerView) conditions.get().findViewById(R.id.recycler_screening_condition_match);
        assertTrue(until(() -> rows.findViewHolderForAdapterPosition(0) != null));
        // The allow label of row 0 opens the secret-code input.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_match_allow).performClick();
        SignalInputActivity signal = open(SignalInputActivity.class).get();
        // An empty code shows a toast and starts nothing.
        signal.findViewById(R.id.btn_match_now).performClick();
        assertEquals("请输入暗号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.nextStarted());
        ((EditText) signal.findViewById(R.id.et_signal_input)).setText(" apple ");
        signal.findViewById(R.id.btn_match_now).performClick();
        ActivityController<MatchActivity> match = open(MatchActivity.class);
        Intent chat = awaitStarted();
        assertEquals(SmallVideoChatActivity.class.getName(), chat.getComponent().getClassName());
        // The match chat opens with chat type "match" and the peer's id set as uid.
        assertEquals("match", MySelfInfo.getInstance().getChatType());
        assertEquals(peer.id, MySelfInfo.getInstance().getUid());
        assertTrue(match.get().isFinishing());
    }

    @Test
    public void matchWaitsUntilCancelledAndPaidTypeNeedsCoins() throws Exception {
        Store.User me = login("mwMe", 1);
        ActivityAndAdEntity all = new ActivityAndAdEntity();
        // A code built from my id, so no one else can be waiting with it.
        all.signal = "mw-" + me.id;
        all.type = 4;
        Intent intent = new Intent().putExtra("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity", all);
        ActivityController<MatchActivity> match = screen(MatchActivity.class, intent);
        assertTrue(AppDriver.screenText(match.get()).contains(match.get().getString(R.string.uib_match_searching)));
        // Four seconds of polling find no peer, and the server still holds me as waiting.
        pump(4000);
        assertEquals(null, AppDriver.nextStarted());
        assertTrue(server.waiting(me.id));
        // Cancelling closes the screen and the server stops holding me.
        match.get().findViewById(R.id.btn_match_cancel).performClick();
        assertTrue(match.get().isFinishing());
        match.close();
        assertTrue(until(() -> !server.waiting(me.id)));
        // the first poll of a new screen reaches the server only after the user has cancelled
        List<Runnable> held = new ArrayList<>();
        // Routes io work into held instead of running it, so the first poll and the cancel request
        // are both queued before either reaches the server.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(held::add));
        match = screen(MatchActivity.class, intent);
        match.get().findViewById(R.id.btn_match_cancel).performClick();
        RxJavaHooks.setOnIOScheduler(null);
        // Runs the held tasks from last to first, so the cancel queued after the poll reaches the
        // server before it.
        for (int i = held.size() - 1; i >= 0; i--) {
            held.get(i).run();
        }
        match.close();
        assertTrue(until(() -> !server.waiting(me.id)));
        // cancelled: a peer with the same code now waits instead of meeting us
        Store.User peer = seed("mwPeer", 0, 0);
        // After the cancel the peer's request finds no one and only waits.
        assertEquals("0", as(peer, "/match/match.html", "type", "4", "signal", all.signal).getAsJsonObject("data").get("status").getAsString());

        ActivityAndAdEntity boys = new ActivityAndAdEntity();
        boys.type = 1;
        // A type 1 match with no coins opens the recharge dialog instead of searching.
        ActivityController<MatchActivity> paid = screen(MatchActivity.class, new Intent().putExtra("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity", boys));
        assertTrue(until(() -> paid.get().getFragmentManager().getFragments().size() == 1));
        assertTrue(paid.get().getFragmentManager().getFragments().get(0) instanceof RechargeDialog);
    }

    // ---- helpers ----

    private static Store.User seed(String nickname, int sex, int charm) {
        // Seeded users have no mobile number; charm is set under the server's lock, which guards
        // the store.
        Store.User u = server.addUser(nickname, sex, null);
        synchronized (server) {
            u.charm = charm;
        }
        return u;
    }

    /** a and b are matched by a code only they use. */
    private static void meet(Store.User a, Store.User b) {
        // The first request waits and the second, with the same code, matches them; the code joins
        // both ids so no other pair shares it.
        as(a, "/match/match.html", "type", "4", "signal", "meet" + a.id + b.id);
        as(b, "/match/match.html", "type", "4", "signal", "meet" + a.id + b.id);
    }

    /** Starts the activity the app just asked for, checking that it is the expected one. */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent intent = awaitStarted();
        assertNotNull(intent);
        // Fails if no start is pending or if the app started a different screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return screen(cls, intent);
    }

    /**
     * Finds the last HomeFragment among the main screen's fragments, waits for its two child
     * lists, switches the pager to tab and returns that tab's list.
     */
    private static RecyclerView homeList(MainActivity main, int tab) {
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        final HomeFragment h = home;
        assertTrue(until(() -> h.getChildFragmentManager().getFragments().size() == 2));
        ((ViewPager) h.getView().findViewById(R.id.viewpager)).setCurrentItem(tab);
        pump(100);
        for (Fragment f : h.getChildFragmentManager().getFragments()) {
            // Tab 0 is the charm list and tab 1 the talent list, found by fragment class name.
            if (f.getClass().getSimpleName().equals(tab == 0 ? "GlamourListFragment" : "NewtalentListFragment")) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_fragment_imgplaza);
            }
        }
        throw new AssertionError("no list " + tab);
    }

    private static LoadingFooter footer(RecyclerView list) {
        return (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getFooterView();
    }

    private static int count(RecyclerView list) {
        // Before the first load there is no footer, so nothing is subtracted.
        return list.getAdapter().getItemCount() - (footer(list) == null ? 0 : 1);
    }

    /** The nicknames the list's cards show, in order (each card bound as the list binds it). */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            out.add(((TextView) bound(list, i).findViewById(R.id.tv_view_imgplaza_nickname)).getText().toString());
        }
        return out;
    }

    /**
     * The adapter is used raw, hence the unchecked warning.
     */
    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        // A new holder is made and bound for the position, so cards off screen can be read without
        // scrolling.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** The card at a position as shown in the list. */
    private static View card(RecyclerView list, int position) {
        // Scrolls and pumps so the position has a laid-out holder; the returned image view is the
        // part that handles clicks.
        list.scrollToPosition(position);
        pump(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.abn_yueai_imgplaza_item_img1);
    }

    private static boolean checked(RecyclerView rows, int position) {
        // Reads the radio button of a home filter row; the row must be laid out.
        return ((RadioButton) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rbtn_item_selecthome_check)).isChecked();
    }

    private static boolean checkedMatch(RecyclerView rows, int position) {
        // The same check for match condition rows, whose radio button has another id.
        return ((RadioButton) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rbtn_item_selectmathc_check)).isChecked();
    }

    /** The big card of a recent-meet tab, or null while it is empty. */
    private static View bigCard(RecentMeetActivity meets, int tab) {
        // The tab index is taken as the fragment's position in the manager's list.
        Fragment f = meets.getSupportFragmentManager().getFragments().get(tab);
        ViewPager cards = f.getView() == null ? null : (ViewPager) f.getView().findViewById(R.id.viewPager_info);
        // Null until the pager has an adapter and at least one card.
        if (cards == null || cards.getAdapter() == null || cards.getChildCount() == 0) {
            return null;
        }
        return cards.getChildAt(0);
    }

    private static String nickname(View bigCard) {
        return ((TextView) bigCard.findViewById(R.id.tv_big_card_nickname)).getText().toString();
    }

    /** A downward drag on a pull-to-refresh frame, as a finger makes it. */
    private static void pullToRefresh(View frame) {
        // Drags 600 px down from near the top of the frame.
        drag(frame, 10, 610);
    }

    private static void swipeUp(View list) {
        // Drags from 10 px above the bottom to 10 px below the top, a full-height upward swipe.
        drag(list, list.getHeight() - 10, 10);
    }

    private static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten evenly spaced moves 20 ms apart; from 10 to 610 the third move is at 10 + 600 × 3 /
        // 10 = 190.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
        // Pumps so the scroll, refresh or page load the gesture started can run.
        pump(300);
    }
}
