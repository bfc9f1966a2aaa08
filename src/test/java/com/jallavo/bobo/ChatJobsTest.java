/*
 * Runs the conversation list and one-to-one chat end to end in Robolectric, against a StubServer
 * that the class starts fresh. Each test logs in a new user with AppDriver.login, adds peers on
 * the server and reaches a chat, usually through splash, main, the Messages tab and contacts. It
 * then drives views and checks both the screen and what the relay holds. Incoming messages go into
 * the relay with deliver and are pulled in by receive, which polls the IM client. Outgoing ones
 * are read back with inboxUntil, which drains the peer's inbox. msgTab sets main, which tests that
 * build a chat intent directly need, and the After method clears the IM login and video flags
 * between tests.
 */
package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.jallavo.bobo.ui.activity.FullScreenImageBrowserActivity;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.ui.activity.SmallVideoChatActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.fragement.MsgFragement;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.DarkRoomEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.Okio;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list and one-to-one chat against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChatJobsTest {
    /**
     * Counter behind the peers' mobile numbers, shared by every test in the class so numbers never
     * repeat; the 136 prefix keeps them apart from AppDriver's 139 logins, e.g. the first peer
     * gets "13600000001".
     */
    private static int mobiles;
    /**
     * The user logged in by the current test, set first in every test; deliver and
     * chatFromContacts address it, and tests read its coin, remarks and friends after an action to
     * see what the server recorded.
     */
    private Store.User me;
    /**
     * The main screen that msgTab opened, null until msgTab has run; tests that call
     * MsgChatActivity.launchIntent use it as the context, so they must go through msgTab or
     * chatFromContacts first.
     */
    private Activity main;

    /**
     * A new server per class means peers and friendships from another test class cannot leak in;
     * the app finds it through the host property that newServer sets.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.newServer();
    }

    /**
     * Runs after each test, even a failed one, so the IM login and the video flags set by the
     * picture test are not seen by the next test.
     */
    @After
    public void imLogout() {
        EMClient.getInstance().logout(true, null);
        MySelfInfo.getInstance().setVideo(false);
        VideoHandleService.running = false;
    }

    @Test
    public void conversationListPinsHelperSortsByLastMessageOpensAndDeletes() {
        me = AppDriver.login("chat1", 1);
        Store.User a = peer("阿花");
        Store.User b = peer("小白");
        View tab = msgTab();
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_msg_pmlist);
        // The list fills only after the app's requests answer; the helper row sits at position 0
        // even before any peer has written.
        assertTrue(AppDriver.until(() -> row(list, 0) != null));
        // the helper row opens the helper chat, which is read-only
        row(list, 0).performClick();
        // awaitStarted picks up the intent the row click queued, and open builds that activity as
        // the system would.
        MsgChatActivity helper = (MsgChatActivity) AppDriver.open(AppDriver.awaitStarted());
        assertEquals("Ku小助手", text(helper, R.id.tv_toolbar_title));
        // The chat's input bar is built later than the activity, so the test waits for it to exist
        // before reading its visibility.
        assertTrue(AppDriver.until(() -> helper.findViewById(R.id.chatinput_chat_bottom) != null));
        assertEquals(View.GONE, helper.findViewById(R.id.chatinput_chat_bottom).getVisibility());
        assertEquals(View.GONE, helper.findViewById(R.id.ibtn_toolbar_dots).getVisibility());

        // A message with empty text and an "update" attribute; the list shows it as a video-call
        // note, as the later check of row 2 expects.
        deliver(a, "TXT", "{\"message\":\"\"}", "{\"update\":\"对方已取消\"}");
        // A condition that is true at once still polls the IM client once, so a's message lands
        // before b's two and sorts below them.
        receive(() -> true);
        deliver(b, "TXT", "{\"message\":\"晚上好\"}", "{}");
        deliver(b, "TXT", "{\"message\":\"在吗\"}", "{}");
        // Rows below the pinned helper are ordered newest first: b (two messages, later) at 1, a
        // at 2; the badge of 2 counts b's unread messages.
        assertTrue(receive(() -> "阿花".equals(rowText(list, 2, R.id.tv_item_pmlist_name))));
        assertEquals("Ku小助手", rowText(list, 0, R.id.tv_item_pmlist_name));
        assertEquals("小白", rowText(list, 1, R.id.tv_item_pmlist_name));
        assertEquals("在吗", rowText(list, 1, R.id.tv_item_pmlist_lastmsg));
        assertEquals("2", rowText(list, 1, R.id.fbv_item_pmlist_badge));
        assertEquals("[视频通话] 对方已取消", rowText(list, 2, R.id.tv_item_pmlist_lastmsg).trim());

        // Discards any intent still queued so awaitStarted below returns the one this row click
        // starts.
        AppDriver.nextStarted();
        row(list, 2).performClick();
        Intent chat = AppDriver.awaitStarted();
        assertEquals(a.id, chat.getStringExtra("INTENT_EXTRA_KEY_UUUID"));
        // The click alone marks a's conversation read; the chat intent is never opened here.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(a.id).getUnreadMsgCount());

        // a list reload still under way would bring the deleted row back
        assertTrue(AppDriver.answered());
        // A long press opens a popup window rather than a dialog, so the delete button is found
        // through the latest popup's content view.
        row(list, 1).performLongClick();
        View delete = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.button1);
        assertEquals("删除聊天记录", ((TextView) delete).getText().toString());
        delete.performClick();
        // Deleting removes the conversation from the IM client, not just the row, and a's row
        // moves up to position 1.
        assertNull(EMClient.getInstance().chatManager().getConversation(b.id));
        assertTrue(AppDriver.until(() -> "阿花".equals(rowText(list, 1, R.id.tv_item_pmlist_name))));

        // the privacy tip closes for good
        tab.findViewById(R.id.iv_close_private_tips).performClick();
        // The closed tip is stored in the config, which is why it stays closed for good.
        assertFalse(ConfigUtil.getInstance().getMsgPrivateShow());
    }

    @Test
    public void chatSendsTextBigEmojiAndVoiceAndShowsWhatArrives() throws Exception {
        me = AppDriver.login("chat2", 2);
        Store.User p = peer("小红");
        MsgChatActivity chat = chatFromContacts(p);
        ((EditText) chat.findViewById(R.id.et_chat_input_text)).setText("你好");
        chat.findViewById(R.id.btn_chat_input_send).performClick();
        chat.findViewById(R.id.tv_chat_input_emoji).performClick();
        GridView big = (GridView) chat.findViewById(R.id.gv_chat_input_big_expression);
        // Taps the first cell of the big-expression grid; the inbox check below expects its
        // message to carry the big-expression attribute and the text "[开心]".
        big.performItemClick(big.getChildAt(0), 0, 0);
        chat.findViewById(R.id.tv_chat_input_voice).performClick();
        // The permission is granted before the press so the recorder can start on ACTION_DOWN.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View speak = chat.findViewById(R.id.btn_chat_input_speak);
        // Pressing the speak button starts recording into the recorder view's mVoiceFile.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // the microphone's part: Robolectric's recorder writes nothing into the file it was given
        byte[] voice = "amr voice".getBytes();
        // Known bytes are written into that file so the uploaded voice can be compared with them
        // after download.
        Files.write(ReflectionHelpers.<File>getField(chat.findViewById(R.id.recorderView_msg_chat), "mVoiceFile").toPath(), voice);
        // Holding the button two seconds of looper and wall time gives a recorded length of at
        // least one, as checked below.
        AppDriver.pump(2000);
        // Releasing the button ends recording and sends the voice message.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // The inbox read here holds all three sent messages, since nothing drained the peer's
        // relay before.
        String inbox = inboxUntil(p, "VOICE");
        assertTrue(inbox, inbox.contains("你好") && inbox.contains("em_is_big_expression") && inbox.contains("[开心]"));
        // Backslashes are removed so the JSON-escaped body matches plain quotes; [^}]* keeps the
        // match inside the voice body. Group 1 is remoteUrl and group 2 length, e.g.
        // ..."remoteUrl":"<server>/files/x","length":2 gives the URL and "2".
        Matcher body = Pattern.compile("\"type\":\"VOICE\",\"body\":\\{[^}]*\"remoteUrl\":\"([^\"]+)\",\"length\":(\\d+)")
                .matcher(inbox.replace("\\", ""));
        assertTrue(inbox, body.find() && body.group(1).startsWith(AppDriver.server().url() + "/files/"));
        assertTrue(inbox, Integer.parseInt(body.group(2)) >= 1);
        // Downloads the uploaded file from the server's URL and checks it is exactly the bytes
        // written into the recorder's file.
        assertArrayEquals(voice, Okio.buffer(Okio.source(new URL(body.group(1)).openStream())).readByteArray());
        assertTrue(AppDriver.screenText(chat).contains("你好"));

        deliver(p, "TXT", "{\"message\":\"收到了\"}", "{}");
        // The open chat shows a reply as soon as the IM client has polled it in.
        assertTrue(receive(() -> AppDriver.screenText(chat).contains("收到了")));
        // A message arriving in the open chat is marked read at once, so the conversation's unread
        // count stays 0.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(p.id).getUnreadMsgCount());
    }

    @Test
    public void historyShowsTheNewestPageAndLoadsOlderAtTheTop() {
        me = AppDriver.login("chat9", 1);
        Store.User p = peer("阿灰");
        AppDriver.server().makeFriends(me.id, p.id);
        MsgChatActivity first = chatFromContacts(p);
        // Twenty-five messages, numbered 1 to 25, oldest first; they must outnumber one page of
        // history.
        for (int i = 1; i <= 25; i++) {
            deliver(p, "TXT", "{\"message\":\"第" + i + "条\"}", "{}");
        }
        final RecyclerView list = (RecyclerView) first.findViewById(R.id.recycler_msg_chat_list);
        // The first chat receives all of them live, which puts them in the local history the
        // reopened chat loads from.
        assertTrue(receive(() -> list.getAdapter().getItemCount() >= 25));
        first.finish();
        // Reopening by the peer's id makes the chat load its history fresh; this needs main from
        // chatFromContacts.
        MsgChatActivity chat = (MsgChatActivity) AppDriver.open(MsgChatActivity.launchIntent(main, p.id, null, false, false));
        // the list's fragment is built once the peer's profile has loaded
        assertTrue(AppDriver.until(() -> ((RecyclerView) chat.findViewById(R.id.recycler_msg_chat_list)).getAdapter().getItemCount() >= 20));
        final RecyclerView history = (RecyclerView) chat.findViewById(R.id.recycler_msg_chat_list);
        // Only the newest page is loaded, so "第5条", among the oldest, must not be on screen yet.
        assertFalse(AppDriver.screenText(chat).contains("第5条"));
        // the list scrolled to its top comes to rest there
        history.scrollToPosition(0);
        AppDriver.pump(100);
        // A small upward drag at the top is what asks for the older page, after which all 25 are
        // in the adapter.
        history.smoothScrollBy(0, -50);
        assertTrue(AppDriver.until(() -> history.getAdapter().getItemCount() >= 25));
    }

    @Test
    public void ownMessageIsRevokedOnBothSidesAndPeersRevokeRemovesIt() {
        me = AppDriver.login("chat3", 1);
        Store.User p = peer("阿紫");
        MsgChatActivity chat = chatFromContacts(p);
        ((EditText) chat.findViewById(R.id.et_chat_input_text)).setText("说错了");
        chat.findViewById(R.id.btn_chat_input_send).performClick();
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycler_msg_chat_list);
        // The message menu is used only once the IM client reports the send done, and its id is
        // taken then for the relay check.
        assertTrue(AppDriver.until(() -> EMClient.getInstance().chatManager().getConversation(p.id).getLastMessage().status()
                == EMMessage.Status.SUCCESS));
        String msgId = EMClient.getInstance().chatManager().getConversation(p.id).getLastMessage().getMsgId();
        // Lets the list bind the newly sent row so the last child is that message.
        AppDriver.pump(200);
        // The last child is the message just sent; a long press on its content opens the message
        // menu as an AlertDialog.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.fl_chat_item_content).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) menu).getListView();
        // Entry 1 of that menu revokes, as the notice checked next shows.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertTrue(AppDriver.until(() -> AppDriver.screenText(chat).contains("你撤回了一条消息")));
        assertFalse(AppDriver.screenText(chat).contains("说错了"));
        // The revoke reaches the peer as a relay message marked revokeMsg carrying the revoked
        // message's id.
        String inbox = inboxUntil(p, "revokeMsg");
        assertTrue(inbox, inbox.contains(msgId));

        // Delivered ids are random, so the id is kept to name this message in the peer's revoke
        // command.
        String theirs = deliver(p, "TXT", "{\"message\":\"不该说\"}", "{}");
        assertTrue(receive(() -> AppDriver.screenText(chat).contains("不该说")));
        // A command message whose attributes name the message to withdraw, as the app itself sends
        // one.
        deliver(p, "CMD", "{\"action\":\"revokeMsg\"}", "{\"msgId\":\"" + theirs + "\"}");
        assertTrue(receive(() -> !AppDriver.screenText(chat).contains("不该说")));
        // The revoked message is replaced in the conversation by a text message with the notice,
        // not just hidden.
        EMMessage last = EMClient.getInstance().chatManager().getConversation(p.id).getLastMessage();
        assertEquals("你撤回了一条消息", ((EMTextMessageBody) last.getBody()).getMessage());
    }


    @Test
    public void pricedPictureGoesFromCameraThroughPreviewWithItsCostUnlessBlocked() throws Exception {
        me = AppDriver.login("chat4", 1);
        Store.User p = peer("阿青");
        MsgChatActivity chat = chatFromContacts(p);
        // Both permissions are granted before the camera screen opens, so it does not stop to ask.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Robolectric reports no cameras unless given one; a back camera lets the camera screen
        // open it.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        // Extend item 1 opens the camera screen; the shutter then opens the picture preview.
        extendItem(chat, 1);
        Activity camera = AppDriver.open(AppDriver.awaitStarted());
        camera.findViewById(R.id.ib_make_shutter).performClick();
        Activity preview = AppDriver.open(AppDriver.awaitStarted());
        // Opens the price chooser, picks the 5 option and confirms, so the picture goes out with a
        // cost of 5.
        preview.findViewById(R.id.tv_activity_picture_preview_makeprice).performClick();
        preview.findViewById(R.id.rbtn_item_price_5).performClick();
        preview.findViewById(R.id.btn_activity_picture_preview_sure).performClick();
        // The dark-room state is set both locally and on the server, so a profile reply still on
        // its way cannot undo it.
        DarkRoomEntity banned = new DarkRoomEntity();
        banned.status = "1";
        AppDriver.server().setDarkRoom(me.id, System.currentTimeMillis() + 3600000);
        UserUtil.saveDarmRoom(banned);
        // While banned, sending only shows the dark-room toast and nothing reaches the relay.
        preview.findViewById(R.id.iv_activity_preview_send).performClick();
        assertEquals(preview.getString(R.string.abn_bobo_darkroom), ShadowToast.getTextOfLatestToast());
        // Clearing both sides again lets the second tap send.
        banned.status = "0";
        AppDriver.server().setDarkRoom(me.id, 0);
        UserUtil.saveDarmRoom(banned);
        preview.findViewById(R.id.iv_activity_preview_send).performClick();
        String inbox = inboxUntil(p, "IMAGE");
        // The attributes arrive as an escaped JSON string inside the relay's JSON, hence the
        // backslashes around cost.
        assertTrue(inbox, inbox.contains("\\\"cost\\\":5"));
        // the peer gets the picture as the server's URL of its upload
        Matcher url = Pattern.compile("\"remoteUrl\":\"([^\"]+)").matcher(inbox.replace("\\", ""));
        assertTrue(inbox, url.find() && url.group(1).startsWith(AppDriver.server().url() + "/files/"));
        EMImageMessageBody sent = (EMImageMessageBody) EMClient.getInstance().chatManager().getConversation(p.id).getLastMessage().getBody();
        // The upload must be byte for byte the local file the app sent from.
        assertArrayEquals(Files.readAllBytes(Paths.get(sent.getLocalUrl())),
                Okio.buffer(Okio.source(new URL(url.group(1)).openStream())).readByteArray());
        // After the send the camera screen closes, and the picture shows in the chat as the user's
        // own image.
        assertTrue(AppDriver.until(camera::isFinishing));
        assertTrue(AppDriver.until(() -> chat.findViewById(R.id.iv_item_chat_own_image) != null));

        // With a video session flagged as running, extend item 3 only shows a toast and starts no
        // activity; the After method resets both flags.
        MySelfInfo.getInstance().setVideo(true);
        VideoHandleService.running = true;
        extendItem(chat, 3);
        assertEquals(chat.getString(R.string.abn_bobo__msg_cannot_takepic_has_video), ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void truthQuestionsAreSentAndAReceivedOneIsAnsweredAndMarked() {
        me = AppDriver.login("chat5", 2);
        Store.User p = peer("阿蓝");
        MsgChatActivity chat = chatFromContacts(p);
        // Extend item 2 starts the question picker, and its intent is kept so the result can be
        // returned against it.
        extendItem(chat, 2);
        Intent pick = AppDriver.awaitStarted();
        Activity questions = AppDriver.open(pick);
        ListView lv = (ListView) questions.findViewById(R.id.lv_select_question);
        // Picks the first question, whose text the inbox check below looks for.
        shadowOf(lv).performItemClick(0);
        questions.findViewById(R.id.btn_select_question_send).performClick();
        // The two activities were built separately, so the picker's result is handed to the chat
        // by hand as the reply to the pick intent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(questions).getResultIntent());
        String inbox = inboxUntil(p, "questionId");
        assertTrue(inbox, inbox.contains((String) lv.getAdapter().getItem(0)) && inbox.contains("answers"));

        // A question from the peer with id 7 and two answers; the app shows it in a dialog for the
        // user to answer.
        String asked = deliver(p, "TXT", "{\"message\":\"最喜欢的颜色?\"}",
                "{\"questionId\":\"7\",\"answers\":[{\"id\":\"71\",\"content\":\"红\"},{\"id\":\"72\",\"content\":\"蓝\"}]}");
        assertTrue(receive(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_truth_answers) != null));
        Dialog truth = ShadowDialog.getLatestDialog();
        assertEquals("最喜欢的颜色?", ((TextView) truth.findViewById(R.id.tv_dialog_truth_question)).getText().toString());
        ListView answers = (ListView) truth.findViewById(R.id.listview_dialog_truth_answers);
        // Lets the answers list lay out its rows so getChildAt(1) returns a view.
        AppDriver.pump(100);
        // Picks the second answer, id 72, which the peer must receive with its text.
        answers.performItemClick(answers.getChildAt(1), 1, 1);
        inbox = inboxUntil(p, "answerId");
        assertTrue(inbox, inbox.contains("72") && inbox.contains("蓝"));
        // Loads up to 20 messages from the local store and checks that the asked one is marked as
        // answered.
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation(p.id).loadMoreMsgFromDB(null, 20)) {
            if (m.getMsgId().equals(asked)) {
                assertTrue(m.getBooleanAttribute("been_answer", false));
            }
        }
    }

    @Test
    public void videoCallStartsFromChatUnlessInTheDarkRoom() {
        me = AppDriver.login("chat6", 1);
        MsgChatActivity chat = chatFromContacts(peer("阿橙"));
        DarkRoomEntity banned = new DarkRoomEntity();
        banned.status = "1";
        // the server says the same, so a reply still under way cannot undo it
        AppDriver.server().setDarkRoom(me.id, System.currentTimeMillis() + 3600000);
        UserUtil.saveDarmRoom(banned);
        chat.findViewById(R.id.ibtn_sendvisit).performClick();
        // While banned, the video button shows a toast and starts no call.
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());
        banned.status = "0";
        AppDriver.server().setDarkRoom(me.id, 0);
        UserUtil.saveDarmRoom(banned);
        chat.findViewById(R.id.ibtn_sendvisit).performClick();
        // Once the ban is lifted, the button starts the small video call as the inviting side and
        // closes the chat.
        assertEquals(SmallVideoChatActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals("videoInvisiter", MySelfInfo.getInstance().getChatType());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void receivedPricedPictureIsBlurredUntilBoughtAndOpensFullScreen() {
        me = AppDriver.login("chat7", 2);
        // The coin balance is set on the server's copy of the user, which the purchase below takes
        // 5 from.
        me.coin = 12;
        Store.User p = peer("阿绿");
        MsgChatActivity chat = chatFromContacts(p);
        // A picture priced at 5, pointing at a file on the server; it arrives blurred with a tip
        // over it.
        String priced = deliver(p, "IMAGE", "{\"localUrl\":\"\",\"remoteUrl\":\"" + AppDriver.server().url() + "/files/a.jpg\"}", "{\"cost\":5}");
        assertTrue(receive(() -> chat.findViewById(R.id.ll_item_chat_opposite_image_blurtips) != null));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_item_chat_opposite_image_blurtips).getVisibility());
        // Tapping the blurred picture opens the full-screen browser with the message id, cost and
        // blur flag as extras.
        chat.findViewById(R.id.tv_item_chat_opposite_image_content).performClick();
        Intent full = AppDriver.awaitStarted();
        assertEquals(FullScreenImageBrowserActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(priced, full.getStringExtra(FullScreenImageBrowserActivity.INTENT_EXTRA_KEY_MSGID));
        assertEquals(5, full.getIntExtra(FullScreenImageBrowserActivity.INTENT_EXTRA_KEY_COST, 0));
        assertTrue(full.getBooleanExtra(FullScreenImageBrowserActivity.INTENT_EXTRA_KEY_IMAGEBLUR, false));

        // bought in the full screen, the picture shows unlocked in the open chat at once
        assertTrue(AppDriver.until(() -> "12".equals(UserUtil.getSavedUserInfoNotNull().coin)));
        AppDriver.open(full).findViewById(R.id.iv_longtouch_pay).performLongClick();
        // The purchase unblurs the picture in the chat that is still open, hiding its tip; the
        // server balance drops from 12 to 5 less, 7.
        assertTrue(AppDriver.until(() -> chat.findViewById(R.id.ll_item_chat_opposite_image_blurtips).getVisibility() == View.INVISIBLE));
        assertEquals(7, me.coin);
        chat.findViewById(R.id.tv_item_chat_opposite_image_content).performClick();
        // Opened again, the bought picture is no longer flagged as blurred.
        assertFalse(AppDriver.awaitStarted().getBooleanExtra(FullScreenImageBrowserActivity.INTENT_EXTRA_KEY_IMAGEBLUR, true));
    }

    @Test
    public void chatMenuRemarksBlocksUnblocksAndDeletesFriend() {
        me = AppDriver.login("chat8", 1);
        Store.User p = peer("阿黄");
        MsgChatActivity chat = chatFromContacts(p);
        // the friends' entries come with the peer's profile, fetched again when the chat opens
        assertTrue(AppDriver.answered());
        // The remark dialog's new name replaces the chat title and is stored on the server under
        // the peer's id.
        menu(chat, "备注昵称");
        Dialog remark = AppDriver.dialog();
        ((EditText) remark.findViewById(R.id.et_dialog_remark)).setText("黄黄");
        remark.findViewById(R.id.btn_dialog_remark_sure).performClick();
        assertTrue(AppDriver.until(() -> "黄黄".equals(text(chat, R.id.tv_toolbar_title))));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("黄黄", me.remarks.get(p.id));

        menu(chat, "加入黑名单");
        // Blocking sets status 1 in the local user database and tells the peer through the relay
        // with addBlack and the user's id.
        assertEquals(1, SqlBriteUtil.getInstance().getUserDb().getBlackStatus(p.id, me.id));
        assertTrue(inboxUntil(p, "addBlack").contains(me.id));
        // Unblocking returns the status to 0 and sends pullBlack to the peer.
        menu(chat, "解除黑名单");
        assertEquals(0, SqlBriteUtil.getInstance().getUserDb().getBlackStatus(p.id, me.id));
        assertTrue(inboxUntil(p, "pullBlack").contains(me.id));

        // Deleting the friend removes them on the server and closes the chat.
        menu(chat, "删除好友");
        assertTrue(AppDriver.until(() -> "好友删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(me.friends.contains(p.id));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void titleTapAndBackBeforeThePeersProfileArrivesLeaveTheChat() {
        me = AppDriver.login("chat10", 1);
        Store.User p = peer("阿粉");
        // Opens main so main is set for launchIntent; the chat is not reached through contacts
        // here.
        msgTab();
        MsgChatActivity chat;
        // the server stand-in answers nothing while the test holds its lock, so the peer's profile is still on its way
        synchronized (AppDriver.server()) {
            chat = (MsgChatActivity) AppDriver.open(MsgChatActivity.launchIntent(main, p.id, null, false, false));
            // Both the title tap and back happen before the profile can answer, and back must
            // still close the chat.
            chat.findViewById(R.id.tv_toolbar_title).performClick();
            chat.onBackPressed();
        }
        assertTrue(chat.isFinishing());
    }

    @Test
    public void friendIsDeletedFromTheMenuOfAChatOpenedByTheirId() {
        me = AppDriver.login("chat11", 1);
        Store.User p = peer("阿棕");
        // The friendship is made directly, since this chat is opened by id and not through
        // contacts.
        AppDriver.server().makeFriends(me.id, p.id);
        msgTab();
        MsgChatActivity chat = (MsgChatActivity) AppDriver.open(MsgChatActivity.launchIntent(main, p.id, null, false, false));
        // The title shows the peer's nickname once the profile has loaded, which the friend menu
        // needs.
        assertTrue(AppDriver.until(() -> "阿棕".equals(text(chat, R.id.tv_toolbar_title))));
        menu(chat, "删除好友");
        assertTrue(AppDriver.until(() -> !me.friends.contains(p.id)));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void backClosesTheOpenEmojiPanelBeforeLeavingTheChat() {
        me = AppDriver.login("chat12", 2);
        MsgChatActivity chat = chatFromContacts(peer("阿银"));
        chat.findViewById(R.id.tv_chat_input_emoji).performClick();
        View panel = chat.findViewById(R.id.ll_chat_input_emoji_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first back only closes the open emoji panel; the second leaves the chat.
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        assertEquals(View.GONE, panel.getVisibility());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void peersAvatarInTheChatOpensTheirProfile() {
        me = AppDriver.login("chat13", 1);
        Store.User p = peer("阿金");
        MsgChatActivity chat = chatFromContacts(p);
        deliver(p, "TXT", "{\"message\":\"看我\"}", "{}");
        // The peer's avatar exists only on the row of a received message, so one is delivered
        // first.
        assertTrue(receive(() -> chat.findViewById(R.id.iv_chat_item_avatar) != null));
        chat.findViewById(R.id.iv_chat_item_avatar).performClick();
        Intent profile = AppDriver.awaitStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        Activity detail = AppDriver.open(profile);
        // The profile screen shows the peer's nickname once its request has answered.
        assertTrue(AppDriver.until(() -> AppDriver.screenText(detail).contains("阿金")));
    }

    // ---- helpers

    /** Opens the chat's "more" menu from its title and picks the entry with this label. */
    private static void menu(MsgChatActivity chat, String label) {
        // Tapping the title opens the more dialog, which AppDriver.dialog waits for.
        chat.findViewById(R.id.tv_toolbar_title).performClick();
        ListView items = (ListView) AppDriver.dialog().findViewById(R.id.listview_dialog_msgchat_more);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Entries are matched by equality with the adapter's items, so the label must equal an
            // item exactly.
            if (label.equals(items.getAdapter().getItem(i))) {
                // The child index is used as the position, which holds only while the list shows
                // its entries from the top.
                items.performItemClick(items.getChildAt(i), i, i);
                // Gives the chosen action time to start its request or dialog before the caller
                // checks.
                AppDriver.pump(100);
                return;
            }
        }
        // Fails the test when the menu does not offer the label, e.g. "解除黑名单" before the peer is
        // blocked.
        throw new AssertionError(label + " not offered");
    }

    /** Opens the input bar's extend menu and taps an item (0 picture, 1 shot, 2 truth, 3 video). */
    private static void extendItem(MsgChatActivity chat, int position) {
        // This tap opens the extend grid; the pump lays out its cells so getChildAt returns the
        // tapped one.
        chat.findViewById(R.id.tv_chat_input_more).performClick();
        GridView grid = (GridView) chat.findViewById(R.id.extendmenu_chat_input);
        AppDriver.pump(100);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private Store.User peer(String nickname) {
        // Peers are added with sex 0 and never log in on the app; they act only through the relay
        // and the server.
        return AppDriver.server().addUser(nickname, 0, String.format("136%08d", ++mobiles));
    }

    /** The start route (splash, which loads the config, then main) and the Messages tab. */
    private View msgTab() {
        // Storage permissions are granted before the splash so it moves on to main without asking.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The splash loads the config and then starts main, whose intent awaitStarted picks up.
        AppDriver.launch(SplashActivity.class, new Intent());
        main = AppDriver.open(AppDriver.awaitStarted());
        main.findViewById(R.id.rb_main_msg).performClick();
        AppDriver.pump(300);
        // Drops every intent the home tab queued, so the next awaitStarted sees only what the test
        // starts.
        while (AppDriver.nextStarted() != null) {
            // drop what the home tab started
        }
        // The Messages tab is found as the MsgFragement among main's fragments, and its root view
        // is returned.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragement) {
                return f.getView();
            }
        }
        throw new AssertionError("no messages tab");
    }

    /** A chat opened from a contact: Messages tab, contacts, tap the friend. */
    private MsgChatActivity chatFromContacts(Store.User peer) {
        // The friendship is made before contacts load, so the peer is in the list when it fills.
        AppDriver.server().makeFriends(me.id, peer.id);
        msgTab().findViewById(R.id.btnLeft).performClick();
        Activity contacts = AppDriver.open(AppDriver.awaitStarted());
        final ListView friends = (ListView) contacts.findViewById(R.id.contact_listView);
        assertTrue(AppDriver.until(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 0));
        // The new user has this peer as the only friend here, so item 0 is the peer.
        shadowOf(friends).performItemClick(0);
        final MsgChatActivity chat = (MsgChatActivity) AppDriver.open(AppDriver.awaitStarted());
        // The chat's input view appears only once its fragment is built, so callers can type at
        // once.
        assertTrue(AppDriver.until(() -> chat.findViewById(R.id.et_chat_input_text) != null));
        return chat;
    }

    private static View row(RecyclerView list, int i) {
        // findViewByPosition returns null for a row not laid out, and row passes that null on.
        View item = list.getLayoutManager().findViewByPosition(i);
        return item == null ? null : item.findViewById(R.id.listuseinfo_item_pmlist);
    }

    private static String rowText(RecyclerView list, int i, int id) {
        View row = row(list, i);
        // null when the row is missing, so equals checks in until conditions stay false until the
        // row appears.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MotionEvent touch(int action) {
        // A touch at (10, 10) with event and down times both now, enough for the speak button to
        // see a press and a release.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    /** Puts a message from peer to the logged-in user in the relay, in the IM stand-in's form; returns its id. */
    private String deliver(Store.User from, String type, String body, String attributes) {
        // A random id, returned so tests can name this message in later commands and checks.
        String id = UUID.randomUUID().toString();
        // body and attributes go in unchanged, so callers must pass valid JSON; time is the
        // current wall clock in milliseconds.
        AppDriver.server().imDeliver(from.id, me.id, "{\"msgId\":\"" + id + "\",\"from\":\"" + from.id + "\",\"to\":\"" + me.id
                + "\",\"time\":" + System.currentTimeMillis() + ",\"type\":\"" + type + "\",\"body\":" + body
                + ",\"attributes\":" + attributes + "}");
        return id;
    }

    /** Lets the IM fetch its inbox until the condition holds. */
    private static boolean receive(Callable<Boolean> condition) {
        // Each step polls the IM client's inbox before checking, so delivered messages arrive
        // while the looper is pumped.
        return AppDriver.until(() -> {
            EMClient.getInstance().chatManager().pollNow();
            return condition.call();
        });
    }

    /** What the relay holds for user (emptying it), once it holds the marker. */
    private static String inboxUntil(Store.User user, String marker) {
        // Each poll empties the relay, so everything read is kept; the result holds all messages
        // up to and including the marker.
        final StringBuilder all = new StringBuilder();
        assertTrue(marker + " never arrived", AppDriver.until(() -> {
            all.append(AppDriver.post("/im/poll", "username", user.id));
            return all.toString().contains(marker);
        }));
        return all.toString();
    }
}
