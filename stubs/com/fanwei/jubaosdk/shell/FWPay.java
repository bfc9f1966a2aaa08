// Stand-in for the Jubao pay SDK: no pay screen can open here, so every payment is reported cancelled.
package com.fanwei.jubaosdk.shell;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fanwei.jubaosdk.common.core.OnPayResultListener;

public class FWPay {
    public static void init(Activity activity, String appId, boolean debug) {
    }

    /** The outcome arrives on the main thread after this returns, as from the pay screen. */
    public static void pay(Activity activity, final PayOrder order, int payType, final OnPayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(-1, "用户取消", order.getPayId());
            }
        });
    }
}
