/*
 * Robolectric tests that drive the app's main, profile, album, tag, interest and video screens
 * against a stub server started once through AppDriver. Each test logs in, launches or opens an
 * activity, taps views by id, then checks screen text, dialogs, toasts and the intents the screen
 * started. Sub-screens are never really run for their answers: the test takes the started intent,
 * opens it or builds a reply, and hands it back with receiveResult, as Android would after the
 * sub-screen finishes. The helpers below wrap view lookup, action-sheet rows, wheel pickers and
 * intent checks. Static state that tests change, such as VideoHandleService.running, is restored
 * in finally blocks.
 */
package com.jallavo.bobo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import com.jallavo.bobo.broadcast.LocalBroadCastConst;
import com.jallavo.bobo.ui.activity.CameraAdjustActivity;
import com.jallavo.bobo.ui.activity.EditInfoNickIndustrySubActivity;
import com.jallavo.bobo.ui.activity.LoginActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.SelectInterestActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;
import com.jallavo.bobo.ui.activity.TagsEditActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.activity.UserDetailsVideoActivity;
import com.jallavo.bobo.ui.activity.UserInfoEditActivity;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.DraggableSquareView;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.LocalStorage;
import com.jallavo.boboapi.utils.LocalStorageKey;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import stubserver.Store;

import static com.jallavo.bobo.AppDriver.launch;
import static com.jallavo.bobo.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen and profile jobs: MainActivity tabs, ActivityBase's own work. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs once before all tests in the class, so every test works against the server made here.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
    }

    /** Ends the screens a test opened, so the next test's screens are alone on the event bus. */
    @After
    public void closeScreens() {
        AppDriver.closeScreens();
    }

    /**
     * Logs in through AppDriver, then asks ConfigUtil for a fresh config and fails the test unless
     * one arrives within AppDriver.until's wait. Screens launched afterwards therefore start with
     * a config already loaded.
     */
    private static Store.User login(String nick, int sex) {
        Store.User me = AppDriver.login(nick, sex);
        // No callback is passed; the poll on the next line does the waiting instead.
        ConfigUtil.getInstance().requireRefresh(null);
        assertTrue(AppDriver.until(() -> ConfigUtil.getInstance().getConfig() != null));
        return me;
    }

    /**
     * Searches from the decor view, so ids inside fragments and toolbars are found as well.
     */
    private static void click(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /**
     * Takes any root, such as a fragment's view or a dialog's; a missing id fails with a
     * NullPointerException. Every tap is followed by the same 100 pump, so callers read the screen
     * only after it.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        AppDriver.pump(100);
    }

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Throws away every queued started intent, so the next started() call sees only what the step
     * under test starts.
     */
    private static void drainStarted() {
        while (AppDriver.nextStarted() != null) {
            // forget what the screens started while opening
        }
    }

    /**
     * Consumes exactly one started intent and checks its component by class name. Calls must
     * therefore follow the order in which the screen starts activities.
     */
    private static Intent started(Class<?> cls) {
        Intent intent = AppDriver.awaitStarted();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Picks a row of the open action sheet (SelectItemIOSDialog). */
    private static void pickSheetItem(String label) {
        // Items are compared with equals, so the sheet adapter must hold the label strings
        // themselves. The click passes a null view, with position and id both set to i; no match
        // ends in an AssertionError.
        Dialog dialog = AppDriver.dialog();
        ListView list = (ListView) dialog.findViewById(R.id.listview_dialog_select_ios);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                AppDriver.pump(100);
                return;
            }
        }
        throw new AssertionError(label + " not in the sheet");
    }

    /**
     * Checks that the screen has finished with RESULT_OK and returns its reply intent, which tests
     * pass back to the caller with receiveResult.
     */
    private static Intent result(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    // ---- MainActivity and ActivityBase ----

    @Test
    public void mainOpensAfterLoginWithThreeTabs() throws Exception {
        login("mia", 1);
        // Both storage permissions are granted before the splash screen launches, so it runs with
        // them already held.
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(SplashActivity.class, new Intent());
        // The splash screen must start MainActivity; open builds that activity from the started
        // intent.
        Activity main = open(started(MainActivity.class));
        AppDriver.pump(300);
        // The first service started after the main screen appears must be DownLoadService,
        // compared by class name string.
        assertEquals("com.jallavo.bobo.ui.service.DownLoadService",
                shadowOf(AppDriver.app()).getNextStartedService().getComponent().getClassName());
        assertTrue(AppDriver.screenText(main).contains("一对一匹配"));
        // Switching to the message tab must replace the home tab's match entry rather than add to
        // it.
        click(main, R.id.rb_main_msg);
        String msg = AppDriver.screenText(main);
        assertTrue(msg.contains("好友申请"));
        assertFalse(msg.contains("一对一匹配"));
        click(main, R.id.rb_main_mine);
        assertTrue(AppDriver.screenText(main).contains("ID:  "));
        click(main, R.id.rb_main_home);
        assertTrue(AppDriver.screenText(main).contains("一对一匹配"));

        // The tab bar is hidden and then shown again by local broadcasts, each checked after its
        // own pump.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppDriver.app());
        lbm.sendBroadcast(new Intent(LocalBroadCastConst.LocalBroadIntentAction_RadiobuttonHide));
        AppDriver.pump(100);
        assertEquals(View.GONE, main.findViewById(R.id.rg_main_tab).getVisibility());
        lbm.sendBroadcast(new Intent(LocalBroadCastConst.LocalBroadIntentAction_RadiobuttonShow));
        AppDriver.pump(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_main_tab).getVisibility());
    }

    @Test
    public void mainAsksToLeaveARunningCallBeforeMatching() throws Exception {
        // The call state is set after drainStarted, so intents the main screen started while
        // opening cannot be mistaken for the matching flow.
        login("rey", 1);
        Activity main = launch(MainActivity.class, new Intent());
        drainStarted();
        // a call runs in the background from here on
        MySelfInfo.getInstance().setVideo(true);
        // A public static flag lives for the whole test JVM, which is why the finally block resets
        // it together with the video flag.
        VideoHandleService.running = true;
        try {
            click(main, R.id.ll_oneforone_match);
            Dialog dialog = AppDriver.dialog();
            assertEquals("开始匹配需要断开当前视频连接,确定吗?", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
            // Confirming must both start camera adjustment and stop VideoHandleService; the stop
            // is read from the app shadow's stopped-service queue.
            dialog.findViewById(R.id.btn_dialog_sure).performClick();
            started(CameraAdjustActivity.class);
            assertEquals(VideoHandleService.class.getName(), shadowOf(AppDriver.app()).getNextStoppedService().getComponent().getClassName());
        } finally {
            MySelfInfo.getInstance().setVideo(false);
            VideoHandleService.running = false;
        }
    }

    @Test
    public void openLoginBroadcastClosesTheScreen() throws Exception {
        login("ida", 0);
        Activity edit = launch(UserInfoEditActivity.class, new Intent());
        AppDriver.pump(300);
        // The open-login broadcast must finish the edit screen, start LoginActivity and show the
        // no-token toast, all within one pump.
        LocalBroadcastManager.getInstance(AppDriver.app()).sendBroadcast(new Intent("BROADCAST_OPEN_LOGIN"));
        AppDriver.pump(100);
        assertTrue(edit.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(AppDriver.app().getString(R.string.abn_tiki_notice_no_token), ShadowToast.getTextOfLatestToast());
    }

    // ---- Mine tab ----

    @Test
    public void mineTabShowsSavedUserAndOpensEachRow() throws Exception {
        Store.User me = login("lea", 0);
        // Coin and income are set on the server's user record before the main screen loads, so the
        // Mine tab can only show them by fetching them.
        me.coin = 120;
        me.income = 30;
        // One coupon is added here, which is why the coupon count stored locally is expected to
        // become 1; -1 is the default returned when the key is absent.
        AppDriver.server().addCoupon(me.id, 500, 1000, 3);
        Activity main = launch(MainActivity.class, new Intent());
        click(main, R.id.rb_main_mine);
        assertTrue(AppDriver.until(() -> AppDriver.screenText(main).contains("120ku币")));
        String screen = AppDriver.screenText(main);
        assertTrue(screen, screen.contains("lea\nID:  " + me.id));
        assertTrue(screen.contains("30粮票"));
        assertTrue(AppDriver.until(() -> LocalStorage.getInstance().getInt(LocalStorageKey.KEY_STORAGE_COUPONACCOUNT, -1) == 1));
        drainStarted();
        // The Mine tab's view is taken from the fragment in the main container, so taps below
        // reach only that fragment's rows.
        View mine = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fl_main_container).getView();

        // Each tap is checked right away with started(), in the same order as the taps, because
        // every check consumes one started intent.
        tap(mine, R.id.ll_fragment_mine_item_setting);
        started(com.jallavo.bobo.ui.activity.SettingActivity.class);
        tap(mine, R.id.btnRight);
        started(UserInfoEditActivity.class);
        tap(mine, R.id.riv_fragment_mine_avatar);
        assertEquals(me.id, started(UserDetailActivity.class).getStringExtra("INTENT_EXTRA_KEY_UUUID"));
        tap(mine, R.id.rl_mine_my_income);
        assertTrue(started(com.jallavo.bobo.ui.activity.CommonWebActivity.class).toUri(0).contains("income.html"));
        tap(mine, R.id.ll_fragment_mine_item_common_quest);
        assertTrue(started(com.jallavo.bobo.ui.activity.CommonWebActivity.class).toUri(0).contains("help.html"));
        tap(mine, R.id.rl_mine_buy_dimon);
        assertTrue(started(com.jallavo.bobo.ui.activity.CommonWebActivity.class).toUri(0).contains("member.html"));
        // Row 0 of the extra list opens coupons, and row 1 opens the income web page, the same
        // page as the income row above.
        ListView rows = (ListView) mine.findViewById(R.id.lv_extra_activity);
        rows.performItemClick(null, 0, 0);
        started(com.jallavo.bobo.ui.activity.CouponActivity.class);
        rows.performItemClick(null, 1, 1);
        assertTrue(started(com.jallavo.bobo.ui.activity.CommonWebActivity.class).toUri(0).contains("income.html"));
    }

    // ---- user profile ----

    private static Store.User otherUser() {
        // The file list holds one jpg and one mp4, so the detail banner has two pages and the
        // second one opens the video player.
        Store.User other = AppDriver.server().addUser("zoe", 0, null);
        String jpg = AppDriver.server().putFile("zoe1.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        String mp4 = AppDriver.server().putFile("zoe2.mp4", new byte[]{4, 5, 6}, "video/mp4");
        other.pictureList.addAll(Arrays.asList(jpg, mp4));
        other.tags.addAll(Arrays.asList("吃货", "女神"));
        // 25 March falls in the Aries range (21 March to 19 April), so the detail screen is
        // expected to show 白羊座.
        other.birthdate = "1995-03-25";
        // Places are stored as "province-city"; the detail screen must show both parts, e.g. 广东
        // and 深圳.
        other.hometown = "广东-深圳";
        other.currentCity = "北京-北京市";
        other.industry = "IT-程序员";
        // Interest is a JSON array holding one category with one entry, 游泳, which must appear on
        // the detail screen.
        other.interest = "[{\"id\":\"1\",\"name\":\"运动\",\"list\":[\"游泳\"]}]";
        return other;
    }

    /**
     * Passes the uid under INTENT_EXTRA_KEY_UUUID and waits until the info block is visible and
     * the name is filled in; a timeout fails the test.
     */
    private Activity openDetail(String uid) {
        Intent intent = new Intent(AppDriver.app(), UserDetailActivity.class).putExtra("INTENT_EXTRA_KEY_UUUID", uid);
        Activity detail = launch(UserDetailActivity.class, intent);
        assertTrue(AppDriver.until(() -> detail.findViewById(R.id.ll_info_container).getVisibility() == View.VISIBLE
                && text(detail, R.id.tv_userdetail_name).length() > 0));
        return detail;
    }

    @Test
    public void userDetailShowsProfileAndActs() throws Exception {
        Store.User me = login("max", 1);
        Store.User other = otherUser();
        Activity detail = openDetail(other.id);
        String screen = AppDriver.screenText(detail);
        for (String s : new String[]{"zoe", "岁", "白羊座", "活跃", "广东", "深圳", "北京", "程序员", "吃货", "女神", "游泳"}) {
            assertTrue(s + " in\n" + screen, screen.contains(s));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_userdetail_msg_chat).getVisibility());

        // Praise must reach the server, adding the other user's id to my likes, and must switch
        // the label to the praised text.
        click(detail, R.id.ib_userdetail_praise);
        assertTrue(AppDriver.until(() -> me.likes.contains(other.id)));
        assertEquals(AppDriver.app().getString(R.string.abn_bobo__userdetain_parised), text(detail, R.id.tv_userdetail_praise));

        com.bigkoo.convenientbanner.ConvenientBanner<?> banner = (com.bigkoo.convenientbanner.ConvenientBanner<?>) detail.findViewById(R.id.vpg_userdetail_images);
        assertEquals(2, banner.getViewPager().getAdapter().getRealCount());
        // Moves the banner to the second page, the mp4, before clicking, so the click starts the
        // video player with that file's path.
        banner.getViewPager().setCurrentItem(1, false);
        AppDriver.pump(100);
        banner.getViewPager().getChildAt(1).performClick();
        assertTrue(started(UserDetailsVideoActivity.class).getStringExtra("videoPath").endsWith("zoe2.mp4"));

        // The dots menu must offer a report item; picking it must not throw, and nothing else is
        // checked after it.
        click(detail, R.id.ibtn_toolbar_dots);
        pickSheetItem(AppDriver.app().getString(R.string.abn_bobo__report));
    }

    @Test
    public void ownProfileHidesActionsAndDarkRoomBlocksChat() throws Exception {
        Store.User me = login("ada", 0);
        Activity own = openDetail(me.id);
        // On one's own profile the bottom actions, praise and dots menu are all hidden.
        assertEquals(View.GONE, own.findViewById(R.id.ll_person_detail_bottom).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_userdetail_praise).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ibtn_toolbar_dots).getVisibility());

        // Puts me in the dark room until one hour from now (3600000 ms), so chat must be refused.
        AppDriver.server().setDarkRoom(me.id, System.currentTimeMillis() + 3600000);
        Activity detail = openDetail(otherUser().id);
        drainStarted();
        click(detail, R.id.btn_userdetail_msg_chat);
        assertEquals(AppDriver.app().getString(R.string.abn_bobo_darkroom), ShadowToast.getTextOfLatestToast());
        // The chat tap must only show the toast; drainStarted above makes sure any intent found
        // here came from that tap.
        assertEquals(null, AppDriver.nextStarted());
    }

    // ---- album ----

    private static DraggableSquareView album(Activity edit) {
        return (DraggableSquareView) edit.findViewById(R.id.albv_infoedit_photoedit);
    }

    /** Adds a picture to the slot through the slot menu, the gallery and the crop, as a user does. */
    private static void addPhoto(Activity edit, int slot) {
        // The crop step answers with a 30 by 30 bitmap in the "data" extra, which is the form the
        // editor is expected to accept.
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(cropOf(edit, slot), Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /** Picks a gallery picture for the slot, as a user does; the crop screen it opens. */
    private static Intent cropOf(Activity edit, int slot) {
        // Runs the gallery flow for one slot: tap the slot, choose the picture item, answer
        // ACTION_PICK with a content uri, then expect a CROP intent. The crop intent is returned
        // unanswered, so each caller chooses how the crop replies.
        DraggableSquareView album = album(edit);
        album.getChildAt(slot).performClick();
        pickSheetItem(AppDriver.app().getString(R.string.tpl_picture));
        Intent pick = AppDriver.awaitStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = AppDriver.awaitStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        return crop;
    }

    @Test
    public void editProfileAlbumUploadsDragsDeletesAndSaves() throws Exception {
        Store.User me = login("eva", 0);
        Activity edit = launch(UserInfoEditActivity.class, new Intent());
        // The toolbar home item must close an editor that has no changes.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertTrue(edit.isFinishing());

        edit = launch(UserInfoEditActivity.class, new Intent());
        final DraggableSquareView album = album(edit);
        addPhoto(edit, 0);
        // Waits until the first picture is in place and has an image url, which is set only after
        // the upload has finished.
        assertTrue(AppDriver.until(() -> album.getValidItemViews().size() == 1 && album.getValidItemViews().get(0).getImageUrl() != null));
        addPhoto(edit, 1);
        assertTrue(AppDriver.until(() -> album.getValidItemViews().size() == 2 && album.getValidItemViews().get(1).getImageUrl() != null));
        String first = album.getValidItemViews().get(0).getImageUrl();
        String second = album.getValidItemViews().get(1).getImageUrl();
        // Uploaded pictures must point into the stub server's /files/ path.
        assertTrue(first.startsWith(AppDriver.server().url() + "/files/"));

        // Views get no size unless they are measured and laid out: width is exactly 720 and height
        // at most 1280, then the album is laid out at its measured size.
        edit.findViewById(android.R.id.content).measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        album.layout(0, 0, album.getMeasuredWidth(), album.getMeasuredHeight());
        // Treats the album as three columns; for a width of 720 a cell is 240, so the press lands
        // at (600, 120) and the release at (120, 120), the centre of the top-left cell.
        float cell = album.getWidth() / 3f;
        touch(album, MotionEvent.ACTION_DOWN, cell * 2.5f, cell * 0.5f);
        // Advances the main looper by one second while the finger is still down, so delayed
        // callbacks posted on press run before the move.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        touch(album, MotionEvent.ACTION_MOVE, cell, cell);
        touch(album, MotionEvent.ACTION_UP, cell * 0.5f, cell * 0.5f);
        // After the drag, the second picture must be first in the album.
        assertEquals(second, album.getValidItemViews().get(0).getImageUrl());

        // Tapping a filled slot opens a sheet whose delete item removes that picture, leaving one.
        album.getValidItemViews().get(1).performClick();
        pickSheetItem(AppDriver.app().getString(R.string.abn_yueai_album_edit_delete));
        assertEquals(1, album.getValidItemViews().size());

        // Back with unsaved changes must show a dialog; its positive button keeps the editor open.
        edit.onBackPressed();
        android.support.v7.app.AlertDialog unsaved = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(unsaved.isShowing());
        unsaved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.pump(100);
        assertFalse(edit.isFinishing());

        android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) edit.findViewById(R.id.toolbar);
        assertNotNull(bar.getMenu().findItem(R.id.abn_yueai_menuItem_commonRight));
        // The save item is present now that there are changes; saving finishes the screen and
        // stores only the remaining picture, both on the server and in the saved user.
        assertTrue(shadowOf(edit).clickMenuItem(R.id.abn_yueai_menuItem_commonRight));
        final Activity saving = edit;
        assertTrue(AppDriver.until(saving::isFinishing));
        assertEquals(Arrays.asList(second), me.pictureList);
        assertEquals(Arrays.asList(second), UserUtil.getSavedUserInfoNotNull().pictureList);
    }

    @Test
    public void editorResultsWithoutTheirDataChangeNothing() throws Exception {
        login("noa", 0);
        Activity edit = launch(UserInfoEditActivity.class, new Intent());
        click(edit, R.id.rl_infoedit_nickname);
        Intent sub = started(EditInfoNickIndustrySubActivity.class);
        // An OK reply carrying no extras must leave the displayed nickname unchanged.
        shadowOf(edit).receiveResult(sub, Activity.RESULT_OK, new Intent());
        assertEquals("noa", text(edit, R.id.tv_editinfo_name));

        // a crop app that hands back where it saved the picture, not the picture itself
        Uri saved = Uri.parse("content://media/external/images/media/8");
        // The crop replies with a uri only and no "data" bitmap; the album must stay empty and the
        // save item must stay absent.
        shadowOf(edit).receiveResult(cropOf(edit, 0), Activity.RESULT_OK, new Intent().setData(saved).putExtra("output", saved));
        AppDriver.pump(100);
        assertTrue(album(edit).getValidItemViews().isEmpty());
        android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) edit.findViewById(R.id.toolbar);
        assertEquals("nothing to save", null, bar.getMenu().findItem(R.id.abn_yueai_menuItem_commonRight));
    }

    /**
     * Down time and event time are both taken from uptimeMillis at the moment of the call, so the
     * looper time advanced above shows up in later events. Meta state is 0, and the event is
     * recycled after dispatch.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    // ---- profile fields ----

    @Test
    public void editNicknameBirthdateCitiesAndIndustry() throws Exception {
        login("ivy", 0);
        Activity edit = launch(UserInfoEditActivity.class, new Intent());
        click(edit, R.id.rl_infoedit_nickname);
        Intent sub = started(EditInfoNickIndustrySubActivity.class);
        Activity info = open(sub);

        EditText nick = (EditText) info.findViewById(R.id.edit_infoedit_sub_nick);
        // The hint holds the current nickname.
        assertEquals("ivy", nick.getHint().toString());
        // An empty nickname must block leaving with a toast; the screen stays open, so the test
        // goes on editing it.
        nick.setText("");
        info.onBackPressed();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // "  Ivy Valentina " trims to "Ivy Valentina", and the edit screen is expected to show
        // only its first 8 characters, "Ivy Vale", followed by a line break.
        nick.setText("  Ivy Valentina ");

        click(info, R.id.ll_infoedit_sub_birth);
        DatePickerDialog date = (DatePickerDialog) AppDriver.dialog();
        // The month is zero-based, so 7 is August and the field shows 1990-08-01; 1 August is in
        // the Leo range (23 July to 22 August), hence 狮子座 later on.
        date.updateDate(1990, 7, 1);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppDriver.pump(100);
        assertEquals("1990-08-01", text(info, R.id.tv_infoedit_sub_birth));

        // The row is clicked again on every poll until an AlertDialog is showing, since a single
        // click may not open the picker yet.
        assertTrue(AppDriver.until(() -> {
            info.findViewById(R.id.ll_infoedit_sub_hometown).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        }));
        // Only the "a-b" shape of the hometown is checked, not which place the wheel values pick.
        pick(1, 0);
        String hometown = text(info, R.id.tv_infoedit_sub_hometown);
        assertTrue(hometown, hometown.matches("[^-]+-[^-]+"));

        click(info, R.id.ll_infoedit_sub_industry);
        // First wheel 0 and second wheel 1 must give IT-产品经理.
        pick(0, 1);
        assertEquals("IT-产品经理", text(info, R.id.tv_infoedit_sub_industry));

        info.onBackPressed();
        Intent back = result(info);
        // The sub-screen's reply is handed to the edit screen, which must show the new nickname,
        // zodiac sign, industry and city.
        shadowOf(edit).receiveResult(sub, Activity.RESULT_OK, back);
        String screen = AppDriver.screenText(edit);
        assertTrue(screen, screen.contains("Ivy Vale\n"));
        assertTrue(screen.contains("狮子座"));
        assertTrue(screen.contains("产品经理"));
        assertTrue(screen.contains(hometown.split("-")[1]));
        // Saving without any picture must be refused with a toast, and the editor must stay open.
        assertTrue(shadowOf(edit).clickMenuItem(R.id.abn_yueai_menuItem_commonRight));
        assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** Sets the two wheels of the open option picker and confirms. */
    private static void pick(int first, int second) {
        // Finds the first NumberPicker in the dialog and uses its parent as the container of both
        // wheels, taking children 0 and 1 as the two wheels.
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        ViewGroup wheels = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class::isInstance)).getParent();
        NumberPicker p1 = (NumberPicker) wheels.getChildAt(0);
        p1.setValue(first);
        // NumberPicker.setValue does not notify its listener, so the listener is called by hand,
        // with 0 as the old value. This happens before the second wheel is set, so anything the
        // listener changes on the second wheel comes first.
        shadowOf(p1).getOnValueChangeListener().onValueChange(p1, 0, first);
        ((NumberPicker) wheels.getChildAt(1)).setValue(second);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.pump(100);
    }

    /**
     * Depth-first, pre-order search that may return the root itself; it returns null when nothing
     * matches. Views that are not ViewGroups skip the child loop.
     */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches only on the whole text, never on part of it.
     */
    private static View findText(View root, String label) {
        return find(root, v -> v instanceof TextView && label.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void profileWithoutAgeCitiesOrIndustryShowsThemUnset() throws Exception {
        login("una", 0);
        UserEntity saved = UserUtil.getSavedUserInfoNotNull();
        // Age 0 and null hometown, city and industry are saved before the editor opens; it must
        // then show "- -" for age and the not-set label for each of the three places.
        saved.age = 0;
        saved.hometown = null;
        saved.currentCity = null;
        saved.industry = null;
        UserUtil.saveUserInfo(saved);
        Activity edit = launch(UserInfoEditActivity.class, new Intent());
        assertEquals("- -", text(edit, R.id.tv_editinfo_age));
        for (int unset : new int[]{R.id.tv_userinfo_edit_hometown_notsset, R.id.tv_userinfo_edit_addr_notsset, R.id.tv_userinfo_edit_occu_notsset}) {
            assertEquals(View.VISIBLE, edit.findViewById(unset).getVisibility());
        }
    }

    // ---- tags ----

    @Test
    public void editTags() throws Exception {
        login("ben", 1);
        UserEntity saved = UserUtil.getSavedUserInfoNotNull();
        // The saved user starts with the tag 暖男, so the first tap in the grid below removes it.
        saved.tags = new ArrayList<>(Arrays.asList("暖男"));
        UserUtil.saveUserInfo(saved);
        Activity edit = launch(UserInfoEditActivity.class, new Intent());
        click(edit, R.id.rl_editinfo_tags);
        Intent sub = started(TagsEditActivity.class);
        Activity tags = open(sub);
        // The result of this wait is not checked; the assertions that follow fail instead if the
        // tags have not loaded.
        AppDriver.until(() -> AppDriver.screenText(tags).contains("爱旅行"));
        RecyclerView grid = (RecyclerView) tags.findViewById(R.id.recycler_tags_edit);
        String screen = AppDriver.screenText(tags);
        assertTrue(screen, screen.contains("爱旅行"));
        assertTrue(screen.contains("大叔"));
        assertFalse(screen.contains("女神"));
        // Removing 暖男 and adding 大叔 must leave exactly [大叔] in the returned user.
        clickText(grid, "暖男");
        clickText(grid, "大叔");
        tags.onBackPressed();
        Intent back = result(tags);
        assertEquals(Arrays.asList("大叔"), ((UserEntity) back.getSerializableExtra("INTENT_EXTRA_KEY_USERINFO")).tags);
        shadowOf(edit).receiveResult(sub, Activity.RESULT_OK, back);
        assertTrue(AppDriver.screenText(edit).contains("大叔"));
    }

    /**
     * Fails with the label as its message when no view has that exact text.
     */
    private static void clickText(View root, String label) {
        View found = findText(root, label);
        assertNotNull(label, found);
        found.performClick();
        AppDriver.pump(100);
    }

    // ---- interests ----

    @Test
    public void pickInterests() throws Exception {
        login("ola", 0);
        Activity edit = launch(UserInfoEditActivity.class, new Intent());
        ListView interests = (ListView) edit.findViewById(R.id.lv_interest);
        // Position 1 of the interest list opens the interest picker.
        interests.performItemClick(null, 1, 1);
        Intent sub = started(SelectInterestActivity.class);
        Activity select = open(sub);
        assertTrue(AppDriver.screenText(select).contains("摇滚"));
        ((CheckBox) findText(select.getWindow().getDecorView(), "摇滚")).setChecked(true);
        select.onBackPressed();
        shadowOf(edit).receiveResult(sub, Activity.RESULT_OK, result(select));
        AppDriver.pump(100);
        assertTrue(AppDriver.screenText(edit).contains("摇滚"));
    }

    // ---- profile video ----

    @Test
    public void profileVideoPlaysInALoop() {
        // Only the url matters here; the player must load it and be in the START state.
        String url = AppDriver.server().putFile("clip.mp4", new byte[]{1}, "video/mp4");
        Activity player = launch(UserDetailsVideoActivity.class,
                new Intent(AppDriver.app(), UserDetailsVideoActivity.class).putExtra("videoPath", url));
        VideoView video = (VideoView) player.findViewById(R.id.user_details_video);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(url, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // After a stop, the completion callback must restart playback, returning the state to
        // START, which shows the clip loops.
        video.stopPlayback();
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The back view must finish the player.
        player.findViewById(R.id.user_video_back).performClick();
        assertTrue(player.isFinishing());
    }
}
