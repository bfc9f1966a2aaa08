package com.jallavo.bobo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.broadcast.LocalBroadCastConst;
import com.jallavo.bobo.presenter.MatchPresenter;
import com.jallavo.bobo.ui.dialog.RechargeDialog;
import com.jallavo.bobo.ui.service.HandleAiService;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.boboapi.pojo.ActivityAndAdEntity;
import com.jallavo.boboapi.pojo.MatchEntity;
import com.jallavo.boboapi.utils.LocalStorage;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 匹配中: asks the server for a partner with the chosen condition until one is found, every 3 s
 * while the answer is "waiting". A found partner opens the video chat of type "match" (with the
 * scripted trick when the partner is an AI). Leaving cancels the matching.
 */
public class MatchActivity extends ActivityBase {
    private static final String KEY_CURRENT_ACTIVITY = "INTENT_EXTRA_KEY_CurrentActivityAndAdEntity";
    private final Handler mHandler = new Handler();
    private final Runnable mMatchRunnable = new Runnable() {
        // Held here, not in a field of the screen, whose presenters ActivityBase.onDestroy stops: a
        // poll or cancel still on its way when the screen closes must reach its end.
        private final MatchPresenter mMatchPresenter = new MatchPresenter(MatchActivity.this);

        /** Polls while matching; cancels once matching has stopped. */
        @Override
        public void run() {
            int activityId = mActivityAndAd.id == null ? 0 : Integer.parseInt(mActivityAndAd.id);
            if (mMatching)
                mMatchPresenter.math(mActivityAndAd.type, mActivityAndAd.sex, mActivityAndAd.signal, activityId, 0);
            else
                mMatchPresenter.cancelmath(mActivityAndAd.type);
        }
    };
    private ActivityAndAdEntity mActivityAndAd;
    private BroadcastReceiver mCloseReceiver;
    private boolean mMatching;

    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, MatchActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_match);
        requireTransStatusBar();
        setupView(savedInstanceState);
        mCloseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager()
                .registerReceiver(mCloseReceiver, new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_closeMatch));

        mActivityAndAd = (ActivityAndAdEntity) getIntent().getSerializableExtra(KEY_CURRENT_ACTIVITY);
        if (mActivityAndAd == null)
            mActivityAndAd = new Gson().fromJson(LocalStorage.getInstance().getString(KEY_CURRENT_ACTIVITY, ""), ActivityAndAdEntity.class);
        if (mActivityAndAd == null)
            mActivityAndAd = new ActivityAndAdEntity();
        // Matching only boys or only girls costs 2 coins.
        if ((mActivityAndAd.type == 1 || mActivityAndAd.type == 2) && Integer.parseInt(UserUtil.getSavedUserInfoNotNull().coin) < 2) {
            showRechargeDialog();
        } else {
            mMatching = true;
            mMatchRunnable.run();
        }
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        Glide.with(this).load(UserUtil.getSavedUserInfoNotNull().portrait).placeholder(R.mipmap.abn_icon_placehoder)
                .into((ImageView) findViewById(R.id.iv_match_avter));
        ((TextView) findViewById(R.id.tv_match_status)).setText(R.string.uib_match_searching);
        findViewById(R.id.btn_match_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_match_cancel) {
            finish();
        }
        super.onClick(view);
    }

    private void showRechargeDialog() {
        RechargeDialog dialog = RechargeDialog.newInstance();
        dialog.setCancelable(false);
        dialog.show(new RechargeDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                CommonWebActivity.launchIntent(MatchActivity.this, CommonUtils.getCommonPageUrl("http://app.example/v2/online/member.html?type=2", null));
                finish();
            }

            @Override
            public void onSelectCancle() {
                finish();
            }
        }, getFragmentManager(), null);
    }

    @Override
    public void mathSuccess(MatchEntity matchEntity) {
        if (!mMatching) {
            // The answer to a poll sent before the user cancelled: that poll may have queued them again.
            mMatchRunnable.run();
            return;
        }
        if (matchEntity == null || matchEntity.match == null) {
            mHandler.postDelayed(mMatchRunnable, 3000);
            return;
        }
        mMatching = false;
        MySelfInfo.getInstance().setChannelName(matchEntity.match.id);
        MySelfInfo.getInstance().setChatType("match");
        MySelfInfo.getInstance().setUid(matchEntity.match.user.uid);
        MySelfInfo.getInstance().setmUserEntity(matchEntity.match.user);
        if (matchEntity.match.trick != null) {
            // The partner is scripted: its lines are sent by HandleAiService.
            MySelfInfo.getInstance().setAI(true);
            MySelfInfo.getInstance().setmTrickEntity(matchEntity.match.trick);
            Bundle data = new Bundle();
            data.putSerializable("INTENT_EXTRA_KEY_USERINFO", matchEntity.match.user);
            startService(new Intent(this, HandleAiService.class).putExtra("data", data));
        } else {
            // The video chat screen starts the video service; the channel is joined once it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new SWEntity("VIDEOCHAT_START_SWCONNECT"));
                }
            }, 1000);
        }
        SmallVideoChatActivity.launchentIntent(this);
        finish();
    }

    @Override
    public void mathFailed(Throwable e) {
        mMatching = false;
        showErrToast(e);
        finish();
    }

    @Override
    public void finish() {
        if (mMatching) {
            mMatching = false;
            mHandler.removeCallbacks(mMatchRunnable);
            mMatchRunnable.run();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mMatchRunnable);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }
}
