/*
 * Handles a finished-download broadcast by looking up the downloaded file by its id, starting the
 * system package installer on it, and then notifying the app through GlobalLocalBroadCastManager.
 */
package com.jallavo.bobo.util.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;

/**
 * On a finished download, opens the package installer for it and tells the app.
 */
public class ApkInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = manager.getUriForDownloadedFile(downloadId);
        // getUriForDownloadedFile gives null unless the download succeeded, so a failed download
        // or the -1 fallback id starts nothing and sends no notice.
        if (apk == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a receiver's context, and the read grant
        // lets the installer open the downloaded file's content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
        GlobalLocalBroadCastManager.getInstance().notifyDownLoadSuccess();
    }
}
