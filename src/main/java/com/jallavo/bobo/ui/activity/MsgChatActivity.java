/*
 * Runs a one-to-one chat screen with another user, identified by a UUID and/or a serialized
 * UserEntity taken from the intent extras. A ChatMsgListFragment is placed in the frame,
 * ChatActivityPresenter fetches and refreshes the other user's profile, and ChatMsgListPresenter
 * carries out the friend, blacklist and report actions. If the user comes with the intent,
 * onCreate sets up the fragment, the list presenter and a local broadcast receiver; otherwise
 * onGetUserSuc does it once the fetch returns. A small video overlay mirrors flags kept in
 * MySelfInfo and drives VideoHandleService from the click handlers, onResume and an EventBus
 * event.
 */
package com.jallavo.bobo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.MsgActivityFinishEntity;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.ChatActivityPresenter;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.ui.dialog.MsgChatMoreDialog;
import com.jallavo.bobo.ui.dialog.RemarkDialog;
import com.jallavo.bobo.ui.dialog.ReportDialog;
import com.jallavo.bobo.ui.fragement.ChatFragmentBase;
import com.jallavo.bobo.ui.fragement.ChatMsgListFragment;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.CharmEntity;
import com.jallavo.boboapi.pojo.GiftEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.ReportEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 *
 * Description:  聊天界面
 */
public class MsgChatActivity extends ActivityBase implements ChatActivityPresenter.IChatActivity,
        ChatFragmentBase.BackHandledInterface, ChatMsgListPresenter.IChatMsgList {

    @Bind(R.id.fl_chat_msglist_fragment)
    FrameLayout mFlChatMsglistFragment;

    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.abn_yueai_activity_chat)
    LinearLayout mAbnYueaiActivityChat;

    @Bind(R.id.ibtn_toolbar_dots)
    ImageButton mIbtnToolbarDots;

    @Bind(R.id.emptyview_chat)
    EmptyView mEmptyviewChat;

    /**
     * Returning false turns the base class's swipe-back gesture off for this screen.
     */
    @Override
    protected boolean swipeBackEnable() {
        return false;
    }

    /**
     * Caches the user in the local user table under the logged-in user's id, then builds the
     * intent with the extra keys that onCreate reads back. Those keys must match character for
     * character. With autoStart the activity is also started, and context is cast to Activity, so
     * callers passing autoStart must pass an Activity. The intent is returned either way; with
     * autoStart false the caller must start it.
     */
    public static Intent launchIntent(final Context context, String uuid, final UserEntity userEntity, boolean isHelper, boolean autoStart) {
        final Intent intent = new Intent(context, MsgChatActivity.class);
        SqlBriteUtil.getInstance().getUserDb().saveUserToUser(UserUtil.getSavedUserInfoNotNull().id, userEntity);

        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_EXTRA_KEY_USERINFO", userEntity);
        bundle.putString("INTENT_EXTRA_KEY_UUUID", uuid);
        intent.putExtras(bundle);
        if(autoStart){
            // If the chat client has never logged in, it logs in first and starts the activity
            // only after the login completes.
            if(!EMClient.getInstance().isLoggedInBefore()){
                DialogUtil.showIndeternimateDialog((Activity)context, null);
                EMChatHelper.getInstance().loginChat()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber(){
                            @Override
                            public void onCompleted() {
                                DialogUtil.hideDialog((Activity) context);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogUtil.showDialog((Activity) context, e.getMessage(), true);
                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });
            }else{
                context.startActivity(intent);
            }
        }
        return intent;
    }

    public final String TAG = getClass().getName();
    /**
     * Stays null until it is supplied by the intent or by onGetUserSuc. Click handlers return
     * early or check the presenters for null because of this.
     */
    private UserEntity mCurrentUser;
    private String mCurrentUUID;
    private ChatActivityPresenter mChatActivityPresenter;
    private ChatMsgListFragment mChatMsgListFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_chat);
        ButterKnife.bind(this);
        setupView(savedInstanceState);
        // Loading is marked complete at once; it is restarted below only when the user still has
        // to be fetched.
        mEmptyviewChat.loadingComplete();
        // getExtras() returns null when the intent has no extras, so this activity must be started
        // with the bundle that launchIntent puts in.
        mCurrentUUID = getIntent().getExtras().getString("INTENT_EXTRA_KEY_UUUID");
        mCurrentUser = (UserEntity) getIntent().getExtras().getSerializable("INTENT_EXTRA_KEY_USERINFO");
        // The user's id is the fallback chat target. For example, an empty UUID with a user whose
        // id is "42" gives a chat with "42".
        if(StringUtils.isEmpty(mCurrentUUID)){
            if (mCurrentUser != null) {
                mCurrentUUID = mCurrentUser.id;
            }
        }

        // With neither a UUID nor a user there is nothing to show. A finish() from onCreate goes
        // to onDestroy without onResume, so onResume never meets the null videoHandleService.
        if(StringUtils.isEmpty(mCurrentUUID)){
            finish();
        }else {
            // This instance is used as a handle for onLeave, onVideo, onMuted and onTwoVideoFrame
            // calls; the running service is stopped by class through stopService.
            videoHandleService = new VideoHandleService();
            setupToolbar(mToolbar, mTvToolbarTitle, true);
            requireTransStatusBar();
            mChatActivityPresenter = new ChatActivityPresenter(this);
            // Without a user, the fragment, list presenter and receiver are left to onGetUserSuc,
            // which builds them once the fetch succeeds.
            if (mCurrentUser == null) {
                mEmptyviewChat.startLoading();
                mChatActivityPresenter.getUserInfo(mCurrentUUID);
            } else {
                mChatMsgListFragment = ChatMsgListFragment.newInstance(mCurrentUUID, mCurrentUser, 0);
                getFragmentManager().beginTransaction().replace(R.id.fl_chat_msglist_fragment, mChatMsgListFragment).commit();
                // Fetched again even though the user was passed in, so that fields such as remark
                // and friend are brought up to date through onGetUserSuc.
                mChatActivityPresenter.getUserInfo(mCurrentUUID);
                // A non-empty remark takes priority over the nickname as the title.
                if (mCurrentUser.remark != null && !TextUtils.isEmpty(mCurrentUser.remark)) {
                    mTvToolbarTitle.setText(mCurrentUser.remark);
                } else {
                    mTvToolbarTitle.setText(mCurrentUser.nickname);
                }

                // Accounts whose nickname contains either marker get a fixed title and no dots
                // button. This needs nickname to be non-null.
                if(mCurrentUser.nickname.contains("小助手") || mCurrentUser.nickname.contains("客服")){
                    mIbtnToolbarDots.setVisibility(View.GONE);
                    mTvToolbarTitle.setText("Ku小助手");
                }

                // The list presenter and receiver are created here when the user was passed in;
                // otherwise onGetUserSuc creates them once the user arrives.
                mChatMsgListPresenter = new ChatMsgListPresenter(this, mCurrentUUID, mCurrentUser, UserUtil.getSavedUserInfoNotNull(), this);

                // One receiver is registered under two action filters, and onDestroy unregisters
                // it once.
                mMyBroadCastReceiver = new MyBroadCastReceiver();
                broadcastManager = LocalBroadcastManager.getInstance(this);

                broadcastManager.registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_deleteByOther"));
                broadcastManager.registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_friendDeleteSuccess"));
            }
        }
    }

    /**
     * Set only when the receiver is registered, which is why onDestroy tests it before
     * unregistering.
     */
    private LocalBroadcastManager broadcastManager;
    MyBroadCastReceiver mMyBroadCastReceiver;
    ChatMsgListPresenter mChatMsgListPresenter;
    private RelativeLayout relatVideoClose;
    private RelativeLayout relatVideo;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    private Button btnStop;
    private Button btnMuted;

    private VideoHandleService videoHandleService;
    /**
     * Looks each view up again with findViewById, overwriting the fields bound by ButterKnife, and
     * routes clicks to onClick. The dots button gets its click listener only in onGetUserSuc, not
     * here.
     */
    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mEmptyviewChat = (EmptyView) findViewById(R.id.emptyview_chat);
        mIbtnToolbarDots = (ImageButton) findViewById(R.id.ibtn_toolbar_dots);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mTvToolbarTitle.setOnClickListener(this);
        mFlChatMsglistFragment = (FrameLayout) findViewById(R.id.fl_chat_msglist_fragment);

        // The video overlay views must exist in the layout, because onResume and onClick use them
        // without null checks.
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

    /**
     * These EventBus handlers run on the main thread, and only while this object is registered
     * with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(CharmEntity charmEntity){
        showCharmView(charmEntity.charm);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(GiftEntity giftEntity){
        showGiftReceiveView(giftEntity, true);
    }

    /**
     * Chooses the action by comparing the clicked view's identity with the held fields; any other
     * view goes to the base class.
     */
    @Override
    public void onClick(View v) {
        if(v==mTvToolbarTitle){
            if (mCurrentUser == null) {
                return;
            }
            Log.e("======mTvToolbarTitle被点击"+mCurrentUser.nickname);
            // Helper or service accounts get no more-actions dialog.
            if(!mCurrentUser.nickname.contains("小助手") && !mCurrentUser.nickname.contains("客服")){
                showMoreDialog();
            }
        }else if(v==imgVideoClose || v==relatVideoClose){
            //停止服务
            videoHandleService.onLeave();
            stopService(new Intent(MsgChatActivity.this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }else if (v==frameVideo){
            // Tapping the small frame hides the overlay and reopens the full or the small video
            // screen, depending on MySelfInfo.getFull().
            relatVideo.setVisibility(View.GONE);
            Intent intent = null;
            if(MySelfInfo.getInstance().getFull()){
                intent = new Intent(this, FullVideoChatActivity.class);
            }else{
                intent = new Intent(this, SmallVideoChatActivity.class);
            }
            startActivity(intent);
        }else if(v==btnStop) {
            // Flips the shared flag, sets the icon, then passes the new state to the service. For
            // example, isVideoed true becomes false, shows the pause icon and calls
            // onVideo(false).
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        }else if(v==btnMuted) {
            // Works the same way for mute: isMuted false becomes true, shows the closed-voice icon
            // and calls onMuted(true).
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }else {
            super.onClick(v);
        }
    }
    /**
     * Filled only when showMoreDialog runs for a non-helper user while the config has reports.
     * Until then it is null and showReportDialog shows nothing.
     */
    private ArrayList<ReportEntity> reportResons;
    /**
     * The order in which items are added fixes the positions the callback receives. A friend ("1")
     * gets remark, blacklist, delete, report, cancel at 0–4; anyone else gets blacklist, report,
     * cancel at 0–2.
     */
    private void showMoreDialog() {
        ArrayList<String> itemDatas = new ArrayList<>(5);
        if("1".equals(mCurrentUser.friend)){
            itemDatas.add("备注昵称");
        }
        // The blacklist state comes from the local database: 0 means not blacklisted, so the add
        // label is shown; any other value shows the remove label.
        int blackstatus = SqlBriteUtil.getInstance().getUserDb().getBlackStatus(mCurrentUser.uid, UserUtil.getSavedUserInfoNotNull().id);
        if(blackstatus ==0 ){
            itemDatas.add("加入黑名单");
        }else{
            itemDatas.add("解除黑名单");
        }
        if("1".equals(mCurrentUser.friend)){
            itemDatas.add("删除好友");
        }
        itemDatas.add("举报");
        itemDatas.add("取消");
        if(!UserUtil.isHelper(mCurrentUser) && ConfigUtil.getInstance().getConfig() != null && ConfigUtil.getInstance().getConfig().reports != null){
            reportResons = ConfigUtil.getInstance().getConfig().reports;
        }

        MsgChatMoreDialog selectItemIOSDialog = MsgChatMoreDialog.newInstance(itemDatas, null,  mCurrentUser);

        selectItemIOSDialog.show(new MsgChatMoreDialog.SelectItemCallback() {
            @Override
            public void onSelectItem(int position) {
                // Positions 0 and 1 mean different items depending on the friend flag, because the
                // remark item exists only for friends.
                if(position==0){
                    if("1".equals(mCurrentUser.friend)){
                        showRemarkDialog();
                    }else{
                        handleblack();
                    }
                }else if(position==1){
                    if("1".equals(mCurrentUser.friend)){
                        handleblack();
                    }else{
                        showReportDialog();
                    }
                }else if(position==2){
                    // The activity finishes right after asking for the deletion, without waiting
                    // for deleteFriendSuccess or deleteFriendFailed.
                    if(mChatMsgListPresenter!=null){
                        mChatMsgListPresenter.onDeleteFriend(mCurrentUser.id);
                    }
                    finish();
                }else if(position==3){
                    showReportDialog();
                }
            }
            @Override
            public void onSelectNone() {

            }
        }, getFragmentManager(), null);
    }

    /**
     * Reads the stored state again and toggles it: the presenter call is made when there is a
     * presenter, and the local state is written either way. For example, status 0 leads to
     * onAddBlack and stores 1.
     */
    private void handleblack(){
        int blackstatus = SqlBriteUtil.getInstance().getUserDb().getBlackStatus(mCurrentUser.uid, UserUtil.getSavedUserInfoNotNull().id);
        Log.e("=============blackStatus"+blackstatus+"==========mChatMsgListPresenter="+mChatMsgListPresenter);
        if(blackstatus == 0){
            if(mChatMsgListPresenter!=null){
                mChatMsgListPresenter.onAddBlack(UserUtil.getSavedUserInfoNotNull().id);
            }
            SqlBriteUtil.getInstance().getUserDb().saveBlackStatus(mCurrentUser.uid, 1);
        }else{
            if(mChatMsgListPresenter!=null){
                mChatMsgListPresenter.onPullBlack(UserUtil.getSavedUserInfoNotNull().id);
            }
            SqlBriteUtil.getInstance().getUserDb().saveBlackStatus(mCurrentUser.uid, 0);
        }

    }

    /**
     * Kept as a field so that onActivityResult can pass the picked image path into the open
     * dialog.
     */
    private ReportDialog reportDialog;

    /**
     * Dialog item i stands for reportResons[i], with one cancel item added at the end. With three
     * reasons, positions 0–2 report and position 3 is cancel.
     */
    private void showReportDialog() {
        if(reportResons !=null && reportResons.size()>0) {
            ArrayList<String> resons = new ArrayList<>(reportResons.size());
            for (ReportEntity meportEntity : reportResons) {
                resons.add(meportEntity.content);
            }
            resons.add("取消");
            reportDialog = ReportDialog.newInstance(resons, null, this);

            reportDialog.show(new ReportDialog.SelectItemCallback() {
                @Override
                public void onSelectItem(int position, String img_urls) {
                    // the trailing cancel item has no report reason
                    if (position < reportResons.size()) {
                        ReportEntity reportEntity = reportResons.get(position);
                        if (mChatMsgListPresenter != null) {
                            mChatMsgListPresenter.report(mCurrentUser.id, reportEntity.id, img_urls);
                        }
                    }
                }

                @Override
                public void onSelectNone() {

                }

                @Override
                public void onSelectPic() {
                    // The chosen image comes back through onActivityResult as REQUEST_GET_PHOTO.
                    pickImage();
                }
            }, getFragmentManager(), null);
        }
    }

    private static final int REQUEST_GET_PHOTO = 0;

    private void pickImage(){
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GET_PHOTO);
    }

    /**
     * The presenter sends the remark; remarkSuccess then fetches the user again so the title can
     * show it.
     */
    private void showRemarkDialog() {
        RemarkDialog remarkDialog = RemarkDialog.newInstance();
        remarkDialog.show(new RemarkDialog.SelectItemCallback(){
            @Override
            public void onConfirm(String str) {
                mChatActivityPresenter.remark(str, mCurrentUser.id);
            }
        }, getFragmentManager(), null);
    }

    private String imageFilePath;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mChatMsgListFragment.onActivityResult(requestCode, resultCode, data);
        // 结果码为成功时
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_PHOTO:
                    if(data!=null) {
                        // Turns the picked content URI into a file path by reading the DATA column
                        // of the first row. Any exception is logged and leaves the path unset, and
                        // the cursor is closed in every case.
                        Uri uri = data.getData();
                        android.util.Log.e("uri", uri.toString());
                        getContentResolver();
                        Cursor cursor = null;
                        try {
                            String[] filePathColumn = { MediaStore.Images.Media.DATA };
                            cursor = getContentResolver().query(uri, filePathColumn, null,
                                    null, null);
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            imageFilePath = cursor.getString(columnIndex);
                            // The report dialog is where the pick was started, so it receives the
                            // path.
                            reportDialog.setImagePath(imageFilePath);
                            Log.e("======imageFilePath" + imageFilePath);
                        } catch (Exception e) {
                            android.util.Log.e("Exception", e.getMessage(), e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                    }
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // If the fragment returns false, it has handled back itself and the activity stays open;
        // with no fragment, the default back behaviour runs.
        if (mChatMsgListFragment != null && !mChatMsgListFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if(broadcastManager != null){
            broadcastManager.unregisterReceiver(mMyBroadCastReceiver);
            mMyBroadCastReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause and resume are passed to the list presenter when it exists; it is missing while
        // the user is still being fetched.
        if (mChatMsgListPresenter != null) {
            mChatMsgListPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mChatMsgListPresenter != null) {
            mChatMsgListPresenter.onResume();
        }
        // The overlay shows only when both the MySelfInfo video flag and
        // VideoHandleService.running are set. The mute and video icons and the service are
        // resynced from MySelfInfo on every resume, since the flags live there rather than in this
        // activity.
        if(MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        }else{
            relatVideo.setVisibility(View.GONE);
        }
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        // The service gets the current mute and video state on every resume, even when the overlay
        // is hidden.
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());

        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());

        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity event){
        // Runs the overlay teardown only when the remote side goes offline while neither the
        // half-size nor the full video screen is active.
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(event.state) && !MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
            finishVideoChat();
            //停止服务
            videoHandleService.onLeave();
            stopService(new Intent(MsgChatActivity.this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetUserSuc(UserEntity me) {
        mEmptyviewChat.loadingComplete();
        if (mCurrentUser == null) {
            mCurrentUser = me;
            mChatMsgListFragment = ChatMsgListFragment.newInstance(mCurrentUUID, mCurrentUser, 0);
            getFragmentManager().beginTransaction().replace(R.id.fl_chat_msglist_fragment, mChatMsgListFragment).commit();
            mIbtnToolbarDots.setOnClickListener(this);
            mChatMsgListPresenter = new ChatMsgListPresenter(this, mCurrentUUID, mCurrentUser, UserUtil.getSavedUserInfoNotNull(), this);
            mMyBroadCastReceiver = new MyBroadCastReceiver();
            broadcastManager = LocalBroadcastManager.getInstance(this);
            broadcastManager.registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_deleteByOther"));
            broadcastManager.registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_friendDeleteSuccess"));
        } else {
            mCurrentUser = me;
            mChatMsgListFragment.setUser(mCurrentUser);
        }
        if (mCurrentUser.remark != null && !TextUtils.isEmpty(mCurrentUser.remark)) {
            mTvToolbarTitle.setText(mCurrentUser.remark);
        } else {
            mTvToolbarTitle.setText(mCurrentUser.nickname);
        }

        if(mCurrentUser.nickname.contains("小助手") || mCurrentUser.nickname.contains("客服")){
            mIbtnToolbarDots.setVisibility(View.GONE);
            mTvToolbarTitle.setText("Ku小助手");
        }
    }

    @Override
    public void onGetUserFailed(ResponseResult e) {
        if (mCurrentUser == null) {
            DialogUtil.showDialog(this, e.getMessage(), true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public void remarkSuccess(String str) {
        mChatActivityPresenter.getUserInfo(mCurrentUUID);
        showToast("修改成功");
    }

    @Override
    public void remarkFailed(ResponseResult e) {
        showErrToast(e);
    }

    /**
     * The fragment reports itself here, replacing the held reference that onActivityResult and
     * onBackPressed use.
     */
    @Override
    public void setSelectedFragment(ChatFragmentBase selectedFragment) {
        mChatMsgListFragment = (ChatMsgListFragment) selectedFragment;
    }

    /**
     * None of the message-list callbacks from here down to applyFriendFailed, except
     * deleteFriendSuccess, do anything in this activity.
     */
    @Override
    public void onOppositeRevokeMsg(String id) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage msg, EMMessage notifyMessage) {

    }

    @Override
    public void onDeleteMessage(String id) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> msgsList, boolean isLoadAll) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> emMessages, boolean hasMoreMessages) {
    }

    @Override
    public void onEMmsgSend(EMMessage emMessage) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage e, int code, String reason) {
    }

    @Override
    public void onEmmsgSended(EMMessage emMessage) {

    }

    @Override
    public void onMessageReceived(EMMessage message) {
    }

    @Override
    public void onGiveGiftFailed(ResponseResult responseResult) {

    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity hashMap) {

    }

    @Override
    public void sendChatRecordSuccess(String msg) {
    }

    @Override
    public void sendChatRecordFailer(Throwable e) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void applyFriendSuccess(String str) {

    }

    /**
     * Fetches the user again so that the friend flag and title update, then tells other listeners
     * through the global local broadcast manager.
     */
    @Override
    public void deleteFriendSuccess(String s) {
        ToastUtils.l(this, "好友删除成功");
        mChatActivityPresenter.getUserInfo(mCurrentUUID);
        GlobalLocalBroadCastManager.getInstance().notifyFriendDeleteSuccess();
    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {
    }

    @Override
    public void applyFriendFailed(ResponseResult e) {

    }

    @Override
    public void reportSuccess(String str) {
        // Hides any progress dialog before the result toast.
        DialogUtil.hideDialog(this);
        showToast("举报成功");
    }

    @Override
    public void reportFailed(ResponseResult e) {
        DialogUtil.hideDialog(this);
        showErrToast(e);
    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onPopupTruth(EMMessage emMessage) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(MsgActivityFinishEntity msgActivityFinishEntity) {
        // An EventBus event whose finish flag is true closes this chat.
        if (msgActivityFinishEntity.finish) {
            finish();
        }
    }

    /**
     * Both actions make the activity fetch the user again, so friend-dependent items and the title
     * follow the new state; deletion by the other side also shows a toast.
     */
    class MyBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("LocalBroadIntentAction_deleteByOther".equals(action)) {
                intent.getStringExtra("BROADCAST_DELETEBYOTHER_TARGETID");
                ToastUtils.s(MsgChatActivity.this, "被对方删除好友");
                mChatActivityPresenter.getUserInfo(mCurrentUUID);
            }else if("LocalBroadIntentAction_friendDeleteSuccess".equals(action)) {
                mChatActivityPresenter.getUserInfo(mCurrentUUID);
            }
        }
    }


}
