/*
 * Shows a list of three filter options and closes on back or confirm, announcing the close with a
 * HomeEventBus event. onCreate binds the views, creates the service and wires the views in
 * setupView. It then creates the list adapter and fills it in bindData, so the adapter exists
 * before data reaches it. The screen carries the same floating video-chat panel as
 * RecentMeetActivity: onResume syncs the visibility and the mute and video icons from the shared
 * MySelfInfo singleton and pushes them to VideoHandleService, and onClick toggles those flags.
 * onDestroy posts HomeEventBus(3) on the default bus however the screen closes.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.ScreeningConditionHomeTypeAdapter;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.util.RecycleViewDivider;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.boboapi.pojo.HomeEventBus;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ScreeningConditionHomeActivity extends ActivityBase {

    public final String TAG = this.getClass().getName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.recycler_screening_condition_home)
    RecyclerView recyclerScreeningConditionHome;
    /**
     * btnLeft and btn_sure both just finish the screen; btnRight is hidden in setupView.
     */
    Button btnLeft;
    Button btnRight;
    Button btn_sure;
    /**
     * Created in onCreate after setupView. bindData reads it, so it must be set before that call.
     */
    ScreeningConditionHomeTypeAdapter mScreeningConditionHomeTypeAdapter;
    /**
     * Filled only in bindData, which onCreate calls once, so it holds three entries per instance.
     */
    ArrayList<String> conditions = new ArrayList<String>();
    private VideoHandleService videoHandleService;
    private RelativeLayout relatVideo;
    private FrameLayout frameVideo;
    private ImageView imgVideoClose;
    private Button btnStop;
    private Button btnMuted;
    private RelativeLayout relatVideoClose;

    /**
     * Starts the activity before returning the intent; starting the returned intent again opens a
     * second copy.
     */
    public static Intent launchIntent(Context context) {
        final Intent intent = new Intent(context, ScreeningConditionHomeActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_screening_condition_home);

        ButterKnife.bind(this);
        // Set before onResume and onClick use it.
        videoHandleService = new VideoHandleService();
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, false);
        mScreeningConditionHomeTypeAdapter = new ScreeningConditionHomeTypeAdapter();

        requireTransStatusBar();
        bindData();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        // btnRight stays hidden and gets no listener, so onClick never sees it.
        btnRight.setVisibility(View.GONE);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btnLeft.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        recyclerScreeningConditionHome = (RecyclerView) findViewById(R.id.recycler_screening_condition_home);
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
    protected void onResume() {
        // Same panel sync as RecentMeetActivity. The panel is shown only when the saved video flag
        // and the service's running flag are both true, and the service is sent the stored mute
        // and video flags. super.onResume runs after this here.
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
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Both buttons only finish the screen; onDestroy then posts the HomeEventBus event.
        if (v == btnLeft || v == btn_sure) {
            finish();
        } else if (v == imgVideoClose || v == relatVideoClose) {
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        } else if (v == frameVideo) {
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            if (MySelfInfo.getInstance().getFull()) {
                intent = new Intent(this, FullVideoChatActivity.class);
            } else {
                intent = new Intent(this, SmallVideoChatActivity.class);
            }
            startActivity(intent);
        } else if (v == btnStop) {
            // Flags are flipped before the icon change and the service call, so both see the new
            // value. A video flag of true shows the play icon, and muted shows the closed-voice
            // icon.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        } else if (v == btnMuted) {
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        // Runs after every branch, so the base class still gets each click.
        super.onClick(v);
    }

    private void bindData() {
        setTitle(R.string.abn_bobo_screening_condition_home_title);

        // List order fixes the row order: all, only female, only male, going by the names of the
        // string resources.
        conditions.add(getString(R.string.abn_bobo__show_all));
        conditions.add(getString(R.string.abn_bobo__show_only_female));
        conditions.add(getString(R.string.abn_bobo__show_only_male));
        mScreeningConditionHomeTypeAdapter.setScreeningCondition(conditions);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerScreeningConditionHome.setLayoutManager(linearLayoutManager);
        // The RecyclerView gets a HeaderAndFooterRecyclerViewAdapter wrapped around the type
        // adapter; no header or footer is added here.
        recyclerScreeningConditionHome
                .setAdapter(new HeaderAndFooterRecyclerViewAdapter(mScreeningConditionHomeTypeAdapter));
        // Dividers run vertically to match the layout manager, with a thickness of 10dp passed
        // through ScreenUtils.dip2px and the mine_white color.
        recyclerScreeningConditionHome.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                ScreenUtils.dip2px(this, 10.0F), R.color.mine_white));
        recyclerScreeningConditionHome.setOnCreateContextMenuListener(this);
        // Change animations are off, so an updated row is redrawn in place. An added row animates
        // for 1080 ms.
        recyclerScreeningConditionHome.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean getSupportsChangeAnimations() {
                return false;
            }

            @Override
            public long getAddDuration() {
                return 1080;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, on every destroy, not only after a button press.
        EventBus.getDefault().post(new HomeEventBus(3));
        super.onDestroy();
    }
}
