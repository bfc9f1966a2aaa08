package com.jallavo.bobo.util.message;

import android.content.Context;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.UserUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Logs in to the IM and owns the global message listener, which turns received messages into the
 * app's local broadcasts. The CMD actions below are sent by ChatMsgListPresenter.
 */
public class EMChatHelper {

    /** Video invitation; attributes targetId (channel), coin, timestamp (ms as text), userEntity (inviter JSON). */
    public static final String CMD_VIDEO_INVISIT = "videoInvisit";
    /** Invitation withdrawn; attribute targetId (channel). */
    public static final String CMD_CANCLE_VIDEO_INVISIT = "cancleVideoInvisit";
    /** Gift given; attributes targetId (gift id), charm. */
    public static final String CMD_GIFT = "giveGift";
    public static final String CMD_DELETE_FRIEND = "deleteFriend";
    /** Blacklisted / taken off the blacklist by the sender; attribute userId (the sender's id). */
    public static final String CMD_ADD_BLACK = "addBlack";
    public static final String CMD_PULL_BLACK = "pullBlack";
    public static final String CMD_FRIEND_APPLY = "friendApply";
    /** The sender took back one of its messages; attribute msgId. */
    public static final String CMD_REVOKE = "revokeMsg";

    private static EMChatHelper sInstance;

    public static synchronized EMChatHelper getInstance() {
        if (sInstance == null) {
            sInstance = new EMChatHelper();
        }
        return sInstance;
    }

    private EMChatHelper() {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    GlobalLocalBroadCastManager.getInstance().notifyMessegeReceived(message);
                    GlobalLocalBroadCastManager.getInstance().notifyMessegeReceivedSingle(message);
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    onCmdMessage(message);
                }
            }
        });
    }

    /** Starts the IM client (resuming an earlier login) with the global listener in place. */
    public void init(Context context) {
        EMClient.getInstance().init(context, new EMOptions());
    }

    /** Logs in with the saved user's uid and IM password; emits the uid, then completes. */
    public Observable<String> loginChat() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                final String uid = UserUtil.getSavedUserInfoNotNull().uid;
                EMClient.getInstance().login(uid, UserUtil.getHuanxinPwd(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        subscriber.onNext(uid);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int code, String error) {
                        subscriber.onError(new ResponseResult(code, error));
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            }
        });
    }

    private void onCmdMessage(EMMessage message) {
        String action = ((EMCmdMessageBody) message.getBody()).action();
        String from = message.getFrom();
        GlobalLocalBroadCastManager broadCastManager = GlobalLocalBroadCastManager.getInstance();
        try {
            if (CMD_VIDEO_INVISIT.equals(action)) {
                VideoRequestStateUserEntity entity = new VideoRequestStateUserEntity();
                entity.userId = from;
                entity.roomId = message.getStringAttribute("targetId");
                entity.coin = message.getIntAttribute("coin", 0);
                entity.timestamp = Long.parseLong(message.getStringAttribute("timestamp"));
                entity.userEntity = new Gson().fromJson(message.getStringAttribute("userEntity"), UserEntity.class);
                entity.requestState = 0;
                SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(entity);
                broadCastManager.onGetVideoChatInvist(entity);
            } else if (CMD_CANCLE_VIDEO_INVISIT.equals(action)) {
                VideoRequestStateUserEntity entity = SqlBriteUtil.getInstance().getUserDb()
                        .getVideoRequestByRoomId(message.getStringAttribute("targetId"), UserUtil.getSavedUserInfoNotNull().id);
                if (entity != null && entity.requestState == 0) {
                    entity.requestState = -1;
                    SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(entity);
                }
                broadCastManager.onQuitVideoChating();
            } else if (CMD_GIFT.equals(action)) {
                broadCastManager.onReceiveGift(message.getStringAttribute("targetId"), message.getStringAttribute("charm"), from);
            } else if (CMD_DELETE_FRIEND.equals(action)) {
                broadCastManager.onDeleteByOther(from);
            } else if (CMD_ADD_BLACK.equals(action)) {
                SqlBriteUtil.getInstance().getUserDb().saveBeAddBlackStatus(message.getStringAttribute("userId"), 1);
                broadCastManager.onBeAddedBlack(from);
            } else if (CMD_PULL_BLACK.equals(action)) {
                SqlBriteUtil.getInstance().getUserDb().saveBeAddBlackStatus(message.getStringAttribute("userId"), 0);
                broadCastManager.onPulledBlack(from);
            } else if (CMD_FRIEND_APPLY.equals(action)) {
                broadCastManager.registerShowFriendApply();
            } else if (CMD_REVOKE.equals(action)) {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(from);
                if (conversation != null) {
                    conversation.removeMessage(message.getStringAttribute("msgId"));
                }
                broadCastManager.notifyMessegeReceived(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
