/*
 * Shows a chat video, or a pay panel in its place. onCreate reads the two paths, the blur flag,
 * the price and the message id from the intent before bindData picks between the panel and
 * playback. The pay button checks the saved coin balance: a short balance opens the recharge web
 * page, otherwise GoToPayPresenter is asked to pay. On success the balance is lowered locally, the
 * purchase is stored under the message id and announced, the flag is cleared and bindData runs
 * again, so the video plays in the same screen. An ActivityFinishEntity event on the bus can close
 * the screen.
 */
package com.jallavo.bobo.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.viewholder.ChatItemOppositeVideoHolder;
import com.jallavo.bobo.bean.ActivityFinishEntity;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.GoToPayPresenter;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.UserUtil;

import fatalsignal.util.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays a chat video. A priced video that is not bought yet shows a pay panel first.
 */
public class EaseShowVideoActivity extends ActivityBase implements GoToPayPresenter.IGoToPayPresenter {

    private VideoView mVideoView;
    private ImageButton mIbClose;
    private LinearLayout mLlPayContainer;
    private TextView mTvCost;
    private Button mBtnPay;

    private String mLocalPath;
    private String mRemotePath;
    /**
     * The unpaid flag: it comes from the intent and only onPaySuccess clears it.
     */
    private boolean mIsBlur;
    /**
     * Price in coins; 0 when the extra is missing.
     */
    private int mCost;
    private String mMsgId;
    GoToPayPresenter mGoToPayPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_show_video);
        mLocalPath = getIntent().getStringExtra("localpath");
        mRemotePath = getIntent().getStringExtra("remotepath");
        mIsBlur = getIntent().getBooleanExtra(ChatItemOppositeVideoHolder.INTENT_EXTRA_KEY_IMAGEBLUR, false);
        mCost = getIntent().getIntExtra(ChatItemOppositeVideoHolder.INTENT_EXTRA_KEY_COST, 0);
        mMsgId = getIntent().getStringExtra(ChatItemOppositeVideoHolder.INTENT_EXTRA_KEY_MSGID);
        mGoToPayPresenter = new GoToPayPresenter(this);
        setupView(savedInstanceState);
        bindData();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mVideoView = (VideoView) findViewById(R.id.vv_show_video);
        mIbClose = (ImageButton) findViewById(R.id.ib_show_video_close);
        mLlPayContainer = (LinearLayout) findViewById(R.id.ll_show_video_pay);
        mTvCost = (TextView) findViewById(R.id.tv_show_video_cost);
        mBtnPay = (Button) findViewById(R.id.btn_show_video_pay);
        mIbClose.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
        mVideoView.setMediaController(new MediaController(this));
    }

    private void bindData() {
        // An unpaid video is not loaded at all. The cost line is need_cost, then the number, then
        // cost_count: with mCost 30 the number 30 sits between the two strings.
        if (mIsBlur) {
            mLlPayContainer.setVisibility(View.VISIBLE);
            mTvCost.setText(getString(R.string.abn_bobo__need_cost) + mCost + getString(R.string.abn_bobo__cost_count));
        } else {
            mLlPayContainer.setVisibility(View.GONE);
            // The local file wins when its path is set and the file exists; otherwise the remote
            // path is used. When both are empty nothing plays, but the pay panel stays hidden.
            String path = mLocalPath;
            if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                path = mRemotePath;
            }
            if (!StringUtils.isEmpty(path)) {
                mVideoView.setVideoPath(path);
                mVideoView.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIbClose) {
            finish();
        } else if (v == mBtnPay) {
            UserEntity self = UserUtil.getSavedUserInfoNotNull();
            // The saved balance is a string and null counts as no coins. With coin "20" and mCost
            // 30 the user gets the toast and the recharge page; no payment is sent.
            if (self.coin == null || Integer.parseInt(self.coin) < mCost) {
                ToastUtils.s(this, getString(R.string.abn_bobo_not_enough_Ku));
                CommonWebActivity.launchIntent(this, CommonUtils.getCommonPageUrl("http://app.example/v2/online/member.html?type=2", null));
            } else {
                // The id sent is read from the local user database by the own user id; the answer
                // comes back to onPaySuccess or onPayFailed.
                mGoToPayPresenter.payForVideo(SqlBriteUtil.getInstance().getUserDb().getUserToUser(self.id).id, mCost);
            }
        }
        // Runs after the branches above for every click.
        super.onClick(v);
    }

    @Override
    public void onPaySuccess(String payResult) {
        UserEntity userEntity = UserUtil.getSavedUserInfoNotNull();
        // The balance is lowered locally and saved, so the next pay check sees it: "50" with mCost
        // 30 becomes "20".
        userEntity.coin = String.valueOf(Integer.parseInt(userEntity.coin) - mCost);
        UserUtil.saveUserInfo(userEntity);
        // Status 1 is stored under this message's id in the user database.
        SqlBriteUtil.getInstance().getUserDb().savePurchaseStatus(mMsgId, 1);
        GlobalLocalBroadCastManager.getInstance().onPayForPicOrVideo();
        // Cleared before bindData so that it takes the playback branch, hides the panel and starts
        // the video.
        mIsBlur = false;
        bindData();
    }

    @Override
    public void onPayFailed(Throwable e) {
        showErrToast(e);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused only when playing.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * Closes the screen when an ActivityFinishEntity with finish set arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityFinish(ActivityFinishEntity activityFinishEntity) {
        if (activityFinishEntity.finish) {
            finish();
        }
    }
}
