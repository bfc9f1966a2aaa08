// Stand-in for the IAppPay SDK: no pay screen can open here, so every payment is reported cancelled.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    private static final int PAY_CANCEL = 2;

    public static void init(Activity activity, int screenType, String appId) {
    }

    /** The outcome arrives on the main thread after this returns, as from the pay screen. */
    public static void startPay(Activity activity, String params, final IPayResultCallback callback, int payType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(PAY_CANCEL, "", "用户取消");
            }
        });
    }
}
