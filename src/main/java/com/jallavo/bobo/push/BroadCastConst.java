/*
 * Holds the string constants shared by the push and payment code: broadcast action names, a
 * permission name, and keys for intent extras and stored values.
 */
package com.jallavo.bobo.push;

public class BroadCastConst {

    public static final String BROADCAST_OPEN_LOGIN ="BROADCAST_OPEN_LOGIN";

    /**
     * 微信支付结果回调接收器
     */
    public static final java.lang.String WXPayResultBroadIntentAction = "WXPayResultBroadIntentAction";
    /**
     * 爱贝支付wap支付结果回调接收器
     */
    public static final String IapppayWebResultBroadIntentAction="IapppayWebResultBroadIntentAction";

    /*对外暴露的，用于接收个推推送的透传信息的广播接收器*/
    public static final String ExternalBroadIntentAction_receivePush = "com.jallavo.yueai.ExternalBroadIntentAction_receivePush";
    /**
     * Permission name for receivers of the push broadcast; GeTuiPushReceiver sends its ordered
     * broadcast with a null permission rather than this one.
     */
    public static final String ReceiverPermission = "com.jallavo.yueai.permission.pushBroadcastreceiver";

    public static final String GeTuiClientID="GeTuiClientID";
    /**
     * GeTuiPushReceiver puts the decoded payload text under this extra key.
     */
    public static final String GeTuiPlayLoadKey="GeTuiPlayLoadKey";
}
