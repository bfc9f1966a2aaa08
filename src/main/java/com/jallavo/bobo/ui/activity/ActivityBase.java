/*
 * Gives the app's screens a shared base activity that wires swipe-back, presenters, EventBus and
 * local broadcasts, and draws short-lived banners for system messages, video-call invitations,
 * charm digits and gifts straight onto the window's decor view. onCreate builds presenters,
 * handler and receivers; onResume registers the receivers and starts a periodic profile refresh;
 * onPause undoes both; onDestroy unregisters from EventBus and releases presenters, including ones
 * found by reflection in subclass fields. Each banner is inflated once and reused: every show
 * detaches it, re-adds it off-screen, slides it in and lets a delayed runnable slide it out and
 * remove it.
 */
package com.jallavo.bobo.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.ActivityFinishEntity;
import com.jallavo.bobo.bean.RewardEventEntity;
import com.jallavo.bobo.broadcast.CommonPushMessageHandler;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.event.BaseEvent;
import com.jallavo.bobo.presenter.MatchPresenter;
import com.jallavo.bobo.presenter.MineFragPresenter;
import com.jallavo.bobo.presenter.PresenterBase;
import com.jallavo.bobo.presenter.SysMessagePresenter;
import com.jallavo.bobo.ui.dialog.HangUpDialog;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.RoundAngleImageView;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.GiftEntity;
import com.jallavo.boboapi.pojo.GrabEntity;
import com.jallavo.boboapi.pojo.IncomeEntity;
import com.jallavo.boboapi.pojo.MatchEntity;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.umeng.analytics.MobclickAgent;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import io.agora.openvcall.AGApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * Subclasses inherit no-op bodies for the presenter callbacks, the swipe listener and onClick, and
 * override only the ones they need.
 */
public abstract class ActivityBase extends AppCompatActivity implements View.OnClickListener, MineFragPresenter.IMineFrag, MatchPresenter.IMathPresenter, SwipeListener {

    /**
     * Evaluated per instance through getClass(), so log tags carry the concrete subclass name
     * rather than ActivityBase.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * 获取用户信息
     */
    MineFragPresenter mMineFragPresenter;

    /**
     * 获取匹配
     */
    private MatchPresenter mMatchPresenter;

    /**
     * 消息提示
     */
    private View appMsgView;
    /**
     * Views of the system-message banner, looked up once when showAppMsg first inflates it and
     * null until then.
     */
    public RoundAngleImageView mRiv_view_appmsg_avatar;
    public TextView mTv_view_appmsg_title;
    public RelativeLayout mLl_view_appmsg_content;
    /**
     * 显示魅力值
     */
    private View charmView;
    /**
     * Digit slots of the charm banner; showCharmView binds them on first inflation and charmshow
     * decides which of the five are visible.
     */
    LinearLayout llCharmAddContainer;
    ImageView ivCharmOne;
    ImageView ivCharmTwo;
    ImageView ivCharmThree;
    ImageView ivCharmFour;
    ImageView ivCharmFive;
    /**
     * Created on the first showCharmView call and reused, so removeCallbacks can cancel a pending
     * hide when the banner is shown again before its timer runs out.
     */
    private Runnable removeCharmRb;

    /**
     * 展示礼物提示view
     */
    private View giftReceiveView;
    LinearLayout llGiftTipsContainer;
    TextView tvGiftTipsType;
    TextView tvGiftTipsName;
    ImageView ivGiftTipsIcon;
    private Runnable removeGiftReceiveRb;


    /**
     * 视频邀请
     */
    private View videoChatMsgView;
    /**
     * Views of the invitation banner, bound once on first inflation; the accept button's label
     * switches between two texts depending on how many invitations are pending.
     */
    public RelativeLayout rl_appmsg_container;
    public TextView tv_video_invisit_nickname;
    public Button btn_video_invisit_accept;
    public Button btn_video_invisit_refuse;
    /**
     * Pending invitations no older than 30 seconds, replaced wholesale on the UI thread by each
     * refresh in showVideoChatInvisitMsg; the accept and refuse handlers act only on its size and
     * its first entry.
     */
    public List<VideoRequestStateUserEntity> userfulInvisits = new ArrayList<>();


    /**
     * Cached pool used for the invitation database read and for the 200 ms pause before switching
     * calls; idle threads are reused and new ones created on demand.
     */
    private ExecutorService es = Executors.newCachedThreadPool();

    /**
     * 视频 音频服务
     */
    private VideoHandleService videoHandleService;

    /**
     * Order here is what later callbacks depend on: the presenters must exist before onResume's
     * timer calls getMyInfo, mDelayLoadHandler before postDelayLoad, and both receivers before
     * onResume registers them. EventBus registration comes last, so events can only arrive once
     * the presenters used by onEventReceived are in place.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // Swipe-back stays off unless a subclass overrides swipeBackEnable; drag callbacks from
        // the helper arrive at this activity's onScroll, onEdgeTouch and onScrollToClose because
        // it is added as the listener.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(swipeBackEnable())
                .setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(true)
                .setSwipeEdgePercent(0.1f)
                .setSwipeRelateOffset(300)
                .addListener(this);

        mMineFragPresenter = new MineFragPresenter(this);
        mMatchPresenter = new MatchPresenter(this);
        // Constructed directly rather than obtained from the system, and used only to call onLeave
        // before the running service is stopped with stopService.
        videoHandleService = new VideoHandleService();
        // Created on the main thread, so it posts to the main looper; postDelayLoad relies on it
        // being set here.
        mDelayLoadHandler = new Handler();

        mMyBroadCastReceiver = new MyBroadCastReceiver();

        // Handles the "BROADCAST_OPEN_LOGIN" local broadcast: opens LoginActivity, shows the
        // expired-token toast and finishes this screen. Because it is registered only between
        // onResume and onPause, only the foreground activity reacts.
        mShowLoginReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent firstIntent = new Intent(ActivityBase.this, LoginActivity.class);
                startActivity(firstIntent);
                showToast(getResources().getString(R.string.abn_tiki_notice_no_token));
                ActivityBase.this.finish();
            }
        };

        EventBus.getDefault().register(this);
    }

    /**
     * A subclass returns true to let an edge swipe close it; the value is read once in onCreate,
     * so changing it later has no effect.
     */
    protected boolean swipeBackEnable() {
        return false;
    }


    /**
     * 展示视频邀请消息
     */
    ViewGroup videoInvisitdecorView = null;
    /**
     * Shows the top invitation banner. The invitations shown come from the local database, not
     * from the broadcast's entity; the banner slides down over 200 ms and hides after 4000 ms
     * unless a button is tapped first. Its height is 50 dp plus the status bar: at density 3 with
     * a 72-pixel status bar that is 150 + 72 = 222 pixels, and it starts at translationY -222.
     */
    private void showVideoChatInvisitMsg(VideoRequestStateUserEntity videoRequestStateUserEntity) {
        videoInvisitdecorView = (ViewGroup) getWindow().getDecorView();
        // The hide runnable is made once and kept in removeVideoInvisitRb so a later show can
        // cancel its pending run with removeCallbacks; exceptions from the final removeView are
        // swallowed.
        if (removeVideoInvisitRb == null) {
            removeVideoInvisitRb = new Runnable() {
                @Override
                public void run() {
                    videoChatMsgView.removeCallbacks(removeVideoInvisitRb);
                    videoChatMsgView.animate()
                            .translationY(-videoChatMsgView.getHeight())
                            .setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        videoInvisitdecorView.removeView(videoChatMsgView);
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .start();
                }
            };
        }
        // Inflated with the decor view only as the source of layout parameters (attachToRoot
        // false); it is attached later by addView and stays cached for the activity's lifetime.
        if (videoChatMsgView == null) {
            videoChatMsgView = getLayoutInflater().inflate(R.layout.abn_bobo_view_videochat, videoInvisitdecorView, false);
            tv_video_invisit_nickname = (TextView) videoChatMsgView.findViewById(R.id.tv_video_invisit_nickname);
            btn_video_invisit_accept = (Button) videoChatMsgView.findViewById(R.id.btn_video_invisit_accept);
            btn_video_invisit_refuse = (Button) videoChatMsgView.findViewById(R.id.btn_video_invisit_refuse);
            rl_appmsg_container = (RelativeLayout) videoChatMsgView.findViewById(R.id.rl_appmsg_container);
        }
        videoChatMsgView.bringToFront();

        // The stored invitations are read on a pool thread to keep database work off the main
        // thread. The fresh list is built there and copied into userfulInvisits on the UI thread,
        // so the click handlers see whatever the latest refresh left in it.
        es.execute(new Runnable() {
            @Override
            public void run() {
                // Rows are read for the saved user's id, so invitations stored for another account
                // never reach the banner.
                ArrayList<VideoRequestStateUserEntity> videoRequestUsers = SqlBriteUtil.getInstance().getUserDb().getAllVideoRequestUsers(UserUtil.getSavedUserInfoNotNull().id);
                final ArrayList<VideoRequestStateUserEntity> pending = new ArrayList<>();
                long currentTimeMillis = System.currentTimeMillis();
                for (int i = 0; i < videoRequestUsers.size(); i++) {
                    VideoRequestStateUserEntity entity = videoRequestUsers.get(i);
                    // Only state 0 entries are considered; one older than 30 seconds is saved back
                    // with state 3 and outofTime set to its timestamp plus 30000. Example: stamped
                    // at 1000000 and read at 1031000, its age 31000 exceeds 30000, so it is saved
                    // with outofTime 1030000 and left out of pending.
                    if (entity.requestState == 0) {
                        if (currentTimeMillis - entity.timestamp > 30 * 1000) {
                            Log.e("失效");
                            entity.outofTime = entity.timestamp + 30 * 1000;
                            entity.requestState = 3;
                            SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(entity);
                        } else {
                            pending.add(entity);
                        }
                    }
                }

                ActivityBase.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userfulInvisits.clear();
                        userfulInvisits.addAll(pending);
                        // More than one invitation shows a count line and relabels the button,
                        // exactly one shows that user's nickname, and zero leaves whatever text an
                        // earlier refresh set. In "有3人邀请你视频" the first character (indices 0 to 1)
                        // and the suffix from index 2 to 8 get the dark colour while the count
                        // keeps the default colour.
                        if (userfulInvisits.size() > 1) {
                            btn_video_invisit_accept.setText("查看");
                            String text = "有" + userfulInvisits.size() + "人邀请你视频";
                            int bstart = text.indexOf("有");
                            int bend = bstart + "有".length();
                            int fstart = text.indexOf("人邀请你视频");
                            int fend = fstart + "人邀请你视频".length();
                            SpannableStringBuilder content = new SpannableStringBuilder(text);
                            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            tv_video_invisit_nickname.setText(content);
                        } else if (userfulInvisits.size() == 1) {
                            btn_video_invisit_accept.setText("接受");
                            // A positive coin amount puts the amount into the sentence and colours
                            // the "花" character and the trailing phrase, each span located with
                            // indexOf.
                            if (userfulInvisits.get(0).coin > 0) {
                                String text = userfulInvisits.get(0).userEntity.nickname + "花" + userfulInvisits.get(0).coin + "Ku币邀请你视频";
                                tv_video_invisit_nickname.setText(userfulInvisits.get(0).userEntity.nickname + "花" + userfulInvisits.get(0).coin + "Ku币邀请你视频");
                                int bstart = text.indexOf("花");
                                int bend = bstart + "花".length();
                                int fstart = text.indexOf("Ku币邀请你视频");
                                int fend = fstart + "Ku币邀请你视频".length();
                                SpannableStringBuilder content = new SpannableStringBuilder(text);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(content);
                            } else {
                                // Without coins only the trailing phrase is coloured, leaving the
                                // nickname in the default colour.
                                String text = userfulInvisits.get(0).userEntity.nickname + "邀请你视频";
                                int fstart = text.indexOf("邀请你视频");
                                int fend = fstart + "邀请你视频".length();
                                SpannableStringBuilder content = new SpannableStringBuilder(text);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(content);
                            }
                        }
                    }
                });

            }
        });

        // Detaching first lets the same cached view be added again below; addView throws if the
        // child still has a parent, which is the case when a new invitation arrives while the
        // banner is still showing.
        videoInvisitdecorView.removeView(videoChatMsgView);
        // The listener is replaced on every show and reads userfulInvisits at click time, so it
        // acts on the latest refresh rather than on the list as it was when the banner appeared.
        btn_video_invisit_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Several pending invitations open the list screen; exactly one is answered
                // directly; an empty list goes straight to hiding the banner.
                if (userfulInvisits.size() > 1) {
                    VideoRequsetActivity.launchIntent(ActivityBase.this);
                } else if (!userfulInvisits.isEmpty()) {
                    // While already in a call with the service running, accepting needs
                    // confirmation through HangUpDialog; otherwise the invitation is accepted at
                    // once.
                    if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
                        HangUpDialog dialog = HangUpDialog.newInstance("提示", "是否结束当前视频通话,并与" + userfulInvisits.get(0).userEntity.nickname + "开启新的视频通话");
                        dialog.show(new HangUpDialog.SelectItemCallback() {
                            @Override
                            public void onSelectSure() {
                                // On confirmation the camera-adjust, media-capture and match
                                // screens are told to close by broadcast before the first
                                // invitation is marked state 1 and saved.
                                GlobalLocalBroadCastManager.getInstance().notifyCameraAdjustClose();
                                GlobalLocalBroadCastManager.getInstance().notifyMakeVideoAndPicClose();
                                GlobalLocalBroadCastManager.getInstance().notifyMatchClose();
                                // The entry is captured in invisit because the delayed runnable
                                // below runs after 200 ms, by which time a refresh may have
                                // replaced the contents of userfulInvisits.
                                final VideoRequestStateUserEntity invisit = userfulInvisits.get(0);
                                userfulInvisits.get(0).requestState = 1;
                                SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                                // If the small video screen is not on top, the current call is
                                // torn down (broadcast, onLeave, service stop) and, after a 200 ms
                                // pause on the pool thread, the new channel, chat type and peer id
                                // are stored and TransitionActivity is launched. If it is on top,
                                // it is notified through notifyNewConnect and the mute and video
                                // flags are reset instead.
                                if(!getRunningActivityName().contains("SmallVideoChatActivity")){
                                    GlobalLocalBroadCastManager.getInstance().notifyNewConnectAndFinish();
                                    videoHandleService.onLeave();
                                    stopService(new Intent(ActivityBase.this, VideoHandleService.class));
                                    es.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Sleeping on a pool thread delays the new call setup
                                            // by 200 ms after the teardown calls without blocking
                                            // the main thread; the MySelfInfo writes and launch
                                            // are then posted back with runOnUiThread.
                                            SystemClock.sleep(200);
                                            ActivityBase.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MySelfInfo.getInstance().setChannelName(invisit.roomId);
                                                    MySelfInfo.getInstance().setChatType("videoInvisit");
                                                    MySelfInfo.getInstance().setUid(invisit.userId);
                                                    TransitionActivity.launchentIntent(ActivityBase.this,"Transition_to_small_video");
                                                }
                                            });
                                        }
                                    });
                                }else {
                                    GlobalLocalBroadCastManager.getInstance().notifyNewConnect();
                                    MySelfInfo.getInstance().setMuted(false);
                                    MySelfInfo.getInstance().setVideoed(true);
                                }
                            }

                            @Override
                            public void onSelectCancle() {
                                dialog.dismiss();
                            }
                        }, getFragmentManager(), null);
                    } else {
                        // Direct accept: the other screens are closed by broadcast, the channel,
                        // chat type and peer id are written to MySelfInfo, state 1 is saved, and
                        // SmallVideoChatActivity is started.
                        GlobalLocalBroadCastManager.getInstance().notifyMakeVideoAndPicClose();
                        GlobalLocalBroadCastManager.getInstance().notifyMatchClose();
                        GlobalLocalBroadCastManager.getInstance().notifyCameraAdjustClose();
                        Log.e("============ userfulInvisits.get(0)=" + userfulInvisits.get(0).toString());
                        MySelfInfo.getInstance().setChannelName(userfulInvisits.get(0).roomId);
                        MySelfInfo.getInstance().setChatType("videoInvisit");
                        userfulInvisits.get(0).requestState = 1;
                        SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                        MySelfInfo.getInstance().setUid(userfulInvisits.get(0).userId);

                        Intent intent = new Intent(ActivityBase.this, SmallVideoChatActivity.class);
                        startActivity(intent);
                    }
                    Log.e("=======================getRunningActivityName()" + getRunningActivityName());
                    // The top-activity checks are substring matches on the class name, so any name
                    // containing "MatchActivity" clears the floating-window flag, while the video
                    // display screen is asked to finish through an EventBus post.
                    if (getRunningActivityName().contains("EaseShowVideoActivit")) {
                        EventBus.getDefault().post(new ActivityFinishEntity(true));
                    } else if (getRunningActivityName().contains("ScreeningConditionMatchActivity") || getRunningActivityName().contains("MatchActivity")) {
                        MySelfInfo.getInstance().setCanWindow(false);
                    }
                }
                // The banner slides out even when the list was empty, so tapping accept always
                // dismisses it.
                videoChatMsgView.animate()
                        .translationY(-videoChatMsgView.getHeight())
                        .setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    videoInvisitdecorView.removeView(videoChatMsgView);
                                } catch (Exception e) {
                                }
                            }
                        })
                        .start();
            }
        });

        // Refusing marks only the first pending invitation as state 2 and saves it; with several
        // pending, the others keep state 0.
        btn_video_invisit_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userfulInvisits.isEmpty()) {
                    userfulInvisits.get(0).requestState = 2;
                    SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                }
                videoChatMsgView.animate()
                        .translationY(-videoChatMsgView.getHeight())
                        .setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    videoInvisitdecorView.removeView(videoChatMsgView);
                                } catch (Exception e) {
                                }
                            }
                        })
                        .start();
            }
        });
        // Before KitKat the status bar height is not added, so the banner is exactly 50 dp tall.
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = DeviceUtils.getStatusBarHeight(getApplicationContext());
        }
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * DeviceUtils.getScreenDensity(getApplicationContext())) + statusHeight);
        videoChatMsgView.setTranslationY(-vlp.height);
        videoInvisitdecorView.addView(videoChatMsgView, vlp);
        // Any hide scheduled by an earlier show is cancelled, so the 4000 ms window restarts from
        // this show.
        videoChatMsgView.removeCallbacks(removeVideoInvisitRb);
        videoChatMsgView.postDelayed(removeVideoInvisitRb, 4000);
        videoChatMsgView.animate()
                .translationY(0)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Reports the end of a call only when MySelfInfo says it connected. The duration is whole
     * seconds, truncated: started at 1000000 ms and ended at 1125400 ms gives 125. Channel names
     * longer than 16 characters go through friendFinishVideoChat with the user id; shorter ones
     * through finishVideoChat with the channel name.
     */
    public void finishVideoChat() {
        if (MySelfInfo.getInstance().getSucc()) {
            if (MySelfInfo.getInstance().getChannelName().length() > 16) {
                mMatchPresenter.friendFinishVideoChat(MySelfInfo.getInstance().getmUserEntity().id, (int) ((System.currentTimeMillis() - MySelfInfo.getInstance().getStartTime()) / 1000));
            } else {
                mMatchPresenter.finishVideoChat(MySelfInfo.getInstance().getChannelName(), (int) ((System.currentTimeMillis() - MySelfInfo.getInstance().getStartTime()) / 1000));
            }
        }
    }


    /**
     * Cancelling and nulling the timer lets onResume build a new Timer, since a cancelled Timer
     * accepts no new tasks. Unregistering both receivers here keeps banners and login redirects on
     * the foreground activity; the single MyBroadCastReceiver instance is removed from all three
     * of its filters at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mShowLoginReciever);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mMyBroadCastReceiver);
        SysMessagePresenter.getInstance().onPause();
        MobclickAgent.onPause(this);
    }


    private Timer mTimer;

    /**
     * The profile fetch runs immediately and then every 200000 ms (200 seconds) on the Timer's own
     * background thread, not the main thread. One receiver instance is registered for three
     * actions and tells them apart by the action string.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMineFragPresenter.getMyInfo();
            }
        }, 0, 200000);
        SysMessagePresenter.getInstance().onResume();

        GlobalLocalBroadCastManager.getInstance().
                getLocalBroadcastManager().registerReceiver(mShowLoginReciever, new IntentFilter("BROADCAST_OPEN_LOGIN"));
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(mMyBroadCastReceiver,
                new IntentFilter("LocalBroadIntentAction_getVideoChatInvisit"));
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(mMyBroadCastReceiver,
                new IntentFilter("LocalBroadIntentAction_quitVideoChating"));
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(mMyBroadCastReceiver,
                new IntentFilter("LocalBroadIntentAction_PaySuccess"));
        MobclickAgent.onResume(this);

    }


    /**
     * Does nothing with the fetched profile by default; subclasses override it to use the data.
     */
    @Override
    public void onGetMyInfoSuccess(UserEntity userEntity) {

    }

    /**
     * Only a failure whose message contains the session-expired text logs the user out:
     * LoginActivity opens, the saved login flag is cleared and this screen finishes. Any other
     * failure is ignored.
     */
    @Override
    public void onGetMyInfoFailed(ResponseResult e) {
        if (e.getMessage().contains("登录失效，请重新登录")) {
            LoginActivity.launchIntent(this, true);
            showToast(getResources().getString(R.string.abn_bobo_notice_no_token));
            UserUtil.saveLoginState(false);//清除登录状态
            finish();   //结束当前页面
        }
    }

    /**
     * Subscribed to Object, so every event posted on the bus reaches it and is logged. POSTING
     * mode is required because EventBus allows cancelEventDelivery only from a POSTING subscriber,
     * and cancelling keeps the event from reaching subscribers after this one.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCommonEvent(Object event) {
        Log.e(TAG, "收到事件" + event.toString());
        if (event instanceof BaseEvent) {
            BaseEvent baseEvent = (BaseEvent) event;
            if ("ACTION_SYS_MESSAGE".equals(baseEvent.action)) {
                EventBus.getDefault().cancelEventDelivery(event);

                if (((BaseEvent) event).data != null && ((BaseEvent) event).data instanceof PushMessage) {
                    PushMessage pushMessage = (PushMessage) ((BaseEvent) event).data;

                    String avatar = null;
                    PendingIntent pendingIntent = null;
                    // Missing data leaves avatar and pendingIntent null and passes a null message,
                    // so the banner shows with no avatar and no text, and a tap only dismisses it.
                    if (pushMessage.data != null) {
                        if (pushMessage.data.user != null) {
                            avatar = pushMessage.data.user.portrait;
                        }
                        Intent contentIntent = CommonPushMessageHandler.createIntent(this, pushMessage.messageType, pushMessage.data.targetId, pushMessage.data.url, pushMessage);
                        Log.e(TAG, "======收到事件 处理事件" + contentIntent.toString());
                        // The request code is a random number from 0 to 99 and FLAG_UPDATE_CURRENT
                        // replaces the extras of an existing match, so two messages that draw the
                        // same code with filter-equal intents share one PendingIntent carrying the
                        // newer extras.
                        pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(100), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    showAppMsg(avatar, pushMessage.data != null ? pushMessage.data.message : null, pendingIntent);
                }
            } else if ("ACTION_ASK_FOR_LOGIN".equals(baseEvent.action)) {
                EventBus.getDefault().cancelEventDelivery(event);

                UserUtil.saveLoginState(false);//清除登录状态
                LoginActivity.launchIntent(this, true);
                Log.e("登录失效了");
            }
        }
    }

    /**
     * Kept across calls so showAppMsg can cancel a pending hide; the runnable captures the decor
     * view from the first call, which is the same window's decor view on every later call.
     */
    private Runnable removeMsgRb;

    /**
     * Shows the system-message banner, 90 dp plus the status bar tall, and hides it after 3000 ms;
     * tapping the content hides it at once and fires pendingIntent. Example: at density 2.75 with
     * a 66-pixel status bar, 90 × 2.75 = 247.5 truncates to 247, giving 313 pixels.
     */
    public void showAppMsg(final String avatar, final String content, final PendingIntent pendingIntent) {
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        Log.e("=================系统消息 ");
        if (removeMsgRb == null) {
            removeMsgRb = new Runnable() {
                @Override
                public void run() {
                    appMsgView.removeCallbacks(removeMsgRb);
                    appMsgView.animate()
                            .translationY(-appMsgView.getHeight())
                            .setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        decorView.removeView(appMsgView);
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .start();
                }
            };
        }
        if (appMsgView == null) {
            appMsgView = getLayoutInflater().inflate(R.layout.abn_bobo_view_appmsg, decorView, false);
            mRiv_view_appmsg_avatar = (RoundAngleImageView) appMsgView.findViewById(R.id.riv_view_appmsg_avatar);
            mTv_view_appmsg_title = (TextView) appMsgView.findViewById(R.id.tv_view_appmsg_title);
            mLl_view_appmsg_content = (RelativeLayout) appMsgView.findViewById(R.id.ll_view_appmsg_content);

            // The status-bar margin is added only at first inflation, so later shows of the cached
            // view do not add it again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mLl_view_appmsg_content.getLayoutParams();
                flp.topMargin = flp.topMargin + DeviceUtils.getStatusBarHeight(getApplicationContext());
                mLl_view_appmsg_content.setLayoutParams(flp);
            }
        }
        // An empty avatar URL hides the image view instead of leaving an earlier avatar visible;
        // the message text follows the same rule.
        if (!StringUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).placeholder(R.mipmap.abn_icon_placehoder).into(mRiv_view_appmsg_avatar);
            mRiv_view_appmsg_avatar.setVisibility(View.VISIBLE);
        } else {
            mRiv_view_appmsg_avatar.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(content)) {
            mTv_view_appmsg_title.setText(content);
            mTv_view_appmsg_title.setVisibility(View.VISIBLE);
        } else {
            mTv_view_appmsg_title.setVisibility(View.GONE);
        }
        // Cancelling the old hide and detaching first make a new message restart the banner
        // instead of stacking a second copy or throwing from addView.
        appMsgView.removeCallbacks(removeMsgRb);
        decorView.removeView(appMsgView);

        mLl_view_appmsg_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appMsgView.removeCallbacks(removeMsgRb);
                appMsgView.animate()
                        .translationY(-appMsgView.getHeight())
                        .setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    decorView.removeView(appMsgView);
                                } catch (Exception e) {
                                }
                            }
                        })
                        .start();
                if (pendingIntent != null) {
                    try {
                        // A cancelled PendingIntent only prints a stack trace; the banner is
                        // already sliding out by then.
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = DeviceUtils.getStatusBarHeight(getApplicationContext());
        }
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * DeviceUtils.getScreenDensity(getApplicationContext())) + statusHeight);
        appMsgView.setTranslationY(-vlp.height);
        decorView.addView(appMsgView, vlp);
        appMsgView.postDelayed(removeMsgRb, 3000);
        appMsgView.animate()
                .translationY(0)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }


    /**
     * Maps each character of charm to one of five image slots, left to right, and hides the unused
     * slots: "305" fills slots one to three with 3, 0 and 5 and hides four and five. A string of
     * zero or more than five characters matches no branch, so the slots keep their previous images
     * and visibility while the container is still made visible.
     */
    private void charmshow(String charm) {
        llCharmAddContainer.setVisibility(View.VISIBLE);
        char[] chars = charm.toCharArray();
        if (charm.length() == 1) {
            charmShow(ivCharmOne, charm);
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.GONE);
            ivCharmThree.setVisibility(View.GONE);
            ivCharmFour.setVisibility(View.GONE);
            ivCharmFive.setVisibility(View.GONE);
        } else if (charm.length() == 2) {
            charmShow(ivCharmOne, "" + chars[0]);
            charmShow(ivCharmTwo, "" + chars[1]);
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.VISIBLE);
            ivCharmThree.setVisibility(View.GONE);
            ivCharmFour.setVisibility(View.GONE);
            ivCharmFive.setVisibility(View.GONE);
        } else if (charm.length() == 3) {
            charmShow(ivCharmOne, "" + chars[0]);
            charmShow(ivCharmTwo, "" + chars[1]);
            charmShow(ivCharmThree, "" + chars[2]);
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.VISIBLE);
            ivCharmThree.setVisibility(View.VISIBLE);
            ivCharmFour.setVisibility(View.GONE);
            ivCharmFive.setVisibility(View.GONE);
        } else if (charm.length() == 4) {
            charmShow(ivCharmOne, "" + chars[0]);
            charmShow(ivCharmTwo, "" + chars[1]);
            charmShow(ivCharmThree, "" + chars[2]);
            charmShow(ivCharmFour, "" + chars[3]);
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.VISIBLE);
            ivCharmThree.setVisibility(View.VISIBLE);
            ivCharmFour.setVisibility(View.VISIBLE);
            ivCharmFive.setVisibility(View.GONE);
        } else if (charm.length() == 5) {
            charmShow(ivCharmOne, "" + chars[0]);
            charmShow(ivCharmTwo, "" + chars[1]);
            charmShow(ivCharmThree, "" + chars[2]);
            charmShow(ivCharmFour, "" + chars[3]);
            charmShow(ivCharmFive, "" + chars[4]);
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.VISIBLE);
            ivCharmThree.setVisibility(View.VISIBLE);
            ivCharmFour.setVisibility(View.VISIBLE);
            ivCharmFive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the charm banner in from the left edge at its wrapped size and slides it back out
     * after 1000 ms. On KitKat and later its container sits the status bar height plus 230 dp from
     * the top, applied once at inflation.
     */
    public void showCharmView(String charm) {
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        if (removeCharmRb == null) {
            removeCharmRb = new Runnable() {
                @Override
                public void run() {
                    charmView.removeCallbacks(removeCharmRb);
                    charmView.animate()
                            .translationX(-charmView.getWidth())
                            .setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        decorView.removeView(charmView);
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .start();
                }
            };
        }
        if (charmView == null) {
            charmView = getLayoutInflater().inflate(R.layout.abn_bobo_view_charm, decorView, false);
            llCharmAddContainer = (LinearLayout) charmView.findViewById(R.id.ll_charm_add_container);
            ivCharmOne = (ImageView) charmView.findViewById(R.id.iv_charm_one);
            ivCharmTwo = (ImageView) charmView.findViewById(R.id.iv_charm_two);
            ivCharmThree = (ImageView) charmView.findViewById(R.id.iv_charm_three);
            ivCharmFour = (ImageView) charmView.findViewById(R.id.iv_charm_four);
            ivCharmFive = (ImageView) charmView.findViewById(R.id.iv_charm_five);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) llCharmAddContainer.getLayoutParams();
                flp.topMargin = flp.topMargin + DeviceUtils.getStatusBarHeight(getApplicationContext()) + ScreenUtils.dip2px(this, 230);
                Log.e("======flp.topMargin==" + flp.topMargin);
                llCharmAddContainer.setLayoutParams(flp);
            }
        }

        // Digits are set before measuring so the measured width covers exactly the slots now
        // visible.
        charmshow(charm);

        charmView.removeCallbacks(removeCharmRb);
        decorView.removeView(charmView);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is measured first so the start offset is its full width, matching the hide
        // animation, which uses the measured getWidth().
        charmView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        charmView.setTranslationX(-charmView.getMeasuredWidth());
        Log.e("====-vlp.width=======" + vlp.width);
        decorView.addView(charmView, vlp);
        charmView.postDelayed(removeCharmRb, 1000);
        charmView.animate()
                .translationX(0)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }


    /**
     * Uses the same slide-in pattern as the charm banner with a 1500 ms display and a 210 dp
     * offset; received selects the receive text and false the send text, and the gift image loads
     * asynchronously through Glide, so it can appear after the slide has started.
     */
    public void showGiftReceiveView(GiftEntity giftEntity, boolean received) {
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        if (removeGiftReceiveRb == null) {
            removeGiftReceiveRb = new Runnable() {
                @Override
                public void run() {
                    giftReceiveView.removeCallbacks(removeGiftReceiveRb);
                    giftReceiveView.animate()
                            .translationX(-giftReceiveView.getWidth())
                            .setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        decorView.removeView(giftReceiveView);
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .start();
                }
            };
        }
        if (giftReceiveView == null) {
            giftReceiveView = getLayoutInflater().inflate(R.layout.abn_bobo_view_receive_gift, decorView, false);
            tvGiftTipsType = (TextView) giftReceiveView.findViewById(R.id.tv_gift_tips_type);
            tvGiftTipsName = (TextView) giftReceiveView.findViewById(R.id.tv_gift_tips_name);
            ivGiftTipsIcon = (ImageView) giftReceiveView.findViewById(R.id.iv_gift_tips_icon);
            llGiftTipsContainer = (LinearLayout) giftReceiveView.findViewById(R.id.ll_gift_tips_container);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) llGiftTipsContainer.getLayoutParams();
                flp.topMargin = flp.topMargin + DeviceUtils.getStatusBarHeight(getApplicationContext()) + ScreenUtils.dip2px(this, 210);
                Log.e("======flp.topMargin==" + flp.topMargin);
                llGiftTipsContainer.setLayoutParams(flp);
            }
        }
        llGiftTipsContainer.setVisibility(View.VISIBLE);
        tvGiftTipsName.setText(giftEntity.name);
        if (received) {
            tvGiftTipsType.setText(getString(R.string.abn_bobo_receive_gift));
        } else {
            tvGiftTipsType.setText(getString(R.string.abn_bobo_send_gift));
        }
        Glide.with(this).load(giftEntity.img).into(ivGiftTipsIcon);

        giftReceiveView.removeCallbacks(removeGiftReceiveRb);
        decorView.removeView(giftReceiveView);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        giftReceiveView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        giftReceiveView.setTranslationX(-giftReceiveView.getMeasuredWidth());
        Log.e("====-vlp.width=======" + vlp.width);
        decorView.addView(giftReceiveView, vlp);
        giftReceiveView.postDelayed(removeGiftReceiveRb, 1500);
        giftReceiveView.animate()
                .translationX(0)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }


    /**
     * 显示长时间提示
     *
     * @param msg
     */
    public final void showLongToast(final String msg) {
        // Posting through runOnUiThread lets this be called from worker threads, since a Toast
        // must be shown from a thread with a Looper.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Teardown order: swipe-back is detached, mMineFragPresenter released, EventBus delivery
     * stopped, any dialog hidden and Glide's memory cache cleared, then presenter fields released
     * by reflection. mMineFragPresenter is package-private here, so neither reflective scan
     * reaches it, which is why it gets its own call.
     */
    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        mMineFragPresenter.onDestoryView();
        EventBus.getDefault().unregister(this);
        DialogUtil.hideDialog(this);
        Glide.get(this).clearMemory();
        // remove presenter
        Field[] mFileds = getClass().getDeclaredFields();
        Field[] mFields_public = getClass().getFields();
        handlerFields(mFileds);
        handlerFields(mFields_public);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * mDelayLoadHandler 延迟加载
     */
    protected Handler mDelayLoadHandler;

    /**
     * Two hops: the decor view's post runs when the view's queue reaches it (held until attachment
     * if the view is not attached yet), then the handler post pushes the runnable one more turn of
     * the main loop, after the screen's initial work. Call only after onCreate, since
     * mDelayLoadHandler is null before it.
     */
    public void postDelayLoad(final Runnable runnable) {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mDelayLoadHandler.post(runnable);
            }
        });
    }

    private TextView mTitleView;

    /**
     * The toolbar becomes the action bar with its built-in title cleared, and the activity title
     * is copied into titleView instead; asBack shows the back arrow, whose tap
     * onOptionsItemSelected turns into onBackPressed.
     */
    protected void setupToolbar(Toolbar toolbar, TextView titleView, boolean asBack) {
        mTitleView = titleView;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(asBack);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.abn_bobo_ic_back);
        getSupportActionBar().setTitle(null);
        if (mTitleView != null) {
            mTitleView.setText(getTitle());
        }
    }

    /**
     * Both setTitle overrides write only to the custom title view and skip the superclass, so
     * before setupToolbar, or with a null titleView, a title change is dropped.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mTitleView != null) {
            mTitleView.setText(titleId);
        }
    }

    /**
     * From Marshmallow the status bar gets dark icons and content may be laid out beneath it; from
     * KitKat the status bar is made translucent and the decor view is set to fit system windows so
     * it is padded clear of the bar.
     */
    protected void requireTransStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 设置状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Convenience overload that starts the given activity class with a plain intent, no extras or
     * flags.
     */
    public void startActivity(Class<?> intentClass) {
        Intent intent = new Intent(this, intentClass);
        this.startActivity(intent);
    }

    /**
     * For each field holding a PresenterBase, onDestoryView is looked up by name on the object's
     * runtime class and invoked. getMethod finds only public methods, so a non-public
     * onDestoryView ends in NoSuchMethodException, which is only printed; null fields and values
     * of other types are skipped.
     */
    private void handlerFields(Field[] fields) {
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // setAccessible lets private subclass fields be read; if the read still throws
                // IllegalAccessException, object stays null and the field is skipped.
                field.setAccessible(true);
                Object object = null;
                try {
                    object = field.get(this);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                if (object != null && PresenterBase.class.isInstance(object)) {
                    try {
                        Method method = object.getClass().getMethod("onDestoryView");
                        method.invoke(object);
                        Log.d(field.getName() + "", "invoke PresenterBase.onDestoryView()");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows the throwable's message in a dialog through DialogUtil and returns it so the caller
     * can dismiss it; onDestroy hides dialogs through the same utility.
     */
    protected Dialog showErrDialog(Throwable e) {
        return DialogUtil.showDialog(this, e.getMessage(), true);
    }

    protected void showErrToast(Throwable e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private Toast mCommonToast;

    /**
     * One Toast is reused and only its text changes, so rapid calls replace the message on screen
     * instead of queueing toast after toast; the centre gravity is set once when it is created.
     */
    protected void showToast(String msg) {
        if (mCommonToast == null) {
            mCommonToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mCommonToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mCommonToast.setText(msg);
        }
        mCommonToast.show();
    }

    private PublishSubject<String> mToastSub;

    /**
     * The subject is created on first use; debounce passes a message on only after 300 ms with no
     * newer one. Calls at 0, 100 and 200 ms show just the third, at about 500 ms, on the main
     * thread; errors go to the empty onError.
     */
    public void showToastDebounce(String msg) {
        if (mToastSub == null) {
            mToastSub = PublishSubject.create();
            mToastSub
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String msg) {
                            showToast(msg);
                        }
                    });
        }
        mToastSub.onNext(msg);
    }

    /**
     * Each subclass must implement it; nothing in this class calls it, so when it runs is left to
     * the subclass.
     */
    protected abstract void setupView(@Nullable Bundle savedInstanceState);


    /**
     * The swipe-back callbacks are no-ops here; subclasses override them to react to a drag, an
     * edge touch or a swipe that closes the page.
     */
    @Override
    public void onScroll(float percentage, int edgeFlag) {

    }

    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onScrollToClose() {

    }


    InputMethodManager inputManager;

    /**
     * The input manager is fetched once and cached. The whole softInputMode field is compared with
     * SOFT_INPUT_STATE_HIDDEN, so a mode that also carries adjust flags still goes on to hide;
     * with no focused view nothing happens, as there is no window token to pass.
     */
    public void hideKeyboard() {
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 视频邀请
     */
    private MyBroadCastReceiver mMyBroadCastReceiver;
    /**
     * Built in onCreate and registered only while the activity is resumed, for the single
     * login-redirect action.
     */
    private BroadcastReceiver mShowLoginReciever;
    private Runnable removeVideoInvisitRb;

    /**
     * Dispatches on the action string of the broadcasts registered in onResume. An invitation is
     * not shown while the camera-adjust or media-capture screen is on top; a quit notice slides
     * the invitation banner out over 100 ms if it has ever been created; a payment success starts
     * a fresh profile fetch.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("==========getRunningActivityName()======" + getRunningActivityName());
            String action = intent.getAction();
            if (action.equals("LocalBroadIntentAction_getVideoChatInvisit")) {
                // The extra is read with getSerializable, so the sender has to put a Serializable
                // VideoRequestStateUserEntity under this exact key.
                VideoRequestStateUserEntity mVideoRequestStateUserEntity = (VideoRequestStateUserEntity) intent.getExtras().getSerializable("INTENT_EXTRA_KEY_VIDEOREQUESTENTITY");
                if (getRunningActivityName().contains("CameraAdjustActivity") || getRunningActivityName().contains("MakeVideoAndPicActivity")) {

                } else {
                    showVideoChatInvisitMsg(mVideoRequestStateUserEntity);
                }
            } else if (action.equals("LocalBroadIntentAction_deleteByOther")) {

            } else if (action.equals("LocalBroadIntentAction_quitVideoChating")) {
                android.util.Log.e(TAG, "=======用户取消");
                if (videoChatMsgView != null) {
                    videoChatMsgView.animate()
                            .translationY(-videoChatMsgView.getHeight())
                            .setDuration(100)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        videoInvisitdecorView.removeView(videoChatMsgView);
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .start();
                }
            } else if ("LocalBroadIntentAction_PaySuccess".equals(action)) {
                mMineFragPresenter.getMyInfo();
            }

        }
    }


    /**
     * 获取红包
     */
    @Override
    public void getRewardSuccess(String result) {

    }

    /**
     * This and the other match-presenter callbacks below have empty bodies, so reward, grab,
     * charge, match and finish results do nothing unless a subclass overrides the matching method.
     */
    @Override
    public void getRewardFailed(ResponseResult e) {

    }

    /**
     * 抢人
     */
    @Override
    public void grabPeopleSuccess(GrabEntity grabEntity) {

    }

    @Override
    public void grabPeopleFailed(ResponseResult e) {

    }

    @Override
    public void costMathSuccess(IncomeEntity incomeEntity) {

    }

    @Override
    public void costMathFiled(ResponseResult e) {

    }


    /**
     * 取消匹配
     */
    @Override
    public void cancelMatchSuccess(String result) {

    }

    @Override
    public void cancelMatchFailed(Throwable e) {

    }

    /**
     * 匹配回调
     */
    @Override
    public void mathSuccess(MatchEntity matchEntity) {

    }

    @Override
    public void mathFailed(Throwable e) {
    }

    /**
     * 结束视频聊天回调
     *
     * @param result
     */
    @Override
    public void finshVideoChatSuccess(String result) {
    }

    @Override
    public void finshVideoChatFailed(ResponseResult e) {
    }


    /**
     * 判断当前界面的activity名称
     *
     * @return
     */
    private String getRunningActivityName() {
        // Returns the class name of the top activity of the most recent task; every caller
        // compares it by substring, not by equality.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity = am.getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity;
    }

    /**
     * Runs on the main thread. A chargeable reward event requests the reward for the current
     * channel unless CommonWebActivity is on top; every live instance is registered with the bus,
     * so each one receives the event and makes its own request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(RewardEventEntity eventEntity) {
        Log.e(TAG, "可以扣费了");
        if (!getRunningActivityName().contains("CommonWebActivity")) {
            if (eventEntity.canCost) {
                if (mMatchPresenter != null) {
                    mMatchPresenter.getReward(MySelfInfo.getInstance().getChannelName());
                }
            }
        }
    }

    /**
     * Sets the "update" attribute on the chat message to status and hands the message to the chat
     * manager's updateMessage.
     */
    public void updateVideoChatStatus(EMMessage emMessage, String status) {
        emMessage.setAttribute("update", status);
        EMClient.getInstance().chatManager().updateMessage(emMessage);
    }


    /**
     * Digit strings "0" to "9" each load their own drawable through Glide; any other string loads
     * nothing, so the ImageView keeps whatever it showed before.
     */
    public void charmShow(ImageView iv, String digit) {
        Log.e("=====s" + digit);
        if (digit.equals("0")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_zero).into(iv);
        } else if (digit.equals("1")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_one).into(iv);
        } else if (digit.equals("2")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_two).into(iv);
        } else if (digit.equals("3")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_three).into(iv);
        } else if (digit.equals("4")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_four).into(iv);
        } else if (digit.equals("5")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_five).into(iv);
        } else if (digit.equals("6")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_six).into(iv);
        } else if (digit.equals("7")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_seven).into(iv);
        } else if (digit.equals("8")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_eight).into(iv);
        } else if (digit.equals("9")) {
            Glide.with(this).load(R.mipmap.abn_icon_charm_nine).into(iv);
        }
    }


    /**
     * A two-argument overload, separate from the framework's single-argument checkSelfPermission.
     * A missing permission starts the system request and returns false, with the outcome arriving
     * later in onRequestPermissionsResult under requestCode. A granted one returns true, and for
     * CAMERA the worker thread of AGApplication is started first, which requires the application
     * class to be AGApplication.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.e("checkSelfPermission " + permission + " " + requestCode);

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }

        // permission is granted
        if (Manifest.permission.CAMERA.equals(permission)) {
            ((AGApplication) getApplication()).initWorkerThread();
        }

        return true;
    }

}
