/*
 * Collects a new user's avatar, nickname, sex, birth date and optional invite code after a login,
 * then registers the account through CompleteInfoPresenter. onCreate binds views, copies the login
 * data from the launching intent into a UserInfo and the avatar URL, builds the birth-date picker
 * and fills the form with bindData. Picking a photo stores its Uri and starts an upload through
 * SysPresenter, whose success callback replaces mCurrentAvatarUrl with the returned path.
 * performComplete checks the gathered values and calls register, and the register callbacks either
 * open MainActivity on a fresh task or send the user back to login.
 */
package com.jallavo.bobo.ui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.UserInfo;
import com.jallavo.bobo.presenter.CompleteInfoPresenter;
import com.jallavo.bobo.presenter.CouponPresenter;
import com.jallavo.bobo.presenter.SysPresenter;
import com.jallavo.bobo.ui.view.KeyRadioGroupV2;
import com.jallavo.bobo.ui.view.RoundAngleImageView;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.LoginRetEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the view callback for three presenters at once; each presenter is built with this
 * activity and reports back through the matching interface methods below.
 */
public class CompleteInfoActivity extends ActivityUnRegisterBase implements
        SysPresenter.ISysPresenter, CompleteInfoPresenter.ICompleteInfoPresenter, CouponPresenter.ICouponPresenter {

    public final String TAG = getClass().getName();
    /**
     * Request code that links the SelectImageActivity launch in onClick to the result handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 256;

    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.riv_completeinfo_avatar)
    RoundAngleImageView mRivCompleteinfoAvatar;
    @Bind(R.id.circularpb_completeinfo_avatar_upload)
    CircularProgressBar mCircularpbCompleteinfoAvatarUpload;
    @Bind(R.id.iv_completeinfo_addavatar)
    ImageView mIvCompleteinfoAddavatar;
    @Bind(R.id.tv_completeinfo_avatar_uploadfailed)
    TextView mTvCompleteinfoAvatarUploadfailed;
    @Bind(R.id.fl_completeinfo_avatar)
    FrameLayout mFlCompleteinfoAvatar;
    @Bind(R.id.edit_completeinfo_nick)
    EditText mEditCompleteinfoNick;
    @Bind(R.id.tv_completeinfo_select_sex)
    TextView mTvCompleteinfoSelectSex;
    @Bind(R.id.btn_completeinfo_next)
    Button mBtnCompleteinfoNext;
    @Bind(R.id.edit_completeinfo_yaoqing)
    EditText editCompleteinfoYaoqing;

    private TimePickerView pvTime;

    private SysPresenter mSysPresenter;
    private CompleteInfoPresenter mCompleteInfoPresenter;
    private CouponPresenter mCouponPresenter;
    /**
     * Local file Uri of a photo the user picked; while it is non-null, bindData shows it instead
     * of the icon from the intent.
     */
    private Uri mCurrentAvatarUri;
    /**
     * Avatar URL sent to register; it starts as the icon URL from the intent and is replaced only
     * when an upload succeeds.
     */
    private String mCurrentAvatarUrl;
    private String mCurrentNick;
    /**
     * 1 means male and 0 means female, the same values saved by saveTempSex and passed to
     * register.
     */
    private int mCurrentSex = 1;
    UserInfo userInfo = new UserInfo();

    @Bind(R.id.rg_sex)
    KeyRadioGroupV2 rgSex;
    @Bind(R.id.rb2_male)
    RadioButton rb2Male;
    @Bind(R.id.rb2_female)
    RadioButton rb2Female;
    @Bind(R.id.tv_completeinfo_birth)
    TextView tvCompleteinfoBirth;
    @Bind(R.id.rl_complete_select_birth)
    RelativeLayout rlCompleteSelectBirth;
    private String mOpenType;
    private String mOpenId;
    @Bind(R.id.ll_complete_select_birth)
    LinearLayout llCompleteSelectBirth;


    /**
     * Birth date as yyyy-MM-dd text, set only by the picker; while it stays null, performComplete
     * refuses to submit.
     */
    private String mCurrentBirth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_completeinfo);
        // Runs before setupView, so fields that setupView does not look up itself, such as
        // llCompleteSelectBirth, are already bound when it adds click listeners.
        ButterKnife.bind(this);
        requireTransStatusBar();
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        mSysPresenter = new SysPresenter(this);
        mCompleteInfoPresenter = new CompleteInfoPresenter(this);
        mCouponPresenter = new CouponPresenter(this);
        Intent intent = getIntent();

        // Reads the login type, open id, name, gender and icon URL that the launching screen put
        // into the intent; missing extras come back as null.
        if (null != intent) {
            mOpenType = intent.getStringExtra("INTENT_EXTRA_KEY_LOGINNTYPE");
            mOpenId = intent.getStringExtra("INTENT_EXTRA_KEY_OPENID");
            String nikename = intent.getStringExtra("INTENT_EXTRA_KEY_LOGINNAME");
            String gender = intent.getStringExtra("INTENT_EXTRA_KEY_LOGINNGENDER");
            String iconurl = intent.getStringExtra("INTENT_EXTRA_KEY_LOGINNICONURL");
            mCurrentAvatarUrl = iconurl;

            // Only a gender string equal to this exact value maps to BOY and sex 1; any other
            // value, null included, maps to GIRL and sex 0.
            if ("男".equals(gender)) {
                userInfo.setUserGender(UserInfo.Gender.BOY);
                mCurrentSex = 1;
            }else {
                userInfo.setUserGender(UserInfo.Gender.GIRL);
                mCurrentSex = 0;
            }

            userInfo.setUserName(nikename);
            userInfo.setUserIcon(iconurl);

        }
        // The picker is built before bindData, and both run after the intent values are in place,
        // so the form shows the login data.
        initTimePicker();

        bindData();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRivCompleteinfoAvatar = (RoundAngleImageView) findViewById(R.id.riv_completeinfo_avatar);
        mCircularpbCompleteinfoAvatarUpload = (CircularProgressBar) findViewById(R.id.circularpb_completeinfo_avatar_upload);
        mIvCompleteinfoAddavatar = (ImageView) findViewById(R.id.iv_completeinfo_addavatar);
        mTvCompleteinfoAvatarUploadfailed = (TextView) findViewById(R.id.tv_completeinfo_avatar_uploadfailed);
        mFlCompleteinfoAvatar = (FrameLayout) findViewById(R.id.fl_completeinfo_avatar);
        mEditCompleteinfoNick = (EditText) findViewById(R.id.edit_completeinfo_nick);
        editCompleteinfoYaoqing = (EditText) findViewById(R.id.edit_completeinfo_yaoqing);
        mBtnCompleteinfoNext = (Button) findViewById(R.id.btn_completeinfo_next);
        rgSex = (KeyRadioGroupV2) findViewById(R.id.rg_sex);
        rb2Male = (RadioButton) findViewById(R.id.rb2_male);
        rb2Female = (RadioButton) findViewById(R.id.rb2_female);
        // The ring stays INVISIBLE until startUploadAvatar's fade-in ends, so it does not show
        // before an upload begins.
        mCircularpbCompleteinfoAvatarUpload.setVisibility(View.INVISIBLE);
        mFlCompleteinfoAvatar.setOnClickListener(this);
        mBtnCompleteinfoNext.setOnClickListener(this);
        mTvCompleteinfoAvatarUploadfailed.setOnClickListener(this);
        llCompleteSelectBirth.setOnClickListener(this);
    }

    /**
     * Called at creation, after a photo is picked and after an upload succeeds; a picked Uri takes
     * priority, so later calls reload only the local image and leave nickname and sex as they are.
     */
    private void bindData() {
        setTitle(R.string.abn_bobo_complete_title);

        if (null != mCurrentAvatarUri) {
            Glide.with(this).load(mCurrentAvatarUri).into(mRivCompleteinfoAvatar);

            mIvCompleteinfoAddavatar.setVisibility(View.GONE);
        } else if (null != userInfo) {
            // Nickname, sex and icon are applied only when a user name came in the intent; without
            // one, the add-avatar hint stays visible.
            if (null != userInfo.getUserName()) {
                mEditCompleteinfoNick.setText(userInfo.getUserName());

                if (UserInfo.Gender.BOY.equals(userInfo.getUserGender())) {
                    rb2Male.setChecked(true);
                } else {
                    rb2Female.setChecked(true);
                }
                Glide.with(this).load(userInfo.getUserIcon()).into(mRivCompleteinfoAvatar);

                mIvCompleteinfoAddavatar.setVisibility(View.GONE);
            } else {
                mIvCompleteinfoAddavatar.setVisibility(View.VISIBLE);
            }

        } else {
            mIvCompleteinfoAddavatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Limits birth dates to between a fixed day in 1970 and December 28 of the year 18 years
     * before the current one; Calendar months count from 0, so 11 is December.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 23);
        Date now = new Date();

        // The current year is read as four-digit text and parsed; subtracting 18 gives the last
        // selectable year, so a current year Y ends the range in Y−18.
        String year = String.format("%tY", now);
        int age = Integer.parseInt(year);
        int minyear = 18;
        int startyear = age - minyear;
        Calendar endDate = Calendar.getInstance();
        endDate.set(startyear, 11, 28);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The view passed to show is tvCompleteinfoBirth, so v can be cast to TextView and
                // display the chosen date.
                TextView textView = ((TextView) v);
                textView.setText(getTime(date));
                mCurrentBirth = getTime(date);

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setBackgroundId(0xffffff) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * Formats a date as yyyy-MM-dd; the result is both shown on screen and sent to register as the
     * birth value.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public void onClick(View v) {
        if (v == mFlCompleteinfoAvatar) {
            Intent intent = new Intent(this, SelectImageActivity.class);
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        } else if (v == mBtnCompleteinfoNext) {
            performComplete();
        } else if (v == mTvCompleteinfoAvatarUploadfailed) {

        } else if (v == llCompleteSelectBirth) {
            // Passes the birth text view so the selection callback knows which TextView to update.
            pvTime.show(tvCompleteinfoBirth);

        } else {
            super.onClick(v);
        }

    }

    /**
     * Checks the values in a fixed order: avatar URL, then birth date, then nickname. The first
     * missing one stops the submit, with a toast for the first two and only a focus request for an
     * empty nickname.
     */
    private void performComplete() {
        // An icon URL from the login intent satisfies this check, so no upload is needed when one
        // was supplied.
        if (null == mCurrentAvatarUrl) {
            Toast.makeText(this, getString(R.string.abn_yueai_hint_compinfo_avatar), Toast.LENGTH_SHORT).show();
            return;
        }

        if (null == mCurrentBirth) {
            Toast.makeText(this, getString(R.string.abn_yueai_hint_compinfo_birth), Toast.LENGTH_SHORT).show();
            return;
        }
        mCurrentNick = mEditCompleteinfoNick.getText().toString();

        if (StringUtils.isEmpty(mCurrentNick)) {
            mEditCompleteinfoNick.requestFocus();
            return;
        }

        String userCode = editCompleteinfoYaoqing.getText().toString();
        // Sex comes from the radio group at submit time, not from the intent value, and is also
        // saved through ConfigUtil.
        if (rgSex.getCheckedRadioButtonId() == R.id.rb2_male) {
            ConfigUtil.getInstance().saveTempSex(1);
            mCurrentSex = 1;
        } else {
            ConfigUtil.getInstance().saveTempSex(0);
            mCurrentSex = 0;

        }


        // This local UserEntity hides the userInfo field, which holds a UserInfo; the nickname and
        // sex are written onto this saved entity.
        UserEntity userInfo = UserUtil.getSavedUserInfo();
        if (userInfo == null) {
            userInfo = new UserEntity();
        }

        userInfo.nickname = mCurrentNick;
        userInfo.sex = mCurrentSex;
        int type = 0;
        // Maps the login type text "1", "2" or "3" to the same int; any other value, or null,
        // gives 0.
        if ("2".equals(mOpenType)) {
            type = 2;
        } else if ("1".equals(mOpenType)) {
            type = 1;
        } else if ("3".equals(mOpenType)) {
            type = 3;
        }
        // The progress dialog is closed by hideDialog in both register callbacks.
        DialogUtil.showIndeternimateDialog(this, null);
        mCompleteInfoPresenter.register(mCurrentAvatarUrl, userCode, mCurrentSex,
                mCurrentNick, mOpenId, getIntent().getStringExtra("INTENT_EXTRA_KEY_MOBILE"), type, mCurrentBirth, 1);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that returned data is handled here; everything else goes to the
        // base class.
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {

            imageFilePath = data.getStringExtra("INTENT_EXTRA_KEY_SELECT_PIC_PATH");
            mCurrentAvatarUri = Uri.fromFile(new File(imageFilePath));
            bindData();
            // bindData runs before the upload so the chosen image appears at once, while
            // mCurrentAvatarUrl keeps its old value until onUploadFileSuccess.
            startUploadAvatar();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private String imageFilePath;

    /**
     * Hides the failure label, starts a 500 ms fade-in of the progress ring from 0 percent and
     * hands the picked file to SysPresenter; progress and the outcome arrive through the callbacks
     * below.
     */
    private void startUploadAvatar() {
        mTvCompleteinfoAvatarUploadfailed.setVisibility(View.INVISIBLE);
        mCircularpbCompleteinfoAvatarUpload.clearAnimation();
        mCircularpbCompleteinfoAvatarUpload.animate().alpha(1).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The ring is made VISIBLE only when the fade ends, so it appears after the 500 ms
                // rather than during it.
                mCircularpbCompleteinfoAvatarUpload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCircularpbCompleteinfoAvatarUpload.setProgress(0);

        mSysPresenter.uploadFile(new File(imageFilePath));

    }

    @Override
    public void onGetConfigSuccess(ConfigEntity configEntity) {

    }

    @Override
    public void onGetConfigFailed(Throwable e) {

    }

    @Override
    public void onUploadFileSuccess(String filePath) {
        DialogUtil.hideDialog(this);
        // From here on, performComplete sends the uploaded path instead of the intent's icon URL.
        mCurrentAvatarUrl = filePath;
        bindData();
        mTvCompleteinfoAvatarUploadfailed.setVisibility(View.INVISIBLE);
        mCircularpbCompleteinfoAvatarUpload.clearAnimation();
        // Fades the ring out over 500 ms and hides it when done, the reverse of the fade-in in
        // startUploadAvatar.
        mCircularpbCompleteinfoAvatarUpload.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCircularpbCompleteinfoAvatarUpload.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onUploadFileFailed(Throwable e) {
        // Shows the error message and the failure label; mCurrentAvatarUrl keeps its earlier
        // value.
        DialogUtil.showDialog(this, e.getMessage(), true);
        mTvCompleteinfoAvatarUploadfailed.setVisibility(View.VISIBLE);
        mCircularpbCompleteinfoAvatarUpload.clearAnimation();
        mCircularpbCompleteinfoAvatarUpload.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCircularpbCompleteinfoAvatarUpload.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onUploadFileProgress(final File file, final long readedSize, final long totalSize) {
        // Posts the progress update to the UI thread, so the ring is changed there whatever thread
        // calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Converts bytes to percent by dividing by one hundredth of the total; for
                // example, 512 of 2048 bytes gives 512 / 20.48 = 25.
                float percent = readedSize / (totalSize * 0.01f);
                mCircularpbCompleteinfoAvatarUpload.setProgressWithAnimation(percent);
            }
        });

    }

    @Override
    public void onRegisterFailed(Throwable throwable) {
        DialogUtil.hideDialog(this);
        Log.e("===========");
        // Only this one server message counts as a bad invite code, which leaves the user on this
        // screen; any other failure opens the login screen and saves the logged-out state.
        if (null != throwable && "邀请人不存在".equals(throwable.getMessage())) {
            showToast(getString(R.string.abn_bobo__invisit_code_cannotuse));
        } else {
            LoginActivity.launchIntent(this, true);
            showToast(throwable.getMessage());
            UserUtil.saveLoginState(false);
        }
    }

    @Override
    public void onREgisterSuccess(LoginRetEntity loginRetEntity) {
        DialogUtil.hideDialog(this);
        // Requests coupons before leaving; the coupon callbacks here are empty, so nothing waits
        // for the result.
        mCouponPresenter.getCoupons(true);
        Intent inten = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes this screen and the login screens from the back stack,
        // so Back from MainActivity does not return here.
        inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(inten);
        finish();
    }

    @Override
    public void onRequireStatusSuccess(CouponEntity couponEntity, Page page) {

    }

    @Override
    public void onReuireStatusFailed(ResponseResult responseResult) {

    }


}
