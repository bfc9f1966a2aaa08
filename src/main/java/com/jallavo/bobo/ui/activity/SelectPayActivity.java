/*
 * Runs the payment screen for a push message: it shows the amount and pay types from the message's
 * data, lets the user pick a coupon, creates an order through CommonPayPresenter and then tracks
 * the payment result. The presenter calls back into this activity through the CommonPayInteraction
 * methods, which move a PopupCheckPayResult through numbered states while the result is polled. A
 * local broadcast receiver stores the chosen coupon's id and amount in couponId and account, which
 * feed the shown price and the next createOrder call. onCreate must build the views before
 * bindData and the presenter before any presenter call, and onDestroy unregisters the receiver
 * registered there.
 */
package com.jallavo.bobo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.CrowdfundingPayTypeAdapter;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.CommonPayPresenter;
import com.jallavo.bobo.ui.dialog.PopupCheckPayResult;
import com.jallavo.bobo.util.AliulianAndroidJSInterface;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.OrderResultEntitiy;
import com.jallavo.boboapi.pojo.PayOrderInfo;
import com.jallavo.boboapi.pojo.PayResultEntity;
import com.jallavo.boboapi.pojo.PushMessage;
import com.iapppay.sdk.main.IAppPay;
import com.umeng.analytics.MobclickAgent;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.util.HashMap;

public class SelectPayActivity extends ActivityBase implements CommonPayPresenter.CommonPayInteraction {
    /**
     * Log tag taken from the runtime class name and used in the payment-success dismiss listener.
     */
    public final String TAG = getClass().getName();

    @Bind(R.id.tv_cost_ku)
    TextView           tvCostKu;
    @Bind(R.id.tv_cost_rmb)
    TextView           tvCostRmb;
    @Bind(R.id.tv_pay_select_none)
    TextView           tvPaySelectNone;
    @Bind(R.id.recyclerView_selectpay)
    RecyclerView       recyclerViewSelectpay;
    @Bind(R.id.btn_confirm_pay)
    Button             btnConfirmPay;
    Button btn_canuse_coupon;
    private   CrowdfundingPayTypeAdapter mBuyScorePayTypeAdapter;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    protected PopupCheckPayResult mPopupCheckPayResult;
    private CommonPayPresenter mCommonPayPresenter;
    private PushMessage mPushMessage;
    /**
     * Copied from the paid order's orderType so the success dialog's dismiss listener can
     * broadcast it after the activity finishes.
     */
    private int definePayType;
    MyBroadCastReceiver mMyBroadCastReceiver;

    /**
     * Last usable-coupon result from the presenter; it is null until that result arrives, and the
     * coupon button does nothing while it is null.
     */
    CouponEntity mCouponEntity;
    /**
     * Id and amount of the chosen coupon, written by MyBroadCastReceiver; account starts at 0, so
     * the full price shows until a coupon is picked.
     */
    String couponId = null;
    String accountNo = null;
    int account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_activity_bobo_select_pay);
        ButterKnife.bind(this);
        setupView(savedInstanceState);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        requireTransStatusBar();
        // The launching intent has to carry this extra. A message without data opens the screen
        // with no pay types and asks for no coupons.
        mPushMessage = (PushMessage) getIntent().getSerializableExtra("INTENT_EXTRA_KEY_PUSHMESSAGE");
        mCommonPayPresenter = new CommonPayPresenter(this, this);
        if (mPushMessage.data != null) {
            // The amount is multiplied by 100 and truncated to an int, so a payMoney of 12.5 is
            // sent as 1250.
            mCommonPayPresenter.getCanuseCouponList((int) (mPushMessage.data.payMoney * 100));
        }
        bindData();
        IAppPay.init(this, 1, "abcd");
        mCommonPayPresenter.onCreate();
        if (mPushMessage.data != null) {
            // Pay types go to the presenter here as well as to the adapter in bindData.
            mCommonPayPresenter.setPayTypes(mPushMessage.data.payTypes);
        }
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        // Registered here and unregistered in onDestroy; the receiver acts only on the coupon
        // action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_UseCoupon"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter can check a pending order again each time the
        // user comes back to this screen.
        mCommonPayPresenter.checkMaybePaySuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCommonPayPresenter.onDestoryView();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMyBroadCastReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter saves and restores its own state in the activity's bundle.
        mCommonPayPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCommonPayPresenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the result popup is showing; with no popup, or a hidden one, it
        // behaves normally.
        if (mPopupCheckPayResult == null || !mPopupCheckPayResult.mIsShowing) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The shared flag is set on every pause and again when a result query fails.
        AliulianAndroidJSInterface.flag = true;
        super.onPause();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // These lookups reassign views that ButterKnife already bound, because onCreate calls bind
        // before setupView.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvCostKu = (TextView) findViewById(R.id.tv_cost_ku);
        tvCostRmb = (TextView) findViewById(R.id.tv_cost_rmb);
        btnConfirmPay = (Button) findViewById(R.id.btn_confirm_pay);
        tvPaySelectNone = (TextView) findViewById(R.id.tv_pay_select_none);
        recyclerViewSelectpay = (RecyclerView) findViewById(R.id.recyclerView_selectpay);
        btn_canuse_coupon = (Button) findViewById(R.id.btn_canuse_coupon);
        // The adapter must exist here, since bindData fills it and onClick reads its current pay
        // type.
        mBuyScorePayTypeAdapter = new CrowdfundingPayTypeAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewSelectpay.setLayoutManager(linearLayoutManager);
        recyclerViewSelectpay.setAdapter(mBuyScorePayTypeAdapter);
        recyclerViewSelectpay.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL));
        // Both buttons route to onClick; any other view falls through to the base class there.
        btnConfirmPay.setOnClickListener(this);
        btn_canuse_coupon.setOnClickListener(this);

        mPopupCheckPayResult = new PopupCheckPayResult(this);
    }

    private void bindData() {
        setTitle(getResources().getString(R.string.abn_bobo__pay));
        if (mPushMessage != null && mPushMessage.data != null) {
            mBuyScorePayTypeAdapter.setPayTypes(mPushMessage.data.payTypes);
            mBuyScorePayTypeAdapter.setRmbPrice(mPushMessage.data.payMoney);
            tvCostKu.setText(mPushMessage.data.message);
            // account is subtracted before formatting, so payMoney 20.0 shows ¥20.00 with no
            // coupon and ¥15.00 with a coupon of 5.
            tvCostRmb.setText("实付款" + String.format("¥%.2f", mPushMessage.data.payMoney-account));
        }

        // The empty-state text shows whenever the adapter has no rows, including when the message
        // had no data.
        if (mBuyScorePayTypeAdapter.getItemCount() <= 0) {
            tvPaySelectNone.setVisibility(View.VISIBLE);
        } else {
            tvPaySelectNone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirmPay) {
            // A progress dialog stays up until onCreateOrderSuccess hides it.
            DialogUtil.showIndeternimateDialog(this, null);
            Log.e("========paytype" + mBuyScorePayTypeAdapter.getCurrentPayType().payType + "==couponId====" + couponId);
            // The order uses the pay type selected in the adapter and the coupon id from the last
            // coupon broadcast, or null if none arrived.
            mCommonPayPresenter.createOrder(mPushMessage.data.targetId, mPushMessage
                    .data.type, mBuyScorePayTypeAdapter.getCurrentPayType().payType, mPushMessage
                                                    .data.payCount, couponId, accountNo);
            HashMap<String, String> map = new HashMap<>();
            map.put("targetId", mPushMessage.data.targetId);
            map.put("type", mPushMessage.data.type);
            map.put("payType", mBuyScorePayTypeAdapter.getCurrentPayType().payType);
            map.put("payCount", "" + mPushMessage.data.payCount);
            // The try_pay analytics event carries the order fields and uses the amount times 100
            // as its value.
            MobclickAgent.onEventValue(this, "try_pay", map, (int) (mPushMessage.data.payMoney * 100));
        } else if (v == btn_canuse_coupon) {
            // The coupon list needs the usable coupons, which a message without data never asks
            // for and which may not have arrived yet.
            if (mCouponEntity != null) {
                CanuseCouponActivity.launchIntent(this,mCouponEntity);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreateOrderFailed(Throwable e) {
        showErrDialog(e);
    }

    @Override
    public void onCreateOrderSuccess(PayOrderInfo orderInfo, String payType) {
        // The presenter takes over the placed order together with the pay type it was created
        // with.
        DialogUtil.hideDialog(this);
        mCommonPayPresenter.onPlaceOrderSuccess(orderInfo, payType);
    }

    @Override
    public void onQueryResultSuccess(final PayResultEntity payResultEntity, String payType) {
        // Status 1 ends polling and closes the screen, status 2 marks a failure, and any other
        // status asks the presenter to query again.
        if (payResultEntity.order.status == 1) {
            mCommonPayPresenter.cancelQueryResult();
            mPopupCheckPayResult.dismiss();
            mCommonPayPresenter.reset();
            definePayType=payResultEntity.order.orderType;
            // The screen finishes and the pay-success broadcast is sent only once the success
            // dialog is dismissed.
            DialogUtil
                    .showDialog(this, "支付成功", true).setOnDismissListener(new DialogInterface
                    .OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                    Log.e(TAG, "=====支付成功 页面关闭");
                    GlobalLocalBroadCastManager.getInstance().notifyPaySuccess(definePayType,payResultEntity.order.orderId);
                }
            });
            HashMap<String, String> map = new HashMap<>();
            map.put("targetId", mPushMessage.data.targetId);
            map.put("type", mPushMessage.data.type);
            map.put("payType", mBuyScorePayTypeAdapter.getCurrentPayType().payType);
            map.put("payCount", "" + mPushMessage.data.payCount);
            // The pay event uses the same fields and value as try_pay.
            MobclickAgent.onEventValue(this, "pay", map, (int) (mPushMessage.data.payMoney * 100));
        } else if (payResultEntity.order.status == 2) {
            mPopupCheckPayResult.setState(2, "支付失败");
            mCommonPayPresenter.cancelQueryResult();
        } else {
            mCommonPayPresenter.startQueryResult(3);
        }
    }

    @Override
    public void onQueryResultFailed(Throwable e) {
        // Popup state 3 shows the error message with a hint to query again, and polling stops.
        mPopupCheckPayResult.setState(3, e.getMessage() + "\n订单未成功,如果您确认已经付过款,请再次尝试查询支付结果");
        mCommonPayPresenter.cancelQueryResult();
        AliulianAndroidJSInterface.flag = true;
    }

    @Override
    public void onOrderResultSuccess(OrderResultEntitiy orderResultEntitiy) {

    }

    @Override
    public void onOrderResultFailed(Throwable e) {

    }

    @Override
    public void onPayFailed(String msg) {
        // The popup is opened with the presenter before its state is set, so the failure message
        // shows even when no check was running.
        if (!mPopupCheckPayResult.mIsShowing) {
            mPopupCheckPayResult.show(mCommonPayPresenter);
        }
        mPopupCheckPayResult.setState(2, msg);
    }

    @Override
    public void onQueryPayResult(PayOrderInfo orderInfo, String payType, boolean canCancel) {
        // Nothing is queried when the presenter holds no current order.
        if (mCommonPayPresenter.mCurrentOrderInfo == null) {
            return;
        }
        if (!mPopupCheckPayResult.mIsShowing) {
            mPopupCheckPayResult.show(mCommonPayPresenter);
        }
        // State 1 marks a running query, and canCancel is passed on to the popup.
        mPopupCheckPayResult.setState(1, "正在查询支付结果", canCancel);
        mCommonPayPresenter.queryPayResult(orderInfo.orderId, payType);
    }

    @Override
    public void onCancelQueryPayResult() {

    }

    @Override
    public void onMaybePaySuccess(PayOrderInfo orderInfo, String payType) {
        // Runs later through postDelayLoad; the popup moves to state 0 only when it is not already
        // in the querying state 1.
        postDelayLoad(new Runnable() {
            @Override
            public void run() {
                if (!mPopupCheckPayResult.mIsShowing) {
                    mPopupCheckPayResult.show(mCommonPayPresenter);
                }
                if (mPopupCheckPayResult.getState() != 1) {
                    mPopupCheckPayResult.setState(0, null);
                }
            }
        });
    }

    @Override
    public void getCanuseCouponListSuccess(CouponEntity couponEntity) {
        // The entity is kept even when null, but the label changes only when a list is present: 0
        // items gives the no-coupon text, and 3 items gives the count 3 followed by the available
        // text.
        mCouponEntity=couponEntity;
        if(couponEntity!=null&&couponEntity.list!=null){
            if(couponEntity.list.size()==0){
                btn_canuse_coupon.setText("无可用代金券");
            }else{
                btn_canuse_coupon.setText(couponEntity.list.size()+"张代金券可用");
            }
        }
    }

    @Override
    public void getCanuseCouponListFailed(Throwable e) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent returns at once and skips the call to super.
        if (null != data) {
            String respCode = data.getStringExtra("resultCode");
            // A success code in any letter case starts polling with startQueryResult(0). Any other
            // or missing code clears mayPaySuccess on the current order and reports a failure
            // through onPayFailed.
            if (!StringUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                mCommonPayPresenter.startQueryResult(0);
            } else {
                if (mCommonPayPresenter.mCurrentOrderInfo != null) {
                    mCommonPayPresenter.mCurrentOrderInfo.mayPaySuccess = false;
                }
                onPayFailed("未支付");
            }
        } else {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("LocalBroadIntentAction_UseCoupon".equals(intent.getAction())) {
                // A missing amount extra counts as 0, and a missing id leaves couponId null for
                // the next order.
                account = intent.getIntExtra("INTENT_EXTRA_KEY_COUPON_ENTITY_ACCOUNT", 0);
                couponId = intent.getStringExtra("INTENT_EXTRA_KEY_COUPON_ENTITY_ID");
                Log.e("======couponId=====" + couponId);
                // A coupon chosen on another pay screen reaches this one too, which may have no data.
                if (mPushMessage.data != null) {
                    tvCostRmb.setText("实付款" + String.format("¥%.2f", mPushMessage.data.payMoney-account));
                }
                // The button then shows the deducted amount, so account 5 gives -¥5.
                btn_canuse_coupon.setText("代金券 -¥"+account);
            }

        }
    }


}
