/*
 * Drives one chat screen for the peer whose id is mUUID. Messages are read page by page from the
 * IM's local conversation. They are sent through the IM chat manager with a status callback that
 * reports back to IChatMsgList. They arrive through a local broadcast receiver, and take-back CMDs
 * arrive through an IM listener. Server calls for the chat record, gifts, friends and reports are
 * registered with addToCycle; gift and friend calls send a CMD to the peer on success. The host
 * must call onCreate before anything can arrive, onResume and onPause around visibility, and
 * onDestoryView to unregister.
 */
package com.jallavo.bobo.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jallavo.bobo.bean.chat.EaseEmojicon;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.broadcast.LocalBroadCastConst;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.CommodityEntity;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.GiftEntity;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.QuestionEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.TrickEntity;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.services.ChatService;
import com.jallavo.boboapi.services.ContactService;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * The messages of one conversation (the peer's uid) and the chat actions on that peer: sending
 * messages and CMDs through the IM, and the gift, friend and report calls to the server.
 */
public class ChatMsgListPresenter extends PresenterBase {
    /**
     * Both loads use this as the page size, and loadMoreMsg also uses it to decide that no older
     * page is left.
     */
    private static final int PAGE_SIZE = 20;

    private IChatMsgList mIChatMsgList;
    /**
     * This is both the conversation id and the receipt of every message and CMD sent here.
     */
    private String mUUID;
    private UserEntity mToUserEntity;
    private BroadcastReceiver mMessageReceiver;
    private EMMessageListener mRevokeListener;
    /**
     * Incoming messages are marked read only while this is true, so messages that arrive while
     * paused stay unread.
     */
    private boolean mResumed;

    public ChatMsgListPresenter(IChatMsgList iChatMsgList, String uuid, UserEntity toUserEntity, UserEntity selfUserEntity, Context context) {
        mIChatMsgList = iChatMsgList;
        mUUID = uuid;
        mToUserEntity = toUserEntity;
    }

    public interface IChatMsgList {
        void onLoadAllMsg(List<EMMessage> msgs, boolean noMore);

        void onLoadMoreMsg(List<EMMessage> msgs, boolean noMore);

        void onEMmsgSend(EMMessage msg);

        void onEmmsgSended(EMMessage msg);

        void onEmmsgSendErr(EMMessage msg, int code, String info);

        void onMessageReceived(EMMessage msg);

        void onRevocationMsgSuccess(EMMessage msg, EMMessage notifyMsg);

        void onOppositeRevokeMsg(String msgId);

        void onDeleteMessage(String msgId);

        void onRefreshData();

        void deleteChatRecord();

        void onPopupTruth(EMMessage msg);

        void onGiveGiftSuccess(GiftSendSuccessEntity giftSendSuccessEntity);

        void onGiveGiftFailed(ResponseResult e);

        void sendChatRecordSuccess(String s);

        void sendChatRecordFailer(Throwable e);

        void applyFriendSuccess(String s);

        void applyFriendFailed(ResponseResult e);

        void deleteFriendSuccess(String s);

        void deleteFriendFailed(ResponseResult e);

        void reportSuccess(String s);

        void reportFailed(ResponseResult e);

        void sendVideoChatOneSuccess();
    }

    public void setUserInfo(UserEntity toUserEntity) {
        mToUserEntity = toUserEntity;
    }

    /**
     * Listens for messages from this peer; an unanswered truth question also pops up. A picture or
     * video bought in its full screen redraws the rows, which read the purchase when bound.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The purchase broadcast carries no message, so it only triggers a redraw and
                // returns before the extra is read.
                if (LocalBroadCastConst.LocalBroadIntentAction_payForPicOrVideo.equals(intent.getAction())) {
                    mIChatMsgList.onRefreshData();
                    return;
                }
                // Any other intent comes from the single-peer registration and carries the message
                // as a parcelable extra.
                EMMessage message = intent.getParcelableExtra("INTENT_EXTRA_KEY_EMMESSAGE");
                if (mResumed) {
                    markAllRead();
                }
                mIChatMsgList.onMessageReceived(message);
                // getJSONArrayAttribute throws when the "answers" attribute is absent, so plain
                // messages end in the catch. Only a message with answers and been_answer false
                // opens the question popup.
                try {
                    message.getJSONArrayAttribute("answers");
                    if (!message.getBooleanAttribute("been_answer", false)) {
                        mIChatMsgList.onPopupTruth(message);
                    }
                } catch (Exception e) {
                    // not a truth question
                }
            }
        };
        // The receiver is registered twice, once for this peer's messages and once for the
        // purchase action.
        GlobalLocalBroadCastManager.getInstance().registerMessageRecievedSingle(mMessageReceiver, mUUID);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(mMessageReceiver,
                new IntentFilter(LocalBroadCastConst.LocalBroadIntentAction_payForPicOrVideo));
        // A message the peer takes back leaves the list; EMChatHelper has removed it from the store.
        mRevokeListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    try {
                        // Only revoke CMDs from this peer count, and the cast needs a CMD body on
                        // every CMD message. The "msgId" attribute matches the one revokeMessage
                        // sets.
                        if (mUUID.equals(message.getFrom()) && EMChatHelper.CMD_REVOKE.equals(((EMCmdMessageBody) message.getBody()).action())) {
                            mIChatMsgList.onOppositeRevokeMsg(message.getStringAttribute("msgId"));
                        }
                    } catch (HyphenateException e) {
                        // A CMD without msgId throws here; it is logged and the loop moves on to
                        // the next message.
                        e.printStackTrace();
                    }
                }
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(mRevokeListener);
    }

    public void onResume() {
        mResumed = true;
        markAllRead();
    }

    public void onPause() {
        mResumed = false;
    }

    @Override
    public void onDestoryView() {
        if (mMessageReceiver != null) {
            GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mMessageReceiver);
            // Clearing the field makes a second call skip the unregister.
            mMessageReceiver = null;
        }
        EMClient.getInstance().chatManager().removeMessageListener(mRevokeListener);
        super.onDestoryView();
    }

    private void markAllRead() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUUID);
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
            // The read broadcast goes out only when something was actually unread.
            GlobalLocalBroadCastManager.getInstance().registerMessageRead();
        }
    }

    /** The newest page of the conversation. */
    public void loadAllMsg() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUUID);
        // A null start id asks for the newest page; with no conversation an empty list is
        // reported.
        List<EMMessage> msgs = conversation == null ? new ArrayList<EMMessage>() : conversation.loadMoreMsgFromDB(null, PAGE_SIZE);
        // Example: with 15 messages in all and 15 loaded there is nothing more; with 45 in all
        // there is.
        mIChatMsgList.onLoadAllMsg(msgs, conversation == null || conversation.getAllMsgCount() <= msgs.size());
    }

    /** The page before the message with this id. */
    public void loadMoreMsg(String msgId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUUID);
        List<EMMessage> msgs = conversation == null ? new ArrayList<EMMessage>() : conversation.loadMoreMsgFromDB(msgId, PAGE_SIZE);
        // A page shorter than 20 means the start was reached. Example: 12 loaded gives noMore
        // true. If the last page holds exactly 20, more is reported and the next call returns 0
        // messages with noMore true.
        mIChatMsgList.onLoadMoreMsg(msgs, msgs.size() < PAGE_SIZE);
    }

    public void clearMessageLog() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUUID);
        if (conversation != null) {
            conversation.clearAllMessages();
        }
        // The view is told even when no conversation existed.
        mIChatMsgList.deleteChatRecord();
    }

    /** Takes back an own message: the peer is told by a CMD, then a notice takes the message's place. */
    public void revokeMessage(final EMMessage msg) {
        // The CMD names the message to take back by id, which the peer's revoke listener reads.
        EMMessage cmdMsg = createCmdMessage(EMChatHelper.CMD_REVOKE);
        cmdMsg.setAttribute("msgId", msg.getMsgId());
        sendCmd(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The local swap happens only after the CMD is sent. The notice is marked SUCCESS
                // and only saved, never sent, so it exists only on this device. On error the
                // original stays and the view gets a send error for it.
                EMMessage notifyMsg = createTextMessage("你撤回了一条消息");
                notifyMsg.setReceipt(mUUID);
                notifyMsg.setStatus(EMMessage.Status.SUCCESS);
                EMClient.getInstance().chatManager().getConversation(mUUID).removeMessage(msg.getMsgId());
                EMClient.getInstance().chatManager().saveMessage(notifyMsg);
                mIChatMsgList.onRevocationMsgSuccess(msg, notifyMsg);
            }

            @Override
            public void onError(int code, String error) {
                mIChatMsgList.onEmmsgSendErr(msg, code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Shows the message as queued, then sends it; the send result goes to the view. */
    private void sendMessage(final EMMessage message) {
        message.setReceipt(mUUID);
        // The callback stays on the message, so a resend from a row's failure icon reports through
        // this same path.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                mIChatMsgList.onEmmsgSended(message);
            }

            @Override
            public void onError(int code, String error) {
                mIChatMsgList.onEmmsgSendErr(message, code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The view is told before sending, so the row appears while the send is in flight.
        mIChatMsgList.onEMmsgSend(message);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private EMMessage createTextMessage(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    /** Sends a CMD to the peer; callback may be null. */
    private void sendCmd(EMMessage cmdMsg, EMCallBack callback) {
        // With a null callback nobody hears the send result.
        cmdMsg.setReceipt(mUUID);
        cmdMsg.setMessageStatusCallback(callback);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    private EMMessage createCmdMessage(String action) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.addBody(new EMCmdMessageBody(action));
        return cmdMsg;
    }

    /**
     * Sends the text, and reports it to the server with the first configured shield word it
     * holds (status 1), or with none (status 0).
     */
    public void sendTextMsg(String content) {
        // The message is sent before the scan, so the shield check only tags the server report; it
        // never blocks the send.
        sendMessage(createTextMessage(content));
        String shieldWord = null;
        ConfigEntity config = ConfigUtil.getInstance().getConfig();
        if (config != null && config.shieldWords != null) {
            for (String word : config.shieldWords) {
                // Empty words are skipped because every string contains "". Example: with words
                // ["x","y"] and content "y x", the first match in config order is "x", reported
                // with status 1.
                if (word != null && !word.isEmpty() && content.contains(word)) {
                    shieldWord = word;
                    break;
                }
            }
        }
        addToCycle(ApiHelper.getInstance().create(ChatService.class)
                .send_chat_record(content, shieldWord == null ? 0 : 1, shieldWord)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIChatMsgList.sendChatRecordFailer(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> r) {
                        mIChatMsgList.sendChatRecordSuccess(r.getData());
                    }
                }));
    }

    /** A text message "[name]" marked as a big expression with the emojicon's identity code. */
    public void sendBigExpresion(EaseEmojicon emojicon) {
        // Example: an emojicon named "smile" is sent as the text "[smile]" carrying the two
        // expression attributes.
        EMMessage message = createTextMessage("[" + emojicon.getName() + "]");
        message.setAttribute("em_is_big_expression", true);
        message.setAttribute("em_expression_id", emojicon.getIdentityCode());
        sendMessage(message);
    }

    public void sendVoiceMessage(String filePath, int length) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.addBody(new EMVoiceMessageBody(new File(filePath), length));
        sendMessage(message);
    }

    /** A video file goes as a video message, anything else as an image; cost is the price to view it. */
    public void sendMediaMsg(Context context, String filePath, int cost) {
        // The type is guessed from the file name alone. Example: "a.mp4" gives video/mp4 and a
        // video message, while "a.jpg", or a name with no known extension, becomes an image.
        String mimeType = URLConnection.guessContentTypeFromName(filePath);
        EMMessage message;
        if (mimeType != null && mimeType.startsWith("video/")) {
            message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
            message.addBody(new EMVideoMessageBody(filePath, null, 0, new File(filePath).length()));
        } else {
            message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            message.addBody(new EMImageMessageBody(new File(filePath)));
        }
        // Both kinds carry the price, which a receiver reads as "cost".
        message.setAttribute("cost", cost);
        sendMessage(message);
    }

    /** Each question goes as a text message carrying its id and its options. */
    public void sendQuestions(ArrayList<QuestionEntity> questions) {
        // Each question becomes a separate message, so each shows up and reports its send result
        // on its own.
        for (QuestionEntity question : questions) {
            EMMessage message = createTextMessage(question.content);
            message.setAttribute("questionId", question.questionId);
            try {
                // The options are turned into JSON text and parsed back because the attribute
                // takes a JSONArray. If parsing fails the question goes without answers, and the
                // receiver in onCreate then treats it as a plain message.
                message.setAttribute("answers", new JSONArray(ApiHelper.getInstance().getGson().toJson(question.options)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(message);
        }
    }

    public void answerQuestion(String questionId, QuestionEntity.OptionsEntity answer) {
        EMMessage message = createTextMessage(answer.content);
        message.setAttribute("questionId", questionId);
        message.setAttribute("answerId", answer.id);
        sendMessage(message);
    }

    /** A scripted line shown as a message received from uid. */
    public void sendAIEMessage(TrickEntity.ContentBean bean, String uid) {
        // The message is built as a received one from uid, saved locally and broadcast both
        // globally and to the single-peer receiver; it never goes over the network.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(uid);
        message.addBody(new EMTextMessageBody(bean.content));
        EMClient.getInstance().chatManager().saveMessage(message);
        GlobalLocalBroadCastManager.getInstance().notifyMessegeReceived(message);
        GlobalLocalBroadCastManager.getInstance().notifyMessegeReceivedSingle(message);
    }

    /** Pays for the gift on the server, then tells the peer with a CMD. */
    public void sendGift(String userId, final GiftEntity gift, int count) {
        // The server takes a JSON list of commodities; here it holds one entry with the gift id
        // and count.
        ArrayList<CommodityEntity> commodities = new ArrayList<CommodityEntity>(
                Collections.singletonList(new CommodityEntity(gift.id, count)));
        addToCycle(ApiHelper.getInstance().create(ChatService.class)
                .give_gift(Integer.parseInt(userId), ApiHelper.getInstance().getGson().toJson(commodities))
                .compose(ApiHelper.<JsonRetEntity<GiftSendSuccessEntity>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<GiftSendSuccessEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIChatMsgList.onGiveGiftFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<GiftSendSuccessEntity> r) {
                        // The peer is told only after the server accepts the gift; "charm" is sent
                        // as an empty string when charmTarget is null.
                        EMMessage cmdMsg = createCmdMessage(EMChatHelper.CMD_GIFT);
                        cmdMsg.setAttribute("targetId", gift.id);
                        cmdMsg.setAttribute("charm", r.getData().charmTarget == null ? "" : r.getData().charmTarget);
                        sendCmd(cmdMsg, null);
                        mIChatMsgList.onGiveGiftSuccess(r.getData());
                    }
                }));
    }

    public void onFriendApply(String selfId, String targetId, int source) {
        addToCycle(ApiHelper.getInstance().create(ContactService.class)
                .friend_apply(targetId, source)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIChatMsgList.applyFriendFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> r) {
                        // The CMD carries no attributes; its action alone tells the peer.
                        sendCmd(createCmdMessage(EMChatHelper.CMD_FRIEND_APPLY), null);
                        mIChatMsgList.applyFriendSuccess(r.getData());
                    }
                }));
    }

    /**
     * Greets the applicant; once that message is sent, the app's AcceptFriendApply broadcast lets
     * the screen confirm the application on the server.
     */
    public void onAcceptApplyFriend(String selfUid) {
        // This is sent directly, not through sendMessage, so the view hears nothing on start or
        // success, only on error.
        final EMMessage message = createTextMessage("我已经同意了你的好友申请，现在可以开始聊天了");
        // The receipt is set here because sendMessage, which normally sets it, is bypassed.
        message.setReceipt(mUUID);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                GlobalLocalBroadCastManager.getInstance().registerDealwithFriendApplySuccess();
            }

            @Override
            public void onError(int code, String error) {
                mIChatMsgList.onEmmsgSendErr(message, code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public void onDeleteFriend(String userId) {
        addToCycle(ApiHelper.getInstance().create(ContactService.class)
                .delete_friend(userId)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIChatMsgList.deleteFriendFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> r) {
                        // The peer is told only after the server has deleted the friend.
                        sendCmd(createCmdMessage(EMChatHelper.CMD_DELETE_FRIEND), null);
                        mIChatMsgList.deleteFriendSuccess(r.getData());
                    }
                }));
    }

    public void onAddBlack(String selfId) {
        EMMessage cmdMsg = createCmdMessage(EMChatHelper.CMD_ADD_BLACK);
        // There is no server call here; only the peer is informed, with the caller's id as
        // "userId".
        cmdMsg.setAttribute("userId", selfId);
        sendCmd(cmdMsg, null);
    }

    public void onPullBlack(String selfId) {
        EMMessage cmdMsg = createCmdMessage(EMChatHelper.CMD_PULL_BLACK);
        cmdMsg.setAttribute("userId", selfId);
        sendCmd(cmdMsg, null);
    }

    public void report(String userId, String reasonId, String imgUrl) {
        addToCycle(ApiHelper.getInstance().create(ChatService.class)
                .report(reasonId, userId, imgUrl)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIChatMsgList.reportFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> r) {
                        mIChatMsgList.reportSuccess(r.getData());
                    }
                }));
    }

    /** Invites the peer to the video channel; the view hears once the invitation is out. */
    public void onSendVideoChatInvisitCmd(String channelName, int coin, long timestamp, UserEntity self) {
        final EMMessage cmdMsg = createCmdMessage(EMChatHelper.CMD_VIDEO_INVISIT);
        cmdMsg.setAttribute("targetId", channelName);
        cmdMsg.setAttribute("coin", coin);
        // The timestamp goes as a string while coin goes as an int attribute.
        cmdMsg.setAttribute("timestamp", String.valueOf(timestamp));
        // The caller's own entity is embedded as a Gson JSON string.
        cmdMsg.setAttribute("userEntity", ApiHelper.getInstance().getGson().toJson(self));
        sendCmd(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                mIChatMsgList.sendVideoChatOneSuccess();
            }

            @Override
            public void onError(int code, String error) {
                // A failure is reported as a send error of the invitation CMD itself.
                mIChatMsgList.onEmmsgSendErr(cmdMsg, code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void onSendCancleCmd(String channelName) {
        EMMessage cmdMsg = createCmdMessage(EMChatHelper.CMD_CANCLE_VIDEO_INVISIT);
        // The cancel CMD carries only the channel name and has no callback, so its result is not
        // reported.
        cmdMsg.setAttribute("targetId", channelName);
        sendCmd(cmdMsg, null);
    }
}
