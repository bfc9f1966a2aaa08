/*
 * Sets up the process-wide helpers in a fixed order when the app process starts, then registers
 * the push receiver for the app's own broadcast action. It also owns at most one WorkerThread for
 * the video engine: callers start it with initWorkerThread and later fetch it with
 * getWorkerThread, and both methods hold the instance lock.
 */
package io.agora.openvcall;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.jallavo.bobo.BuildConfig;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.push.BroadCastConst;
import com.jallavo.bobo.push.PushMessageReceiver;
import com.jallavo.bobo.util.CommonResultHandler;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.api.ParamsHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.LiuLianLocationUtil;
import com.jallavo.boboapi.utils.LocalStorage;
import com.jallavo.boboapi.utils.LogUtils;

import java.io.File;

import io.agora.openvcall.model.WorkerThread;

/**
 * The app's Application: sets up the process-wide helpers and owns the video worker thread.
 */
public class AGApplication extends Application {

    private WorkerThread mWorkerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        // LocalStorage comes first, before any other helper is set up; UserUtil and the tests read
        // and write the session through it.
        LocalStorage.getInstance().init(this);
        LogUtils.init(this);
        GlobalLocalBroadCastManager.getInstance().setLocalBroadcastManager(LocalBroadcastManager.getInstance(this));
        ParamsHelper.getInstance().init(this, BuildConfig.CLIENT_ID, BuildConfig.ENVIRONMENT);
        SqlBriteUtil.getInstance().init(this);
        LiuLianLocationUtil.getInstance().init(this);
        ApiHelper.getInstance().init(BuildConfig.HOST_ROOT, CommonResultHandler.getInstance());
        // The cache directory path is passed with a trailing separator appended.
        ConfigUtil.getInstance().init(getCacheDir().getPath() + File.separator);
        EMChatHelper.getInstance().init(this);
        IntentFilter pushFilter = new IntentFilter(BroadCastConst.ExternalBroadIntentAction_receivePush);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to it; that flag constant does not exist below API 33, so
        // older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new PushMessageReceiver(), pushFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new PushMessageReceiver(), pushFilter);
        }
    }

    /**
     * Starts the worker thread once and waits until its engine is ready.
     */
    public synchronized void initWorkerThread() {
        // Only the first call creates the thread; waitForReady blocks the caller until run has
        // built the engine and Handler, so commands posted after this returns have a Handler to go
        // to.
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext());
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }

    /**
     * Returns null until initWorkerThread has run.
     */
    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }
}
