/*
 * Runs one video-call session as a bound service, driving a shared RTC engine and placing its
 * renderer views into FrameLayouts that the full-screen or small-window chat activity exposes as
 * static fields. onCreate sets up the worker thread, engine and event handler, then posts handler
 * message 1 to build the local preview. EventBus SWEntity events join or leave the channel. The
 * first decoded remote frame posts message 2, which builds the remote view, and ten seconds later
 * message 3 asks the presenter for the reward. Bound clients call onSwich, onFrame,
 * onTwoVideoFrame and onRemoveFrame to move the static views between containers; onDestroy tears
 * down the engine and resets MySelfInfo only while mRtcEngine is non-null.
 */
package com.jallavo.bobo.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.MatchPresenter;
import com.jallavo.bobo.ui.activity.FullVideoChatActivity;
import com.jallavo.bobo.ui.activity.SmallVideoChatActivity;
import com.jallavo.boboapi.pojo.GrabEntity;
import com.jallavo.boboapi.pojo.IncomeEntity;
import com.jallavo.boboapi.pojo.MatchEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.faceunity.MRender;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import io.agora.openvcall.AGApplication;
import io.agora.openvcall.model.AGEventHandler;
import io.agora.openvcall.model.WorkerThread;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoHandleService extends Service implements MatchPresenter.IMathPresenter {
    public final String TAG = getClass().getSimpleName();
    /**
     * Static, so the handler, the binder clients and every instance share one pair; onCreate,
     * onFrame and onTwoVideoFrame reassign them, and onRemoveFrame and onDestroy set them to null.
     */
    private static FrameLayout mLocalContainer, mRemoteContainer;
    /**
     * Set true in onCreate and false only inside onDestroy's engine block; being public static, it
     * can be read without binding.
     */
    public static boolean running = false;

    /**
     * Message 1 creates the local renderer and each message 2 replaces the remote one; the
     * container methods only move these views and never create them.
     */
    private static SurfaceView localSurfaceView;
    private static SurfaceView remoteSurfaceView;

    /**
     * Taken from the worker thread in onCreate and set to null at the end of onDestroy, which the
     * null checks in the control methods rely on.
     */
    private static RtcEngine mRtcEngine;
    private WorkerThread mWorkerThread;
    private MatchPresenter mMatchPresenter;
    private AGEventHandler agEventHandler;
    /**
     * Uid of the peer whose first frame arrived; message 2 reads it to bind the remote canvas, so
     * it is stored before that message is sent.
     */
    private int mUid;
    /**
     * Seconds counted by requestTimer since VIDEOCHAT_START_SWCONNECT and mirrored into
     * MySelfInfo; only the cancel event zeroes this field, while the first remote frame and
     * onDestroy zero just the MySelfInfo copy.
     */
    int requestTime;
    Timer requestTimer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new Binder on each bind; its getService hands clients this instance so they can call
        // the view and control methods directly.
        return new Binder();
    }

    public class Binder extends android.os.Binder {
        public VideoHandleService getService() {
            return VideoHandleService.this;
        }
    }

    /**
     * The presenter callbacks do nothing; this service only calls getReward (message 3), and its
     * outcome is not used here.
     */
    @Override
    public void mathSuccess(MatchEntity matchEntity) {

    }

    @Override
    public void mathFailed(Throwable e) {

    }

    @Override
    public void cancelMatchSuccess(String s) {

    }

    @Override
    public void cancelMatchFailed(Throwable e) {

    }

    @Override
    public void costMathSuccess(IncomeEntity incomeEntity) {

    }

    @Override
    public void costMathFiled(ResponseResult e) {

    }

    @Override
    public void finshVideoChatSuccess(String s) {

    }

    @Override
    public void finshVideoChatFailed(ResponseResult responseResult) {

    }

    @Override
    public void grabPeopleSuccess(GrabEntity s) {

    }

    @Override
    public void grabPeopleFailed(ResponseResult responseResult) {

    }

    @Override
    public void getRewardSuccess(String s) {

    }

    @Override
    public void getRewardFailed(ResponseResult responseResult) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the Service default return value; all setup happens in onCreate.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        EventBus.getDefault().register(this);
        Log.e("========service===========-onCreate");
        ((AGApplication) this.getApplication()).initWorkerThread();
        mWorkerThread = ((AGApplication) this.getApplication()).getWorkerThread();
        mWorkerThread.configEngine(50, "", "");
        // Paired with disablePreProcessor in onDestroy.
        mWorkerThread.enablePreProcessor();
        mMatchPresenter = new MatchPresenter(this);
        // get rtc engine instance
        mRtcEngine = mWorkerThread.getRtcEngine();
        // Reset to false in onDestroy.
        MySelfInfo.getInstance().setVideo(true);
        // The containers are read from the activity's static fields once here; if they are still
        // null, a later onFrame or onTwoVideoFrame supplies them.
        if (MySelfInfo.getInstance().getFull()) {
            Log.e("================是全屏聊天");
            mLocalContainer = FullVideoChatActivity.mLocalVideoViewContainer;
            mRemoteContainer = FullVideoChatActivity.mRemoteVideoViewContainer;
        } else {
            Log.e("================是窗口聊天");
            mLocalContainer = SmallVideoChatActivity.mLocalVideoViewContainer;
            mRemoteContainer = SmallVideoChatActivity.mRemoteVideoViewContainer;
        }
        // In AI mode the remote side is the activity's VideoView, not an RTC renderer.
        if (MySelfInfo.getInstance().getAI()) {
            if (MySelfInfo.getInstance().getFull())
                remoteVideoview = FullVideoChatActivity.remoteVideoView;
            else
                remoteVideoview = SmallVideoChatActivity.remoteVideoView;
        }
        // Callbacks only record state and post handler messages, so the views are built by the
        // handler, which was created on the service's main thread.
        agEventHandler = new AGEventHandler() {
            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                Log.e("======--对方视频的第一祯-onFirstRemoteVideoDecoded");
                mUid = uid;
                handler.sendEmptyMessage(2);
                MySelfInfo.getInstance().setStartTime(System.currentTimeMillis());
                MySelfInfo.getInstance().setSucc(true);
                MySelfInfo.getInstance().setSendVideoRequset(false);
                // Once the peer's video arrives, the per-second request counter is stopped and its
                // shared copy zeroed.
                if (requestTimer != null) {
                    requestTimer.cancel();
                    requestTimer = null;
                    MySelfInfo.getInstance().setRequestTime(0);
                }
                EventBus.getDefault().post(new SWEntity("VIDEO_CONNENT_SUCCESSS"));
                // Stores the fixed 30000 ms downTime.
                MySelfInfo.getInstance().setDownTime(downTime);
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                Log.e("====自己加入频道======onJoinChannelSuccess========");
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                // Only posts the event; any teardown is left to its subscribers.
                EventBus.getDefault().post(new SWEntity("VIDEO_CONNENT_USER_OFFLINE"));
                Log.e("===----对方离开了");
            }

            @Override
            public void onExtraCallback(int type, Object... data) {

            }

            @Override
            public void onLeaveChannel() {

            }
        };
        // An AI session receives no remote frame to start its clock, so the start time is taken at
        // creation.
        if (MySelfInfo.getInstance().getAI()) {
            MySelfInfo.getInstance().setStartTime(System.currentTimeMillis());
        }
        // The handler is registered before message 1 so no early engine callback is lost.
        mWorkerThread.eventHandler().addEventHandler(agEventHandler);
        handler.sendEmptyMessage(1);
    }

    /**
     * 切换画面
     */
    public void onSwich(boolean localSmall) {
        // Both containers are emptied first so every view can be re-added; in the non-AI branch
        // this removal is the only detach step.
        if (mLocalContainer != null)
            mLocalContainer.removeAllViews();
        if (mRemoteContainer != null)
            mRemoteContainer.removeAllViews();
        if (MySelfInfo.getInstance().getAI()) {
            if (MySelfInfo.getInstance().getFull())
                remoteVideoview = FullVideoChatActivity.remoteVideoView;
            else
                remoteVideoview = SmallVideoChatActivity.remoteVideoView;
            Log.e("==============shi AI");
            // Each view is detached from its current parent before being added, since Android
            // throws when adding a child that already has a parent.
            if (localSurfaceView != null && mLocalContainer != null && mRemoteContainer != null) {
                if (remoteVideoview != null) {
                    ViewGroup parent = (ViewGroup) remoteVideoview.getParent();
                    if (parent != null)
                        parent.removeView(remoteVideoview);
                }
                if (localSurfaceView != null) {
                    ViewGroup parent = (ViewGroup) localSurfaceView.getParent();
                    if (parent != null)
                        parent.removeView(localSurfaceView);
                }
                // With localSmall true the local view goes to mLocalContainer and the remote one
                // to mRemoteContainer; false swaps them. Index -1 appends at the end.
                if (localSmall) {
                    Log.e("========shi AI=============本地小屏");
                    mLocalContainer.addView(localSurfaceView, -1);
                    mRemoteContainer.addView(remoteVideoview, -1);
                } else {
                    Log.e("========shi AI=============本地大屏");
                    mLocalContainer.addView(remoteVideoview, -1);
                    mRemoteContainer.addView(localSurfaceView, -1);
                }
            }
        } else {
            // Without AI, nothing is re-added until both renderers and both containers exist, so
            // the containers stay empty.
            if (localSurfaceView != null && remoteSurfaceView != null && mLocalContainer != null && mRemoteContainer != null) {
                if (localSmall) {
                    mLocalContainer.addView(localSurfaceView, -1);
                    mRemoteContainer.addView(remoteSurfaceView, -1);
                } else {
                    mLocalContainer.addView(remoteSurfaceView, -1);
                    mRemoteContainer.addView(localSurfaceView, -1);
                }
            }
        }

    }

    /**
     * Only the local view is moved. The old container is cleared first, and the view is detached
     * from any parent before it joins the new one.
     */
    public void onTwoVideoFrame(FrameLayout mFrame) {
        Log.e("=======小窗口");
        if (mLocalContainer != null) {
            Log.e("======不为空");
            mLocalContainer.removeAllViews();
        }
        mLocalContainer = mFrame;
        if (mLocalContainer != null) {
            Log.e("===========这是小窗口添加");
            mLocalContainer.removeAllViews();
            // Before message 1 has run there is no local view, so the container stays empty until
            // message 1 adds one.
            if (localSurfaceView != null) {
                ViewGroup parent = (ViewGroup) localSurfaceView.getParent();
                if (parent != null)
                    parent.removeView(localSurfaceView);
                mLocalContainer.addView(localSurfaceView, -1);
            }
        }
    }

    /**
     * localContainer becomes the local container and remoteContainer the remote one.
     */
    public void onFrame(FrameLayout localContainer, FrameLayout remoteContainer) {
        Log.e("============onFrame========= ");
        if (this.mLocalContainer != null)
            this.mLocalContainer.removeAllViews();
        this.mLocalContainer = localContainer;
        // localContainer must be non-null whenever a local view exists, since it is used without a
        // check.
        if (localSurfaceView != null)
            this.mLocalContainer.addView(localSurfaceView, -1);
        if (this.mRemoteContainer != null)
            this.mRemoteContainer.removeAllViews();
        this.mRemoteContainer = remoteContainer;
        // AI mode re-parents the VideoView, while a normal call adds the RTC remote view only once
        // message 2 has made it.
        if (MySelfInfo.getInstance().getAI()) {
            mRemoteContainer.removeAllViews();
            if (remoteVideoview != null) {
                ViewGroup parent = (ViewGroup) remoteVideoview.getParent();
                if (parent != null)
                    parent.removeView(remoteVideoview);
            }
            mRemoteContainer.addView(remoteVideoview, -1);
        } else {
            if (remoteSurfaceView != null) {
                Log.e("===================frameLayout2 ");
                mRemoteContainer.addView(remoteSurfaceView, -1);
            }
        }
    }


    public void onRemoveFrame() {
        Log.e("====================onRemoveFrame");
        // The views themselves are kept, so a later onFrame can show them again; with null
        // containers, messages 1 and 2 skip adding views.
        if (mLocalContainer != null) {
            mLocalContainer.removeAllViews();
            mLocalContainer = null;
        }
        if (mRemoteContainer != null) {
            mRemoteContainer.removeAllViews();
            mRemoteContainer = null;
        }

    }

    public void onAnim() {
        // Reapplies the same MRender item as message 1; a null or empty tool path leaves the
        // current item unchanged.
        String toolPath = ConfigUtil.getInstance().getToolPath();
        Log.e("============onAnim=====" + toolPath);
        if (!StringUtils.isEmpty(toolPath))
            MRender.setCurrentItemByPosition(new File(toolPath), 3);
    }

    public void onLeave() {
        Log.e("=============退出方法 ");
        // Leaves the channel only; MySelfInfo and the event handler stay as they are until
        // onDestroy.
        if (mRtcEngine != null)
            mRtcEngine.leaveChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("=====VideoHandleService onDestroy");
        // The counter is reset and the timer stopped even when no engine was ever obtained.
        MySelfInfo.getInstance().setRequestTime(0);
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }
        // Everything else runs only with an engine present, and mRtcEngine is cleared last, so a
        // second onDestroy does nothing more.
        if (mRtcEngine != null) {
            if (mLocalContainer != null)
                mLocalContainer.removeAllViews();
            if (mRemoteContainer != null)
                mRemoteContainer.removeAllViews();
            MySelfInfo.getInstance().setDownTime(downTime);
            // The preview is stopped and video disabled before the handler is removed and the
            // channel left.
            mWorkerThread.preview(false, null, 0);
            mRtcEngine.disableVideo();
            mWorkerThread.disablePreProcessor();
            // After removal, later engine callbacks no longer reach this instance's handler.
            mWorkerThread.eventHandler().removeEventHandler(agEventHandler);
            mWorkerThread.leaveChannel(MySelfInfo.getInstance().getChannelName());
            MySelfInfo.getInstance().setSucc(false);
            MySelfInfo.getInstance().setSendVideoRequset(false);
            MySelfInfo.getInstance().setVideo(false);
            MySelfInfo.getInstance().setUid(null);
            MySelfInfo.getInstance().setChannelName(null);
            MySelfInfo.getInstance().setmUserEntity(null);
            MySelfInfo.getInstance().setmTrickEntity(null);
            MySelfInfo.getInstance().setMuted(false);
            MySelfInfo.getInstance().setVideoed(true);
            MySelfInfo.getInstance().setChatType(null);
            MySelfInfo.getInstance().setFull(false);
            MySelfInfo.getInstance().setAI(false);
            EventBus.getDefault().unregister(this);
            MySelfInfo.getInstance().setFriendAddClick(false);
            MySelfInfo.getInstance().setCanWindow(true);
            mLocalContainer = null;
            mRemoteContainer = null;
            running = false;
            mRtcEngine = null;
        }
    }

    /**
     * 静音
     */
    public void onMuted(boolean isM) {
        Log.e("=============静音" + isM);
        // true stops sending local audio and false resumes it; the call is ignored once the engine
        // is gone.
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(isM);
        }
    }

    /**
     * 开启，暂停
     */
    public void onVideo(boolean isV) {
        Log.e("=========暂停" + isV);
        if (mRtcEngine != null) {
            // false keeps the preview running but stops sending and capturing local video; true
            // turns both back on.
            if (!isV) {
                mRtcEngine.startPreview();
                mRtcEngine.muteLocalVideoStream(true);
                mRtcEngine.enableLocalVideo(false);
            } else {
                mRtcEngine.muteLocalVideoStream(false);
                mRtcEngine.enableLocalVideo(true);
            }
        }
    }


    /**
     * 30 * 1000 = 30000 ms, written to MySelfInfo on the first remote frame and in onDestroy;
     * nothing here changes it.
     */
    int downTime = 30 * 1000;
    /**
     * Only used to wait off the main thread before message 3.
     */
    ExecutorService es = Executors.newCachedThreadPool();
    /**
     * Message 1 builds the local preview, message 2 the remote view, and message 3 asks for the
     * reward. It is created without an explicit Looper, so it runs on the thread that built the
     * service.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Sent only from onCreate, so normally one local renderer exists per service.
                    localSurfaceView = RtcEngine.CreateRendererView(getApplicationContext());
                    if (mRtcEngine != null)
                        mRtcEngine.setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
                    String toolPath = ConfigUtil.getInstance().getToolPath();
                    if (!StringUtils.isEmpty(toolPath))
                        MRender.setCurrentItemByPosition(new File(toolPath), 3);
                    if (mLocalContainer != null)
                        mLocalContainer.addView(localSurfaceView);

                    mRtcEngine.startPreview();
                    mWorkerThread.preview(true, localSurfaceView, 0);
                    // In AI mode the activity's VideoView is moved into the remote container as
                    // soon as the preview starts.
                    if (MySelfInfo.getInstance().getAI()) {
                        if (mRemoteContainer != null) {
                            mRemoteContainer.removeAllViews();
                            ViewGroup parent = (ViewGroup) remoteVideoview.getParent();
                            if (parent != null)
                                parent.removeView(remoteVideoview);
                            mRemoteContainer.addView(remoteVideoview);
                        }
                    }
                    break;

                case 2:
                    // A new renderer is made for each message 2. Clearing mRemoteContainer first
                    // leaves only the newest remote view in it.
                    remoteSurfaceView = RtcEngine.CreateRendererView(getBaseContext());
                    if (mRtcEngine != null)
                        mRtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, mUid));
                    if (mRemoteContainer != null) {
                        mRemoteContainer.removeAllViews();
                        mRemoteContainer.addView(remoteSurfaceView);
                    }
                    // request the reward ten seconds after the remote video appears
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The pool thread sleeps, not the handler thread, so the UI stays
                            // responsive during the 10000 ms wait.
                            SystemClock.sleep(10000);
                            handler.sendEmptyMessage(3);
                        }
                    });
                    break;
                case 3:
                    // The reward is requested only for a non-null channel name shorter than 16
                    // characters: a 12-character name qualifies, while a 16-character one, or the
                    // null name left by onDestroy or the restart events, is skipped.
                    if (MySelfInfo.getInstance().getChannelName() != null && MySelfInfo.getInstance().getChannelName().length() < 16) {
                        if (mMatchPresenter != null)
                            mMatchPresenter.getReward(MySelfInfo.getInstance().getChannelName());
                    }
                    break;
            }
        }
    };
    /**
     * Copied from the activity in onCreate and onSwich when in AI mode; static like the surface
     * views.
     */
    private static VideoView remoteVideoview;

    /**
     * MAIN thread mode keeps these view and worker calls on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity swEntity) {
        // The timer task runs at once and then every 1000 ms, so requestTime reads 1 immediately
        // and 3 after two seconds.
        if ("VIDEOCHAT_START_SWCONNECT".equals(swEntity.state)) {
            if (requestTimer == null)
                requestTimer = new Timer();
            requestTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestTime++;
                    MySelfInfo.getInstance().setRequestTime(requestTime);
                }
            }, 0, 1000);
            Log.e("===MySelfInfo.getInstance().getChannelName()========" + MySelfInfo.getInstance().getChannelName());
            // Uid 0 lets the engine assign this user's uid.
            mWorkerThread.joinChannel(MySelfInfo.getInstance().getChannelName(), 0);

        } else if ("VIDEOCHAT_CANCLE_SWCONNECT".equals(swEntity.state)) {
            // Cancelling leaves the channel and clears both counters but keeps the channel name
            // and other session fields.
            mWorkerThread.leaveChannel(MySelfInfo.getInstance().getChannelName());
            MySelfInfo.getInstance().setRequestTime(0);
            requestTime = 0;
            Log.e("=============取消声网连接" + MySelfInfo.getInstance().getChannelName());
            if (requestTimer != null) {
                requestTimer.cancel();
                requestTimer = null;
            }
        } else if ("VIDEOCHAT_CANCLE_SWCONNECT_AND_START_NEW".equals(swEntity.state)) {//挂断旧的 开始新的
            Log.e("===============挂断旧的 开始新的");
            // Leaves the channel and clears the session fields for a new match, but requestTimer
            // keeps counting and the service stays alive.
            mWorkerThread.leaveChannel(MySelfInfo.getInstance().getChannelName());
            MySelfInfo.getInstance().setSucc(false);
            MySelfInfo.getInstance().setSendVideoRequset(false);
            MySelfInfo.getInstance().setUid(null);
            MySelfInfo.getInstance().setChannelName(null);
            MySelfInfo.getInstance().setmUserEntity(null);
            MySelfInfo.getInstance().setmTrickEntity(null);
            MySelfInfo.getInstance().setChatType(null);
            MySelfInfo.getInstance().setAI(false);
        } else if ("VIDEOCHAT_CANCLE_SWCONNECT_AND_START_NEW_HALF".equals(swEntity.state)) {//挂断
            // Same as the previous case, and also sets canWindow back to true.
            mWorkerThread.leaveChannel(MySelfInfo.getInstance().getChannelName());
            MySelfInfo.getInstance().setSucc(false);
            MySelfInfo.getInstance().setSendVideoRequset(false);
            MySelfInfo.getInstance().setUid(null);
            MySelfInfo.getInstance().setChannelName(null);
            MySelfInfo.getInstance().setmUserEntity(null);
            MySelfInfo.getInstance().setmTrickEntity(null);
            MySelfInfo.getInstance().setChatType(null);
            MySelfInfo.getInstance().setAI(false);
            MySelfInfo.getInstance().setCanWindow(true);
        }
    }
}
