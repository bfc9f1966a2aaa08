/*
 * Half-screen video chat with the peer: the remote video or a blurred portrait, a small local
 * preview with mute and camera toggles, and the message list. Most of the state lives in the
 * MySelfInfo singleton: peer, channel name, chat type, connected flag, and the mute and video
 * flags. onCreate reads it, and broadcasts and event bus handlers rewrite it before calling
 * bindData, which redraws the layout from it. Video frames come from VideoHandleService into the
 * static containers that bindView assigns, so bindView has to run before the service is started or
 * reattached. Presenter requests answer through the interface callbacks implemented below. An
 * invite countdown and a ten-second reward countdown track pending invites and rewards.
 */
package com.jallavo.bobo.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.AIEventEntity;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.ChatActivityPresenter;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.ChatVideoPresenter;
import com.jallavo.bobo.presenter.CurrentUserPresenter;
import com.jallavo.bobo.presenter.MatchPresenter;
import com.jallavo.bobo.presenter.MineFragPresenter;
import com.jallavo.bobo.presenter.PropPresenter;
import com.jallavo.bobo.ui.dialog.GrabPeopleDialog;
import com.jallavo.bobo.ui.dialog.MsgChatMoreDialog;
import com.jallavo.bobo.ui.dialog.NoFreeChanceDialog;
import com.jallavo.bobo.ui.dialog.RechargeDialog;
import com.jallavo.bobo.ui.dialog.RemarkDialog;
import com.jallavo.bobo.ui.dialog.ReportDialog;
import com.jallavo.bobo.ui.fragement.ChatFragmentBase;
import com.jallavo.bobo.ui.fragement.ChatMsgListFragment;
import com.jallavo.bobo.ui.service.HandleAiService;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EaseChatGiftMenu;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.bobo.util.CountDownTimerUtil;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.CharmEntity;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.CurrentUserEntity;
import com.jallavo.boboapi.pojo.GiftEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.GrabEntity;
import com.jallavo.boboapi.pojo.IncomeEntity;
import com.jallavo.boboapi.pojo.MatchEntity;
import com.jallavo.boboapi.pojo.PropEntity;
import com.jallavo.boboapi.pojo.ReportEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import io.agora.openvcall.model.AGEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 半屏视频聊天界面：对方视频、本地小窗和消息列表
 */
public class SmallVideoChatActivity extends ActivityBase implements AGEventHandler, View.OnClickListener, ChatMsgListPresenter.IChatMsgList, EaseChatGiftMenu.GiftMenuItemClickListener, PropPresenter.IPropPresenter, ChatActivityPresenter.IChatActivity, ChatFragmentBase.BackHandledInterface, CurrentUserPresenter.ICurrentUserPresenter, MatchPresenter.IMathPresenter, ChatVideoPresenter.IChatVideoPresenter {

    /**
     * The peer being chatted with. onCreate copies it from MySelfInfo, and getStateSuccess and the
     * openNewVideoChat broadcast replace it. While it is null, bindData draws nothing and no
     * message presenter exists.
     */
    UserEntity mUserEntity;

    /**
     * Set only in costMathSuccess, and only when the reward is positive. onClick passes it to the
     * full-screen activity when the call connected less than 10 seconds earlier.
     */
    IncomeEntity mIncomeEntity;

    GrabEntity mGrabEntity;

    /**
     * Coin amount confirmed in the grab dialog. grabPeopleSuccess sends it with the video invite.
     */
    int mCost;

    /**
     * The signed-in user as saved locally. Its sex, memberLevel and coin strings decide which
     * layout state appears and whether grab or recharge is offered. The invite paths write its
     * friend field in place before sending it as the request's user.
     */
    UserEntity mSelfEntity;

    //声网视频相关
    public static FrameLayout mLocalVideoViewContainer;
    /**
     * Static and reassigned by every bindView call, so these point at the newest instance's
     * layout. When the service is already running, onCreate passes them to
     * videoHandleService.onFrame.
     */
    public static FrameLayout mRemoteVideoViewContainer;
    /**
     * Plays the looping preset clip from handleAI instead of a live stream.
     */
    public static VideoView remoteVideoView;
    /**
     * The local preview toggles. Their backgrounds follow MySelfInfo's muted and videoed flags;
     * see updateMuteSatate and onClick.
     */
    private Button btnMuted, btnStop;


    //布局控件相关
    Toolbar mToolbar;
    //小点(更多)
    ImageButton mIbtnToolbarDots;
    /**
     * Shows the peer's remark, or the nickname when there is no remark. Tapping it opens the
     * more-options dialog.
     */
    TextView mTvToolbarTitle;
    //消息列表父布局
    FrameLayout mFlChatMsglistFragment;

    /**
     * Ways out of the half screen. iv_back_home only finishes. iv_finish also ends the call and
     * stops both services.
     */
    ImageView iv_back_home, iv_finish;

    /**
     * Hidden, together with the cancel button, as soon as the call connects.
     */
    LinearLayout ll_send_visit_timer_container;
    @Bind(R.id.ll_chat_with)
    LinearLayout llChatWith;
    @Bind(R.id.tv_chat_with)
    TextView tvChatWith;
    @Bind(R.id.iv_small_videochat_bg)
    ImageView ivSmallVideochatBg;
    @Bind(R.id.btn_video_chat_openvip)
    Button btnVideoChatOpenvip;
    @Bind(R.id.ll_novip_container)
    LinearLayout llNovipContainer;
    @Bind(R.id.rl_no_connect_container)
    RelativeLayout rlNoConnectContainer;

    @Bind(R.id.tv_chat_with_tips1)
    TextView tvChatWithTips1;
    @Bind(R.id.tv_chat_with_tip2)
    TextView tvChatWithTip2;

    @Bind(R.id.ll_send_videochat_visit_container)
    LinearLayout llSendVideochatVisitContainer;
    @Bind(R.id.tv_send_visit_time)
    TextView tvSendVisitTime;
    @Bind(R.id.btn_cancle_send_videochat)
    Button btnCancleSendVideochat;
    @Bind(R.id.rl_videochat_local)
    RelativeLayout rlVideochatLocal;


    /**
     * Registered in onCreate for the local broadcast actions listed there. onDestroy unregisters
     * it.
     */
    SmallVideoChatActivity.MyBroadCastReceiver mMyBroadCastReceiver;

    //聊天消息的fragment
    private ChatMsgListFragment mChatMsgListFragment;
    /**
     * Used only to refresh the user's own info after coins may have changed, in costMathSuccess
     * and grabPeopleSuccess.
     */
    private MineFragPresenter mMineFragPresenter;
    //控制器
    ChatMsgListPresenter mChatMsgListPresenter;
    PropPresenter mPropPresenter;
    private ChatActivityPresenter mChatActivityPresenter;
    MatchPresenter mMatchPresenter;
    /**
     * Reports a connected call whose channel name is longer than 16 characters. Shorter names go
     * to mMatchPresenter.connectCost instead; see onEventReceived(SWEntity).
     */
    ChatVideoPresenter mChatVideoPresenter;

    CurrentUserPresenter mCurrentUserPresenter;
    /**
     * A per-instance pool that onDestroy stops with shutdownNow.
     */
    ExecutorService es = Executors.newCachedThreadPool();

    /**
     * Attached to remoteVideoView but kept hidden, so the AI clip plays without visible playback
     * controls.
     */
    private MediaController mc;
    /**
     * A plain instance created in onCreate. Only its onRemoveFrame, onFrame, onMuted and onVideo
     * methods are called. The running service itself is started and stopped through intents.
     */
    private VideoHandleService videoHandleService;


    /**
     * The invite countdown. The field becomes null when the countdown finishes, is cancelled, or
     * sees a connection. sendVideoChatOneSuccess builds a new one when it finds null.
     */
    private CountDownTimerUtil sendVideoChatTimer;

    private int[] mColorIds = new int[]{
            R.color.main_tone,
            R.color.help_color_blue,
            R.color.help_color_green,
            R.color.help_color_org,
            R.color.help_color_red,
    };
    /**
     * File path of the picked report image. onActivityResult reads it from the media store and
     * hands it to reportDialog.
     */
    private String imageFilePath;

    /**
     * Kept so that onActivityResult can pass the picked image back to the dialog that asked for
     * it.
     */
    private ReportDialog reportDialog;

    /**
     * Request code for the gallery pick; onActivityResult switches on it.
     */
    private static final int REQUEST_GET_PHOTO = 0;
    /**
     * Report reasons from the config. showMoreDialog loads them only when UserUtil.isHelper is
     * false for the peer. showReportDialog shows nothing while this is null or empty.
     */
    private ArrayList<ReportEntity> reportResons;
    /**
     * Invite countdown length in seconds before MySelfInfo's request time is subtracted. With 12
     * seconds already used, the timer runs (30 - 12) * 1000 = 18000 ms.
     */
    int downTime = 30;
    /**
     * Time of the last accepted tap on ll_chat_with. It starts at 0, so the first tap always
     * passes the 3000 ms check.
     */
    private long inSaveActTime;

    /**
     * 领取奖励倒计时的剩余时间
     */
    long getRewardTime;
    /**
     * A 10000 ms timer with 1000 ms ticks, started when a positive reward arrives. It only records
     * the remaining time and clears itself on finish.
     */
    private CountDownTimerUtil getRewardTimer;
    /**
     * Wall-clock time at which the call connected. It is 0 before connection, which makes the
     * elapsed time in onClick huge, so the reward extras are skipped.
     */
    long timerStart;
    /**
     * Seconds left on the invite countdown. onTick writes it, and the runnable that onTick posts
     * to the UI thread reads it.
     */
    int leftTime;

    /**
     * Set when any permission result comes back denied. From then on onResume stops asking for the
     * life of this instance; nothing resets it.
     */
    private boolean mPermissionDenied;


    /**
     * Starts the activity itself and returns the intent it used, so callers must not start it a
     * second time.
     */
    public static Intent launchentIntent(Context mActivity) {
        Intent intent = new Intent(mActivity, SmallVideoChatActivity.class);
        mActivity.startActivity(intent);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind and findViewById, which resolve fields
        // against it.
        setContentView(R.layout.abn_bobo_activity_small_videochat);
        requireTransStatusBar();
        ButterKnife.bind(this);
        // mSelfEntity is the locally saved user. mUserEntity is the peer stored in MySelfInfo and
        // can be null here; the block below handles that case.
        mSelfEntity = UserUtil.getSavedUserInfoNotNull();
        mUserEntity = MySelfInfo.getInstance().getmUserEntity();
        //标志当前正在半屏
        MySelfInfo.getInstance().setHalf(true);

        //Api层面聊天登录
        if (!EMClient.getInstance().isLoggedInBefore()) {
            // Every callback is empty. The login runs in the background and onCreate goes on
            // without waiting for its result or reacting to it.
            EMChatHelper.getInstance().loginChat().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {

                }
            });
        }

        // Has to exist before the next block, which may ask it to reload the peer. The answer
        // arrives in getStateSuccess, which calls bindData again.
        mCurrentUserPresenter = new CurrentUserPresenter(this);

        videoHandleService = new VideoHandleService();


        // Reloads the peer unless the screen comes from the full screen with a peer already
        // stored. With a null uid nothing is requested and the screen stays unbound.
        if (!MySelfInfo.getInstance().getFull() || mUserEntity == null) {
            if (MySelfInfo.getInstance().getUid() != null) {
                mCurrentUserPresenter.getCurrentUser(MySelfInfo.getInstance().getUid());
            }
        }

        mChatVideoPresenter = new ChatVideoPresenter(this);
        mMatchPresenter = new MatchPresenter(this);
        mChatActivityPresenter = new ChatActivityPresenter(this);
        mMineFragPresenter = new MineFragPresenter(this);
        bindView();
        // bindView must run first so that the static containers point at this layout. When the
        // service already runs (running true), its frames are detached and attached to the new
        // containers instead of starting it again.
        if (!VideoHandleService.running) {
            Intent intentservice = new Intent(this, VideoHandleService.class);
            startService(intentservice);
        } else {
            videoHandleService.onRemoveFrame();
            videoHandleService.onFrame(mLocalVideoViewContainer, mRemoteVideoViewContainer);
        }

        // Draws the screen for the stored peer. It does nothing while mUserEntity is still null.
        bindData();
        //对方是AI时播放预设的视频
        handleAI();


        // Pushes the saved mute and video flags to both the button icons and the service, so a
        // recreated screen matches the call's real state.
        updateMuteSatate();

        // Built only after bindData has run above. It is therefore first started by a later
        // bindData call or by sendVideoChatOneSuccess.
        if (sendVideoChatTimer == null) {
            // The duration is the remaining seconds in ms, with one tick per second. For example,
            // a requestTime of 5 gives (30 - 5) * 1000 = 25000 ms.
            sendVideoChatTimer = new CountDownTimerUtil((downTime - MySelfInfo.getInstance().getRequestTime()) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long l = millisUntilFinished / 1000;
                    // The seconds are rounded down, so 900 ms left gives l = 0. onFinish is then
                    // called here directly, and it cancels the timer and sets the field to null.
                    if (l == 0) {
                        onFinish();
                    }
                    leftTime = (int) l ;
                    // The label update and the connected check run on the UI thread. Once
                    // MySelfInfo reports success, sendTimeGone hides the invite views and cancels
                    // this timer.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvSendVisitTime.setText(leftTime + "S");
                            if (MySelfInfo.getInstance().getSucc()) {
                                sendTimeGone();
                            }
                        }
                    });

                }

                @Override
                public void onFinish() {
                    // On timeout: tell the peer the invite is cancelled, tell the video side to
                    // drop the pending connection, hide the countdown panel and bring back the
                    // chat button.
                    mChatMsgListPresenter.onSendCancleCmd(MySelfInfo.getInstance().getChannelName());
                    EventBus.getDefault().post(new SWEntity("VIDEOCHAT_CANCLE_SWCONNECT"));
                    llSendVideochatVisitContainer.setVisibility(View.GONE);
                    // Setting the field to null lets sendVideoChatOneSuccess build a fresh timer
                    // for the next invite.
                    if (sendVideoChatTimer != null) {
                        sendVideoChatTimer.cancel();
                        sendVideoChatTimer = null;
                    }
                    llChatWith.setVisibility(View.VISIBLE);
                }
            };
        }

        if (getRewardTimer == null) {
            // Ten seconds in total with one-second ticks. The start comes from costMathSuccess,
            // not from here.
            getRewardTimer = new CountDownTimerUtil(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Stores the remaining ms. If a tick ever reports exactly 0, the timer
                    // finishes itself early.
                    SmallVideoChatActivity.this.getRewardTime = millisUntilFinished;
                    if (SmallVideoChatActivity.this.getRewardTime == 0) {
                        onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    if (getRewardTimer != null) {
                        getRewardTimer.cancel();
                        getRewardTimer = null;
                    }
                }
            };
        }

        // Registered through LocalBroadcastManager, so only broadcasts from inside the app arrive.
        // onDestroy unregisters it with the same instance.
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter("LocalBroadIntentAction_receiveGift");
        filter.addAction("LocalBroadIntentAction_getVideoChatInvisit");
        filter.addAction("LocalBroadIntentAction_openNewVideoChat");
        filter.addAction("LocalBroadIntentAction_openNewVideoChatAndFinish");
        filter.addAction("LocalBroadIntentAction_openNewVideoChatAndNotFinish");

        filter.addAction("LocalBroadIntentAction_finish");
        filter.addAction("LocalBroadIntentAction_closeSmallVideoChat");
        filter.addAction("LocalBroadIntentAction_friendDeleteSuccess");
        filter.addAction("LocalBroadIntentAction_deleteByOther");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMyBroadCastReceiver, filter);


    }

    /**
     * Reads both flags from MySelfInfo, sets the matching button backgrounds (muted shows the
     * closed-voice icon, videoed shows the play icon) and forwards each flag to
     * videoHandleService. Called at startup, on connection, and when a new chat replaces the
     * current one.
     */
    private void updateMuteSatate() {
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());

        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
    }

    @Override
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.d("checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }

    private boolean checkSelfPermissions() {
        // && short-circuits, so the camera is requested only once audio is granted, with request
        // codes 2 and 3. onResume asks again on every resume until a request is denied.
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 2) &&
                checkSelfPermission(Manifest.permission.CAMERA, 3);
    }


    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
    }


    /**
     * The toolbar home button closes the screen and consumes the event. Every other item goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        if (item.getItemId() == android.R.id.home) {
            finish();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }


    /**
     * Channel callbacks are left empty. Connection and offline state reach this screen as SWEntity
     * events in onEventReceived instead.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }


    @Override
    public void onUserOffline(int uid, int reason) {

    }


    @Override
    public void onExtraCallback(int type, Object... data) {

    }

    @Override
    public void onLeaveChannel() {

    }


    /**
     * Permissions are requested before super.onResume, and the result is not checked, so the
     * screen runs whether or not they are granted.
     */
    @Override
    protected void onResume() {
        if (!mPermissionDenied) {
            checkSelfPermissions();
        }

        super.onResume();
    }


    /**
     * Any single denied entry sets mPermissionDenied, whatever the request code. A later grant
     * never clears it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionDenied = true;
            }
        }
    }

    /**
     * The presenter exists only after bindData has run with a non-null peer, hence the null check.
     */
    @Override
    protected void onPause() {

        if (mChatMsgListPresenter != null) {
            mChatMsgListPresenter.onPause();
        }
        super.onPause();
    }


    //bindView
    private void bindView() {
        // Views not bound by annotations are found here, including the static video containers
        // that the service frames are attached to.
        mRemoteVideoViewContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        mLocalVideoViewContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        remoteVideoView = (VideoView) findViewById(R.id.remote_video_view);
        iv_back_home = (ImageView) findViewById(R.id.iv_back_home);
        ll_send_visit_timer_container = (LinearLayout) findViewById(R.id.ll_send_visit_timer_container);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        llSendVideochatVisitContainer = (LinearLayout) findViewById(R.id.ll_send_videochat_visit_container);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);
        remoteVideoView = (VideoView) findViewById(R.id.remote_video_view);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mIbtnToolbarDots = (ImageButton) findViewById(R.id.ibtn_toolbar_dots);
        mFlChatMsglistFragment = (FrameLayout) findViewById(R.id.fl_chat_msglist_fragment);
        // Outline clipping needs API 21; older devices keep square corners. Each provider reads
        // the view's current size whenever the outline is requested, so the rounding follows
        // layout changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ViewOutlineProvider rlVideochatLocalOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    android.util.Log.e(TAG, "======rlVideochatLocal.getWidth()" + rlVideochatLocal.getWidth() + "=====" + rlVideochatLocal.getHeight());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The corner radius is 10 dp converted to pixels through
                        // ScreenUtils.dip2px.
                        outline.setRoundRect(0, 0,
                                rlVideochatLocal.getWidth(),
                                rlVideochatLocal.getHeight(),
                                ScreenUtils.dip2px(SmallVideoChatActivity.this, 10));
                    }
                }
            };
            rlVideochatLocal.setOutlineProvider(rlVideochatLocalOutlineProvider);
            rlVideochatLocal.setClipToOutline(true);

            ViewOutlineProvider rlNoConnectOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(0, 0,
                                rlNoConnectContainer.getWidth(),
                                rlNoConnectContainer.getHeight(),
                                ScreenUtils.dip2px(SmallVideoChatActivity.this, 10));
                    }
                }
            };
            rlNoConnectContainer.setOutlineProvider(rlNoConnectOutlineProvider);
            rlNoConnectContainer.setClipToOutline(true);

            ViewOutlineProvider localVideoOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // This radius is 10 raw pixels rather than dp, so these corners look
                        // smaller on dense screens than the other two.
                        outline.setRoundRect(0, 0,
                                mLocalVideoViewContainer.getWidth(),
                                mLocalVideoViewContainer.getHeight(),
                                10);
                    }
                }
            };
            mLocalVideoViewContainer.setOutlineProvider(localVideoOutlineProvider);
            mLocalVideoViewContainer.setClipToOutline(true);
        }


    }


    /**
     * Rebuilds everything that depends on the peer: a new message presenter, the male or female
     * layout state, click listeners, toolbar title, blurred background and message list fragment.
     * It runs again on connection, after a peer reload and when a new chat replaces the old one,
     * creating new presenters each time.
     */
    private void bindData() {
        if (mUserEntity != null) {

            if (mUserEntity != null) {
                mChatMsgListPresenter = new ChatMsgListPresenter(this, mUserEntity.uid, mUserEntity, UserUtil.getSavedUserInfoNotNull(), this);
                mChatMsgListPresenter.onResume();
                // The male layout applies only when the peer is not a friend ("0") and the local
                // user is male. Friends and female users both get selfFemaleRightShow, which has
                // no membership check.
                if ("0".equals(mUserEntity.friend) && UserEntity.SEX_MALE == mSelfEntity.sex) {
                    selfMaleRightShow();
                } else {
                    selfFemaleRightShow();
                }


                mPropPresenter = new PropPresenter(this);
                // Fetches the prop list; both reply callbacks below are empty.
                mPropPresenter.getPropList();

                llChatWith.setOnClickListener(this);
                mTvToolbarTitle.setOnClickListener(this);
                iv_back_home.setOnClickListener(this);
                iv_finish.setOnClickListener(this);
                btnCancleSendVideochat.setOnClickListener(this);
                rlNoConnectContainer.setOnClickListener(this);
                rlVideochatLocal.setOnClickListener(this);
                btnMuted.setOnClickListener(this);
                btnStop.setOnClickListener(this);
                btnVideoChatOpenvip.setOnClickListener(this);

        /*根据逻辑判断可以后退显示向上的icon  点击finish*/
                android.util.Log.e(TAG, "==========MySelfInfo.getInstance().getChatType()=========" + MySelfInfo.getInstance().getChatType() + "============MySelfInfo.getInstance().isCanWindow()=====" + MySelfInfo.getInstance().isCanWindow());
                // Back-to-home is hidden for matched chats and whenever MySelfInfo disallows
                // windowing. iv_finish is then the only exit, because the back key is swallowed in
                // onKeyDown.
                if (("match").equals(MySelfInfo.getInstance().getChatType()) || !MySelfInfo.getInstance().isCanWindow()) {
                    iv_back_home.setVisibility(View.GONE);
                } else {
                    iv_back_home.setVisibility(View.VISIBLE);
                }
                if (mUserEntity != null) {
                    // The portrait is loaded as a 100x100 bitmap with blur radius 25. The null
                    // check covers a result that arrives after the field was cleared.
                    Glide.with(this).load(mUserEntity.portrait)
                            .asBitmap()
                            .transform(new BlurTransformation(this, 25))
                            .into(new SimpleTarget<Bitmap>(100, 100) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (ivSmallVideochatBg != null) {
                                        ivSmallVideochatBg.setImageBitmap(resource);
                                    }
                                }
                            });
                    // A non-empty remark takes precedence over the nickname.
                    if (mUserEntity.remark != null && !TextUtils.isEmpty(mUserEntity.remark)) {
                        mTvToolbarTitle.setText(mUserEntity.remark);
                    } else {
                        mTvToolbarTitle.setText(mUserEntity.nickname);

                    }


                    // replace removes any earlier list fragment, so repeated bindData calls leave
                    // exactly one in the container.
                    mChatMsgListFragment = ChatMsgListFragment.newInstance(mUserEntity.uid, mUserEntity, 1);
                    this.getFragmentManager().beginTransaction().replace(R.id.fl_chat_msglist_fragment, mChatMsgListFragment).commit();

                }
            }
            Log.e("======MySelfInfo.getInstance().getChatType()==" + MySelfInfo.getInstance().getChatType());
            // For an incoming invite, the video connection is started one second later through the
            // event bus.
            if ((("videoInvisit").equals(MySelfInfo.getInstance().getChatType()))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SWEntity("VIDEOCHAT_START_SWCONNECT"));
                    }
                }, 1000);
            }
        }
    }

    /**
     * Only for an AI peer. Charges the connection when the channel name is shorter than 16
     * characters, marks the call as connected, and plays the trick entity's video in
     * remoteVideoView on a loop.
     */
    private void handleAI() {
        if (MySelfInfo.getInstance().getAI()) {
            if (MySelfInfo.getInstance().getChannelName().length() < 16) {
                mMatchPresenter.connectCost(MySelfInfo.getInstance().getChannelName());
            }
            // Marking success here makes the layout methods take their connected branch the next
            // time bindData runs.
            MySelfInfo.getInstance().setSucc(true);
            MySelfInfo.getInstance().setAI(true);
            remoteVideoView.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(MySelfInfo.getInstance().getmTrickEntity().video);

            mc = new MediaController(this);
            mc.setVisibility(View.GONE);
            remoteVideoView.setMediaController(mc);
            remoteVideoView.setVideoURI(uri);
            remoteVideoView.requestFocus();
            remoteVideoView.start();

            // Seeking back to 0 and restarting on completion keeps the clip looping until the
            // screen closes.
            remoteVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    remoteVideoView.seekTo(0);
                    remoteVideoView.requestFocus();
                    remoteVideoView.start();
                }
            });


        }
    }


    //右边自己男用户显示
    private void selfMaleRightShow() {
        // Connected: non-members (memberLevel empty or at most 0) see the blurred portrait and the
        // upgrade prompt instead of the remote video, and members see the video. In both cases the
        // panel becomes tappable to go full screen.
        if (MySelfInfo.getInstance().getSucc()) {
            // The isEmpty test runs first, so an empty level never reaches parseInt. A non-numeric
            // level would throw.
            if (StringUtils.isEmpty(mSelfEntity.memberLevel) || Integer.parseInt(mSelfEntity.memberLevel) <= 0) {
                ivSmallVideochatBg.setVisibility(View.VISIBLE);
                tvChatWithTips1.setVisibility(View.GONE);
                tvChatWithTip2.setVisibility(View.GONE);
                llNovipContainer.setVisibility(View.VISIBLE);
                mRemoteVideoViewContainer.setVisibility(View.GONE);
                llChatWith.setVisibility(View.GONE);
            } else {
                mRemoteVideoViewContainer.setVisibility(View.VISIBLE);
                llChatWith.setVisibility(View.GONE);
                tvChatWithTips1.setVisibility(View.GONE);
                ivSmallVideochatBg.setVisibility(View.GONE);
                tvChatWithTip2.setVisibility(View.GONE);

            }
            rlNoConnectContainer.setClickable(true);
        } else {
            // Not connected but an invite is pending: hide the chat button and tips, show the
            // countdown panel and start the timer if it exists.
            if (MySelfInfo.getInstance().isSendVideoRequset()) {
                llChatWith.setVisibility(View.GONE);
                tvChatWithTips1.setVisibility(View.GONE);
                tvChatWithTip2.setVisibility(View.GONE);
                llSendVideochatVisitContainer.setVisibility(View.VISIBLE);
                if (sendVideoChatTimer != null && MySelfInfo.getInstance().isSendVideoRequset()) {
                    sendVideoChatTimer.start();
                }
            } else {
                ivSmallVideochatBg.setVisibility(View.VISIBLE);
                // An idle member with connection "0" sees the plain chat button. Any other
                // connection value shows the paid button with both tips. Non-members get the
                // upgrade prompt instead.
                if (!StringUtils.isEmpty(mSelfEntity.memberLevel) && Integer.parseInt(mSelfEntity.memberLevel) > 0) {
                    if ("0".equals(mUserEntity.connection)) {
                        tvChatWithTips1.setVisibility(View.GONE);
                        tvChatWithTip2.setVisibility(View.GONE);
                        llChatWith.setBackgroundResource(R.drawable.abn_bobo_shape_login);
                        tvChatWith.setText(R.string.abn_bobo__chat_with);
                    } else {
                        tvChatWithTips1.setVisibility(View.VISIBLE);
                        tvChatWithTip2.setVisibility(View.VISIBLE);
                        llChatWith.setBackgroundResource(R.drawable.abn_bobo_shape__org);
                        tvChatWith.setText(R.string.abn_bobo__cost_chat_with);
                    }
                } else {
                    tvChatWithTips1.setVisibility(View.GONE);
                    tvChatWithTip2.setVisibility(View.GONE);
                    llNovipContainer.setVisibility(View.VISIBLE);
                    mRemoteVideoViewContainer.setVisibility(View.GONE);
                    llChatWith.setVisibility(View.GONE);
                }
            }
            // The panel leads to full screen only while connected, so it is made unclickable here.
            rlNoConnectContainer.setClickable(false);
        }
    }

    //右边自己女用户显示
    private void selfFemaleRightShow() {
        // Same states as the male layout but without the membership check, so a connected call
        // always shows the remote video.
        if (MySelfInfo.getInstance().getSucc()) {
            mRemoteVideoViewContainer.setVisibility(View.VISIBLE);
            llChatWith.setVisibility(View.GONE);
            tvChatWithTips1.setVisibility(View.GONE);
            ivSmallVideochatBg.setVisibility(View.GONE);
            tvChatWithTip2.setVisibility(View.GONE);
            rlNoConnectContainer.setClickable(true);

        } else {
            if (MySelfInfo.getInstance().isSendVideoRequset()) {
                llChatWith.setVisibility(View.GONE);
                tvChatWithTips1.setVisibility(View.GONE);
                tvChatWithTip2.setVisibility(View.GONE);
                llSendVideochatVisitContainer.setVisibility(View.VISIBLE);
                if (sendVideoChatTimer != null && MySelfInfo.getInstance().isSendVideoRequset()) {
                    sendVideoChatTimer.start();
                }
            } else {
                ivSmallVideochatBg.setVisibility(View.VISIBLE);
                if ("0".equals(mUserEntity.connection)) {
                    tvChatWithTips1.setVisibility(View.GONE);
                    tvChatWithTip2.setVisibility(View.GONE);
                    llChatWith.setBackgroundResource(R.drawable.abn_bobo_shape_login);
                    tvChatWith.setText(R.string.abn_bobo__chat_with);
                } else {
                    tvChatWithTips1.setVisibility(View.VISIBLE);
                    tvChatWithTip2.setVisibility(View.VISIBLE);
                    llChatWith.setBackgroundResource(R.drawable.abn_bobo_shape__org);
                    tvChatWith.setText(R.string.abn_bobo__cost_chat_with);
                }
            }
            rlNoConnectContainer.setClickable(false);

        }
    }

    /**
     * 充值对话框
     */
    private void showRechargeDialog() {
        // Confirming opens the member page (type 2) in CommonWebActivity through
        // CommonUtils.getCommonPageUrl. Cancelling does nothing.
        RechargeDialog dialog = RechargeDialog.newInstance();
        dialog.show(new RechargeDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {


                CommonWebActivity.launchIntent(SmallVideoChatActivity.this,
                        CommonUtils.getCommonPageUrl("http://member-pages.example/v2/online/member.html?type=2", null));

            }

            @Override
            public void onSelectCancle() {

            }
        }, this.getFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {

        // Branches are tested in order, some by id and some by view identity. The title view
        // therefore reaches showMoreDialog through the identity test.
        int i = v.getId();
        if (i == R.id.rl_smallview_container) {
        } else if (v == mTvToolbarTitle) {
            showMoreDialog();
        } else if (i == R.id.btn_video_chat_openvip) {
            CommonWebActivity.launchIntent(SmallVideoChatActivity.this,
                    CommonUtils.getCommonPageUrl("http://member-pages.example/v2/online/member.html?type=1", null));


        } else if (i == R.id.ll_chat_with) {
            Log.e("===========点击了透传");

            // A tap counts only if 3000 ms have passed since the last counted tap. With taps at 0,
            // 1000 and 3500 ms, the second is dropped and the third is accepted.
            if (System.currentTimeMillis() - inSaveActTime >= 3000) {
                inSaveActTime = System.currentTimeMillis();

                // Three cases. A friend with connection "0" gets a free invite on a new channel. A
                // non-friend with connection "0" is grabbed for their grabReward. Anything else
                // opens the grab dialog when coins cover grabReward, or the recharge dialog
                // otherwise.
                if (mUserEntity != null && "0".equals(mUserEntity.connection) && "1".equals(mUserEntity.friend)) {
                    // The channel name joins both ids with the current time in ms, so repeated
                    // invites get different names.
                    MySelfInfo.getInstance().setChannelName(mSelfEntity.id + mUserEntity.id + System.currentTimeMillis());
                    //男用户视频透传  成功后显示加一个定时器
                    UserEntity videoReuestEntity = mSelfEntity;
                    videoReuestEntity.friend = "1";
                    mChatMsgListPresenter.onSendVideoChatInvisitCmd(MySelfInfo.getInstance().getChannelName(), 0, System.currentTimeMillis(), videoReuestEntity);
                    MySelfInfo.getInstance().setSendVideoRequset(true);
                } else if (mUserEntity != null && "0".equals(mUserEntity.connection) && "0".equals(mUserEntity.friend)) {
                    if (!StringUtils.isEmpty(mUserEntity.grabReward)) {
                        mMatchPresenter.grabPeople(mUserEntity.id, Integer.parseInt(mUserEntity.grabReward));
                    }

                } else {
                    // Coins and grabReward are compared as parsed integers. A null or empty
                    // grabReward goes to the recharge dialog.
                    if (mUserEntity != null && !StringUtils.isEmpty(mUserEntity.grabReward) && Integer.parseInt(mSelfEntity.coin) >= Integer.parseInt(mUserEntity.grabReward)) {

                        showGrabDialog();
                    } else {
                        showRechargeDialog();
                    }
                }
            }
        } else if (v == rlNoConnectContainer || v == rlVideochatLocal) {
            Log.e("=======被点到了");
            // Only while connected. If the call connected less than 10 seconds ago and an income
            // exists, the elapsed seconds and the income go along as extras. At 4 s, l is 4 and
            // both are added; at 12 s neither is. The half screen then finishes.
            if (MySelfInfo.getInstance().getSucc()) {
                //视频聊天通话中全屏
                Intent intent = new Intent(this, FullVideoChatActivity.class);
                int l = (int) ((System.currentTimeMillis() - timerStart) / 1000);
                android.util.Log.e(TAG,"========mIncomeEntity========"+mIncomeEntity+"=====llllllllll="+l);
                if (l < 10 && mIncomeEntity != null) {
                    intent.putExtra("INTENT_EXTRA_KEY_GETREWARD_LEFT_TIME", l);
                    Bundle b = new Bundle();
                    b.putSerializable("INTENT_EXTRA_KEY_INCOME_ENTITY", mIncomeEntity);
                    intent.putExtras(b);
                }
                startActivity(intent);
                finish();
            }
            return;
        } else if (i == R.id.local_btn_stop) {
            // Flips the videoed flag, sets the same icon that updateMuteSatate would pick for the
            // new value, and tells the service.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        } else if (i == R.id.local_btn_muted) {
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);

            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        } else if (i == R.id.iv_finish) {
            // An unanswered invite is cancelled with the peer first. Then the call ends, the video
            // side is told to disconnect, a matched chat opens the transition screen, and both
            // services stop before the screen finishes.
            if (!MySelfInfo.getInstance().getSucc()) {
                mChatMsgListPresenter.onSendCancleCmd(MySelfInfo.getInstance().getChannelName());
            }
            finishVideoChat();
            EventBus.getDefault().post(new SWEntity("VIDEOCHAT_CANCLE_SWCONNECT"));
            if (("match").equals(MySelfInfo.getInstance().getChatType())) {
                TransitionActivity.launchentIntent(this, "Transition_to_finish");
            }

            stopService(new Intent(this, VideoHandleService.class));
            stopService(new Intent(this, HandleAiService.class));
            finish();
        } else if (i == R.id.tv_toolbar_title) {
        } else if (v == btnCancleSendVideochat) {
            // Same steps as the countdown's onFinish, triggered by the cancel button.
            mChatMsgListPresenter.onSendCancleCmd(MySelfInfo.getInstance().getChannelName());
            llSendVideochatVisitContainer.setVisibility(View.GONE);
            EventBus.getDefault().post(new SWEntity("VIDEOCHAT_CANCLE_SWCONNECT"));
            if (sendVideoChatTimer != null) {
                sendVideoChatTimer.cancel();
                sendVideoChatTimer = null;
            }
            llChatWith.setVisibility(View.VISIBLE);
        } else if (v == iv_back_home) {
            finish();
        }


    }


    /**
     * 右上角消息的弹窗
     */
    private void showMoreDialog() {

        // The item list depends on friendship. A friend sees remark, black list, delete, report
        // and cancel; positions 0 to 3 map to the first four. Others see black list, report and
        // cancel.
        ArrayList<String> itemDatas = new ArrayList<>(5);
        if ("1".equals(mUserEntity.friend)) {
            itemDatas.add("备注昵称");
        }

        //黑名单状态 0不是黑名单 1是黑名单
        int blackStatus = SqlBriteUtil.getInstance().getUserDb().getBlackStatus(mUserEntity.uid, UserUtil.getSavedUserInfoNotNull().id);
        if (blackStatus == 0) {
            itemDatas.add("加入黑名单");
        } else {
            itemDatas.add("解除黑名单");
        }
        if ("1".equals(mUserEntity.friend)) {
            itemDatas.add("删除好友");
        }
        itemDatas.add("举报");
        itemDatas.add("取消");

        // Reasons are loaded only when the peer is not a helper account and a config exists.
        // Otherwise the previous list, possibly null, is kept.
        if (!UserUtil.isHelper(mUserEntity) && ConfigUtil.getInstance().getConfig() != null) {
            if (ConfigUtil.getInstance().getConfig().reports != null) {
                reportResons = ConfigUtil.getInstance().getConfig().reports;
            }
        }

        MsgChatMoreDialog selectItemIOSDialog = MsgChatMoreDialog.newInstance(itemDatas, null, mUserEntity);
        selectItemIOSDialog.show(new MsgChatMoreDialog.SelectItemCallback() {

            @Override
            public void onSelectItem(int position) {
                if (position == 0) {
                    if ("1".equals(mUserEntity.friend)) {
                        showRemarkDialog();
                    } else {
                        // 黑名单
                        handleblack();
                    }
                } else if (position == 1) {
                    //未添加好友为举报   添加的为拉黑
                    if ("1".equals(mUserEntity.friend)) {
                        // 黑名单
                        handleblack();
                    } else {
                        //举报
                        showReportDialog();
                    }

                } else if (position == 2 && "1".equals(mUserEntity.friend)) {
                    if (mChatMsgListPresenter != null) {
                        mChatMsgListPresenter.onDeleteFriend(mUserEntity.id);
                    }
                } else if (position == 3 && "1".equals(mUserEntity.friend)) {
                    showReportDialog();
                } else if (position == 2 && !"1".equals(mUserEntity.friend)) {
                    if (mChatMsgListPresenter != null) {
                        mChatMsgListPresenter.onDeleteFriend(mUserEntity.id);
                    }
                } else if (position == 3 && !"1".equals(mUserEntity.friend)) {
                    showReportDialog();
                }
            }

            @Override
            public void onSelectNone() {

            }
        }, this.getFragmentManager(), null);
    }


    /**
     * 备注对话框
     */
    private void showRemarkDialog() {
        // The confirmed remark is sent to the server. remarkSuccess then reloads the peer, and
        // bindData shows the remark as the title.
        RemarkDialog remarkDialog = RemarkDialog.newInstance();
        remarkDialog.show(new RemarkDialog.SelectItemCallback() {
            @Override
            public void onConfirm(String remark) {
                mChatActivityPresenter.remark(remark, mUserEntity.id);
            }
        }, this.getFragmentManager(), null);
    }


    //处理加入解除黑名单
    private void handleblack() {
        // Toggles from the local flag: 0 sends add-black and stores 1, anything else sends
        // pull-black and stores 0. The local flag is written even when the presenter is null.
        int blackStatus = SqlBriteUtil.getInstance().getUserDb().getBlackStatus(mUserEntity.uid, UserUtil.getSavedUserInfoNotNull().id);
        Log.e("=============blackStatus" + blackStatus);


        if (blackStatus == 0) {
            if (mChatMsgListPresenter != null) {
                mChatMsgListPresenter.onAddBlack(UserUtil.getSavedUserInfoNotNull().id);
            }
            SqlBriteUtil.getInstance().getUserDb().saveBlackStatus(mUserEntity.uid, 1);
        } else {
            if (mChatMsgListPresenter != null) {
                mChatMsgListPresenter.onPullBlack(UserUtil.getSavedUserInfoNotNull().id);
            }
            SqlBriteUtil.getInstance().getUserDb().saveBlackStatus(mUserEntity.uid, 0);

        }
    }


    /**
     * 举报对话框
     */
    private void showReportDialog() {

        // Nothing is shown without reasons. The visible list is each reason's content plus a
        // trailing cancel entry, so position equal to reportResons.size() is cancel and fails the
        // size check below.
        if (reportResons != null && reportResons.size() > 0) {
            ArrayList<String> resons = new ArrayList<>(reportResons.size());
            for (ReportEntity meportEntity : reportResons) {
                resons.add(meportEntity.content);
            }
            resons.add("取消");
            reportDialog = ReportDialog.newInstance(resons, null, this);
            reportDialog.show(new ReportDialog.SelectItemCallback() {
                @Override
                public void onSelectItem(int position, String url) {
                    if (position < reportResons.size()) {
                        ReportEntity reportEntity = reportResons.get(position);
                        if (mChatMsgListPresenter != null) {
                            mChatMsgListPresenter.report(mUserEntity.id, reportEntity.id, url);
                        }
                    }
                }

                @Override
                public void onSelectNone() {

                }

                @Override
                public void onSelectPic() {
                    pickImage();
                }
            }, this.getFragmentManager(), null);
        }
    }


    /**
     * The result comes back in onActivityResult under REQUEST_GET_PHOTO.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GET_PHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the message list fragment first, whatever the request code.
        mChatMsgListFragment.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_PHOTO:
                    if (data != null) {
                        Uri uri = data.getData();
                        android.util.Log.e("uri", uri.toString());
                        ContentResolver cr = this.getContentResolver();
                        Cursor cursor = null;
                        try {
                            // Resolves the picked content URI to a file path through the DATA
                            // column. Any failure, such as a null cursor, is logged and leaves
                            // imageFilePath unchanged.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            cursor = getContentResolver().query(uri, filePathColumn, null,
                                    null, null);
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            imageFilePath = cursor.getString(columnIndex);
                            reportDialog.setImagePath(imageFilePath);
                            Log.e("======imageFilePath" + imageFilePath);

                        } catch (Exception e) {
                            android.util.Log.e("Exception", e.getMessage(), e);

                        } finally {
                            // The cursor is closed whether or not the lookup threw.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                    }
                // The photo case has no break and falls into default, which only breaks.
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the half-screen flag, stops the pool, cancels both timers and unregisters the
        // receiver. The video service is not stopped here, which is why a later onCreate can
        // reattach to it.
        super.onDestroy();

        MySelfInfo.getInstance().setHalf(false);
        es.shutdownNow();

        Log.e("========smallvideo ondestory");
        if (sendVideoChatTimer != null) {
            sendVideoChatTimer.cancel();
            sendVideoChatTimer = null;
        }

        if (getRewardTimer != null) {
            getRewardTimer.cancel();
            getRewardTimer = null;
        }


        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMyBroadCastReceiver);
        mMyBroadCastReceiver = null;
    }


    /**
     * 抢人对话框
     */
    private void showGrabDialog() {
        // A null grabReward opens the dialog with 0; a non-numeric one throws in parseInt. On
        // confirm, the grab is sent only if coins are strictly greater than the cost, otherwise
        // recharge opens: 50 coins with a cost of 50 goes to recharge.
        if (mUserEntity != null) {
            GrabPeopleDialog dialog;
            if (mUserEntity.grabReward == null) {
                dialog = GrabPeopleDialog.newInstance(0);
            } else {
                Log.e("============GrabPeopleDialog================" + mUserEntity.grabReward);
                dialog = GrabPeopleDialog.newInstance(Integer.parseInt(mUserEntity.grabReward));
            }
            dialog.show(new GrabPeopleDialog.SelectItemCallback() {
                @Override
                public void onSelectSure(int cost) {
                    mCost = cost;
                    if (Integer.parseInt(mSelfEntity.coin) > mCost) {
                        mMatchPresenter.grabPeople(mUserEntity.id, mCost);
                    } else {
                        showRechargeDialog();
                    }
                }
            }, this.getFragmentManager(), null);
        }
    }


    @Override
    public void onOppositeRevokeMsg(String msgID) {
    }

    @Override
    public void onRevocationMsgSuccess(EMMessage emMessageOld, EMMessage emMessageNew) {

    }

    @Override
    public void onDeleteMessage(String msgID) {

    }

    @Override
    public void onRefreshData() {

    }


    @Override
    public void onLoadAllMsg(List<EMMessage> emMessages, boolean nomore) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> emMessages, boolean nomore) {

    }

    @Override
    public void onEMmsgSend(EMMessage emMessage) {
    }

    @Override
    public void onEmmsgSendErr(EMMessage emMessage, int code, String errorMsg) {

    }

    @Override
    public void onEmmsgSended(EMMessage emMessage) {
    }

    @Override
    public void onMessageReceived(EMMessage emMessage) {
    }

    @Override
    public void onPopupTruth(EMMessage emMessage) {
    }

    @Override
    public void onClick(GiftEntity toGift, View view) {

    }

    /**
     * on send gift
     * 送对应礼物的接口
     *
     * @param gift
     */
    @Override
    public void onSendGift(GiftEntity gift) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {
        // Only a failure whose info text equals this exact message opens NoFreeChanceDialog. Any
        // other failure shows nothing.
        if ("礼物使用机会已经用完，明天再来吧".equals(e.getInfo())) {
            NoFreeChanceDialog dialog = NoFreeChanceDialog.newInstance();
            dialog.show(new NoFreeChanceDialog.SelectItemCallback() {
                @Override
                public void onSelectCancle() {

                }
            }, this.getFragmentManager(), null);
        }
    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity) {

    }


    @Override
    public void sendChatRecordSuccess(String id) {
    }

    @Override
    public void sendChatRecordFailer(Throwable e) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void applyFriendSuccess(String s) {
        // Subtracts the configured friend cost from the saved coin balance: 120 coins and a cost
        // of 20 saves "100". Without config, friend or coin entries, the user is saved unchanged.
        UserEntity savedUserInfoNotNull = UserUtil.getSavedUserInfoNotNull();
        ConfigEntity config = ConfigUtil.getInstance().getConfig();


        if (config != null && config.friend != null && config.friend.coin != null) {
            savedUserInfoNotNull.coin = "" + (Integer.parseInt(UserUtil.getSavedUserInfoNotNull().coin) - Integer.parseInt(config.friend.coin));
        }

        UserUtil.saveUserInfo(savedUserInfoNotNull);


    }

    @Override
    public void deleteFriendSuccess(String s) {
        // Reloads the peer so that bindData redraws without the friend state, and announces the
        // deletion through the global broadcast manager.
        ToastUtils.l(this, "好友删除成功");
        Log.e("==deleteFriendSuccess====MySelfInfo.getInstance().getUid()" + MySelfInfo.getInstance().getUid());
        mCurrentUserPresenter.getCurrentUser(MySelfInfo.getInstance().getUid());
        GlobalLocalBroadCastManager.getInstance().notifyFriendDeleteSuccess();
    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void applyFriendFailed(ResponseResult e) {

    }

    @Override
    public void reportSuccess(String s) {

    }

    @Override
    public void reportFailed(ResponseResult e) {

    }


    //视频透传回调
    @Override
    public void sendVideoChatOneSuccess() {
        // On the UI thread: swaps the chat button for the countdown panel, starts the existing
        // timer or builds one with the same settings as onCreate's, then tells the video side to
        // start connecting.
        Log.e("=======sendVideoChatOneSuccess=====");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llChatWith.setVisibility(View.GONE);
                tvChatWithTips1.setVisibility(View.GONE);
                tvChatWithTip2.setVisibility(View.GONE);
                llSendVideochatVisitContainer.setVisibility(View.VISIBLE);
                if (sendVideoChatTimer != null) {
                    Log.e("=======sendVideoChatOneSuccess===不为空==" + MySelfInfo.getInstance().getRequestTime());

                    sendVideoChatTimer.start();
                } else {
                    // Rebuilt here because timeout, cancel and connection all set the field to
                    // null.
                    sendVideoChatTimer = new CountDownTimerUtil((downTime - MySelfInfo.getInstance().getRequestTime()) * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long l = millisUntilFinished / 1000;
                            if (l == 0) {
                                onFinish();
                            }
                            Log.e("======MySelfInfo.getInstance().getRequestTime()=======" + MySelfInfo.getInstance().getRequestTime());
                            leftTime = (int) l ;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvSendVisitTime.setText(leftTime + "S");
                                    if (MySelfInfo.getInstance().getSucc()) {
                                        sendTimeGone();
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFinish() {
                            mChatMsgListPresenter.onSendCancleCmd(MySelfInfo.getInstance().getChannelName());
                            EventBus.getDefault().post(new SWEntity("VIDEOCHAT_CANCLE_SWCONNECT"));
                            llSendVideochatVisitContainer.setVisibility(View.GONE);
                            if (sendVideoChatTimer != null) {
                                sendVideoChatTimer.cancel();
                                sendVideoChatTimer = null;
                            }
                            llChatWith.setVisibility(View.VISIBLE);
                        }
                    };
                    sendVideoChatTimer.start();
                }
                // Posted on every invite success, after the countdown has started.
                EventBus.getDefault().post(new SWEntity("VIDEOCHAT_START_SWCONNECT"));

            }
        });
    }

    /**
     * Opens the same type 2 member page as the recharge dialog's confirm.
     */
    @Override
    public void onBuyKu() {

        CommonWebActivity.launchIntent(SmallVideoChatActivity.this,
                CommonUtils.getCommonPageUrl("http://member-pages.example/v2/online/member.html?type=2", null));

    }

    @Override
    public void onGetUserSuc(UserEntity mUserEntity) {

    }

    @Override
    public void onGetUserFailed(ResponseResult e) {

    }

    @Override
    public void remarkSuccess(String s) {
        //修改成功
        mCurrentUserPresenter.getCurrentUser(MySelfInfo.getInstance().getUid());
        // The reload above reaches getStateSuccess, whose bindData shows the new remark as the
        // title.
        showToast("修改成功");


    }

    @Override
    public void remarkFailed(ResponseResult e) {

    }

    @Override
    public void setSelectedFragment(ChatFragmentBase selectedFragment) {

    }

    /**
     * On connection: charges or records the call by channel-name length (over 16 characters goes
     * to videoConnection, otherwise connectCost), redraws, hides the invite controls, starts the
     * reward clock and reapplies the mute and video flags. When the peer goes offline: ends the
     * call, stops the service, and opens the transition screen toward matching for matched chats
     * or toward finish otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity swEntity) {
        if ("VIDEO_CONNENT_SUCCESSS".equals(swEntity.state)) {
            Log.e("======声网连接成功");
            if (MySelfInfo.getInstance().getChannelName().length() > 16) {
                mChatVideoPresenter.videoConnection(mUserEntity.id);
            } else {
                mMatchPresenter.connectCost(MySelfInfo.getInstance().getChannelName());
            }

            // Re-run so that the layout methods redraw for the new connection state.
            bindData();
            //连通了择取消送出邀请
            ll_send_visit_timer_container.setVisibility(View.GONE);
            btnCancleSendVideochat.setVisibility(View.GONE);
            // Start of the 10-second reward window that onClick checks before going full screen.
            timerStart = System.currentTimeMillis();
            updateMuteSatate();


        } else if ("VIDEO_CONNENT_USER_OFFLINE".equals(swEntity.state)) {
            Log.e("======对方离线了");
            finishVideoChat();
            if (("match").equals(MySelfInfo.getInstance().getChatType())) {
                stopService(new Intent(this, VideoHandleService.class));

                TransitionActivity.launchentIntent(this, "Transition_to_match");
                finish();

            } else {
                stopService(new Intent(this, VideoHandleService.class));

                TransitionActivity.launchentIntent(this, "Transition_to_finish");
                finish();

            }


        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(CharmEntity charmEntity) {
        // Delivered on the main thread, so showCharmView can update views directly.
        showCharmView(charmEntity.charm);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(AIEventEntity eventEntity) {
        // When an AI call ends, both services stop and the screen always returns to matching. The
        // offline case, by contrast, depends on the chat type.
        if (eventEntity.finish) {
            finishVideoChat();
            TransitionActivity.launchentIntent(this, "Transition_to_match");
            stopService(new Intent(this, VideoHandleService.class));

            stopService(new Intent(this, HandleAiService.class));

            finish();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(GiftEntity giftEntity) {
        showGiftReceiveView(giftEntity, true);
    }


    @Override
    public void getStateSuccess(CurrentUserEntity currentUserEntity) {
        // The reloaded peer replaces both the field and the copy in MySelfInfo before bindData
        // redraws. A null user would throw in the toString above.
        mUserEntity = currentUserEntity.user;
        Log.e("===getStateSuccess==mUserEntity=" + mUserEntity.toString());
        MySelfInfo.getInstance().setmUserEntity(mUserEntity);
        bindData();
    }

    @Override
    public void getStateFailed(Throwable e) {

    }


    @Override
    public void getRewardSuccess(String rewardentity) {
    }

    @Override
    public void getRewardFailed(ResponseResult e) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen closes only through its buttons, broadcasts or
        // events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void mathSuccess(MatchEntity matchEntity) {

    }

    @Override
    public void mathFailed(Throwable e) {

    }

    @Override
    public void cancelMatchSuccess(String string) {

    }

    @Override
    public void cancelMatchFailed(Throwable e) {

    }

    /**
     * A positive reward stores the income and starts the 10-second timer; an empty or zero reward
     * does neither. The user's own info is refreshed in both cases, since coins may have changed.
     */
    @Override
    public void costMathSuccess(IncomeEntity incomeEntity) {
        Log.e("===costMathSuccess===" + incomeEntity.toString());
        if (!StringUtils.isEmpty(incomeEntity.reward) && Integer.parseInt(incomeEntity.reward) > 0) {
            mIncomeEntity = incomeEntity;
            if (getRewardTimer != null) {
                getRewardTimer.start();
            }
        }
        //更新用户信息

        if (mMineFragPresenter != null) {
            mMineFragPresenter.getMyInfo();
        }
    }

    @Override
    public void costMathFiled(ResponseResult e) {

    }

    @Override
    public void finshVideoChatSuccess(String string) {
    }

    @Override
    public void finshVideoChatFailed(ResponseResult e) {

    }

    @Override
    public void grabPeopleSuccess(GrabEntity grabEntity) {
        // Uses the match id as the channel name, sets the self entity's friend field to match the
        // peer's, and sends the invite with mCost. It also marks the invite as pending, which the
        // layout methods check.
        mGrabEntity = grabEntity;
        if (mChatMsgListPresenter != null) {
            mMineFragPresenter.getMyInfo();
        }
        MySelfInfo.getInstance().setChannelName(grabEntity.match.id);
        if (mUserEntity != null) {

            //男用户视频透传  成功后显示加一个定时器
            UserEntity videoRequestEntity = mSelfEntity;
            if ("1".equals(mUserEntity.friend)) {
                videoRequestEntity.friend = "1";
            } else {
                videoRequestEntity.friend = "0";

            }
            mChatMsgListPresenter.onSendVideoChatInvisitCmd(grabEntity.match.id, mCost, System.currentTimeMillis(), videoRequestEntity);
            MySelfInfo.getInstance().setSendVideoRequset(true);

        }

    }

    @Override
    public void grabPeopleFailed(ResponseResult e) {

    }

    @Override
    public void onGetpropListSuccess(PropEntity propEntitiy) {

    }

    @Override
    public void onGetpropListFailed(Throwable e) {

    }


    /**
     * Called from the countdown once MySelfInfo reports a connection. Reveals the remote video,
     * hides the blurred background only for members, removes the invite panel and cancels the
     * timer from inside its own tick.
     */
    private void sendTimeGone() {
        mRemoteVideoViewContainer.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(mSelfEntity.memberLevel) && Integer.parseInt(mSelfEntity.memberLevel) > 0) {
            ivSmallVideochatBg.setVisibility(View.GONE);
        }
        llSendVideochatVisitContainer.setVisibility(View.GONE);
        btnCancleSendVideochat.setVisibility(View.GONE);
        if (sendVideoChatTimer != null) {


            sendVideoChatTimer.cancel();
            sendVideoChatTimer = null;
        }
    }

    @Override
    public void onVideoConnectionSuccess(String s) {

    }

    @Override
    public void onVideoConnectionFailed(Throwable e) {
    }

    /**
     * An inner class, so it reads and changes the activity's fields directly. It runs on the main
     * thread, as local broadcasts are delivered there.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            // Ends the current call and asks the video side to switch to a new half-screen call.
            // Then it stores the first entry of userfulInvisits in MySelfInfo as a windowed
            // videoInvisit chat and redraws for that peer, and bindData starts the connection one
            // second later.
            if ("LocalBroadIntentAction_openNewVideoChat".equals(intent.getAction())) {
                Log.e("======smallvideo======主动挂断");

                finishVideoChat();
                EventBus.getDefault().post(new SWEntity("VIDEOCHAT_CANCLE_SWCONNECT_AND_START_NEW_HALF"));
                MySelfInfo.getInstance().setChannelName(userfulInvisits.get(0).roomId);
                MySelfInfo.getInstance().setChatType("videoInvisit");
                MySelfInfo.getInstance().setmUserEntity(userfulInvisits.get(0).userEntity);
                MySelfInfo.getInstance().setCanWindow(true);
                mUserEntity = MySelfInfo.getInstance().getmUserEntity();
                updateMuteSatate();
                bindData();

            } else if ("LocalBroadIntentAction_openNewVideoChatAndFinish".equals(intent.getAction())) {
                android.util.Log.e(TAG, "LocalBroadIntentAction_openNewVideoChatAndFinish");
                // Ends the call and closes this screen.
                finishVideoChat();
                finish();
            } else if ("LocalBroadIntentAction_friendDeleteSuccess".equals(intent.getAction())) {
                Log.e("===getCurrentUser===收到被删除好友" + MySelfInfo.getInstance().getUid());
                // Both deletion actions reload the peer, so bindData redraws without the friend
                // state.
                mCurrentUserPresenter.getCurrentUser(MySelfInfo.getInstance().getUid());
            } else if ("LocalBroadIntentAction_deleteByOther".equals(intent.getAction())) {

                mCurrentUserPresenter.getCurrentUser(MySelfInfo.getInstance().getUid());
            } else if ("LocalBroadIntentAction_openNewVideoChatAndNotFinish".equals(intent.getAction())) {
                android.util.Log.e(TAG, "LocalBroadIntentAction_openNewVideoChatAndNotFinish");
                // Ends the call but keeps this screen open.
                finishVideoChat();
            } else if ("LocalBroadIntentAction_finish".equals(intent.getAction())) {
                android.util.Log.e(TAG, "LocalBroadIntentAction_finish");
                // Closes the screen without ending the call.
                finish();
            }
        }
    }


}
