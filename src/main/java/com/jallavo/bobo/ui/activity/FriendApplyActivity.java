/*
 * Shows incoming friend requests in a paged list with pull-to-refresh, and lets the user accept or
 * refuse each one, while also hosting a floating panel for an ongoing video call. onCreate looks
 * up the views and asks FriendApplyPresenter for the first page. bindData wires the RecyclerView,
 * the header/footer wrapper, the refresh handler and the endless-scroll listener. Results come
 * back through getFriendApplyListSuccess or getFriendApplyFailed, which reset or append rows and
 * set the footer and empty-view states. Refusing reports a request straight away. Accepting goes
 * through ChatMsgListPresenter and stores the request id in dealid, which is reported once a local
 * broadcast arrives while the screen is resumed. Video panel state lives in the shared MySelfInfo
 * instance: onResume mirrors it and onClick toggles it.
 */
package com.jallavo.bobo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.FriendApplyRecycleViewAapter;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.FriendApplyPresenter;
import com.jallavo.bobo.ui.fragement.DividerItemDecoration;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.util.RecyclerViewStateUtils;
import com.jallavo.boboapi.pojo.FriendApplyEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友申请
 */
public class FriendApplyActivity extends ActivityBase implements FriendApplyPresenter.IFriendApplyPresenter, FriendApplyRecycleViewAapter.OnItemSelectedListener, ChatMsgListPresenter.IChatMsgList {

    public final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.emptyview_friend_apply)
    EmptyView emptyviewFriendApply;
    @Bind(R.id.recycler_friend_apply)
    RecyclerView recyclerFriendApply;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    private RelativeLayout relatVideoClose;
    private RelativeLayout relatVideo;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    private Button btnStop;
    private Button btnMuted;
    /**
     * Created in onCreate; the panel forwards mute, video toggle, leave and remote-frame display
     * to it.
     */
    private VideoHandleService videoHandleService;
    FriendApplyPresenter mFriendApplyPresenter;
    FriendApplyRecycleViewAapter mFriendApplyRecycleViewAapter;
    /**
     * Logged-in user read once in onCreate; accept sends its uid.
     */
    UserEntity savedUserInfo;
    ChatMsgListPresenter mChatMsgListPresenter;
    /**
     * Id of the request most recently passed to accept, read when the broadcast arrives; a later
     * accept overwrites it.
     */
    String dealid;
    /**
     * Created anew and registered in every onResume, then unregistered in onPause.
     */
    MyBroadcastReciever mMyBroadcastReciever;
    /**
     * Starts this activity from the given context and also returns the intent it used; that intent
     * has already been started, so starting it again would open a second copy.
     */
    public static Intent launchIntent(Context activity) {
        Intent intent = new Intent(activity, FriendApplyActivity.class);
        activity.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setupView must run before setupToolbar and bindData, because both use the views it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_friend_apply);
        setupView(savedInstanceState);
        // Opening this screen clears the unread-request flag in the shared MySelfInfo state.
        MySelfInfo.getInstance().setUnReadFriendApply(false);
        videoHandleService = new VideoHandleService();
        savedUserInfo = UserUtil.getSavedUserInfo();
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        mFriendApplyPresenter = new FriendApplyPresenter(this);
        // True is passed here and on pull-to-refresh; the endless-scroll listener passes false to
        // fetch the next page.
        mFriendApplyPresenter.getFriendApplyList(true);
        mFriendApplyRecycleViewAapter = new FriendApplyRecycleViewAapter(recyclerFriendApply);
        mFriendApplyRecycleViewAapter.setOnItemSelectedListener(this);
        requireTransStatusBar();
        bindData();
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause means the broadcast is handled only while
        // this screen is in the foreground.
        mMyBroadcastReciever = new MyBroadcastReciever();
        IntentFilter intentFilterJP = new IntentFilter("LocalBroadIntentAction_AcceptFriendApply");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMyBroadcastReciever, intentFilterJP);
        // The panel is shown only when MySelfInfo reports a video and the service's static running
        // flag is set; in that case the remote frame is attached to frameVideo.
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        } else {
            relatVideo.setVisibility(View.GONE);
        }
        // Icons and service state are re-synced from MySelfInfo on every resume, because the mute
        // and video flags live in that shared instance rather than in this activity.
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        // isVideoed true shows the play icon and false shows pause; onClick keeps the same
        // mapping.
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
        if (mMyBroadcastReciever != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMyBroadcastReciever);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // Assigns the annotated fields by hand as well, then the five panel views; every click
        // listener is this activity, so onClick must tell them apart.
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        emptyviewFriendApply = (EmptyView) findViewById(R.id.emptyview_friend_apply);
        recyclerFriendApply = (RecyclerView) findViewById(R.id.recycler_friend_apply);
        rotateHeaderListViewFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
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
        // Buttons are matched by identity. Closing through the icon or its container leaves the
        // call, stops the service, drops the remote view and hides the panel.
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
            // Flips the shared flag first and then sends the new value to the service; for
            // example, true becomes false, the pause icon is shown, and onVideo(false) is called.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        } else if (view == btnMuted) {
            // Same toggle pattern for mute: the icon switches to open voice when unmuting and to
            // closed voice when muting, then onMuted receives the new value.
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);

                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        // Every click, whether handled above or not, is also passed to the base class.
        super.onClick(view);
    }

    /**
     * Runs on the main thread. It ends the call only for the offline state string, and only when
     * neither MySelfInfo's half nor its full flag is set; the teardown then matches the close
     * button's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity swEntity) {
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(swEntity.state) && !MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
            finishVideoChat();
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter must already exist, because it is wrapped in the header/footer adapter here.
     */
    private void bindData() {
        setTitle(R.string.abn_bobo_title_friend_apply);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerFriendApply.setLayoutManager(linearLayoutManager);
        //封装   mAdapter
        recyclerFriendApply.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mFriendApplyRecycleViewAapter));
        recyclerFriendApply.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerFriendApply.setOnCreateContextMenuListener(this);
        // Change animations are turned off and insertions animate over 1080 ms, which is visible
        // when a page is appended with notifyItemRangeInserted.
        recyclerFriendApply.setItemAnimator(new DefaultItemAnimator() {
                                                @Override
                                                public boolean getSupportsChangeAnimations() {
                                                    return false;
                                                }

                                                @Override
                                                public long getAddDuration() {
                                                    return 1080;
                                                }

                                            }
        );
        // The pull check runs against the RecyclerView rather than the content view the layout
        // passes, so a pull starts a refresh only when the list is at its top.
        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFriendApplyPresenter.getFriendApplyList(true);    //刷新
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, FriendApplyActivity.this.recyclerFriendApply, header);
            }
        });
        recyclerFriendApply.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // A new page is skipped while the footer is Loading or TheEnd; this keeps one
                // request in flight and stops after the last page.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerFriendApply);
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    //LoadingFooterHolder - Loading...
                } else {
                    // The footer is set to Loading before the request goes out. The boolean tells
                    // the helper whether the wrapping adapter is empty.
                    RecyclerViewStateUtils.setFooterViewState(FriendApplyActivity.this, recyclerFriendApply, recyclerFriendApply.getAdapter().getItemCount() <= 0, LoadingFooter.State.Loading, null);
                    mFriendApplyPresenter.getFriendApplyList(false);
                }
            }
        });
    }

    @Override
    public void getFriendApplyListSuccess(FriendApplyEntity friendApplyEntity, Page page) {
        Log.e("========msgfragment===" + friendApplyEntity.list.size());
        if (page.toPage <= 1) {
            mFriendApplyRecycleViewAapter.getUsersList().clear();
            mFriendApplyRecycleViewAapter.notifyDataSetChanged();
        }
        if (friendApplyEntity.list.size() > 0) {
            int lastLocation = mFriendApplyRecycleViewAapter.getItemCount();
            mFriendApplyRecycleViewAapter.getUsersList().addAll(friendApplyEntity.list);
            mFriendApplyRecycleViewAapter.notifyItemRangeInserted(lastLocation, friendApplyEntity.list.size());
        }
        // The footer becomes TheEnd when page.noMore() holds; otherwise it returns to Normal, so
        // scrolling can ask for another page.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerFriendApply, mFriendApplyRecycleViewAapter.getItemCount() <= 0, page.noMore() ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal, null);
        // The empty view shows its empty state only when no rows remain after the update.
        if (mFriendApplyRecycleViewAapter.getItemCount() <= 0) {
            emptyviewFriendApply.emptyData();
        } else {
            emptyviewFriendApply.loadingComplete();
        }
        // Ends the pull animation for both refreshes and next-page loads.
        rotateHeaderListViewFrame.refreshComplete();
    }

    @Override
    public void getFriendApplyFailed(Throwable e) {
        // Existing rows are kept on failure; the empty state shows only if the list has no rows.
        if (mFriendApplyRecycleViewAapter.getItemCount() > 0) {
            emptyviewFriendApply.loadingComplete();
        } else {
            emptyviewFriendApply.emptyData();
        }
        rotateHeaderListViewFrame.refreshComplete();
        // NetWorkError replaces Loading on the footer, so the scroll listener may try the next
        // page again.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerFriendApply, mFriendApplyRecycleViewAapter.getItemCount() <= 0, LoadingFooter.State.NetWorkError, null, e.getMessage());
    }

    @Override
    public void dealwithFriendApplySuccess(String json) {

    }

    @Override
    public void dealwitFriendApplyFailed(Throwable e) {

    }

    @Override
    public void accept(int itemPosition) {
        mChatMsgListPresenter = new ChatMsgListPresenter(this, mFriendApplyRecycleViewAapter.getUsersList().get(itemPosition).user.uid, mFriendApplyRecycleViewAapter.getUsersList().get(itemPosition).user, UserUtil.getSavedUserInfo(), this);
        mChatMsgListPresenter.setUserInfo(mFriendApplyRecycleViewAapter.getUsersList().get(itemPosition).user);
        mChatMsgListPresenter.onAcceptApplyFriend(savedUserInfo.uid);
        dealid = mFriendApplyRecycleViewAapter.getUsersList().get(itemPosition).id;
    }

    @Override
    public void refuse(int itemPosition) {
        mFriendApplyPresenter.dealwithFriendApply(mFriendApplyRecycleViewAapter.getUsersList().get(itemPosition).id, 2);
    }

    /**
     * The intent's contents are not read; the receiver reports dealid with code 1 (refuse uses 2),
     * so it acts on whichever request accept saw last.
     */
    class MyBroadcastReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("======success");
            if (mFriendApplyPresenter != null) {
                mFriendApplyPresenter.dealwithFriendApply(dealid, 1);
            }
        }
    }

    /**
     * The callbacks from here to the end belong to ChatMsgListPresenter and do nothing; this
     * screen uses that presenter only to accept a request.
     */
    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity message) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult message) {

    }

    @Override
    public void onOppositeRevokeMsg(String msgType) {

    }

    @Override
    public void onPopupTruth(EMMessage message) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage message, EMMessage timemssage) {

    }

    @Override
    public void sendChatRecordSuccess(String message) {

    }

    @Override
    public void sendChatRecordFailer(Throwable message) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void applyFriendSuccess(String json) {

    }

    @Override
    public void applyFriendFailed(ResponseResult throwable) {

    }

    @Override
    public void reportSuccess(String json) {

    }

    @Override
    public void reportFailed(ResponseResult throwable) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> message, boolean more) {

    }

    @Override
    public void onDeleteMessage(String message) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> message, boolean more) {

    }

    @Override
    public void onEMmsgSend(EMMessage message) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage message, int code, String errorMsg) {

    }

    @Override
    public void onEmmsgSended(EMMessage message) {

    }

    @Override
    public void deleteFriendSuccess(String json) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void onMessageReceived(EMMessage message) {

    }
}
