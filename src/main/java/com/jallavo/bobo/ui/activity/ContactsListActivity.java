/*
 * Shows the user's friends as a list sorted by first letter, with search filtering and side-bar
 * jumping. A tap on a friend either opens a chat or, when the screen was started with a picture or
 * video path, sends that file to the friend and closes. The contact presenter fetches friends on
 * create and on every resume, and its success callback replaces the users list before initData
 * rebuilds the FriendEntity list, sorts it and installs a new SortAdapter. A floating video-call
 * panel follows a running VideoHandleService: onResume shows it and syncs the mute and camera
 * icons from MySelfInfo, clicks toggle those flags, and an offline event tears the call down.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.SortAdapter;
import com.jallavo.bobo.bean.FriendEntity;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.ContactListPresenter;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.BaseTopLayout;
import com.jallavo.bobo.ui.view.SideBar;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsListActivity extends ActivityBase implements ContactListPresenter.IContactListPresenter, SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, ChatMsgListPresenter.IChatMsgList, BaseTopLayout.OnRightClickLitener {
    public final String TAG = getClass().getSimpleName();
    ContactListPresenter mContactListPresenter;
    /**
     * Display list built by initData from users; the side bar and item clicks index into it by
     * position, so its order is the sorted order given to the adapter.
     */
    private ArrayList<FriendEntity> list;
    SearchView sv_contact;
    private ListView contact_listView;
    private SideBar contact_side_bar;

    BaseTopLayout btl_contact;
    private RelativeLayout relatVideoClose;
    private RelativeLayout relatVideo;
    private ImageView imgVideoClose;
    private FrameLayout frameVideo;
    private Button btnStop;
    private Button btnMuted;
    private VideoHandleService videoHandleService;
    /**
     * Price sent along with a media message; 0 when the extra is absent.
     */
    int cost;
    /**
     * Raw friend data from the latest successful fetch; starts empty so the initData call in
     * onCreate builds an empty list before any response arrives.
     */
    private ArrayList<UserEntity> users = new ArrayList<>();
    /**
     * Set only when the file type is "image" or "video"; when non-null, item clicks send this file
     * instead of opening a chat.
     */
    String filepath;
    String fileType;
    ChatMsgListPresenter mChatMsgListPresenter;

    /**
     * Starts the activity at once from the given context and also returns the same intent.
     */
    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, ContactsListActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_contact_list);
        requireTransStatusBar();

        // Must run before initData, which sets the adapter on the list view found here.
        setupView(savedInstanceState);

        videoHandleService = new VideoHandleService();
        mContactListPresenter = new ContactListPresenter(this);
        // Results arrive through onRequireStatusSuccess, which refills users and rebuilds the
        // list.
        mContactListPresenter.getFriendList(true);

        Intent intent = getIntent();
        cost = intent.getIntExtra("INTENT_EXTRA_KEY_COST", 0);
        fileType = intent.getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE");
        // For any other or missing type, filepath stays null and a tapped friend opens a chat.
        if (fileType != null && "image".equals(fileType)) {
            filepath = intent.getStringExtra("INTENT_EXTRA_KEY_PIC_PATH");
        } else if (fileType != null && "video".equals(fileType)) {
            filepath = intent.getStringExtra("INTENT_EXTRA_KEY_VIDEO_PATH");
        }

        // Builds from the still-empty users so the list view has an adapter right away.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The panel appears only when the video flag is set and the service's static running flag
        // is true; the call's video is then attached to the frame again.
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        } else {
            relatVideo.setVisibility(View.GONE);
        }
        // Android calls onResume after onCreate, so opening the screen fetches twice; initData
        // meanwhile redraws from the cached users.
        mContactListPresenter.getFriendList(true);
        initData();
        // Icons and service state are re-synced from the shared MySelfInfo flags, which can change
        // while this screen is not shown.
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        // isVideoed true shows the play icon and false the pause icon, the same mapping onClick
        // uses when toggling.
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
    protected void setupView(@Nullable Bundle savedInstanceState) {
        btl_contact = (BaseTopLayout) findViewById(R.id.btl_contact);
        btl_contact.setOnRightClickLitener(this);
        contact_listView = (ListView) findViewById(R.id.contact_listView);
        sv_contact = (SearchView) findViewById(R.id.sv_contact);
        if (sv_contact != null) {
            setSearchView();
        }
        sv_contact.setQueryHint("搜索");
        sv_contact.setOnQueryTextListener(this);
        sv_contact.clearFocus();
        sv_contact.setFocusable(false);
        sv_contact.requestFocusFromTouch();
        // onActionViewExpanded below expands the field, so it shows as a text box instead of the
        // icon that iconified-by-default would give.
        sv_contact.setIconifiedByDefault(true);
        sv_contact.onActionViewExpanded();
        contact_side_bar = (SideBar) findViewById(R.id.contact_side_bar);
        contact_side_bar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // Linear scan for the first entry whose first letter matches, ignoring case;
                // because the list is sorted this is the start of that letter's group. Example:
                // tapping "C" with [Anna, Bob, Carl, Cindy] selects position 2. An empty letter
                // skips every entry, and no match leaves the selection where it is.
                for (int i = 0; i < list.size(); i++) {
                    Log.e("=========onSelectStr====" + selectStr + "=========" + list.get(i).getFirstLetter());
                    if (selectStr == null || StringUtils.isEmpty(selectStr)) {
                        continue;
                    }
                    if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
                        contact_listView.setSelection(i);//选择到首字母出现的位置
                        break;
                    }

                }

            }
        });
        relatVideoClose = (RelativeLayout) findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);
        btnStop = (Button) findViewById(R.id.local_btn_stop);
        btnMuted = (Button) findViewById(R.id.local_btn_muted);
        // All five views share the activity's onClick, which tells them apart by comparing
        // references.
        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);
    }

    // 修改searchView样式
    private void setSearchView() {
        // Reflection reads SearchView fields by name; if one is missing or a cast fails, the
        // exception is caught and every later styling step is skipped, leaving the default look.
        try {
            // 获取到mSearchPlate
            Class<?> argClass = sv_contact.getClass();
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View v = (View) ownField.get(sv_contact);
            // 设置背景为透明色
            v.setBackgroundColor(0);

            // 修改关闭按钮图标
            Field mCloseButton = argClass.getDeclaredField("mCloseButton");
            mCloseButton.setAccessible(true);
            ImageView mClearButton = (ImageView) mCloseButton.get(sv_contact);
            mClearButton.setImageResource(R.mipmap.abn_icon_delete);

            // 修改搜索框样式
            int id = android.support.v7.appcompat.R.id.search_src_text;
            TextView textView = (TextView) sv_contact.findViewById(id);
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text_size_normal_help));
            textView.setTextColor(getResources().getColor(R.color.text_hei_most));
            textView.setHintTextColor(getResources().getColor(R.color.text_hei_light));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        setTitle(getResources().getString(R.string.abn_bobo__contact_list_title));
        // A new list each call replaces the field, so the side bar and click lookups always use
        // the newest data.
        list = new ArrayList<>();
        int i = 0;
        for (; i < users.size(); i++) {
            UserEntity userEntity = users.get(i);
            // The shown name is the remark when it is non-empty, else the nickname; the nickname
            // is passed again as the last argument either way. Example: remark "Mom", nickname
            // "Lily" shows "Mom"; an empty remark shows "Lily".
            if (userEntity.remark != null && !TextUtils.isEmpty(userEntity.remark)) {
                list.add(new FriendEntity(userEntity.remark, userEntity.portrait, userEntity.id, userEntity.uid, userEntity.sex,
                        userEntity.income, userEntity.nickname));
            } else {
                list.add(new FriendEntity(userEntity.nickname, userEntity.portrait, userEntity.id, userEntity.uid, userEntity.sex,
                        userEntity.income,userEntity.nickname));
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(list);
        for (i = 0; i < list.size(); i++) {
            Log.e("====list====" + list.get(i).firstLetter);
        }
        // Each rebuild creates a new adapter that replaces the previous one, and the click
        // listener is set again on the same view.
        SortAdapter adapter = new SortAdapter(this, list);
        contact_listView.setAdapter(adapter);
        contact_listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing leaves the call: the service is told to leave and is stopped, the video views
        // are detached and the panel is hidden.
        if (v == imgVideoClose || v == relatVideoClose) {
            videoHandleService.onLeave();
            stopService(new Intent(this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        } else if (v == frameVideo) {
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            if (MySelfInfo.getInstance().getFull()) {
                intent = new Intent(ContactsListActivity.this, FullVideoChatActivity.class);
            } else {
                intent = new Intent(ContactsListActivity.this, SmallVideoChatActivity.class);
            }
            startActivity(intent);

        } else if (v == btnStop) {
            // Flips the shared camera flag, swaps the icon and pushes the new value to the
            // service.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        } else if (v == btnMuted) {
            // Same toggle pattern for the mute flag.
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        // Clicks from any other view go on to the base class.
        super.onClick(v);
    }

    /**
     * Failures are ignored, so the list keeps its last contents.
     */
    @Override
    public void onReuireStatusFailed(ResponseResult e) {

    }

    @Override
    public void onRequireStatusSuccess(ArrayList<UserEntity> userEntities) {
        // Clearing first drops entries from earlier fetches; a null response leaves an empty list.
        users.clear();
        if (userEntities != null) {
            users.addAll(userEntities);
        }
        initData();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering is left to the adapter when it implements Filterable; otherwise typing changes
        // nothing. Null or empty text passes null to clear the filter, and returning true marks
        // the change as handled.
        ListAdapter adapter = contact_listView.getAdapter();
        if (adapter instanceof Filterable) {
            Filter filter = ((Filterable) adapter).getFilter();
            if (newText == null || newText.length() == 0) {
                filter.filter(null);//清空过滤条件，显示全部
            } else {
                filter.filter(newText);
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the friend's fields into a new UserEntity that describes the recipient.
        FriendEntity friendEntity = list.get(position);
        UserEntity mToUerEntity = new UserEntity();
        mToUerEntity.id = friendEntity.id;
        mToUerEntity.uid = friendEntity.uid;
        mToUerEntity.coin = friendEntity.coin;
        mToUerEntity.coupons = friendEntity.coupons;
        mToUerEntity.income = friendEntity.income;
        mToUerEntity.nickname = friendEntity.nickname;
        mToUerEntity.portrait = friendEntity.portrait;
        mToUerEntity.remark = friendEntity.remark;
        mToUerEntity.sex = friendEntity.sex;
        if (filepath != null) {//发送媒体消息
            // With a file pending, a ChatMsgListPresenter is built with this activity as both
            // context and callback, the media is sent with the cost, and the screen finishes.
            mChatMsgListPresenter = new ChatMsgListPresenter(this, friendEntity.uid, mToUerEntity, UserUtil
                    .getSavedUserInfoNotNull(), this);
            Log.e("======filepath====" + filepath);
            mChatMsgListPresenter.sendMediaMsg(this, filepath, cost);
            finish();
        } else {
            MsgChatActivity.launchIntent(this, friendEntity.uid, mToUerEntity, false, true);
        }
    }

    /**
     * The IChatMsgList callbacks below are empty because this screen uses the presenter only to
     * send one media message before finishing.
     */
    @Override
    public void onDeleteMessage(String msgId) {

    }

    @Override
    public void onOppositeRevokeMsg(String msgId) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage oldMsg, EMMessage newMsg) {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> emMessages, boolean hasMoreMsg) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> emMessages, boolean hasMoreMsg) {

    }

    @Override
    public void onEMmsgSend(EMMessage message) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage emMessage, int i, String s) {

    }

    @Override
    public void onEmmsgSended(EMMessage message) {

    }

    @Override
    public void onMessageReceived(EMMessage emMessage) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {

    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity) {

    }

    @Override
    public void sendChatRecordSuccess(String filePath) {

    }

    @Override
    public void onPopupTruth(EMMessage emMessage) {

    }

    @Override
    public void sendChatRecordFailer(Throwable e) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void applyFriendSuccess(String entity) {

    }

    @Override
    public void deleteFriendSuccess(String msgId) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void applyFriendFailed(ResponseResult e) {

    }

    @Override
    public void reportSuccess(String entity) {

    }

    @Override
    public void reportFailed(ResponseResult e) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onRightClick() {
        // The title bar's right button opens the add-friend screen.
        AddFriendActivity.launchIntent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity entity) {
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(entity.state)) {
            if (!MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
                // After finishVideoChat, the same teardown as the close button follows.
                finishVideoChat();
                videoHandleService.onLeave();
                stopService(new Intent(this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
            }
        }
    }
}
