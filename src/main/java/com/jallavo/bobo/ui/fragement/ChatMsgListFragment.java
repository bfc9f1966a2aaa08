/*
 * Runs a one-to-one chat screen: a message list filled by a presenter, an input menu for text,
 * voice, emoji, pictures, truth questions and gifts, and buttons for gifts and a video invite.
 * onCreate reads the arguments, builds the presenter and adapter, and registers a local broadcast
 * receiver and the EventBus. onCreateView binds the views, starts the presenter and runs
 * setupView, which wires the listeners and asks for all messages. The presenter answers through
 * the IChatMsgList callbacks, and most of them move to the UI thread before they touch the
 * adapter. Before a gift is sent, the code checks block status and then the free count or the coin
 * balance; after a paid gift succeeds, the coins are taken off the saved balance locally and the
 * profile is fetched again.
 */
package com.jallavo.bobo.ui.fragement;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.ChatMsgListAdapter;
import com.jallavo.bobo.bean.DownLoadEntity;
import com.jallavo.bobo.bean.MsgActivityFinishEntity;
import com.jallavo.bobo.bean.chat.EaseEmojicon;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.MineFragPresenter;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.GiftPlayActivity;
import com.jallavo.bobo.ui.activity.MakeVideoAndPicActivity;
import com.jallavo.bobo.ui.activity.SelectQuestionActivity;
import com.jallavo.bobo.ui.activity.SmallVideoChatActivity;
import com.jallavo.bobo.ui.dialog.RechargeDialog;
import com.jallavo.bobo.ui.dialog.SelectTruthDialog;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.EaseChatGiftMenu;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.ui.view.easechat.ChatInputMenu;
import com.jallavo.bobo.ui.view.easechat.EaseChatExtendMenu;
import com.jallavo.bobo.ui.view.easechat.EaseVoiceRecorderView;
import com.jallavo.bobo.util.ChatListRecyclerOnScrollListener;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.bobo.util.RecyclerViewStateUtils;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.CharmEntity;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.GiftEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.QuestionEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInBottomAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Serves as the presenter's view, the input menu's listener, the gift and extend menu listener,
 * the voice recorder callback and the profile presenter's view, so all results from those sources
 * land in this one class.
 */
public class ChatMsgListFragment extends ChatFragmentBase
        implements ChatMsgListPresenter.IChatMsgList,
        ChatInputMenu.ChatInputMenuListener, EaseChatGiftMenu.GiftMenuItemClickListener, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener, EaseVoiceRecorderView.EaseVoiceRecorderCallback, MineFragPresenter.IMineFrag {
    public final String TAG = getClass().getSimpleName();
    /**
     * The peer in this chat. It comes from the arguments and is replaced by setUser. setupView,
     * bindUserInfo and the gift and invite paths read its nickname, id, uid and portrait, so it
     * must be non-null by the time the view is built.
     */
    private UserEntity mChatToUseEntity;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Conversation id taken from the arguments. Its hashCode is also the notification id that
     * onResume cancels.
     */
    private String mCurrentUUID;
    /**
     * Chat type from the arguments. Only type 0 can enable the video invite button, press-to-speak
     * and the photo and video capture items, and even then only when the own video flag is off and
     * VideoHandleService is not running.
     */
    int mCurrentType;
    private View mContentView;
    /**
     * Filled by ButterKnife, then assigned again by findViewById in setupView with the same id.
     */
    @Bind(R.id.recycler_msg_chat_list)
    RecyclerView mRecyclerMsgChatList;
    @Bind(R.id.chatinput_chat_bottom)
    ChatInputMenu mChatinputChatBottom;

    private ChatMsgListPresenter mChatMsgListPresenter;
    private ChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Looked up in setupView. It handles press-to-speak touches and reports finished recordings to
     * onVoiceRecordComplete.
     */
    EaseVoiceRecorderView mRecorderViewMsgChat;
    /**
     * Set by each all-messages or older-messages result. While it is true, scrolling to the top
     * does not ask for older messages.
     */
    private boolean mListNoMore;
    /**
     * Request codes given to startActivityForResult and matched by requestCode in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_MEIDA = 256;
    private static final int REQUEST_CODE_VIDEO_RECORD = 258;
    private static final int REQUEST_CODE_CAMERA = 259;
    private static final int REQUEST_CODE_SELECTQUESTION = 260;
    ImageButton mIbtnChatGift;
    /**
     * Path of the last image picked from the media store, read from its DATA column in
     * onActivityResult.
     */
    String imageFilePath;
    ImageButton mIbtnSendVisit;
    BroadcastReceiver mChatListReceiver;
    /**
     * At most one truth dialog is kept: onPopupTruth dismisses any open one before it shows a new
     * one.
     */
    SelectTruthDialog selectTruthDialog;
    MineFragPresenter mMineFragPresenter;
    RelativeLayout rl_rootView;


    /**
     * The gift last passed to onSendGift. It is stored even if the send is later refused.
     * onGiveGiftSuccess reads its free flag and coin price to work out the new balance.
     */
    GiftEntity mGiftEntity;

    @Bind(R.id.iv_video_chat_tips)
    ImageView ivVideoChatTips;

    /**
     * The three argument keys written here must match the keys onCreate reads back.
     */
    public static ChatMsgListFragment newInstance(String uuid, UserEntity userEntity, int type) {
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_KEY_UUUID", uuid);
        args.putInt("INTENT_EXTRA_KEY_CHATFRAGEMENT_TYPE", type);
        args.putSerializable("INTENT_EXTRA_KEY_USERINFO", userEntity);
        ChatMsgListFragment fragment = new ChatMsgListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also writes the new user into the arguments, so a fragment rebuilt from them gets this user.
     * The call needs onCreate and setupView to have run first, because it uses the presenter, the
     * adapter and the views.
     */
    public void setUser(UserEntity user) {
        this.mChatToUseEntity = user;
        getArguments().putSerializable("INTENT_EXTRA_KEY_USERINFO", mChatToUseEntity);
        bindUserInfo();
        mChatMsgListPresenter.setUserInfo(mChatToUseEntity);
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentUUID = getArguments().getString("INTENT_EXTRA_KEY_UUUID");
        mCurrentType = getArguments().getInt("INTENT_EXTRA_KEY_CHATFRAGEMENT_TYPE");
        mChatToUseEntity = (UserEntity) getArguments().getSerializable("INTENT_EXTRA_KEY_USERINFO");
        // The presenter gets the conversation id, the peer and the saved own user. The adapter
        // below draws its data through the same presenter.
        mChatMsgListPresenter = new ChatMsgListPresenter(this, mCurrentUUID, mChatToUseEntity, UserUtil.getSavedUserInfo(), getActivity());
        mChatMsgListAdapter = new ChatMsgListAdapter(mChatMsgListPresenter);
        mMineFragPresenter = new MineFragPresenter(this);

        // One receiver serves four local actions: reloading the list, refreshing the balance shown
        // in the input menu, playing a received gift, and opening the gift menu.
        mChatListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("LocalBroadIntentAction_chatListFragentRefresh".equals(intent.getAction())) {
                    mChatMsgListPresenter.loadAllMsg();
                } else if ("LocalBroadIntentAction_payForPicOrVideo".equals(intent.getAction())) {
                    mChatinputChatBottom.updateKuData(getActivity());
                } else if ("LocalBroadIntentAction_receiveGift".equals(intent.getAction())) {
                    String from = intent.getStringExtra("INTENT_EXTRA_KEY_CHAT_FROM");
                    // Gift broadcasts for other conversations are ignored: the sender must be
                    // present and equal to this peer's uid.
                    if (from == null || !from.equals(mChatToUseEntity.uid)) {
                        return;
                    }
                    // A non-empty charm value is parsed as an int and posted only when it is
                    // positive. A non-numeric value makes parseInt throw NumberFormatException out
                    // of onReceive.
                    String charm = intent.getStringExtra("BROADCAST_VIDEOCHAT_CHARM");
                    if (!StringUtils.isEmpty(charm)) {
                        if (Integer.parseInt(charm) > 0) {
                            EventBus.getDefault().post(new CharmEntity(charm));
                        }
                    }
                    Log.e("====收到礼物LocalBroadIntentAction_receiveGift");
                    // Every configured gift whose id equals targetId is posted on the EventBus. It
                    // is then played if its gif is already stored locally; if not, a download is
                    // requested. A null targetId does nothing.
                    String targetId = intent.getStringExtra("BROADCAST_VIDEOCHAT_TARGETID");

                    // This needs a loaded config whose gifts list is non-null.
                    ConfigEntity config = ConfigUtil.getInstance().getConfig();
                    ArrayList<GiftEntity> gifts = config.gifts;
                    if (targetId != null) {
                        for (int i = 0; i < gifts.size(); i++) {
                            if (gifts.get(i).id.equals(targetId)) {
                                GiftEntity gift = config.gifts.get(i);
                                EventBus.getDefault().post(gift);
                                String gifUrl = gift.gif;
                                String giftLocalPath = SqlBriteUtil.getInstance().getUserDb().getgiftLocalPath(gifUrl);
                                if (giftLocalPath != null) {
                                    showGiftContainer(gift);
                                } else {//下载礼物
                                    EventBus.getDefault().post(new DownLoadEntity(gift.gif));
                                }
                            }
                        }
                    }
                } else if ("LocalBroadIntentAction_openGiftList".equals(intent.getAction())) {
                    mChatinputChatBottom.openGiftMenu();
                }
            }
        };
        // The same receiver is registered once for each of the four actions. The single
        // unregisterReceiver call in onDestroy removes all four registrations.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChatListReceiver, new IntentFilter("LocalBroadIntentAction_chatListFragentRefresh"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChatListReceiver, new IntentFilter("LocalBroadIntentAction_payForPicOrVideo"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChatListReceiver, new IntentFilter("LocalBroadIntentAction_receiveGift"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChatListReceiver, new IntentFilter("LocalBroadIntentAction_openGiftList"));
        // EventBus registration needs this class to have at least one @Subscribe method;
        // onCommonEvent provides it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        android.util.Log.e(TAG, "==================onPause===");
        // Pauses the presenter before the base class pauses.
        mChatMsgListPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        android.util.Log.e(TAG, "=======onResume======");
        mChatMsgListPresenter.onResume();
        if (mMineFragPresenter != null) {
            // Fetching the own profile again leads to onGetMyInfoSuccess, which refreshes the
            // balance in the input menu.
            mMineFragPresenter.getMyInfo();
        }
        super.onResume();
        //关闭通知
        if (mCurrentUUID != null) {
            NotificationManager notificationManager =
                    (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears the notification whose id is the conversation id's hashCode, so it goes away
            // once this chat is on screen.
            notificationManager.cancel(mCurrentUUID.hashCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and both event channels are detached here, not in
        // onDestroyView, because they were set up in onCreate.
        mChatMsgListPresenter.onDestoryView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mChatListReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_fragment_chatlist, container, false);
        // Binding must come before setupView: ivVideoChatTips is only ever assigned by
        // ButterKnife, and setupView uses it.
        ButterKnife.bind(this, mContentView);
        mChatMsgListPresenter.onCreate();
        setupView(savedInstanceState);
        return mContentView;
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        rl_rootView = (RelativeLayout) mContentView.findViewById(R.id.rl_rootView);
        // Uses the gap between the window's root view and this layout to tell whether the soft
        // keyboard is up. For example, if dip2px returns 1200 for 400 and the root is 1920 px
        // tall, a layout of 1800 px gives a gap of 120, so the gift button shows; a layout of 600
        // px gives 1320, so it hides. For peers whose nickname contains either marker string, the
        // button stays hidden either way.
        rl_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = rl_rootView.getRootView().getHeight() - rl_rootView.getHeight();

                // The listener can still fire after the fragment is detached, and then
                // getActivity() is null.
                if (getActivity() != null) {
                    //系统键盘高度阈值
                    if (heightDiff <= ScreenUtils.dip2px(getActivity(), 400.0F) &&
                            (!mChatToUseEntity.nickname.contains("小助手")) && (!mChatToUseEntity.nickname.contains("客服"))) {
                        mIbtnChatGift.setVisibility(View.VISIBLE);
                    } else {
                        mIbtnChatGift.setVisibility(View.GONE);
                    }

                }
            }
        });
        mRecyclerMsgChatList = (RecyclerView) mContentView.findViewById(R.id.recycler_msg_chat_list);
        mChatinputChatBottom = (ChatInputMenu) mContentView.findViewById(R.id.chatinput_chat_bottom);
        mRecorderViewMsgChat = (EaseVoiceRecorderView) mContentView.findViewById(R.id.recorderView_msg_chat);
        mIbtnChatGift = (ImageButton) mContentView.findViewById(R.id.ibtn_chat_gift);
        mIbtnSendVisit = (ImageButton) mContentView.findViewById(R.id.ibtn_sendvisit);
        // Video invite, the tips image and press-to-speak are all tied to the same three-part
        // check used by the capture items in onClick.
        if (mCurrentType == 0 && !MySelfInfo.getInstance().getVideo() && !VideoHandleService.running) {
            mIbtnSendVisit.setVisibility(View.VISIBLE);
            ivVideoChatTips.setVisibility(View.VISIBLE);
            mChatinputChatBottom.setVoiceCanPress(true);
        } else {
            mChatinputChatBottom.setVoiceCanPress(false);
            mIbtnSendVisit.setVisibility(View.GONE);
            ivVideoChatTips.setVisibility(View.GONE);
        }
        // Stack-from-end starts as false here; onLoadAllMsg and onLoadMoreMsg change it later
        // according to the item count.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(false);
        mRecyclerMsgChatList.setLayoutManager(linearLayoutManager);
        // Wraps the message adapter so a loading header can sit above the messages while older
        // ones are fetched.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mChatMsgListAdapter);
        mChatMsgListAdapter.scrollToEnd(true);
        mRecyclerMsgChatList.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Change animations are turned off so that updating an existing row, such as its send
        // status, does not replay the scale-in effect.
        mRecyclerMsgChatList.setItemAnimator(new ScaleInBottomAnimator(new AccelerateInterpolator()) {

            @Override
            public boolean getSupportsChangeAnimations() {
                return false;
            }

        });
        // Fetching older messages starts when the list is scrolled to its top. The fetch is
        // skipped when nothing more is left, or when the header is already Loading or TheEnd, so
        // only one request runs at a time. The header is then set to Loading, and the presenter is
        // asked for messages before the adapter's last message id.
        mRecyclerMsgChatList.addOnScrollListener(new ChatListRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                if (mListNoMore) {
                    return;
                }
                LoadingFooter.State state = RecyclerViewStateUtils.getHeaderViewState(mRecyclerMsgChatList);
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // loading more
                RecyclerViewStateUtils.setHeaderViewState(getActivity(), mRecyclerMsgChatList, mChatMsgListAdapter.getItemCount() <= 0, LoadingFooter.State.Loading, null, null);
                mChatMsgListPresenter.loadMoreMsg(mChatMsgListAdapter.getLastMsgId());
            }
        });
        mChatinputChatBottom.setChatInputMenuListener(this);
        // Both buttons report to onClick(View), which tells them apart by reference.
        mIbtnChatGift.setOnClickListener(this);
        mIbtnSendVisit.setOnClickListener(this);
        // The ids registered here are the ones onClick(int, View) dispatches on.
        mChatinputChatBottom.registerExtendMenuItem(R.string.abn_yueai_chat_extends_menu_pic, R.mipmap.abn_icon_chat_pci, R.id.abn_yueai_chat_extendsmenu_pic, this);
        mChatinputChatBottom.registerExtendMenuItem(R.string.abn_yueai_chat_extends_menu_shot, R.mipmap.abn_icon_chat_takepic, R.id.abn_yueai_chat_extendsmenu_shot, this);
        mChatinputChatBottom.registerExtendMenuItem(R.string.abn_yueai_chat_extends_menu_truewords, R.mipmap.abn_icon_chat_zhenxinhua, R.id.abn_yueai_chat_extendsmenu_trueword, this);
        mChatinputChatBottom.registerExtendMenuItem(R.string.abn_yueai_chat_extends_menu_video, R.mipmap.abn_icon_chat_makevideo, R.id.abn_yueai_chat_extendsmenu_video, this);
        mChatinputChatBottom.init();
        mChatinputChatBottom.setGiftMenuItemClickListener(this);
        mChatinputChatBottom.setChatType(EaseChatGiftMenu.TYPE_MSGCHAT, getActivity());
        // Touching the list closes every input panel and the keyboard. Returning false lets the
        // list still scroll.
        mRecyclerMsgChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatinputChatBottom.closeExtendsMenu();
                mChatinputChatBottom.hideKeyboard();
                mChatinputChatBottom.closeEmojiMenu();
                mChatinputChatBottom.closeGiftMenu();
                return false;
            }
        });
        // Tracks the list's height from one layout pass to the next. A drop of more than 100 px is
        // taken as the keyboard opening, and the list scrolls to the end. For example, 1500 then
        // 900 gives -600, which scrolls. The first pass is skipped because the stored height is
        // still 0.
        ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            int scorllViewHeight;
            int currHeight;

            @Override
            public void onGlobalLayout() {
                if (mRecyclerMsgChatList != null) {
                    currHeight = mRecyclerMsgChatList.getHeight();
                }
                if (scorllViewHeight > 0 && currHeight - scorllViewHeight < -100) {
                    //软键盘显示
                    //滚动列表至底部
                    mChatMsgListAdapter.scrollToEnd(false);
                }
                scorllViewHeight = currHeight;
            }
        };
        mRecyclerMsgChatList.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        // The peer is bound before all messages are loaded, so the adapter already knows the peer
        // when the messages arrive.
        bindUserInfo();
        mChatMsgListPresenter.loadAllMsg();
    }

    public void bindUserInfo() {
        mChatMsgListAdapter.setChatToUserEntity(mChatToUseEntity);
        // For peers whose nickname contains either marker string, the gift and invite buttons, the
        // tips image and the whole input menu are hidden, so the chat becomes read-only.
        if (mChatToUseEntity.nickname.contains("小助手") || mChatToUseEntity.nickname.contains("客服")) {
            mIbtnChatGift.setVisibility(View.GONE);
            mIbtnSendVisit.setVisibility(View.GONE);
            mChatinputChatBottom.setBottomGone();
            ivVideoChatTips.setVisibility(View.GONE);
            mChatinputChatBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean menuAnswer = mChatinputChatBottom != null ? mChatinputChatBottom.onBackPressed() : false;
        // The activity is finished only when the input menu has nothing open to close. The return
        // value is the input menu's answer, or false when the menu is gone.
        if (mChatinputChatBottom == null || menuAnswer) {
            getActivity().finish();
        }
        return menuAnswer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three bound fields; the fields set by findViewById keep their views.
        ButterKnife.unbind(this);
    }

    public void clearMessageLog() {
        if (mChatMsgListPresenter != null) {
            mChatMsgListPresenter.clearMessageLog();
        }
    }

    @Override
    public void deleteChatRecord() {
        // The presenter can call back off the main thread, so the adapter is changed on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatMsgListAdapter.onDeleteAllMsg();
            }
        });
    }

    @Override
    public void onLoadAllMsg(List<EMMessage> msgs, boolean nomore) {
        // Replaces the whole list and jumps to the end. The header shows TheEnd when nothing older
        // remains and Normal otherwise. Only lists with more than 5 items stack from the end, so 3
        // messages sit at the top while 12 fill upward from the bottom.
        mChatMsgListAdapter.onLoadAllMsg(msgs);
        mChatMsgListAdapter.scrollToEnd(true);
        mListNoMore = nomore;
        RecyclerViewStateUtils.setHeaderViewState(getActivity(), mRecyclerMsgChatList, nomore, nomore ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal, null, null);
        if (mChatMsgListAdapter.getItemCount() <= 5) {
            linearLayoutManager.setStackFromEnd(false);
        } else {
            linearLayoutManager.setStackFromEnd(true);
        }

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> msgs, boolean nomore) {
        // The header state is updated before the older messages are inserted, and the same
        // more-than-5 rule then sets how the list stacks.
        mListNoMore = nomore;
        RecyclerViewStateUtils.setHeaderViewState(getActivity(), mRecyclerMsgChatList, false, nomore ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal, null, null);
        mChatMsgListAdapter.onLoadMoreMsg(msgs);
        if (mChatMsgListAdapter.getItemCount() <= 5) {
            linearLayoutManager.setStackFromEnd(false);
        } else {
            linearLayoutManager.setStackFromEnd(true);
        }
    }

    @Override
    public void onEMmsgSend(final EMMessage msg) {
        Log.e("发送了消息onEMmsgSend");
        // Posted to the UI thread because send callbacks may arrive on another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatMsgListAdapter.onEMmsgSend(msg);
            }
        });

    }

    @Override
    public void onSendMessage(String content) {
        mChatMsgListPresenter.sendTextMsg(content);
    }

    @Override
    public void onBigExpressionClicked(EaseEmojicon emojicon) {
        //发送大表情
        mChatMsgListPresenter.sendBigExpresion(emojicon);
    }

    @Override
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        // Passing this as the callback makes a finished recording come back through
        // onVoiceRecordComplete.
        return mRecorderViewMsgChat.onPressToSpeakBtnTouch(v, event, this);
    }

    @Override
    public void onMessageReceived(final EMMessage message) {
        Log.e("==================onMessageReceived===getActivity");
        // A message can arrive after the fragment is detached; it is then dropped instead of
        // shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChatMsgListAdapter.onMessageReceived(message);
                }
            });
        }

    }

    @Override
    public void onEmmsgSendErr(final EMMessage msg, final int code, final String info) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatMsgListAdapter.onEmmsgSendErr(msg, code, info);
            }
        });

    }

    @Override
    public void onEmmsgSended(final EMMessage msg) {
        Log.e("发送了消息onEmmsgSended");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatMsgListAdapter.onEmmsgSended(msg);
            }
        });

    }

    @Override
    public void onClick(GiftEntity gift, View view) {

    }

    @Override
    public void onSendGift(GiftEntity gift) {
        mGiftEntity = gift;
        // When the stored status between the peer and the current user is 1, a toast is shown and
        // nothing is sent.
        int beAddBlackStatus = SqlBriteUtil.getInstance().getUserDb().getBeAddBlackStatus(mChatToUseEntity.id, UserUtil.getSavedUserInfoNotNull().id);
        if (beAddBlackStatus == 1) {
            ToastUtils.l(getActivity(), getString(R.string.abn_bobo_be_add_black));
            return;
        }
        if (gift == null) {
            return;
        }
        // A free gift, marked "1", is sent only while its trimmed freeCount is above 0; at 0 a
        // toast explains that it cannot be used.
        if ("1".equals(gift.free)) {
            if (Integer.parseInt(gift.freeCount.trim()) > 0) {
                if (mChatToUseEntity != null) {
                    mChatMsgListPresenter.sendGift(mChatToUseEntity.id, gift, 1);
                }
            } else {
                showToast(getString(R.string.abn_bobo__gift_free_time_cannot_use));
            }
        } else {
            // A paid gift needs a balance of at least its price. For example, a balance of 50 and
            // a price of 30 sends the gift, while a price of 80 opens the recharge dialog. A
            // missing balance or price returns without any message.
            UserEntity savedUserInfoNotNull = UserUtil.getSavedUserInfoNotNull();
            if (savedUserInfoNotNull == null || savedUserInfoNotNull.coin == null || StringUtils.isEmpty(savedUserInfoNotNull.coin)
                    || gift == null || gift.coin == null) {
                return;
            }
            if (Integer.parseInt(savedUserInfoNotNull.coin.trim()) >= Integer.parseInt(gift.coin.trim())) {
                if (mChatToUseEntity != null) {
                    mChatMsgListPresenter.sendGift(mChatToUseEntity.id, gift, 1);
                }
            } else {
                showRechargeDialog();
            }
        }
    }

    /**
     * Confirming opens the same top-up web page that onBuyKu opens; cancelling does nothing.
     */
    private void showRechargeDialog() {
        RechargeDialog dialog = RechargeDialog.newInstance();
        dialog.show(new RechargeDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                CommonWebActivity.launchIntent(getActivity(), CommonUtils.getCommonPageUrl("http://app.example/v2/online/member.html?type=2"
                        , null));
            }

            @Override
            public void onSelectCancle() {

            }
        }, getFragmentManager(), null);
    }

    @Override
    public void onBuyKu() {
        CommonWebActivity.launchIntent(getActivity(), CommonUtils.getCommonPageUrl("http://app.example/v2/online/member.html?type=2"
                , null));
    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {
        showErrToast(e);
    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity) {
        Log.e("======================onGiveGiftSuccess" + giftSendSuccessEntity.toString());
        UserEntity savedUserInfoNotNull = UserUtil.getSavedUserInfoNotNull();
        // Only paid gifts lower the saved balance, for example 50 - 30 gives "20". The saved user
        // is then stored and fetched again from the server.
        if (mGiftEntity != null && !"1".equals(mGiftEntity.free)) {
            savedUserInfoNotNull.coin = "" + (Integer.parseInt(UserUtil.getSavedUserInfoNotNull().coin) - Integer
                    .parseInt(mGiftEntity.coin));
        }
        UserUtil.saveUserInfo(savedUserInfoNotNull);
        if (mMineFragPresenter != null) {
            mMineFragPresenter.getMyInfo();
        }

        // A charm value is posted only when it is positive, just as in the gift broadcast path.
        if (!StringUtils.isEmpty(giftSendSuccessEntity.charmUser)) {
            if (Integer.parseInt(giftSendSuccessEntity.charmUser) > 0) {
                EventBus.getDefault().post(new CharmEntity(giftSendSuccessEntity.charmUser));
            }
        }
    }

    @Override
    public void onDeleteMessage(String msgId) {
        mChatMsgListAdapter.onDeleteMessage(msgId);
    }

    @Override
    public void onRefreshData() {
        mChatMsgListAdapter.onRefreshData();
    }

    @Override
    public void onRevocationMsgSuccess(final EMMessage msg, final EMMessage notifyMsg) {
        // Posted to the UI thread; the adapter receives both the revoked message and its notice
        // message.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatMsgListAdapter.onRevocationMsgSuccess(msg, notifyMsg);
            }
        });

    }

    @Override
    public void onOppositeRevokeMsg(final String msgId) {
        // Checks both the activity and the adapter, since a revoke by the peer can arrive at any
        // time.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatMsgListAdapter != null) {
                        mChatMsgListAdapter.onOppositeRevokeMsg(msgId);
                    }
                }
            });
        }

    }

    @Override
    public void sendChatRecordSuccess(String s) {
        // Only logs the results of sending the chat record.
        android.util.Log.e(TAG, "sendChatRecordSuccess: " + s.toString());
    }

    @Override
    public void sendChatRecordFailer(Throwable t) {
        android.util.Log.e(TAG, "sendChatRecordFailer: " + t.getMessage());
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
    public void reportSuccess(String msg) {

    }

    @Override
    public void reportFailed(ResponseResult e) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onPopupTruth(final EMMessage message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray answerArr = message.getJSONArrayAttribute("answers");

                        ArrayList<QuestionEntity.OptionsEntity> answers = ApiHelper.getInstance().getGson().fromJson(answerArr.toString(), new TypeToken<ArrayList<QuestionEntity.OptionsEntity>>() {
                        }.getType());
                        String question = null;

                        if (message.getBody() instanceof EMTextMessageBody) {
                            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                            question = txtBody.getMessage();
                        }
                        String mQuestionId = null;
                        try {
                            mQuestionId = message.getStringAttribute("questionId");
                        } catch (Exception e) {
                            Log.i("fuuuuuu", "ck");
                        }
                        // Dismisses an earlier truth dialog first, so two never stack up.
                        if (selectTruthDialog != null) {
                            selectTruthDialog.dismiss();
                            selectTruthDialog = null;
                        }
                        selectTruthDialog = SelectTruthDialog.newInstance(answers, question);
                        final String finalMQuestionId = mQuestionId;
                        selectTruthDialog.show(new SelectTruthDialog.SelectItemCallback() {
                            @Override
                            public void onSelectItem(int position, QuestionEntity.OptionsEntity answer) {
                                if (answer != null) {
                                    mChatMsgListPresenter.answerQuestion(finalMQuestionId, answer);
                                    // Marks the message as answered and saves it to the local chat
                                    // store, so the flag is still there when the message is loaded
                                    // again.
                                    message.setAttribute("been_answer", true);
                                    EMClient.getInstance().chatManager().saveMessage(message);
                                }
                            }

                            @Override
                            public void onSelectNone() {

                            }
                        }, getFragmentManager(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    @Override
    public void onClick(View view) {
        // The gift button toggles the gift menu. The invite button first checks the saved
        // dark-room status, and "1" stops it with a toast.
        if (mIbtnChatGift == view) {
            mChatinputChatBottom.switchGiftMenu();
        } else if (mIbtnSendVisit == view) {
            if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                ToastUtils.l(getActivity(), "您已被禁言");
                return;
            }
            // Chat type, portrait and uid are set on the shared MySelfInfo before the video
            // activity starts, so that activity can read them.
            MySelfInfo.getInstance().setChatType("videoInvisiter");
            Intent intent = new Intent(getActivity(), SmallVideoChatActivity.class);
            MySelfInfo.getInstance().setStrIcon(mChatToUseEntity.portrait);
            MySelfInfo.getInstance().setUid(mChatToUseEntity.uid);
            // The finish event is posted before the new activity starts.
            EventBus.getDefault().post(new MsgActivityFinishEntity(true));
            startActivity(intent);


        }

    }

    /**
     * Empty, but it gives EventBus the subscriber method that the register call in onCreate needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(Object event) {

    }

    @Override
    public void onClick(int itemId, View view) {
        // Opens the system picker for external images; the chosen one is handled in
        // onActivityResult under REQUEST_CODE_PICK_MEIDA.
        if (itemId == R.id.abn_yueai_chat_extendsmenu_pic) {
            Intent picIntent = new Intent(Intent.ACTION_PICK, null);
            picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(picIntent, REQUEST_CODE_PICK_MEIDA);
            mChatinputChatBottom.closeExtendsMenu();
        } else if (itemId == R.id.abn_yueai_chat_extendsmenu_shot) {
            // Capture uses the same three-part check as the invite button. When it fails, the
            // toast names the active video only if both the own video flag is set and the service
            // is running; otherwise a general message is shown.
            if (mCurrentType == 0 && !MySelfInfo.getInstance().getVideo() && !VideoHandleService.running) {
                MakeVideoAndPicActivity.launchIntent(getActivity()
                        , "MAKEPICFROM_CHAT", mChatToUseEntity);
            } else {
                if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
                    showToast(getActivity().getResources().getString(R.string.abn_bobo__msg_cannot_takepic_has_video));
                } else {
                    showToast(getActivity().getResources().getString(R.string.abn_bobo__msg_cannot_takepic));
                }

            }
        } else if (itemId == R.id.abn_yueai_chat_extendsmenu_video) {
            // Recording video uses the same check and launches the same activity with the same
            // source tag as taking a picture; only the fallback message differs.
            if (mCurrentType == 0 && !MySelfInfo.getInstance().getVideo() && !VideoHandleService.running) {
                MakeVideoAndPicActivity.launchIntent(getActivity()
                        , "MAKEPICFROM_CHAT", mChatToUseEntity);
            } else {
                if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
                    showToast(getActivity().getResources().getString(R.string.abn_bobo__msg_cannot_takepic_has_video));
                } else {
                    showToast(getActivity().getResources().getString(R.string.abn_bobo__msg_cannot_makevideo));
                }
            }
        } else if (itemId == R.id.abn_yueai_chat_extendsmenu_trueword) {
            Intent intent = new Intent(getActivity(), SelectQuestionActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECTQUESTION);
            mChatinputChatBottom.closeExtendsMenu();
        } else if (itemId == R.id.abn_yueai_chat_extendsmenu_gift) {
            mChatinputChatBottom.openGiftMenu();
            mChatinputChatBottom.closeExtendsMenu();

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is turned into a file path by reading the DATA column of the first row
        // for its URI, then sent as a media message with type 0. Any error is logged, and the
        // cursor is always closed.
        switch (requestCode) {
            case REQUEST_CODE_PICK_MEIDA: { // 选择本地图片
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();

                        android.util.Log.e("uri", uri.toString());
                        getActivity().getContentResolver();
                        Cursor cursor = null;
                        try {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            cursor = getActivity().getContentResolver().query(uri,
                                    filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            //获取原图的id
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            //查询原图
                            imageFilePath = cursor.getString(columnIndex);
                            mChatMsgListPresenter.sendMediaMsg(getActivity(), imageFilePath, 0);
                        } catch (Exception e) {
                            android.util.Log.e("Exception", e.getMessage(), e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                    }
                }
                break;
            }
            case REQUEST_CODE_SELECTQUESTION: {// 选择真心话问题
                if (resultCode == Activity.RESULT_OK) {
                    // The selected questions come back as a serializable list under the result key
                    // and go straight to the presenter.
                    ArrayList<QuestionEntity> questionEntities = (ArrayList<QuestionEntity>) data.getSerializableExtra
                            ("INTENT_RESULT_KEY_SELECTED_QUESTIONS");
                    mChatMsgListPresenter.sendQuestions(questionEntities);
                }
                break;
            }
        }
    }


    @Override
    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
        //发送语音消息
        mChatMsgListPresenter.sendVoiceMessage(voiceFilePath, voiceTimeLength);

    }


    /**
     * Plays the gift only when its gif is stored locally and playTime is set, dividing playTime by
     * 10; for example, "50" gives 5. If the gif is not stored, a download is requested instead.
     */
    private void showGiftContainer(GiftEntity gift) {
        String time = gift.playTime;
        String giftLocalPath = SqlBriteUtil.getInstance().getUserDb().getgiftLocalPath(gift.gif);
        if (giftLocalPath != null) {
            if (time != null) {
                int playTime = (Integer.parseInt(time)) / 10;
                GiftPlayActivity.launchIntent(getActivity(), giftLocalPath, playTime);
            }
        } else {
            EventBus.getDefault().post(new DownLoadEntity(gift.gif));
        }
        Glide.with(getActivity()).load(gift.img);
    }

    @Override
    public void onGetMyInfoFailed(ResponseResult e) {

    }

    @Override
    public void onGetMyInfoSuccess(UserEntity userEntity) {

        if (mChatinputChatBottom != null) {
            mChatinputChatBottom.updateKuData(getActivity());
        }
    }
}
