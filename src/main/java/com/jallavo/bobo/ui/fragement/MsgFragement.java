/*
 * Shows the user's conversation list with pull-to-refresh and paged loading, plus badges for
 * pending friend applications and unanswered video-chat invitations. MsgListPresenter loads pages
 * and calls back onListSuccess or onListFailed, which fill MsgListAdapter and set the empty view
 * and the list footer. Reloads come from onResume, pull-down, scrolling to the end and local
 * broadcasts. Receivers and the EventBus subscription are added in onCreateView or onResume and
 * removed in onDestroyView or onPause. The invite badge is computed on a pool thread from the
 * local database and applied on the UI thread, and a long press opens a popup that deletes a
 * conversation from both the list and the chat client.
 */
package com.jallavo.bobo.ui.fragement;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.MsgListAdapter;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.FriendApplyPresenter;
import com.jallavo.bobo.presenter.MsgListPresenter;
import com.jallavo.bobo.ui.activity.AddFriendActivity;
import com.jallavo.bobo.ui.activity.ContactsListActivity;
import com.jallavo.bobo.ui.activity.FriendApplyActivity;
import com.jallavo.bobo.ui.activity.SettingActivity;
import com.jallavo.bobo.ui.activity.VideoRequsetActivity;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.util.RecyclerViewStateUtils;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.FriendApplyEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.PrivateShowEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for three presenters and for its own clicks; presenter results arrive
 * through these callbacks and update the views bound below.
 */
public class MsgFragement extends Fragment implements MsgListPresenter.IMsgListPresenter, ChatMsgListPresenter.IChatMsgList, View.OnClickListener, FriendApplyPresenter.IFriendApplyPresenter {
    public final String TAG = getClass().getSimpleName();

    @Bind(R.id.emptyview_msg_pmlist)
    EmptyView mEmptyviewMsgPmlist;
    @Bind(R.id.recycler_msg_pmlist)
    RecyclerView mRecyclerMsgPmlist;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mRotateHeaderListViewFrame;
    @Bind(R.id.btnLeft)
    Button btnLeft;
    @Bind(R.id.btnRight)
    Button btnRight;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.rl_msg_last_meet)
    RelativeLayout rlMsgLastMeet;
    @Bind(R.id.rl_msg_friend_apply)
    RelativeLayout rlMsgFriendApply;
    @Bind(R.id.tv_open_private)
    TextView tvOpenPrivate;
    @Bind(R.id.iv_close_private_tips)
    ImageView ivClosePrivateTips;
    @Bind(R.id.ll_private_tips_container)
    LinearLayout llPrivateTipsContainer;
    private MsgListAdapter mMsgListAdapter;
    private BroadcastReceiver mMsgReceivedReceiver;
    private MsgListPresenter mMsgListPresenter;
    private View mContentView;
    private ChatMsgListPresenter mChatMsgListPresenter;
    LocalBroadcastManager broadcastManager;
    private MyBroadCastReceiver mMyBroadCastReceiver;
    @Bind(R.id.iv_friend_apply)
    ImageView ivFriendApply;
    private PopupWindow popupWindow;
    /**
     * Adapter position of the last long-pressed row. The popup's delete button reads this field
     * rather than an argument, so it acts on the most recent long press.
     */
    private int position;
    /**
     * Friend-application badge, looked up in setupView rather than bound. It is shown by the
     * friend-application callback or broadcast and hidden when its row is opened.
     */
    View fbv_badge;
    private Button button1;
    @Bind(R.id.iv_last_person)
    ImageView ivLastPerson;
    @Bind(R.id.fbv_badge_invisit)
    View fbvBadgeInvisit;
    FriendApplyPresenter mFriendApplyPresenter;

    /**
     * Runs the database work of getUserfullVideoRequest off the UI thread; each onResume submits
     * one task.
     */
    ExecutorService es= Executors.newCachedThreadPool();
    /**
     * Built on a pool thread, then set and read on the UI thread to decide whether the invite
     * badge shows.
     */
    public List<VideoRequestStateUserEntity> userfulInvisits=new ArrayList<>();
    public static MsgFragement newInstance() {
        MsgFragement fragment = new MsgFragement();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and presenter are created once per fragment instance, so the list data
        // outlives a destroyed and recreated view.
        mMsgListAdapter = new MsgListAdapter();
        mMsgListPresenter = new MsgListPresenter();
        mMsgListPresenter.setIpmListPresenter(this);
        // Attached only between onResume and onPause; on any message it redraws and then reloads
        // the list.
        mMsgReceivedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mMsgListAdapter.notifyDataSetChanged();
                mMsgListPresenter.loadPMList();
            }
        };
        mFriendApplyPresenter=new FriendApplyPresenter(this);
        // Friend applications are fetched once per fragment instance, not on every resume.
        mFriendApplyPresenter.getFriendApplyList(true);
        mMyBroadCastReceiver = new MyBroadCastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_frag_msglist, container, false);
        // Must run before setupView, which uses tvOpenPrivate, ivClosePrivateTips and
        // llPrivateTipsContainer without looking them up itself.
        ButterKnife.bind(this, mContentView);
        setupView(savedInstanceState);
        EventBus.getDefault().register(this);
        // One receiver is registered for four actions and dispatches on the action in onReceive.
        // The single unregisterReceiver call in onDestroyView removes it from all four.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMyBroadCastReceiver, new IntentFilter(
                "LocalBroadIntentAction_FriendApplyhow"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMyBroadCastReceiver, new IntentFilter(
                "LocalBroadIntentAction_deleteByOther"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMyBroadCastReceiver,new IntentFilter(
                "LocalBroadIntentAction_getVideoChatInvisit"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMyBroadCastReceiver,new IntentFilter(
                "LocalBroadIntentAction_EMmessageReceived"));

        return mContentView;
    }

    protected void setupView(@Nullable Bundle savedInstanceState) {
        // fbv_badge has no binding, so it is found here in the inflated layout.
        fbv_badge = mContentView.findViewById(R.id.fbv_badge);
        mEmptyviewMsgPmlist = (EmptyView) mContentView.findViewById(R.id.emptyview_msg_pmlist);
        mRecyclerMsgPmlist = (RecyclerView) mContentView.findViewById(R.id.recycler_msg_pmlist);
        mRotateHeaderListViewFrame = (PtrClassicFrameLayout) mContentView.findViewById(R.id.rotate_header_list_view_frame);
        btnLeft = (Button) mContentView.findViewById(R.id.btnLeft);
        btnRight = (Button) mContentView.findViewById(R.id.btnRight);
        toolbar = (Toolbar) mContentView.findViewById(R.id.toolbar);
        tvToolbarTitle = (TextView) mContentView.findViewById(R.id.tv_toolbar_title);
        rlMsgLastMeet = (RelativeLayout) mContentView.findViewById(R.id.rl_msg_last_meet);
        rlMsgFriendApply = (RelativeLayout) mContentView.findViewById(R.id.rl_msg_friend_apply);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        rlMsgLastMeet.setOnClickListener(this);
        rlMsgFriendApply.setOnClickListener(this);
        tvToolbarTitle.setText(getContext().getString(R.string.abn_bobo_msg_title));
        tvOpenPrivate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvOpenPrivate.setOnClickListener(this);
        ivClosePrivateTips.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerMsgPmlist.setLayoutManager(linearLayoutManager);
        // The adapter is wrapped so the list can carry a loading footer driven through
        // RecyclerViewStateUtils. This wrapper is what getAdapter returns in onLoadNextPage.
        mRecyclerMsgPmlist.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mMsgListAdapter));
        mMsgListAdapter.setOnItemClickListener(new MsgListAdapter.OnItemOnClickListener() {
            @Override
            public void onItemLongOnClick(View view, int pos) {
                position = pos;
                // Long presses at position 0 open nothing. For any other position p, the delete
                // button removes mUsersList index p - 1; for example, position 3 removes index 2.
                if (position > 0) {
                    showPop(view, "删除聊天记录", position);
                }
            }
        });
        mRecyclerMsgPmlist.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerMsgPmlist.setOnCreateContextMenuListener(this);
        // New rows animate in over 1080 ms, and change animations are off, so notifyDataSetChanged
        // redraws rows without them.
        mRecyclerMsgPmlist.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public long getAddDuration() {
                return 1080;
            }

            @Override
            public boolean getSupportsChangeAnimations() {
                return false;
            }
        });

        mRotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPMList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The content view passed in is swapped for the RecyclerView, so pull-down starts
                // only when the list itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, mRecyclerMsgPmlist, header);
            }
        });
        mRecyclerMsgPmlist.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerMsgPmlist);
                // Returns while a page is already loading or the last page was reached, so
                // scrolling does not send repeat requests. onListSuccess and onListFailed move the
                // footer out of Loading.
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // The third argument is true when the wrapped adapter holds at most one item.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerMsgPmlist, mRecyclerMsgPmlist.getAdapter().getItemCount() <= 1, LoadingFooter.State.Loading, null);
                loadPMList();
            }
        });
    }

    @SuppressLint("NewApi")
    private void showPop(View view, String title, int pos) {
        // The popup and its button listener are built on the first long press only. Later calls
        // reuse them, so a different title passed later is not applied.
        if (popupWindow == null) {
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.abn_bobo_layout_long_click_dialog, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);

            Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.abn_bobo_tab_shape);
            popupWindow.setBackgroundDrawable(drawable);
            button1 = (Button) popView.findViewById(R.id.button1);
            button1.setText(title);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order of deletion: the row leaves the adapter first, and the conversation's
                    // messages are marked read and a read broadcast is sent. Then a
                    // ChatMsgListPresenter clears the stored log, and the client deletes the
                    // conversation together with its messages.
                    UserEntity userEntity = mMsgListAdapter.mUsersList.get(position - 1);
                    mMsgListAdapter.mUsersList.remove(position - 1);
                    mMsgListAdapter.notifyDataSetChanged();
                    EMConversation em = EMClient.getInstance().chatManager().getConversation(userEntity.uid);  //获取此会话
                    if (em != null) {
                        em.markAllMessagesAsRead();
                    }
                    GlobalLocalBroadCastManager.getInstance().registerMessageRead();
                    mChatMsgListPresenter = new ChatMsgListPresenter(MsgFragement.this, userEntity.uid, userEntity, UserUtil.getSavedUserInfo(),getActivity());
                    mChatMsgListPresenter.clearMessageLog();
                    EMClient.getInstance().chatManager().deleteConversation(userEntity.uid, true);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        // Dismissing first lets the same popup reopen anchored at the newly pressed row.
        if (popupWindow.isShowing() == true) {
            popupWindow.dismiss();
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // xPos is the display width in pixels, and a fifth of it goes through dip2px as the
        // horizontal offset. A 1080-pixel-wide display passes 216, and the vertical offset is 5
        // through the same conversion.
        int xPos = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        popupWindow.showAsDropDown(view, ScreenUtils.dip2px(view.getContext(), xPos / 5), ScreenUtils.dip2px(view.getContext(), 5));
    }

    private void loadPMList() {
        // Shows the loading state only when the adapter holds no more than getHelperCount() items,
        // so a refresh over a filled list keeps its rows visible.
        if (mMsgListAdapter.getItemCount() <= mMsgListAdapter.getHelperCount()) {
            mEmptyviewMsgPmlist.startLoading();
        }
        mMsgListPresenter.loadPMList();
    }

    @Override
    public void onListSuccess(ArrayList<UserEntity> userEntityList, Page page) {
        Log.e("========msgfragment===" + userEntityList.size());
        // A result for page 1 or below replaces the list; later pages append to it.
        if (page.toPage <= 1) {
            mMsgListAdapter.getUsersList().clear();
            mMsgListAdapter.notifyDataSetChanged();
        }
        if (userEntityList.size() > 0) {

            // 过滤小助手和客服会话
            for (int i = 0; i < userEntityList.size(); i++) {
                // Removing at i shifts the next entry into slot i, so i-- makes the loop check
                // that slot again. For example, matches at indexes 2 and 3 are both dropped.
                if (userEntityList.get(i).nickname.contains("小助手") || userEntityList.get(i).nickname.contains("客服")) {
                    userEntityList.remove(i);
                    i--;
                }
            }
            mMsgListAdapter.getItemCount();
            mMsgListAdapter.getUsersList().addAll(userEntityList);
            mMsgListAdapter.reSort();
        }
        // The footer becomes TheEnd when page.noMore() holds, which also stops onLoadNextPage from
        // asking again. Otherwise it becomes Normal, so the next scroll to the end loads more.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerMsgPmlist, mMsgListAdapter.getItemCount() <= 0, page.noMore() ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal, null);
        if (mMsgListAdapter.getItemCount() <= 0) {
            mEmptyviewMsgPmlist.emptyData();
        } else {
            mEmptyviewMsgPmlist.loadingComplete();
        }
        // Ends the pull-down header animation whatever started the load.
        mRotateHeaderListViewFrame.refreshComplete();
    }

    @Override
    public void onListFailed(Throwable e) {
        Log.e("==============onListFailed==============");
        // Existing rows stay visible on failure. The footer returns to Normal with the error
        // message, so the next scroll to the end retries.
        if (mMsgListAdapter.getItemCount() > 0) {
            mEmptyviewMsgPmlist.loadingComplete();
        } else {
            mEmptyviewMsgPmlist.emptyData();
        }
        mRotateHeaderListViewFrame.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerMsgPmlist, mMsgListAdapter.getItemCount() <= 0, LoadingFooter.State.Normal, null, e.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("=====onDestroyView");
        // Pairs with the four registrations in onCreateView, so each view lifetime holds one
        // registration of the receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMyBroadCastReceiver);
        // After this the bound fields are null, which is why the video-request task checks
        // fbvBadgeInvisit before using it.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume. The message receiver is attached here and detached in
        // onPause, so it only acts while the fragment is resumed.
        mMsgListPresenter.loadPMList();
        GlobalLocalBroadCastManager.getInstance().registerMessageRecieved(mMsgReceivedReceiver);
        getUserfullVideoRequest();
    }

    private void getUserfullVideoRequest(){
        // The activity is captured on the UI thread before the background work, because
        // getActivity can return null once the fragment is detached. The task posts its result
        // back through this reference.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        es.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<VideoRequestStateUserEntity> videoRequest = SqlBriteUtil.getInstance().getUserDb().getAllVideoRequestUsers(
                                        UserUtil.getSavedUserInfoNotNull().id);
                final ArrayList<VideoRequestStateUserEntity> pending = new ArrayList<>();
                long currect=System.currentTimeMillis();
                for(int i=0;i<videoRequest.size();i++){
                    VideoRequestStateUserEntity entity=videoRequest.get(i);
                    // 0: 请求中, 超过30秒未处理则标记为3(超时)
                    if(entity.requestState==0){
                        // Example: a request with timestamp 1,000,000 checked at 1,040,000 ms is
                        // 40,000 ms old. It becomes state 3 with outofTime 1,030,000 and is saved.
                        // Checked at 1,020,000 ms, it stays pending. Requests not in state 0 are
                        // neither updated nor counted.
                        if((currect-entity.timestamp)>30*1000){
                            Log.e("失效");
                            entity.outofTime=entity.timestamp+30000;
                            entity.requestState=3;
                            SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(entity);
                        }else{
                            pending.add(entity);
                        }
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced even when the view is gone, so userfulInvisits
                        // stays current. The badge shows only if at least one pending request
                        // remains.
                        userfulInvisits = pending;
                        if (fbvBadgeInvisit == null) {
                            return;
                        }
                        if(userfulInvisits.size()>0){
                            fbvBadgeInvisit.setVisibility(View.VISIBLE);
                        }else{
                            fbvBadgeInvisit.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counterpart of the registration in onResume.
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mMsgReceivedReceiver);
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> messageList, boolean isLoadMore) {
    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> messageList, boolean isLoadMore) {

    }

    @Override
    public void onEMmsgSend(EMMessage emMessage) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage emMessage, int i, String s) {

    }

    @Override
    public void onEmmsgSended(EMMessage emMessage) {

    }

    @Override
    public void onOppositeRevokeMsg(String cmdMsgId) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage emMessage, EMMessage emMessage1) {

    }

    @Override
    public void onDeleteMessage(String msgId) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {

    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity data) {

    }

    @Override
    public void sendChatRecordSuccess(String succMsg) {

    }

    @Override
    public void sendChatRecordFailer(Throwable e) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void applyFriendSuccess(String msg) {

    }

    @Override
    public void deleteFriendSuccess(String msg) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void applyFriendFailed(ResponseResult e) {

    }

    @Override
    public void reportSuccess(String succMsg) {

    }

    @Override
    public void reportFailed(ResponseResult responseResult) {

    }

    @Override
    public void onMessageReceived(EMMessage emMessage) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onPopupTruth(EMMessage emMessage) {

    }

    @Override
    public void onClick(View v) {
        if (v == btnLeft) {
            ContactsListActivity.launchIntent(getActivity());
        } else if (v == btnRight) {
            AddFriendActivity.launchIntent(getActivity());
        } else if (v == rlMsgLastMeet) {
            VideoRequsetActivity.launchIntent(getActivity());
            // Opening the invitation or application screen hides its badge at once. The next
            // onResume recomputes the invite badge from the database.
            fbvBadgeInvisit.setVisibility(View.GONE);
        } else if (v == rlMsgFriendApply) {
            FriendApplyActivity.launchIntent(getActivity());
            fbv_badge.setVisibility(View.GONE);
        } else if (v == tvOpenPrivate) {
            SettingActivity.launchIntent(getActivity());
        } else if (v == ivClosePrivateTips) {
            // Storing false here makes OnMsgPrivateTipsShow ignore later events, so the closed tip
            // stays hidden.
            llPrivateTipsContainer.setVisibility(View.GONE);
            ConfigUtil.getInstance().setMsgPrivateShow(false);
        }
    }


    @Override
    public void getFriendApplyListSuccess(FriendApplyEntity friendApplyEntity, Page page) {
        ArrayList<FriendApplyEntity.ListBean> applyEntities=new ArrayList<>();
        // Only entries with status "0" count. This callback only ever turns the badge and the
        // unread flag on; it never clears them.
        for(int i=0;i<friendApplyEntity.list.size();i++){
            // "0": 未处理的申请
            if("0".equals(friendApplyEntity.list.get(i).status)){
                applyEntities.add(friendApplyEntity.list.get(i));
            }
        }
        if(applyEntities.size()>0){
            fbv_badge.setVisibility(View.VISIBLE);
            MySelfInfo.getInstance().setUnReadFriendApply(true);
        }
    }

    @Override
    public void getFriendApplyFailed(Throwable e) {

    }

    @Override
    public void dealwithFriendApplySuccess(String msg) {

    }

    @Override
    public void dealwitFriendApplyFailed(Throwable e) {

    }

    class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched by string, so these four strings must equal the filters
            // registered in onCreateView.
            if ("LocalBroadIntentAction_deleteByOther".equals(intent.getAction())) {
                mMsgListAdapter.notifyDataSetChanged();
                mMsgListPresenter.loadPMList();
            } else if ("LocalBroadIntentAction_FriendApplyhow".equals(intent.getAction())) {
                fbv_badge.setVisibility(View.VISIBLE);
            } else if("LocalBroadIntentAction_getVideoChatInvisit".equals(intent.getAction())){
                fbvBadgeInvisit.setVisibility(View.VISIBLE);
            }else if("LocalBroadIntentAction_EMmessageReceived".equals(intent.getAction())){
                Log.e("===msgfragement==收到消息");
                mMsgListPresenter.loadPMList();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMsgPrivateTipsShow(PrivateShowEntity showEntity) {
        // Both the event flag and the stored setting must be true. ThreadMode.MAIN delivers the
        // event on the UI thread, so the view can be changed directly.
        if (showEntity.showPrivate && ConfigUtil.getInstance().getMsgPrivateShow())
            llPrivateTipsContainer.setVisibility(View.VISIBLE);
    }
}
