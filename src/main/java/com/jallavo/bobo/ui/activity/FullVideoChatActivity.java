/*
 * Holds a running video call full screen. The static containers are handed to VideoHandleService,
 * either by starting the service or by moving a running one into them. Every mute, pause and swap
 * tap goes through a VideoHandleService object made here with new. The mute and pause states live
 * in MySelfInfo, so other screens read the same values. SWEntity events drive the billing call on
 * connect and the hang-up when the peer goes offline; an AIEventEntity with finish set also hangs
 * up. A local broadcast closes the screen, ending the chat first when a new chat is opening.
 */
package com.jallavo.bobo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.AIEventEntity;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.broadcast.LocalBroadCastConst;
import com.jallavo.bobo.presenter.ChatVideoPresenter;
import com.jallavo.bobo.presenter.MatchPresenter;
import com.jallavo.bobo.ui.service.HandleAiService;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.boboapi.pojo.IncomeEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全屏视频聊天: the running call full screen, own picture in a small window (a tap swaps the two
 * pictures). Mute, camera pause, back to the app (the call goes on in the floating window) and
 * hang up. It marks MySelfInfo full, so the floating window reopens this screen.
 */
public class FullVideoChatActivity extends ActivityBase implements ChatVideoPresenter.IChatVideoPresenter {
    //声网视频相关
    public static FrameLayout mLocalVideoViewContainer;
    /**
     * Reassigned in every setupView, so they always point at the views of the newest instance of
     * this screen.
     */
    public static FrameLayout mRemoteVideoViewContainer;
    public static VideoView remoteVideoView;

    private Button btnMuted, btnStop;
    private TextView mTvReward;
    private VideoHandleService videoHandleService;
    private MatchPresenter mMatchPresenter;
    private ChatVideoPresenter mChatVideoPresenter;
    private BroadcastReceiver mMyBroadCastReceiver;
    /**
     * True while the own picture is in the small window; flipped on each tap and passed to
     * onSwich.
     */
    private boolean mLocalSmall = true;

    /**
     * Starts the screen itself; the returned intent is only for reference.
     */
    public static Intent launchentIntent(Context context) {
        Intent intent = new Intent(context, FullVideoChatActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_full_videochat);
        requireTransStatusBar();
        // Set first, so a tap on the floating window in MainActivity opens this screen rather than
        // the half-screen one.
        MySelfInfo.getInstance().setFull(true);
        mMatchPresenter = new MatchPresenter(this);
        mChatVideoPresenter = new ChatVideoPresenter(this);
        // Made with new, not bound, so it serves only as a handle for the calls below; the running
        // service is started with startService.
        videoHandleService = new VideoHandleService();
        setupView(savedInstanceState);
        // The containers are set first: a newly started service reads them in its onCreate, a
        // running one is moved into them.
        if (!VideoHandleService.running) {
            startService(new Intent(this, VideoHandleService.class));
        } else {
            // The running service is first detached from its old frames, then attached to this
            // screen's containers.
            videoHandleService.onRemoveFrame();
            videoHandleService.onFrame(mLocalVideoViewContainer, mRemoteVideoViewContainer);
        }
        // An accepted invitation is joined once the service runs, as on the half screen.
        if ("videoInvisit".equals(MySelfInfo.getInstance().getChatType()) && !MySelfInfo.getInstance().getSucc()) {
            // Posted only for an invitation that is not yet connected, with getSucc false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new SWEntity("VIDEOCHAT_START_SWCONNECT"));
                }
            }, 1000);
        }
        // Switched here within 10 s of connecting: the reward shows for the rest of those 10 s.
        IncomeEntity incomeEntity = (IncomeEntity) getIntent().getSerializableExtra("INTENT_EXTRA_KEY_INCOME_ENTITY");
        // A missing left-time extra counts as 0, so the reward shows for the full 10 s; a left
        // time of 3 gives 7 s. A value above 10 gives a negative delay, which hides the text at
        // the next pass of the message queue.
        if (incomeEntity != null) {
            showReward(incomeEntity, 10 - getIntent().getIntExtra("INTENT_EXTRA_KEY_GETREWARD_LEFT_TIME", 0));
        }
        mMyBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The if has no braces: only finishVideoChat depends on the action, and finish
                // runs for both registered actions.
                if (LocalBroadCastConst.LocalBroadIntentAction_openNewVideoChatAndFinish.equals(intent.getAction()))
                    finishVideoChat();
                finish();
            }
        };
        // Both actions go to one receiver, which onDestroy unregisters.
        IntentFilter filter = new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_openNewVideoChatAndFinish);
        filter.addAction(LocalBroadCastConst.LocalBroadIntentAction_finish);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(mMyBroadCastReceiver, filter);
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mLocalVideoViewContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
        mRemoteVideoViewContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        remoteVideoView = (VideoView) findViewById(R.id.remote_video_view);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        mTvReward = (TextView) findViewById(R.id.tv_full_reward);
        UserEntity user = MySelfInfo.getInstance().getmUserEntity();
        if (user != null) {
            ((TextView) findViewById(R.id.tv_toolbar_title)).setText(TextUtils.isEmpty(user.remark) ? user.nickname : user.remark);
        }
        // Going back to the app is not offered for match chats or when windowing is not allowed.
        View backHome = findViewById(R.id.iv_back_home);
        // The button shows only for chats other than match and only while MySelfInfo allows
        // windowing.
        backHome.setVisibility("match".equals(MySelfInfo.getInstance().getChatType()) || !MySelfInfo.getInstance().isCanWindow() ? View.GONE : View.VISIBLE);
        backHome.setOnClickListener(this);
        findViewById(R.id.iv_finish).setOnClickListener(this);
        findViewById(R.id.rl_videochat_local).setOnClickListener(this);
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        // The icons follow the shared state, and the same state is pushed to the service again, so
        // the call matches what the previous screen left.
        btnMuted.setBackgroundResource(MySelfInfo.getInstance().isMuted() ? R.mipmap.abn_icon_chat_closevoice : R.mipmap.abn_icon_chat_openvoice);
        btnStop.setBackgroundResource(MySelfInfo.getInstance().isVideoed() ? R.mipmap.abn_icon_chat_play : R.mipmap.abn_icon_chat_pause);
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
    }

    private void showReward(IncomeEntity incomeEntity, int seconds) {
        // The reward is in hundredths: "250" shows as 2.5 through the uib_full_reward format.
        mTvReward.setText(getString(R.string.uib_full_reward, Integer.parseInt(incomeEntity.reward) / 100.0));
        mTvReward.setVisibility(View.VISIBLE);
        // Posted on the TextView; the seconds become milliseconds as a long, so 10 gives 10000.
        mTvReward.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvReward.setVisibility(View.GONE);
            }
        }, seconds * 1000L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_videochat_local) {
            mLocalSmall = !mLocalSmall;
            videoHandleService.onSwich(mLocalSmall);
        } else if (id == R.id.local_btn_muted) {
            // Each toggle writes the shared state first, then redraws the icon from it and pushes
            // it to the service; MainActivity reads the same state when it resumes.
            MySelfInfo.getInstance().setMuted(!MySelfInfo.getInstance().isMuted());
            btnMuted.setBackgroundResource(MySelfInfo.getInstance().isMuted() ? R.mipmap.abn_icon_chat_closevoice : R.mipmap.abn_icon_chat_openvoice);
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        } else if (id == R.id.local_btn_stop) {
            MySelfInfo.getInstance().setVideoed(!MySelfInfo.getInstance().isVideoed());
            btnStop.setBackgroundResource(MySelfInfo.getInstance().isVideoed() ? R.mipmap.abn_icon_chat_play : R.mipmap.abn_icon_chat_pause);
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        } else if (id == R.id.iv_back_home) {
            // Only closes the screen; unlike hangUp, no service is stopped and no end of chat is
            // reported.
            finish();
        } else if (id == R.id.iv_finish) {
            // A match chat ends with the finish transition; other chats close without a
            // transition.
            hangUp("match".equals(MySelfInfo.getInstance().getChatType()) ? TransitionActivity.Transition_to_finish : null);
        }
    }

    /**
     * Ends the call (reported when connected), stops the services and shows the given
     * transition, if any.
     */
    private void hangUp(String transType) {
        // The chat is ended and the cancel event posted first. The transition screen starts before
        // finish, and both services are stopped before the screen closes.
        finishVideoChat();
        EventBus.getDefault().post(new SWEntity("VIDEOCHAT_CANCLE_SWCONNECT"));
        if (transType != null) {
            TransitionActivity.launchentIntent(this, transType);
        }
        stopService(new Intent(this, VideoHandleService.class));
        stopService(new Intent(this, HandleAiService.class));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity swEntity) {
        // The billing call is chosen by channel length: a 20-character channel calls
        // videoConnection with the user entity's id, a 12-character one calls connectCost with the
        // channel name.
        if ("VIDEO_CONNENT_SUCCESSS".equals(swEntity.state)) {
            // Channels longer than 16 characters are friend calls, the others match rooms.
            if (MySelfInfo.getInstance().getChannelName().length() > 16) {
                mChatVideoPresenter.videoConnection(MySelfInfo.getInstance().getmUserEntity().id);
            } else {
                mMatchPresenter.connectCost(MySelfInfo.getInstance().getChannelName());
            }
        } else if ("VIDEO_CONNENT_USER_OFFLINE".equals(swEntity.state)) {
            // A peer going offline sends a match chat back to matching; any other chat goes to the
            // finish transition.
            hangUp("match".equals(MySelfInfo.getInstance().getChatType()) ? TransitionActivity.Transition_to_match : TransitionActivity.Transition_to_finish);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(AIEventEntity eventEntity) {
        if (eventEntity.finish) {
            // An AI finish always goes back to matching.
            hangUp(TransitionActivity.Transition_to_match);
        }
    }

    @Override
    public void costMathSuccess(IncomeEntity incomeEntity) {
        // The reward shows for the full 10 s only when it is set and above zero; "0" or an empty
        // value shows nothing. Own info is requested again in either case.
        if (!TextUtils.isEmpty(incomeEntity.reward) && Integer.parseInt(incomeEntity.reward) > 0) {
            showReward(incomeEntity, 10);
        }
        mMineFragPresenter.getMyInfo();
    }

    @Override
    public void onVideoConnectionSuccess(String s) {
        // A friend call has no reward; only own info is refreshed.
        mMineFragPresenter.getMyInfo();
    }

    @Override
    public void onVideoConnectionFailed(Throwable e) {
        showErrToast(e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed like on the half screen; the screen closes through its own buttons.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mMyBroadCastReceiver);
        super.onDestroy();
    }
}
