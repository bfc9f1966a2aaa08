// Stand-in for the IAppPay SDK: payment outcome (0 = paid).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
