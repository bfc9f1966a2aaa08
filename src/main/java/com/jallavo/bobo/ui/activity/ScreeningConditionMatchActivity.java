/*
 * Shows a pull-to-refresh list of match filter options and opens the match screen for the chosen
 * one. onCreate sets the layout, binds views, wires clicks and creates the presenter, which it
 * asks for the list; bindData then attaches the adapter, divider, animator and refresh/scroll
 * handlers. The presenter answers through getActivitySuccess or getActivityFailed, which both
 * rebuild the shared activityAndAdEntities list from fixed rows, give it to the adapter and end
 * the loading indicators. Tapping the search button reads the adapter's current selection, checks
 * paid options against the user's coin balance, and opens either MatchActivity or a recharge
 * dialog.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.ScreeningConditionTypeAdapter;
import com.jallavo.bobo.bean.ActivityFinishEntity;
import com.jallavo.bobo.presenter.ActivityListPresenter;
import com.jallavo.bobo.ui.dialog.RechargeDialog;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.bobo.util.RecycleViewDivider;
import com.jallavo.bobo.util.RecyclerViewStateUtils;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.boboapi.pojo.ActivityAndAdEntity;
import com.jallavo.boboapi.pojo.ActivityListEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.UserUtil;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.gson.Gson;

import fatalsignal.util.Log;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 筛选条件匹配页面
 */
public class ScreeningConditionMatchActivity extends ActivityBase implements ActivityListPresenter.IActivityListPresenter {
    public final String TAG = getClass().getName();
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.emptyview_screening_condition_match)
    EmptyView emptyviewScreeningConditionMatch;
    @Bind(R.id.recycler_screening_condition_match)
    RecyclerView recyclerScreeningConditionMatch;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    @Bind(R.id.btnLeft)
    Button btnLeft;
    @Bind(R.id.btnRight)
    Button btnRight;
    ScreeningConditionTypeAdapter mScreeningConditionTypeAdapter;
    ActivityListPresenter mActivityListPresenter;
    /**
     * One list instance is reused across loads: each presenter callback clears it before
     * refilling, so a refresh replaces the rows instead of appending to them.
     */
    ArrayList<ActivityAndAdEntity> activityAndAdEntities = new ArrayList<>();
    private Gson gson;
    Button btn_search_now;

    /**
     * Starts the screen at once from the given context and then returns that same intent, so a
     * caller that also starts the returned intent opens the screen twice.
     */
    public static Intent launchIntent(Context context) {
        Intent intentStart = new Intent(context, ScreeningConditionMatchActivity.class);
        context.startActivity(intentStart);
        return intentStart;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which resolves the annotated fields
        // against it.
        setContentView(R.layout.abn_bobo_activity_screening_condition_match);
        ButterKnife.bind(ScreeningConditionMatchActivity.this);
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, false);
        // The presenter reports back through this activity's IActivityListPresenter callbacks;
        // every reload path in this class passes true.
        mActivityListPresenter = new ActivityListPresenter(this);
        mActivityListPresenter.getActivityList(true);
        // bindData wraps this adapter in the header/footer adapter, so it has to exist before
        // bindData runs.
        mScreeningConditionTypeAdapter = new ScreeningConditionTypeAdapter();
        requireTransStatusBar();
        bindData();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // Repeats the lookups ButterKnife already made and also fetches btn_search_now, which has
        // no binding. The right button is hidden but still gets the shared click listener.
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        btn_search_now = (Button) findViewById(R.id.btn_search_now);
        btnLeft.setOnClickListener(this);
        btnRight.setVisibility(View.GONE);
        btnRight.setOnClickListener(this);
        btn_search_now.setOnClickListener(this);
        emptyviewScreeningConditionMatch = (EmptyView) findViewById(R.id.emptyview_screening_condition_match);
        recyclerScreeningConditionMatch = (RecyclerView) findViewById(R.id.recycler_screening_condition_match);
        rotateHeaderListViewFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLeft) {
            finish();
        } else if (v == btnRight) {
            mActivityListPresenter.getActivityList(true);
        } else if (v == btn_search_now) {
            // A saved dark-room record with status "1" blocks matching: a toast is shown and the
            // method returns early, so super.onClick is skipped for this tap.
            if (UserUtil.getSavedDarkRoominfo() != null && "1".equals(UserUtil.getSavedDarkRoominfo().status)) {
                ToastUtils.l(this, "您已被禁言");
                return;
            }
            UserEntity user = UserUtil.getSavedUserInfoNotNull();
            ActivityAndAdEntity currentActivityAndAd = mScreeningConditionTypeAdapter.getCurrentActivityAndAd();
            // Types 1 and 2 need a coin balance of at least 2; any other type enters without a
            // check. For example, coin "1" parses to 1, fails 1 >= 2 and opens the recharge
            // dialog, while coin "5" goes straight to matching. user.coin must be a decimal
            // integer string, or parseInt throws NumberFormatException.
            if (currentActivityAndAd.type == 2 || currentActivityAndAd.type == 1) {
                if (Integer.parseInt(user.coin) >= 2) {
                    enterMatchActitity(currentActivityAndAd);
                } else {
                    //请先充值，匹配此活动需消耗2洋芋币
                    showRechargeDialog();
                }
            } else {
                enterMatchActitity(currentActivityAndAd);
            }
        }
        // Reached for every click except the blocked search tap, so the base class also sees these
        // buttons.
        super.onClick(v);
    }

    /**
     * Sends the chosen option to MatchActivity as a Serializable extra under a fixed key, which
     * the receiving screen has to read with the same key. Finishing afterwards takes this screen
     * off the back stack.
     */
    private void enterMatchActitity(ActivityAndAdEntity currentActivityAndAd) {
        Intent intent = new Intent(this, MatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_EXTRA_KEY_CurrentActivityAndAdEntity", currentActivityAndAd);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void showRechargeDialog() {
        // Confirming opens the recharge page in CommonWebActivity with a URL built by CommonUtils.
        // Cancelling does nothing, and the dialog is shown through the platform fragment manager.
        RechargeDialog.newInstance().show(new RechargeDialog.SelectItemCallback() {
            @Override
            public void onSelectSure() {
                CommonWebActivity.launchIntent(ScreeningConditionMatchActivity.this, CommonUtils.getCommonPageUrl("http://app.example/v2/online/member.html?type=2", null));
            }

            @Override
            public void onSelectCancle() {

            }
        }, getFragmentManager(), null);
    }

    private void bindData() {
        setTitle(R.string.abn_bobo_screening_condition_title);
        // 设置RecyclerView的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerScreeningConditionMatch.setLayoutManager(linearLayoutManager);
        recyclerScreeningConditionMatch.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mScreeningConditionTypeAdapter));
        // Spaces rows 10dp apart, converted to pixels for the current screen density, and draws
        // the gap in the mine_white color.
        recyclerScreeningConditionMatch.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, ScreenUtils.dip2px(this, 10.0F), R.color.mine_white));
        recyclerScreeningConditionMatch.setOnCreateContextMenuListener(this);
        // Change animations are turned off so rebinding a row does not animate it as a change, and
        // add animations run for 1080 ms.
        recyclerScreeningConditionMatch.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean getSupportsChangeAnimations() {
                return false;
            }

            @Override
            public long getAddDuration() {
                return 1080L;
            }
        });
        //设置下拉刷新与上拉加载
        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads through the presenter; the spinner is stopped by
                // refreshComplete in either result callback.
                mActivityListPresenter.getActivityList(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the RecyclerView instead of the supplied content view, so whether a pull
                // may start is judged from the list's own scroll position.
                return super.checkCanDoRefresh(frame, recyclerScreeningConditionMatch, header);
            }
        });
        recyclerScreeningConditionMatch.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                //得到脚布局的状态
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerScreeningConditionMatch);
                // Skips when a load is already running or the end has been reached. Both result
                // callbacks set the footer to TheEnd, so after any finished load a scroll to the
                // bottom returns here without a request.
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // Shows the loading footer before requesting; the boolean is true only when the
                // wrapped adapter reports no items.
                RecyclerViewStateUtils.setFooterViewState(ScreeningConditionMatchActivity.this, recyclerScreeningConditionMatch, recyclerScreeningConditionMatch.getAdapter().getItemCount() <= 0, LoadingFooter.State.Loading, null);
                mActivityListPresenter.getActivityList(true);
            }
        });
    }

    @Override
    public void getActivitySuccess(ActivityListEntity activityList) {
        // Builds three fixed options: type 0 with cost "0", and types 1 and 2 with cost "2", which
        // matches the coin check in onClick. Each loop body runs once.
        activityAndAdEntities.clear();
        for (int i = 0; i < 1; i++) {
            ActivityAndAdEntity activityAndAdEntity = new ActivityAndAdEntity();
            activityAndAdEntity.type = 0;
            activityAndAdEntity.name = "匹配所有人";
            activityAndAdEntity.coin = "0";
            activityAndAdEntity.sex = 0;
            activityAndAdEntities.add(activityAndAdEntity);
        }
        for (int i = 0; i < 1; i++) {
            ActivityAndAdEntity activityAndAdEntity = new ActivityAndAdEntity();
            activityAndAdEntity.type = 1;
            activityAndAdEntity.name = "只匹配男生";
            activityAndAdEntity.coin = "2";
            activityAndAdEntity.sex = 1;
            activityAndAdEntities.add(activityAndAdEntity);
        }
        for (int i = 0; i < 1; i++) {
            ActivityAndAdEntity activityAndAdEntity = new ActivityAndAdEntity();
            activityAndAdEntity.type = 2;
            activityAndAdEntity.name = "只匹配女生";
            activityAndAdEntity.coin = "2";
            activityAndAdEntity.sex = 0;
            activityAndAdEntities.add(activityAndAdEntity);
        }
        mScreeningConditionTypeAdapter.setScreeningCondition(activityAndAdEntities);

        // The empty flag is true only for an item count of 0; with three rows it is false. The
        // footer becomes TheEnd, so endless scrolling stops requesting.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerScreeningConditionMatch, mScreeningConditionTypeAdapter.getItemCount() > 0 ? false : true, LoadingFooter.State.TheEnd, null);
        emptyviewScreeningConditionMatch.loadingComplete();
        rotateHeaderListViewFrame.refreshComplete();
    }

    @Override
    public void getActivityFailed(Throwable e) {
        // On failure the same types 0, 1 and 2 are added plus a type 4 row, with no names or costs
        // set, so the adapter still receives four rows.
        activityAndAdEntities.clear();
        for (int i = 0; i < 1; i++) {
            ActivityAndAdEntity activityAndAdEntity = new ActivityAndAdEntity();
            activityAndAdEntity.type = 0;
            activityAndAdEntities.add(activityAndAdEntity);
        }
        for (int i = 0; i < 1; i++) {
            ActivityAndAdEntity activityAndAdEntity = new ActivityAndAdEntity();
            activityAndAdEntity.type = 1;
            activityAndAdEntities.add(activityAndAdEntity);
        }
        for (int i = 0; i < 1; i++) {
            ActivityAndAdEntity activityAndAdEntity = new ActivityAndAdEntity();
            activityAndAdEntity.type = 2;
            activityAndAdEntities.add(activityAndAdEntity);
        }
        for (int i = 0; i < 1; i++) {
            ActivityAndAdEntity activityAndAdEntity = new ActivityAndAdEntity();
            activityAndAdEntity.type = 4;
            activityAndAdEntities.add(activityAndAdEntity);
        }
        mScreeningConditionTypeAdapter.setScreeningCondition(activityAndAdEntities);
        RecyclerViewStateUtils.setFooterViewState(this, recyclerScreeningConditionMatch, mScreeningConditionTypeAdapter.getItemCount() > 0 ? false : true, LoadingFooter.State.TheEnd, null);
        emptyviewScreeningConditionMatch.loadingComplete();
        rotateHeaderListViewFrame.refreshComplete();
    }

    //=========================================== 通知相关===================

    //收到关闭通知时关闭自己
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityFinish(ActivityFinishEntity activityFinishEntity) {
        // EventBus calls this on the main thread when an ActivityFinishEntity is posted; the flag
        // is logged either way and the screen closes only when it is true.
        Log.e("============收到通知 关闭页面" + activityFinishEntity.finish);
        if (activityFinishEntity.finish) {
            finish();
        }
    }
}
