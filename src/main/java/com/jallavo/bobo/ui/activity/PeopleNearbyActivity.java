/*
 * Shows nearby users in a two-column grid, filtered by a sex setting, and keeps a running video
 * chat visible in a small panel. onCreate works out sexType, wires the views, checks the location
 * permission and asks ImgPlazaPresenter for the first page. The presenter answers through
 * onListSuccess or onListFailed, which fill the adapter and set the refresh header and loading
 * footer. Pull-to-refresh and scrolling to the end reuse the same request with a true or false
 * first argument. Video buttons flip shared MySelfInfo flags and forward them to
 * VideoHandleService, while main-thread EventBus handlers react to location, offline and hang-up
 * events.
 */
package com.jallavo.bobo.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.PeopleNearbyAdapter;
import com.jallavo.bobo.bean.PeopleEventEntity;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.ImgPlazaPresenter;
import com.jallavo.bobo.ui.dialog.HangUpDialog;
import com.jallavo.bobo.ui.dialog.NeedLoactionDialog;
import com.jallavo.bobo.ui.dialog.NoLoactionDialog;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.util.PermissionsChecker;
import com.jallavo.bobo.util.RecyclerViewStateUtils;
import com.jallavo.boboapi.apiInterface.ISearchList;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoServiceEventEntity;
import com.jallavo.boboapi.utils.LocalStorage;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.StringUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近的人
 */

public class PeopleNearbyActivity extends ActivityBase implements EmptyView.CallBack ,ISearchList{
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public final String TAG = getClass().getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.empty_activity_people_nearby)
    EmptyView emptyActivityPeopleNearby;
    @Bind(R.id.recycler_activity_people_nearby)
    RecyclerView recyclerActivityPeopleNearby;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    /**
     * Holds the user list; it is wrapped before being set on the RecyclerView, so its count
     * excludes any header or footer.
     */
    PeopleNearbyAdapter mPeopleNearbyAdapter;
    private ImgPlazaPresenter mImgPlazaPresenter;
    /**
     * 0 shows everyone, 1 only male users and 2 only female users, as chosen in onCreate; every
     * list request sends it.
     */
    int sexType;
    private Button btnMuted;
    private Button btnStop;
    private static final int REQUEST_CODE = 0; // 请求码
    private static final String PACKAGE_URL_SCHEME = "package:";
    private RelativeLayout relatVideo;
    private RelativeLayout relatVideoClose;
    private FrameLayout frameVideo;
    private ImageView imgVideoClose;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Created here rather than bound to the running service; the video panel calls go through this
     * instance.
     */
    private VideoHandleService videoHandleService;
    /**
     * Starts the activity itself and also returns the intent, so callers must not start it a
     * second time.
     */
    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, PeopleNearbyActivity.class);
        context.startActivity(intent);
        return intent;
    }
   /**
    * Counts the delayed list retries made after a missing-location event on the hasM path; once it
    * reaches 2 the no-location dialog is shown instead of another retry.
    */
   private int count = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_people_nearby);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        videoHandleService = new VideoHandleService();
        mPeopleNearbyAdapter = new PeopleNearbyAdapter();
        mImgPlazaPresenter = new ImgPlazaPresenter(this);

        // The saved home filter is compared with the localized option strings. For example, text
        // equal to the show-only-male string gives 1. An empty or unknown value falls through to
        // the user's own sex.
        String type = LocalStorage.getInstance().getString("KEY_CurrentHomeCondition", "");
        if (getString(R.string.abn_bobo__show_all).equals(type)) {
            sexType = 0;
        } else if (getString(R.string.abn_bobo__show_only_male).equals(type)) {
            sexType = 1;
        } else if (getString(R.string.abn_bobo__show_only_female).equals(type)) {
            sexType = 2;
        } else {
            // Fallback shows the other sex: a male user gets 2, and any other value of sex gets 1.
            UserEntity userEntity = UserUtil.getSavedUserInfoNotNull();
            if (userEntity.sex == UserEntity.SEX_MALE) {
                sexType = 2;
            } else {
                sexType = 1;
            }
        }

        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        requireTransStatusBar();
        setTitle(R.string.abn_bobo_people_nearby);
        Log.e(TAG, "=============" + mPermissionsChecker.lacksPermissions(PERMISSIONS));
        // A missing permission opens the permission screen, but the first list request below is
        // still sent. A denial is handled later in onActivityResult by finishing.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
        mImgPlazaPresenter.list(true, sexType, 3);
    }

    /**
     * Looks up the views again and adds the video panel controls, then sets up the grid, the empty
     * view, pull-to-refresh, paging and image-load throttling. It is called from onCreate after
     * ButterKnife has bound the fields.
     */
    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        relatVideoClose = (RelativeLayout) findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);

        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);
        // All five clickable views share this activity's onClick, which tells them apart by
        // reference.
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);

        rotateHeaderListViewFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        emptyActivityPeopleNearby = (EmptyView) findViewById(R.id.empty_activity_people_nearby);
        recyclerActivityPeopleNearby = (RecyclerView) findViewById(R.id.recycler_activity_people_nearby);

        //两列 网格排列
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerActivityPeopleNearby.setLayoutManager(layoutManager);

        // Because of the wrapper, getAdapter() returns the HeaderAndFooterRecyclerViewAdapter and
        // not mPeopleNearbyAdapter, which matters for the item counts used below.
        recyclerActivityPeopleNearby.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mPeopleNearbyAdapter));
        //关闭item变化动画
        recyclerActivityPeopleNearby.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean getSupportsChangeAnimations() {
                return false;
            }
        });
        // The empty view uses this activity as its callback, so needHideContentView decides
        // whether the list is hidden.
        emptyActivityPeopleNearby.attatchWithView(recyclerActivityPeopleNearby, this);

        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh asks again from the first page; onListSuccess then replaces the list
                // instead of appending.
                mImgPlazaPresenter.list(true, sexType, 3);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check runs on the RecyclerView instead of the passed content view, so a pull
                // starts a refresh only when the list is scrolled to its top.
                return super.checkCanDoRefresh(frame, recyclerActivityPeopleNearby, header);
            }
        });

        recyclerActivityPeopleNearby.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerActivityPeopleNearby);
                // Stops repeat requests while one is in flight and after the last page has
                // arrived; without this, every scroll event near the end would send another
                // request.
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // The footer is set to Loading before the request, which is the state the guard
                // above checks on the next scroll.
                RecyclerViewStateUtils.setFooterViewState(PeopleNearbyActivity.this, recyclerActivityPeopleNearby, recyclerActivityPeopleNearby.getAdapter().getItemCount() <= 0, LoadingFooter.State.Loading, null);
                mImgPlazaPresenter.list(false, sexType, 3);
            }
        });


        recyclerActivityPeopleNearby.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests are paused only during a fling's settling phase; idle and
                // dragging both resume them and keep Glide's memory use at LOW.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {//停止滑动时、恢复加载图片
                    Glide.with(PeopleNearbyActivity.this).pauseRequests();
                } else {
                    Glide.with(PeopleNearbyActivity.this).resumeRequests();
                    Glide.get(PeopleNearbyActivity.this).setMemoryCategory(MemoryCategory.LOW);
                }
            }

        });
    }

    /**
     * Brings the floating video panel back in line with the shared MySelfInfo flags each time the
     * screen returns. This covers changes made on other screens, such as the full or small chat
     * views.
     */
    @Override
    protected void onResume() {
        //视频中
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            // The panel shows only when the video flag is set and the service reports it is
            // running; the frame is then handed to the service for the second video view.
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        } else {
            relatVideo.setVisibility(View.GONE);
        }
       //静音
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        // The mute and video flags are pushed to the service as well as shown on the icons, so
        // both agree after resuming.
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        //暂停
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        super.onResume();
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles the video panel controls. Closing leaves the chat, stops the service and clears the
     * frame; tapping the frame reopens the full or small chat screen depending on getFull(). The
     * stop and mute buttons flip their MySelfInfo flag, swap the icon and forward the new value.
     */
    @Override
    public void onClick(View view) {
        if (view == imgVideoClose || view == relatVideoClose) {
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
        // Called for every view, including those handled above, so ActivityBase also sees each
        // click.
        super.onClick(view);
    }

    /**
     * Left empty; the footer is already set to Loading by the scroll listener before a next-page
     * request.
     */
    @Override
    public void onListStart() {

    }

    /**
     * Ends both loading indicators and the pull-to-refresh, and shows a network error footer
     * carrying the exception message. The list keeps whatever it already held.
     */
    @Override
    public void onListFailed(Throwable e) {
        emptyActivityPeopleNearby.loadingComplete();
        emptyActivityPeopleNearby.emptyData();
        rotateHeaderListViewFrame.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(this, recyclerActivityPeopleNearby, mPeopleNearbyAdapter.getItemCount() <= 0, LoadingFooter.State.NetWorkError, null, e.getMessage());
    }

    @Override
    public void onListSuccess(ArrayList<UserEntity> userEntities, Page page) {
        boolean noMore = false;
        int oldNum = mPeopleNearbyAdapter.getItemCount();
        // Fewer than 15 entries, including an empty response, is taken as the last page.
        if (userEntities.size() < 15) {
            noMore = true;
        }
        if (page.toPage <= 0) {
            mPeopleNearbyAdapter.getUserEntities().clear();
            mPeopleNearbyAdapter.getUserEntities().addAll(userEntities);
            mPeopleNearbyAdapter.notifyDataSetChanged();
        } else {
            mPeopleNearbyAdapter.getUserEntities().addAll(userEntities);
            // Only the inserted range is announced, so existing items are not rebound.
            mPeopleNearbyAdapter.notifyItemRangeInserted(oldNum, mPeopleNearbyAdapter.getItemCount() - oldNum);
        }
        rotateHeaderListViewFrame.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(this, recyclerActivityPeopleNearby, recyclerActivityPeopleNearby.getAdapter().getItemCount() <= 0, noMore ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal, null);

    }

    @Override
    public void onRetryClick(EmptyView.LoadingState loadingState) {

    }

    /**
     * Answers the empty view: content is hidden while the adapter holds no users.
     */
    @Override
    public boolean needHideContentView() {
        return mPeopleNearbyAdapter.getItemCount() <= 0;
    }

    /**
     * Only event type 3 is acted on: it shows the hang-up prompt, naming the current user's
     * nickname between two localized strings and carrying the sender's uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoService(VideoServiceEventEntity videoServiceEventEntity) {
        switch (videoServiceEventEntity.getIntTyoe()) {
            case 3:
                showHangUpDialog(getString(R.string.abn_bobo__hang_up_videochating) + MySelfInfo.getInstance().getmUserEntity().nickname + getString(R.string.abn_bobo__hang_up_videochating1), videoServiceEventEntity.uid);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity event) {
        // Tears the panel down only when neither the half nor the full chat mode is active,
        // presumably because those screens handle the offline peer themselves.
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(event.state) && !MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
            finishVideoChat();
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }
    }
    /**
     * Runs the short delays off the main thread; each delayed step goes back through runOnUiThread
     * before touching the presenter or views.
     */
    private ExecutorService es = Executors.newCachedThreadPool();

    /**
     * Reacts to the HASLOCATION state. On the hasM path the list is retried after 500 ms, up to
     * two retries, and then a dialog offers the location settings. The other path shows its dialog
     * straight away; neither dialog can be cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(PeopleEventEntity event) {
        fatalsignal.util.Log.e(TAG, "收到未拿到地址事件" + event.state);
        if("HASLOCATION".equals(event.state)) {
            if (DeviceUtils.hasM()){
                if (count>=2){
                    NoLoactionDialog.newInstance();
                    // Choosing sure opens the location settings and closes this screen; cancel
                    // leaves the dialog's result unused.
                    NoLoactionDialog noLoactionDialog = NoLoactionDialog.newInstance();
                    noLoactionDialog.setCancelable(false);
                    noLoactionDialog.show(new NoLoactionDialog.SelectItemCallback() {
                        @Override
                        public void onSelectSure() {
                            startAppSettings();
                            finish();
                        }

                        @Override
                        public void onSelectCancle() {

                        }
                    }, getFragmentManager(), null);
                }else {
                    fatalsignal.util.Log.e(TAG,"===============6.0以上");
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(500);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImgPlazaPresenter.list(true, sexType, 3);
                                    // The count rises only after the delayed request has been
                                    // sent, so the third such event sees 2 and gets the dialog.
                                    count++ ;
                                }
                            });
                        }
                    });
                }
            } else {
                fatalsignal.util.Log.e(TAG,"===============6.0以下");
                NeedLoactionDialog needLoactionDialog = NeedLoactionDialog.newInstance();
                needLoactionDialog.setCancelable(false);
                // Here sure opens the location settings but keeps this screen, while cancel
                // finishes it.
                needLoactionDialog.show(new NeedLoactionDialog.SelectItemCallback() {
                    @Override
                    public void onSelectSure() {
                        startAppSettings();
                    }

                    @Override
                    public void onSelectCancle() {
                        finish();
                    }
                }, getFragmentManager(), null);
            }
        }


    }
    /**
     * On confirm, the current chat is left, the service stopped and the panel cleared. After a 100
     * ms pause, the uid is stored and a small video chat is started with it, but only when the uid
     * is not empty. Cancel just dismisses the dialog.
     */
    private void showHangUpDialog(String msg, final String uid) {
        final HangUpDialog hangUpDialog = HangUpDialog.newInstance("提示", msg);
        hangUpDialog.show(new HangUpDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                videoHandleService.onLeave();
                stopService(new Intent(PeopleNearbyActivity.this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
                // The Thread is only used as a Runnable here; the pool runs it, and the delay
                // happens off the main thread.
                es.execute(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(100);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PeopleNearbyActivity.this, SmallVideoChatActivity.class);
                                if (!StringUtils.isEmpty(uid)) {
                                    MySelfInfo.getInstance().setUid(uid);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }));
            }

            @Override
            public void onSelectCancle() {
                hangUpDialog.dismiss();
            }
        }, getFragmentManager(), null);

    }
    /**
     * Opens the system location settings screen, not this app's own details page.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS );
        startActivity(intent);
    }

}
