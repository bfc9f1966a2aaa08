/*
 * Listens for package broadcasts and notifies the app through GlobalLocalBroadCastManager only
 * when the broadcast concerns this app's own package.
 */
package com.jallavo.bobo.util.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;

/**
 * Tells the app when its own package has been installed.
 */
public class APKInstallSuccessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry a package: URI whose scheme-specific part is the package name;
        // intents without data or naming another package are ignored.
        if (intent.getData() != null && context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            GlobalLocalBroadCastManager.getInstance().notifyApkInstall();
        }
    }
}
