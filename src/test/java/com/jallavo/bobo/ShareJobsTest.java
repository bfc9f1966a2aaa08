/*
 * Robolectric tests drive the app from the camera screen or a web page through to the share
 * dialog. They check the upload answer, the toast each share result shows, the saved photo's
 * insert and the priced video sent to a friend. One stub server is started for the whole class,
 * and the chat client is logged out after each test. cameraFromHome opens the camera, share taps
 * the preview's share button and reads the pushed message from the newest dialog fragment, and
 * grid waits for that dialog's platform grid. install adds a package to the shadow package
 * manager, which turns a platform from absent to present partway through a test.
 */
package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.galvotix.faceChat.wxapi.WXEntryActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.ContactsListActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.MakeVideoAndPicActivity;
import com.jallavo.bobo.ui.activity.PicturePreviewActivity;
import com.jallavo.bobo.ui.activity.ShareActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;
import com.jallavo.bobo.ui.activity.VideoPreviewActivity;
import com.jallavo.bobo.ui.fragement.HomeFragment;
import com.jallavo.bobo.util.AliulianAndroidJSInterface;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.pojo.PushMessage;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.Store;

import static com.jallavo.bobo.AppDriver.awaitStarted;
import static com.jallavo.bobo.AppDriver.nextStarted;
import static com.jallavo.bobo.AppDriver.open;
import static com.jallavo.bobo.AppDriver.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Make a photo or video and share it, the share sheet, the platform callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * One server serves every test in the class; each test logs in its own user with a distinct
     * name.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
    }

    @After
    public void imLogout() {
        // Logs out of the chat client after every test, also after tests that never logged in to
        // chat, so a chat login cannot carry into the next test.
        EMClient.getInstance().logout(true, null);
    }

    // ---- photo from Home: upload, share dialog, save ----

    @Test
    public void homePhotoIsUploadedSharedWithEachResultAndSaved() throws Exception {
        AppDriver.login("shareMe", 1);
        Activity camera = cameraFromHome();
        // A plain click on the shutter takes a photo, while record below uses a long press for
        // video; the next activity started must be the photo preview.
        camera.findViewById(R.id.ib_make_shutter).performClick();
        Intent next = awaitStarted();
        assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
        Activity preview = open(next);

        // The returned message is what the upload answered: its text is the user name plus the
        // photo wording, and its url must serve a non-empty file from the stub server.
        PushMessage shared = share(preview);
        assertEquals("shareMe分享了照片", shared.data.message);
        assertTrue(download(shared.data.url).length > 0);
        GridView grid = grid();
        // With no package installed, item 0 only toasts and the dialog stays showing, so the same
        // grid can be clicked again after install.
        shadowOf(grid).performItemClick(0);
        assertEquals("您未安装微信,请安装后再试!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With com.tencent.mm installed and a success queued, the same item shares and the dialog
        // closes.
        install("com.tencent.mm");
        UMShareAPI.setNextShareResult(true);
        shadowOf(grid).performItemClick(0);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Each share opens a fresh dialog, so grid() is fetched again; item 2 needs no install and
        // reports the queued failure.
        share(preview);
        UMShareAPI.setNextShareResult(false);
        shadowOf(grid()).performItemClick(2);
        assertEquals("SINA 分享失败啦", ShadowToast.getTextOfLatestToast());
        share(preview);
        // No result has been queued since the failure, and the item 3 click is expected to report
        // a cancel.
        install("com.tencent.mobileqq");
        shadowOf(grid()).performItemClick(3);
        assertEquals("QQ 分享取消了", ShadowToast.getTextOfLatestToast());

        // Saving goes through the content resolver; the last insert the shadow resolver recorded
        // must target the external images table.
        preview.findViewById(R.id.iv_activity_saveto_gallery).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(preview.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
    }

    // ---- video from Home: too short, upload with thumb, send with a price ----

    @Test
    public void homeVideoIsSharedWithItsThumbAndSentToAFriendWithAPrice() throws Exception {
        // The friend must exist, be befriended and the chat client be logged in before the
        // contacts list can show them and the video can be sent.
        Store.User me = AppDriver.login("videoMe", 0);
        Store.User friend = AppDriver.server().addUser("看片人", 1, null);
        AppDriver.server().makeFriends(me.id, friend.id);
        EMChatHelper.getInstance().loginChat().toBlocking().first();
        Activity camera = cameraFromHome();
        View shutter = camera.findViewById(R.id.ib_make_shutter);
        // A 300 ms hold is rejected as too short, toasting and starting nothing; the 1500 ms hold
        // then opens the video preview.
        record(shutter, 300);
        assertEquals(camera.getString(R.string.uic_make_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        record(shutter, 1500);
        Intent next = awaitStarted();
        assertEquals(VideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        File video = new File(next.getStringExtra("INTENT_EXTRA_KEY_VIDEO_PATH"));
        // The preview reads the file at the path from the intent, so the test writes its own bytes
        // there and registers a 16x16 frame with the shadow metadata retriever before opening it,
        // letting a thumbnail be made from a file that is not real video.
        byte[] clip = "not really an mp4 but the recorder's bytes".getBytes("UTF-8");
        Files.write(video.toPath(), clip);
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        Activity preview = open(next);

        PushMessage shared = share(preview);
        assertEquals("videoMe分享了视频", shared.data.message);
        // The uploaded url must return exactly the written bytes; targetId is downloaded as a url
        // too and must be non-empty.
        assertArrayEquals(clip, download(shared.data.url));
        assertTrue(download(shared.data.targetId).length > 0);
        install("com.tencent.mm");
        UMShareAPI.setNextShareResult(true);
        // Item 1 succeeds with the com.tencent.mm package installed just above and a success
        // queued.
        shadowOf(grid()).performItemClick(1);
        assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());

        // The 10 option is picked and confirmed before sending; that value must come back as the
        // cost attribute of the sent message.
        preview.findViewById(R.id.tv_activity_picture_preview_makeprice).performClick();
        preview.findViewById(R.id.rbtn_item_price_10).performClick();
        preview.findViewById(R.id.btn_activity_picture_preview_sure).performClick();
        preview.findViewById(R.id.iv_activity_sendto_friend).performClick();
        Intent pick = awaitStarted();
        assertEquals(ContactsListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("video", pick.getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE"));
        ContactsListActivity contacts = (ContactsListActivity) open(pick);
        ListView list = (ListView) contacts.findViewById(R.id.contact_listView);
        // The contacts list loads asynchronously, so until polls for the single friend; clicking
        // them finishes the picker and sends the video.
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        shadowOf(list).performItemClick(0);
        assertTrue(contacts.isFinishing());
        EMConversation c = EMClient.getInstance().chatManager().getConversation(friend.id);
        // Sending is asynchronous too: wait for the conversation's last message to reach SUCCESS
        // before checking its type and cost, where -1 is the default if the attribute is missing.
        assertTrue(until(() -> c.getLastMessage().status() == EMMessage.Status.SUCCESS));
        assertEquals(EMMessage.Type.VIDEO, c.getLastMessage().getType());
        assertEquals(10, c.getLastMessage().getIntAttribute("cost", -1));
    }

    // ---- share sheet from a page's share message ----

    @Test
    public void pageShareMessageOpensShareSheetWithNotInstalledToastsAndResults() {
        AppDriver.login("sheetMe", 1);
        // The page url comes from the stub server; the bridge registered on the WebView under its
        // name is then called directly instead of from page script.
        CommonWebActivity web = (CommonWebActivity) AppDriver.launch(CommonWebActivity.class,
                new Intent().putExtra("WEBURL_WEBACTIVITY_EXTRA", AppDriver.server().url() + "/page.html"));
        AliulianAndroidJSInterface bridge = (AliulianAndroidJSInterface) shadowOf((WebView) web.findViewById(R.id.webview_common_activity))
                .getJavascriptInterface("aliulianAndroidJSInterface");
        // messageType 17 with a data object opens the share sheet, and the string type "1" must
        // arrive as the int share-type extra 1.
        bridge.commonOperate("{\"messageType\":17,\"data\":{\"title\":\"看看\",\"message\":\"好东西\",\"url\":\"http://share.example/p.jpg\",\"type\":\"1\"}}");
        Intent next = awaitStarted();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("INTENT_EXTRA_KEY_SHARE_TYPE", -1));
        Activity sheet = open(next);
        GridView grid = (GridView) sheet.findViewById(R.id.gv_share);
        // The sheet shows four targets: items 1 and 3 need packages absent at this point and only
        // toast, item 2 needs none.
        assertEquals(4, grid.getAdapter().getCount());

        shadowOf(grid).performItemClick(1);
        assertEquals("您未安装微信,请安装后再试!", ShadowToast.getTextOfLatestToast());
        shadowOf(grid).performItemClick(3);
        assertEquals("您未安装QQ,请安装后再试!", ShadowToast.getTextOfLatestToast());
        shadowOf(grid).performItemClick(2);
        assertEquals("SINA 分享取消了", ShadowToast.getTextOfLatestToast());
        UMShareAPI.setNextShareResult(false);
        shadowOf(grid).performItemClick(2);
        assertEquals("SINA 分享失败啦", ShadowToast.getTextOfLatestToast());
        // Failed and cancelled results keep the sheet open; the item 3 success, with only
        // com.tencent.qqlite installed, finishes it.
        assertFalse(sheet.isFinishing());
        install("com.tencent.qqlite");
        UMShareAPI.setNextShareResult(true);
        shadowOf(grid).performItemClick(3);
        assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());

        // Opening the same intent again gives a new sheet, whose cancel button finishes it without
        // sharing.
        Activity again = open(next);
        again.findViewById(R.id.btn_share_cancle).performClick();
        assertTrue(again.isFinishing());
    }

    // ---- platform callback screens ----

    @Test
    public void platformCallbackScreensAreDeclared() throws Exception {
        // getActivityInfo throws if an activity is not declared in the manifest, so reaching
        // assertNotNull already means both callback screens are declared.
        for (Class<? extends Activity> c : new Class[]{WXEntryActivity.class, WBShareActivity.class}) {
            ActivityInfo info = AppDriver.app().getPackageManager().getActivityInfo(new ComponentName(AppDriver.app(), c), 0);
            assertNotNull(info);
        }
        // The exported flag is checked for WXEntryActivity alone.
        assertTrue(AppDriver.app().getPackageManager().getActivityInfo(new ComponentName(AppDriver.app(), WXEntryActivity.class), 0).exported);
    }

    /** Taps the preview's share button; returns what the upload answered, now shown in the share dialog. */
    private static PushMessage share(Activity preview) {
        preview.findViewById(R.id.iv_activity_share).performClick();
        // Waiting for the dialog first means the fragment read next, taken as the last in the
        // fragment manager, is the one this click added.
        grid();
        android.app.Fragment dialog = preview.getFragmentManager().getFragments().get(preview.getFragmentManager().getFragments().size() - 1);
        return (PushMessage) dialog.getArguments().getSerializable("INTENT_EXTRA_KEY_PUSHMESSAGE");
    }

    private static GridView grid() {
        // The latest dialog must be showing and hold the share grid, so a closed earlier dialog is
        // never returned; until polls because the dialog appears only after the upload.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null));
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
    }

    /** Holds the shutter for the given time of the app's clock, then lets go. */
    private static void record(View shutter, long millis) {
        // The long click starts recording, idleFor moves the main looper's clock on by the hold
        // time so timed callbacks run, and a synthetic ACTION_UP ends the press.
        shutter.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(AppDriver.app().getPackageManager()).installPackage(info);
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4096-byte chunks until read returns -1 (or 0) and returns the whole body.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Logs in through Splash, opens Home and taps its camera button; returns the camera screen. */
    private static Activity cameraFromHome() {
        // Granting storage, camera and audio and adding a back-facing camera up front lets Splash
        // route to Main and the camera screen open without permission prompts.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        AppDriver.launch(SplashActivity.class, new Intent());
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        View home = null;
        // Keeps the view of the last HomeFragment among Main's fragments; if there is none, home
        // stays null and the click below throws.
        for (Fragment f : ((FragmentActivity) open(main)).getSupportFragmentManager().getFragments()) {
            home = f instanceof HomeFragment ? f.getView() : home;
        }
        home.findViewById(R.id.btnLeft).performClick();
        Intent next = awaitStarted();
        assertEquals(MakeVideoAndPicActivity.class.getName(), next.getComponent().getClassName());
        // The camera intent must carry the home origin tag under this extra key, spelled as it
        // stands.
        assertEquals("MAKEPICFROM_HOME", next.getStringExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE"));
        return open(next);
    }
}
