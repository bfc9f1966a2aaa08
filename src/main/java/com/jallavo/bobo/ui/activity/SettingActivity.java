/*
 * Runs the settings screen: local notification switches, a do-not-disturb switch synced with the
 * server, a server-provided push option list, the image cache size with a clear action, the app
 * version, a logout flow and a video chat thumbnail. onCreate inflates and binds the views, wires
 * listeners in setupView, creates the SettingPresenter and requests the push list, then fills the
 * screen in bindData. Presenter results come back through the ISettingPresenter callbacks at the
 * end, which refill the shared settings list or reset the switches. Switch state is read from
 * ConfigUtil and the saved user info, while video chat state lives in the MySelfInfo singleton and
 * is forwarded to a VideoHandleService object.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.SettingPushAdapter;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.SettingPresenter;
import com.jallavo.bobo.ui.dialog.LogoutDialog;
import com.jallavo.bobo.ui.service.DownLoadService;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.SettingEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.FileSizeUtil;
import fatalsignal.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * SettingActivity
 *
 * 设置activity
 */
public class SettingActivity extends ActivityBase implements CompoundButton.OnCheckedChangeListener, SettingPresenter.ISettingPresenter {
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    public final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    //主题
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    //编辑个人信息
    @Bind(R.id.ll_setting_edit_info)
    LinearLayout llSettingEditInfo;

    //意见反馈
    @Bind(R.id.ll_setting_feedback)
    LinearLayout mLlSettingFeedback;
    //通知开关
    @Bind(R.id.switch_setting_notify)
    SwitchButton switchSettingNotify;
    //设置布局
    @Bind(R.id.ll_setting)
    LinearLayout ll_setting;
    //用户协议
    @Bind(R.id.ll_setting_user_aggrement)
    LinearLayout llSettingUserAggrement;
    //关于
    @Bind(R.id.ll_setting_about)
    LinearLayout llSettingAbout;
    //登出按钮
    @Bind(R.id.btn_logout)
    Button btnLogout;
    //通知
    @Bind(R.id.ll_setting_notify)
    LinearLayout llSettingNotify;

    //通知详情
    @Bind(R.id.switch_setting_notify_detail)
    SwitchButton switchSettingNotifyDetail;
    //通知详情
    @Bind(R.id.ll_setting_notifydetail)
    LinearLayout llSettingNotifydetail;

    //缓存大小
    @Bind(R.id.tv_setting_cache)
    TextView tvSettingCache;
    //清除缓存
    @Bind(R.id.ll_setting_clear_cache)
    LinearLayout llSettingClearCache;
    //版本版号
    @Bind(R.id.tv_setting_about_us)
    TextView tvSettingAboutUs;
    //首页视频缩略图
    private RelativeLayout relatVideoClose;
    private RelativeLayout relatVideo;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    //暂停按钮
    private Button btnStop;
    //静音按钮
    private Button btnMuted;
    //隐私模式
    @Bind(R.id.switch_setting_private)
    SwitchButton switchSettingPrivate;

    //开启PUSH
    @Bind(R.id.lv_setting_push)
    ListView lvSettingPush;

    /**
     * Created with new in onCreate, not obtained through a service binding; the activity calls its
     * methods directly to show the frame, mute, pause or leave.
     */
    private VideoHandleService videoHandleService;
    /**
     * Holds the value last sent to setDisturb, which setDisturbFailed inverts to restore the saved
     * flag.
     */
    int privateMode;//1 免打扰 0 正常

    /**
     * Starts the settings screen itself and also returns the intent it used, so a caller must not
     * start the returned intent again or a second screen opens.
     */
    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);

        context.startActivity(intent);

        return intent;
    }

    /**
     * Every result of its requests arrives through this activity's ISettingPresenter methods
     * below.
     */
    SettingPresenter mSettingPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abn_bobo_activity_setting);
        // switchSettingNotifyDetail, switchSettingPrivate, llSettingNotifydetail and lvSettingPush
        // are assigned only by this bind, so it has to run before setupView and bindData use them.
        ButterKnife.bind(this);
        //库 需要加入透明状态栏
        this.requireTransStatusBar();

        setupView(savedInstanceState);
        this.videoHandleService = new VideoHandleService();
        mSettingPresenter = new SettingPresenter(this);
        // The list result calls notifyDataSetChanged on mSettingPushAdapter, so the adapter
        // created in bindData must exist by the time getSettingListSuccess is delivered.
        mSettingPresenter.getSettingList();
        //使用toolbar
        setupToolbar(mToolbar, mTvToolbarTitle, true);

        bindData();

    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // The same ids as the @Bind fields are looked up again in the same inflated layout.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        llSettingEditInfo = (LinearLayout) findViewById(R.id.ll_setting_edit_info);
        mLlSettingFeedback = (LinearLayout) findViewById(R.id.ll_setting_feedback);
        switchSettingNotify = (SwitchButton) findViewById(R.id.switch_setting_notify);
        llSettingUserAggrement = (LinearLayout) findViewById(R.id.ll_setting_user_aggrement);
        llSettingAbout = (LinearLayout) findViewById(R.id.ll_setting_about);
        tvSettingCache = (TextView) findViewById(R.id.tv_setting_cache);
        llSettingClearCache = (LinearLayout) findViewById(R.id.ll_setting_clear_cache);
        tvSettingAboutUs = (TextView) findViewById(R.id.tv_setting_about_us);
        btnLogout = (Button) findViewById(R.id.btn_logout);


        // Clicks all go to onClick, which tells the sources apart by comparing view references.
        llSettingEditInfo.setOnClickListener(this);

        mLlSettingFeedback.setOnClickListener(this);
        llSettingUserAggrement.setOnClickListener(this);
        llSettingAbout.setOnClickListener(this);
        // The switches report through onCheckedChanged instead of onClick.
        switchSettingNotify.setOnCheckedChangeListener(this);

        switchSettingNotifyDetail.setOnCheckedChangeListener(this);
        switchSettingPrivate.setOnCheckedChangeListener(this);
        btnLogout.setOnClickListener(this);
        llSettingClearCache.setOnClickListener(this);

        // The thumbnail views have no @Bind fields, so this is the only place they are found;
        // onResume, onClick and onEventReceived depend on them being set.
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
        Log.e(TAG, UserUtil.getSavedUserInfoNotNull().disturb + "+=======免打扰");


    }
    /**
     * Shared by the adapter and the presenter callbacks: getSettingListSuccess refills it in place
     * so the adapter keeps the same list object, and adapter positions index into it.
     */
    List<SettingEntity.ListBean> settings=new ArrayList<>();

    SettingPushAdapter mSettingPushAdapter;

    /**
     * Fills the static parts of the screen and attaches the push adapter. It also runs when logout
     * is confirmed, which builds a new adapter over the same settings list.
     */
    private void bindData() {
        setTitle(R.string.abn_bobo_title_setting);
        refreshSwitchStatus();
        // A version name x is shown as "V x".
        tvSettingAboutUs.setText(String.format("V %s", DeviceUtils.getVersionName(this)) );

        refreshCacheSize();



        mSettingPushAdapter=new SettingPushAdapter(this,settings);
        lvSettingPush.setAdapter(mSettingPushAdapter);

        mSettingPushAdapter.setmSettingPushItemListener(new SettingPushAdapter.SettingPushItemListener() {
            @Override
            public void settingPushItem(int position, int status) {

                // The entry's id and the new status go to settingOperate. Its success callback
                // does nothing; on failure the list is reloaded from the server.
                mSettingPresenter.settingOperate(settings.get(position).id,status);
            }
        });
    }

    /**
     * Writes the switches from stored state. Listeners are detached first so these setChecked
     * calls do not reach onCheckedChanged, which would save the values again and, for the private
     * switch, send another setDisturb request.
     */
    private void refreshSwitchStatus() {
        switchSettingNotify.setOnCheckedChangeListener(null);
        switchSettingNotifyDetail.setOnCheckedChangeListener(null);
        switchSettingPrivate.setOnCheckedChangeListener(null);

        // The detail row is visible only while notifications are on; when they are off, the detail
        // switch keeps its previous checked state and is just hidden.
        if (ConfigUtil.getInstance().getShowNotify()) {
            switchSettingNotify.setChecked(true);
            llSettingNotifydetail.setVisibility(View.VISIBLE);
            if (ConfigUtil.getInstance().getShowNotifyDetail()) {
                switchSettingNotifyDetail.setChecked(true);
            } else {
                switchSettingNotifyDetail.setChecked(false);
            }
        } else {
            switchSettingNotify.setChecked(false);
            llSettingNotifydetail.setVisibility(View.GONE);
        }
        // Only the string "1" turns the private switch on; null, empty or any other value leaves
        // it off.
        if ("1".equals(UserUtil.getSavedUserInfoNotNull().disturb)) {
            switchSettingPrivate.setChecked(true);
        } else {
            switchSettingPrivate.setChecked(false);
        }
        switchSettingNotify.setOnCheckedChangeListener(this);
        switchSettingNotifyDetail.setOnCheckedChangeListener(this);
        switchSettingPrivate.setOnCheckedChangeListener(this);
    }


    /**
     * Measures the Glide photo cache directory on a new thread, so walking its files does not
     * block the UI thread, then posts the formatted size back to the UI thread for the TextView.
     */
    private void refreshCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = Glide.getPhotoCacheDir(getApplicationContext());
                // Shown when Glide returns no cache directory.
                String tmp = "(0kb)";
                if (file != null) {
                    tmp = FileSizeUtil.getAutoFileOrFilesSize(file.getAbsolutePath());
                }
                // Copied into a final local so the inner Runnable can capture it.
                final String finalTmp = tmp;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSettingCache.setText(finalTmp);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        // The thumbnail shows only when both the MySelfInfo video flag and
        // VideoHandleService.running are true. The mute and pause states are re-read and
        // forwarded on every resume.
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
        // The service is told the mute state even when the thumbnail is hidden.
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        // The base onResume runs only after the thumbnail and the button icons are set.
        super.onResume();
    }

    /**
     * The first matching branch wins, and super.onClick runs afterwards for every clicked view,
     * matched or not.
     */
    @Override
    public void onClick(View v) {

        if (v == mLlSettingFeedback) {
            FeedBackActivity.launchIntent(this);

        } else if (v == switchSettingNotify) {
            switchSettingNotify.performClick();

        } else if (v == llSettingEditInfo) {
            UserInfoEditActivity.launchIntent(this);
        } else if (v == llSettingAbout) {
            // Both web pages open in CommonWebActivity with a URL built by
            // CommonUtils.getCommonPageUrl.
            CommonWebActivity.launchIntent(this, CommonUtils.getCommonPageUrl("http://image.app.example/v2/online/about.html", null));

        } else if (v == llSettingUserAggrement) {
            CommonWebActivity.launchIntent(this, CommonUtils.getCommonPageUrl("http://image.app.example/online/agreement.html", null));
        } else if (v == btnLogout) {
            // Logout asks for confirmation first; on confirm a progress dialog stays up until
            // UserUtil.logout emits a result or an error.
            LogoutDialog logoutDialog = LogoutDialog.newInstance();
            logoutDialog.show(new LogoutDialog.SelectItemCallback() {
                @Override
                public void onSelectSure() {
                    DialogUtil.showIndeternimateDialog(SettingActivity.this, null);
                    UserUtil.logout().subscribe(new Subscriber<JsonRetEntity<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUtil.hideDialog(SettingActivity.this);
                            showErrToast(e);
                        }

                        @Override
                        public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                            Log.e("========logout");
                            DialogUtil.hideDialog(SettingActivity.this);
                            // Local login data is cleared before the chat client logs out, and
                            // that logout's callbacks are not awaited before the login screen
                            // starts.
                            UserUtil.clearLoginInfo();
                            EMClient.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }

                                @Override
                                public void onError(int i, String s) {

                                }
                            });

                            MobclickAgent.onProfileSignOff();
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            // CLEAR_TASK together with NEW_TASK makes the login screen the only
                            // activity of a fresh task, so Back cannot return to settings or
                            // earlier screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            UserUtil.saveLoginState(false);
                            // The video service is stopped only when running is set. The download
                            // service is always stopped.
                            if (VideoHandleService.running) {
                                Intent intentvideo = new Intent(SettingActivity.this, VideoHandleService.class);
                                SettingActivity.this.stopService(intentvideo);
                            }
                            Intent downService = new Intent(SettingActivity.this, DownLoadService.class);
                            SettingActivity.this.stopService(downService);
                        }
                    });


                    // Runs as soon as the logout request is subscribed, not after the server
                    // answers.
                    bindData();
                }

                @Override
                public void onSelectCancle() {

                }
            }, getFragmentManager(), null);




        } else if (v == llSettingClearCache) {
            // Glide requires clearDiskCache off the main thread, so it runs on a new thread.
            // refreshCacheSize then starts its own thread to re-measure, and the toast is posted
            // to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getApplicationContext()).clearDiskCache();
                    refreshCacheSize();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "清除成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
        } else if (v == imgVideoClose || v == relatVideoClose) {
            // Leaves the chat through the service object, stops the started service, then empties
            // and hides the frame.
            videoHandleService.onLeave();
            Intent serviceVideo = new Intent(this, VideoHandleService.class);
            this.stopService(serviceVideo);
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);

        } else if (v == frameVideo) {
            relatVideo.setVisibility(View.GONE);
            Intent intentVideo = null;
            // getFull true opens the full-screen chat; any other value opens the smaller chat
            // screen.
            if (MySelfInfo.getInstance().getFull()) {//全视频聊天

                intentVideo = new Intent(this, FullVideoChatActivity.class);
            } else {//半视频
                intentVideo = new Intent(this, SmallVideoChatActivity.class);
            }

            startActivity(intentVideo);
        } else if (v == btnStop) {
            // Flips isVideoed: true shows the play icon and false the pause icon, the same mapping
            // onResume uses, and the new value is sent to the service.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            this.videoHandleService.onVideo(MySelfInfo.getInstance()
                    .isVideoed());

        }else if (v == btnMuted) {
            // Same toggle for mute: muted shows the closed-voice icon, unmuted the open-voice
            // icon.
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            this.videoHandleService.onMuted(MySelfInfo.getInstance()
                    .isMuted());

        }

        super.onClick(v);
    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the main thread, so the views can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity swEntity) {
        // Teardown happens only when the other user went offline while neither the half nor the
        // full video chat flag is set.
        if (("VIDEO_CONNENT_USER_OFFLINE".equals(swEntity.state))
                && (!MySelfInfo.getInstance().getHalf())
                && (!MySelfInfo.getInstance().getFull())) {
            finishVideoChat();
            videoHandleService.onLeave();
            Intent serviceVideo = new Intent(this, VideoHandleService.class);
            this.stopService(serviceVideo);
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The last else branch handles the notify detail switch, the only other switch wired to this
     * listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView == switchSettingNotify) {
            // Changing the main notify switch toggles the detail row, so the whole switch block is
            // redrawn from stored state.
            ConfigUtil.getInstance().setShowNotify(isChecked);
            refreshSwitchStatus();
        } else if (buttonView == switchSettingPrivate) {
            // privateMode becomes 1 when checked and 0 otherwise. The value is saved to the user
            // info at once, without waiting for setDisturb. setDisturbFailed restores the previous
            // value.
            if (isChecked) {
                privateMode = 1;
            } else {
                privateMode = 0;
            }
            mSettingPresenter.setDisturb(privateMode);


            UserEntity userEntity = UserUtil.getSavedUserInfoNotNull();
            userEntity.disturb = privateMode + "";
            UserUtil.saveUserInfo(userEntity);

        } else {
            ConfigUtil.getInstance().setShowNotifyDetail(isChecked);
        }
    }

    @Override
    public void setDisturbSuccess(String result) {
        refreshSwitchStatus();
    }

    @Override
    public void setDisturbFailed(Throwable e) {
        UserEntity userEntity = UserUtil.getSavedUserInfoNotNull();
        // Example: if the request for privateMode 1 fails, disturb is saved as "0" and
        // refreshSwitchStatus turns the switch off again.
        userEntity.disturb = (privateMode == 1 ? 0 : 1) + "";
        UserUtil.saveUserInfo(userEntity);
        refreshSwitchStatus();
        showErrToast(e);
    }

    @Override
    public void getSettingListSuccess(SettingEntity entity) {
        // The list is cleared and refilled in place so the adapter's reference stays valid;
        // entity.list must not be null, or addAll throws.
        settings.clear();
        settings.addAll(entity.list);
        mSettingPushAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSettingListFailed(Throwable e) {
        showErrToast(e);
    }

    @Override
    public void settingOperateSuccess(String result) {

    }

    @Override
    public void settingOperateFailed(Throwable e) {
        showErrToast(e);
        mSettingPresenter.getSettingList();
    }
}
