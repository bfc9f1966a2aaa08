/*
 * Keeps one instance of each tab fragment and switches between them with hide and show. After
 * recreation it takes over the fragments the fragment manager restored under the tags main_tab_0
 * to main_tab_2 instead of adding new ones. onCreate also logs the IM in when it has not been
 * logged in before. onResume rebuilds the floating call view, applies the shared mute and pause
 * state again and sets mInFront, which gates the dialog in onVideoService. The floating view's
 * buttons act on the call through a VideoHandleService object made with new: closing leaves the
 * call and stops the service, and a tap reopens the full or half call screen.
 */
package com.jallavo.bobo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;

import com.hyphenate.chat.EMClient;
import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.broadcast.LocalBroadCastConst;
import com.jallavo.bobo.ui.dialog.HangUpDialog;
import com.jallavo.bobo.ui.fragement.HomeFragment;
import com.jallavo.bobo.ui.fragement.MineFragment;
import com.jallavo.bobo.ui.fragement.MsgFragement;
import com.jallavo.bobo.ui.service.DownLoadService;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.boboapi.pojo.VideoServiceEventEntity;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.utils.MySelfInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Main screen: the home, message and mine tabs, switched by the bottom radio bar with
 * hide/show transactions. It starts the download service and, while in front, answers the
 * home page's requests to leave a running video call first. Like the other screens, it carries
 * the floating window of a call kept running in the background.
 */
public class MainActivity extends ActivityBase implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRgMainTab;
    /**
     * Index 0 is home, 1 is messages, 2 is mine; the index also forms each fragment's tag,
     * "main_tab_" plus the index.
     */
    private Fragment[] mFragments;
    /**
     * Null until the first tab is selected; compared by identity so that selecting the shown tab
     * again does nothing.
     */
    private Fragment mCurrentFragment;
    private VideoHandleService videoHandleService;
    /**
     * True from onResume to onPause; onVideoService answers only while it is set.
     */
    private boolean mInFront;
    private RelativeLayout relatVideoClose, relatVideo;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    private Button btnStop, btnMuted;

    /**
     * Hides or shows the bottom bar on the local RadiobuttonHide / RadiobuttonShow actions.
     */
    private BroadcastReceiver mRadioButtonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocalBroadCastConst.LocalBroadIntentAction_RadiobuttonHide.equals(intent.getAction())) {
                mRgMainTab.setVisibility(View.GONE);
            } else {
                mRgMainTab.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_main);
        // Made with new rather than bound, so it only serves as a handle for the service calls
        // below.
        videoHandleService = new VideoHandleService();
        setupView(savedInstanceState);
        IntentFilter filter = new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_RadiobuttonHide);
        filter.addAction(LocalBroadCastConst.LocalBroadIntentAction_RadiobuttonShow);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(mRadioButtonReceiver, filter);
        // Also runs when the screen is recreated; starting a running service again only delivers
        // the new start to it.
        startService(new Intent(this, DownLoadService.class));
        // The IM logs in once the app is logged in, so messages and commands arrive on every screen.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            // A failed login is only logged; this screen does not retry it.
            EMChatHelper.getInstance().loginChat().subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    android.util.Log.e("MainActivity", "IM login failed: " + e.getMessage());
                }

                @Override
                public void onNext(String uid) {
                }
            });
        }
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // New fragments are made first and replaced by restored ones with the same tag. The
        // restored ones are hidden, so only the tab selected next is shown; after a rotation on
        // the messages tab, main_tab_1 is found and hidden here.
        mFragments = new Fragment[]{new HomeFragment(), MsgFragement.newInstance(), MineFragment.newInstance()};
        if (savedInstanceState != null) {
            FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
                if (restored != null) {
                    mFragments[i] = restored;
                    restoreTransaction.hide(restored);
                }
            }
            // Committed before the tab is selected below, so these hides are queued ahead of the
            // show that follows.
            restoreTransaction.commit();
        }
        mRgMainTab = (RadioGroup) findViewById(R.id.rg_main_tab);
        mRgMainTab.setOnCheckedChangeListener(this);
        mRgMainTab.check(R.id.rb_main_home);
        relatVideoClose = (RelativeLayout) findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment target;
        if (checkedId == R.id.rb_main_msg) {
            target = mFragments[1];
        } else if (checkedId == R.id.rb_main_mine) {
            target = mFragments[2];
        } else {
            target = mFragments[0];
        }
        // Tapping the tab already shown does nothing.
        if (target == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            // A fragment added for the first time gets the tag of its position: the messages tab
            // gets "main_tab_1", which setupView looks for after recreation.
            transaction.add(R.id.fl_main_container, target, "main_tab_" + Arrays.asList(mFragments).indexOf(target));
        }
        transaction.commit();
        // Set right after the commit, so the next switch hides this fragment.
        mCurrentFragment = target;
    }

    @Override
    protected void onResume() {
        // The floating video shows only while a call runs in the background, with the shared mute
        // and pause state applied again, as on the other screens.
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        } else {
            relatVideo.setVisibility(View.GONE);
        }
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        // The shared mute and pause states are pushed to the service even when the floating view
        // is hidden.
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        super.onResume();
        // Set after super.onResume; onPause clears it again.
        mInFront = true;
    }

    @Override
    public void onClick(View view) {
        // Both close buttons leave the call, stop the service, empty the frame and hide the
        // floating view.
        if (view == imgVideoClose || view == relatVideoClose) {
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        } else if (view == frameVideo) {
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            // The full flag is set by FullVideoChatActivity; without it the half-screen call
            // opens.
            if (MySelfInfo.getInstance().getFull()) {
                intent = new Intent(this, FullVideoChatActivity.class);
            } else {
                intent = new Intent(this, SmallVideoChatActivity.class);
            }
            startActivity(intent);
        } else if (view == btnStop) {
            // Same icon mapping as in onResume: true shows the play icon, false the pause icon;
            // the new state is then pushed to the service.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        } else if (view == btnMuted) {
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        // Runs after the branches above for every click.
        super.onClick(view);
    }

    /**
     * The peer left a call running in the background: it is ended on the server and left, and the
     * floating video goes. Skipped while a call screen is open, which handles it itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity s) {
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(s.state)) {
            // Skipped while either call screen is open, as MySelfInfo's half and full flags show.
            if (!MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
                finishVideoChat();
                videoHandleService.onLeave();
                stopService(new Intent(MainActivity.this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that events arriving while another screen is in front open no dialog from
        // here.
        mInFront = false;
    }

    @Override
    protected void onDestroy() {
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mRadioButtonReceiver);
        super.onDestroy();
    }

    /**
     * Posted while a call runs: 1 = one-to-one match, 2 = take a picture or video, 3 = call the
     * user uid. Only the screen in front answers, so a screen above this one can take code 3
     * itself. After the user agrees, the call is left and the requested screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoService(final VideoServiceEventEntity videoServiceEventEntity) {
        if (!mInFront) {
            return;
        }
        final String message;
        // Only codes 1 to 3 open a dialog; any other code returns at once.
        if (videoServiceEventEntity.getIntTyoe() == 1) {
            message = "开始匹配需要断开当前视频连接,确定吗?";
        } else if (videoServiceEventEntity.getIntTyoe() == 2) {
            message = "拍照或者拍短视频需要断开当前视频连接,确定吗?";
        } else if (videoServiceEventEntity.getIntTyoe() == 3) {
            // The nickname comes from MySelfInfo's user entity and sits between the two hang-up
            // strings.
            message = getString(R.string.abn_bobo__hang_up_videochating) + MySelfInfo.getInstance().getmUserEntity().nickname + getString(R.string.abn_bobo__hang_up_videochating1);
        } else {
            return;
        }
        final HangUpDialog hangUpDialog = HangUpDialog.newInstance("提示", message);
        hangUpDialog.show(new HangUpDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                // The call is left and the service stopped before the delayed launch below.
                videoHandleService.onLeave();
                stopService(new Intent(MainActivity.this, VideoHandleService.class));
                // The next screen opens 100 ms later, as in PeopleNearbyActivity, so the call is
                // left first.
                mDelayLoadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The codes are checked again inside the runnable; only 1, 2 and 3 reach
                        // it, so the last branch handles code 3.
                        if (videoServiceEventEntity.getIntTyoe() == 1) {
                            CameraAdjustActivity.launchIntent(MainActivity.this);
                        } else if (videoServiceEventEntity.getIntTyoe() == 2) {
                            MakeVideoAndPicActivity.launchIntent(MainActivity.this, "MAKEPICFROM_HOME", null);
                        } else {
                            // The uid from the event is stored before the half-screen call starts.
                            MySelfInfo.getInstance().setUid(videoServiceEventEntity.uid);
                            startActivity(new Intent(MainActivity.this, SmallVideoChatActivity.class));
                        }
                    }
                }, 100);
            }

            @Override
            public void onSelectCancle() {
                // Cancel only closes the dialog; the call keeps running.
                hangUpDialog.dismiss();
            }
        }, getFragmentManager(), null);
    }
}
