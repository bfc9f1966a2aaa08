/*
 * Shows the saved user profile for editing and sends the edited profile through
 * UpdateUserPresenter. onCreate loads the saved UserEntity into mUserEntity, and bindData paints
 * every view from it. Each edit runs in another activity; its result (from onActivityResult, or
 * from an EventBus event for camera files) is copied into mUserEntity, sets mNeedSave and triggers
 * a repaint. mNeedSave decides whether the Save menu item exists and whether Back asks first; a
 * successful save stores the entity locally and finishes. A floating panel mirrors a video call
 * run by VideoHandleService, with mute and pause state kept in MySelfInfo.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lankton.flowlayout.FlowLayout;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.InterestAdapter;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.AlbumEditPresenter;
import com.jallavo.bobo.presenter.UpdateUserPresenter;
import com.jallavo.bobo.ui.dialog.HangUpDialog;
import com.jallavo.bobo.ui.dialog.SelectItemIOSDialog;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.DraggableItemView;
import com.jallavo.bobo.ui.view.DraggableSquareView;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.bobo.util.ViewUtil;
import com.jallavo.bobo.util.imageutil.ImageConfig;
import com.jallavo.bobo.util.imageutil.Utility;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.FileImgAndVideoEventEntity;
import com.jallavo.boboapi.pojo.InterestEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;
import fatalsignal.util.TimeUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息edit显示页
 */
public class UserInfoEditActivity extends ActivityBase implements DraggableItemView.OnItemClickListener, UpdateUserPresenter.IUpdateUser, AdapterView.OnItemClickListener {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	public final String TAG = this.getClass().getName();

	@Bind(R.id.toolbar) Toolbar mToolbar;
	@Bind(R.id.tv_toolbar_title) TextView mTvToolbarTitle;

	@Bind(R.id.albv_infoedit_photoedit) DraggableSquareView mAlbvInfoeditPhotoedit;
	@Bind(R.id.scroll_infoedit_content) ScrollView mScrollInfoeditContent;
	@Bind(R.id.tv_editinfo_name) TextView tvEditinfoName;
	@Bind(R.id.iv_editinfo_sexsymbol) ImageView ivEditinfoSexsymbol;
	@Bind(R.id.tv_editinfo_age) TextView tvEditinfoAge;
	@Bind(R.id.tv_editinfo_constellation) TextView tvEditinfoConstellation;
	@Bind(R.id.tv_editinfo_activeTime) TextView tvEditinfoActiveTime;

	@Bind(R.id.tv_editinfo_hometown_province) TextView tvEditinfoHometownProvince;
	@Bind(R.id.tv_editinfo_hometown_city) TextView tvEditinfoHometownCity;
	@Bind(R.id.ll_editinfo_hometown) LinearLayout llEditinfoHometown;
	@Bind(R.id.tv_editinfo_current_province) TextView tvEditinfoCurrentProvince;
	@Bind(R.id.tv_editinfo_current_city) TextView tvEditinfoCurrentCity;
	@Bind(R.id.ll_editinfo_currentcity) LinearLayout llEditinfoCurrentcity;
	@Bind(R.id.tv_editinfo_occupation_big) TextView tvEditinfoOccupationBig;
	@Bind(R.id.tv_editinfo_occupation_small) TextView tvEditinfoOccupationSmall;
	@Bind(R.id.ll_editinfo_occupotion) LinearLayout llEditinfoOccupotion;
	@Bind(R.id.rl_editinfo_detailinfo) RelativeLayout rlEditinfoDetailinfo;
	@Bind(R.id.flowl_editinfo_mytags) FlowLayout flowlEditinfoMytags;

	@Bind(R.id.ll_editinfo_all) LinearLayout llEditinfoAll;
	@Bind(R.id.rl_infoedit_nickname) RelativeLayout rlInfoeditNickname;
	@Bind(R.id.rl_editinfo_tags) RelativeLayout rlEditinfoTags;

	@Bind(R.id.tv_userinfo_edit_hometown_notsset) TextView tvUserinfoEditHometownNotsset;
	@Bind(R.id.tv_userinfo_edit_addr_notsset) TextView tvUserinfoEditAddrNotsset;
	@Bind(R.id.tv_userinfo_edit_occu_notsset) TextView tvUserinfoEditOccuNotsset;
	@Bind(R.id.lv_interest) ListView lvInterest;
	@Bind(R.id.ll_sex_age_container) LinearLayout llSexAgeContainer;
	/**
	 * These video panel views are not bound by ButterKnife; setupView looks them up by id, so they
	 * stay null until setupView has run.
	 */
	private RelativeLayout relatVideoClose;
	private RelativeLayout relatVideo;

	/**
	 * interests backs mInterestAdapter and is also indexed by the list click and by the interest
	 * result, so list row i is interests.get(i). bindData replaces both on every call.
	 */
	InterestAdapter mInterestAdapter;
	ArrayList<InterestEntity> interests;

	private static final int REQUEST_GET_PHOTO = 0;

	/**
	 * Album slot that receives the next picked, cropped or recorded file. It starts at 0, is set
	 * before each gallery or camera launch, and is read in setPicToView and onisDeliteFile.
	 */
	private int mCurrentSelectImagePos = 0;
	/**
	 * onActivityResult routes on the request code alone, so these codes must differ from each
	 * other and from REQUEST_GET_PHOTO and REQUESTCODE_CUT.
	 */
	private static final int REQUEST_CODE_PICK_MEIDA = 256;
	private static final int REQUEST_CODE_EDITSUBINFO = 257;
	private static final int REQUEST_CODE_EDITTAGS = 258;
	private static final int REQUEST_CODE_EDITTINTEREST = 259;

	private static final int REQUESTCODE_CUT = 3;// 相册裁剪
	private UpdateUserPresenter mUpdateUserPresenter;
	private UserEntity mUserEntity;
	/**
	 * True while an edit is pending. Every accepted result and every album change sets it; only a
	 * successful save clears it.
	 */
	private boolean mNeedSave;

	/**
	 * Time of the last accepted tap that opened an editor. Taps within 1000 ms of it are dropped.
	 * The three editor rows and the interest list share this value, so one burst of taps opens
	 * only one screen.
	 */
	private long inSaveActTime;
	/**
	 * Built on the first Back press with pending changes, then reused.
	 */
	private AlertDialog exitDialog;
	private AlbumEditPresenter mAlbumEditPresenter;
    private ImageView imgVideoClose;
    /**
     * Shared holder for the MakeVideoAndPicActivity intent, built in the album menus and in the
     * hang-up dialog.
     */
    private Intent intent;
    private VideoHandleService videoHandleService;
    private FrameLayout frameVideo;
    private Button btnStop;
    private Button btnMuted;

    /**
     * Starts the screen itself and returns the Intent only for reference; starting the returned
     * Intent again would open a second copy.
     */
    public static Intent launchIntent(Context context){
		Intent intent = new Intent(context, UserInfoEditActivity.class);
		context.startActivity(intent);
		return intent;
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abn_bobo_activity_infoedit);
		// The layout must be set before ButterKnife.bind, since every bound view is required and
		// binding throws if one is absent.
		ButterKnife.bind(this);
		requireTransStatusBar();
        videoHandleService = new VideoHandleService();
		setupToolbar(mToolbar, mTvToolbarTitle, true);
		setTitle(getString(R.string.abn_bobo_edit_info));

		// mUserEntity must be loaded before setupAlbum and bindData, which both read it. setupView
		// runs first so the album already has its presenter when the URLs are set.
		mUserEntity = UserUtil.getSavedUserInfoNotNull();
		setupView(savedInstanceState);

		setupAlbum();
		bindData();
	}

	@Override protected void setupView(@Nullable Bundle savedInstanceState) {
        // The activity is the click listener for these views and for the three editor rows;
        // onClick tells them apart by identity.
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
		mAlbumEditPresenter = new AlbumEditPresenter();
		// Passing this makes the activity the receiver of onUpdateUserSuccess and
		// onUpdateUserFailed.
		mUpdateUserPresenter = new UpdateUserPresenter(this);

		rlInfoeditNickname.setOnClickListener(this);
		rlEditinfoDetailinfo.setOnClickListener(this);
		rlEditinfoTags.setOnClickListener(this);

		mAlbvInfoeditPhotoedit.setOnItemClickListener(this);
		mAlbvInfoeditPhotoedit.setAlbumEditPresenter(mAlbumEditPresenter);
	}
    /**
     * The floating video panel is shown only while both MySelfInfo.getVideo() and
     * VideoHandleService.running are true. The mute and pause icons, and the service state, are
     * reapplied from MySelfInfo on every resume.
     */
    protected void onResume() {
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
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        super.onResume();
    }
	/**
	 * Runs after each invalidateOptionsMenu. With pending changes it adds the Save item only when
	 * it is absent, so repeated refreshes never stack copies; without changes it removes the item.
	 */
	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		if (mNeedSave){
			MenuItem menuItem = menu.findItem(R.id.abn_yueai_menuItem_commonRight);
			if (menuItem == null){
				menu.add(R.id.abn_yueai_default_menu_group, R.id.abn_yueai_menuItem_commonRight, 0, getString(R.string.abn_bobo_save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		} else {
			menu.removeItem(R.id.abn_yueai_menuItem_commonRight);
		}
		return super.onPrepareOptionsMenu(menu);
	}


	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		// Toolbar up goes through onBackPressed, so the unsaved-changes prompt guards it too.
		if (item.getItemId() == android.R.id.home){
			onBackPressed();
            hideKeyboard();
		} else if (item.getItemId() == R.id.abn_yueai_menuItem_commonRight){
			saveUserInfo();
            hideKeyboard();
		} else {
			consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
	}

	/**
	 * Rebuilds pictureList from scratch out of the album's valid item views, skipping slots with
	 * no URL, so deletions and replacements in the album are what gets sent. With no picture left,
	 * it only shows a toast and sends nothing. Otherwise a non-cancelable progress dialog covers
	 * the request; this class hides that dialog only in onUpdateUserSuccess.
	 */
	private void saveUserInfo() {
		if (mUserEntity.pictureList == null){
			mUserEntity.pictureList = new ArrayList<>(6);
		}
		mUserEntity.pictureList.clear();

		List<DraggableItemView> validItemViews = mAlbvInfoeditPhotoedit.getValidItemViews();
		for (DraggableItemView itemView : validItemViews) {
			if (itemView.getImageUrl() != null){
				mUserEntity.pictureList.add(itemView.getImageUrl());
			}
		}
		if (mUserEntity.pictureList.size() == 0){
			showToast("请至少上传一张照片");
		}else {
			DialogUtil.showIndeternimateDialog(this, null).setCancelable(false);
			mUpdateUserPresenter.updateUser(mUserEntity.portrait, mUserEntity.nickname, mUserEntity.birthdate, mUserEntity.pictureList, mUserEntity.hometown,
					mUserEntity.currentCity, mUserEntity.industry,mUserEntity.tags,mUserEntity.interest);
		}
	}

	private void setupAlbum() {

		mAlbvInfoeditPhotoedit.setImageUrls(mUserEntity.pictureList);

	}

	private void bindData() {
		// A stored interest JSON string is parsed as-is. Without one, the list is seeded from the
		// config's interestList, copying only id and name into fresh entities.
		if (!StringUtils.isEmpty(mUserEntity.interest)){
			interests =  ApiHelper.getInstance().getGson().fromJson(mUserEntity.interest, new TypeToken<List<InterestEntity>>(){}.getType());
		}else {
			interests = new ArrayList<>();
			ArrayList<InterestEntity> industryList = ConfigUtil.getInstance().getConfig().interestList;
			if (industryList != null && industryList.size()>0) {
				for (int i=0;i < industryList.size(); i++){
					InterestEntity entity = new InterestEntity();
					entity.id = industryList.get(i).id;
					entity.name = industryList.get(i).name;
					interests.add(entity);
				}
			}
		}
		// A new adapter is made on every bindData call, so the list always shows the freshly
		// parsed interests.
		mInterestAdapter = new InterestAdapter(this, interests,0);
		lvInterest.setAdapter(mInterestAdapter);
		lvInterest.setOnItemClickListener(this);
		ViewUtil.setListViewHeightBasedOnChildren(lvInterest);

		mScrollInfoeditContent.scrollTo(0,0);
		tvEditinfoName.setText(mUserEntity.nickname);
		if (mUserEntity.sex == UserEntity.SEX_FEMALE){
			llSexAgeContainer.setBackgroundResource(R.drawable.abn_bobo_shape_userdetain_sex_female);
			Glide.with(this).load(R.mipmap.abn_icon_chat_female).into(ivEditinfoSexsymbol);
		} else {
			llSexAgeContainer.setBackgroundResource(R.drawable.abn_bobo_shape_userdetain_sex_male);
			Glide.with(this).load(R.mipmap.abn_icon_chat_male).into(ivEditinfoSexsymbol);
		}
		// An age of 0 shows "- -"; any other value, for example 25, shows as "25岁".
		if (mUserEntity.age != 0){
			tvEditinfoAge.setText(mUserEntity.age+"岁");
		}else {
			tvEditinfoAge.setText("- -");
		}

		// An empty constellation leaves whatever text the view already has.
		if (!StringUtils.isEmpty(mUserEntity.constellation)) {
			tvEditinfoConstellation.setText(mUserEntity.constellation);
		}
		// Hometown, current city and industry each show their two text views when set and their
		// not-set label when empty.
		if (StringUtils.isEmpty(mUserEntity.hometown)){
			tvEditinfoHometownProvince.setVisibility(View.GONE);
            tvEditinfoHometownCity.setVisibility(View.GONE);
            tvUserinfoEditHometownNotsset.setVisibility(View.VISIBLE);
		}else{
			tvEditinfoHometownProvince.setVisibility(View.VISIBLE);
			tvEditinfoHometownCity.setVisibility(View.VISIBLE);
			tvUserinfoEditHometownNotsset.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(mUserEntity.currentCity)){
			tvEditinfoCurrentProvince.setVisibility(View.GONE);
            tvEditinfoCurrentCity.setVisibility(View.GONE);
            tvUserinfoEditAddrNotsset.setVisibility(View.VISIBLE);
		}else{
			tvEditinfoCurrentProvince.setVisibility(View.VISIBLE);
			tvEditinfoCurrentCity.setVisibility(View.VISIBLE);
			tvUserinfoEditAddrNotsset.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(mUserEntity.industry)){
			tvEditinfoOccupationBig.setVisibility(View.GONE);
            tvEditinfoOccupationSmall.setVisibility(View.GONE);
            tvUserinfoEditOccuNotsset.setVisibility(View.VISIBLE);
		}else{
			tvEditinfoOccupationBig.setVisibility(View.VISIBLE);
			tvEditinfoOccupationSmall.setVisibility(View.VISIBLE);
			tvUserinfoEditOccuNotsset.setVisibility(View.GONE);
		}
		// Values are stored as "first-second": "Hubei-Wuhan" splits into "Hubei" for the province
		// view and "Wuhan" for the city view. A value with no "-" has one part, so the views made
		// visible above keep their old text. Parts after the second, as in "a-b-c", are ignored.
		if (mUserEntity.hometown != null && mUserEntity.hometown.split("-").length > 1) {
			if (!StringUtils.isEmpty(mUserEntity.hometown)) {
				tvEditinfoHometownProvince.setText(mUserEntity.hometown.split("-")[0]);
				tvEditinfoHometownCity.setText(mUserEntity.hometown.split("-")[1]);
			}
		}
		if (mUserEntity.currentCity != null && mUserEntity.currentCity.split("-").length > 1) {
			if (!StringUtils.isEmpty(mUserEntity.currentCity)) {
				tvEditinfoCurrentProvince.setText(mUserEntity.currentCity.split("-")[0]);
				tvEditinfoCurrentCity.setText(mUserEntity.currentCity.split("-")[1]);
			}
		}
		if (mUserEntity.industry != null && mUserEntity.industry.split("-").length > 1) {
			if (!StringUtils.isEmpty(mUserEntity.industry)) {
				tvEditinfoOccupationBig.setText(mUserEntity.industry.split("-")[0]);
				tvEditinfoOccupationSmall.setText(mUserEntity.industry.split("-")[1]);
			}
		}
		// Shows a relative time from TimeUtil followed by the 活跃 suffix; an empty activeTime hides
		// the view.
		if (!StringUtils.isEmpty(mUserEntity.activeTime)){
			tvEditinfoActiveTime.setVisibility(View.VISIBLE);
			tvEditinfoActiveTime.setText(String.format("%s活跃", TimeUtil.getRelaStrStamp(mUserEntity.activeTime)));
		}else{
			tvEditinfoActiveTime.setVisibility(View.GONE);
		}

		// Cleared first, so rebinding after a tag edit replaces the chips instead of appending to
		// them. Blank tags are filtered out; if every tag is blank, the layout's visibility is
		// left as it was.
		flowlEditinfoMytags.removeAllViews();
		if (mUserEntity.tags !=null && mUserEntity.tags.size()>0) {
			ArrayList<String> usefullTags = new ArrayList<>();
			for (int i=0;i<mUserEntity.tags.size();i++){
				if (!StringUtils.isEmpty(mUserEntity.tags.get(i))) {
					usefullTags.add(mUserEntity.tags.get(i));
				}
			}
			if (usefullTags.size()>0) {
				flowlEditinfoMytags.setVisibility(View.VISIBLE);
				for (int a = 0; a < usefullTags.size(); a++) {
					View view = getLayoutInflater().inflate(R.layout.item_orange_tag, flowlEditinfoMytags, false);
					TextView tagTextView = (TextView) view.findViewById(R.id.tv_item_orange_tag);
					tagTextView.setText(usefullTags.get(a));
					ViewGroup.LayoutParams vlp = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Minimum chip width is 80 dp converted to pixels. At density 2.0 that is 160
					// px; at 1.5 it is 120, and the cast drops any fraction.
					tagTextView.setMinimumWidth((int) (80 * DeviceUtils.getScreenDensity(this)));
					flowlEditinfoMytags.addView(view, vlp);
				}
			}
		}else{
			flowlEditinfoMytags.setVisibility(View.GONE);
		}

		// Refreshes the menu so the Save item follows mNeedSave after every repaint.
		invalidateOptionsMenu();
	}

	@Override public void onClick(View view) {
		// The nickname row and the detail row open the same editor with the same request code, so
		// their results are handled identically.
		if (view == rlInfoeditNickname){
			if (System.currentTimeMillis() - inSaveActTime < 1000) {
				return;
			}
			inSaveActTime = System.currentTimeMillis();
			Intent intent = EditInfoNickIndustrySubActivity.launchIntent(this, false, mUserEntity);
			startActivityForResult(intent, REQUEST_CODE_EDITSUBINFO);
		}
		else if (view == rlEditinfoDetailinfo){
			if (System.currentTimeMillis() - inSaveActTime < 1000) {
				return;
			}
			inSaveActTime = System.currentTimeMillis();
			Intent intent = EditInfoNickIndustrySubActivity.launchIntent(this, false, mUserEntity);
			startActivityForResult(intent, REQUEST_CODE_EDITSUBINFO);
		}
		else if (view == rlEditinfoTags){
			if (System.currentTimeMillis() - inSaveActTime < 1000) {
				return;
			}
			inSaveActTime = System.currentTimeMillis();
			Intent intent = TagsEditActivity.launchIntent(this, false, mUserEntity);
			startActivityForResult(intent, REQUEST_CODE_EDITTAGS);
		}else if (view == imgVideoClose || view == relatVideoClose){
            // Closing the panel ends the call: leave, stop the service and detach the video
            // surface, then hide the panel.
            videoHandleService.onLeave();
            stopService(new Intent(UserInfoEditActivity.this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        }else if (view == frameVideo){
            // Tapping the video hides the panel and opens the full or the small call screen,
            // depending on MySelfInfo.getFull().
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            if (MySelfInfo.getInstance().getFull()){
                intent = new Intent(this,FullVideoChatActivity.class);
            }else {
                intent = new Intent(this,SmallVideoChatActivity.class);
            }
            startActivity(intent);
        }else if (view == btnStop){
            // Flips the stored flag and its icon together, then pushes the new value to the
            // service; onResume reapplies the same mapping later.
            if (MySelfInfo.getInstance().isVideoed()){
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            }else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
        }else if (view == btnMuted){
            if (MySelfInfo.getInstance().isMuted()){
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            }else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }
		// Every click, whether matched above or not, also reaches the base class handler.
		super.onClick(view);
	}
	private void selectPhoto(int position) {
		// Stores the slot before the gallery opens, so it survives the pick and crop round trip
		// and is used when the cropped file is added.
		mCurrentSelectImagePos = position;
		pickImage();
	}

	private void pickImage() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GET_PHOTO);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code, so leaving an editor
		// without confirming changes nothing here.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Gallery pick: the chosen image goes on to cropping, whose result comes back under
			// REQUESTCODE_CUT.
			case REQUEST_GET_PHOTO:
				if (data != null) {
					data.getData();
					if (data != null && data.getData() != null) {
						startPhotoZoom(data.getData());
					}

				}
				break;
			case REQUESTCODE_CUT:// 取得裁剪后的图片
				if (data != null) {
					setPicToView(data);
				}
				break;
			// Copies the eight profile fields the sub-editor covers and leaves pictures, tags and
			// interest untouched, then marks the screen dirty and repaints.
			case REQUEST_CODE_EDITSUBINFO:// 编辑子信息内容backback
				UserEntity userEntity = (UserEntity) data.getSerializableExtra("INTENT_EXTRA_KEY_USERINFO");
				Log.e("========REQUEST_CODE_EDITSUBINFO=================" + userEntity);
				if (userEntity != null) {
					mUserEntity.nickname = userEntity.nickname;
					mUserEntity.age = userEntity.age;
					mUserEntity.constellation = userEntity.constellation;
					mUserEntity.birthdate =  userEntity.birthdate;
					mUserEntity.occupation =  userEntity.occupation;
					mUserEntity.hometown =  userEntity.hometown;
					mUserEntity.currentCity = userEntity.currentCity;
					mUserEntity.industry =  userEntity.industry;
					mNeedSave = true;
					bindData();
				}
				break;
			case REQUEST_CODE_EDITTAGS:// 编辑tags backback
				UserEntity tagsUserEntity = (UserEntity) data.getSerializableExtra("INTENT_EXTRA_KEY_USERINFO");
				// The current tags are replaced only when a non-null list comes back.
				if (tagsUserEntity != null && tagsUserEntity.tags != null) {
					mUserEntity.tags = tagsUserEntity.tags;
					Log.e("=======REQUEST_CODE_EDITTAGS====="+tagsUserEntity.tags.size());
					mNeedSave = true;
					bindData();
				}
				break;
			case REQUEST_CODE_EDITTINTEREST://编辑interest backback
				// The interest with the matching id gets the returned list. The whole interests
				// list is then serialized back into mUserEntity.interest before bindData, because
				// bindData re-parses that string; without that write the edit would vanish on
				// repaint.
				InterestEntity mInterestEntity = (InterestEntity) data.getSerializableExtra("INTENT_EXTRA_KEY_INTEREST");
				if (mInterestEntity != null) {
					for (int i=0;i<interests.size();i++){
						if (mInterestEntity.id.equals(interests.get(i).id)){
							interests.get(i).list = mInterestEntity.list;
							mUserEntity.interest = ApiHelper.getInstance().getGson().toJson(interests);
							mInterestAdapter.notifyDataSetChanged();
							mNeedSave = true;
							bindData();
						}
					}
				}
				break;
		}
	}

	// 裁剪图片方法实现
	private void startPhotoZoom(Uri uri) {
		Log.e("==============="+uri.getPath().toString());
		// Uses the system crop action with a 1:1 ratio, a 300 by 300 output and return-data true.
		// The cropped bitmap therefore returns in the result extras under "data", where
		// setPicToView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUESTCODE_CUT);
	}

	// 保存裁剪之后的图片数据
	private void setPicToView(Intent picdata) {
		// A result with no extras or no bitmap is dropped silently. The bitmap is written as JPEG
		// at quality 75, with a random name, under mediapicker/images on external storage; if
		// opening or writing the file throws, nothing is added. On success the file goes into slot
		// mCurrentSelectImagePos and the Save item appears.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap mBitmap = extras.getParcelable("data");
			if (mBitmap == null) {
				return;
			}
			File file = null;
			final String dir = Environment.getExternalStorageDirectory() + "/mediapicker/images/";
			Utility.createFolder(dir);
			file = new File(dir, Utility.getRandomString() + ImageConfig.Extension.PNG);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			String imageFilePath = file.getAbsolutePath();
			Log.e("============imageFilePath=="+imageFilePath);
			mAlbvInfoeditPhotoedit.addImageFile(new File(imageFilePath),mCurrentSelectImagePos);
			mNeedSave = true;
			invalidateOptionsMenu();
		}
	}


    /**
     * status serves both as the slot index and as the menu switch: slot 0 gets no camera or delete
     * entry, so the same pos means different actions per slot. Take a draggable item at slot 2
     * holding x.mp4 whose upload failed. Its menu is camera, picture, delete, play, reupload: pos
     * 3 finds play but does nothing because of the error, and pos 4 re-uploads. At slot 0 the same
     * item gives picture, play, reupload, so pos 1 runs the play check.
     */
    @Override public void onItemClick(final DraggableItemView itemView, final int status) {
		if (itemView != null  && itemView.isDraggable()  ){
			Log.e("==========="+itemView.getImageUrl()+"----");
			final ArrayList<String> mMenuItemList = new ArrayList<>();
			if (status != 0){
				mMenuItemList.add(getString(R.string.tpl_camera));
			}
			mMenuItemList.add(getString(R.string.tpl_picture));
			if (status != 0){
				mMenuItemList.add(getString(R.string.abn_yueai_album_edit_delete));
			}

			if (itemView.getImageUrl().endsWith(".mp4")){

				mMenuItemList.add(getString(R.string.tpl_video_play));
			}

			if (itemView != null && itemView.isUploadError()){
				mMenuItemList.add(getString(R.string.abn_yueai_album_edit_reupload));
			}

			SelectItemIOSDialog selectItemIOSDialog = SelectItemIOSDialog.newInstance(mMenuItemList);
			selectItemIOSDialog.show(new SelectItemIOSDialog.SelectItemCallback() {
				@Override public void onSelectNone() {
				}

				@Override public void onSelectItem(int pos) {
					if (pos == 0) {
						if (status == 0) {
							selectPhoto(status);
						} else {
                            // While a call is active, the camera first needs the user to confirm
                            // hanging up. Otherwise the slot is stored before the capture screen
                            // opens, because onisDeliteFile places incoming files at
                            // mCurrentSelectImagePos.
                            if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
								showHangUpDialog(status);
							} else {
								mCurrentSelectImagePos = status;
								intent = new Intent(UserInfoEditActivity.this, MakeVideoAndPicActivity.class);
								intent.putExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE", "MAKEPICFROM_EDITINFO");
								startActivity(intent);
							}
						}
					} else if (pos == 1) {
						if (status == 0) {
							if (mMenuItemList.get(1).indexOf(getString(R.string.tpl_video_play)) != -1) {
								if (!itemView.isUploadError()) {
									Intent intent = new Intent(UserInfoEditActivity.this, UserDetailsVideoActivity.class);
									intent.putExtra("videoPath", itemView.getImageUrl());
									startActivity(intent);
								}
							} else {
								mAlbvInfoeditPhotoedit.reUploadImage(itemView);
							}
						} else {
							selectPhoto(status);
						}
					} else if (pos == 2) {
						mAlbvInfoeditPhotoedit.deleteImage(itemView);
						mNeedSave = true;
						invalidateOptionsMenu();
					} else if (pos == 3) {
                        if (mMenuItemList.get(3).indexOf(getString(R.string.tpl_video_play)) != -1){
                            if (itemView != null && !itemView.isUploadError()) {
                                Intent intent = new Intent(UserInfoEditActivity.this, UserDetailsVideoActivity.class);
                                intent.putExtra("videoPath", itemView.getImageUrl());
                                startActivity(intent);
                            }
                        }else {
                            mAlbvInfoeditPhotoedit.reUploadImage(itemView);
                        }
					} else if (pos == 4) {
						mAlbvInfoeditPhotoedit.reUploadImage(itemView);
					}
				}
			}, getFragmentManager(), null);
		} else {
			// Non-draggable or null items offer at most camera, picture and reupload. So at slot
			// 0, pos 1 is the reupload entry, and pos 2 exists only for other slots.
			final ArrayList<String> mMenuItemList = new ArrayList<>();
			if (status != 0){
				mMenuItemList.add(getString(R.string.tpl_camera));
			}
			mMenuItemList.add(getString(R.string.tpl_picture));
			if (itemView != null && itemView.isUploadError()){
				mMenuItemList.add(getString(R.string.abn_yueai_album_edit_reupload));
			}

			SelectItemIOSDialog selectItemIOSDialog = SelectItemIOSDialog.newInstance(mMenuItemList);
			selectItemIOSDialog.show(new SelectItemIOSDialog.SelectItemCallback() {
				@Override public void onSelectNone() {
				}

				@Override public void onSelectItem(final int pos) {
					if (pos == 0) {
						if (status == 0) {
							selectPhoto(status);
						} else {
                            if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
								showHangUpDialog(status);
							} else {
								mCurrentSelectImagePos = status;
								intent = new Intent(UserInfoEditActivity.this, MakeVideoAndPicActivity.class);
								intent.putExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE", "MAKEPICFROM_EDITINFO");
								startActivity(intent);
							}
						}

					} else if (pos == 1) {
						if (status == 0) {
							mAlbvInfoeditPhotoedit.reUploadImage(itemView);
						} else {
							selectPhoto(status);
						}

					} else if (pos == 2) {
						mAlbvInfoeditPhotoedit.reUploadImage(itemView);
					}
				}
			}, getFragmentManager(), null);
		}
	}

	/**
	 * 拍照或拍视频前确认断开当前视频连接
	 */
	private void showHangUpDialog(final int status) {

			// Confirming leaves the call and stops the service before the capture screen opens;
			// cancel only closes the dialog.
			final HangUpDialog dialog = HangUpDialog.newInstance("提示","拍照或者拍短视频需要断开当前视频连接,确定吗?");
			dialog.show(new HangUpDialog.SelectItemCallback() {

				@Override
				public void onSelectSure() {
                    videoHandleService.onLeave();
                    stopService(new Intent(UserInfoEditActivity.this, VideoHandleService.class));

					mCurrentSelectImagePos = status;
					intent = new Intent(UserInfoEditActivity.this, MakeVideoAndPicActivity.class);
					intent.putExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE", "MAKEPICFROM_EDITINFO");
					startActivity(intent);

				}

				@Override
				public void onSelectCancle() {
					dialog.dismiss();
				}

			}, getFragmentManager(), null);

	}


	/**
	 * Only shows the error. mNeedSave and the Save item stay as they are, so the user can try
	 * again.
	 */
	@Override public void onUpdateUserFailed(ResponseResult e) {
		showErrDialog(e);
	}

	/**
	 * Clears mNeedSave and stores the entity locally, so the next getSavedUserInfoNotNull returns
	 * the edited profile, then closes the screen.
	 */
	@Override public void onUpdateUserSuccess(String message) {
		DialogUtil.hideDialog(this);
		mNeedSave = false;
		invalidateOptionsMenu();
		UserUtil.saveUserInfo(mUserEntity);
		finish();
	}

	@Override public void onBackPressed() {
		// With pending changes, Back shows a confirm dialog that is built once. Its negative
		// button discards the changes and finishes; its positive button keeps editing. If the
		// dialog is already showing when this runs, it is dismissed instead. Without changes, Back
		// behaves normally.
		if (mNeedSave){
			if (exitDialog == null){
				exitDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
				exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "放弃更改", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						finish();
					}
				});
				exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "继续修改", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
				exitDialog.setMessage("当前改动未保存,你可以点击右上角保存按钮保存修改，确定要退出吗？");
			} else if (exitDialog.isShowing()){
				exitDialog.dismiss();
				return;
			}
			exitDialog.show();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Main-thread event handler that acts only on type 2. Paths without ".mp4" are sent to
	 * cropping and return through REQUESTCODE_CUT; videos go straight into slot
	 * mCurrentSelectImagePos.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onisDeliteFile(final FileImgAndVideoEventEntity entity) {
		switch (entity.getIntType()) {
			case 2: {
				if (entity.getStrPath().indexOf(".mp4") == -1) {
					startPhotoZoom(Uri.fromFile(new File(entity.getStrPath())));
				} else {
					mAlbvInfoeditPhotoedit.addImageFile(new File(entity.getStrPath()),mCurrentSelectImagePos);
					mNeedSave = true;
					invalidateOptionsMenu();
				}
			}
			break;
		}
	}
	@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Log.e("======onItemClick"+i);
		// Row i maps to interests.get(i) because the adapter was built on that list; the same 1000
		// ms debounce as the editor rows applies.
		if (System.currentTimeMillis() - inSaveActTime < 1000) {
			return;
		}
		inSaveActTime = System.currentTimeMillis();
		Intent intent = SelectInterestActivity.launchIntent(this, interests.get(i));
		startActivityForResult(intent, REQUEST_CODE_EDITTINTEREST);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceived(SWEntity entity) {

		// When the remote user goes offline and neither the half nor the full call screen is in
		// use, this screen tears the call down itself: it finishes the chat, leaves, stops the
		// service and drops the panel.
		if ("VIDEO_CONNENT_USER_OFFLINE".equals(entity.state)) {
			if (!MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()){
				finishVideoChat();
				videoHandleService.onLeave();
				stopService(new Intent(UserInfoEditActivity.this, VideoHandleService.class));
				frameVideo.removeAllViews();
				relatVideo.setVisibility(View.GONE);
			}
		}
	}

}
