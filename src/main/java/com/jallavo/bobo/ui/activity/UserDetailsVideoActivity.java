/*
 * Plays the video named by the "videoPath" intent extra in an endless loop, showing a progress bar
 * and label while it buffers, and listens on the local broadcast bus for invitation, quit and
 * login events. Each invitation broadcast inflates one banner view the first time and reuses it
 * afterwards: it is added to the top of the window's decor view, slid in, and slid out after four
 * seconds or when a button is tapped. A background thread reloads the pending invitations from the
 * user database, expires those older than 30 seconds, and hands the rest to the UI thread, which
 * keeps the list that the accept and refuse buttons act on. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.jallavo.bobo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserDetailsVideoActivity extends AppCompatActivity {
    public final String TAG = getClass().getSimpleName();
    private VideoView videoView;
    private ImageView imgBack;
    private String videoPath;
    private Intent intent;
    private MediaController mc;
    // invisitData
    public TextView tv_video_invisit_nickname;
    public Button btn_video_invisit_accept;
    public Button btn_video_invisit_refuse;
    public RelativeLayout rl_appmsg_container;
    MyBroadCastReceiver mMyBroadCastReceiver;
    private View videoChatMsgView;
    /**
     * Set to the window's decor view on the first invitation; the slide-out end actions remove the
     * banner from it.
     */
    ViewGroup videoInvisitdecorView = null;
    /**
     * Created once and reused, so the banner view can cancel an earlier pending dismissal before
     * it schedules a new one.
     */
    private Runnable removeVideoInvisitRb;
    /**
     * Written only on the UI thread, from the result the background query posts; both banner
     * buttons read it when tapped.
     */
    List<VideoRequestStateUserEntity> userfulInvisits = new ArrayList<>();
    /**
     * Each invitation submits a new database query to this pool, so several queries can run at the
     * same time.
     */
    private ExecutorService mExecutor = Executors.newCachedThreadPool();
    @Bind(R.id.pb_progress)
    ProgressBar pbProgress;
    @Bind(R.id.tv_loading)
    TextView tvLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android does not allow window features to be
        // requested once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abn_bobo_activity_user_details_video);
        // Binding has to follow setContentView so the bound views exist; initView's listeners then
        // rely on pbProgress and tvLoading being set.
        ButterKnife.bind(this);
        initView();
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LocalBroadIntentAction_getVideoChatInvisit");
        filter.addAction("LocalBroadIntentAction_quitVideoChating");
        filter.addAction("BROADCAST_OPEN_LOGIN");
        LocalBroadcastManager.getInstance(UserDetailsVideoActivity.this).registerReceiver(mMyBroadCastReceiver, filter);
    }

    private void initView() {
        intent = getIntent();
        // The extra is required: Uri.parse below throws a NullPointerException when the string is
        // null.
        videoPath = intent.getStringExtra("videoPath");
        Log.e("==================videoPath=======================================" + videoPath);
        videoView = (VideoView) findViewById(R.id.user_details_video);

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start always shows the loading views; buffering end hides them only
                // when the player is already playing again.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {//显示 loading
                    pbProgress.setVisibility(View.VISIBLE);
                    tvLoading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {//隐藏视频加载loading
                    //播放
                    if (mp.isPlaying()) {
                        videoView.setVisibility(View.VISIBLE);
                        pbProgress.setVisibility(View.GONE);
                        tvLoading.setVisibility(View.GONE);
                    }
                }

                // Returning true tells the player the info event was handled.
                return true;
            }

        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Preparing finishes before the first frame plays, so the loading views are hidden
                // here even when no buffering event arrives.
                videoView.setVisibility(View.VISIBLE);
                pbProgress.setVisibility(View.GONE);
                tvLoading.setVisibility(View.GONE);

            }
        });
        imgBack = (ImageView) findViewById(R.id.user_video_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Uri uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);

        mc = new MediaController(this);
        // The controller is attached but hidden, so tapping the video brings up no playback
        // controls.
        mc.setVisibility(View.GONE);
        videoView.setMediaController(mc);

        videoView.seekTo(0);
        videoView.requestFocus();
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Looping is done by hand: on completion the player rewinds to zero and starts
                // again, so the video repeats until the activity finishes.
                videoView.seekTo(0);
                videoView.requestFocus();
                videoView.start();
            }
        });

    }



    /**
     * From API 23 the layout extends under a light status bar; from API 19 the status bar is made
     * translucent and the decor view fits system windows.
     */
    protected void requireTransStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering here stops broadcasts from reaching a destroyed activity.
        if (mMyBroadCastReceiver != null)
            LocalBroadcastManager.getInstance(UserDetailsVideoActivity.this).unregisterReceiver(mMyBroadCastReceiver);
        super.onDestroy();
    }

    class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three actions added in onCreate reach this receiver, so exactly one branch
            // handles each broadcast.
            String action = intent.getAction();
            if (action.equals("LocalBroadIntentAction_getVideoChatInvisit")) {// 收到视频请求
                // The invitation broadcast must carry a Serializable extra under this key; the
                // entity is passed on, but the banner text comes from the database query.
                VideoRequestStateUserEntity mVideoRequestStateUserEntity = (VideoRequestStateUserEntity) intent
                        .getExtras().getSerializable("INTENT_EXTRA_KEY_VIDEOREQUESTENTITY");
                showVideoChatInvisitMsg(mVideoRequestStateUserEntity);
            } else if (action.equals("LocalBroadIntentAction_quitVideoChating")) {
                // A quit event slides the banner up by its own height over 200 ms and then
                // detaches it; nothing happens if no banner was ever inflated.
                if (null != videoChatMsgView) {
                    videoChatMsgView.animate().translationY(-videoChatMsgView.getHeight()).setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator()).withEndAction(new Runnable() {
                        public void run() {
                            try {
                                videoInvisitdecorView.removeView(videoChatMsgView);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            } else if (action.equals("BROADCAST_OPEN_LOGIN")) {
                // A login broadcast opens the login screen, shows the no-token notice, and closes
                // this activity.
                Intent firstIntent = new Intent(UserDetailsVideoActivity.this, LoginActivity.class);
                startActivity(firstIntent);

                ToastUtils.s(UserDetailsVideoActivity.this,
                        getResources().getString(R.string.abn_tiki_notice_no_token));
                UserDetailsVideoActivity.this.finish();
            }
        }
    }

    /**
     * 显示有人邀请视频信息
     *
     */
    private void showVideoChatInvisitMsg(final VideoRequestStateUserEntity videoRequestStateUserEntity) {
        // The decor view is the window's root, so the banner is drawn above the video and the
        // status bar area.
        videoInvisitdecorView = (ViewGroup) getWindow().getDecorView();

        if (null == removeVideoInvisitRb) {
            removeVideoInvisitRb = new Runnable() {
                public void run() {
                    // The runnable cancels itself first, then slides the banner above the screen
                    // and detaches it once the animation ends.
                    videoChatMsgView.removeCallbacks(removeVideoInvisitRb);
                    videoChatMsgView.animate().translationY(-videoChatMsgView.getHeight()).setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator()).withEndAction(new Runnable() {
                        public void run() {
                            try {
                                videoInvisitdecorView.removeView(videoChatMsgView);
                            } catch (Exception e) {
                            }

                        }
                    }).start();
                }
            };
        }
        // The banner and its child views are inflated only once; later invitations reuse the same
        // view and the same references.
        if (videoChatMsgView == null) {
            videoChatMsgView = getLayoutInflater().inflate(R.layout.abn_bobo_view_videochat_fullscreen, videoInvisitdecorView,
                    false);
            tv_video_invisit_nickname = (TextView) videoChatMsgView.findViewById(R.id.tv_video_invisit_nickname);
            btn_video_invisit_accept = (Button) videoChatMsgView.findViewById(R.id.btn_video_invisit_accept);
            btn_video_invisit_refuse = (Button) videoChatMsgView.findViewById(R.id.btn_video_invisit_refuse);
            rl_appmsg_container = (RelativeLayout) videoChatMsgView.findViewById(R.id.rl_appmsg_container);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Loads every stored video request for the current user's id on the pool thread,
                // away from the UI thread.
                ArrayList<VideoRequestStateUserEntity> videoRequesTemps = SqlBriteUtil.getInstance().getUserDb().getAllVideoRequestUsers(UserUtil.getSavedUserInfoNotNull().id);
                final List<VideoRequestStateUserEntity> freshInvisits = new ArrayList<>();

                long currentTimeMillis = System.currentTimeMillis();
                for (int i = 0; i < videoRequesTemps.size(); i++) {
                    VideoRequestStateUserEntity videoRequestStateUserEntity = videoRequesTemps.get(i);
                    if (videoRequestStateUserEntity.requestState == 0) {//未应答
                        // Requests still in state 0 that are over 30000 ms old become state 3 and
                        // are saved back. Example: stamp 1000, now 32000 gives a gap of 31000 >
                        // 30000, so outofTime becomes 31000.
                        if ((currentTimeMillis - videoRequestStateUserEntity.timestamp) > 30 * 1000) {//失效
                            Log.e("失效");
                            videoRequestStateUserEntity.outofTime = videoRequestStateUserEntity.timestamp + (30 * 1000);
                            videoRequestStateUserEntity.requestState = 3;//失效
                            SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(videoRequestStateUserEntity);
                        } else {
                            // Requests in any other state are skipped, so only unanswered ones
                            // from the last 30 seconds are shown.
                            freshInvisits.add(videoRequestStateUserEntity);
                        }
                    }
                }
                // The list and the banner views are changed only on the UI thread, so the button
                // handlers never see the list halfway through an update.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userfulInvisits.clear();
                        userfulInvisits.addAll(freshInvisits);
                        // Several invitations switch the accept button to open a list; with none,
                        // the label and the button text stay as they were.
                        if (userfulInvisits.size() > 1) {
                            btn_video_invisit_accept.setText("查看");
                            String str = "有" + userfulInvisits.size() + "人邀请你视频";
                            // Only the fixed words are colored and the count stays uncolored.
                            // Example: "有3人邀请你视频" colors 0–1 and 2–8, while a two-digit count
                            // moves the second range to start at 3.
                            int bstart = str.indexOf("有");
                            int bend = bstart + "有".length();
                            int fstart = str.indexOf("人邀请你视频");
                            int fend = fstart + "人邀请你视频".length();
                            SpannableStringBuilder content = new SpannableStringBuilder(str);
                            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv_video_invisit_nickname.setText(content);
                        } else if (userfulInvisits.size() == 1) {
                            btn_video_invisit_accept.setText("接受");
                            // For a paid invitation, the marker character before the coin amount
                            // and the fixed suffix after it are colored, and the nickname and
                            // amount are left uncolored.
                            if (userfulInvisits.get(0).coin > 0) {
                                String str = userfulInvisits.get(0).userEntity.nickname + "花" + userfulInvisits.get(0).coin + "Ku币邀请你视频";
                                tv_video_invisit_nickname.setText(userfulInvisits.get(0).userEntity.nickname + "花" + userfulInvisits.get(0).coin + "Ku币邀请你视频");
                                int bstart = str.indexOf("花");
                                int bend = bstart + "花".length();
                                int fstart = str.indexOf("Ku币邀请你视频");
                                int fend = fstart + "Ku币邀请你视频".length();
                                SpannableStringBuilder content = new SpannableStringBuilder(str);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(content);
                            } else {
                                // A free invitation colors only the fixed suffix that follows the
                                // nickname.
                                String str = userfulInvisits.get(0).userEntity.nickname + "邀请你视频";
                                int fstart = str.indexOf("邀请你视频");
                                int fend = fstart + "邀请你视频".length();
                                SpannableStringBuilder content = new SpannableStringBuilder(str);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(content);
                            }
                        }


                    }
                });
            }
        });
        // The reused banner may still be attached from an earlier invitation, and adding a view
        // that already has a parent throws, so it is detached first.
        videoInvisitdecorView.removeView(videoChatMsgView);
        // Listeners are replaced on every invitation; they read userfulInvisits when tapped, so
        // they act on whatever the latest query has posted.
        btn_video_invisit_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接受视频请求
                if (userfulInvisits.size() > 1) {
                    // With several invitations, accepting opens the request list rather than
                    // joining a chat.
                    VideoRequsetActivity.launchIntent(UserDetailsVideoActivity.this);
                    finish();
                } else if (!userfulInvisits.isEmpty()) {
                    //关闭推流用的cameraadjust activity
                    GlobalLocalBroadCastManager.getInstance().notifyCameraAdjustClose();
                    //关闭推流用的makevideopic activity
                    GlobalLocalBroadCastManager.getInstance().notifyMakeVideoAndPicClose();
                    //关闭匹配
                    GlobalLocalBroadCastManager.getInstance().notifyMatchClose();
                    // A single invitation is marked state 1 and saved, and its room, chat type and
                    // uid are stored in MySelfInfo before the chat screen is launched.
                    userfulInvisits.get(0).requestState = 1;
                    SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                    MySelfInfo.getInstance().setChannelName(userfulInvisits.get(0).roomId);
                    MySelfInfo.getInstance().setChatType("videoInvisit");
                    MySelfInfo.getInstance().setUid(userfulInvisits.get(0).userEntity.uid);
                    Intent intent = new Intent(UserDetailsVideoActivity.this, SmallVideoChatActivity.class);
                    startActivity(intent);
                    finish();
                }
                // The banner slides out whatever the list holds, including when it is still empty.
                videoChatMsgView.animate().translationY(-videoChatMsgView.getHeight()).setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator()).withEndAction(new Runnable() {
                    public void run() {
                        try {
                            videoInvisitdecorView.removeView(videoChatMsgView);
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        });
        btn_video_invisit_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing marks only the first invitation in the list as state 2; any others keep
                // their stored state.
                if (!userfulInvisits.isEmpty()) {
                    userfulInvisits.get(0).requestState = 2;
                    SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                }
                videoChatMsgView.animate().translationY(-videoChatMsgView.getHeight()).setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator()).withEndAction(new Runnable() {
                    public void run() {
                        try {
                            videoInvisitdecorView.removeView(videoChatMsgView);
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        });
        int msgBarHeight = 0;
        // The status bar height is added only from API 19, the same level at which
        // requireTransStatusBar makes the status bar translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            msgBarHeight = DeviceUtils.getStatusBarHeight(getApplicationContext());
        }

        // The height is 60 dp in pixels plus the status bar plus 20 dp. Example: at density 3.0
        // with a 72 px status bar, this is 180 + 72 + dip2px(20).
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (60 * DeviceUtils.getScreenDensity(getApplicationContext())) + msgBarHeight + ScreenUtils.dip2px(this, 20));

        // Placing the banner a full height above the top means the animation below slides it down
        // into view.
        videoChatMsgView.setTranslationY(-vlp.height);
        videoInvisitdecorView.addView(videoChatMsgView, vlp);
        // Cancelling first restarts the countdown, so each new invitation keeps the banner up for
        // a full 4000 ms.
        videoChatMsgView.removeCallbacks(removeVideoInvisitRb);
        videoChatMsgView.postDelayed(removeVideoInvisitRb, 4 * 1000);
        videoChatMsgView.animate().translationY(0).setDuration(200).setInterpolator(new FastOutSlowInInterpolator())
                .start();

    }

}
