/*
 * Shows a picture from a file path full screen and, depending on a mode string passed at launch,
 * lets the user send it to one chat partner with an optional viewing price, hand it to a contact
 * picker, save it to the gallery, upload it for sharing, or close it with a confirm button.
 * launchIntent packs the mode, the target user and the path into extras. onCreate reads them,
 * creates the chat presenter only for chat mode and the share presenter only for home mode, then
 * setupView looks up views, bindData decodes the bitmap and registers clicks, and onViewGone picks
 * which controls show. In onClick, the price radio buttons, the panel's confirm button and the
 * cost field work together: a price picked is applied to cost only when confirmed. On destroy the
 * screen posts a FileImgAndVideoEventEntity carrying the path, a delete flag and a type code.
 */
package com.jallavo.bobo.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.jallavo.boboapi.pojo.FileImgAndVideoEventEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.PropEntity;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;

import fatalsignal.util.Log;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片预览
 */

public class PicturePreviewActivity extends ActivityBase implements
        ChatMsgListPresenter.IChatMsgList, SharePresenter.ISharePresenter {
    public final String TAG = getClass().getName();
    @Bind(R.id.iv_picture)
    ImageView ivPicture;
    @Bind(R.id.tv_activity_picture_preview_makeprice)
    TextView tvActivityPicturePreviewMakeprice;
    @Bind(R.id.iv_activity_picture_preview_back)
    ImageView ivActivityPicturePreviewBack;
    @Bind(R.id.tv_activity_picture_preview_price)
    TextView tvActivityPicturePreviewPrice;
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
    @Bind(R.id.tv_item_price_free)
    TextView tvItemPriceFree;
    @Bind(R.id.rbtn_item_price_2)
    RadioButton rbtnItemPrice2;
    @Bind(R.id.tv_item_price_2)
    TextView tvItemPrice2;
    @Bind(R.id.rbtn_item_price_5)
    RadioButton rbtnItemPrice5;
    @Bind(R.id.tv_item_price_5)
    TextView tvItemPrice5;
    @Bind(R.id.rbtn_item_price_10)
    RadioButton rbtnItemPrice10;
    @Bind(R.id.tv_item_price_10)
    TextView tvItemPrice10;
    @Bind(R.id.ll_make_price_container)
    RelativeLayout llMakePriceContainer;
    @Bind(R.id.ll_send_save_share_container)
    LinearLayout llSendSaveShareContainer;
    @Bind(R.id.riv_preview_avter)
    RoundAngleImageView rivPreviewAvter;
    @Bind(R.id.tv_activity_preview_nickname)
    TextView tvActivityPreviewNickname;
    @Bind(R.id.iv_activity_preview_send)
    ImageView ivActivityPreviewSend;
    @Bind(R.id.rl_send_container)
    RelativeLayout rlSendContainer;

    private Intent intent;
    /**
     * Path of the image file to preview. It is read in onCreate, decoded in bindData and reported
     * again in the event posted from onDestroy.
     */
    private String imaPath;
    /**
     * Decoded once from imaPath. Send, share, the contact picker and the gallery all use this
     * bitmap rather than rereading the file. BitmapFactory.decodeFile returns null when the file
     * cannot be decoded, and those actions then receive null.
     */
    private Bitmap mBitmap;
    /**
     * The button with id picture_sure. It is found only in setupView, with no binding annotation,
     * so setupView must run before onViewGone dereferences it.
     */
    private Button btnSure;
    /**
     * Launch mode: MAKEPICFROM_CHAT, MAKEPICFROM_HOME or MAKEPICFROM_EDITINFO. Every branch calls
     * equals on it, so it must not be null.
     */
    private String makepicType;
    /**
     * The other user, taken from the launch extras. Chat mode reads its uid, nickname and
     * portrait.
     */
    UserEntity mToUserEntity;
    /**
     * Viewing price sent with the picture. It starts at 0 and changes only when the price panel's
     * confirm button is pressed; for example, picking the 5 option and then confirming sets it to
     * 5.
     */
    int cost;

    /**
     * Created only in chat mode. It is used by the send icon, whose container bindData makes
     * visible only in chat mode.
     */
    ChatMsgListPresenter mChatMsgListPresenter;  // 发送图片的Presenter

    /**
     * Starts the preview screen immediately and also returns the intent it used. The three extra
     * keys must match the ones onCreate reads.
     */
    public static Intent launchIntent(Context mContext, String makePicTye, UserEntity toUserEntity, String mImagePath) {
        Intent intent = new Intent(mContext, PicturePreviewActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE", makePicTye);
        intent.putExtra("INTENT_EXTRA_KEY_FRIENDENTITY", toUserEntity);
        intent.putExtra("INTENT_EXTRA_KEY_KAKEPIC_PICPATH", mImagePath);
        mContext.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, since Android rejects
        // window features once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.abn_bobo_activity_picture_preview);

        // The permission request is asynchronous and its result is not waited for; onCreate
        // carries on either way.
        checkSelfPermissions();
        // Fills the annotated fields now that the layout is set. setupView below looks most of
        // them up again and also assigns btnSure.
        ButterKnife.bind(this);
        intent = getIntent();
        // getExtras() is dereferenced directly, so the activity must be started with extras, as
        // launchIntent does.
        mToUserEntity = (UserEntity) intent.getExtras().getSerializable("INTENT_EXTRA_KEY_FRIENDENTITY");
        imaPath = intent.getStringExtra("INTENT_EXTRA_KEY_KAKEPIC_PICPATH");
        Log.e("======imaPath=" + imaPath);
        makepicType = intent.getStringExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE");
        // Each mode creates the presenter its actions call. Edit-info mode creates neither
        // presenter.
        if (makepicType.equals("MAKEPICFROM_CHAT")) {
            mChatMsgListPresenter = new ChatMsgListPresenter(this, mToUserEntity.uid, mToUserEntity, UserUtil.getSavedUserInfoNotNull(), this);
        } else if (makepicType.equals("MAKEPICFROM_HOME")) {
            mSharePresenter = new SharePresenter(this);
        } else if (makepicType.equals("MAKEPICFROM_EDITINFO")) {

        }

        // Order matters: setupView assigns btnSure, which onViewGone, called from bindData,
        // dereferences.
        setupView(savedInstanceState);
        bindData();
        requireTransStatusBar();
    }

    /**
     * Decodes the image and starts the price panel on the free option. It then registers this
     * activity as click listener for the price, send, share and save views and shows the controls
     * for the mode. The back arrow and btnSure are not registered here because setupView has
     * already done so.
     */
    private void bindData() {
        mBitmap = BitmapFactory.decodeFile(imaPath);
        ivPicture.setImageBitmap(mBitmap);
        setRadioButtonCheck(rbtnItemPriceFree, tvItemPriceFree);

        rbtnItemPriceFree.setOnClickListener(this);
        rbtnItemPrice2.setOnClickListener(this);
        rbtnItemPrice5.setOnClickListener(this);
        rbtnItemPrice10.setOnClickListener(this);

        ivActivityPreviewSend.setOnClickListener(this);

        tvActivityPicturePreviewMakeprice.setOnClickListener(this);
        ivActivityShare.setOnClickListener(this);
        ivActivitySendtoFriend.setOnClickListener(this);
        ivActivitySavetoGallery.setOnClickListener(this);
        btnActivityPicturePreviewSure.setOnClickListener(this);
        // Home mode shows the send/save/share row and hides the single-recipient bar. Chat mode
        // does the reverse and fills that bar with the partner's nickname and a portrait loaded
        // through Glide.
        if (makepicType.equals("MAKEPICFROM_HOME")) {
            llSendSaveShareContainer.setVisibility(View.VISIBLE);
            rlSendContainer.setVisibility(View.GONE);
        } else if (makepicType.equals("MAKEPICFROM_CHAT")) {
            tvActivityPreviewNickname.setText(mToUserEntity.nickname);
            llSendSaveShareContainer.setVisibility(View.GONE);
            rlSendContainer.setVisibility(View.VISIBLE);
            Glide.with(this).load(mToUserEntity.portrait).into(rivPreviewAvter);

        }
        // Runs last, so its visibility choices override the ones set just above.
        onViewGone();
    }

    /**
     * btnSure is shown only in edit-info mode, the price label in home and chat modes, and the
     * send/save/share row only in home mode. A mode matching none of the three leaves the
     * visibilities as they were.
     */
    private void onViewGone() {
        if (makepicType.equals("MAKEPICFROM_HOME")) {
            btnSure.setVisibility(View.GONE);
            llSendSaveShareContainer.setVisibility(View.VISIBLE);
            tvActivityPicturePreviewMakeprice.setVisibility(View.VISIBLE);
        } else if (makepicType.equals("MAKEPICFROM_EDITINFO")) {
            btnSure.setVisibility(View.VISIBLE);
            llSendSaveShareContainer.setVisibility(View.GONE);
            tvActivityPicturePreviewMakeprice.setVisibility(View.GONE);
        } else if (makepicType.equals("MAKEPICFROM_CHAT")) {
            btnSure.setVisibility(View.GONE);
            llSendSaveShareContainer.setVisibility(View.GONE);
            tvActivityPicturePreviewMakeprice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns true when the permission is already granted. Otherwise it starts the system request
     * with requestCode and returns false, so false means the request is pending, not denied.
     */
    @Override
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.d("checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Because && short-circuits, write access is checked and requested only once read access is
     * already granted. Both requests use code 4.
     */
    private boolean checkSelfPermissions() {
        return checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 4) && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    /**
     * Set to true when the picture is sent or confirmed; the save-to-gallery branch sets it to
     * false. Its value is reported in the event posted from onDestroy.
     */
    private boolean isDelete = false;
    /**
     * Type code reported with that event. It stays 0 unless send or confirm sets it to 2.
     */
    int intType;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts on every destroy, including a configuration change. Leaving by the back arrow
        // without sending reports false and 0.
        EventBus.getDefault().post(new FileImgAndVideoEventEntity(isDelete, intType, imaPath));

    }

    /**
     * Repeats lookups that ButterKnife.bind has already done. It also assigns btnSure, which has
     * no binding, and attaches click listeners to btnSure and the back arrow.
     */
    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        btnSure = (Button) this.findViewById(R.id.picture_sure);
        btnSure.setOnClickListener(this);
        llSendSaveShareContainer = (LinearLayout) this.findViewById(R.id.ll_send_save_share_container);
        rivPreviewAvter = (RoundAngleImageView) this.findViewById(R.id.riv_preview_avter);
        tvActivityPreviewNickname = (TextView) this.findViewById(R.id.tv_activity_preview_nickname);
        ivActivityPreviewSend = (ImageView) this.findViewById(R.id.iv_activity_preview_send);
        rlSendContainer = (RelativeLayout) this.findViewById(R.id.rl_send_container);
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        tvActivityPicturePreviewMakeprice = (TextView) findViewById(R.id.tv_activity_picture_preview_makeprice);
        ivActivityPicturePreviewBack = (ImageView) findViewById(R.id.iv_activity_picture_preview_back);
        ivActivityPicturePreviewBack.setOnClickListener(this);
        rbtnItemPriceFree = (RadioButton) findViewById(R.id.rbtn_item_price_free);
        rbtnItemPrice2 = (RadioButton) findViewById(R.id.rbtn_item_price_2);
        rbtnItemPrice5 = (RadioButton) findViewById(R.id.rbtn_item_price_5);
        rbtnItemPrice10 = (RadioButton) findViewById(R.id.rbtn_item_price_10);
        tvItemPriceFree = (TextView) findViewById(R.id.tv_item_price_free);
        tvItemPrice2 = (TextView) findViewById(R.id.tv_item_price_2);
        tvItemPrice5 = (TextView) findViewById(R.id.tv_item_price_5);
        tvItemPrice10 = (TextView) findViewById(R.id.tv_item_price_10);
        llMakePriceContainer = (RelativeLayout) findViewById(R.id.ll_make_price_container);
        tvActivityPicturePreviewPrice = (TextView) findViewById(R.id.tv_activity_picture_preview_price);
        btnActivityPicturePreviewSure = (Button) findViewById(R.id.btn_activity_picture_preview_sure);
        ivActivitySendtoFriend = (ImageView) findViewById(R.id.iv_activity_sendto_friend);
        ivActivitySavetoGallery = (ImageView) findViewById(R.id.iv_activity_saveto_gallery);
        ivActivityShare = (ImageView) findViewById(R.id.iv_activity_share);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The price radio buttons only move the highlight and change the pending price text. cost
        // is not touched until the confirm button reads that text back.
        if (view == rbtnItemPriceFree) {
            setRadioButtonCheck(rbtnItemPriceFree, tvItemPriceFree);
            tvActivityPicturePreviewPrice.setText(getString(R.string.abn_bobo__look_allow_free));
        } else if (view == rbtnItemPrice2) {
            setRadioButtonCheck(rbtnItemPrice2, tvItemPrice2);
            tvActivityPicturePreviewPrice.setText(getString(R.string.abn_bobo__look_allow_ku2));
        } else if (view == rbtnItemPrice5) {
            setRadioButtonCheck(rbtnItemPrice5, tvItemPrice5);
            tvActivityPicturePreviewPrice.setText(getString(R.string.abn_bobo__look_allow_ku5));

        } else if (view == rbtnItemPrice10) {
            setRadioButtonCheck(rbtnItemPrice10, tvItemPrice10);
            tvActivityPicturePreviewPrice.setText(getString(R.string.abn_bobo__look_allow_ku10));

        } else if (view == tvActivityPicturePreviewMakeprice) {
            // Toggles the price panel between shown and gone.
            if (llMakePriceContainer.getVisibility() == View.VISIBLE) {
                llMakePriceContainer.setVisibility(View.GONE);
            } else {
                llMakePriceContainer.setVisibility(View.VISIBLE);
            }
        } else if (view == ivActivityPreviewSend) {
            Log.e("======cost=====" + cost);
            // A saved dark-room record with status "1" blocks sending and shows a toast instead.
            // The contact-picker branch below uses the same check.
            if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                ToastUtils.l(this, getString(R.string.abn_bobo_darkroom));
            } else {
                // The bitmap is written out through FileUtil.saveMyBitmap, and that file's path,
                // not imaPath, is sent together with the current cost.
                mChatMsgListPresenter.sendMediaMsg(this, FileUtil.saveMyBitmap(mBitmap, null).
                        getAbsolutePath(), cost);
                GlobalLocalBroadCastManager.getInstance().registerMakeVideoPicFinish();
                // Marks the picture as used before finish, so the event from onDestroy carries
                // true and 2.
                isDelete = true;
                intType = 2;
                finish();
            }

        } else if (view == btnActivityPicturePreviewSure) {
            // Maps the shown price text back to a number by comparing it with the same string
            // resources. For example, after choosing the 10 option the text equals
            // abn_bobo__look_allow_ku10, so cost becomes 10 and the header label shows that price.
            // If the text matches none of them, cost keeps its previous value.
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
            // The panel closes whether or not a price matched.
            llMakePriceContainer.setVisibility(View.GONE);
        } else if (view == ivActivityShare) {  // 分享
            // Uploads the saved bitmap file; the outcome arrives in onUploadFileSuccess or
            // onUploadFileFailed. mSharePresenter is created only in home mode.
            mSharePresenter.uploadFile(FileUtil.saveMyBitmap(mBitmap, null), null);
        } else if (view == ivActivitySendtoFriend) {
            if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                ToastUtils.l(this, getString(R.string.abn_bobo_darkroom));
            } else {
                // Passes the saved file path and the current cost to the contact picker instead of
                // sending directly. This screen stays open.
                Intent intent = new Intent(this, ContactsListActivity.class);
                intent.putExtra("INTENT_EXTRA_KEY_FILE_TYPE", "image");
                Log.e("FileUtil.saveMyBitmap(mBitmap,null).getAbsolutePath()=="+FileUtil.saveMyBitmap(mBitmap,null).getAbsolutePath());
                intent.putExtra("INTENT_EXTRA_KEY_PIC_PATH", FileUtil.saveMyBitmap(mBitmap, null).getAbsolutePath());
                intent.putExtra("INTENT_EXTRA_KEY_COST", cost);
                startActivity(intent);
            }
        } else if (view == ivActivityPicturePreviewBack) {
            finish();
        } else if (view == ivActivitySavetoGallery) {
            // insertImage returns null on failure, and that null selects the failure toast.
            String savedUrl = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, "title", "description");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard/Boohee/image.jpg"))));
            isDelete = false;  // 保存成功后，不删除原有文件和内存
            if (savedUrl != null) {
                showToast("保存成功");
            } else {
                showToast("保存失败");
            }
        } else if (view == btnSure) {  // confirm button, only shown in edit-info mode
            // Confirm marks the picture as used with the same values as sending, then closes the
            // screen.
            isDelete = true;
            intType = 2;
            finish();
        }

    }

    /**
     * Keeps the four price options exclusive by hand. It unchecks all four, checks the chosen one,
     * resets all four labels to text_white and colours the chosen label main_tone.
     */
    private void setRadioButtonCheck(RadioButton radioButton,
                                     TextView tvPrice) {
        rbtnItemPriceFree.setChecked(false);
        rbtnItemPrice2.setChecked(false);
        rbtnItemPrice5.setChecked(false);
        rbtnItemPrice10.setChecked(false);
        radioButton.setChecked(true);
        tvItemPriceFree.setTextColor(getResources().getColor(
                R.color.text_white));
        tvItemPrice2.setTextColor(getResources().getColor(R.color.text_white));
        tvItemPrice5.setTextColor(getResources().getColor(R.color.text_white));
        tvItemPrice10
                .setTextColor(getResources().getColor(R.color.text_white));
        tvPrice.setTextColor(getResources().getColor(R.color.main_tone));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(PropEntity.PropBean.PropListBean selectedPropBean) {
    }

    @Override
    public void onOppositeRevokeMsg(String s) {

    }

    // ==============================================chat===================================================
    @Override
    public void onRevocationMsgSuccess(EMMessage mOriginMessageUnique, EMMessage newMessage) {

    }

    @Override
    public void onDeleteMessage(String msgId) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> list, boolean isLoadAll) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> list, boolean isHasMore) {

    }

    /**
     * When the presenter reports a sent message, asks the local broadcast manager to refresh the
     * chat list.
     */
    @Override
    public void onEMmsgSend(EMMessage emMessage) {
        Log.e("===========onEMmsgSend");
        GlobalLocalBroadCastManager.getInstance().onChatListFragementRefresh();
    }

    @Override
    public void onEmmsgSendErr(EMMessage emMessage, int errorCode, String des) {

    }

    @Override
    public void onEmmsgSended(EMMessage emMessage) {
        Log.e("onEmmsgSended==============");
    }


    @Override
    public void onMessageReceived(EMMessage emMessage) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult responseResult) {

    }

    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity) {

    }

    @Override
    public void sendChatRecordSuccess(String backUrl) {

    }

    @Override
    public void sendChatRecordFailer(Throwable e) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void applyFriendSuccess(String suc) {

    }

    @Override
    public void deleteFriendSuccess(String suc) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult e) {

    }

    @Override
    public void applyFriendFailed(ResponseResult e) {

    }

    @Override
    public void reportSuccess(String mSuc) {

    }

    @Override
    public void reportFailed(ResponseResult suc) {

    }

    @Override
    public void sendVideoChatOneSuccess() {

    }

    @Override
    public void onPopupTruth(EMMessage emMessage) {

    }

    /********************************************************
     * share
     ****************************************/

    SharePresenter mSharePresenter;

    /**
     * Hides the progress dialog and presents the uploaded result in a ShareDialog.
     */
    @Override
    public void onUploadFileSuccess(PushMessage responseResult) {
        DialogUtil.hideDialog(this);
        ShareDialog dialog = ShareDialog.newInstance(this, responseResult, 3);
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onUploadFileFailed(Throwable e) {
        // Shows the exception's message in a dialog. Throwable.getMessage() can return null.
        DialogUtil.showDialog(this, e.getMessage(), true);
    }

    @Override
    public void onUploadFileProgress(File file, long writed, long total) {
    }
}
