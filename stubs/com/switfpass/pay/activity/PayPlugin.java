// Stand-in for the SwiftPass SDK: no pay page can open here, so no payment is ever made; the app
// learns the (unpaid) outcome from its own server query.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
    }
}
