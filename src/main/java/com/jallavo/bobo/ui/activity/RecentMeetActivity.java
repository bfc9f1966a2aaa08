/*
 * Shows a three-page pager of fragments under fixed tabs, plus a floating video-chat panel that
 * follows a call kept in VideoHandleService. onCreate inflates the layout, binds the views, and
 * builds the pager and the panel in setupView before the toolbar is set up. onResume syncs the
 * panel's visibility and the mute and video icons from the shared MySelfInfo singleton, then
 * pushes those same flags to the service. onClick toggles the flags, updates the icons and
 * forwards the new values. An EventBus event reporting the peer offline tears the panel down.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.ui.fragement.MatchedFragment;
import com.jallavo.bobo.ui.fragement.PraiseedFragment;
import com.jallavo.bobo.ui.fragement.WatchedFragment;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.boboapi.utils.MySelfInfo;

import fatalsignal.util.Log;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近面基
 */
public class RecentMeetActivity extends ActivityBase {

    public final String TAG = this.getClass().getName();
    MeetFragAdapter mMeetFragAdapter;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.recentmeet_viewpager)
    ViewPager recentmeetViewpager;
    @Bind(R.id.recentmeet_tab)
    TabLayout recentmeetTab;
    /**
     * Created in onCreate. onResume, onClick and the event handler call it without a null check,
     * so it must be set before any of them run.
     */
    private VideoHandleService videoHandleService;
    /**
     * This and the next five panel views are found by id in setupView and compared by identity in
     * onClick.
     */
    private RelativeLayout relatVideo;
    private FrameLayout frameVideo;
    private ImageView imgVideoClose;
    private Button btnStop;
    private Button btnMuted;
    private RelativeLayout relatVideoClose;

    /**
     * Starts the activity itself and only then returns the intent, so a caller that also starts
     * the returned intent opens a second copy.
     */
    public static Intent launchIntent(Context context) {
        final Intent intent = new Intent(context, RecentMeetActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_recently_meet);

        ButterKnife.bind(this);

        // setupView fills the panel fields that onResume reads, and onResume always runs after
        // onCreate.
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        videoHandleService = new VideoHandleService();
        mTvToolbarTitle.setText(R.string.abn_bobo_title_recent_meet);
        requireTransStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The panel appears only when the saved video flag and the service's static running flag
        // are both true; for example, a flag of true with the service stopped hides it.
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
        // Pushing the stored flag on every resume keeps the service in step when another screen
        // has changed the same singleton in the meantime.
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        Log.e("======被点击了");
        // Closing matches the offline handler: leave the call, stop the service, drop the video
        // views from the frame, then hide the panel.
        if (v == imgVideoClose || v == relatVideoClose) {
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
            // The flag is flipped first, so the icon and the value sent to the service both
            // reflect the new state; true shows the play icon.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        } else if (v == btnMuted) {
            // Same toggle for sound: muted shows the closed-voice icon, unmuted shows the
            // open-voice one.
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        // Reached on every click, handled or not, so the base class still sees views it registered
        // itself.
        super.onClick(v);
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {

        mMeetFragAdapter = new MeetFragAdapter(getSupportFragmentManager());
        recentmeetViewpager = (ViewPager) findViewById(R.id.recentmeet_viewpager);
        // With three pages, a limit of 2 keeps all of them alive: from page 0, pages 1 and 2 stay
        // loaded; from page 1, pages 0 and 2 stay loaded.
        recentmeetViewpager.setOffscreenPageLimit(2);
        recentmeetViewpager.setAdapter(mMeetFragAdapter);
        recentmeetTab = (TabLayout) findViewById(R.id.recentmeet_tab);
        recentmeetTab.setupWithViewPager(recentmeetViewpager);
        recentmeetTab.setTabMode(TabLayout.MODE_FIXED);


        relatVideoClose = (RelativeLayout) findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);

        // The activity itself is each listener, so every click on these views lands in onClick.
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);
    }

    /**
     * MAIN delivery lets the handler touch views directly. Any state other than the one compared
     * below is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity event) {
        // the other side went offline: end the chat and close the floating video
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(event.state)) {
            finishVideoChat();
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }

    }

    /**
     * Builds its three fragments once, in the constructor. List order is page order and has to
     * match the switch in getPageTitle.
     */
    class MeetFragAdapter extends FragmentPagerAdapter {

        public ArrayList<Fragment> mFragments = new ArrayList<>(3);

        public MeetFragAdapter(FragmentManager fm) {
            super(fm);

            MatchedFragment matchedFragment = MatchedFragment.newInstance();
            WatchedFragment watchedFragment = WatchedFragment.newInstance();
            PraiseedFragment praiseedFragment = PraiseedFragment.newInstance();

            mFragments.add(matchedFragment);
            mFragments.add(watchedFragment);
            mFragments.add(praiseedFragment);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so indexes 0 to 2.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 fall through the switch and get an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = "随机匹配";
                    break;
                case 1:
                    title = "看过我的";
                    break;
                case 2:
                    title = "赞过我的";
                    break;
            }
            return title;
        }
    }
}
