/*
 * Robolectric tests start the app at Splash and check where it routes: the guide on first run,
 * Login after the guide, Main for a logged-in user, the permission screen without storage access,
 * the update screen for a newer server version, and a toast and finish when the server is down.
 * The class shares one stub server, whose version is reset to the build's own after each test so
 * later tests see no update. grantStorage must run before startSplash whenever a test expects to
 * get past the permission screen.
 */
package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jallavo.bobo.ui.activity.ForceUpdateActivity;
import com.jallavo.bobo.ui.activity.GuideActivity;
import com.jallavo.bobo.ui.activity.LoginActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.PermissionsActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;
import com.jallavo.boboapi.utils.ConfigUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and route, the first-run guide, the login screen, updates. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
    }

    @After
    public void resetVersion() {
        AppDriver.server().setServerVersion(BuildConfig.VERSION_NAME);
    }

    private static void grantStorage() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Launches Splash and waits for the activity it starts, failing with a message if it routes
     * nowhere, so callers can compare the class name directly.
     */
    private static Intent startSplash() {
        AppDriver.launch(SplashActivity.class, new Intent());
        Intent next = AppDriver.awaitStarted();
        assertNotNull("splash routed nowhere", next);
        return next;
    }

    @Test
    public void firstRunShowsGuideWhoseLastSwipeOpensLoginOnce() throws Exception {
        grantStorage();
        Intent next = startSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = (GuideActivity) AppDriver.open(next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager_guide);
        // Jumps to page 2 without animation, then a fake drag of -200 px swipes on past it; this
        // must open Login and clear the guide flag, so a second Splash goes straight to Login.
        pager.setCurrentItem(2, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        Intent login = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(ConfigUtil.getInstance().isNeedGuide());
        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToMain() {
        AppDriver.login("starter", 1);
        grantStorage();
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void missingStoragePermissionAsksForItFirst() {
        Intent next = startSplash();
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedPermissionClosesTheStartInsteadOfAskingAgain() {
        // screen returns a controller, unlike launch, so the test can pause, deliver
        // PERMISSIONS_DENIED for the permission intent and resume; Splash must then finish and
        // start nothing.
        ActivityController<SplashActivity> splash = AppDriver.screen(SplashActivity.class, new Intent());
        Intent ask = AppDriver.awaitStarted();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        splash.pause();
        shadowOf(splash.get()).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
        splash.resume();
        assertTrue(splash.get().isFinishing());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void interruptedPermissionRequestIsNotTakenAsGranted() {
        PermissionsActivity ask = (PermissionsActivity) AppDriver.open(startSplash());
        int request = shadowOf(ask).getLastRequestedPermission().requestCode;
        // an interrupted request answers with no permissions and no results
        ask.onRequestPermissionsResult(request, new String[0], new int[0]);
        // The empty arrays must not count as a grant: the screen stays open and its dialog message
        // must contain the missing-permission notice.
        assertFalse("an empty answer is no grant", ask.isFinishing());
        TextView message = (TextView) AppDriver.dialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("缺少必要权限"));
    }

    @Test
    public void failedConfigShowsNetworkErrorAndFinishes() {
        // The port is kept so finally can restart the server on the same url for later tests;
        // while it is down, Splash must toast the network error and finish.
        int port = Uri.parse(AppDriver.server().url()).getPort();
        AppDriver.server().stop();
        try {
            grantStorage();
            SplashActivity splash = AppDriver.launch(SplashActivity.class, new Intent());
            assertTrue(AppDriver.until(splash::isFinishing));
            assertEquals("网络连接错误,请您稍后再试!", ShadowToast.getTextOfLatestToast());
        } finally {
            AppDriver.server().start(port);
        }
    }

    @Test
    public void loginScreenShowsPhoneRowAndHidesAbsentApps() {
        // No login-platform package is installed here, so only the phone row may show.
        LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_phone).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_login_wechat).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_login_qq).getVisibility());
    }

    @Test
    public void newServerVersionOpensUpdateWhoseDownloadGoesToItsUrl() throws Exception {
        grantStorage();
        // With server version 9.9.9, notes and true as the third argument, Splash must route to
        // ForceUpdate; putFile returns the url the download must request.
        AppDriver.server().setServerVersion("9.9.9", "修复了若干问题", true);
        String apk = AppDriver.server().putFile("bobo-9.9.9.apk", new byte[]{1, 2, 3}, "application/vnd.android.package-archive");
        Intent next = startSplash();
        assertEquals(ForceUpdateActivity.class.getName(), next.getComponent().getClassName());

        Activity update = AppDriver.open(next);
        assertEquals("修复了若干问题", ((TextView) update.findViewById(R.id.tv_update_info)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        DownloadManager manager = (DownloadManager) AppDriver.app().getSystemService(Activity.DOWNLOAD_SERVICE);
        Cursor download = manager.query(new DownloadManager.Query());
        String requested = null;
        // The loop keeps the URI of the last row the cursor returns.
        while (download.moveToNext()) {
            requested = download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI));
        }
        assertEquals(apk, requested);
    }

    @Test
    public void installOfThisPackageRoutesTheWaitingSplashOn() {
        grantStorage();
        AppDriver.server().setServerVersion("9.9.9", "", true);
        assertEquals(ForceUpdateActivity.class.getName(), startSplash().getComponent().getClassName());
        // A package-added broadcast naming this app's own package must move the waiting Splash on,
        // here to Guide.
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:" + AppDriver.app().getPackageName())));
        Intent next = AppDriver.awaitStarted();
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
