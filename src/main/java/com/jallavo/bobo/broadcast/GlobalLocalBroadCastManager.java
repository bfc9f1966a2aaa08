/*
 * Wraps one LocalBroadcastManager so app components can exchange in-process events without holding
 * references to each other. Each sender method builds an Intent with an action from
 * LocalBroadCastConst, adds any extras under inline literal keys, and broadcasts it. The few
 * methods that take a BroadcastReceiver subscribe it to one of those actions. The process-wide
 * instance comes from getInstance, and setLocalBroadcastManager must run on it before any send or
 * subscribe, because the field starts null and every method dereferences it. Receivers must read
 * extras with exactly the key strings written here.
 */
package com.jallavo.bobo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.hyphenate.chat.EMMessage;

public class GlobalLocalBroadCastManager {
    /**
     * Null until setLocalBroadcastManager runs. Sends go through LocalBroadcastManager, which
     * queues intents and delivers them later on the main thread rather than inside the sending
     * call.
     */
    private LocalBroadcastManager localBroadcastManager;

    public LocalBroadcastManager getLocalBroadcastManager() {
        return localBroadcastManager;
    }

    /**
     * Must run before any other method. If the manager is replaced later, receivers registered on
     * the old manager stop hearing broadcasts sent through the new one.
     */
    public void setLocalBroadcastManager(LocalBroadcastManager localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
    }

    /**
     * Despite its name, this sends rather than subscribes: it broadcasts a bare RadiobuttonHide
     * action with no extras. Like most senders here, it goes through getInstance(), so it uses the
     * singleton's manager even when called on another instance.
     */
    public void registerRadiobuttonHide(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_RadiobuttonHide);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void registerShowFriendApply(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_FriendApplyhow);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Counterpart of registerRadiobuttonHide. The two actions are separate strings, so a receiver
     * that wants both must add both to its IntentFilter.
     */
    public void registerRadiobuttonShow(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_RadiobuttonShow);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public  void notifyDownLoadSuccess(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_NotifyDownLoadSuccess);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }



    /**
     * The amount goes as an int extra and the id as a String. A receiver that reads the amount
     * with getIntExtra under a mistyped key gets its own default value instead of, say, a sent
     * 500.
     */
    public void useCoupon(int account,String couponid){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_UseCoupon);
        intent.putExtra("INTENT_EXTRA_KEY_COUPON_ENTITY_ACCOUNT",account);
        intent.putExtra("INTENT_EXTRA_KEY_COUPON_ENTITY_ID", couponid);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void notifyApkInstall(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_apkinstall);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void registerMakeVideoPicFinish(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_MakeVideoPicFinish);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void onLoginStatusChange(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_loginStatusChange);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * The target id travels under BROADCAST_DELETEBYOTHER_TARGETID; a null id is stored as a null
     * extra, not left out.
     */
    public void onDeleteByOther(String targeId){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_deleteByOther);
        intent.putExtra("BROADCAST_DELETEBYOTHER_TARGETID", targeId);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void onPayForPicOrVideo(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_payForPicOrVideo);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Uses the same extra key as onPulledBlack, so receivers can tell the two events apart only by
     * their action.
     */
    public void onBeAddedBlack(String uid){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_beAddedBlack);
        intent.putExtra("BROADCAST_BEADDEDBLACK_USERUID",uid);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void onPulledBlack(String uid){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_bePullBlack);
        intent.putExtra("BROADCAST_BEADDEDBLACK_USERUID",uid);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * The entity goes into a Bundle as a Serializable. The receiver reads it back with
     * getSerializableExtra under the same key and must cast it to VideoRequestStateUserEntity.
     */
    public void onGetVideoChatInvist(VideoRequestStateUserEntity videoRequestUserEntity) {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_getVideoChatInvisit);
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_EXTRA_KEY_VIDEOREQUESTENTITY", videoRequestUserEntity);
        intent.putExtras(bundle);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void onChatListFragementRefresh() {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_chatListFragentRefresh);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void onAcceptVideoChatInvist() {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_acceptVideoChatInvisit);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Uses the generic INTENT_EXTRA_KEY_TARGETID key, shared with both quit methods below. The
     * delete-by-other and gift senders each use their own target-id keys instead.
     */
    public void onRefuseVideoChatInvist(String targeId) {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_refuseVideoChatInvisit);
        intent.putExtra("INTENT_EXTRA_KEY_TARGETID", targeId);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Carries the same extras as onQuitVideoChatInvister; only the action differs, so a receiver
     * registered for one never sees the other. The duration is an int, and no unit is fixed here.
     */
    public void onQuitVideoChatInvist(String targetId, int duration) {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_cancleVideoChatInvisit);
        intent.putExtra("INTENT_EXTRA_KEY_TARGETID", targetId);
        intent.putExtra("INTENT_EXTRA_KEY_DURATION", duration);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void onQuitVideoChatInvister(String targetId, int duration) {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_cancleVideoChatInvisiter);
        intent.putExtra("INTENT_EXTRA_KEY_TARGETID", targetId);
        intent.putExtra("INTENT_EXTRA_KEY_DURATION", duration);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * This and onOppsiteQuitVideoChating send different actions with no extras, so a receiver
     * tells a local quit from the other side's quit only by which action arrives.
     */
    public void onQuitVideoChating(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_quitVideoChating);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void onOppsiteQuitVideoChating(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_oppsitequitVideoChating);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * The target id and charm use BROADCAST_VIDEOCHAT_ keys while the sender field uses an
     * INTENT_EXTRA_ key, so a receiver must read with both prefixes.
     */
    public void onReceiveGift(String targeId, String charm, String from) {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_receiveGift);
        intent.putExtra("BROADCAST_VIDEOCHAT_TARGETID", targeId);
        intent.putExtra("BROADCAST_VIDEOCHAT_CHARM", charm);
        intent.putExtra("INTENT_EXTRA_KEY_CHAT_FROM", from);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }
    public void notifyMsgButtonShow(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_receiveMsgButtonShow);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }
    public void notifyCMDMsgButtonShow(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_receiveCMDMsgButtonShow);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void notifySmallVideoChatClose(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_closeSmallVideoChat);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void notifyCameraAdjustClose(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_closeCameraAdjust);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void notifyMatchClose(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_closeMatch);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void notifyMakeVideoAndPicClose(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_closeMakeVideoAndPic);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void notifySplashClose(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_SplashFinish);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void notifyFriendDeleteSuccess(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_friendDeleteSuccess);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }
    public void notifyNewConnect(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_openNewVideoChat);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }
    public void notifyNewConnectAndFinish(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_openNewVideoChatAndFinish);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }
    public void notifyNewConnectAndNotFinish(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_openNewVideoChatAndNotFinish);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Local broadcasts reach every receiver whose filter matches, so every component listening for
     * this generic finish action reacts to the same intent.
     */
    public void notifyFinish(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_finish);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }


    public void notifyOpenGiftList(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_openGiftList);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * A null message still broadcasts, carrying a null extra.
     */
    public void notifyPushMessage(PushMessage message){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_notifiyPushmessage);
        intent.putExtra("INTENT_EXTRA_KEY_PUSHMESSAGE",message);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Unlike the other senders, this stores targetId under the INTENT_EXTRA_KEY_CHANNELNAME key.
     * The user entity travels as a Serializable in a Bundle that putExtras merges in alongside the
     * two direct extras.
     */
    public void gotoAnotherVideoChat(String targetId,String fromType,UserEntity user) {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_GotoOtherVideoChat);
        intent.putExtra("INTENT_EXTRA_KEY_CHANNELNAME", targetId);
        // the from type is always sent as a video invitation
        intent.putExtra("INTENT_EXTRA_KEY_VIDEOCHAT_FROM_TYPE", "videoInvisit");
        Bundle b = new Bundle();
        b.putSerializable("INTENT_EXTRA_KEY_FRIENDENTITY", user);
        intent.putExtras(b);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Subscribes on this instance's own field rather than through getInstance(). It pairs with
     * notifyPaySuccess, whose intents carry INTENT_EXTRA_KEY_DEFINEPAYTYPE as an int and
     * INTENT_EXTRA_KEY_ORDERID as a String. The caller must unregister the receiver through
     * getLocalBroadcastManager().
     */
    public void registerPaySuccess(BroadcastReceiver broadcastReceiver){
        getLocalBroadcastManager().registerReceiver(broadcastReceiver,new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_PaySuccess));
    }

    /**
     * Returns the result of sendBroadcast, which is true only when at least one registered
     * receiver matched the action. A null msg still broadcasts, just without the message extra, so
     * receivers must handle a missing extra.
     */
    public boolean notifyMessegeReceived(EMMessage msg){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_EMmessageReceived);
        if(msg!=null){
            intent.putExtra("INTENT_EXTRA_KEY_EMMESSAGE",msg);
        }
        return getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * The action is the per-sender prefix plus the sender id: sender u42 gives
     * LocalBroadIntentAction_EMmessageReceived_single_u42. Only receivers registered for that same
     * id through the two-argument registerMessageRecievedSingle get it. msg must be non-null,
     * because getFrom is called on it first.
     */
    public boolean notifyMessegeReceivedSingle(EMMessage msg){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_EMmessageReceived_single+msg.getFrom());
        intent.putExtra("INTENT_EXTRA_KEY_EMMESSAGE",msg);
        return getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Builds the same prefix-plus-id action as notifyMessegeReceivedSingle, so uuid must equal the
     * message's getFrom value for the message to arrive.
     */
    public void registerMessageRecievedSingle(BroadcastReceiver receiver,String uuid){
        getLocalBroadcastManager().registerReceiver(receiver,new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_EMmessageReceived_single+uuid));
    }

    /**
     * IntentFilter matches actions exactly, not by prefix, so this filter on the bare prefix does
     * not catch the per-sender actions that notifyMessegeReceivedSingle builds.
     */
    public void registerMessageRecievedSingle(BroadcastReceiver receiver){
        getLocalBroadcastManager().registerReceiver(receiver,new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_EMmessageReceived_single));
    }

    /**
     * Receives every intent from notifyMessegeReceived, including those without a message extra.
     */
    public void registerMessageRecieved(BroadcastReceiver receiver){
        getLocalBroadcastManager().registerReceiver(receiver,new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_EMmessageReceived));
    }

    /**
     * Sends, not subscribes; no extras are attached.
     */
    public void registerMessageRead(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_MsgRead);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    public void registerDealwithFriendApplySuccess(){
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_AcceptFriendApply);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Sends the action that registerPaySuccess listens for.
     */
    public void notifyPaySuccess(int definePayType,String orderId) {
        Intent intent = new Intent(LocalBroadCastConst.LocalBroadIntentAction_PaySuccess);
        intent.putExtra("INTENT_EXTRA_KEY_DEFINEPAYTYPE",definePayType);
        intent.putExtra("INTENT_EXTRA_KEY_ORDERID",orderId);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);

    }

    /**
     * The action is a literal not defined in LocalBroadCastConst, so receivers must filter on that
     * exact string.
     */
    public void notifyInvalid() {
        Intent intent = new Intent("BROADCAST_OPEN_LOGIN");
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first initialised, which
     * happens on the first getInstance call. Class initialisation runs only once, so concurrent
     * first calls still share one instance.
     */
    public static GlobalLocalBroadCastManager getInstance(){
        return GlobalLocalBroadCastManager.InstanceHolder.instance;
    }


    static class InstanceHolder{
        static GlobalLocalBroadCastManager instance = new GlobalLocalBroadCastManager();
    }

}
