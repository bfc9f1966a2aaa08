/*
 * Shows the signed-in user's profile page: avatar, member badge, nickname, ID, coin and income
 * totals, and a list of extra entries led by a coupon row. Views are bound by ButterKnife, then
 * looked up again with findViewById in setupView, and filled by bindData from the locally saved
 * user. On each resume, MineFragPresenter is asked to refresh the user, and its success callback
 * rebinds and redraws the list. Clicks on the fixed rows and list items open the settings, user
 * detail, profile edit, coupon or web pages. Call order matters: onCreate builds the info
 * presenter, onCreateView builds the coupon presenter, and onResume uses both.
 */
package com.jallavo.bobo.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.ExtraActivityAdapter;
import com.jallavo.bobo.presenter.CouponPresenter;
import com.jallavo.bobo.presenter.MineFragPresenter;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.CouponActivity;
import com.jallavo.bobo.ui.activity.SettingActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.activity.UserInfoEditActivity;
import com.jallavo.bobo.ui.view.RoundAngleImageView;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.bobo.util.ViewUtil;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.ItemExtEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * The fragment is its own listener for clicks, list item clicks and scroll changes, and it
 * receives both presenters' callbacks, so every event lands in methods of this class.
 */
public class MineFragment
        extends Fragment
        implements
        PtrClassicFrameLayout.MyScrollViewListener,
        MineFragPresenter.IMineFrag,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        CouponPresenter.ICouponPresenter {

    @Bind(R.id.riv_fragment_mine_avatar)
    RoundAngleImageView mRivFragmentMineAvatar;

    @Bind(R.id.iv_mine_vip_symbol)
    ImageView mIvMineVipSymbol;

    @Bind(R.id.fl_mine_avatar)
    FrameLayout flMineAvatar;

    @Bind(R.id.ll_fragment_mine_item_common_quest)
    LinearLayout llFragmentMineItemCommonQuest;
    @Bind(R.id.ll_fragment_mine_item_setting)
    LinearLayout llFragmentMineItemSetting;

    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Not annotated, so only setupView assigns it, and the generated unbind never clears it.
     */
    ListView lv_extra_activity;

    /**
     * Backing list of the list adapter. Index 0 holds a blank entity that stands for the coupon
     * row, so configured entries start at index 1.
     */
    ArrayList<ItemExtEntity> mItemExtEntities;
    @Bind(R.id.btnRight)
    RelativeLayout btnRight;
    @Bind(R.id.tv_mine_nickname)
    TextView tvMineNickname;
    @Bind(R.id.tv_mine_userid)
    TextView tvMineUserid;
    @Bind(R.id.rl_userinfo_container)
    RelativeLayout rlUserinfoContainer;

    @Bind(R.id.iv_dimon)
    ImageView ivDimon;
    @Bind(R.id.tv_buy_dimon)
    TextView tvBuyDimon;
    @Bind(R.id.tv_mine_dimon_own)
    TextView tvMineDimonOwn;
    @Bind(R.id.rl_mine_buy_dimon)
    RelativeLayout rlMineBuyDimon;
    @Bind(R.id.iv_income)
    ImageView ivIncome;
    @Bind(R.id.tv_income)
    TextView tvIncome;
    @Bind(R.id.tv_mine_income_own)
    TextView tvMineIncomeOwn;
    @Bind(R.id.rl_mine_my_income)
    RelativeLayout rlMineMyIncome;

    private View mContentView;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    /**
     * Set in setupView to the screen width divided by 1.3888888f and truncated; a 1080-pixel-wide
     * screen gives (int)(1080 / 1.3888888f) = 777.
     */
    private int originalHeaderHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it already exists when onCreateView calls its onCreate and when
        // onResume asks it for the user.
        mMineFragPresenter = new MineFragPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refreshed user comes back through onGetMyInfoSuccess. bindData below first shows
        // whatever user is already saved.
        mMineFragPresenter.getMyInfo();
        mCouponPresenter.getCoupons(true);
        Log.e(TAG, "==onResume=");
        bindData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show/hide receive no onResume, so this path rebinds from the saved
        // user when the page becomes visible again.
        if (!hidden) {
            bindData();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_fragment_mine, container, false);
        // Must follow inflation; it fills the @Bind fields from mContentView before setupView uses
        // them.
        ButterKnife.bind(this, mContentView);
        setupView(savedInstanceState);
        mMineFragPresenter.onCreate();
        // mCouponPresenter exists only from this point on. onResume, which runs after
        // onCreateView, relies on that.
        mCouponPresenter = new CouponPresenter(this);
        mCouponPresenter.onCreate();
        mCouponPresenter.getCoupons(true);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields that bind set, through the generated binder, then passes the view
        // teardown on to the info presenter.
        ButterKnife.unbind(this);
        mMineFragPresenter.onDestoryView();
    }

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    final public String TAG = getClass().getSimpleName();

    protected void setupView(@Nullable Bundle savedInstanceState) {

        toolbar = (Toolbar) mContentView.findViewById(R.id.toolbar);
        tvToolbarTitle = (TextView) mContentView.findViewById(R.id.tv_toolbar_title);
        btnRight = (RelativeLayout) mContentView.findViewById(R.id.btnRight);
        lv_extra_activity = (ListView) mContentView.findViewById(R.id.lv_extra_activity);
        // itemExts comes from the app config held by ConfigUtil. addAll below needs it to be
        // non-null.
        ArrayList<ItemExtEntity> itemExts = ConfigUtil.getInstance().getConfig().itemExts;
        mItemExtEntities = new ArrayList<>();
        // first row is the coupon entry
        ItemExtEntity itemExtEntity = new ItemExtEntity();
        mItemExtEntities.add(itemExtEntity);
        mItemExtEntities.addAll(itemExts);
        extraActivityAdapter = new ExtraActivityAdapter(getActivity(), mItemExtEntities);
        lv_extra_activity.setAdapter(extraActivityAdapter);

        // Sizes the ListView from its adapter's rows, so it must run after setAdapter.
        ViewUtil.setListViewHeightBasedOnChildren(lv_extra_activity);
        lvsv = (ScrollView) mContentView.findViewById(R.id.lvsv);

        // Returns the scroll to the top after the list height has changed.
        lvsv.scrollTo(0, 0);

        lv_extra_activity.setOnItemClickListener(this);

        mRivFragmentMineAvatar = (RoundAngleImageView) mContentView.findViewById(R.id.riv_fragment_mine_avatar);

        mIvMineVipSymbol = (ImageView) mContentView.findViewById(R.id.iv_mine_vip_symbol);

        llFragmentMineItemCommonQuest = (LinearLayout) mContentView.findViewById(R.id.ll_fragment_mine_item_common_quest);
        llFragmentMineItemSetting = (LinearLayout) mContentView.findViewById(R.id.ll_fragment_mine_item_setting);
        tvMineNickname = (TextView) mContentView.findViewById(R.id.tv_mine_nickname);
        tvMineUserid = (TextView) mContentView.findViewById(R.id.tv_mine_userid);
        tvMineDimonOwn = (TextView) mContentView.findViewById(R.id.tv_mine_dimon_own);
        rlMineBuyDimon = (RelativeLayout) mContentView.findViewById(R.id.rl_mine_buy_dimon);
        tvMineIncomeOwn = (TextView) mContentView.findViewById(R.id.tv_mine_income_own);
        rlMineMyIncome = (RelativeLayout) mContentView.findViewById(R.id.rl_mine_my_income);

        tvToolbarTitle.setText(getContext().getString(R.string.abn_yueai_mine_title));
        originalHeaderHeight = (int) (DeviceUtils.getScreenWidth(getActivity()) / 1.3888888f);
        ConfigUtil.getInstance().getConfig();
        llFragmentMineItemSetting.setOnClickListener(this);
        mRivFragmentMineAvatar.setOnClickListener(this);
        llFragmentMineItemCommonQuest.setOnClickListener(this);
        rlMineBuyDimon.setOnClickListener(this);
        rlMineMyIncome.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    private void bindData() {
        UserEntity userEntity = UserUtil.getSavedUserInfo();
        if (userEntity != null) {
            // The placeholder image shows until the portrait loads.
            Glide
                    .with(getActivity())
                    .load(userEntity.portrait)
                    .placeholder(R.mipmap.abn_icon_placehoder)
                    .into(mRivFragmentMineAvatar);
            // A level of "3" shows the VIP badge, while "0" or an empty level shows the non-VIP
            // one. The emptiness test runs first, so parseInt only receives a non-empty string.
            if (!StringUtils.isEmpty(userEntity.memberLevel)
                    &&
                    Integer.parseInt(userEntity.memberLevel) > 0) {
                Glide.with((getActivity())).load(R.mipmap.abn_icon_vip).into(mIvMineVipSymbol);
            } else {
                Glide.with((getActivity())).load(R.mipmap.abn_icon_notvip).into(mIvMineVipSymbol);
            }

            tvMineNickname.setText(userEntity.nickname);
            // A user id of 12345 shows as "ID:  12345", with two spaces.
            tvMineUserid.setText("ID:  " + userEntity.id);
            // Units are appended as literal suffixes: coin 50 shows "50ku币".
            tvMineDimonOwn.setText(userEntity.coin + "ku币");
            tvMineIncomeOwn.setText(userEntity.income + "粮票");
        }
    }

    @Override
    public void onClick(View view) {
        // Branches by identity against the fields. This works because setupView registered the
        // listener on exactly these field values.
        if (view == llFragmentMineItemSetting) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else if (view == mRivFragmentMineAvatar) {
            Intent intent = new Intent(getActivity(), UserDetailActivity.class);
            // Uses the non-null getter for the saved user, whereas bindData skips everything when
            // no user is saved.
            intent.putExtra("INTENT_EXTRA_KEY_UUUID", UserUtil.getSavedUserInfoNotNull().uid);
            startActivity(intent);
        } else if (view == llFragmentMineItemCommonQuest) {
            // Each web entry passes a fixed page address through CommonUtils.getCommonPageUrl,
            // with null as the second argument, and opens the result in CommonWebActivity.
            CommonWebActivity.launchIntent(getActivity(),
                    CommonUtils.getCommonPageUrl("http://images.app.example/v2/online/help.html", null));
        } else if (view == btnRight) {
            UserInfoEditActivity.launchIntent(getActivity());
        } else if (view == rlMineBuyDimon) {
            CommonWebActivity.launchIntent(getActivity(),
                    CommonUtils.getCommonPageUrl("http://static.app.example/v2/online/member.html?type=1", null));
        } else if (view == rlMineMyIncome) {
            CommonWebActivity.launchIntent(getActivity(),
                    CommonUtils.getCommonPageUrl("http://images.app.example/v2/online/income.html", null));
        }
    }

    /**
     * A failed refresh leaves the last bound values on screen.
     */
    @Override
    public void onGetMyInfoFailed(ResponseResult result) {

    }

    private ExtraActivityAdapter extraActivityAdapter;

    @Override
    public void onGetMyInfoSuccess(UserEntity userEntity) {
        // Rebinds from the saved user rather than from the passed entity, so the header reflects
        // what UserUtil holds; then the list rows are redrawn.
        bindData();
        extraActivityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollChanged(int x, int y) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the blank coupon row added in setupView. Any other position indexes
        // mItemExtEntities directly, so position 2 is the second configured entry.
        if (position == 0) {
            CouponActivity.launchIntent(getActivity());
        } else {
            ItemExtEntity itemExtEntity = mItemExtEntities.get(position);
            CommonWebActivity.launchIntent(getActivity(), CommonUtils.getCommonPageUrl(itemExtEntity.event.data.url, null));
        }
    }

    @Override
    public void onReuireStatusFailed(ResponseResult result) {

    }

    @Override
    public void onRequireStatusSuccess(CouponEntity couponEntity, Page page) {

    }

    /**
     * Assigned only in setupView, through findViewById.
     */
    ScrollView lvsv;
    private MineFragPresenter mMineFragPresenter;
    private CouponPresenter mCouponPresenter;
}
