// Stand-in for the SwiftPass SDK: its trade type constants.
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
