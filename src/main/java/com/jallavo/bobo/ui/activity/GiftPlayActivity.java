/*
 * Plays a gift animation from a local path full-screen for a set number of seconds, and also shows
 * a sliding banner for incoming video-chat invitations. launchIntent puts the path and duration
 * into extras. onCreate reads them, registers a local broadcast receiver and hands the file to
 * Fresco for .webp or to Glide for anything else. onResume arms a timer that finishes the
 * activity, and onPause cancels it. When the receiver gets an invitation broadcast,
 * showVideoChatInvisitMsg reloads pending requests from the database on a worker thread, fills the
 * banner text on the UI thread, slides the banner in at the top of the window and hides it after
 * four seconds or on a button tap.
 */
package com.jallavo.bobo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.ui.dialog.HangUpDialog;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GiftPlayActivity extends Activity implements View.OnClickListener{

    /**
     * Local file path of the gift; its suffix decides which image library renders it in bindData.
     */
    private String gifPath;
    /**
     * Created in onResume and cancelled and nulled in onPause, so a paused activity has no pending
     * finish task.
     */
    Timer timer;
    /**
     * Display duration in seconds, converted to milliseconds when the finish task is scheduled.
     */
    int playTime;
    SimpleDraweeView sdv;
    ImageView iv_gift;
    /**
     * Window root that the invitation banner is added to and removed from, so the banner sits
     * above the activity's own content.
     */
    private ViewGroup decorView;
    /**
     * Inflated once and reused for every invitation; it is detached from decorView before each
     * re-add so it never has two parents.
     */
    private View videoChatMsgView;

    private VideoHandleService videoHandleService;
    /**
     * 视频邀请相关
     */
    public Button btn_video_invisit_accept;
    public Button btn_video_invisit_refuse;
    public TextView tv_video_invisit_nickname;
    public RelativeLayout rl_appmsg_container;
    /**
     * Set from each invitation broadcast before the banner is shown.
     */
    private VideoRequestStateUserEntity mVideoRequestStateUserEntity;
    MyBroadCastReceiver mMyBroadCastReceiver;


    /**
     * Pending, unexpired invitations; refilled only on the UI thread and read by the accept
     * button, whose behaviour depends on its size.
     */
    private List<VideoRequestStateUserEntity> userfulInvisits
            = new ArrayList<VideoRequestStateUserEntity>();

    /**
     * Starts the activity itself and also returns the intent it started, with the path under
     * INTENT_EXTRA_KEY_GIFT_PATH and the duration in seconds under INTENT_EXTRA_KEY_PLAY_TIME.
     */
    public static Intent launchIntent(Context context,String giftpath,int time)
    {
        Intent intent = new Intent(context,GiftPlayActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_GIFT_PATH",giftpath);
        intent.putExtra("INTENT_EXTRA_KEY_PLAY_TIME",time);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_giftplay);
        Intent intent = getIntent();
        videoHandleService = new VideoHandleService();
        // Must be non-null, because bindData calls endsWith on it directly.
        gifPath = intent.getStringExtra("INTENT_EXTRA_KEY_GIFT_PATH");
        Log.e("=====giftpath"+gifPath);
        // A missing extra gives 0, which schedules the finish task with no delay.
        playTime = intent.getIntExtra("INTENT_EXTRA_KEY_PLAY_TIME", 0);
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        // Both actions reach the same receiver, but onReceive acts only on getVideoChatInvisit; a
        // refuse broadcast arrives and matches nothing.
        IntentFilter refuseVideoChatInviistfilter =
                new IntentFilter("LocalBroadIntentAction_refuseVideoChatInvisit");
        refuseVideoChatInviistfilter.addAction("LocalBroadIntentAction_getVideoChatInvisit");
        // Registered here and unregistered in onDestroy, so invitations are shown for the whole
        // lifetime of the activity, including while it is paused.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mMyBroadCastReceiver, refuseVideoChatInviistfilter);
        setupView();

    }

    @Override
    protected void onResume() {
        // onPause nulls the timer, so each resume builds a fresh one; a cancelled Timer cannot
        // accept new tasks.
        if (timer == null){
           timer = new Timer();
        }
        // The full duration is scheduled again on every resume, so a pause restarts the countdown;
        // for example, playTime 5 gives 5000 ms from the latest onResume. finish() is called on
        // the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        }, playTime * 1000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cancelling here keeps the finish task from firing while the activity is in the
        // background.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Nulling the receiver keeps a repeated onDestroy from unregistering it twice.
        if (mMyBroadCastReceiver != null){
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(mMyBroadCastReceiver);
            mMyBroadCastReceiver = null;
        }
        super.onDestroy();
    }

    private void setupView() {
        sdv = (SimpleDraweeView) findViewById(R.id.sdv);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        sdv.setOnClickListener(this);
        iv_gift.setOnClickListener(this);
        bindData();
    }

    private void bindData() {
        // Only the .webp suffix goes through Fresco; a gif or any other suffix is handed to Glide
        // as a GIF.
        if(gifPath.endsWith(".webp"))
        {
            iv_gift.setVisibility(View.GONE);
            sdv.setVisibility(View.VISIBLE);
            // The drawee does not start an animated image on its own, so the listener starts
            // playback once the final image is set; a still image gives a null Animatable and
            // nothing is started.
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>()
            {
                @Override
                public void onFinalImageSet(String id,
                                            @Nullable ImageInfo imageInfo,
                                            @Nullable Animatable anim)
                {
                    if (anim != null) {
                        anim.start();
                    }
                }
            };
            // The path is wrapped as a file Uri, so it must name a file on local storage.
            AbstractDraweeController draweeController =
                    Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.fromFile(new File(gifPath)))
                    .setControllerListener(controllerListener)
                    .build();

            sdv.setController(draweeController);
        }else{
            iv_gift.setVisibility(View.VISIBLE);
            sdv.setVisibility(View.GONE);
            // SOURCE caching keeps the original file data on disk rather than resized frames.
            Glide.with(this)
                    .load(gifPath)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv_gift);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the gift in either view ends playback before the timer fires.
        if (v == sdv || v == iv_gift) {
            finish();
        }
    }

    /**
     * Called from the receiver on the main thread. Each call rebuilds the banner text from the
     * database, re-adds the banner and restarts its four-second auto-hide.
     */
    public void showVideoChatInvisitMsg() {
        decorView = (ViewGroup) getWindow().getDecorView();
        // The auto-hide runnable is built once and kept in a field so the same instance can be
        // cancelled and reposted; it slides the banner up by its own height over 300 ms and then
        // detaches it.
        if(
                removeVideoInvisitRb==null)
        {
            removeVideoInvisitRb = new Runnable() {
                @Override
                public void run() {
                    videoChatMsgView
                            .removeCallbacks(
                                    removeVideoInvisitRb);
                    videoChatMsgView.animate()
                            .translationY(
                                    -videoChatMsgView.getHeight())
                            .setDuration(300)
                            .setInterpolator(
                                    new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        decorView.removeView(
                                                videoChatMsgView);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                }
            };
        }
        // The banner's views and button fields are looked up only on first inflation; later calls
        // reuse them.
        if
                (videoChatMsgView == null)
        {
            videoChatMsgView = getLayoutInflater().inflate(
                    R.layout.abn_bobo_view_videochat, decorView, false);
            tv_video_invisit_nickname
                    =(TextView)videoChatMsgView.findViewById(R.id.tv_video_invisit_nickname);
            btn_video_invisit_accept
                    =(Button)videoChatMsgView.findViewById(R.id.btn_video_invisit_accept);
            btn_video_invisit_refuse
                    =(Button)videoChatMsgView.findViewById(R.id.btn_video_invisit_refuse);
            rl_appmsg_container
                    =(RelativeLayout)videoChatMsgView.findViewById(R.id.rl_appmsg_container);

        }
        //此处加载可接收的视频请求实体
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads every stored request for the current user; the loop keeps only pending
                // ones (state 0).
                ArrayList<VideoRequestStateUserEntity> Allusers =
                        SqlBriteUtil.getInstance()
                                .getUserDb()
                                .getAllVideoRequestUsers(UserUtil.getSavedUserInfoNotNull().id);

                // The requests are collected on this worker thread, and the list is refilled and
                // read on the UI thread in the posted runnable below.
                final List<VideoRequestStateUserEntity> loaded =
                        new ArrayList<VideoRequestStateUserEntity>();
                long now = System.currentTimeMillis();
                for(int i=0;i<Allusers.size();i++)
                {
                    VideoRequestStateUserEntity update = Allusers.get(i);
                    if(update.requestState==0)
                    {
                        // Requests pending for more than 30000 ms are expired and written back.
                        // For example, timestamp 10000 and now 45000 give 35000 > 30000, so the
                        // state becomes 3 and outofTime becomes 40000.
                        if(now-update.timestamp>30000)
                        {
                            Log.e("失效");
                            update.outofTime = update.timestamp+30000;
                            update.requestState=3;
                            SqlBriteUtil.getInstance()
                                    .getUserDb()
                                    .saveUserVideoRequestStatus(update);
                        }else
                        {
                            loaded.add(update);
                        }
                    }
                }

                // With zero pending requests neither branch runs, so the banner keeps the text and
                // button label it last had.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userfulInvisits.clear();
                        userfulInvisits.addAll(loaded);
                        // Several invitations: the button reads 查看 and the text shows the count.
                        // For 3, nick is 有3人邀请你视频; 有 spans 0 to 1 and 人邀请你视频 spans 2 to 8, so only
                        // the digits keep the default colour.
                        if(userfulInvisits.size()>1)
                        {
                            btn_video_invisit_accept.setText("查看");
                            String nick = "有"+userfulInvisits.size()+"人邀请你视频";
                            int bstart = nick.indexOf("有");
                            int bend=bstart+"有".length();
                            int fstart = nick.indexOf("人邀请你视频");
                            int fend=fstart+"人邀请你视频".length();
                            SpannableStringBuilder spannableStringBuilder
                                    =new SpannableStringBuilder(nick);
                            // With SPAN_EXCLUSIVE_INCLUSIVE, text appended at a span's end takes
                            // its colour, which matters only if the builder is edited later.
                            spannableStringBuilder.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(GiftPlayActivity.this, R.color.text_hei_most))
                                    ,fstart,fend,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableStringBuilder.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(GiftPlayActivity.this, R.color.text_hei_most))
                                    ,bstart,bend,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv_video_invisit_nickname.setText(spannableStringBuilder);
                        }else if(userfulInvisits.size()==1)
                        {
                            btn_video_invisit_accept.setText("接受");
                            // Paid invitation: the nickname, the coin count and the phrase are
                            // shown, with 花 and the trailing phrase coloured. For nickname ab and
                            // 5 coins, nick is ab花5Ku币邀请你视频; 花 spans 2 to 3 and Ku币邀请你视频 spans 4
                            // to 12.
                            if(userfulInvisits.get(0).coin>0)
                            {
                                String nick = userfulInvisits.get(0).userEntity.nickname
                                        +"花"+userfulInvisits.get(0).coin+"Ku币邀请你视频";
                                // This plain text is replaced at the end of the branch by the
                                // spanned version.
                                tv_video_invisit_nickname.setText(
                                        userfulInvisits.get(0).userEntity.nickname
                                                +"花"+userfulInvisits.get(0).coin+"Ku币邀请你视频");
                                int bstart = nick.indexOf("花");
                                int bend=bstart+"花".length();
                                int fstart = nick.indexOf("Ku币邀请你视频");
                                int fend=fstart+"Ku币邀请你视频".length();
                                SpannableStringBuilder spannableStringBuilder
                                        =new SpannableStringBuilder(nick);
                                spannableStringBuilder.setSpan(
                                        new ForegroundColorSpan(ContextCompat.getColor(GiftPlayActivity.this, R.color.text_hei_most))
                                        ,fstart,fend,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                spannableStringBuilder.setSpan(
                                        new ForegroundColorSpan(ContextCompat.getColor(GiftPlayActivity.this, R.color.text_hei_most))
                                        ,bstart,bend,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(spannableStringBuilder);
                            }else
                            {
                                // Free invitation: only the phrase after the nickname is coloured;
                                // for nickname ab, 邀请你视频 spans 2 to 7.
                                String nick = userfulInvisits.get(0).userEntity.nickname
                                        +"邀请你视频";
                                int fstart = nick.indexOf("邀请你视频");
                                int fend=fstart+"邀请你视频".length();
                                SpannableStringBuilder spannableStringBuilder
                                        =new SpannableStringBuilder(nick);
                                spannableStringBuilder.setSpan(
                                        new ForegroundColorSpan(ContextCompat.getColor(GiftPlayActivity.this, R.color.text_hei_most))
                                        ,fstart,fend,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                tv_video_invisit_nickname.setText(spannableStringBuilder);
                            }

                        }
                    }
                });


            }
        }).start();
        // Detaching first lets the addView below run on every call. Adding a view that already has
        // a parent throws, while removing a view that is not a child has no effect.
        decorView.removeView(videoChatMsgView);
        //按钮监听
        btn_video_invisit_accept.setOnClickListener
                (new View.OnClickListener(){
                    // With several invitations a tap opens the request list, and with exactly one
                    // it joins that room. With none it only hides the banner.
                    @Override
                    public void onClick(View v) {
                        //需根据不同的邀请跳转至不同的界面,查看/接收
                        if(userfulInvisits.size()>1)
                        {
                            VideoRequsetActivity
                                    .launchIntent(GiftPlayActivity.this);
                        }else if(userfulInvisits.size()==1)
                        {
                            // The room id becomes the channel name, and the chat type is set to
                            // videoInvisit before any call screen opens.
                            MySelfInfo.getInstance()
                                    .setChannelName(
                                            userfulInvisits.get(0).roomId);
                            MySelfInfo.getInstance().setChatType("videoInvisit");
                            // If a video call is already running, the user must confirm hanging it
                            // up before the new call starts; otherwise the call screen opens
                            // straight away.
                            if(MySelfInfo.getInstance().getVideo()&&VideoHandleService
                                    .running)
                            {
                                    /* 弹出Dialog询问是否挂断当前通话并开启新的视频通话 */
                                final HangUpDialog dialog = HangUpDialog.newInstance(
                                        "提示", "是否结束当前视频通话,并与"+
                                                userfulInvisits.get(0)
                                                        .userEntity.nickname+"开启新的视频通话");
                                dialog.show(
                                        new HangUpDialog.SelectItemCallback() {
                                            // Confirming leaves the current call and stops the
                                            // service, then opens the same screen the direct path
                                            // below would.
                                            @Override
                                            public void onSelectSure() {
                                                //挂断当前视频通话
                                                videoHandleService.onLeave();
                                                stopService(new Intent(GiftPlayActivity.this, VideoHandleService.class));
                                                // A friend value of "1" opens the full-screen chat
                                                // with the whole user entity; any other value, null
                                                // included, opens the small chat keyed by user id.
                                                if("1".equals(userfulInvisits.get(0)
                                                        .userEntity.friend))
                                                {
                                                    MySelfInfo.getInstance()
                                                            .setmUserEntity(userfulInvisits.get(0)
                                                                    .userEntity);
                                                    Intent intent = new Intent(
                                                            GiftPlayActivity.this, FullVideoChatActivity.class);
                                                    startActivity(intent);
                                                }else
                                                {
                                                    MySelfInfo.getInstance()
                                                            .setUid(userfulInvisits.get(0)
                                                                    .userId);
                                                    Intent intent = new Intent(
                                                            GiftPlayActivity.this, SmallVideoChatActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                            @Override
                                            public void onSelectCancle() {
                                                dialog.dismiss();
                                            }
                                        }, getFragmentManager(), null);
                            }else
                            {
                                if("1".equals(userfulInvisits.get(0)
                                        .userEntity.friend))
                                {
                                    MySelfInfo.getInstance()
                                            .setmUserEntity(userfulInvisits.get(0)
                                                    .userEntity);
                                    Intent intent = new Intent(
                                            GiftPlayActivity.this,
                                            FullVideoChatActivity.class);
                                    startActivity(intent);
                                }else
                                {
                                    MySelfInfo.getInstance()
                                            .setUid(userfulInvisits.get(0)
                                                    .userId);
                                    Intent intent = new Intent(
                                            GiftPlayActivity.this,
                                            SmallVideoChatActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }
                        // The banner slides out after every accept tap, whichever branch ran; an
                        // exception from removeView is swallowed, so a banner already detached by
                        // the auto-hide does not crash.
                        videoChatMsgView.animate()
                                .translationY(-videoChatMsgView
                                        .getHeight()).setDuration(400)
                                .setInterpolator(
                                        new FastOutLinearInInterpolator())
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            decorView
                                                    .removeView(videoChatMsgView);
                                        } catch (Exception e) {
                                        }
                                    }
                                }).start();
                    }
                });
        // Refusing only slides the banner away; no request state is changed here.
        btn_video_invisit_refuse.setOnClickListener
                (new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        videoChatMsgView.animate()
                                .translationY(-videoChatMsgView
                                        .getHeight()).setDuration(400)
                                .setInterpolator(
                                        new FastOutLinearInInterpolator())
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            decorView
                                                    .removeView(videoChatMsgView);
                                        } catch (Exception e) {
                                        }
                                    }
                                }).start();
                    }
                });
        // Below API 19 no status bar height is added, so the banner is just the 50 dp row.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = DeviceUtils
                    .getStatusBarHeight(getApplicationContext());
        }

        // Banner height is the status bar plus 50 dp converted to pixels; for example, a 72 px
        // status bar at density 3 gives 72 + 150 = 222.
        ViewGroup.LayoutParams lp
                = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
                        + (int) (50 * DeviceUtils.getScreenDensity(getApplicationContext())));
        // Starting one full height above the top keeps the banner hidden until the slide-in below
        // moves it to 0.
        videoChatMsgView.setTranslationY(-lp.height);
        decorView.addView(videoChatMsgView, lp);
        // Removing any pending hide first means a new invitation restarts the 4000 ms countdown,
        // instead of an earlier countdown cutting the new banner short.
        videoChatMsgView.removeCallbacks(removeVideoInvisitRb);
        videoChatMsgView.postDelayed(removeVideoInvisitRb, 4000);

        videoChatMsgView
                .animate().translationY(0).setDuration(400)
                .setInterpolator(new FastOutSlowInInterpolator()).start();
    }
    /**
     * 广播接收者
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the invitation action is handled. The extras must hold the entity under
            // INTENT_EXTRA_KEY_VIDEOREQUESTENTITY, but the banner text itself comes from the
            // database.
            if(intent.getAction()
                    .equals("LocalBroadIntentAction_getVideoChatInvisit"))
            {
                Bundle extras
                        =intent.getExtras();
                mVideoRequestStateUserEntity
                        =(VideoRequestStateUserEntity)extras
                        .getSerializable("INTENT_EXTRA_KEY_VIDEOREQUESTENTITY");
                showVideoChatInvisitMsg();

            }
        }
    }
    /**
     * Null until the first banner is shown, then reused for every later one.
     */
    private Runnable removeVideoInvisitRb;
}
