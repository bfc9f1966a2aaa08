// Stand-in for the Agora RTC SDK: engine callbacks; override the ones needed.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Call statistics reported on leaving a channel (none are gathered here). */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
