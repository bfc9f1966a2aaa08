// Stand-in for the IAppPay SDK: reports a cancelled payment unless a test called
// setNextPayResult(true) for this one.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_CANCEL = 2;
    private static boolean sNextPaid;

    /** Test hook: the next startPay reports the payment as made. */
    public static void setNextPayResult(boolean paid) {
        sNextPaid = paid;
    }

    public static void init(Activity activity, int screenType, String appId) {
    }

    /** The outcome arrives on the main thread after this returns, as from the pay screen. */
    public static void startPay(Activity activity, String params, final IPayResultCallback callback, int payType) {
        final boolean paid = sNextPaid;
        sNextPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPayResult(PAY_SUCCESS, "", "支付成功");
                } else {
                    callback.onPayResult(PAY_CANCEL, "", "用户取消");
                }
            }
        });
    }
}
