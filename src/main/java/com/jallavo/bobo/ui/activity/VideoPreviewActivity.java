/*
 * Full-screen screen that plays a recorded video from a file path on a loop and, depending on a
 * launch-type string, lets the user price it, send it into a chat, share it or confirm it.
 * onCreate reads the path, type and target user from the intent, creates the SharePresenter (home
 * mode) or the ChatMsgListPresenter (chat mode) that later clicks depend on, then runs setupView
 * and bindData before registering a local broadcast receiver. onClick routes every tap by view
 * identity. It keeps the chosen price in cost and sets the isDelete and intType flags that
 * onDestroy posts on EventBus together with the path. Separately, local broadcasts drive a
 * video-call invitation banner that slides down from the top of the window, loads pending
 * invitations off the main thread and lets the user accept or refuse them.
 */
package com.jallavo.bobo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.SharePresenter;
import com.jallavo.bobo.ui.dialog.ShareDialog;
import com.jallavo.bobo.ui.view.RoundAngleImageView;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.bobo.util.FileUtil;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.FileImgAndVideoEventEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both presenter callback interfaces so that whichever presenter was created can report
 * back. Only onEMmsgSend, onUploadFileSuccess and onUploadFileFailed actually do anything; the
 * other callbacks are empty.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener, ChatMsgListPresenter.IChatMsgList, SharePresenter.ISharePresenter {
    public final String TAG = this.getClass().getName();
    @Bind(R.id.iv_activity_picture_preview_back)
    ImageView ivActivityPicturePreviewBack;
    @Bind(R.id.tv_activity_picture_preview_makeprice)
    TextView tvActivityPicturePreviewMakeprice;
    @Bind(R.id.tv_activity_picture_preview_price)
    TextView tvActivityPicturePreviewPrice;
    @Bind(R.id.tv_item_price_free)
    TextView tvItemPriceFree;
    @Bind(R.id.tv_item_price_2)
    TextView tvItemPrice2;
    @Bind(R.id.tv_item_price_5)
    TextView tvItemPrice5;
    @Bind(R.id.tv_item_price_10)
    TextView tvItemPrice10;
    @Bind(R.id.iv_activity_preview_send)
    ImageView ivActivityPreviewSend;
    @Bind(R.id.ll_make_price_container)
    LinearLayout llMakePriceContainer;
    @Bind(R.id.btn_activity_picture_preview_sure)
    Button btnActivityPicturePreviewSure;
    @Bind(R.id.iv_activity_sendto_friend)
    ImageView ivActivitySendtoFriend;
    @Bind(R.id.iv_activity_saveto_gallery)
    ImageView ivActivitySavetoGallery;
    @Bind(R.id.iv_activity_share)
    ImageView ivActivityShare;
    @Bind(R.id.ll_top_container)
    LinearLayout llTopContainer;
    @Bind(R.id.rbtn_item_price_free)
    RadioButton rbtnItemPriceFree;
    @Bind(R.id.rbtn_item_price_2)
    RadioButton rbtnItemPrice2;
    @Bind(R.id.rbtn_item_price_5)
    RadioButton rbtnItemPrice5;
    @Bind(R.id.rbtn_item_price_10)
    RadioButton rbtnItemPrice10;
    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.riv_preview_avter)
    RoundAngleImageView rivPreviewAvter;
    @Bind(R.id.tv_activity_preview_nickname)
    TextView tvActivityPreviewNickname;
    @Bind(R.id.ll_send_save_share_container)
    LinearLayout llSendSaveShareContainer;
    @Bind(R.id.rl_send_container)
    RelativeLayout rlSendContainer;
    ImageView iv_thumb;
    private Intent intent;
    /**
     * Path of the video. It is played, sent, shared, passed to the contact list and included in
     * the event posted from onDestroy.
     */
    String filepath;
    /**
     * Launch mode compared against MAKEPICFROM_HOME, MAKEPICFROM_CHAT and MAKEPICFROM_EDITINFO. It
     * decides which presenter exists and which controls bindData shows.
     */
    private String makepicType;
    private MediaController mc;
    /**
     * Created only in MAKEPICFROM_HOME mode; the share click calls it.
     */
    SharePresenter mSharePresenter;
    UserEntity mToUserEntity;
    /**
     * Created only in MAKEPICFROM_CHAT mode; the send click calls it.
     */
    ChatMsgListPresenter mChatMsgListPresenter;
    /**
     * Chosen price: 0, 2, 5 or 10, starting at 0. It is passed along when sending into the chat or
     * handing off to the contact list.
     */
    int cost;
    /**
     * Not bound by Butter Knife; setupView looks it up by R.id.video_sure. Only
     * MAKEPICFROM_EDITINFO mode makes it visible.
     */
    private Button btnSure;
    /**
     * A single Toast is reused, so repeated save taps update its text instead of queuing new
     * toasts.
     */
    private Toast mCommonToast;
    /**
     * isDelete and intType become the first two arguments of the FileImgAndVideoEventEntity posted
     * in onDestroy. They stay false and 0 unless a send, save or confirm tap changes them before
     * the screen closes.
     */
    private boolean isDelete = false;
    private int intType = 0;

    /**
     * Puts the three extras that onCreate reads and also starts the activity itself. Callers must
     * not start the returned intent again, or a second copy would open. onCreate reads the user
     * entity back with getSerializable.
     */
    public static Intent launchIntent(Context context, String makepicType, UserEntity touserentity, String filepath) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE", makepicType);
        intent.putExtra("INTENT_EXTRA_KEY_FRIENDENTITY", touserentity);
        intent.putExtra("INTENT_EXTRA_KEY_VIDEO_PATH", filepath);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.abn_bobo_activity_video_previeew);
        // Fills the @Bind fields through the generated binder. setupView then looks the same ids
        // up again.
        ButterKnife.bind(this);
        intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        filepath = intent.getStringExtra("INTENT_EXTRA_KEY_VIDEO_PATH");
        makepicType = intent.getStringExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE");
        mToUserEntity = (UserEntity) bundle.getSerializable("INTENT_EXTRA_KEY_FRIENDENTITY");
        // makepicType is dereferenced here without a null check, so the type extra is required.
        // Any value other than the two checked here leaves both presenters null.
        if (makepicType.equals("MAKEPICFROM_HOME")) {
            mSharePresenter = new SharePresenter(this);
        } else if (makepicType.equals("MAKEPICFROM_CHAT")) {
            Log.e("=====filepath=filepath===" + filepath + "=====" + makepicType + "====mToUserEntity" + mToUserEntity.toString());
            // The chat presenter receives the friend's uid, the friend entity, the saved current
            // user, and this activity as its callback.
            mChatMsgListPresenter = new ChatMsgListPresenter(this
                    , mToUserEntity.uid,
                    mToUserEntity,
                    UserUtil.getSavedUserInfoNotNull(),
                    this);
        }
        // setupView has to run before bindData, because bindData dereferences btnSure, which only
        // setupView assigns.
        setupView();
        bindData();
        // Registered last and unregistered in onDestroy. It listens for an invitation, a
        // quit-video-chat action and a forced-login action.
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LocalBroadIntentAction_getVideoChatInvisit");
        intentFilter.addAction("LocalBroadIntentAction_quitVideoChating");
        intentFilter.addAction("BROADCAST_OPEN_LOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMyBroadCastReceiver, intentFilter);
    }

    /**
     * Starts looping playback, attaches this activity as the click listener for the price and
     * action views, then shows the controls that belong to the current mode.
     */
    private void bindData() {
        videoView.setVideoPath(filepath);
        mc = new MediaController(this);
        // The controller is attached but hidden, so no playback controls appear over the video.
        mc.setVisibility(View.GONE);
        videoView.setMediaController(mc);
        videoView.seekTo(0);
        videoView.requestFocus();
        videoView.start();
        // Seeking back to 0 and starting again on completion makes the video loop for as long as
        // the screen is open.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                videoView.requestFocus();
                videoView.start();
            }
        });
        rbtnItemPriceFree.setOnClickListener(this);
        rbtnItemPrice2.setOnClickListener(this);
        rbtnItemPrice5.setOnClickListener(this);
        rbtnItemPrice10.setOnClickListener(this);
        tvActivityPicturePreviewMakeprice.setOnClickListener(this);
        ivActivityPreviewSend.setOnClickListener(this);
        tvActivityPicturePreviewMakeprice.setOnClickListener(this);
        ivActivityShare.setOnClickListener(this);
        ivActivitySendtoFriend.setOnClickListener(this);
        ivActivitySavetoGallery.setOnClickListener(this);
        btnActivityPicturePreviewSure.setOnClickListener(this);
        // Home mode shows the send/save/share row and the price toggle. Chat mode replaces that
        // row with a send bar that shows the friend's nickname and a Glide-loaded avatar.
        // Edit-info mode shows only the confirm button. Any other value keeps the layout defaults.
        if (makepicType.equals("MAKEPICFROM_HOME")) {
            llSendSaveShareContainer.setVisibility(View.VISIBLE);
            rlSendContainer.setVisibility(View.GONE);
            tvActivityPicturePreviewMakeprice.setVisibility(View.VISIBLE);
        } else if (makepicType.equals("MAKEPICFROM_CHAT")) {
            tvActivityPreviewNickname.setText(mToUserEntity.nickname);
            llSendSaveShareContainer.setVisibility(View.GONE);
            rlSendContainer.setVisibility(View.VISIBLE);
            tvActivityPicturePreviewMakeprice.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load(mToUserEntity.portrait)
                    .into(rivPreviewAvter);
        } else if (makepicType.equals("MAKEPICFROM_EDITINFO")) {
            btnSure.setVisibility(View.VISIBLE);
            llSendSaveShareContainer.setVisibility(View.GONE);
            tvActivityPicturePreviewMakeprice.setVisibility(View.GONE);
        }
    }

    /**
     * Assigns each view again by id, registers listeners for the back and confirm buttons, and
     * preselects the Free price option.
     */
    private void setupView() {
        btnSure = (Button) findViewById(R.id.video_sure);
        btnSure.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.videoView);
        ivActivityPicturePreviewBack = (ImageView) findViewById(R.id.iv_activity_picture_preview_back);
        ivActivityPicturePreviewBack.setOnClickListener(this);
        tvActivityPicturePreviewMakeprice = (TextView) findViewById(R.id.tv_activity_picture_preview_makeprice);
        ivActivityPicturePreviewBack = (ImageView) findViewById(R.id.iv_activity_picture_preview_back);
        rbtnItemPriceFree = (RadioButton) findViewById(R.id.rbtn_item_price_free);
        rbtnItemPrice2 = (RadioButton) findViewById(R.id.rbtn_item_price_2);
        rbtnItemPrice5 = (RadioButton) findViewById(R.id.rbtn_item_price_5);
        rbtnItemPrice10 = (RadioButton) findViewById(R.id.rbtn_item_price_10);
        tvItemPriceFree = (TextView) findViewById(R.id.tv_item_price_free);
        tvItemPrice2 = (TextView) findViewById(R.id.tv_item_price_2);
        tvItemPrice5 = (TextView) findViewById(R.id.tv_item_price_5);
        tvItemPrice10 = (TextView) findViewById(R.id.tv_item_price_10);
        llMakePriceContainer = (LinearLayout) findViewById(R.id.ll_make_price_container);
        tvActivityPicturePreviewPrice = (TextView) findViewById(R.id.tv_activity_picture_preview_price);
        btnActivityPicturePreviewSure = (Button) findViewById(R.id.btn_activity_picture_preview_sure);
        ivActivitySendtoFriend = (ImageView) findViewById(R.id.iv_activity_sendto_friend);
        ivActivitySavetoGallery = (ImageView) findViewById(R.id.iv_activity_saveto_gallery);
        ivActivityShare = (ImageView) findViewById(R.id.iv_activity_share);
        // Called only after all four price buttons and labels have been assigned, because
        // setRadioButtonCheck touches all eight views.
        setRadioButtonCheck(rbtnItemPriceFree, tvItemPriceFree);
        llSendSaveShareContainer = (LinearLayout) findViewById(R.id.ll_send_save_share_container);
        rivPreviewAvter = (RoundAngleImageView) findViewById(R.id.riv_preview_avter);
        tvActivityPreviewNickname = (TextView) findViewById(R.id.tv_activity_preview_nickname);
        ivActivityPreviewSend = (ImageView) findViewById(R.id.iv_activity_preview_send);
        rlSendContainer = (RelativeLayout) findViewById(R.id.rl_send_container);
        iv_thumb = (ImageView) findViewById(R.id.iv_thumb);
    }

    /**
     * Hand-made radio group. It unchecks all four buttons and turns all four labels white, then
     * checks the given button and colours its label main_tone. For example, passing rbtnItemPrice5
     * and tvItemPrice5 leaves only the 5 option checked and highlighted.
     */
    private void setRadioButtonCheck(RadioButton radioButton, TextView textView) {
        rbtnItemPriceFree.setChecked(false);
        rbtnItemPrice2.setChecked(false);
        rbtnItemPrice5.setChecked(false);
        rbtnItemPrice10.setChecked(false);
        radioButton.setChecked(true);
        tvItemPriceFree.setTextColor(getResources().getColor(R.color.text_white));
        tvItemPrice2.setTextColor(getResources().getColor(R.color.text_white));
        tvItemPrice5.setTextColor(getResources().getColor(R.color.text_white));
        tvItemPrice10.setTextColor(getResources().getColor(R.color.text_white));
        textView.setTextColor(getResources().getColor(R.color.main_tone));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopPlayback releases the player while the screen is hidden. onResume seeks to 0 and
        // starts again, so every return restarts the video from the beginning.
        videoView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(0);
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        // Each price option immediately updates the checked state, the preview label and cost. The
        // make-price label changes only when the confirm button below is tapped.
        if (v == rbtnItemPriceFree) {
            setRadioButtonCheck(rbtnItemPriceFree, tvItemPriceFree);
            tvActivityPicturePreviewPrice.setText(getString(R.string.abn_bobo__look_allow_free));
            cost = 0;
        } else if (v == rbtnItemPrice2) {
            setRadioButtonCheck(rbtnItemPrice2, tvItemPrice2);
            tvActivityPicturePreviewPrice.setText(getString(R.string.abn_bobo__look_allow_ku2));
            cost = 2;
        } else if (v == rbtnItemPrice5) {
            setRadioButtonCheck(rbtnItemPrice5, tvItemPrice5);
            tvActivityPicturePreviewPrice.setText(getString(R.string.abn_bobo__look_allow_ku5));
            cost = 5;
        } else if (v == rbtnItemPrice10) {
            setRadioButtonCheck(rbtnItemPrice10, tvItemPrice10);
            tvActivityPicturePreviewPrice.setText(getString(R.string.abn_bobo__look_allow_ku10));
            cost = 10;
        } else if (v == tvActivityPicturePreviewMakeprice) {
            // The make-price label toggles the picker open and closed.
            if (llMakePriceContainer.getVisibility() == View.VISIBLE) {
                llMakePriceContainer.setVisibility(View.GONE);
            } else {
                llMakePriceContainer.setVisibility(View.VISIBLE);
            }
        } else if (v == ivActivityPreviewSend) {
            // Sending is refused with a toast while the saved dark-room info has status "1".
            if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                ToastUtils.l(VideoPreviewActivity.this, getString(R.string.abn_bobo_darkroom));
            } else {
                // mChatMsgListPresenter exists only in chat mode, the mode in which bindData shows
                // this send bar. The media message carries the current cost.
                mChatMsgListPresenter.sendMediaMsg(VideoPreviewActivity.this, filepath, cost);
                Log.e("===cost=cost=" + cost);
                // After finish, onDestroy reports these values as isDelete true and intType 2.
                isDelete = true;
                intType = 2;
                finish();
            }

        } else if (v == btnActivityPicturePreviewSure) {
            // Confirm works cost out again from the preview label's text by comparing it with each
            // of the four strings. If nothing matches, cost and the make-price label stay
            // unchanged. For example, after tapping the 5 option the label equals
            // abn_bobo__look_allow_ku5, so cost becomes 5 and the make-price label shows that
            // text.
            if (tvActivityPicturePreviewPrice.getText().toString().equals(getString(R.string.abn_bobo__look_allow_free))) {
                cost = 0;
                tvActivityPicturePreviewMakeprice.setText(getString(R.string.abn_bobo__look_allow_free));
            } else if (tvActivityPicturePreviewPrice.getText().toString().equals(getString(R.string.abn_bobo__look_allow_ku2))) {
                cost = 2;
                tvActivityPicturePreviewMakeprice.setText(getString(R.string.abn_bobo__look_allow_ku2));
            } else if (tvActivityPicturePreviewPrice.getText().toString().equals(getString(R.string.abn_bobo__look_allow_ku5))) {
                cost = 5;
                tvActivityPicturePreviewMakeprice.setText(getString(R.string.abn_bobo__look_allow_ku5));
            } else if (tvActivityPicturePreviewPrice.getText().toString().equals(getString(R.string.abn_bobo__look_allow_ku10))) {
                cost = 10;
                tvActivityPicturePreviewMakeprice.setText(getString(R.string.abn_bobo__look_allow_ku10));
            }
            // The picker closes whether or not a price matched.
            llMakePriceContainer.setVisibility(View.GONE);
        } else if (v == ivActivityShare) {
            // Saves the video's first frame as a thumbnail file named "thumb" and uploads it
            // together with the video. The result arrives in onUploadFileSuccess or
            // onUploadFileFailed. mSharePresenter exists only in home mode, the only mode that
            // shows the share icon.
            File file = FileUtil.saveMyBitmap(FileUtil.getVideoFirstFrame(filepath), "thumb");
            mSharePresenter.uploadFile(file, new File(filepath));
        } else if (v == ivActivitySendtoFriend) {
            if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                ToastUtils.l(VideoPreviewActivity.this, getString(R.string.abn_bobo_darkroom));
            } else {
                // Instead of sending from here, hands the file type "video", the path and the
                // current cost to the contact list screen.
                Intent intent = new Intent(this, ContactsListActivity.class);
                intent.putExtra("INTENT_EXTRA_KEY_FILE_TYPE", "video");
                intent.putExtra("INTENT_EXTRA_KEY_VIDEO_PATH", filepath);
                intent.putExtra("INTENT_EXTRA_KEY_COST", cost);
                startActivity(intent);
            }
        } else if (v == ivActivityPicturePreviewBack) {
            // Back only finishes, so isDelete and intType keep whatever earlier taps set.
            finish();
        } else if (v == ivActivitySavetoGallery) {
            // Marks isDelete and shows a centred "保存成功" (saved) toast. The toast is created on the
            // first tap and has its text reset on later taps.
            isDelete = true;
            if (mCommonToast == null) {
                mCommonToast = Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT);
                mCommonToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mCommonToast.setText("保存成功");
            }
            mCommonToast.show();
        } else if (v == btnSure) {
            // Edit-info confirmation reports isDelete true and intType 2 through onDestroy, the
            // same values as a chat send.
            isDelete = true;
            intType = 2;
            finish();
        }
    }

    @Override
    public void onOppositeRevokeMsg(String msgId) {
    }

    @Override
    public void onRevocationMsgSuccess(EMMessage emMessage, EMMessage notifyMsg) {
    }

    @Override
    public void onDeleteMessage(String id) {
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public void onLoadAllMsg(List<EMMessage> emMessages, boolean nodata) {
    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> emMessages, boolean nodata) {
    }

    @Override
    public void onEMmsgSend(EMMessage message) {
        // The only chat callback with an effect here: it asks the chat list to refresh through
        // GlobalLocalBroadCastManager.
        GlobalLocalBroadCastManager.getInstance().onChatListFragementRefresh();
    }

    @Override
    public void onEmmsgSendErr(EMMessage message, int code, String error) {
    }

    @Override
    public void onEmmsgSended(EMMessage message) {
    }

    @Override
    public void onMessageReceived(EMMessage message) {
    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {
    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity) {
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
    public void onPopupTruth(EMMessage msg) {
    }

    @Override
    public void onUploadFileSuccess(PushMessage pushMessage) {
        // Hides the progress dialog and shows a ShareDialog built from the PushMessage returned by
        // the upload.
        DialogUtil.hideDialog(this);
        ShareDialog shareDialog = ShareDialog.newInstance(this, pushMessage, 2);
        shareDialog.show(getFragmentManager(), null);
    }

    @Override
    public void onUploadFileFailed(Throwable throwable) {
        // Shows the error's message through DialogUtil rather than a toast.
        DialogUtil.showDialog(this, throwable.getMessage(), true);
    }

    @Override
    public void onUploadFileProgress(File file, long uploadCount, long totalSize) {
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit, including back. The event always carries filepath, along with
        // isDelete and intType as the last tap left them (false and 0 by default).
        super.onDestroy();
        if (mMyBroadCastReceiver != null) {
            LocalBroadcastManager.getInstance(VideoPreviewActivity.this).unregisterReceiver(mMyBroadCastReceiver);
        }
        EventBus.getDefault().post(new FileImgAndVideoEventEntity(isDelete, intType, filepath));
    }


    /**
     * Assigned in onCreate. The null check in onDestroy covers a destroy that happens before it
     * was created.
     */
    MyBroadCastReceiver mMyBroadCastReceiver;

    /**
     * Handles three local actions. A new invitation shows the banner. The quit action slides an
     * existing banner away. The login action opens LoginActivity, shows a toast and closes this
     * screen.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("LocalBroadIntentAction_getVideoChatInvisit")) {
                // The invitation broadcast must carry its entity under
                // INTENT_EXTRA_KEY_VIDEOREQUESTENTITY; showVideoChatInvisitMsg receives it, but
                // the banner content comes from the database query.
                VideoRequestStateUserEntity mVideoRequestStateUserEntity = (VideoRequestStateUserEntity) intent.getExtras().getSerializable("INTENT_EXTRA_KEY_VIDEOREQUESTENTITY");
                showVideoChatInvisitMsg(mVideoRequestStateUserEntity);
            } else if (action.equals("LocalBroadIntentAction_quitVideoChating")) {
                // The banner is created on the first invitation and reused after that, so this
                // check skips the slide only until one has been shown.
                if (videoChatMsgView != null) {
                    videoChatMsgView.animate().translationY(-videoChatMsgView.getHeight())
                            .setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Any exception from detaching is swallowed, so the
                                        // animation end action cannot crash the screen.
                                        videoInvisitdecorView.removeView(videoChatMsgView);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                }
            } else if (action.equals("BROADCAST_OPEN_LOGIN")) {
                Intent firstIntent = new Intent(VideoPreviewActivity.this, LoginActivity.class);
                startActivity(firstIntent);
                ToastUtils.s(VideoPreviewActivity.this, getResources().getString(R.string.abn_tiki_notice_no_token));
                finish();
            }
        }
    }

    /**
     * Invitation banner, inflated once and reused. It is attached to the window's decor view on
     * each invitation and detached when it slides out.
     */
    private View videoChatMsgView;
    public TextView tv_video_invisit_nickname;
    public Button btn_video_invisit_accept;
    public Button btn_video_invisit_refuse;
    public RelativeLayout rl_appmsg_container;
    /**
     * Auto-hide runnable, created once. It is posted 4 seconds after each show and cancelled
     * before being posted again.
     */
    private Runnable removeVideoInvisitRb;
    ViewGroup videoInvisitdecorView = null;
    /**
     * Pending invitations younger than 30 seconds. The list is replaced on the main thread after
     * each background query, and the accept and refuse listeners read it at tap time.
     */
    List<VideoRequestStateUserEntity> userfulInvisits = new ArrayList<>();
    /**
     * Cached pool that runs the invitation database reads off the main thread.
     */
    private ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * Builds the banner and the hide runnable on first use, queries pending invitations on a
     * worker thread, and rewires the accept and refuse buttons. It then re-adds the banner just
     * above the screen and slides it in for 4 seconds. The banner slides in before the query
     * finishes, so until then its text and button labels hold whatever was set last time.
     */
    private void showVideoChatInvisitMsg(final VideoRequestStateUserEntity videoRequestStateUserEntity) {
        videoInvisitdecorView = (ViewGroup) getWindow().getDecorView();
        if (removeVideoInvisitRb == null) {
            removeVideoInvisitRb = new Runnable() {
                @Override
                public void run() {
                    // Cancels any still-pending copy of itself, then slides the banner up by its
                    // own height and detaches it.
                    videoChatMsgView.removeCallbacks(removeVideoInvisitRb);

                    videoChatMsgView.animate().translationY(-videoChatMsgView.getHeight())
                            .setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        videoInvisitdecorView.removeView(videoChatMsgView);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                }
            };
        }
        // Inflated against the decor view only to get layout params; attachToRoot is false because
        // addView below attaches it.
        if (videoChatMsgView == null) {
            videoChatMsgView = getLayoutInflater()
                    .inflate(R.layout.abn_bobo_view_videochat_fullscreen, videoInvisitdecorView, false);
            tv_video_invisit_nickname = (TextView) videoChatMsgView.findViewById(R.id.tv_video_invisit_nickname);
            btn_video_invisit_accept = (Button) videoChatMsgView.findViewById(R.id.btn_video_invisit_accept);
            btn_video_invisit_refuse = (Button) videoChatMsgView.findViewById(R.id.btn_video_invisit_refuse);
            rl_appmsg_container = (RelativeLayout) videoChatMsgView.findViewById(R.id.rl_appmsg_container);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads every stored video request for the current user, which is why this runs on
                // the executor and not on the UI thread.
                ArrayList<VideoRequestStateUserEntity> dbusers = SqlBriteUtil.getInstance().getUserDb().getAllVideoRequestUsers(UserUtil.getSavedUserInfoNotNull().id);
                final ArrayList<VideoRequestStateUserEntity> validInvisits = new ArrayList<>();
                long nowtime = System.currentTimeMillis();
                for (int i = 0; i < dbusers.size(); i++) {
                    VideoRequestStateUserEntity invisit = dbusers.get(i);
                    // Only entries in state 0 count. Older than 30 000 ms, an entry gets outofTime
                    // = timestamp + 30000 and state 3 and is saved. For example, timestamp 1000 at
                    // now 32000 gives 31000 > 30000, so it expires with outofTime 31000; at now
                    // 20000 the difference is 19000 and it stays valid.
                    if (invisit.requestState == 0) {
                        //判断时间是否超过30s
                        long compareTime = nowtime - invisit.timestamp;
                        if (compareTime > 30000) {
                            Log.e("失效");
                            invisit.outofTime = invisit.timestamp + 30000;
                            invisit.requestState = 3;
                            SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(invisit);
                        } else {
                            validInvisits.add(invisit);
                        }
                    }
                }
                // The result is handed to the UI thread, so the list and the banner views are
                // changed only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userfulInvisits.clear();
                        userfulInvisits.addAll(validInvisits);
                        // With more than one invitation, the button reads "查看" and the text counts
                        // the invitations. For example, 3 entries give "有3人邀请你视频" with spans at
                        // 0–1 and 2–8, so "有" and the trailing phrase are coloured text_hei_most
                        // and the digit keeps the default colour.
                        if (userfulInvisits.size() > 1) {
                            btn_video_invisit_accept.setText("查看");
                            String content = "有" + userfulInvisits.size() + "人邀请你视频";
                            int bstart = content.indexOf("有");
                            int bend = bstart + "有".length();
                            int fstart = content.indexOf("人邀请你视频");
                            int fend = fstart + "人邀请你视频".length();
                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
                            spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), bstart, bend,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv_video_invisit_nickname.setText(spanBuilder);
                        } else if (userfulInvisits.size() == 1) {
                            btn_video_invisit_accept.setText("接受");
                            if (userfulInvisits.get(0).coin > 0) {
                                String content = userfulInvisits.get(0).userEntity.nickname + "花" + userfulInvisits.get(0).coin + "Ku币邀请你视频";
                                tv_video_invisit_nickname.setText(userfulInvisits.get(0).userEntity.nickname + "花" + userfulInvisits.get(0).coin + "Ku币邀请你视频");
                                int bstart = content.indexOf("花");
                                int bend = bstart + "花".length();
                                int fstart = content.indexOf("Ku币邀请你视频");
                                int fend = fstart + "Ku币邀请你视频".length();
                                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
                                spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), bstart, bend,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(spanBuilder);
                            } else {
                                String content = userfulInvisits.get(0).userEntity.nickname + "邀请你视频";
                                int fstart = content.indexOf("邀请你视频");
                                int fend = fstart + "邀请你视频".length();
                                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
                                spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(spanBuilder);
                            }
                        }
                    }
                });
            }
        });
        // Detaches the banner before it is added again below. A second invitation while the banner
        // is showing would otherwise add a view that already has a parent, which throws.
        videoInvisitdecorView.removeView(videoChatMsgView);

        // Listeners are replaced on every show and read userfulInvisits when tapped, so they act
        // on the latest query result.
        btn_video_invisit_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With several invitations, accept opens VideoRequsetActivity. With exactly one,
                // it closes other screens by broadcast, saves that invitation as state 1, stores
                // its room, the chat type and the inviter's uid in MySelfInfo, and opens
                // SmallVideoChatActivity. With none, it only hides the banner.
                if (userfulInvisits.size() > 1) {
                    VideoRequsetActivity.launchIntent(VideoPreviewActivity.this);
                    finish();
                } else if (userfulInvisits.size() == 1) {
                    GlobalLocalBroadCastManager.getInstance().notifyCameraAdjustClose();

                    GlobalLocalBroadCastManager.getInstance().notifyMakeVideoAndPicClose();
                    GlobalLocalBroadCastManager.getInstance().notifyMatchClose();
                    userfulInvisits.get(0).requestState = 1;
                    SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                    MySelfInfo.getInstance().setChannelName(userfulInvisits.get(0).roomId);
                    MySelfInfo.getInstance().setChatType("videoInvisit");
                    MySelfInfo.getInstance().setUid(userfulInvisits.get(0).userEntity.uid);
                    Intent intent = new Intent(VideoPreviewActivity.this, SmallVideoChatActivity.class);
                    startActivity(intent);
                    finish();
                }
                videoChatMsgView.animate().translationY(-videoChatMsgView.getHeight())
                        .setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    videoInvisitdecorView.removeView(videoChatMsgView);
                                } catch (Exception e) {
                                }
                            }
                        }).start();
            }
        });

        btn_video_invisit_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse saves only the first invitation as state 2, even when several are
                // pending; an empty list just hides the banner.
                if (!userfulInvisits.isEmpty()) {
                    userfulInvisits.get(0).requestState = 2;
                    SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                }
                videoChatMsgView.animate().translationY(-videoChatMsgView.getHeight())
                        .setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    videoInvisitdecorView.removeView(videoChatMsgView);
                                } catch (Exception e) {
                                }
                            }
                        }).start();
            }
        });
        // Banner height is 60 dp scaled by screen density, plus the status bar height on KitKat
        // and later, plus dip2px(10). For example, density 3, a 72 px status bar and 30 px from
        // dip2px give 180 + 72 + 30 = 282 px.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = DeviceUtils.getStatusBarHeight(getApplicationContext());
        }
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (60 * DeviceUtils.getScreenDensity(getApplicationContext()))
                        + statusBarHeight
                        + ScreenUtils.dip2px(this, 10));
        // Starts the banner a full height above the top before adding it, so the animation below
        // slides it down into view.
        videoChatMsgView.setTranslationY(-vlp.height);
        videoInvisitdecorView.addView(videoChatMsgView, vlp);
        // Cancelling first leaves only one pending hide, so each new invitation restarts the 4000
        // ms timer.
        videoChatMsgView.removeCallbacks(removeVideoInvisitRb);
        videoChatMsgView.postDelayed(removeVideoInvisitRb, 4000);//隐藏消息
        videoChatMsgView.animate().translationY(0)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator()).start();
    }
}
