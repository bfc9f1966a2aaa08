/*
 * Sends the command messages that accept or refuse a video chat invitation, and turns their send
 * results into local broadcasts. The constructor opens or creates the chat conversation for mUUID
 * and registers one receiver for the accept and refuse local actions; onDestoryView unregisters
 * it. Each command method tags a CMD message with a numeric "type" (9 accept, 8 refuse) and a
 * "targetId", then attaches a BoboEMCallBack. The callback reads that type back to choose which
 * broadcast or presenter hook to fire.
 */
package com.jallavo.bobo.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.boboapi.pojo.UserEntity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import fatalsignal.util.Log;

import java.lang.ref.WeakReference;

public class EMChatPresenter extends PresenterBase
{
    private EMConversation mEMConversation;
    /**
     * Peer id used both as the conversation key in init and as the receipt of every command
     * message.
     */
    private String mUUID;
    private static final String TAG = "EMChatPresenter";


    public void setUserInfo(UserEntity mToUerEntity)
    {
        this.mChatToUserEntity = mToUerEntity;
    }

    private UserEntity mSelfUseEntity,mChatToUserEntity;

    private BroadcastReceiver mVideoChatReceiver;

    private Context mContext;

    /**
     * The conversation is opened before the receiver exists. The receiver is registered here and
     * must be unregistered through onDestoryView, or it stays registered with the local broadcast
     * manager.
     */
    public EMChatPresenter(String uuid, UserEntity selfUseEntity, UserEntity touserEntity, Activity activity)
    {
        mUUID = uuid;
        mSelfUseEntity = selfUseEntity;
        mChatToUserEntity = touserEntity;
        mContext = activity;
        init();

        // The receiver only logs which of the two actions arrived; it does not send any command
        // itself.
        mVideoChatReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                intent.getStringExtra("BROADCAST_VIDEOCHAT_TARGETID");
                if (action.equals("LocalBroadIntentAction_acceptVideoChatInvisit"))
                {
                    Log.e("=========接受视频邀请");
                } else if (action.equals("LocalBroadIntentAction_refuseVideoChatInvisit"))
                {
                    Log.e("=========拒绝视频邀请");
                }


            }
        };

        // One receiver is registered under two filters; a single unregisterReceiver call in
        // onDestoryView removes both registrations.
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(mVideoChatReceiver,
                new IntentFilter("LocalBroadIntentAction_acceptVideoChatInvisit"));

        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(mVideoChatReceiver,
                new IntentFilter("LocalBroadIntentAction_refuseVideoChatInvisit"));
    }


    /**
     * Accept uses the action string "sendGiftCmd" but is told apart from refuse by type 9, which
     * the callback checks on success or error.
     */
    public void onAcceptVideoInvisitCmd(String targetId){

        //创建一条命令消息
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("sendGiftCmd");
        //action可以自定义
        //设置接收方 userName
        cmdMsg.setReceipt(mUUID);
        cmdMsg.addBody(cmdBody);
        // "type" is the key BoboEMCallBack reads with getIntAttribute, default 0, so a message
        // without it matches neither branch. "duration" is always sent as 0.
        cmdMsg.setAttribute("type", 9);
        cmdMsg.setAttribute("targetId", targetId);
        cmdMsg.setAttribute("duration", 0);

        //设置状态回调
        cmdMsg.setMessageStatusCallback(new EMChatPresenter.BoboEMCallBack(this, cmdMsg));

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }


    /**
     * Refuse is tagged type 8; on a successful send the callback broadcasts the refusal with this
     * targetId.
     */
    public void onRefuseVideoInvisitCmd(String targetId)
    {

        //创建一条命令消息
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("refuseVideoInvisit");
        //action可以自定义
        //设置接收方 userName
        cmdMsg.setReceipt(mUUID);
        cmdMsg.addBody(cmdBody);
        cmdMsg.setAttribute("type", 8);
        cmdMsg.setAttribute("targetId", targetId);
        cmdMsg.setAttribute("duration", 0);

        //设置状态回调
        cmdMsg.setMessageStatusCallback(new EMChatPresenter.BoboEMCallBack(this, cmdMsg));

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * The third argument asks the chat manager to create the conversation if none exists for
     * mUUID.
     */
    private void init()
    {
        mEMConversation = EMClient.getInstance().chatManager().getConversation(mUUID,
                EMConversation.EMConversationType.Chat, true);

    }


    @Override
    public void onCreate()
    {
        super.onCreate();

    }


    public void onResume()
    {

    }


    public void onPause()
    {

    }


    @Override
    public void onDestoryView()
    {

        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mVideoChatReceiver);
        super.onDestoryView();
    }

    /**
     * Holds the presenter and message only weakly, so a pending send does not keep a destroyed
     * presenter alive; if either has been collected, both callbacks return without doing anything.
     */
    static class BoboEMCallBack implements EMCallBack
    {
        private WeakReference<EMChatPresenter> mIChatMsgListWeakReference;
        private WeakReference<EMMessage> mEMMessageWeakReference;


        public BoboEMCallBack(EMChatPresenter iChatMsgListWeakReference, EMMessage emMessage)
        {
            mIChatMsgListWeakReference = new WeakReference<EMChatPresenter>(iChatMsgListWeakReference);
            mEMMessageWeakReference = new WeakReference<EMMessage>(emMessage);
        }


        @Override
        public void onSuccess()
        {
            EMMessage emMessage = mEMMessageWeakReference.get();
            EMChatPresenter emChatPresenter = mIChatMsgListWeakReference.get();

            if (emMessage == null || emChatPresenter == null)
            {
                return;
            }

            // Type 8 is refuse: the presenter hook runs first, then targetId is read back from the
            // message. If reading it throws, null is broadcast as the target.
            if (emMessage.getType() == EMMessage.Type.CMD && emMessage.getIntAttribute("type", 0) == 8)
            {
                Log.e("=========拒绝视频邀请透传消息发送成功");

                emChatPresenter.onRefuseVideoInvisitSuccess();
                String targetId = null;
                try
                {
                    targetId = emMessage.getStringAttribute("targetId");
                } catch (HyphenateException e)
                {
                    e.printStackTrace();
                }
                GlobalLocalBroadCastManager.getInstance().onRefuseVideoChatInvist(targetId);
                return;
            } else if (emMessage.getType() == EMMessage.Type.CMD && emMessage.getIntAttribute("type", 0) == 9)
            {
                GlobalLocalBroadCastManager.getInstance().onAcceptVideoChatInvist();

                Log.e("=========接受视频邀请透传消息发送成功");
                return;
            }
        }


        @Override
        public void onError(int i, String s)
        {

            EMMessage emMessage = mEMMessageWeakReference.get();
            EMChatPresenter emChatPresenter = mIChatMsgListWeakReference.get();

            if (emMessage == null || emChatPresenter == null)
            {
                return;
            }

            // On error, only the presenter's failure hooks run, and both are empty, so a failed
            // send raises no broadcast.
            if (emMessage.getType() == EMMessage.Type.CMD && emMessage.getIntAttribute("type", 0) == 8)
            {

                emChatPresenter.onRefuseVideoInvisitFailed();

                return;
            } else if (emMessage.getType() == EMMessage.Type.CMD && emMessage.getIntAttribute("type", 0) == 9)
            {
                emChatPresenter.onAcceptVideoInvisitFailed();
                return;
            }
        }


        @Override
        public void onProgress(int i, String s)
        {

        }
    }

    private void onAcceptVideoInvisitFailed()
    {
    }

    private void onRefuseVideoInvisitFailed()
    {

    }

    private void onRefuseVideoInvisitSuccess()
    {
    }

}
