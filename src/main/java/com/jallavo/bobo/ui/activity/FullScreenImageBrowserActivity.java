/*
 * Shows an image full screen, either as is or blurred behind a pay panel that the user
 * long-presses to spend coins and reveal it. The launch helpers pack a list of image URIs, a blur
 * flag and, for paid images, a cost and message id into the intent. onCreate reads these, looks up
 * the views, sets up a frosted panel once layout is known, and loads the first URI through
 * bindData. When the presenter reports a successful payment, the cached coin balance is reduced,
 * the image is reloaded unblurred, the purchase is stored against the message id and a local
 * broadcast is sent. Back presses play the exit transition built at the end of onCreate.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.GoToPayPresenter;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ExitActivityTransition;

import fatalsignal.util.Log;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.robinx.lib.blurview.BlurDrawable;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看
 */
public class FullScreenImageBrowserActivity extends ActivityBase implements View.OnLongClickListener,GoToPayPresenter.IGoToPayPresenter {

    public final String TAG = getClass().getName();
    /**
     * Extra keys shared by the launch helpers and onCreate; the image list travels as a
     * serializable ArrayList of URI strings.
     */
    public static final String INTENT_EXTRA_KEY_IMAGEABLES = "INTENT_EXTRA_KEY_IMAGEABLES";
    public static final String INTENT_EXTRA_KEY_IMAGES_SELECTEDPOS = "INTENT_EXTRA_KEY_IMAGES_SELECTEDPOS";
    public static final String INTENT_EXTRA_KEY_IMAGEBLUR = "INTENT_EXTRA_KEY_IMAGEBLUR";
    public static final String INTENT_EXTRA_KEY_COST = "INTENT_EXTRA_KEY_COST";
    public static final String INTENT_EXTRA_KEY_MSGID= "INTENT_EXTRA_KEY_MSGID";
    /**
     * Coin price read from the intent; it is 0 when the launch helper did not supply a cost.
     */
    private int mCost;
    private String mMsgId;

    @Bind(R.id.ib_close)
    ImageButton ibClose;
    @Bind(R.id.iv_longtouch_pay)
    ImageView ivLongtouchPay;
    @Bind(R.id.ll_pay_container)
    LinearLayout llPayContainer;

    /**
     * bindData reads only index 0, so the list must hold at least one URI.
     */
    private ArrayList<String> mImageUriList;
    private int                     Pageridnex;
    /**
     * Built at the end of onCreate and used by onBackPressed.
     */
    private ExitActivityTransition exitTransition;

    TextView tv_watch_cost;

    PhotoView pv_fullscreen_browser;
    /**
     * Created in the first global layout pass of the blur container, not in onCreate.
     */
    private BlurDrawable mBlurDrawable;

    private RelativeLayout          mBlurDrawableRelativeLayout;

    /**
     * When true, the blurred image and pay panel are shown; onPaySuccess sets it to false.
     */
    private boolean                 mIsBlur;

    /**
     * Wraps the single URI in a one-element list and starts the activity only when autoStart is
     * set, returning the intent either way; with no cost extra, mCost will read 0.
     */
    public static Intent launchIntent(Context context, String imageableAry,boolean isBlur,
                                      boolean autoStart) {
        Intent intent = new Intent(context, FullScreenImageBrowserActivity.class);
        ArrayList<String> imageables = new ArrayList<String>(1);
        imageables.add(imageableAry);
        intent.putExtra(INTENT_EXTRA_KEY_IMAGEABLES, imageables);
        intent.putExtra(INTENT_EXTRA_KEY_IMAGEBLUR, isBlur);
        if (autoStart) {
            context.startActivity(intent);
        }
        return intent;
    }

    /**
     * Always starts the activity; pos is stored as the selected position.
     */
    public static Intent launchIntent(Context context, ArrayList<String> imageableAry, int pos,boolean isBlur) {
        Intent intent = new Intent(context, FullScreenImageBrowserActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_IMAGEABLES, imageableAry);
        intent.putExtra(INTENT_EXTRA_KEY_IMAGEBLUR, isBlur);
        intent.putExtra(INTENT_EXTRA_KEY_IMAGES_SELECTEDPOS, pos);
        context.startActivity(intent);
        return intent;
    }


    /**
     * Adds the cost and message id that payment needs, but does not start the activity, so the
     * caller must start the returned intent.
     */
    public static Intent launchIntent(Context context, String imageableAry,boolean isBlur,int cost,String msgid) {
        Log.e("=====================launch");
        Intent intent = new Intent(context, FullScreenImageBrowserActivity.class);
        ArrayList<String> imageables = new ArrayList<String>(1);
        imageables.add(imageableAry);
        intent.putExtra(INTENT_EXTRA_KEY_IMAGEABLES, imageables);
        intent.putExtra(INTENT_EXTRA_KEY_IMAGEBLUR, isBlur);
        intent.putExtra(INTENT_EXTRA_KEY_COST, cost);
        intent.putExtra(INTENT_EXTRA_KEY_MSGID, msgid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.abn_bobo_activity_fullscreen_imgview);
        // ButterKnife fills the three annotated fields; setupView then assigns them again by
        // findViewById, together with the cost text and photo view that have no annotation.
        ButterKnife.bind(this);
        // Missing extras fall back to position 0, no blur, cost 0 and a null message id.
        if (getIntent() != null) {
            mImageUriList = (ArrayList<String>) getIntent().getSerializableExtra(
                    INTENT_EXTRA_KEY_IMAGEABLES);
            Pageridnex = getIntent().getIntExtra(INTENT_EXTRA_KEY_IMAGES_SELECTEDPOS, 0);
            mIsBlur = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_IMAGEBLUR,false);
            mCost = getIntent().getIntExtra(INTENT_EXTRA_KEY_COST,0);
            mMsgId = getIntent().getStringExtra(INTENT_EXTRA_KEY_MSGID);
            Log.e("=======mMsgId"+mMsgId);
        }
        // The order matters: bindData uses tv_watch_cost, pv_fullscreen_browser and
        // mBlurDrawableRelativeLayout, which setupView and init assign first.
        setupView(savedInstanceState);

        init();

        bindData();

        mGoToPayPresenter =  new GoToPayPresenter(this);
        requireTransStatusBar();
        // The photo view is the transition target, and the returned exit transition is kept for
        // onBackPressed.
        exitTransition = ActivityTransition.with(getIntent()).to(pv_fullscreen_browser).duration(400).start(savedInstanceState);
    }

    /**
     * Runs from onCreate and again from onPaySuccess, so it must tolerate being repeated: it
     * re-registers listeners, reloads the image and resets visibility from mIsBlur.
     */
    private void bindData() {
        ivLongtouchPay.setOnLongClickListener(this);
        ibClose.setOnClickListener(this);
        // In blur mode, the pay container and blur panel are shown and the image is loaded with a
        // BlurTransformation radius of 25. Otherwise both are hidden and the image is loaded
        // plain. SOURCE caching keeps the original download, so the unblurred reload can reuse it.
        if (mIsBlur){
            llPayContainer.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(mImageUriList.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .bitmapTransform(
                            new BlurTransformation(this, 25)) // "25"即为模糊度
                    .into(pv_fullscreen_browser);
            mBlurDrawableRelativeLayout.setVisibility(View.VISIBLE);
        }else{
            llPayContainer.setVisibility(View.GONE);
            mBlurDrawableRelativeLayout.setVisibility(View.GONE);
            Glide.with(this)
                    .load(mImageUriList.get(0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(pv_fullscreen_browser);
        }
        // The number sits between two resource strings; with mCost 5 the text reads need_cost,
        // then 5, then cost_count.
        tv_watch_cost.setText(getString(R.string.abn_bobo__need_cost)+mCost+getString(R.string.abn_bobo__cost_count));
    }

    /**
     * The blur drawable needs the container's left and top as its offset, and these exist only
     * after layout, so it is built in a global layout listener that removes itself on its first
     * call.
     */
    private void init() {
        mBlurDrawableRelativeLayout = (RelativeLayout) findViewById(R.id.blur_drawable_container);
        mBlurDrawableRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mBlurDrawableRelativeLayout.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        mBlurDrawable = new BlurDrawable(FullScreenImageBrowserActivity.this);
                        mBlurDrawable
                                .drawableContainerId(R.id.blur_drawable_container)
                                .cornerRadius(10)
                                .blurRadius(10).overlayColor(Color.parseColor("#64ffffff"))
                                .offset(mBlurDrawableRelativeLayout.getLeft(),
                                        mBlurDrawableRelativeLayout.getTop());
                        mBlurDrawableRelativeLayout.setBackgroundDrawable(mBlurDrawable);
                    }
                });

    }


    @Override
    public void onBackPressed() {
        // Plays the reverse transition back to the launching view instead of finishing
        // immediately.
        exitTransition.exit(this);
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        ibClose = (ImageButton) findViewById(R.id.ib_close);
        ivLongtouchPay = (ImageView) findViewById(R.id.iv_longtouch_pay);
        llPayContainer = (LinearLayout) findViewById(R.id.ll_pay_container);
        tv_watch_cost =  (TextView) findViewById(R.id.tv_watch_cost);
        pv_fullscreen_browser = (PhotoView) findViewById(R.id.pv_fullscreen_browser);
    }

    @Override
    public void onClick(View v) {
        // The close button finishes the activity; every click is still passed on to the base
        // class.
        if (v == ibClose){
            finish();
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        // A null balance, or a balance below mCost, shows a toast and opens the member web page.
        // For example, coin "3" with mCost 5 gives 3 < 5. Otherwise the presenter is asked to pay
        // mCost for the user id looked up in the user database. coin must be numeric text, or
        // parseInt throws NumberFormatException.
        if (v == ivLongtouchPay){
            if (UserUtil.getSavedUserInfoNotNull().coin==null ||
                    Integer.parseInt(UserUtil.getSavedUserInfoNotNull().coin) < mCost) {
                ToastUtils.s(this, getString(R.string.abn_bobo_not_enough_Ku));
                CommonWebActivity.launchIntent(this,
                        CommonUtils.getCommonPageUrl(
                                "http://app.example/v2/online/member.html?type=2",
                                null));
            } else {
                android.util.Log.e(TAG, "============" + mCost + "=============" +SqlBriteUtil.getInstance().getUserDb().getUserToUser(UserUtil.getSavedUserInfoNotNull().id).id);
                mGoToPayPresenter.payForPic(SqlBriteUtil.getInstance().getUserDb().getUserToUser(UserUtil.getSavedUserInfoNotNull().id).id,mCost);
            }
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    GoToPayPresenter mGoToPayPresenter;

    /**
     * Deducts the cost from the locally saved balance, e.g. coin "12" with mCost 5 is saved as
     * "7". It then clears mIsBlur so bindData reloads the image unblurred and hides the pay and
     * blur panels. Last, it stores purchase status 1 for mMsgId and broadcasts the purchase to
     * other listeners.
     */
    @Override
    public void onPaySuccess(String payResult) {
        UserEntity userEntity = UserUtil.getSavedUserInfoNotNull();
        userEntity.coin = String.valueOf(Integer.parseInt(UserUtil.getSavedUserInfoNotNull().coin)-mCost);
        UserUtil.saveUserInfo(userEntity);
        mIsBlur = false;
        bindData();
        Log.e("==============mMsgId" + mMsgId);
        SqlBriteUtil.getInstance().getUserDb().savePurchaseStatus(mMsgId,1);
        GlobalLocalBroadCastManager.getInstance().onPayForPicOrVideo();

    }

    @Override
    public void onPayFailed(Throwable e) {

    }
}
