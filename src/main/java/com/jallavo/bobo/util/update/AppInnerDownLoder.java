/*
 * Queues an APK download with the system DownloadManager and then polls its status on the main
 * thread to drive a ProgressBar. A Runnable posted to a main-looper Handler queries the download
 * by its id, sets the bar to a percentage, and reposts itself every PROGRESS_INTERVAL milliseconds
 * until the status is successful or failed.
 */
package com.jallavo.bobo.util.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * Downloads the new APK with the system DownloadManager and shows its progress; ApkInstallReceiver
 * installs it when the download completes.
 */
public class AppInnerDownLoder {

    /**
     * Polling period, in milliseconds, between progress queries.
     */
    private static final long PROGRESS_INTERVAL = 500;

    public static void downLoadApk(Context context, String url, String appName, final ProgressBar progress) {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        request.setMimeType("application/vnd.android.package-archive");
        // The file is saved as appName plus .apk in the download folder of the app's external
        // files directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        final long downloadId = manager.enqueue(request);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor == null) {
                    return;
                }
                // Starting as failed means a missing row ends the polling instead of reposting
                // forever.
                int status = DownloadManager.STATUS_FAILED;
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // Total size is not positive while still unknown, so the bar is left untouched
                    // then; with it known, 3000000 of 12000000 bytes gives 3000000*100/12000000 =
                    // 25.
                    if (total > 0) {
                        progress.setMax(100);
                        progress.setProgress((int) (done * 100 / total));
                    }
                }
                cursor.close();
                // Pending, running and paused states repost this Runnable; a null cursor above
                // also stops the polling.
                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        });
    }
}
