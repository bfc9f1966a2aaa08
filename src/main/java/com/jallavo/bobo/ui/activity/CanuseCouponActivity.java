/*
 * Lists the coupons carried in a CouponEntity extra and hands the one the user taps back through a
 * local broadcast. launchIntent packs the entity and starts the screen. onCreate inflates the
 * layout, binds views, configures the list, reads the entity back and only then calls bindData,
 * which fills a new adapter from the entity's list and wires the click handler. A tap broadcasts
 * the coupon's amount and id and finishes the activity, so the caller receives the choice through
 * GlobalLocalBroadCastManager rather than an activity result.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.CanuseCouponListAdapter;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CanuseCouponActivity extends ActivityBase {
    public final String TAG = getClass().getName();
    @Bind(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    @Bind(R.id.emptyview_coupon_list)
    EmptyView emptyviewCouponList;
    @Bind(R.id.recycler_coupon_list)
    RecyclerView recyclerCouponList;

    private LinearLayoutManager mLinearLayoutManager;

    private CanuseCouponListAdapter mCouponListAdapter;

    CouponEntity mCouponEntity;


    /**
     * Starts the activity at once from the given context and also returns the intent; the entity
     * goes in as a Serializable under the same key that onCreate reads.
     */
    public static Intent launchIntent(Context context, CouponEntity entity) {
        Intent intent = new Intent(context, CanuseCouponActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_EXTRA_KEY_COUPON_ENTITY", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_coupon);
        ButterKnife.bind(this);
        setupView(savedInstanceState);
        setupToolbar(toolbar, tvToolbarTitle,true);
        // Must run before bindData, which reads mCouponEntity.list; getExtras() is non-null only
        // when the screen was started with extras, as launchIntent does.
        mCouponEntity= (CouponEntity) getIntent().getExtras().getSerializable("INTENT_EXTRA_KEY_COUPON_ENTITY");
        bindData();
        this.requireTransStatusBar();
    }

    private void bindData() {
        setTitle(R.string.abn_bobo_mine_item_coupon_title);
        mCouponListAdapter = new CanuseCouponListAdapter();
        // Clearing first makes the adapter hold exactly the entity's coupons: three coupons in the
        // list give three rows and hide the empty view, while zero coupons show the empty state
        // instead.
        mCouponListAdapter.getmCouponListEntities().clear();
        mCouponListAdapter.getmCouponListEntities().addAll(mCouponEntity.list);
        if (mCouponListAdapter.getmCouponListEntities().size() > 0) {
            emptyviewCouponList.setVisibility(View.GONE);
        } else {
            emptyviewCouponList.emptyData();
        }
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerCouponList.setLayoutManager(mLinearLayoutManager);
        recyclerCouponList.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mCouponListAdapter));
        mCouponListAdapter.setmItemClickListener(new CanuseCouponListAdapter.ItemClickListener() {
            // The amount must be a whole-number string, so "20" gives 20; any other string makes
            // Integer.parseInt throw before the broadcast and finish.
            @Override
            public void click(CouponEntity.CouponBean couponBean) {
                // Broadcast the chosen coupon and return to the caller
                GlobalLocalBroadCastManager.getInstance().useCoupon(Integer.parseInt(couponBean.amount),couponBean.id);
                finish();
            }
        });
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rotateHeaderListViewFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        emptyviewCouponList = (EmptyView) findViewById(R.id.emptyview_coupon_list);
        recyclerCouponList = (RecyclerView) findViewById(R.id.recycler_coupon_list);
        // Turning off change animations stops rows from cross-fading when an item is updated.
        recyclerCouponList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean getSupportsChangeAnimations() {
                return false;
            }
        });
        // Pull-to-refresh is disabled for this list
        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means the frame never begins a pull, so onRefreshBegin is never
                // reached.
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
