package com.jallavo.bobo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.ChatMsgListPresenter;
import com.jallavo.bobo.presenter.MsgListPresenter;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.pojo.GiftSendSuccessEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.UserUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The IM stand-in and the app's IM layer against the server stand-in's relay. */
@RunWith(RobolectricTestRunner.class)
public class ImLayerTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
        System.setProperty("bobo.im.pollMs", "0");
    }

    @After
    public void logout() {
        EMClient.getInstance().logout(true, null);
    }

    @Test
    public void sendReceiveStoreAndBroadcast() throws Exception {
        final stubserver.StubServer server = AppDriver.server();
        AppDriver.app();
        Store.User a = server.addUser("alice", 0, "13900000001");
        final Store.User b = server.addUser("bob", 1, "13900000002");
        UserEntity self = new UserEntity();
        self.id = a.id;
        self.uid = a.id;
        UserUtil.saveUserInfo(self);
        UserUtil.saveHuanxinPwd(a.imPassword);
        UserUtil.saveAccessToken(server.tokenFor(a.id));
        assertEquals(a.id, EMChatHelper.getInstance().loginChat().toBlocking().first());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertNull(EMClient.getInstance().chatManager().getConversation(b.id));

        final Recorder rec = new Recorder();
        ChatMsgListPresenter presenter = new ChatMsgListPresenter(rec, b.id, null, self, AppDriver.app());
        presenter.onCreate();
        presenter.sendTextMsg("hello");
        assertTrue(AppDriver.until(() -> rec.sent.size() == 1));
        assertEquals(EMMessage.Status.SUCCESS, rec.sent.get(0).status());

        final List<Intent> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        GlobalLocalBroadCastManager.getInstance().registerMessageRecieved(receiver);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().registerReceiver(receiver,
                new IntentFilter("LocalBroadIntentAction_getVideoChatInvisit"));
        server.imDeliver(b.id, a.id, "{\"msgId\":\"q1\",\"from\":\"" + b.id + "\",\"to\":\"" + a.id + "\",\"time\":"
                + System.currentTimeMillis() + ",\"type\":\"TXT\",\"body\":{\"message\":\"truth?\"},"
                + "\"attributes\":{\"questionId\":\"7\",\"answers\":[{\"id\":\"1\",\"content\":\"yes\"}]}}");
        UserEntity bob = new UserEntity();
        bob.uid = b.id;
        bob.nickname = "bob";
        server.imDeliver(b.id, a.id, "{\"msgId\":\"c1\",\"from\":\"" + b.id + "\",\"to\":\"" + a.id + "\",\"type\":\"CMD\","
                + "\"body\":{\"action\":\"videoInvisit\"},\"attributes\":{\"targetId\":\"room1\",\"coin\":5,\"timestamp\":\""
                + System.currentTimeMillis() + "\",\"userEntity\":\"{\\\"uid\\\":\\\"" + b.id + "\\\",\\\"nickname\\\":\\\"bob\\\"}\"}}");
        assertEquals(2, EMClient.getInstance().chatManager().pollNow());
        assertTrue(AppDriver.until(() -> broadcasts.size() == 2 && rec.truths.size() == 1));
        assertEquals("q1", rec.received.get(0).getMsgId());
        VideoRequestStateUserEntity invite = (VideoRequestStateUserEntity) broadcasts.get(1).getSerializableExtra("INTENT_EXTRA_KEY_VIDEOREQUESTENTITY");
        assertEquals("room1", invite.roomId);
        assertEquals(5, invite.coin);
        assertEquals("bob", invite.userEntity.nickname);

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(b.id);
        assertEquals(2, conversation.getAllMsgCount());
        assertEquals(1, conversation.getUnreadMsgCount());
        EMMessage last = conversation.getLastMessage();
        try {
            last.getIntAttribute("cost");
            fail();
        } catch (HyphenateException expected) {
        }
        Parcel parcel = Parcel.obtain();
        last.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EMMessage copy = EMMessage.CREATOR.createFromParcel(parcel);
        assertEquals("q1", copy.getMsgId());
        assertEquals("7", copy.getStringAttribute("questionId"));
        assertEquals("truth?", ((EMTextMessageBody) copy.getBody()).getMessage());
        copy.setAttribute("been_answer", true);
        EMClient.getInstance().chatManager().saveMessage(copy);

        presenter.onResume();
        assertEquals(0, conversation.getUnreadMsgCount());
        presenter.loadAllMsg();
        assertEquals(2, rec.loaded.size());

        final List<UserEntity> listed = new ArrayList<>();
        MsgListPresenter msgList = new MsgListPresenter();
        msgList.setIpmListPresenter(new MsgListPresenter.IMsgListPresenter() {
            @Override
            public void onListSuccess(ArrayList<UserEntity> users, Page page) {
                listed.addAll(users);
            }

            @Override
            public void onListFailed(Throwable e) {
            }
        });
        msgList.loadPMList();
        assertTrue(AppDriver.until(() -> listed.size() == 1));
        assertEquals(b.id, listed.get(0).uid);

        // Stored per user: gone after logout, back after logging in again.
        EMClient.getInstance().logout(true, null);
        assertNull(EMClient.getInstance().chatManager().getConversation(b.id));
        EMChatHelper.getInstance().loginChat().toBlocking().first();
        EMConversation again = EMClient.getInstance().chatManager().getConversation(b.id);
        assertEquals(2, again.getAllMsgCount());
        assertTrue(again.getLastMessage().getBooleanAttribute("been_answer"));
        presenter.onDestoryView();
    }

    static class Recorder implements ChatMsgListPresenter.IChatMsgList {
        final List<EMMessage> sent = new ArrayList<>(), received = new ArrayList<>(), truths = new ArrayList<>(), loaded = new ArrayList<>();

        public void onLoadAllMsg(List<EMMessage> msgs, boolean noMore) {
            loaded.addAll(msgs);
        }

        public void onLoadMoreMsg(List<EMMessage> msgs, boolean noMore) {
        }

        public void onEMmsgSend(EMMessage msg) {
        }

        public void onEmmsgSended(EMMessage msg) {
            sent.add(msg);
        }

        public void onEmmsgSendErr(EMMessage msg, int code, String info) {
        }

        public void onMessageReceived(EMMessage msg) {
            received.add(msg);
        }

        public void onRevocationMsgSuccess(EMMessage msg, EMMessage notifyMsg) {
        }

        public void onOppositeRevokeMsg(String msgId) {
        }

        public void onDeleteMessage(String msgId) {
        }

        public void onRefreshData() {
        }

        public void deleteChatRecord() {
        }

        public void onPopupTruth(EMMessage msg) {
            truths.add(msg);
        }

        public void onGiveGiftSuccess(GiftSendSuccessEntity e) {
        }

        public void onGiveGiftFailed(ResponseResult e) {
        }

        public void sendChatRecordSuccess(String s) {
        }

        public void sendChatRecordFailer(Throwable e) {
        }

        public void applyFriendSuccess(String s) {
        }

        public void applyFriendFailed(ResponseResult e) {
        }

        public void deleteFriendSuccess(String s) {
        }

        public void deleteFriendFailed(ResponseResult e) {
        }

        public void reportSuccess(String s) {
        }

        public void reportFailed(ResponseResult e) {
        }

        public void sendVideoChatOneSuccess() {
        }
    }
}
