// Stand-in for the Agora RTC SDK (a native engine that cannot load here): it keeps the channel
// state and reports joins and leaves to its handler, but captures and renders no video. Tests play
// the remote side with simulateRemoteJoin / simulateRemoteOffline.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.Random;

public class RtcEngine {
    /** onUserOffline reason: the remote user left. */
    public static final int USER_OFFLINE_QUIT = 0;

    private static volatile RtcEngine sLastEngine;

    private final IRtcEngineEventHandler mHandler;
    private volatile String mChannel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        sLastEngine = engine;
        return engine;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Joins channel as uid (0: the engine picks one) and reports the join to the handler. */
    public int joinChannel(String token, String channel, String optionalInfo, int uid) {
        int joinedUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        mChannel = channel;
        mHandler.onJoinChannelSuccess(channel, joinedUid, 0);
        return 0;
    }

    /** Leaves the channel, if in one, and reports the leave. */
    public int leaveChannel() {
        if (mChannel != null) {
            mChannel = null;
            mHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    /**
     * Test hook: a remote user joins the channel of the last created engine and its first video
     * frame arrives. Does nothing while that engine is in no channel; returns whether it joined.
     */
    public static boolean simulateRemoteJoin(int uid) {
        RtcEngine engine = sLastEngine;
        if (engine != null && engine.mChannel != null) {
            engine.mHandler.onFirstRemoteVideoDecoded(uid, 640, 480, 0);
            return true;
        }
        return false;
    }

    /** Test hook: the remote user leaves the channel of the last created engine. */
    public static void simulateRemoteOffline(int uid) {
        RtcEngine engine = sLastEngine;
        if (engine != null && engine.mChannel != null) {
            engine.mHandler.onUserOffline(uid, USER_OFFLINE_QUIT);
        }
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int setEncryptionMode(String encryptionMode) {
        return 0;
    }

    public int setEncryptionSecret(String secret) {
        return 0;
    }
}
