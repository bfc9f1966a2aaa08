/*
 * Screen for finding a user by id and sending a friend request, with a grid of invite shares and a
 * floating panel for an ongoing video chat. A submitted query goes to SearchPresenter, and its
 * searchSuccess or searchFailed callback swaps the share grid for either the found user's card or
 * a no-user message. The add button passes the found user's id to a ChatMsgListPresenter built for
 * that user. The video panel shows and toggles mute and camera flags kept in MySelfInfo, and it
 * pushes each change to VideoHandleService.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.AddFriendAdapter;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.SearchPresenter;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.RoundAngleImageView;
import com.jallavo.bobo.util.ShareUtils;
import com.jallavo.boboapi.pojo.AddFriendItemEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.SearchUserEntity;
import com.jallavo.boboapi.pojo.ShareEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.jallavo.boboapi.services.ContactService;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFriendActivity extends ActivityBase implements android.support.v7.widget.SearchView.OnQueryTextListener,
        SearchPresenter.ISearchPresenter,ChatMsgListPresenter.IChatMsgList {
    /**
     * Holds four share entries; the grid click handler relies on their order for positions 0 to 3.
     */
    private List<AddFriendItemEntity> shareList = new ArrayList<>();

    private AddFriendAdapter adapter;
    private GridView gridView;
    private Context mContext ;

    private  FrameLayout frameVideo;
    private RelativeLayout relatVideo;
    private ImageView imgVideoClose;
    private RelativeLayout relatVideoClose;
    private Button btnStop;
    private Button btnMuted;
    SearchPresenter mSearchPresenter;
    /**
     * Built in searchSuccess only when the found user is not yet a friend, and null before that.
     */
    ChatMsgListPresenter mChatMsgListPresenter;

    TextView tv_no_user;
    RelativeLayout rl_serch_friend_container;
    Button btn_add_friend;
    /**
     * Holds the last non-null search result and stays null until a search finds a user; the add
     * button sends a friend application only when this is set.
     */
    SearchUserEntity mSearchUserEntity;
     /**
      * Created directly in onCreate and used to drive the video view, mute and camera state from
      * this screen.
      */
     private VideoHandleService videoHandleService;
    @Bind(R.id.sv_add_friend)
    SearchView svAddFriend;
    @Bind(R.id.riv_add_friend_aveter)
    RoundAngleImageView ivAddFriendAveter;
    @Bind(R.id.tv_add_friend_nickname)
    TextView tvAddFriendNickname;




    /**
     * Starts the activity from the given context and also returns the intent it used, so callers
     * do not need to start it again.
     */
    public static Intent launchIntent(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_add_friend);
        mContext = this;
        // ButterKnife fills the three @Bind fields here, and setupView then looks up the same
        // views again with findViewById.
        ButterKnife.bind(this);
        videoHandleService=new VideoHandleService();
        // setupView must run before initData and before onResume, because both use the grid, the
        // video panel and the buttons that it finds.
        setupView(savedInstanceState);
        mSearchPresenter = new SearchPresenter(this);
        requireTransStatusBar();
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The video panel is shown only while MySelfInfo reports video and the service's static
        // running flag is set; otherwise it is hidden.
        if(MySelfInfo.getInstance().getVideo()&& VideoHandleService.running){
            relatVideo.setVisibility(View.VISIBLE);
            videoHandleService.onTwoVideoFrame(frameVideo);
        }else{
            relatVideo.setVisibility(View.GONE);
        }
        // On every resume the icons and the service are set again from MySelfInfo, so they match
        // the shared flags whenever the screen comes back.
        if(MySelfInfo.getInstance().isMuted()){
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        }else{
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        // When isVideoed is true the play icon is shown, and when it is false the pause icon is
        // shown, which is the same mapping onClick uses when it toggles.
        if(MySelfInfo.getInstance().isVideoed()){
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        }else{
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
    }

    @Override
    protected void onPause() {
        super.onPause();


    }





    /**
     * Builds the share grid. Each entry pairs a drawable with a label, and the clicked position
     * selects the share channel.
     */
    private void initData() {
        shareList.add(new AddFriendItemEntity(R.drawable.friend_grid_item_wechat_img, getString(R.string.friend_share_wchat)));
        shareList.add(new AddFriendItemEntity(R.drawable.friend_grid_item_qq_img, getString(R.string.friend_share_qq)));
        shareList.add(new AddFriendItemEntity(R.drawable.friend_grid_item_sina_img, getString(R.string.friend_share_sina)));
        shareList.add(new AddFriendItemEntity(R.drawable.friend_grid_item_phone_img, getString(R.string.friend_share_phone)));

        adapter = new AddFriendAdapter(this, shareList);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(position) {
                    // Positions 0 and 1 first check that the client app is installed and show a
                    // toast if it is not, while position 2 shares without any check.
                    case 0 :
                        if(ShareUtils.isWeixinAvilible(mContext))
                            onShare(SHARE_MEDIA.WEIXIN);
                        else showToast("没有安装微信");
                        break;
                    case 1 :
                        if(ShareUtils.isQQClientAvailable(mContext))
                            onShare(SHARE_MEDIA.QQ);
                        else showToast("没有安装QQ");
                        break;
                    case 2 :
                        onShare(SHARE_MEDIA.SINA);
                        break;
                    case 3 :
                        // An smsto: URI with no number opens the SMS composer with no recipient;
                        // the body joins the invite text, the configured share content and the
                        // invite link carrying the user's id.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", "邀请你围观花裤衩,你尽管点开              "+
                                ConfigUtil.getInstance().getConfig().share.content + "                       "+
                                "http://share.example/online/invite.html?inviteCode="+ UserUtil.getSavedUserInfoNotNull().id);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // The invite links, here and in the SMS, name the user by the id that registration takes as
    // the invite code. The session token stays out of links that others can read.
    private void onShare(SHARE_MEDIA platform){
        // Takes the title and content from the configured share section and passes null as the
        // image argument.
        ShareEntity share= ConfigUtil.getInstance().getConfig().share;
        ShareUtils.getShare(mContext,platform,share.title,null,share.content,
                "http://share.example/online/invite.html?inviteCode="+ UserUtil.getSavedUserInfoNotNull().id);

    }
    /**
     * Runs on the main thread, as the Subscribe annotation requires, so it can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity entity){
        // Acts only on the offline-user event, and only when neither half nor full video mode is
        // on; in that case it ends the chat, leaves the call, stops the service, and clears and
        // hides the panel.
        if("VIDEO_CONNENT_USER_OFFLINE".equals(entity.state)) {
            if (!MySelfInfo.getInstance().getHalf()&&!MySelfInfo.getInstance().getFull()) {
                finishVideoChat();
                videoHandleService.onLeave();
                stopService(new Intent(this,VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // Finds the grid, the search view, the result card and the video panel views, which
        // onResume and the click handlers all depend on.
        gridView = (GridView) findViewById(R.id.add_friend_gridview);
        tv_no_user = (TextView) findViewById(R.id.tv_no_user);
        ivAddFriendAveter = (RoundAngleImageView) findViewById(R.id.riv_add_friend_aveter);
        tvAddFriendNickname = (TextView) findViewById(R.id.tv_add_friend_nickname);
        svAddFriend = (SearchView) findViewById(R.id.sv_add_friend);
        // Styling is applied first, then the listener and hint are set; onActionViewExpanded opens
        // the field and clearFocus keeps it from holding focus at start.
        if (svAddFriend!=null) {
            setSearchView();
        }
        svAddFriend.setOnQueryTextListener(this);
        svAddFriend.setQueryHint("搜索用户ID");
        svAddFriend.setIconifiedByDefault(true);
        svAddFriend.onActionViewExpanded();
        svAddFriend.clearFocus();
        btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
        rl_serch_friend_container = (RelativeLayout) findViewById(R.id.rl_serch_friend_container);
        // This activity is the click listener for the add button and every video panel control,
        // and it handles them all in onClick.
        btn_add_friend.setOnClickListener(this);
        relatVideoClose = (RelativeLayout) findViewById(R.id.main_video_relative_close);
        relatVideo = (RelativeLayout) findViewById(R.id.main_video_relative);
        imgVideoClose = (ImageView) findViewById(R.id.main_video_img_close);
        frameVideo = (FrameLayout) findViewById(R.id.main_video);
        btnStop=(Button)findViewById(R.id.local_btn_stop);
        btnMuted=(Button)findViewById(R.id.local_btn_muted);

        btnMuted.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        imgVideoClose.setOnClickListener(this);
        frameVideo.setOnClickListener(this);
        relatVideoClose.setOnClickListener(this);

    }
    /**
     * Restyles the search view by reflection on its private mSearchPlate and mCloseButton fields.
     * getDeclaredField looks only at the view's own runtime class, and any exception is caught and
     * printed, which leaves the default look in place.
     */
    private void setSearchView() {
        try {

            Class<?> argClass = svAddFriend.getClass();
            // mSearchPlate
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(svAddFriend);
            mView.setBackgroundColor(Color.TRANSPARENT);
            // mCloseButton
            Field mField = argClass.getDeclaredField("mCloseButton");
            mField.setAccessible(true);
            ImageView mImageView = (ImageView) mField.get(svAddFriend);
            mImageView.setImageResource(R.mipmap.abn_icon_delete);
            // The input text view is found by its appcompat id, and its text size is set in pixels
            // from a dimen resource.
            int id = android.support.v7.appcompat.R.id.search_src_text;
            TextView textView = (TextView) svAddFriend.findViewById(id);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.normal_text_size_normal_beizhu));
            textView.setTextColor(getResources().getColor(R.color.text_hei_most));
            textView.setHintTextColor(getResources().getColor(R.color.text_hei_light));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == btn_add_friend) {
            //添加好友
            if(mSearchUserEntity!=null){
                //申请好友
                mChatMsgListPresenter.onFriendApply(UserUtil.getSavedUserInfoNotNull().id, mSearchUserEntity.user.id,ContactService.FRIEND_APPLY_SOURCE_SEARCHID);
            }
            // The button is disabled and relabeled right after the apply call, without waiting for
            // applyFriendSuccess or applyFriendFailed.
            btn_add_friend.setClickable(false);
            btn_add_friend.setText("已请求");
            btn_add_friend.setBackground(getResources().getDrawable(R.drawable.abn_bobo_shape_big_rangle_colorgray));
        }else if(v==imgVideoClose||v==relatVideoClose){
            // Closing the panel leaves the call, stops the service, then empties and hides the
            // panel.
            videoHandleService.onLeave();
            stopService(new Intent(this,VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }else if (v == frameVideo) {
            // The panel is hidden first, and then the full or small chat screen opens depending on
            // MySelfInfo's full flag.
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            if(MySelfInfo.getInstance().getFull()){
                intent=new Intent(this, FullVideoChatActivity.class);
            }else{
                intent=new Intent(this, SmallVideoChatActivity.class);
            }
            startActivity(intent);

        }else if(v==btnStop){
            // Flips the shared camera flag, swaps the icon, then passes the new value to the
            // service.
            if(MySelfInfo.getInstance().isVideoed()){
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            }else{
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        }else if(v==btnMuted){
            // Follows the same pattern for mute: it flips MySelfInfo, updates the icon, then tells
            // the service.
            if(MySelfInfo.getInstance().isMuted()){
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            }else{
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
        // Every click, whether handled above or not, is also passed to the base class.
        super.onClick(v);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.e("=========addfriend"+query);
          // Blank queries are not sent. Returning false lets the SearchView also carry out its
          // default submit action.
          if(!StringUtils.isBlank(query)){
              mSearchPresenter.search(query);
          }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void searchSuccess(SearchUserEntity searchUserEntity) {
        // Any result hides the share grid, and nothing in this class shows it again.
        gridView.setVisibility(View.GONE);
        Log.e("====searchUserEntity=="+(searchUserEntity != null ? searchUserEntity.user : null));
        if(searchUserEntity!=null){
            rl_serch_friend_container.setVisibility(View.VISIBLE);
            tv_no_user.setVisibility(View.GONE);
            mSearchUserEntity = searchUserEntity;
            Glide.with(this).load(searchUserEntity.user.portrait).into(ivAddFriendAveter);
            tvAddFriendNickname.setText(searchUserEntity.user.nickname);
            // A friend value of "1" marks an existing friend, so the button is disabled and no
            // presenter is made; any other value builds a ChatMsgListPresenter for that user and
            // enables the button.
            if("1".equals(searchUserEntity.user.friend)){
                btn_add_friend.setClickable(false);
                btn_add_friend.setText("已添加");
                btn_add_friend.setBackgroundResource(R.drawable.abn_bobo_shape_big_rangle_colorgray);
            }else{
                mChatMsgListPresenter = new ChatMsgListPresenter(this,
                        searchUserEntity.user.uid, searchUserEntity.user,
                        UserUtil.getSavedUserInfo(), this);
                btn_add_friend.setText("添加");
                btn_add_friend.setClickable(true);
                btn_add_friend.setBackgroundResource(R.drawable.abn_bobo_shape_login);
            }


        }else{
            // A null result shows the no-user message in place of the user card.
            rl_serch_friend_container.setVisibility(View.GONE);
            tv_no_user.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void searchFailed(Throwable e) {
        // A failure looks the same as a null result: the grid and the card are hidden and the
        // no-user message is shown.
        gridView.setVisibility(View.GONE);
        rl_serch_friend_container.setVisibility(View.GONE);
        tv_no_user.setVisibility(View.VISIBLE);
    }

    /**
     * The ChatMsgListPresenter callbacks from here to the end are left empty, and this screen
     * calls only onFriendApply on that presenter.
     */
    @Override
    public void onDeleteMessage(String messageID) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> tempmsgs, boolean hasMoreMsgs) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> tempmsgs, boolean hasMoreMsgs) {

    }

    @Override
    public void onEMmsgSend(EMMessage msg) {

    }

    @Override
    public void onEmmsgSendErr(EMMessage msg, int msgErrorcode, String errmsg) {

    }

    @Override
    public void onEmmsgSended(EMMessage msg) {

    }

    @Override
    public void onMessageReceived(EMMessage msg) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {

    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity entity) {

    }

    @Override
    public void sendChatRecordSuccess(String data) {

    }

    @Override
    public void sendChatRecordFailer(Throwable e) {

    }

    @Override
    public void deleteChatRecord() {

    }



    @Override
    public void applyFriendSuccess(String message) {

    }

    @Override
    public void deleteFriendSuccess(String message) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult error) {

    }

    @Override
    public void applyFriendFailed(ResponseResult error) {

    }

    @Override
    public void reportSuccess(String message) {

    }

    @Override
    public void reportFailed(ResponseResult error) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }
    @Override
    public void onOppositeRevokeMsg(String msgId) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage source, EMMessage dest) {

    }

    @Override
    public void onPopupTruth(EMMessage message) {

    }
}
