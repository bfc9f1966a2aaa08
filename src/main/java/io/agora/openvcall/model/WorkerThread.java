/*
 * Owns the RtcEngine on a dedicated Looper thread: run prepares the Looper, creates the Handler
 * and the engine with MyEngineEventHandler's callback object, then sets mReady. Each command
 * method first calls runHere, and when that posts the call it returns at once; the posted copy
 * re-enters the same method on the worker, so the command's engine calls run there. The settings
 * passed to commands are recorded in the EngineConfig that the event handler also updates. start
 * and then waitForReady must come before any command, because mWorkerHandler is null until run
 * sets it.
 */
package io.agora.openvcall.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.jallavo.bobo.R;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Runs the engine commands on its own Looper thread. A command called from another thread is
 * posted to this thread's Handler; called on this thread it runs at once.
 */
public class WorkerThread extends Thread {
    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler(mEngineConfig);
    private Handler mWorkerHandler;
    private RtcEngine mRtcEngine;
    /**
     * Volatile, so the polling thread sees the change; because it is written after mWorkerHandler
     * and mRtcEngine, a thread that reads true also sees both fields set.
     */
    private volatile boolean mReady;

    public WorkerThread(Context context) {
        mContext = context;
    }

    public final void waitForReady() {
        // Polls every 20 ms instead of waiting on a lock; an interrupt ends the wait early even if
        // the engine is not ready yet.
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void run() {
        // Looper.prepare must come before new Handler() so the Handler binds to this thread's
        // queue; Looper.loop does not return while the Looper runs, so mReady has to be set before
        // it.
        Looper.prepare();
        mWorkerHandler = new Handler();
        mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEngineEventHandler.mRtcEventHandler);
        mReady = true;
        Looper.loop();
    }

    /**
     * True means the caller is already on the worker and should run its body now; otherwise the
     * command is posted and the caller must return. Example: joinChannel called from the UI thread
     * posts a Runnable, which calls joinChannel again on the worker, where this returns true.
     */
    private boolean runHere(Runnable command) {
        if (Thread.currentThread() == this)
            return true;
        mWorkerHandler.post(command);
        return false;
    }

    public final void configEngine(final int videoProfile, final String encryptionKey, final String encryptionMode) {
        if (!runHere(new Runnable() {
            @Override
            public void run() {
                configEngine(videoProfile, encryptionKey, encryptionMode);
            }
        })) return;
        mEngineConfig.mVideoProfile = videoProfile;
        mEngineConfig.mEncryptionKey = encryptionKey;
        mEngineConfig.mEncryptionMode = encryptionMode;
        // The mode and key are stored in the config either way, but encryption is set on the
        // engine only for a non-empty key; an empty key leaves the engine's earlier encryption
        // settings as they were.
        if (!TextUtils.isEmpty(encryptionKey)) {
            mRtcEngine.setEncryptionMode(encryptionMode);
            mRtcEngine.setEncryptionSecret(encryptionKey);
        }
    }

    public final void joinChannel(final String channel, final int uid) {
        if (!runHere(new Runnable() {
            @Override
            public void run() {
                joinChannel(channel, uid);
            }
        })) return;
        // Joins with a null token and an empty info string; mEngineConfig.mUid is filled in later
        // from onJoinChannelSuccess, not from this uid.
        mRtcEngine.joinChannel(null, channel, "", uid);
        mEngineConfig.mChannel = channel;
    }

    public final void leaveChannel(final String channel) {
        if (!runHere(new Runnable() {
            @Override
            public void run() {
                leaveChannel(channel);
            }
        })) return;
        mRtcEngine.leaveChannel();
        // The recorded channel is cleared right after the leave request, before onLeaveChannel
        // arrives.
        mEngineConfig.mChannel = null;
    }

    public final void preview(final boolean start, final SurfaceView view, final int uid) {
        if (!runHere(new Runnable() {
            @Override
            public void run() {
                preview(start, view, uid);
            }
        })) return;
        if (start) {
            // RENDER_MODE_HIDDEN scales the video to fill the view and crops the overflow; the
            // canvas is attached before capture is enabled and the preview starts.
            mRtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            mRtcEngine.enableLocalVideo(true);
            mRtcEngine.startPreview();
        } else {
            // Stopping only disables local video; the canvas attached earlier stays set.
            mRtcEngine.enableLocalVideo(false);
        }
    }

    /**
     * Turns the beauty pre-processing of captured frames on or off.
     */
    public final void enablePreProcessor() {
        // Unlike the engine commands, this is not posted to the worker; it writes the flag from
        // whichever thread calls it.
        mEngineConfig.mPreProcessorEnabled = true;
    }

    public final void disablePreProcessor() {
        mEngineConfig.mPreProcessorEnabled = false;
    }

    public RtcEngine getRtcEngine() {
        // Null until run has created the engine.
        return mRtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }
}
