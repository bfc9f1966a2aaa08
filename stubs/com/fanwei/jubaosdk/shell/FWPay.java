// Stand-in for the Jubao pay SDK: reports a cancelled payment unless a test called
// setNextPayResult(true) for this one.
package com.fanwei.jubaosdk.shell;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fanwei.jubaosdk.common.core.OnPayResultListener;

public class FWPay {
    private static boolean sNextPaid;

    /** Test hook: the next pay reports the payment as made. */
    public static void setNextPayResult(boolean paid) {
        sNextPaid = paid;
    }

    public static void init(Activity activity, String appId, boolean debug) {
    }

    /** The outcome arrives on the main thread after this returns, as from the pay screen. */
    public static void pay(Activity activity, final PayOrder order, int payType, final OnPayResultListener listener) {
        final boolean paid = sNextPaid;
        sNextPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess(0, "支付成功", order.getPayId());
                } else {
                    listener.onFailed(-1, "用户取消", order.getPayId());
                }
            }
        });
    }
}
