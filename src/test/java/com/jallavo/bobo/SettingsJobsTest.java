/*
 * Robolectric tests of the settings screen, the feedback form and the report dialogs. Each test
 * logs in through AppDriver and checks both the screens and the records on a server started once
 * for the class. Helpers click a view and then idle the main looper, find the list inside the
 * dialog on top to read or tap its entries, and collect every text in a dialog's view tree.
 * Network failures come from stopping the server and restarting it on the same port in a finally
 * block, so the URL the app uses stays valid for later tests.
 */
package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallavo.bobo.ui.activity.FeedBackActivity;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.ui.activity.SettingActivity;
import com.jallavo.bobo.ui.activity.SmallVideoChatActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.activity.UserInfoEditActivity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback and reporting a user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * One server for the whole class, which holds users, settings, feedback and reports between
     * steps.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
    }

    @Test
    public void settingsFromMineTab() throws Exception {
        Store.User me = AppDriver.login("sett", 2);
        // Goes through splash to the main screen, then the mine tab. The pump gives the tab's
        // fragment time to attach before its setting row is clicked.
        Activity main = mainScreen();
        main.findViewById(R.id.rb_main_mine).performClick();
        AppDriver.pump(300);
        main.findViewById(R.id.ll_fragment_mine_item_setting).performClick();
        // Turns the intent the row started into a real screen.
        Activity s = AppDriver.open(AppDriver.awaitStarted());
        assertTrue(s instanceof SettingActivity);
        assertEquals("V " + BuildConfig.VERSION_NAME, text(s, R.id.tv_setting_about_us));
        // The cache size is filled in asynchronously, so the test waits for any text to appear.
        assertTrue(AppDriver.until(() -> text(s, R.id.tv_setting_cache).length() > 0));

        // the two local notification switches
        click(s, R.id.switch_setting_notify);
        // Turning notifications off also hides the row for the detail switch.
        assertFalse(ConfigUtil.getInstance().getShowNotify());
        assertEquals(View.GONE, s.findViewById(R.id.ll_setting_notifydetail).getVisibility());
        click(s, R.id.switch_setting_notify);
        click(s, R.id.switch_setting_notify_detail);
        // Notifications are turned back on before the detail switch is turned off, so only the
        // detail setting is off at the end.
        assertTrue(ConfigUtil.getInstance().getShowNotify());
        assertFalse(ConfigUtil.getInstance().getShowNotifyDetail());

        // privacy: saved on the user at once and sent to the server; the screens' own refreshes of
        // the user have answered first, as their older copy would undo the change
        assertTrue(AppDriver.answered());
        click(s, R.id.switch_setting_private);
        // The privacy value is stored locally as "1" at once, before the server confirms it.
        assertEquals("1", UserUtil.getSavedUserInfoNotNull().disturb);
        assertTrue(AppDriver.until(() -> "1".equals(AppDriver.server().user(me.id).disturb)));

        // the server's switch list (a woman gets both entries), each toggle sent
        ListView push = (ListView) s.findViewById(R.id.lv_setting_push);
        // Waits for the server's list to build two rows. The label at index 1 is checked, and the
        // switch at index 0 starts checked.
        assertTrue(AppDriver.until(() -> push.getChildCount() == 2));
        assertEquals("视频邀请通知", ((TextView) push.getChildAt(1).findViewById(R.id.tv_setting_push_item)).getText());
        CompoundButton first = (CompoundButton) push.getChildAt(0).findViewById(R.id.switch_setting_item);
        assertTrue(first.isChecked());
        first.performClick();
        // Clicking the first switch sends key "1" with value "1" to the server.
        assertTrue(AppDriver.until(() -> "1".equals(AppDriver.server().user(me.id).settings.get("1"))));

        // clearing the image cache
        click(s, R.id.ll_setting_clear_cache);
        assertTrue(AppDriver.until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast())));

        // the rows
        click(s, R.id.ll_setting_feedback);
        // Each row start is taken with nextStarted, so the next check sees only the next row's
        // start.
        assertEquals(FeedBackActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        click(s, R.id.ll_setting_edit_info);
        assertEquals(UserInfoEditActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        click(s, R.id.ll_setting_about);
        assertTrue(AppDriver.nextStarted().getStringExtra("WEBURL_WEBACTIVITY_EXTRA").contains("/v2/online/about.html"));
        click(s, R.id.ll_setting_user_aggrement);
        assertTrue(AppDriver.nextStarted().getStringExtra("WEBURL_WEBACTIVITY_EXTRA").contains("/online/agreement.html"));
        // Logout only shows the confirmation dialog, which is never confirmed, so the user stays
        // logged in for the reopened screen.
        click(s, R.id.btn_logout);
        assertTrue(dialogText().contains("确定要退出登录吗？"));

        // reopened, the switches show what was kept
        Activity again = AppDriver.launch(SettingActivity.class, null);
        // A freshly launched screen reads back the stored privacy and notify-detail values.
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_setting_private)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_setting_notify_detail)).isChecked());
    }

    @Test
    public void feedbackFromSettings() throws Exception {
        Store.User me = AppDriver.login("fb", 1);
        Activity f = feedbackScreen();
        // Whitespace-only content counts as empty: a toast asks for content and nothing reaches
        // the server.
        type(f, R.id.edit_feedback_content, "   ");
        click(f, R.id.btn_feedback_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.server().lastFeedback(me.id));

        type(f, R.id.edit_feedback_content, " 视频总是卡顿 ");
        type(f, R.id.edit_feedback_email, "fb@mail.example");
        click(f, R.id.btn_feedback_submit);
        assertTrue(AppDriver.until(f::isFinishing));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server records the user id, the content with spaces trimmed, and the email.
        assertArrayEquals(new String[]{me.id, "视频总是卡顿", "fb@mail.example"}, AppDriver.server().lastFeedback(me.id));
    }

    @Test
    public void feedbackFailureShowsADialog() throws Exception {
        Store.User me = AppDriver.login("fb2", 2);
        Activity g = feedbackScreen();
        type(g, R.id.edit_feedback_content, "再来一条");
        // Keeps the port so the server can come back at the same URL even if an assertion fails.
        int port = Uri.parse(AppDriver.server().url()).getPort();
        AppDriver.server().stop();
        try {
            click(g, R.id.btn_feedback_submit);
            assertTrue(AppDriver.until(() -> dialogText().contains("网络连接错误,请您稍后再试!")));
        } finally {
            AppDriver.server().start(port);
        }
        // After the error the dialog stays up, the form stays open and no feedback is recorded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(g.isFinishing());
        assertNull(AppDriver.server().lastFeedback(me.id));
    }

    /**
     * Opens settings, clicks its feedback row and opens the screen that row started.
     */
    private static Activity feedbackScreen() throws Exception {
        Activity s = AppDriver.launch(SettingActivity.class, null);
        click(s, R.id.ll_setting_feedback);
        return AppDriver.open(AppDriver.nextStarted());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void reportFromChatMenuWithEvidencePicture() throws Exception {
        Store.User me = AppDriver.login("rep", 1);
        Store.User peer = AppDriver.server().addUser("捣乱的", 2, null);
        // Loads the config before the chat screen is launched.
        loadConfig();
        MsgChatActivity chat = AppDriver.launch(MsgChatActivity.class,
                MsgChatActivity.launchIntent(AppDriver.app(), peer.id, user(peer), false, false));
        click(chat, R.id.tv_toolbar_title);
        choose("举报");
        // The chat menu's report reasons end with a cancel entry, one item per line.
        assertEquals("色情低俗\n骚扰谩骂\n广告诈骗\n其他\n取消\n", items());

        // an evidence picture from the gallery, uploaded with progress
        dialogView().findViewById(R.id.fl_report_avatar).performClick();
        // Clicking the evidence frame is expected to start a gallery pick for a result.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 4096-byte file serves as the picked picture.
        File pic = new File(chat.getCacheDir(), "evidence.jpg");
        Files.write(pic.toPath(), new byte[4096]);
        // Registers Gallery under the authority used by the result URI, so the app's lookup of
        // that URI resolves to the file's path.
        Robolectric.setupContentProvider(Gallery.class, "sett.gallery");
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://sett.gallery" + pic.getAbsolutePath())));
        CircularProgressBar progress = (CircularProgressBar) dialogView().findViewById(R.id.circularpb_report_pic_upload);
        // The upload is done when the progress reaches 100 and the bar is hidden. The add-picture
        // icon is gone by then.
        assertTrue(AppDriver.until(() -> progress.getProgress() == 100f && progress.getVisibility() == View.INVISIBLE));
        assertEquals(View.GONE, dialogView().findViewById(R.id.iv_report_addavatar).getVisibility());

        // Across these tests the expected reason codes follow list position plus one: the second
        // reason gives "2", the third "3" and the fourth "4".
        choose("骚扰谩骂");
        assertTrue(AppDriver.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // The report array holds the reporter, the reported user, the reason code and the evidence
        // URL.
        String[] report = AppDriver.server().lastReport(me.id);
        assertEquals(peer.id, report[1]);
        assertEquals("2", report[2]);
        assertTrue(report[3].startsWith(AppDriver.server().url() + "/files/"));

        int port = Uri.parse(AppDriver.server().url()).getPort();
        AppDriver.server().stop();
        try {
            click(chat, R.id.tv_toolbar_title);
            choose("举报");
            choose("其他");
            // Offline, the report only shows the network error toast. The last stored report still
            // carries code "2".
            assertTrue(AppDriver.until(() -> "网络连接错误,请您稍后再试!".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            AppDriver.server().start(port);
        }
        assertEquals("2", AppDriver.server().lastReport(me.id)[2]);
    }

    @Test
    public void reportFromProfileAndFromTheCallMenu() throws Exception {
        Store.User me = AppDriver.login("rep2", 2);
        Store.User peer = AppDriver.server().addUser("路人", 1, null);
        loadConfig();
        Activity detail = profile(peer.id, peer.nickname);
        click(detail, R.id.ibtn_toolbar_dots);
        choose("举报");
        // The profile menu lists the same reasons without a cancel entry.
        assertEquals("色情低俗\n骚扰谩骂\n广告诈骗\n其他\n", items());
        choose("其他");
        assertTrue(AppDriver.until(() -> AppDriver.server().lastReport(me.id) != null));
        // A report sent without a picture has null as its evidence URL.
        assertArrayEquals(new String[]{me.id, peer.id, "4", null}, AppDriver.server().lastReport(me.id));

        click(detail, R.id.btn_userdetail_msg_chat);
        // The call screen started from the profile is built by hand from that intent and torn down
        // at the end of the test.
        ActivityController<SmallVideoChatActivity> controller =
                Robolectric.buildActivity(SmallVideoChatActivity.class, AppDriver.nextStarted()).setup();
        Activity call = controller.get();
        // Waits until the title has a click listener, since the call screen sets up its menu only
        // after loading.
        assertTrue(AppDriver.until(() -> call.findViewById(R.id.tv_toolbar_title).hasOnClickListeners()));
        click(call, R.id.tv_toolbar_title);
        choose("举报");
        choose("广告诈骗");
        assertTrue(AppDriver.until(() -> "3".equals(AppDriver.server().lastReport(me.id)[2])));
        assertEquals(peer.id, AppDriver.server().lastReport(me.id)[1]);
        controller.pause().stop().destroy();
    }

    @Test
    public void helperAccountsOfferNoReportReasons() throws Exception {
        AppDriver.login("rep3", 1);
        loadConfig();
        // The helper account named in the loaded config.
        UserEntity account = ConfigUtil.getInstance().getConfig().helper;
        Activity helper = profile(account.id, account.nickname);
        click(helper, R.id.ibtn_toolbar_dots);
        choose("举报");
        // For this account, choosing report leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The gallery's answer to the app's MediaStore DATA query: the file path is the URI's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Always succeeds, so the provider is ready once registered.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // addRow needs as many values as there are columns, so this serves only one-column
            // queries. The one value is the URI's path.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{uri.getPath()});
            return c;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, while delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** A user's profile screen, once it has loaded: the toolbar shows the app's name until then. */
    private static Activity profile(String id, String nickname) throws Exception {
        // The lookup by id loads asynchronously, so the helper waits until the title equals the
        // nickname.
        Activity d = AppDriver.launch(UserDetailActivity.class, new Intent().putExtra("INTENT_EXTRA_KEY_UUUID", id));
        assertTrue(AppDriver.until(() -> text(d, R.id.tv_toolbar_title).equals(nickname)));
        return d;
    }

    private static void loadConfig() {
        // Starts the config load while ignoring its result and errors, then waits until getConfig
        // returns non-null.
        ConfigUtil.getInstance().getOrRequireConfig().subscribe(c -> { }, e -> { });
        assertTrue(AppDriver.until(() -> ConfigUtil.getInstance().getConfig() != null));
    }

    /**
     * The entity the chat screen is launched with: id and uid both take the server id.
     */
    private static UserEntity user(Store.User u) {
        UserEntity e = new UserEntity();
        e.id = u.id;
        e.uid = u.id;
        e.nickname = u.nickname;
        return e;
    }

    private static View dialogView() {
        // The decor view of the dialog AppDriver reports as the one on top.
        return AppDriver.dialog().getWindow().getDecorView();
    }

    private static ListView dialogList(View v) {
        // Searches depth-first for the first ListView in the tree and returns null when there is
        // none. Callers then fail with NullPointerException.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = dialogList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String items() {
        // One line per adapter item, in list order, each followed by a newline.
        ListView list = dialogList(dialogView());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(list.getAdapter().getItem(i)).append('\n');
        }
        return out.toString();
    }

    /** Taps the entry with this label in the dialog on top. */
    private static void choose(String label) {
        // Keeps this dialog so the wait checks that it closed, not that a later one did. The
        // wait's result is not asserted.
        Dialog tapped = AppDriver.dialog();
        ListView list = dialogList(tapped.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Clicks by position with no view, using the position as the id.
                list.performItemClick(null, i, i);
                AppDriver.until(() -> !tapped.isShowing());
                return;
            }
        }
        // A missing label fails with the entries the list did offer.
        throw new AssertionError(label + " not in " + items());
    }

    private static void click(Activity a, int id) {
        // Idles the main looper so handlers the click posted run before the caller checks.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        return viewText(dialogView());
    }

    private static String viewText(View v) {
        // Adds each TextView's text, buttons included, followed by a newline, in depth-first
        // order.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(viewText(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The start command's route for a logged-in user: splash (which loads the config), then main. */
    private static Activity mainScreen() throws Exception {
        // Grants storage permissions first so the launch does not stop at a permission request.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.launch(SplashActivity.class, new Intent());
        return AppDriver.open(AppDriver.awaitStarted());
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
