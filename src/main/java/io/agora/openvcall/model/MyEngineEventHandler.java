/*
 * Fans the video engine's callbacks out to any number of AGEventHandler listeners. WorkerThread
 * passes mRtcEventHandler to RtcEngine.create, and listeners are added and removed here. On a
 * successful join the reported uid is first written into the EngineConfig shared with
 * WorkerThread, then the listeners are called in the order they were added.
 */
package io.agora.openvcall.model;

import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Owns the engine's callback object and hands every callback to the AGEventHandlers added here.
 */
public class MyEngineEventHandler {
    private final EngineConfig mConfig;
    /**
     * Copy-on-write, so listeners can be added or removed while a callback loop runs; each loop
     * walks a snapshot of the list taken when it started.
     */
    private final CopyOnWriteArrayList<AGEventHandler> mEventHandlers = new CopyOnWriteArrayList<>();

    public MyEngineEventHandler(EngineConfig config) {
        mConfig = config;
    }

    public void addEventHandler(AGEventHandler handler) {
        // Adding the same listener twice keeps one entry, so it is called once per event.
        if (!mEventHandlers.contains(handler))
            mEventHandlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mEventHandlers.remove(handler);
    }

    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The uid stored here is the one the engine reports, which replaces whatever uid was
            // requested at join time.
            mConfig.mUid = uid;
            for (AGEventHandler handler : mEventHandlers)
                handler.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : mEventHandlers)
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mEventHandlers)
                handler.onUserOffline(uid, reason);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (AGEventHandler handler : mEventHandlers)
                handler.onLeaveChannel();
        }
    };
}
