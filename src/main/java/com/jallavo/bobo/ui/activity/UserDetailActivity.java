/*
 * Shows a user's profile, either another user or the signed-in user, with a looping picture
 * banner, an age and sex badge, tags, interests, hometown, current city, industry, and like and
 * add-friend controls. onCreate binds the views, wires one shared click handler and covers the
 * content with a loading EmptyView. It then asks UserDetailPresenter for the user named by the uid
 * extra; onGetUserSuc stores the entity and bindData repaints, and onResume repaints again. A
 * floating video-chat window is also managed here: its visibility, mute and pause flags live in
 * the MySelfInfo singleton and are pushed into a VideoHandleService instance. Friend requests and
 * reports go through a ChatMsgListPresenter that bindData rebuilds on every repaint.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lankton.flowlayout.FlowLayout;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.InterestAdapter;
import com.jallavo.bobo.adapter.PersonDetailGalleryAdapter;
import com.jallavo.bobo.bean.SWEntity;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.UserDetailPresenter;
import com.jallavo.bobo.ui.dialog.CostToAddFriendDialog;
import com.jallavo.bobo.ui.dialog.HangUpDialog;
import com.jallavo.bobo.ui.dialog.SelectItemIOSDialog;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.ui.view.CircleNoPageIndicator;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.bobo.util.ViewUtil;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.InterestEntity;
import com.jallavo.boboapi.pojo.ReportEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;
import fatalsignal.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailActivity extends ActivityBase implements UserDetailPresenter.IuserDetail, ChatMsgListPresenter.IChatMsgList {
    public final String TAG = getClass().getSimpleName();

    /**
     * Intent extra for an image width-to-height ratio. onCreate reads it into mImageWhRatio and
     * falls back to 0.8f when the caller did not set it.
     */
    public static final String INTENT_EXTRA_KEY_IMAGE_WH_RATIO = "INTENT_EXTRA_KEY_IMAGE_WH_RATIO";


    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.vpg_userdetail_images)
    ConvenientBanner mVpgUserdetailImages;
    @Bind(R.id.cpi_userdetail_imgindicator)
    CircleNoPageIndicator mCpiUserdetailImgindicator;
    @Bind(R.id.tv_userdetail_name)
    TextView mTvUserdetailName;


    @Bind(R.id.iv_userdetail_sexsymbol)
    ImageView mIvUserdetailSexsymbol;
    @Bind(R.id.tv_userdetail_activeTime)
    TextView mTvUserdetailActiveTime;
    @Bind(R.id.flowl_person_detail_mytags)
    FlowLayout mFlowlPersonDetailMytags;
    @Bind(R.id.ll_userdetail_detailinfo)
    LinearLayout mLlUserdetailDetailinfo;
    @Bind(R.id.parallaxScroll_userdetail_content)
    ParallaxScrollView mParallaxScrollUserdetailContent;
    @Bind(R.id.ll_person_detail_bottom)
    FrameLayout mLlPersonDetailBottom;
    @Bind(R.id.empty_userdetail_empty)
    EmptyView mEmptyUserdetailEmpty;
    /**
     * Stays null until bindData runs with a loaded user. The friend-apply and report paths check
     * for null before calling it.
     */
    ChatMsgListPresenter mChatMsgListPresenter;

    private UserDetailPresenter mUserDetailPresenter;
    private Button btnMuted;
    private Button btnStop;
    private ImageView imgVideoClose;
    private RelativeLayout relatVideoClose;
    private FrameLayout frameVideo;
    /**
     * Created with new in onCreate rather than bound. It only receives mute, video and leave
     * commands, and the Android service itself is stopped separately through stopService.
     */
    private VideoHandleService videoHandleService;
    private RelativeLayout relatVideo;

    /**
     * Filled in bindData by parsing the user's interest JSON string with the API's Gson.
     */
    ArrayList<InterestEntity> interests;
    InterestAdapter mInterestAdapter;
    @Bind(R.id.tv_userdetail_age)
    TextView tvUserdetailAge;
    @Bind(R.id.ll_sex_age_container)
    LinearLayout llSexAgeContainer;
    @Bind(R.id.tv_userdetail_constellation)
    TextView tvUserdetailConstellation;
    @Bind(R.id.ib_userdetail_praise)
    ImageButton ibUserdetailPraise;
    @Bind(R.id.tv_userdetail_tags_title)
    TextView tvUserdetailTagsTitle;
    @Bind(R.id.tv_userdetail_interset_title)
    TextView tvUserdetailIntersetTitle;

    @Bind(R.id.btn_userdetail_add_friend)
    Button btnUserdetailAddFriend;
    @Bind(R.id.btn_userdetail_msg_chat)
    Button btnUserdetailMsgChat;
    @Bind(R.id.ibtn_toolbar_dots)
    ImageButton ibtnToolbarDots;

    private Bundle mSavedInstance;
    /**
     * The signed-in user's saved info. It is loaded in setupView and refreshed in bindData and
     * onResume, and its id is compared with the shown user's id to decide whether the profile is
     * the viewer's own.
     */
    private UserEntity selfUserEntity;
    @Bind(R.id.tv_userdetail_infotitle)
    TextView tvUserdetailInfotitle;
    @Bind(R.id.tv_userdetail_hometown_province)
    TextView tvUserdetailHometownProvince;
    @Bind(R.id.tv_userdetail_hometown_city)
    TextView tvUserdetailHometownCity;
    @Bind(R.id.tv_userdetail_current_province)
    TextView tvUserdetailCurrentProvince;
    @Bind(R.id.tv_userdetail_current_city)
    TextView tvUserdetailCurrentCity;
    @Bind(R.id.tv_userdetail_occupation_big)
    TextView tvUserdetailOccupationBig;
    @Bind(R.id.tv_userdetail_occupation_small)
    TextView tvUserdetailOccupationSmall;
    @Bind(R.id.ll_userdetail_detailinfo_all)
    LinearLayout llUserdetailDetailinfoAll;
    @Bind(R.id.ll_userdetail_praise)
    LinearLayout llUserdetailPraise;
    @Bind(R.id.tv_userdetail_praise)
    TextView tvUserdetailPraise;
    /**
     * The uid extra from the launching intent; it is handed to UserDetailPresenter both at
     * construction and in getCurrentUser.
     */
    private String mUserId;
    /**
     * Mirrors the like button. bindData sets it from the entity's like field ("1" means liked),
     * and onClick flips it before calling the presenter.
     */
    boolean isLike = false;
    /**
     * Null until the first onGetUserSuc, and bindData does nothing while it is null. The banner
     * item click and the button handlers dereference it, so they assume the user has loaded.
     */
    private UserEntity mCurrentUserEntity;

    private float mImageWhRatio;
    @Bind(R.id.iv_userdetail_nodata)
    ImageView ivUserdetailNodata;
    @Bind(R.id.tv_userdetail_nodata)
    TextView tvUserdetailNodata;
    @Bind(R.id.ll_info_container)
    LinearLayout llInfoContainer;
    @Bind(R.id.lv_interest)
    ListView lvInterest;

    /**
     * Starts empty, so showReportDialog shows nothing until bindData copies the configured report
     * reasons in.
     */
    ArrayList<ReportEntity> reportResons = new ArrayList<>();

    /**
     * 加载用户详情
     */
    public static Intent launchIntent(Context context, UserEntity userEntity) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_USERINFO", userEntity);
        intent.putExtra("INTENT_EXTRA_KEY_UUUID", userEntity.uid);
        context.startActivity(intent);
        return intent;
    }

    /**
     * 加载用户详情
     */
    public static Intent launchIntent(Context context, String uid) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_UUUID", uid);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the ids up in it.
        // setupView in turn uses the bound fields, so it runs after bind.
        setContentView(R.layout.abn_bobo_activity_person_detail);
        requireTransStatusBar();
        ButterKnife.bind(this);
        videoHandleService = new VideoHandleService();
        mImageWhRatio = getIntent().getFloatExtra(INTENT_EXTRA_KEY_IMAGE_WH_RATIO, 0.8f);
        mUserId = getIntent().getStringExtra("INTENT_EXTRA_KEY_UUUID");

        // Keeps the saved state bundle on the instance.
        mSavedInstance = savedInstanceState;
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        requireTransStatusBar();
        // The presenter is created after all views exist, because its callbacks (onGetUserSuc,
        // onGetUserFailed) write to views.
        mUserDetailPresenter = new UserDetailPresenter(mUserId, this);

        // The fetch is handed to postDelayLoad instead of running inline. The result arrives later
        // through onGetUserSuc or onGetUserFailed.
        postDelayLoad(new Runnable() {
            @Override
            public void run() {
                mUserDetailPresenter.getCurrentUser(mUserId);
            }
        });

        // On a fresh create no user has arrived yet. needHideContentView returning true makes the
        // EmptyView cover the scroll content with a loading state until onGetUserSuc calls
        // loadingComplete or onGetUserFailed calls loadingFailed.
        if (mCurrentUserEntity == null) {
            mEmptyUserdetailEmpty.attatchWithView(mParallaxScrollUserdetailContent, new EmptyView.CallBack() {

                @Override
                public void onRetryClick(EmptyView.LoadingState state) {

                }

                @Override
                public boolean needHideContentView() {
                    return true;
                }
            });
            mEmptyUserdetailEmpty.startLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新当前Activity展示的用户信息
        if (selfUserEntity != null && mCurrentUserEntity != null && selfUserEntity.id != null && selfUserEntity.id.equals(mCurrentUserEntity.id)) {
            this.selfUserEntity = UserUtil.getSavedUserInfoNotNull();
            mCurrentUserEntity = selfUserEntity;
        }
        //视频界面
        if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
            if (!MySelfInfo.getInstance().getHalf()) {
                relatVideo.setVisibility(View.VISIBLE);
                videoHandleService.onTwoVideoFrame(frameVideo);
            } else {
                relatVideo.setVisibility(View.GONE);
            }
        } else {
            relatVideo.setVisibility(View.GONE);
        }
        // Runs on every resume. On the first resume the user has usually not loaded yet, so
        // bindData returns without changing anything.
        bindData();

        // The icon follows the stored mute flag (muted shows the close-voice icon), and the same
        // flag is then pushed to the service so the UI and the audio agree after returning from
        // another screen.
        if (MySelfInfo.getInstance().isMuted()) {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
        } else {
            btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
        }
        videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        // The same pairing applies to the video flag: isVideoed true shows the play icon, false
        // shows the pause icon, and then the flag goes to the service.
        if (MySelfInfo.getInstance().isVideoed()) {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
        } else {
            btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
        }
        videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());
    }




    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // The video overlay views are not ButterKnife fields, so they are looked up by id here.
        // All of them, and the bound buttons below, route clicks to onClick.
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

        ViewGroup.LayoutParams vlp = mVpgUserdetailImages.getLayoutParams();
        // The banner height is set to the screen width times 1.0, which makes the pages square;
        // for example, a 1080 px wide screen gives a 1080 px tall banner.
        vlp.height = (int) (DeviceUtils.getScreenWidth(this) * 1.0f);
        mVpgUserdetailImages.setLayoutParams(vlp);
        mVpgUserdetailImages.setCanLoop(true);
        // The banner auto-advances every 5000 ms in a loop, but bindData calls stopTurning, so
        // paging stops being automatic once user data is bound.
        mVpgUserdetailImages.startTurning(5000);

        mVpgUserdetailImages.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only picture-list entries whose path contains ".mp4" open the video player,
                // which gets the path under "videoPath". Clicks on plain images do nothing.
                if (mCurrentUserEntity.pictureList.get(position).indexOf(".mp4") != -1) {
                    Intent intent = new Intent(UserDetailActivity.this, UserDetailsVideoActivity.class);
                    intent.putExtra("videoPath", mCurrentUserEntity.pictureList.get(position));
                    startActivity(intent);
                }
            }
        });

        mVpgUserdetailImages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator uses the banner's current item rather than the position argument.
                mCpiUserdetailImgindicator.setCurrentItem(mVpgUserdetailImages.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mCpiUserdetailImgindicator.setCountGetter(new CircleNoPageIndicator.RealCountGetter() {
            @Override
            public int getRealCount() {
                // Returns the banner adapter's real count, meaning the number of pictures rather
                // than the larger count the looping adapter uses.
                return mVpgUserdetailImages.getViewPager().getAdapter().getRealCount();
            }
        });

        btnUserdetailAddFriend.setOnClickListener(this);
        btnUserdetailMsgChat.setOnClickListener(this);
        ibUserdetailPraise.setOnClickListener(this);
        ibtnToolbarDots.setOnClickListener(this);

        // Loaded here so that bindData's own-profile check and onResume's comparison have the
        // signed-in user available.
        selfUserEntity = UserUtil.getSavedUserInfoNotNull();
    }


    /**
     * Called from onGetUserSuc; the repaint is done entirely by bindData.
     */
    private void setUpUserInfo(boolean needTrans) {
        bindData();
    }


    /**
     * EventBus delivers this on the main thread. For the VIDEO_CONNENT_USER_OFFLINE state, the
     * local video chat is torn down only when it is in neither half nor full mode: the chat is
     * finished, the service leaves and is stopped, the frame is emptied and the window is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SWEntity entity) {
        if ("VIDEO_CONNENT_USER_OFFLINE".equals(entity.state)) {
            if (!MySelfInfo.getInstance().getHalf() && !MySelfInfo.getInstance().getFull()) {
                finishVideoChat();
                videoHandleService.onLeave();
                stopService(new Intent(this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Repaints every profile section from mCurrentUserEntity and is safe to call repeatedly. Tags
     * are cleared before they are rebuilt, and the banner page is kept across the repaint. It does
     * nothing while no user is loaded.
     */
    private void bindData() {
        if (mCurrentUserEntity != null) {
            // A new presenter is built on each repaint, using selfUserEntity as it was before the
            // refresh on the next line.
            mChatMsgListPresenter = new ChatMsgListPresenter(this, mCurrentUserEntity.uid, mCurrentUserEntity, selfUserEntity, this);
            selfUserEntity = UserUtil.getSavedUserInfoNotNull();
            ConfigUtil.getInstance().getConfig();

            // interest holds a JSON array of InterestEntity. It is shown in the ListView through
            // InterestAdapter (mode 1), the list height is set from its rows by ViewUtil, and the
            // scroll view is moved back to the top.
            if (!StringUtils.isEmpty(mCurrentUserEntity.interest)) {
                tvUserdetailIntersetTitle.setVisibility(View.VISIBLE);
                lvInterest.setVisibility(View.VISIBLE);
                String Interest = mCurrentUserEntity.interest;

                interests = ApiHelper.getInstance().getGson().fromJson(Interest, new TypeToken<List<InterestEntity>>() {
                }.getType());
                //设置资料
                if (interests.size() >= 0) {

                    mInterestAdapter = new InterestAdapter(UserDetailActivity.this, interests, 1);
                    lvInterest.setAdapter(mInterestAdapter);
                    ViewUtil.setListViewHeightBasedOnChildren(lvInterest);

                    mParallaxScrollUserdetailContent.scrollTo(0, 0);
                }
            } else {
                tvUserdetailIntersetTitle.setVisibility(View.GONE);
                lvInterest.setVisibility(View.GONE);

            }


            if (mCurrentUserEntity != null)
                mTvToolbarTitle.setText(mCurrentUserEntity.nickname);
            // Looping and the dot indicator need more than one picture. For example, 3 pictures
            // turn looping on and show the dots, while 1 picture or a null list turns looping off
            // and hides them.
            if (mCurrentUserEntity.pictureList != null && mCurrentUserEntity.pictureList.size() > 1) {
                mVpgUserdetailImages.setCanLoop(true);
                mCpiUserdetailImgindicator.setVisibility(View.VISIBLE);
            } else {
                mVpgUserdetailImages.setCanLoop(false);
                mCpiUserdetailImgindicator.setVisibility(View.GONE);
            }
            mVpgUserdetailImages.stopTurning();


            // Report reasons are copied from the config only for users that UserUtil.isHelper does
            // not flag. For a flagged user the list keeps its earlier contents, which start out
            // empty.
            if (!UserUtil.isHelper(mCurrentUserEntity)) {
                if (ConfigUtil.getInstance().getConfig() != null && ConfigUtil.getInstance().getConfig().reports != null) {
                    reportResons = ConfigUtil.getInstance().getConfig().reports;
                    if (reportResons.size() > 0) {
                    }
                }
            }

            // The current page is remembered before setPages replaces the pages and restored
            // afterwards, so a repaint on resume does not jump back to the first picture.
            int oldPos = mVpgUserdetailImages.getCurrentItem();
            mVpgUserdetailImages.setPages(new CBViewHolderCreator<PersonDetailGalleryAdapter.DetailImageHolderView>() {
                @Override
                public PersonDetailGalleryAdapter.DetailImageHolderView createHolder() {
                    return new PersonDetailGalleryAdapter.DetailImageHolderView(UserDetailActivity.this);
                }
            }, mCurrentUserEntity.pictureList);
            mVpgUserdetailImages.setcurrentitem(oldPos);


            mTvUserdetailName.setText(mCurrentUserEntity.nickname);

            // An age of 0 counts as unknown and shows "--". Any other age gets the suffix, so 25
            // shows as "25岁".
            if (mCurrentUserEntity.age != 0) {
                tvUserdetailAge.setText(mCurrentUserEntity.age + "岁");
            } else {
                tvUserdetailAge.setText("--");
            }
            // The no-data image and text show only when city, hometown, industry and interest are
            // all empty and the tag list is non-null and non-empty with an empty first entry. With
            // a null tags list, for example, the condition is false and the info container stays
            // visible.
            if (StringUtils.isEmpty(mCurrentUserEntity.currentCity) && StringUtils.isEmpty(mCurrentUserEntity.hometown) && StringUtils.isEmpty(mCurrentUserEntity.industry) && StringUtils.isEmpty(mCurrentUserEntity.interest) && (mCurrentUserEntity.tags != null && mCurrentUserEntity.tags.size() > 0 && StringUtils.isEmpty(mCurrentUserEntity.tags.get(0)))) {
                ivUserdetailNodata.setVisibility(View.VISIBLE);
                tvUserdetailNodata.setVisibility(View.VISIBLE);
                llInfoContainer.setVisibility(View.GONE);
            } else {
                ivUserdetailNodata.setVisibility(View.GONE);
                tvUserdetailNodata.setVisibility(View.GONE);
                llInfoContainer.setVisibility(View.VISIBLE);
            }
            // The detail-info title and rows are hidden only when all three of current city,
            // hometown and industry are empty.
            if (StringUtils.isEmpty(mCurrentUserEntity.currentCity) && StringUtils.isEmpty(mCurrentUserEntity.hometown) && StringUtils.isEmpty(mCurrentUserEntity.industry)) {
                tvUserdetailInfotitle.setVisibility(View.GONE);
                mLlUserdetailDetailinfo.setVisibility(View.GONE);
            } else {
                tvUserdetailInfotitle.setVisibility(View.VISIBLE);
                mLlUserdetailDetailinfo.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(mCurrentUserEntity.constellation)) {
                tvUserdetailConstellation.setText(mCurrentUserEntity.constellation);
            } else {
                tvUserdetailConstellation.setVisibility(View.GONE);
            }
            // hometown, currentCity and industry are stored as "first-second" and split on "-".
            // For example, "Zhejiang-Hangzhou" gives province "Zhejiang" and city "Hangzhou".
            // Index 1 is read, so a non-empty value needs at least one "-".
            if (!StringUtils.isEmpty(mCurrentUserEntity.hometown)) {
                tvUserdetailHometownProvince.setText(mCurrentUserEntity.hometown.split("-")[0]);
                tvUserdetailHometownCity.setText(mCurrentUserEntity.hometown.split("-")[1]);
            }
            if (!StringUtils.isEmpty(mCurrentUserEntity.currentCity)) {
                tvUserdetailCurrentProvince.setText(mCurrentUserEntity.currentCity.split("-")[0]);
                tvUserdetailCurrentCity.setText(mCurrentUserEntity.currentCity.split("-")[1]);
            }
            if (!StringUtils.isEmpty(mCurrentUserEntity.industry)) {
                tvUserdetailOccupationBig.setText(mCurrentUserEntity.industry.split("-")[0]);
                tvUserdetailOccupationSmall.setText(mCurrentUserEntity.industry.split("-")[1]);
            }
            // TimeUtil turns activeTime into a relative time string, and "活跃" is appended to it.
            if (!StringUtils.isEmpty(mCurrentUserEntity.activeTime)) {
                mTvUserdetailActiveTime.setVisibility(View.VISIBLE);
                mTvUserdetailActiveTime.setText(String.format("%s活跃", TimeUtil.getRelaStrStamp(mCurrentUserEntity.activeTime)));
            } else {
                mTvUserdetailActiveTime.setVisibility(View.GONE);
            }


            // Only SEX_FEMALE gets the female background and icon. Any other value, including
            // unexpected ones, is drawn as male.
            if (mCurrentUserEntity.sex == UserEntity.SEX_FEMALE) {///接口返回 性别 0：女	1：男
                llSexAgeContainer.setBackgroundResource(R.drawable.abn_bobo_shape_userdetain_sex_female);
                mIvUserdetailSexsymbol.setImageResource(R.mipmap.abn_icon_chat_female);
            } else {
                llSexAgeContainer.setBackgroundResource(R.drawable.abn_bobo_shape_userdetain_sex_male);
                mIvUserdetailSexsymbol.setImageResource(R.mipmap.abn_icon_chat_male);
            }

            // The scroll view gets an explicit measure pass at exactly the screen width and height
            // before the tag views are rebuilt.
            mParallaxScrollUserdetailContent.measure(View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenWidth(this), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenHeight(this), View.MeasureSpec.EXACTLY));
            // Old tag views are removed first, so repeated bindData calls from onResume do not
            // duplicate the tags.
            mFlowlPersonDetailMytags.removeAllViews();
            // Tags are shown only when the list exists and its first entry is non-empty. Later
            // entries are added even if they are empty.
            if (mCurrentUserEntity.tags != null && mCurrentUserEntity.tags.size() > 0 && !StringUtils.isEmpty(mCurrentUserEntity.tags.get(0))) {
                mFlowlPersonDetailMytags.setVisibility(View.VISIBLE);
                tvUserdetailTagsTitle.setVisibility(View.VISIBLE);
                for (int i = 0; i < mCurrentUserEntity.tags.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.item_orange_tag, mFlowlPersonDetailMytags, false);
                    TextView tagTextView = (TextView) view.findViewById(R.id.tv_item_orange_tag);
                    tagTextView.setText(mCurrentUserEntity.tags.get(i));

                    ViewGroup.LayoutParams vlp = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The minimum width is 80 dp converted with the screen density; for example, a
                    // density of 3.0 gives 240 px.
                    tagTextView.setMinimumWidth((int) (DeviceUtils.getScreenDensity(this) * 80));

                    mFlowlPersonDetailMytags.addView(view, vlp);
                }
            } else {
                mFlowlPersonDetailMytags.setVisibility(View.GONE);
                tvUserdetailTagsTitle.setVisibility(View.GONE);
            }
            // Queued on the view's message queue, so the compression runs after the tag views
            // added above have been attached.
            mFlowlPersonDetailMytags.post(new Runnable() {
                @Override
                public void run() {
                    mFlowlPersonDetailMytags.relayoutToCompress();
                }
            });
            if (StringUtils.isEmpty(mCurrentUserEntity.interest)) {
                tvUserdetailIntersetTitle.setVisibility(View.GONE);

            }


            // The viewer's own profile hides the bottom action bar, the like row and the toolbar
            // menu. This line dereferences mCurrentUserEntity.id, so the loaded entity must carry
            // an id.
            if (mCurrentUserEntity.id.equals(selfUserEntity.id)) {
                mLlPersonDetailBottom.setVisibility(View.GONE);
                llUserdetailPraise.setVisibility(View.GONE);
                ibtnToolbarDots.setVisibility(View.GONE);
            } else {
                mLlPersonDetailBottom.setVisibility(View.VISIBLE);
                llUserdetailPraise.setVisibility(View.VISIBLE);
                ibtnToolbarDots.setVisibility(View.VISIBLE);
                ibtnToolbarDots.setImageResource(R.mipmap.abn_bobo_menu_dots);
            }

            // A like value of "1" shows the followed icon and text and sets isLike. Any other
            // value, null included, shows the unfollowed state.
            if ("1".equals(mCurrentUserEntity.like)) {
                Glide.with(this).load(R.mipmap.abn_icon_userdetail_follow).into(ibUserdetailPraise);
                tvUserdetailPraise.setText(R.string.abn_bobo__userdetain_parised);
                isLike = true;
            } else {
                Glide.with(this).load(R.mipmap.abn_icon_userdetail_unfollow).into(ibUserdetailPraise);
                tvUserdetailPraise.setText(R.string.abn_bobo__userdetain_parise);
                isLike = false;
            }

            // A friend value of "1" hides the add-friend button. Any other value shows it.
            if ("1".equals(mCurrentUserEntity.friend)) {
                btnUserdetailAddFriend.setVisibility(View.GONE);
            } else {
                btnUserdetailAddFriend.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View view) {

        Log.e("=====onclick");
        // When already friends, only a toast is shown. Otherwise the cost confirmation dialog
        // decides whether to apply or to send the user to payment.
        if (view == btnUserdetailAddFriend) {
            if ("1".equals(mCurrentUserEntity.friend)) {
                showToast("你们已经是好友了");
            } else {
                showCostToAddFriendDialog();
            }
        } else if (view == btnUserdetailMsgChat) {

            // When the saved dark-room info has status "1", chatting is blocked with a toast
            // before any video logic runs.
            if (UserUtil.getSavedDarkRoominfo() != null) {
                if ("1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                    ToastUtils.l(UserDetailActivity.this, getString(R.string.abn_bobo_darkroom));
                    return;
                }
            }
            // With a video chat already running: tapping chat for the uid stored in MySelfInfo
            // does nothing, and any other user first gets a hang-up confirmation naming the
            // current partner. With no chat running, the chat type and target uid are written to
            // MySelfInfo before SmallVideoChatActivity starts.
            if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
                if (mCurrentUserEntity.uid.equals(MySelfInfo.getInstance().getUid())) {
                    return;
                }
                showHangUpDialog(getString(R.string.abn_bobo__hang_up_videochating) + MySelfInfo.getInstance().getmUserEntity().nickname + getString(R.string.abn_bobo__hang_up_videochating1));
            } else {
                MySelfInfo.getInstance().setChatType("videoInvisiter");
                MySelfInfo.getInstance().setUid(mCurrentUserEntity.uid);
                Intent intent = new Intent(UserDetailActivity.this, SmallVideoChatActivity.class);
                startActivity(intent);
            }
        } else if (view == ibtnToolbarDots) {

            // The menu has a single entry, so position 0 is the only choice that opens the report
            // dialog.
            final ArrayList<String> mMenuItemList = new ArrayList<>();
            mMenuItemList.add(getString(R.string.abn_bobo__report));
            SelectItemIOSDialog selectItemIOSDialog = SelectItemIOSDialog.newInstance(mMenuItemList);
            selectItemIOSDialog.show(new SelectItemIOSDialog.SelectItemCallback() {
                @Override
                public void onSelectItem(int pos) {
                    if (pos == 0) {
                        showReportDialog();
                    }
                }

                @Override
                public void onSelectNone() {

                }
            }, getFragmentManager(), null);
            selectItemIOSDialog.setCancelable(true);
        } else if (view == ibUserdetailPraise) {

            // The like state flips on screen before the request. presenter.like is called with the
            // same uid in both directions, and the entity's like field is not updated here.
            if (isLike) {
                tvUserdetailPraise.setText(R.string.abn_bobo__userdetain_parise);

                Glide.with(UserDetailActivity.this).load(R.mipmap.abn_icon_userdetail_unfollow).into(ibUserdetailPraise);

                isLike = false;
            } else {
                isLike = true;
                tvUserdetailPraise.setText(R.string.abn_bobo__userdetain_parised);
                Glide.with(UserDetailActivity.this).load(R.mipmap.abn_icon_userdetail_follow).into(ibUserdetailPraise);
            }
            //赞

            mUserDetailPresenter.like(mCurrentUserEntity.uid);
        } else if (view == imgVideoClose || view == relatVideoClose) {
            // Tapping close runs the same teardown as the offline event, without finishVideoChat.
            videoHandleService.onLeave();
            stopService(new Intent(UserDetailActivity.this, VideoHandleService.class));
            frameVideo.removeAllViews();
            relatVideo.setVisibility(View.GONE);
        } else if (view == frameVideo) {
            // Tapping the floating frame hides it and reopens the full-screen or small chat
            // screen, depending on MySelfInfo's full flag.
            relatVideo.setVisibility(View.GONE);
            Intent intent;
            if (MySelfInfo.getInstance().getFull()) {
                intent = new Intent(this, FullVideoChatActivity.class);
            } else {
                intent = new Intent(this, SmallVideoChatActivity.class);
            }
            startActivity(intent);
        } else if (view == btnStop) {

            // Flips the stored video flag, sets the icon that matches onResume's mapping (true
            // shows play), then pushes the new flag to the service.
            if (MySelfInfo.getInstance().isVideoed()) {
                MySelfInfo.getInstance().setVideoed(false);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_pause);
            } else {
                MySelfInfo.getInstance().setVideoed(true);
                btnStop.setBackgroundResource(R.mipmap.abn_icon_chat_play);
            }
            videoHandleService.onVideo(MySelfInfo.getInstance().isVideoed());

        } else if (view == btnMuted) {

            // Flips the stored mute flag with the matching icon and then pushes it to the service,
            // in the same pattern as the video toggle.
            if (MySelfInfo.getInstance().isMuted()) {
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_openvoice);
                MySelfInfo.getInstance().setMuted(false);
            } else {
                MySelfInfo.getInstance().setMuted(true);
                btnMuted.setBackgroundResource(R.mipmap.abn_icon_chat_closevoice);
            }
            videoHandleService.onMuted(MySelfInfo.getInstance().isMuted());
        }

        // Runs for every click after the branches above, including the branches that return early
        // only when they skip it.
        super.onClick(view);
    }

    /**
     * A cached thread pool whose only use here is the short wait in showHangUpDialog, so that wait
     * does not block the UI thread.
     */
    final ExecutorService es = Executors.newCachedThreadPool();

    /**
     * On confirm, the running chat is torn down, and then a pool thread sleeps 50 ms before
     * posting back to the UI thread. There the chat type and target uid are set and
     * SmallVideoChatActivity starts, so the new chat begins after the teardown above. Cancel only
     * dismisses the dialog.
     */
    private void showHangUpDialog(String title) {
        final HangUpDialog dialog = HangUpDialog.newInstance("提示", title);
        dialog.show(new HangUpDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                videoHandleService.onLeave();
                stopService(new Intent(UserDetailActivity.this, VideoHandleService.class));
                frameVideo.removeAllViews();
                relatVideo.setVisibility(View.GONE);
                es.execute(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(50);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(UserDetailActivity.this, SmallVideoChatActivity.class);
                                MySelfInfo.getInstance().setChatType("videoInvisiter");
                                Log.e("============mCurrentUserEntity.uid" + mCurrentUserEntity.uid);
                                MySelfInfo.getInstance().setUid(mCurrentUserEntity.uid);
                                startActivity(intent);
                            }
                        });
                    }
                });

            }

            @Override
            public void onSelectCancle() {
                dialog.dismiss();
            }
        }, getFragmentManager(), null);
    }

    /**
     * On confirm, both coin values are parsed as ints and compared. For example, a balance of 30
     * against a cost of 20 sends a friend apply (self id, target id, 2), while 10 against 20 opens
     * the payment page. If either value is empty, nothing happens, and a non-numeric value would
     * throw NumberFormatException.
     */
    private void showCostToAddFriendDialog() {
        final CostToAddFriendDialog dialog = CostToAddFriendDialog.newInstance();
        dialog.show(new CostToAddFriendDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                if (selfUserEntity != null) {
                    if (ConfigUtil.getInstance().getConfig().friend != null && ConfigUtil.getInstance().getConfig().friend.coin != null && !TextUtils.isEmpty(ConfigUtil.getInstance().getConfig().friend.coin) && !TextUtils.isEmpty(selfUserEntity.coin)) {
                        if (Integer.parseInt(selfUserEntity.coin) >= Integer.parseInt(ConfigUtil.getInstance().getConfig().friend.coin)) {
                            //////添加好友成本
                            if (mChatMsgListPresenter != null)
                                mChatMsgListPresenter.onFriendApply(UserUtil.getSavedUserInfoNotNull().id, mCurrentUserEntity.id, 2);
                        } else {
                            ///没有足够成本  拉起支付流程
                            CommonWebActivity.launchIntent(UserDetailActivity.this, CommonUtils.getCommonPageUrl("http://app-cdn.example/v2/online/member.html?type=2", null));

                        }
                    }
                }
            }

            @Override
            public void onSelectCancle() {

            }
        }, getFragmentManager(), null);
    }

    /**
     * Builds the menu from each reason's content in list order, so the chosen position indexes the
     * same ReportEntity. The target's id and that reason's id are passed to presenter.report. The
     * method does nothing when no reasons are loaded.
     */
    private void showReportDialog() {
        if (reportResons != null && reportResons.size() > 0) {

            for (int i = 0; i < reportResons.size(); i++) {
                Log.e("=====reportResons=======" + reportResons.get(i).content);
            }
            ArrayList<String> resons = new ArrayList<>(reportResons.size());

            final ArrayList<String> mMenuItemList = new ArrayList<>();

            for (ReportEntity meportEntity : reportResons) {
                mMenuItemList.add(meportEntity.content);
            }

            SelectItemIOSDialog selectItemIOSDialog = SelectItemIOSDialog.newInstance(mMenuItemList);
            selectItemIOSDialog.show(new SelectItemIOSDialog.SelectItemCallback() {
                @Override
                public void onSelectItem(int pos) {
                    if (pos <= reportResons.size()) {
                        ReportEntity reportEntity = reportResons.get(pos);
                        if (mChatMsgListPresenter != null)
                            mChatMsgListPresenter.report(mCurrentUserEntity.id, reportEntity.id, null);
                    }
                }

                @Override
                public void onSelectNone() {

                }
            }, getFragmentManager(), null);
            resons.add("取消");
        }
    }


    /**
     * The toolbar home button goes through onBackPressed, which simply finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The success text is shown through showErrToast by wrapping it in a ResponseResult with code
     * -1. The progress dialog is hidden first in both report callbacks.
     */
    @Override
    public void onReportSuccess() {
        DialogUtil.hideDialog(this);
        showErrToast(new ResponseResult(-1, "举报成功"));
    }

    @Override
    public void onReportFailed(ResponseResult e) {
        DialogUtil.hideDialog(this);
        showErrToast(e);
    }


    /**
     * needTrans is true only on the first successful load. The entity is stored before the
     * repaint, because bindData reads the field, and then the loading overlay is released.
     */
    @Override
    public void onGetUserSuc(UserEntity userEntity) {
        Log.e("===========onGetUserSuconGetUserSuc==" + userEntity.toString());
        boolean needTrans = false;
        if (mCurrentUserEntity == null) {
            needTrans = true;
        }
        mCurrentUserEntity = userEntity;
        setUpUserInfo(needTrans);
        mEmptyUserdetailEmpty.loadingComplete();

    }

    /**
     * The error message is shown inside the EmptyView, which stays over the content.
     */
    @Override
    public void onGetUserFailed(ResponseResult e) {
        mEmptyUserdetailEmpty.loadingFailed(e.getMessage());
    }

    /**
     * These presenter callbacks have empty bodies. For example, a gift result or a message event
     * changes nothing on this screen.
     */
    @Override
    public void onGiveGiftSuccess(GiftSendSuccessEntity s) {

    }

    @Override
    public void onGiveGiftFailed(ResponseResult e) {

    }

    @Override
    public void onRevocationMsgSuccess(EMMessage msgId, EMMessage rectificationMsgId) {

    }

    @Override
    public void onDeleteMessage(String msgId) {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadAllMsg(List<EMMessage> msgs, boolean hasMore) {

    }

    @Override
    public void onLoadMoreMsg(List<EMMessage> msgs, boolean haveMore) {

    }

    @Override
    public void onEMmsgSend(EMMessage msg) {
    }

    @Override
    public void onEmmsgSended(EMMessage msg) {
    }

    @Override
    public void onEmmsgSendErr(EMMessage msg, int code, String s) {
    }

    @Override
    public void sendVideoChatOneSuccess() {
    }

    @Override
    public void onPopupTruth(EMMessage message) {
    }

    @Override
    public void sendChatRecordSuccess(String userId) {

    }

    @Override
    public void sendChatRecordFailer(Throwable throwable) {

    }

    @Override
    public void deleteChatRecord() {

    }

    @Override
    public void onMessageReceived(EMMessage message) {

    }

    /**
     * Empty. The add-friend button only changes when bindData runs again with an updated friend
     * field.
     */
    @Override
    public void applyFriendSuccess(String userId) {

    }

    @Override
    public void deleteFriendSuccess(String userId) {

    }

    @Override
    public void deleteFriendFailed(ResponseResult throwable) {

    }

    @Override
    public void applyFriendFailed(ResponseResult throwable) {

    }

    @Override
    public void onOppositeRevokeMsg(String msgId) {

    }

    /**
     * Empty. In this class, report feedback is shown only by onReportSuccess and onReportFailed.
     */
    @Override
    public void reportSuccess(String userId) {

    }

    @Override
    public void reportFailed(ResponseResult throwable) {

    }
}
