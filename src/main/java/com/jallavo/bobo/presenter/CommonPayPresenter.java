/*
 * Runs a purchase from order creation to payment through one of several payment SDKs, then to a
 * deferred check of the outcome, and reports each step to the screen through CommonPayInteraction.
 * createOrder, queryPayResult, queryPayResultAndshow and getCanuseCouponList call the backend
 * through ApiHelper and pass each result or error to the matching interface method.
 * onPlaceOrderSuccess stores an order with its pay type and starts the SDK chosen by that pay type
 * string. The SDK callbacks, the WeChat broadcast and the listeners all lead to either onPayFailed
 * or startQueryResult. The mayPaySuccess flag on the current order decides whether a pending check
 * still fires, and setPayTypes must run before onPlaceOrderSuccess because it builds the WeChat
 * API and the callbacks those branches use.
 */
package com.jallavo.bobo.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.ui.activity.IapppayH5PayActivity;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.AliPayResult;
import com.jallavo.boboapi.pojo.CommodityEntity;
import com.jallavo.boboapi.pojo.CouponEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.OrderResultEntitiy;
import com.jallavo.boboapi.pojo.PayOrderInfo;
import com.jallavo.boboapi.pojo.PayResultEntity;
import com.jallavo.boboapi.pojo.PayTypeEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.GoToPayService;
import com.jallavo.boboapi.services.order.PlaceService;
import com.alipay.sdk.app.PayTask;
import com.fanwei.jubaosdk.common.core.OnPayResultListener;
import com.fanwei.jubaosdk.shell.FWPay;
import com.fanwei.jubaosdk.shell.PayOrder;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements OnPayResultListener so the presenter itself can be passed to FWPay.pay in the "28"
 * and "29" branches and get the result in onSuccess and onFailed.
 */
public class CommonPayPresenter extends PresenterBase implements OnPayResultListener {

    /**
     * Used both to create the WeChat API in initPayCallBack and to register the app before each
     * WeChat payment request.
     */
    public static final String WX_APP_ID="";

    //爱贝支付
    public static final String Iapppay_Appid = "";
    private List<PayTypeEntity> mPayTypes;
    /**
     * Holds the one pending result check; startQueryResult unsubscribes the old one before
     * replacing it, so at most one check is pending at a time.
     */
    private Subscription mQueryIntervalSubcribtion;
    /**
     * Matched against the PAY_RESULT_PAYRESULT extra of the WeChat result broadcast; only FAILED
     * and CANCEL count as failure there, so SUCCESS, MAYBESUCCESS or any other value starts a
     * result check.
     */
    public static final int PAY_RESULT_SUCCESS = 0;
    public static final int PAY_RESULT_FAILED = -1;
    public static final int PAY_RESULT_MAYBESUCCESS = 3;
    public static final int PAY_RESULT_CANCEL = -2;
    private BroadcastReceiver wxPayRetReceiver;

    /**
     * Set by onPlaceOrderSuccess, cleared by reset and carried across recreation by the save and
     * restore methods; while it is null, every SDK callback and broadcast is ignored and no check
     * starts.
     */
    public PayOrderInfo mCurrentOrderInfo;

    public String mCurrentPayType;

    private Activity mActivity;

    private CommonPayInteraction mCommonPayInteraction;

    /**
     * Callbacks the screen implements; every request result, SDK failure and check trigger from
     * this presenter is delivered through these methods.
     */
    public interface CommonPayInteraction {

        void onCreateOrderSuccess(PayOrderInfo orderInfo, String payType);

        void onCreateOrderFailed(Throwable throwable);

        void onCancelQueryPayResult();

        void onQueryResultSuccess(PayResultEntity tradeInfo, String payType);

        void onOrderResultSuccess(OrderResultEntitiy orderResult);

        void onOrderResultFailed(Throwable throwable);

        void onQueryResultFailed(Throwable throwable);

        /**
         * fromStart is true only when startQueryResult was called with a delay above zero.
         */
        void onQueryPayResult(PayOrderInfo mCurrentOrderInfo, String mCurrentPayType, boolean fromStart);

        void onMaybePaySuccess(PayOrderInfo mCurrentOrderInfo, String mCurrentPayType);

        void onPayFailed(String des);
        void getCanuseCouponListSuccess(CouponEntity couponEntity);
        void getCanuseCouponListFailed(Throwable throwable);
    }

    public CommonPayPresenter(Activity activity, CommonPayInteraction commonPayInteraction) {
        mActivity = activity;
        mCommonPayInteraction = commonPayInteraction;
    }

    /**
     * Clears the order and pay type, which makes later SDK callbacks and checkMaybePaySuccess do
     * nothing.
     */
    public void reset() {
        mCurrentOrderInfo = null;
        mCurrentPayType = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * The keys here must match the ones read in onRestoreInstanceState, or the order and pay type
     * come back as null after recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("mCurrentOrderInfo", mCurrentOrderInfo);
        outState.putString("mCurrentPayType", mCurrentPayType);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mCurrentOrderInfo = (PayOrderInfo) savedInstanceState.getSerializable("mCurrentOrderInfo");
        mCurrentPayType = savedInstanceState.getString("mCurrentPayType");
    }

    @Override
    public void onDestoryView() {
        super.onDestoryView();
        // The receiver exists only after setPayTypes has run, so the null check covers views
        // destroyed before that.
        if (wxPayRetReceiver != null) {
            GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(wxPayRetReceiver);
        }
        IpaynowPlugin.getInstance().init(mActivity.getApplicationContext());
        Log.i(getClass().getSimpleName() + " CommonPayPresenter Impl:", "onDestoryView");
    }

    public void setPayTypes(ArrayList<PayTypeEntity> payTypes) {
        mPayTypes = payTypes;
        initPayCallBack();
    }

    private IPayResultCallback iPayResultCallback;

    /**
     * Builds the payment-result callbacks and the WeChat API. Any receiver already registered is
     * unregistered first, so calling setPayTypes more than once leaves a single WeChat broadcast
     * receiver.
     */
    private void initPayCallBack() {
        iPayResultCallback = new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                if (mCurrentOrderInfo != null) {
                    switch (resultCode) {
                        // Result code 0 only starts a server check; any other code clears
                        // mayPaySuccess and reports the SDK's result text as a failure.
                        case 0:
                            //支付成功
                            //此处请等待我们服务器回调后查询验证
                            startQueryResult(0);
                            break;
                        default:
                            mCurrentOrderInfo.mayPaySuccess = false;
                            mCommonPayInteraction.onPayFailed("支付失败 " + resultInfo);
                            break;
                    }
                }
            }
        };
        msgApi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), WX_APP_ID);
        if (wxPayRetReceiver != null) {
            GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(wxPayRetReceiver);
        }
        wxPayRetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mCurrentOrderInfo != null) {
                    // A broadcast without the extra defaults to -1, which equals
                    // PAY_RESULT_FAILED, so it is treated as a failed payment.
                    int payResult = intent.getIntExtra("PAY_RESULT_PAYRESULT", -1);
                    if (payResult == PAY_RESULT_FAILED || payResult == PAY_RESULT_CANCEL) {
                        mCurrentOrderInfo.mayPaySuccess = false;
                        mCommonPayInteraction.onPayFailed("支付失败");
                    } else {
                        startQueryResult(0);
                    }
                }
            }
        };
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(wxPayRetReceiver, new IntentFilter("WXPayResultBroadIntentAction"));
        IpaynowPlugin.getInstance().init(mActivity);
        IpaynowPlugin.getInstance().setCallResultReceiver(new MyIpayNowReceiver(this));
    }

    /**
     * Starts an immediate check if a payment was handed to an SDK and has not been marked failed
     * since.
     */
    public void checkMaybePaySuccess() {
        if (mCurrentOrderInfo != null && mCurrentOrderInfo.mayPaySuccess) {
            startQueryResult(0);
        }
    }

    private IWXAPI msgApi;

    /**
     * Stores the order and pay type, then launches the SDK matching the pay type. Most branches
     * set mayPaySuccess so checkMaybePaySuccess can start a check later. The method returns true
     * whichever branch runs.
     */
    public boolean onPlaceOrderSuccess(PayOrderInfo data, String payType) {
        mCurrentOrderInfo = data;
        mCurrentPayType = payType;
        if ("2".equals(payType)) {

            // If WeChat is not installed, only a toast is shown, and mayPaySuccess keeps whatever
            // value the order arrived with.
            if (!msgApi.isWXAppInstalled()) {
                Toast.makeText(mActivity, "请先安装微信", Toast.LENGTH_SHORT).show();
            } else {
                if (mCurrentOrderInfo != null) {
                    msgApi.registerApp(WX_APP_ID);
                    PayReq payReq = new PayReq();
                    payReq.appId = mCurrentOrderInfo.getAppid();
                    payReq.partnerId = mCurrentOrderInfo.partnerid;
                    payReq.prepayId = mCurrentOrderInfo.prepayid;
                    payReq.nonceStr = mCurrentOrderInfo.noncestr;
                    payReq.timeStamp = mCurrentOrderInfo.timestamp;
                    payReq.packageValue = mCurrentOrderInfo.getPackageX();
                    payReq.sign = mCurrentOrderInfo.getSign();
                    msgApi.sendReq(payReq);
                    // The flag is set after the request is sent; the outcome arrives later through
                    // the WeChat broadcast receiver.
                    mCurrentOrderInfo.mayPaySuccess = true;
                }
            }
        } else if ("1".equals(payType) || "9".equals(payType)) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its
            // result is posted back to the main looper.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // The order carries the Alipay order string Base64-encoded; a null value is
                    // decoded as an empty string instead of failing on null.
                    String payStr=new String(android.util.Base64.decode(mCurrentOrderInfo.getAli_pay() == null ? "" : mCurrentOrderInfo.getAli_pay(), android.util.Base64.DEFAULT));
                    PayTask alipay = new PayTask(mActivity);
                    final String mPayResult = alipay.pay(payStr);

                    new Handler(mActivity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AliPayResult payResult = new AliPayResult(mPayResult);

                            payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为9000则代表支付成功
                            boolean isPaySuccess = false;
                            // Both "9000" and "8000" lead to a server check. Any other status
                            // reports the result memo as the failure text without clearing
                            // mayPaySuccess.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                isPaySuccess = true;
                            } else if (TextUtils.equals(resultStatus, "8000")) {
                                //服务端异步回调保证不掉包
                                isPaySuccess = true;
                            } else {
                                isPaySuccess = false;
                            }

                            if (isPaySuccess) {
                                startQueryResult(0);
                            } else {
                                mCommonPayInteraction.onPayFailed(payResult.getMemo());
                            }
                        }
                    });
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if ("5".equals(payType)) {
            // The app id the order carries takes precedence; the constant is used only when the
            // order's value is empty.
            String ipppay_appid = Iapppay_Appid;
            if (!StringUtils.isEmpty(mCurrentOrderInfo.ipppay_appid)) {
                ipppay_appid = mCurrentOrderInfo.ipppay_appid;
            }

            // The SDK result comes back through iPayResultCallback, which is built in
            // initPayCallBack.
            IAppPay.startPay(mActivity, "transid=" +
                    mCurrentOrderInfo.transid
                    + "&appid=" + ipppay_appid, iPayResultCallback, 403);

            mCurrentOrderInfo.mayPaySuccess = true;
        } else if ("4".equals(payType) || "3".equals(payType) || "7".equals(payType)||
                "994".equals(payType)||"995".equals(payType)||"996".equals(payType)) {
            // The result comes back through the MyIpayNowReceiver registered in initPayCallBack.
            IpaynowPlugin.getInstance().pay(data.nowPay);
            mCurrentOrderInfo.mayPaySuccess = true;
        } else if ("6".equals(payType) || "997".equals(payType)|| "998".equals(payType)||"999".equals(payType) ) {

            RequestMsg msg = new RequestMsg();

            msg.setTokenId(data.token);

            // The trade type from the order is used when present; otherwise the plugin's WAP
            // constant is used.
            if (!StringUtils.isEmpty(data.payServicesString)) {
                msg.setTradeType(data.payServicesString);
            } else {
                msg.setTradeType(MainApplication.PAY_WX_WAP);
            }

            msg.setOutTradeNo(data.orderId);

            PayPlugin.unifiedH5Pay(mActivity, msg);
            mCurrentOrderInfo.mayPaySuccess = true;
        } else if ("10".equals(payType)) {

            // Same request as the branch above, reached by pay type "10".
            RequestMsg msg = new RequestMsg();

            msg.setTokenId(data.token);

            if (!StringUtils.isEmpty(data.payServicesString)) {
                msg.setTradeType(data.payServicesString);
            } else {
                msg.setTradeType(MainApplication.PAY_WX_WAP);
            }

            msg.setOutTradeNo(data.orderId);

            PayPlugin.unifiedH5Pay(mActivity, msg);
            mCurrentOrderInfo.mayPaySuccess = true;
        } else if ("0".equals(payType)) {
            // No SDK is involved; the check starts at once.
            mCurrentOrderInfo.mayPaySuccess = true;
            startQueryResult(0);
        } else if (!StringUtils.isEmpty(mCurrentOrderInfo.web_pay)) {
            mCurrentOrderInfo.mayPaySuccess = true;
            Intent intent = new Intent(mActivity, IapppayH5PayActivity.class);
            intent.putExtra("WEBURL_WEBACTIVITY_EXTRA", mCurrentOrderInfo.web_pay);
            mActivity.startActivity(intent);
        } else if ("28".equals(payType)) {
            Log.e("=========" + mCurrentOrderInfo.appId);
            // FWPay.init is skipped when the order has no appId, but the order object is still
            // built and paid.
            if (mCurrentOrderInfo != null && mCurrentOrderInfo.appId != null) {
                FWPay.init(mActivity, mCurrentOrderInfo.appId, true);
            }
            final PayOrder order = new PayOrder().setAmount(mCurrentOrderInfo.price+"")
                    .setGoodsName(mCurrentOrderInfo.goodsName)
                    .setPayId(mCurrentOrderInfo.orderId)
                    .setPlayerId(mCurrentOrderInfo.playerId);

            // The pay call waits 500 ms on a background thread and then runs on the UI thread; the
            // result comes back through onSuccess or onFailed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(500);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FWPay.pay(mActivity, order, 1, CommonPayPresenter.this);
                        }
                    });
                }
            }).start();
            mCurrentOrderInfo.mayPaySuccess = true;
        } else if ("29".equals(payType)) {
            if (mCurrentOrderInfo != null && mCurrentOrderInfo.appId != null) {
                FWPay.init(mActivity, mCurrentOrderInfo.appId, true);
            }
            final PayOrder order = new PayOrder().setAmount(mCurrentOrderInfo.price+"")
                    .setGoodsName(mCurrentOrderInfo.goodsName)
                    .setPayId(mCurrentOrderInfo.orderId)
                    .setPlayerId(mCurrentOrderInfo.playerId);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(500);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same flow as "28" except for the second argument passed to
                            // FWPay.pay.
                            FWPay.pay(mActivity, order, 2, CommonPayPresenter.this);
                        }
                    });
                }
            }).start();
            mCurrentOrderInfo.mayPaySuccess = true;
        }
        return true;
    }

    /**
     * Sets mayPaySuccess and schedules a check on the main thread. On the first tick the
     * subscription is dropped and onQueryPayResult is called once, so the 3-second period never
     * repeats. For example, startQueryResult(0) fires at once with fromStart false, while
     * startQueryResult(5) fires after 5 seconds with fromStart true.
     */
    public void startQueryResult(int initalDelay) {
        if (mCurrentOrderInfo != null) {
            if (mQueryIntervalSubcribtion != null) {
                mQueryIntervalSubcribtion.unsubscribe();
            }
            mCurrentOrderInfo.mayPaySuccess = true;
            // initalDelay is captured by the inner class, so it has to stay effectively final.
            mQueryIntervalSubcribtion = Observable.interval(initalDelay, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // If a failure callback or cancelQueryResult cleared the flag, or reset
                    // dropped the order, before the tick, the tick cancels instead of reporting.
                    if (mCurrentOrderInfo != null && mCurrentOrderInfo.mayPaySuccess) {
                        mQueryIntervalSubcribtion.unsubscribe();
                        mCommonPayInteraction.onQueryPayResult(mCurrentOrderInfo, mCurrentPayType, initalDelay > 0);
                    } else {
                        // This path also calls onCancelQueryPayResult, so the screen hears about
                        // the cancelled check.
                        cancelQueryResult();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                }
            });
            addToCycle(mQueryIntervalSubcribtion);
        }
    }

    /**
     * Stops any pending check, marks the order as not possibly paid and tells the screen, even
     * when nothing was pending.
     */
    public void cancelQueryResult() {
        if (mQueryIntervalSubcribtion != null) {
            mQueryIntervalSubcribtion.unsubscribe();
        }
        if (mCurrentOrderInfo != null) {
            mCurrentOrderInfo.mayPaySuccess = false;
        }
        mCommonPayInteraction.onCancelQueryPayResult();
    }

    public void createOrder(String commodityId, String orderType, String payType, int payCount, String couponId, String accountNo) {
        ArrayList<CommodityEntity> commodityEntities = new ArrayList<>(1);
        // A count of zero or below is sent as 1. For example, payCount 0 gives a one-item list
        // with quantity 1, which is serialized to JSON with the API's Gson.
        commodityEntities.add(new CommodityEntity(commodityId, payCount <= 0 ? 1 : payCount));
        addToCycle(ApiHelper.getInstance().//

            create(PlaceService.class).//

            create_order(ApiHelper.getInstance().getGson().toJson(commodityEntities), orderType, payType, couponId, accountNo).//
            compose(ApiHelper.doIoObserveMain())//
            .subscribe(new Subscriber<JsonRetEntity<PayOrderInfo>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    mCommonPayInteraction.onCreateOrderFailed(ResponseResult.fromThrowable(e));
                }

                @Override
                public void onNext(JsonRetEntity<PayOrderInfo> payOrderInfoJsonRetEntity) {

                    // The pay type is passed back so the caller can hand the order and its type to
                    // onPlaceOrderSuccess.
                    mCommonPayInteraction.onCreateOrderSuccess(payOrderInfoJsonRetEntity.getData(), payType);
                }
            }));
    }

    /**
     * Fetches the payment result for an order; errors are converted by
     * ResponseResult.fromThrowable before being passed on.
     */
    public void queryPayResult(String orderId, String payType) {
        addToCycle(ApiHelper.getInstance().//

            create(PlaceService.class).//

            pay_result(orderId).//
            compose(ApiHelper.doIoObserveMain())//
            .subscribe(new Subscriber<JsonRetEntity<PayResultEntity>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    mCommonPayInteraction.onQueryResultFailed(ResponseResult.fromThrowable(e));
                }

                @Override
                public void onNext(JsonRetEntity<PayResultEntity> liuLianTradeInfoJsonRetEntity) {

                    mCommonPayInteraction.onQueryResultSuccess(liuLianTradeInfoJsonRetEntity.getData(), payType);
                }
            }));
    }

    /**
     * Asks the order-result endpoint instead of the pay-result endpoint and reports through the
     * onOrderResult callbacks.
     */
    public void queryPayResultAndshow(String orderId) {
        addToCycle(ApiHelper.getInstance().//

            create(PlaceService.class).//

            order_result(orderId).//
            compose(ApiHelper.doIoObserveMain())//
            .subscribe(new Subscriber<JsonRetEntity<OrderResultEntitiy>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    mCommonPayInteraction.onOrderResultFailed(ResponseResult.fromThrowable(e));
                }

                @Override
                public void onNext(JsonRetEntity<OrderResultEntitiy> liuLianTradeInfoJsonRetEntity) {
                    Log.e("onNextOrderResultEntitiy");
                    mCommonPayInteraction.onOrderResultSuccess(liuLianTradeInfoJsonRetEntity.getData());
                }
            }));
    }
    /**
     * Requests the usable coupons for the given count and passes the response data to the screen.
     */
    public void getCanuseCouponList(int finiCount){
        addToCycle(ApiHelper.getInstance().//

            create(GoToPayService.class).//

            pay_canuse_coupon(finiCount).//
            compose(ApiHelper.doIoObserveMain())//
            .subscribe(new Subscriber<JsonRetEntity<CouponEntity>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    mCommonPayInteraction.getCanuseCouponListFailed(ResponseResult.fromThrowable(e));
                }

                @Override
                public void onNext(JsonRetEntity<CouponEntity> liuLianTradeInfoJsonRetEntity) {
                    mCommonPayInteraction.getCanuseCouponListSuccess(liuLianTradeInfoJsonRetEntity.getData());
                }
            }));
    }

    //聚宝支付回调
    @Override
    public void onSuccess(Integer integer, String s, String s1) {
        // Called by the FWPay SDK after a successful payment; it only starts a server check.
        if (mCurrentOrderInfo != null) {
            mCurrentOrderInfo.mayPaySuccess = true;
            startQueryResult(0);
        }
    }

    @Override
    public void onFailed(Integer integer, String s, String s1) {
        // Clears the flag so checkMaybePaySuccess and any pending tick will not report a possible
        // success.
        if (mCurrentOrderInfo != null) {
            mCurrentOrderInfo.mayPaySuccess = false;
            mCommonPayInteraction.onPayFailed("支付失败");
        }
    }

    /**
     * Holds the presenter through a weak reference, so the plugin's hold on this receiver does not
     * keep the presenter alive.
     */
    static class MyIpayNowReceiver implements ReceivePayResult {
        private WeakReference<CommonPayPresenter> activityWeakReference;

        public MyIpayNowReceiver(CommonPayPresenter activity) {
            activityWeakReference = new WeakReference<CommonPayPresenter>(activity);
        }

        @Override
        public void onIpaynowTransResult(ResponseParams params) {
            if (activityWeakReference != null) {
                CommonPayPresenter activity = activityWeakReference.get();
                if (activity != null) {
                    // Response code "00" starts a check, which does nothing if there is no current
                    // order. Any other code is a failure, reported only when an order is present.
                    if (params.respCode.equals("00")) {
                        activity.startQueryResult(0);
                    } else if (activity.mCurrentOrderInfo != null) {
                        activity.mCurrentOrderInfo.mayPaySuccess = false;

                        activity.mCommonPayInteraction.onPayFailed("支付失败");
                    }
                }
            }
        }
    }
}
