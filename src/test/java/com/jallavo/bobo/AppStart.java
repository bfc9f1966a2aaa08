package com.jallavo.bobo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the server stand-in on a loopback port, launches the
 * manifest's launcher activity in Robolectric with the manifest's Application, runs the main looper
 * and prints each screen that opens with its visible text. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        System.out.println("server stand-in at " + AppDriver.server().url());
    }

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppDriver.app().getPackageName());
        List<ResolveInfo> launchers = AppDriver.app().getPackageManager().queryIntentActivities(main, 0);
        Intent intent = new Intent(main).setClassName(AppDriver.app(), launchers.get(0).activityInfo.name);
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = AppDriver.open(intent);
            AppDriver.pump(1500);
            System.out.println("== " + activity.getClass().getSimpleName());
            System.out.print(AppDriver.screenText(activity));
            intent = AppDriver.nextStarted();
        }
    }
}
