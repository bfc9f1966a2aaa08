/*
 * Defines the action strings that GlobalLocalBroadCastManager puts on intents and filters on.
 * LocalBroadcastManager pairs a receiver with an intent by exact action equality, so a sender and
 * its receiver must use the same constant. Every value here is distinct, and all but the
 * per-sender message prefix simply repeat the field's own name.
 */
package com.jallavo.bobo.broadcast;

public class LocalBroadCastConst {

    public static final String LocalBroadIntentAction_RadiobuttonHide = "LocalBroadIntentAction_RadiobuttonHide";
    public static final String LocalBroadIntentAction_RadiobuttonShow = "LocalBroadIntentAction_RadiobuttonShow";
    public static final String LocalBroadIntentAction_FriendApplyhow = "LocalBroadIntentAction_FriendApplyhow";
    public static final String LocalBroadIntentAction_NotifyDownLoadSuccess = "LocalBroadIntentAction_NotifyDownLoadSuccess";
    public static final String LocalBroadIntentAction_UseCoupon = "LocalBroadIntentAction_UseCoupon";
    public static final String LocalBroadIntentAction_apkinstall = "LocalBroadIntentAction_apkinstall";
    public static final String LocalBroadIntentAction_MakeVideoPicFinish = "LocalBroadIntentAction_MakeVideoPicFinish";
    public static final String LocalBroadIntentAction_loginStatusChange = "LocalBroadIntentAction_loginStatusChange";
    public static final String LocalBroadIntentAction_deleteByOther = "LocalBroadIntentAction_deleteByOther";
    public static final String LocalBroadIntentAction_payForPicOrVideo = "LocalBroadIntentAction_payForPicOrVideo";
    public static final String LocalBroadIntentAction_beAddedBlack = "LocalBroadIntentAction_beAddedBlack";
    public static final String LocalBroadIntentAction_bePullBlack = "LocalBroadIntentAction_bePullBlack";
    public static final String LocalBroadIntentAction_getVideoChatInvisit = "LocalBroadIntentAction_getVideoChatInvisit";
    public static final String LocalBroadIntentAction_chatListFragentRefresh = "LocalBroadIntentAction_chatListFragentRefresh";
    public static final String LocalBroadIntentAction_acceptVideoChatInvisit = "LocalBroadIntentAction_acceptVideoChatInvisit";
    public static final String LocalBroadIntentAction_refuseVideoChatInvisit = "LocalBroadIntentAction_refuseVideoChatInvisit";
    /**
     * The Invisit and Invisiter actions differ only by the trailing er and are matched separately:
     * onQuitVideoChatInvist sends the first, onQuitVideoChatInvister the second.
     */
    public static final String LocalBroadIntentAction_cancleVideoChatInvisit = "LocalBroadIntentAction_cancleVideoChatInvisit";
    public static final String LocalBroadIntentAction_cancleVideoChatInvisiter = "LocalBroadIntentAction_cancleVideoChatInvisiter";
    public static final String LocalBroadIntentAction_quitVideoChating = "LocalBroadIntentAction_quitVideoChating";
    public static final String LocalBroadIntentAction_oppsitequitVideoChating = "LocalBroadIntentAction_oppsitequitVideoChating";
    public static final String LocalBroadIntentAction_receiveGift = "LocalBroadIntentAction_receiveGift";
    public static final String LocalBroadIntentAction_receiveMsgButtonShow = "LocalBroadIntentAction_receiveMsgButtonShow";
    public static final String LocalBroadIntentAction_receiveCMDMsgButtonShow = "LocalBroadIntentAction_receiveCMDMsgButtonShow";
    public static final String LocalBroadIntentAction_closeSmallVideoChat = "LocalBroadIntentAction_closeSmallVideoChat";
    public static final String LocalBroadIntentAction_closeCameraAdjust = "LocalBroadIntentAction_closeCameraAdjust";
    public static final String LocalBroadIntentAction_closeMatch = "LocalBroadIntentAction_closeMatch";
    public static final String LocalBroadIntentAction_closeMakeVideoAndPic = "LocalBroadIntentAction_closeMakeVideoAndPic";
    public static final String LocalBroadIntentAction_SplashFinish = "LocalBroadIntentAction_SplashFinish";
    public static final String LocalBroadIntentAction_friendDeleteSuccess = "LocalBroadIntentAction_friendDeleteSuccess";
    /**
     * The three openNewVideoChat actions do not match one another, so a filter on this one does
     * not catch the AndFinish or AndNotFinish variants.
     */
    public static final String LocalBroadIntentAction_openNewVideoChat = "LocalBroadIntentAction_openNewVideoChat";
    public static final String LocalBroadIntentAction_openNewVideoChatAndFinish = "LocalBroadIntentAction_openNewVideoChatAndFinish";
    public static final String LocalBroadIntentAction_openNewVideoChatAndNotFinish = "LocalBroadIntentAction_openNewVideoChatAndNotFinish";
    public static final String LocalBroadIntentAction_finish = "LocalBroadIntentAction_finish";
    public static final String LocalBroadIntentAction_openGiftList = "LocalBroadIntentAction_openGiftList";
    public static final String LocalBroadIntentAction_notifiyPushmessage = "LocalBroadIntentAction_notifiyPushmessage";
    public static final String LocalBroadIntentAction_GotoOtherVideoChat = "LocalBroadIntentAction_GotoOtherVideoChat";
    /**
     * Used on both sides: registerPaySuccess filters on it and notifyPaySuccess sends it.
     */
    public static final String LocalBroadIntentAction_PaySuccess = "LocalBroadIntentAction_PaySuccess";
    /**
     * A fixed action, so every receiver added with registerMessageRecieved gets every intent
     * notifyMessegeReceived sends.
     */
    public static final String LocalBroadIntentAction_EMmessageReceived="LocalBroadIntentAction_EMmessageReceived";
    /**
     * Used only as a prefix. The trailing underscore separates it from the sender id that both
     * notifyMessegeReceivedSingle and the two-argument registerMessageRecievedSingle append. Both
     * sides build their action from this constant, so changing the value keeps them in step.
     */
    public static final String LocalBroadIntentAction_EMmessageReceived_single="LocalBroadIntentAction_EMmessageReceived_single_";
    public static final String LocalBroadIntentAction_MsgRead = "LocalBroadIntentAction_MsgRead";
    public static final String LocalBroadIntentAction_AcceptFriendApply = "LocalBroadIntentAction_AcceptFriendApply";
}
