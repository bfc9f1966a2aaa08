/*
 * Robolectric tests that drive the account screens from end to end against the local server
 * AppDriver runs. They cover phone login with the slider check and SMS code, Weibo login answered
 * through UMShareAPI, phone binding, profile completion with avatar upload, profile refresh,
 * handling of an unknown token, and logout. The server is started once per class, each test starts
 * logged out with location permissions granted, and open screens are closed after each test.
 * Helpers move between screens by taking the next started Intent and opening it. Assertions read
 * the session through UserUtil and LocalStorage and the server's records through Store users.
 */
package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallavo.bobo.bean.RegistEventEntity;
import com.jallavo.bobo.ui.activity.BindPhoneActivity;
import com.jallavo.bobo.ui.activity.CompleteInfoActivity;
import com.jallavo.bobo.ui.activity.LoginActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.RegisterActivity;
import com.jallavo.bobo.ui.activity.SelectImageActivity;
import com.jallavo.bobo.ui.activity.SettingActivity;
import com.jallavo.bobo.ui.activity.UserAgreementActivity;
import com.jallavo.bobo.ui.activity.VertifyActivity;
import com.jallavo.bobo.ui.view.VerifyView;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.LocalStorage;
import com.jallavo.boboapi.utils.LocalStorageKey;
import com.jallavo.boboapi.utils.UserUtil;
import com.hyphenate.chat.EMClient;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

import static com.jallavo.bobo.AppDriver.launch;
import static com.jallavo.bobo.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (login screen, phone and third-party login, bind phone, profile, session, logout). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Counter behind newMobile; static so every test in the class gets a number unused on the
     * shared server, whose users persist between tests.
     */
    private static int mobiles;

    @BeforeClass
    public static void startServer() {
        // One server for the whole class; tests add users to it, and failedLogoutKeepsTheLogin
        // stops it and restarts it on the same port.
        AppDriver.newServer();
    }

    @After
    public void closeScreens() {
        AppDriver.closeScreens();
    }

    @Before
    public void loggedOut() {
        // Every test starts logged out, whatever the previous test left behind.
        UserUtil.clearLoginInfo();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static String newMobile() {
        // "137" plus the counter padded to eight digits: the first call gives "13700000001",
        // eleven digits in all.
        return String.format("137%08d", ++mobiles);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String started(Intent intent) {
        // Fails with a clear message when no activity was started, instead of a
        // NullPointerException from getComponent.
        assertNotNull("nothing started", intent);
        return intent.getComponent().getClassName();
    }

    /** Drags the slider to where the piece fits the gap and lets go, as the user does. */
    private void slide(VertifyActivity vertify) {
        SeekBar bar = (SeekBar) vertify.findViewById(R.id.sb_vertify);
        VerifyView puzzle = (VerifyView) vertify.findViewById(R.id.verifyView);
        // Steps the bar by 100 from 0 and stops as soon as the puzzle reports a fit within 0.02;
        // with a max of 1000 that is at most 11 positions. If nothing fits, the bar stays at the
        // last step not above max.
        for (int p = 0; p <= bar.getMax() && !puzzle.isTrue(0.02); p += 100) {
            bar.setProgress(p);
        }
        long now = SystemClock.uptimeMillis();
        // Lifting the finger is what the screen reacts to, so ACTION_UP is sent only after the
        // last progress change.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** From the login screen: phone row, number, slider, SMS code (from the server's log), verify. */
    private RegisterActivity phoneLogin(String mobile, String code) throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.rl_login_phone);
        // The phone row starts RegisterActivity, and the activity is opened from the captured
        // Intent so the test holds a live instance.
        RegisterActivity register = (RegisterActivity) open(AppDriver.nextStarted());
        type(register, R.id.et_register_phone, mobile);
        click(register, R.id.btn_register_getcode);
        Intent check = AppDriver.nextStarted();
        // The code button must start the check screen with "4" as its type extra before any SMS is
        // sent.
        assertEquals("4", check.getStringExtra("INTENT_EXTRA_KEY_VERTIFYTYPE_PHONE"));
        slide((VertifyActivity) open(check));
        // The server records the code in the background, so this polls until one exists for the
        // number.
        assertTrue(AppDriver.until(() -> AppDriver.server().lastSmsCode(mobile) != null));
        // A non-null code replaces the real one; the wrong-code test uses this to type "000000".
        type(register, R.id.et_register_code, code != null ? code : AppDriver.server().lastSmsCode(mobile));
        click(register, R.id.btn_register_login);
        return register;
    }

    /** A new number verified through the phone screens; returns the intent of the next screen. */
    private Intent verifiedNewMobile(String mobile) throws Exception {
        phoneLogin(mobile, null);
        // Waits for whichever screen the verify response opens, so tests can tell a returning user
        // from a new one.
        return AppDriver.awaitStarted();
    }

    /** Weibo row on the login screen, slider, then the social SDK answers the given profile. */
    private Intent weiboLogin(String uid, String name, String gender) throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.rl_login_weibo);
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        profile.put("name", name);
        profile.put("gender", gender);
        // The avatar URL points at the server's file path, named after the uid.
        profile.put("iconurl", AppDriver.server().url() + "/files/" + uid + ".png");
        // The profile is queued before the slider is solved, so it is ready when the Weibo login
        // asks the platform for a result.
        UMShareAPI.setNextPlatformResult(profile);
        slide((VertifyActivity) open(AppDriver.nextStarted()));
        return AppDriver.awaitStarted();
    }

    private static File png() throws Exception {
        // Writes a few bytes to avatar.png in the app cache, replacing any earlier copy; the
        // picker result in the profile test points at this file.
        File file = new File(AppDriver.app().getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        out.close();
        return file;
    }

    /**
     * The clause link must open UserAgreementActivity with the agreement URL, and its WebView must
     * load exactly that URL.
     */
    @Test
    public void agreementLinkOpensItsPageAndProgressFollowsLoginEvents() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_completeinfo_clause);
        Intent page = AppDriver.nextStarted();
        assertEquals(UserAgreementActivity.class.getName(), started(page));
        assertTrue(page.getStringExtra("WEBURL_WEBACTIVITY_EXTRA").startsWith("http://image.app.example/online/agreement.html"));
        WebView web = (WebView) open(page).findViewById(R.id.webview_user_agreement);
        assertEquals(page.getStringExtra("WEBURL_WEBACTIVITY_EXTRA"), shadowOf(web).getLastLoadedUrl());

        // A RegistEventEntity with false shows the login screen's progress dialog, and one with
        // true dismisses the same dialog.
        EventBus.getDefault().post(new RegistEventEntity(false));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        EventBus.getDefault().post(new RegistEventEntity(true));
        assertFalse(progress.isShowing());
    }

    @Test
    public void knownUserLogsInWithSmsCodeAndReachesMain() throws Exception {
        String mobile = newMobile();
        // Adding a user with this number first makes the SMS login a returning-user login.
        Store.User user = AppDriver.server().addUser("phoneuser", 1, mobile);
        // A client id saved before login is what bindPushId sends once the session exists.
        ConfigUtil.getInstance().saveClientID("cid-" + mobile);
        phoneLogin(mobile, null);
        assertEquals(MainActivity.class.getName(), started(AppDriver.awaitStarted()));
        assertTrue(UserUtil.getLoginState());
        // The stored uuid must equal the server's user id, and the chat password must come from
        // the server record.
        assertEquals(user.id, uuid());
        assertEquals(user.imPassword, UserUtil.getHuanxinPwd());
        assertEquals("phoneuser", UserUtil.getSavedUserInfo().nickname);
        // The user must also be cached in the local database, looked up by id.
        assertEquals("phoneuser", SqlBriteUtil.getInstance().getUserDb().getUsers(user.id).nickname);
        // The push binding request runs in the background, so the server record is polled.
        assertTrue(AppDriver.until(() -> ("cid-" + mobile).equals(AppDriver.server().user(user.id).pushId)));
    }

    /**
     * An unknown number verified by SMS leads to the profile screen with that number, without
     * logging in.
     */
    @Test
    public void newNumberGoesOnToCompleteProfileWithTheNumber() throws Exception {
        String mobile = newMobile();
        Intent next = verifiedNewMobile(mobile);
        assertEquals(CompleteInfoActivity.class.getName(), started(next));
        assertEquals(mobile, next.getStringExtra("INTENT_EXTRA_KEY_MOBILE"));
        assertFalse(UserUtil.getLoginState());
    }

    /**
     * The server rejects the wrong code, so its error toast shows, no screen opens and the user
     * stays logged out; a four-digit number is then refused on the spot, before any check screen
     * starts.
     */
    @Test
    public void wrongCodeShowsServerErrorAndShortNumberIsRefused() throws Exception {
        String mobile = newMobile();
        AppDriver.server().addUser("wrongcode", 0, mobile);
        RegisterActivity register = phoneLogin(mobile, "000000");
        assertTrue(AppDriver.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppDriver.nextStarted());
        assertFalse(UserUtil.getLoginState());

        type(register, R.id.et_register_phone, "1370");
        click(register, R.id.btn_register_getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
    }

    /**
     * An unknown openid is sent to bind-phone with login type "2" and the Weibo profile in extras;
     * a user whose openIds already hold "2:wb-known", the type followed by the openid, logs
     * straight into MainActivity.
     */
    @Test
    public void newWeiboAccountIsSentToBindPhoneAndKnownOneLogsIn() throws Exception {
        Intent bind = weiboLogin("wb-new", "微博用户", "男");
        assertEquals(BindPhoneActivity.class.getName(), started(bind));
        assertEquals("2", bind.getStringExtra("INTENT_EXTRA_KEY_LOGINNTYPE"));
        assertEquals("wb-new", bind.getStringExtra("INTENT_EXTRA_KEY_OPENID"));
        assertEquals("微博用户", bind.getStringExtra("INTENT_EXTRA_KEY_LOGINNAME"));
        assertEquals("男", bind.getStringExtra("INTENT_EXTRA_KEY_LOGINNGENDER"));
        assertNotNull(bind.getStringExtra("INTENT_EXTRA_KEY_LOGINNICONURL"));
        assertNotNull(bind.getSerializableExtra("INTENT_EXTRA_KEY_THIRDLOGINRET"));
        assertFalse(UserUtil.getLoginState());

        Store.User known = AppDriver.server().addUser("weiboer", 0, newMobile());
        known.openIds.add("2:wb-known");
        assertEquals(MainActivity.class.getName(), started(weiboLogin("wb-known", "weiboer", "女")));
        // The login flag is written after the server answers, so it is polled.
        assertTrue(AppDriver.until(UserUtil::getLoginState));
        assertEquals(known.id, uuid());
    }

    /**
     * No platform result is queued here; the check screen finishes, and after 300 ms of pumping no
     * screen has started and the user is still logged out.
     */
    @Test
    public void cancelledSignInLeavesLoggedOut() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.rl_login_weibo);
        VertifyActivity vertify = (VertifyActivity) open(AppDriver.nextStarted());
        slide(vertify);
        assertTrue(vertify.isFinishing());
        AppDriver.pump(300);
        assertNull(AppDriver.nextStarted());
        assertFalse(UserUtil.getLoginState());
    }

    /**
     * A Weibo account bound to a number the server knows is linked to that user and logged in;
     * bound to a fresh number it goes on to the profile screen, carrying the number and the Weibo
     * identity.
     */
    @Test
    public void bindPhoneLinksAccountToKnownNumberOrGoesOnToProfile() throws Exception {
        String mobile = newMobile();
        Store.User user = AppDriver.server().addUser("binder", 1, mobile);
        BindPhoneActivity bind = (BindPhoneActivity) open(weiboLogin("wb-bind", "binder", "男"));
        type(bind, R.id.et_register_phone, mobile);
        click(bind, R.id.btn_register_getcode);
        assertTrue(AppDriver.until(() -> AppDriver.server().lastSmsCode(mobile) != null));
        type(bind, R.id.et_register_code, AppDriver.server().lastSmsCode(mobile));
        click(bind, R.id.btn_register_login);
        assertEquals(MainActivity.class.getName(), started(AppDriver.awaitStarted()));
        // The Weibo openid is stored on the existing user under the "2:" type prefix.
        assertTrue(user.openIds.contains("2:wb-bind"));
        assertEquals(user.id, uuid());

        // The first half left a session behind, and @Before runs only once per test, so it is
        // cleared here by hand.
        UserUtil.clearLoginInfo();
        String fresh = newMobile();
        bind = (BindPhoneActivity) open(weiboLogin("wb-fresh", "新人", "女"));
        type(bind, R.id.et_register_phone, fresh);
        click(bind, R.id.btn_register_getcode);
        assertTrue(AppDriver.until(() -> AppDriver.server().lastSmsCode(fresh) != null));
        type(bind, R.id.et_register_code, AppDriver.server().lastSmsCode(fresh));
        click(bind, R.id.btn_register_login);
        Intent complete = AppDriver.awaitStarted();
        assertEquals(CompleteInfoActivity.class.getName(), started(complete));
        assertEquals(fresh, complete.getStringExtra("INTENT_EXTRA_KEY_MOBILE"));
        assertEquals("wb-fresh", complete.getStringExtra("INTENT_EXTRA_KEY_OPENID"));
        assertEquals("新人", complete.getStringExtra("INTENT_EXTRA_KEY_LOGINNAME"));
    }

    /**
     * Walks the profile screen's checks in order: avatar, birthday, nickname, invite code, and
     * then registration.
     */
    @Test
    public void completeProfileChecksUploadsAvatarAndRegisters() throws Exception {
        String mobile = newMobile();
        CompleteInfoActivity complete = (CompleteInfoActivity) open(verifiedNewMobile(mobile));
        click(complete, R.id.btn_completeinfo_next);
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        click(complete, R.id.fl_completeinfo_avatar);
        // The avatar row opens SelectImageActivity, which starts another screen; that screen's
        // result is faked with the PNG file, and SelectImageActivity's own result is then handed
        // back to the profile screen.
        Intent pickScreen = AppDriver.nextStarted();
        assertEquals(SelectImageActivity.class.getName(), started(pickScreen));
        SelectImageActivity select = (SelectImageActivity) open(pickScreen);
        shadowOf(select).receiveResult(AppDriver.nextStarted(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png())));
        shadowOf(complete).receiveResult(pickScreen, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Next is clicked on each poll until the toast moves on to the birthday, which shows the
        // avatar now counts.
        assertTrue(AppDriver.until(() -> {
            click(complete, R.id.btn_completeinfo_next);
            return "请选择生日".equals(ShadowToast.getTextOfLatestToast());
        }));
        assertTrue(View.VISIBLE != complete.findViewById(R.id.tv_completeinfo_avatar_uploadfailed).getVisibility());
        CircularProgressBar progress = (CircularProgressBar) complete.findViewById(R.id.circularpb_completeinfo_avatar_upload);
        // The upload progress must reach 100 and the failure label must stay hidden.
        assertTrue(AppDriver.until(() -> progress.getProgress() == 100f));

        pickBirthdate(complete, 1990, 4, 17);
        // DatePickerDialog months are zero-based, so month 4 shows as "05".
        assertEquals("1990-05-17", ((TextView) complete.findViewById(R.id.tv_completeinfo_birth)).getText().toString());

        type(complete, R.id.edit_completeinfo_nick, "");
        click(complete, R.id.btn_completeinfo_next);
        // An empty nickname moves focus back to the field instead of going on.
        assertTrue(complete.findViewById(R.id.edit_completeinfo_nick).hasFocus());

        type(complete, R.id.edit_completeinfo_nick, "新朋友");
        complete.findViewById(R.id.rb2_male).performClick();
        type(complete, R.id.edit_completeinfo_yaoqing, "99999999");
        click(complete, R.id.btn_completeinfo_next);
        // The server rejects the invite code, no screen opens, and clearing the field lets
        // registration go ahead.
        assertTrue(AppDriver.until(() -> "邀请码不可用".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppDriver.nextStarted());

        type(complete, R.id.edit_completeinfo_yaoqing, "");
        click(complete, R.id.btn_completeinfo_next);
        assertEquals(MainActivity.class.getName(), started(AppDriver.awaitStarted()));
        Store.User user = AppDriver.server().user(uuid());
        assertEquals(mobile, user.mobile);
        assertEquals("新朋友", user.nickname);
        // Choosing rb2_male is stored on the server as sex 1.
        assertEquals(1, user.sex);
        assertEquals("1990-05-17", user.birthdate);
        assertTrue(user.portrait, user.portrait.startsWith(AppDriver.server().url() + "/files/"));
        assertTrue(UserUtil.getLoginState());
        // The coupon count is saved after registration in the background, so it is polled until it
        // is 1.
        assertTrue(AppDriver.until(() -> LocalStorage.getInstance().getInt(LocalStorageKey.KEY_STORAGE_COUPONACCOUNT, 0) == 1));
    }

    /**
     * Extras mimic arriving from a third-party login with an icon URL, which counts as an avatar,
     * so next asks only for the birthday; the intent carries no mobile, the registration is
     * refused, and the app returns to the login screen.
     */
    @Test
    public void thirdPartyPrefillCountsAsAvatarAndARefusedRegistrationGoesBackToLogin() throws Exception {
        Intent intent = new Intent().putExtra("INTENT_EXTRA_KEY_LOGINNAME", "阿明")
                .putExtra("INTENT_EXTRA_KEY_LOGINNGENDER", "男").putExtra("INTENT_EXTRA_KEY_LOGINNTYPE", "2")
                .putExtra("INTENT_EXTRA_KEY_OPENID", "wb-unchecked")
                .putExtra("INTENT_EXTRA_KEY_LOGINNICONURL", AppDriver.server().url() + "/files/a.png");
        CompleteInfoActivity complete = launch(CompleteInfoActivity.class, intent);
        assertEquals("阿明", ((TextView) complete.findViewById(R.id.edit_completeinfo_nick)).getText().toString());
        assertTrue(((RadioButton) complete.findViewById(R.id.rb2_male)).isChecked());
        click(complete, R.id.btn_completeinfo_next);
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());

        // Month 0 is January.
        pickBirthdate(complete, 1995, 0, 1);
        click(complete, R.id.btn_completeinfo_next);
        assertEquals(LoginActivity.class.getName(), started(AppDriver.awaitStarted()));
        assertEquals("请先验证手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtil.getLoginState());
    }

    @Test
    public void openScreenRefreshesAndSavesOwnProfile() {
        // AppDriver.login signs a user in; the coin value changes only on the server, so opening
        // settings must fetch the profile and save coin as "77".
        Store.User user = AppDriver.login("refresher", 0);
        AppDriver.server().user(user.id).coin = 77;
        launch(SettingActivity.class, new Intent());
        assertTrue(AppDriver.until(() -> "77".equals(UserUtil.getSavedUserInfo().coin)));
    }

    @Test
    public void invalidTokenClearsLoginAndOpensLogin() {
        AppDriver.login("expired", 1);
        // The server does not know this token, so the settings screen's first request fails; the
        // app must clear the token and flag, finish the screen and open login.
        UserUtil.saveAccessToken("stale-token");
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        Intent next = AppDriver.awaitStarted();
        assertEquals(LoginActivity.class.getName(), started(next));
        assertTrue(setting.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtil.getLoginState());
        assertNull(UserUtil.getAccessToken());
    }

    @Test
    public void logoutTellsServerClearsLoginAndImAndOpensLogin() {
        AppDriver.login("leaver", 1);
        // The chat login runs with toBlocking so that its end by logout can be checked.
        EMChatHelper.getInstance().loginChat().toBlocking().first();
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        String token = UserUtil.getAccessToken();
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.btn_logout);
        confirm(setting);
        assertEquals(LoginActivity.class.getName(), started(AppDriver.awaitStarted()));
        assertTrue(setting.isFinishing());
        assertFalse(UserUtil.getLoginState());
        assertNull(UserUtil.getAccessToken());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The server no longer maps the old token to a user, which shows the logout request
        // reached it.
        assertNull(AppDriver.server().userOfToken(token));
    }

    @Test
    public void failedLogoutKeepsTheLogin() {
        AppDriver.login("stayer", 0);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        // The port is kept so the finally block can bring the shared server back at the same
        // address for the later tests.
        int port = Uri.parse(AppDriver.server().url()).getPort();
        AppDriver.server().stop();
        try {
            click(setting, R.id.btn_logout);
            confirm(setting);
            // Only the presence of a toast is checked; the login flag, the token and the open
            // screen must all survive the failed request.
            assertTrue(AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null));
            assertTrue(UserUtil.getLoginState());
            assertNotNull(UserUtil.getAccessToken());
            assertFalse(setting.isFinishing());
        } finally {
            AppDriver.server().start(port);
        }
    }

    /**
     * The month is zero-based; pumping 50 ms lets the picked date reach the screen.
     */
    private static void pickBirthdate(Activity complete, int year, int month, int day) {
        click(complete, R.id.ll_complete_select_birth);
        DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pump(50);
    }

    /**
     * Reads the value saveUUID stores, which UserUtil has no getter for.
     */
    private static String uuid() {
        return LocalStorage.getInstance().getString(LocalStorageKey.KEY_STORAGE_UUID, null);
    }

    /**
     * Presses the sure button on the latest dialog, the one the logout button opens.
     */
    private static void confirm(Activity activity) {
        Dialog dialog = AppDriver.dialog();
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
    }
}
