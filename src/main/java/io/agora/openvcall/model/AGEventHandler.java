/*
 * Listener contract for video engine events; MyEngineEventHandler relays join, first remote frame,
 * user offline and leave events to it.
 */
package io.agora.openvcall.model;

public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onExtraCallback(int type, Object... data);

    void onLeaveChannel();
}
