/*
 * Shows a feedback form with a required content box and an email box, and hands the trimmed text
 * to a FeedbackPresenter, which reports back through onSubmitSuccess or onSubmitFailed. The same
 * screen also hosts a small video panel. On each resume, the panel's visibility and its mute and
 * pause icons are redrawn from the shared MySelfInfo singleton. Clicks toggle those states, and
 * each change is forwarded to a VideoHandleService instance. Tapping the panel opens a full or
 * small video chat screen. Closing the panel, or receiving an offline event, tears the video down
 * and stops the service.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.FeedbackPresenter;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.utils.MySelfInfo;

import fatalsignal.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：反馈
 */
public class FeedBackActivity extends ActivityBase implements FeedbackPresenter.IFeedBack {


    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.edit_feedback_content)
    EditText mEditFeedbackContent;
    @Bind(R.id.btn_feedback_submit)
    Button mBtnFeedbackSubmit;
    @Bind(R.id.edit_feedback_email)
    EditText mEditFeedbackEmail;
    private FeedbackPresenter mFeedbackPresenter;
    private RelativeLayout relatVideoClose, relatVideo;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    private Button btnStop, btnMuted;
    /**
     * Created in onCreate. onResume and onClick forward mute, pause, frame and leave actions to
     * this instance, so it must exist before the first resume.
     */
    private VideoHandleService videoHandleService;
    public final String TAG = getClass().getSimpleName();

    /**
     * Starts the feedback screen at once from the given context and returns the same intent it
     * used, so callers need not start it themselves.
     */
    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_feedback);
        // ButterKnife fills the five @Bind fields from the layout set just above. setupView,
        // called next, is the only place the video panel views and the click listeners are set up,
        // so it must run before onResume touches relatVideo or the buttons.
        ButterKnife.bind(this);
        videoHandleService = new VideoHandleService();
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        requireTransStatusBar();
        // The presenter gets this activity as its IFeedBack callback, so submit results come back
        // to onSubmitSuccess or onSubmitFailed.
        mFeedbackPresenter = new FeedbackPresenter(this);
        setTitle(R.string.abn_bobo_setting_feedback);
    }

    @Override
    protected void onResume() {
        // The panel is shown only when the video flag is set and the service's static running flag
        // is true; frameVideo is then passed to onTwoVideoFrame. Otherwise the panel is hidden.
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        } else {
            relatVideo.setVisibility(View.GONE);
        }
        // Icons and service state are read from MySelfInfo rather than from the buttons, so a mute
        // or pause set on another screen carries over here. Muted shows the closed-voice icon, and
        // the same value is sent to the service.
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        // When isVideoed is true the play icon is shown, and when false the pause icon. The same
        // value is passed to onVideo.
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        super.onResume();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mEditFeedbackContent = (EditText) findViewById(R.id.edit_feedback_content);
        mEditFeedbackEmail = (EditText) findViewById(R.id.edit_feedback_email);
        mBtnFeedbackSubmit = (Button) findViewById(R.id.btn_feedback_submit);
        mBtnFeedbackSubmit.setOnClickListener(this);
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
    public void onClick(View view) {

        // Both fields are trimmed before use, so content made only of spaces is treated like no
        // content. On that path, focus returns to the content box, a hint toast appears and
        // nothing is sent.
        if (view == mBtnFeedbackSubmit) {
            String content = mEditFeedbackContent.getText().toString().trim();
            String email = mEditFeedbackEmail.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                mEditFeedbackContent.requestFocus();
                ToastUtils.l(this, getString(R.string.abn_bobo_feedback_hint1));
                return;
            }

            // The progress dialog opened here is hidden in onSubmitSuccess, while onSubmitFailed
            // passes the result to showErrDialog.
            DialogUtil.showIndeternimateDialog(this, null);
            mFeedbackPresenter.submit(content, email);
        } else if (view == imgVideoClose || view == relatVideoClose) {
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        } else if (view == frameVideo) {
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            if (MySelfInfo.getInstance().getFull()) {
                intent = new Intent(this, FullVideoChatActivity.class);
            } else {
                intent = new Intent(this, SmallVideoChatActivity.class);
            }
            startActivity(intent);
        } else if (view == btnStop) {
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
        // Every click, whether handled above or not, is also passed on to the base class.
        super.onClick(view);
    }

    @Override
    public void onSubmitFailed(ResponseResult e) {
        showErrDialog(e);
    }

    @Override
    public void onSubmitSuccess(String result) {
        DialogUtil.hideDialog(this);
        Toast.makeText(FeedBackActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * EventBus delivers this on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity s) {
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(s.state)) {
            // The video is torn down here only when neither the half nor the full flag is set. It
            // uses the close button's steps, preceded by finishVideoChat.
            if (!MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
                finishVideoChat();
                videoHandleService.onLeave();
                stopService(new Intent(FeedBackActivity.this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
            }
        }
    }
}
