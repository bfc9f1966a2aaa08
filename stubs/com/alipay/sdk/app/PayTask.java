// Stand-in for the Alipay SDK (the served one has no pay(String)): answers "cancelled by the
// user" unless a test called setNextPayResult(true) for this payment.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean sNextPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next pay() reports the payment as made. */
    public static void setNextPayResult(boolean paid) {
        sNextPaid = paid;
    }

    /** Blocks like the real call; returns resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        boolean paid = sNextPaid;
        sNextPaid = false;
        if (paid) {
            return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
