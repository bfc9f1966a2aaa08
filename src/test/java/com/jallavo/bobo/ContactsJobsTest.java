/*
 * Robolectric tests that drive the app's contact screens against a StubServer shared by the whole
 * class, seeding users, friendships and applications through the server or through API calls made
 * as another user. Each test logs in with its own login name, then clicks through the real screens
 * and waits with until for asynchronous loads. The IM client is logged in only where a test sends
 * or receives chat messages, and the @After hook logs it out again. The helpers at the end read
 * rows, headers and menus back out of the views, so assertions compare plain strings.
 */
package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.jallavo.bobo.bean.FriendEntity;
import com.jallavo.bobo.ui.activity.AddFriendActivity;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.ContactsListActivity;
import com.jallavo.bobo.ui.activity.FriendApplyActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.ui.activity.PicturePreviewActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;
import com.jallavo.bobo.ui.activity.UserDetailActivity;
import com.jallavo.bobo.ui.fragement.MsgFragement;
import com.jallavo.bobo.ui.view.FriendItemView;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.ui.view.SideBar;
import com.jallavo.bobo.util.RecyclerViewStateUtils;
import com.jallavo.bobo.util.message.EMChatHelper;
import com.jallavo.boboapi.utils.UserUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;
import stubserver.StubServer;

import static com.jallavo.bobo.AppDriver.as;
import static com.jallavo.bobo.AppDriver.awaitStarted;
import static com.jallavo.bobo.AppDriver.open;
import static com.jallavo.bobo.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends list, add and invite, paid request, applications, friendship changes. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    /**
     * Created once for the class and never reset, so every test seeds users with fresh names and
     * numbers instead of relying on an empty store.
     */
    private static StubServer server;
    /**
     * Counter behind mobile(); it only grows, so each user added in any test of the class gets a
     * different number.
     */
    private static int mobiles;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.newServer();
    }

    /**
     * Runs after every test so an IM session opened by one test does not carry into the next.
     */
    @After
    public void imLogout() {
        EMClient.getInstance().logout(true, null);
    }

    // ---- friends list ----

    @Test
    public void friendsListSortsByPinyinGroupsFiltersAndOpensChat() throws Exception {
        // Li gets a remark below, while the other four keep their nicknames; the five cover Latin,
        // several Chinese initials and a leading digit.
        Store.User me = AppDriver.login("contactMe", 1);
        Store.User li = friendOf(me, "李四");
        for (String name : new String[]{"张三", "bob", "王五", "9号"}) {
            friendOf(me, name);
        }
        // The list shows and sorts by the remark: 阿李 falls under A, ahead of bob (B), 王五 (W), 张三
        // (Z), and 9号 goes last under #.
        me.remarks.put(li.id, "阿李");
        // On the message tab the left toolbar button opens the contacts list.
        msgTab().findViewById(R.id.btnLeft).performClick();
        final ContactsListActivity contacts = (ContactsListActivity) open(awaitStarted());
        final ListView list = (ListView) contacts.findViewById(R.id.contact_listView);
        assertTrue(until(() -> list.getAdapter().getCount() == 5));
        assertEquals("阿李 bob 王五 张三 9号", names(list));
        // letters() keeps only headers that are visible, so each group's letter appears once, on
        // its first row.
        assertEquals("A B W Z #", letters(list));

        SideBar bar = (SideBar) contacts.findViewById(R.id.contact_side_bar);
        // Touches the sidebar at the slot of W; the list jumps to the first W row, which is
        // position 2 after 阿李 and bob.
        touch(bar, java.util.Arrays.asList(SideBar.LETTERS).indexOf("W"));
        // The selection is applied on the main looper, so it is pumped before the position is
        // read.
        AppDriver.pump(100);
        assertEquals(2, list.getSelectedItemPosition());

        SearchView search = (SearchView) contacts.findViewById(R.id.sv_contact);
        // The filter also matches the pinyin of names, so "zhang" finds 张三.
        search.setQuery("zhang", false);
        assertTrue(until(() -> "张三".equals(names(list))));
        search.setQuery("李四", false); // the nickname behind the remark
        assertTrue(until(() -> "阿李".equals(names(list))));
        // A plain click on a friend opens the chat with that friend's id in the extra.
        shadowOf(list).performItemClick(0);
        Intent chat = awaitStarted();
        assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(li.id, chat.getStringExtra("INTENT_EXTRA_KEY_UUUID"));
        // An empty query brings back all five entries.
        search.setQuery("", false);
        assertTrue(until(() -> list.getAdapter().getCount() == 5));
    }

    @Test
    public void pictureSentToFriendGoesWithItsPrice() throws Exception {
        Store.User me = AppDriver.login("pickMe", 1);
        Store.User peer = friendOf(me, "收图人");
        // The image goes out through the IM client, so it must be logged in before the pick.
        imLogin();
        File pic = new File(AppDriver.app().getCacheDir(), "pick.png");
        // Writes an 8x8 PNG into the cache dir as the picture the preview loads.
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The app is started through the splash first; the returned main screen is not used here.
        main();
        Activity pp = open(new Intent(AppDriver.app(), PicturePreviewActivity.class).putExtra("INTENT_EXTRA_KEY_KAKEPIC_TYPE", "MAKEPICFROM_HOME")
                .putExtra("INTENT_EXTRA_KEY_KAKEPIC_PICPATH", pic.getAbsolutePath()));
        // Opens the price panel, picks the 5 button and confirms it before choosing a friend.
        pp.findViewById(R.id.tv_activity_picture_preview_makeprice).performClick();
        pp.findViewById(R.id.rbtn_item_price_5).performClick();
        pp.findViewById(R.id.btn_activity_picture_preview_sure).performClick();
        pp.findViewById(R.id.iv_activity_sendto_friend).performClick();
        Intent pick = awaitStarted();
        // Sending to a friend reuses the contacts list as a picker.
        assertEquals(ContactsListActivity.class.getName(), pick.getComponent().getClassName());
        final ContactsListActivity contacts = (ContactsListActivity) open(pick);
        final ListView list = (ListView) contacts.findViewById(R.id.contact_listView);
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        shadowOf(list).performItemClick(0);
        // In pick mode a click finishes the list instead of opening a chat.
        assertTrue(contacts.isFinishing());
        final EMConversation c = EMClient.getInstance().chatManager().getConversation(peer.id);
        // Waits for the IM send to report SUCCESS before reading the message back.
        assertTrue(until(() -> c.getLastMessage().status() == EMMessage.Status.SUCCESS));
        assertEquals(EMMessage.Type.IMAGE, c.getLastMessage().getType());
        // Default -1 makes a missing cost attribute fail the check instead of reading 0.
        assertEquals(5, c.getLastMessage().getIntAttribute("cost", -1));
    }

    @Test
    public void friendsNamedFromADigitAndASymbolAreListedUnderHash() {
        Store.User me = AppDriver.login("symbolMe", 1);
        friendOf(me, "9号");
        friendOf(me, "_小明");
        msgTab().findViewById(R.id.btnLeft).performClick();
        final ListView list = (ListView) open(awaitStarted()).findViewById(R.id.contact_listView);
        assertTrue(until(() -> list.getAdapter().getCount() == 2));
        assertEquals("9号 _小明", names(list));
        assertEquals("#", letters(list));
    }

    // ---- add by ID, invite ----

    @Test
    public void searchByIdRequestsFriendshipAndInvites() throws Exception {
        Store.User me = AppDriver.login("adderMe", 1);
        // target is a stranger, old is already a friend; each search below lands in a different
        // button state.
        Store.User target = server.addUser("被加者", 0, mobile()), old = friendOf(me, "老朋友");
        msgTab().findViewById(R.id.btnRight).performClick();
        final AddFriendActivity add = (AddFriendActivity) open(awaitStarted());
        SearchView search = (SearchView) add.findViewById(R.id.sv_add_friend);
        final TextView button = (TextView) add.findViewById(R.id.btn_add_friend);

        // An id no user has shows the no-user view.
        search.setQuery("99999999", true);
        assertTrue(until(() -> add.findViewById(R.id.tv_no_user).getVisibility() == View.VISIBLE));
        search.setQuery(old.id, true);
        assertTrue(until(() -> "已添加".contentEquals(button.getText())));
        search.setQuery(target.id, true);
        assertTrue(until(() -> "添加".contentEquals(button.getText())));
        assertEquals("被加者", ((TextView) add.findViewById(R.id.tv_add_friend_nickname)).getText().toString());
        // The label switches to 已请求 at once, before the server has stored the request, which is
        // waited for next.
        button.performClick();
        assertEquals("已请求", button.getText().toString());
        assertTrue(until(() -> applications(target).size() == 1));
        // The newest application on the target's first page names me as sender.
        assertEquals(me.id, applications(target).get(0).getAsJsonObject().getAsJsonObject("user").get("id").getAsString());

        android.widget.GridView grid = (android.widget.GridView) add.findViewById(R.id.add_friend_gridview);
        // Item 0 and item 1 each toast that an app is not installed, since the Robolectric app has
        // neither.
        shadowOf(grid).performItemClick(0);
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        shadowOf(grid).performItemClick(1);
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());
        shadowOf(grid).performItemClick(3);
        // nextStarted returns the next started intent or null, as the null checks in the other
        // test file show.
        Intent sms = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("邀请你围观花裤衩,你尽管点开"));
        // The invite link ends with my id as invite code, and the login token must not leak into
        // the text.
        assertTrue(body, body.endsWith("http://share.example/online/invite.html?inviteCode=" + me.id));
        assertFalse(body, body.contains(UserUtil.getAccessToken()));
    }

    // ---- paid friend request ----

    @Test
    public void paidRequestNeedsConfiguredCoinsElseRecharge() throws Exception {
        Store.User me = AppDriver.login("payerMe", 1);
        Store.User peer = server.addUser("收费好友", 0, mobile());
        main();
        // With no coins, confirming the request opens the member page (type=2) and creates no
        // application.
        confirmAddFriendOnProfile(peer);
        Intent web = awaitStarted();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("WEBURL_WEBACTIVITY_EXTRA");
        assertTrue(url, url.contains("/member.html?") && url.contains("&type=2&"));
        assertEquals(0, applications(peer).size());

        // The store change reaches the app only when it refreshes the user, which opening the mine
        // tab does.
        me.coin = 15;
        main().findViewById(R.id.rb_main_mine).performClick();
        assertTrue(until(() -> "15".equals(UserUtil.getSavedUserInfoNotNull().coin)));
        confirmAddFriendOnProfile(peer);
        assertTrue(until(() -> applications(peer).size() == 1));
        // 15 coins minus the 10 named in the dialog leaves 5 after a successful paid request.
        assertEquals(5, server.user(me.id).coin);
    }

    // ---- applications ----

    @Test
    public void applicationsPageAcceptAndRefuse() throws Exception {
        Store.User me = AppDriver.login("applyMe", 0);
        // 16 applicants, one more than a page of 15, so a second page exists.
        Store.User[] from = new Store.User[16];
        for (int i = 0; i < from.length; i++) {
            from[i] = server.addUser("申请人" + i, 1, mobile());
            // Each applicant submits its own request through the API, in order 0 to 15.
            as(from[i], "/friend/application/submit.html", "id", me.id, "source", "0");
        }
        imLogin();
        msgTab().findViewById(R.id.rl_msg_friend_apply).performClick();
        final FriendApplyActivity screen = (FriendApplyActivity) open(awaitStarted());
        final RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.recycler_friend_apply);
        assertTrue(until(() -> row(recycler, 0) != null));
        // Newest first, so the last submitter, 申请人15, is on top, and only 15 of the 16 are on the
        // first page.
        assertEquals("申请人15", row(recycler, 0).tv_friend_apply_nickname.getText().toString());
        assertEquals(15 + 1, recycler.getAdapter().getItemCount()); // 15 rows and the footer

        // first holds 申请人15 and second holds 申请人14.
        FriendItemView first = row(recycler, 0), second = row(recycler, 1);
        first.btn_friend_apply_accept.performClick();
        // The row switches to its in-progress state before the server answer arrives.
        assertEquals(View.VISIBLE, first.btn_friend_apply_dealwith.getVisibility());
        assertTrue(until(() -> server.user(me.id).friends.contains(from[15].id)));
        assertTrue(server.user(from[15].id).friends.contains(me.id));
        second.btn_friend_apply_refuse.performClick();
        assertEquals(View.VISIBLE, second.btn_friend_apply_already_refuse.getVisibility());
        // Index 1 in the newest-first list is 申请人14's application; status "2" is what the refuse
        // button leaves on the server.
        assertTrue(until(() -> "2".equals(applications(me).get(1).getAsJsonObject().get("status").getAsString())));
        assertFalse(server.user(me.id).friends.contains(from[14].id));

        // Scrolling to the footer loads page two, which adds the one remaining applicant.
        recycler.smoothScrollToPosition(15);
        assertTrue(until(() -> recycler.getAdapter().getItemCount() == 16 + 1));

        ((in.srain.cube.views.ptr.PtrFrameLayout) screen.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh();
        recycler.scrollToPosition(0);
        assertTrue(until(() -> recycler.getAdapter().getItemCount() == 15 + 1 && row(recycler, 1) != null
                && row(recycler, 1).btn_friend_apply_already_refuse.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, row(recycler, 0).btn_friend_apply_already_accept.getVisibility());
        assertEquals(View.VISIBLE, row(recycler, 2).btn_friend_apply_accept.getVisibility());
    }

    @Test
    public void failedRefreshKeepsTheApplicationsShown() {
        Store.User me = AppDriver.login("applyFailMe", 0);
        for (String name : new String[]{"申请人甲", "申请人乙"}) {
            as(server.addUser(name, 1, mobile()), "/friend/application/submit.html", "id", me.id, "source", "0");
        }
        msgTab().findViewById(R.id.rl_msg_friend_apply).performClick();
        final FriendApplyActivity screen = (FriendApplyActivity) open(awaitStarted());
        final RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.recycler_friend_apply);
        assertTrue(until(() -> row(recycler, 1) != null));
        // the server is out of reach while the list refreshes
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        try {
            ((in.srain.cube.views.ptr.PtrFrameLayout) screen.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh();
            assertTrue(until(() -> RecyclerViewStateUtils.getFooterViewState(recycler) == LoadingFooter.State.NetWorkError));
        } finally {
            server.start(port);
        }
        // The two rows loaded before the failure stay: 申请人乙 submitted last, so it is first, and
        // the empty view stays hidden.
        assertEquals(2 + 1, recycler.getAdapter().getItemCount());
        assertEquals("申请人乙", row(recycler, 0).tv_friend_apply_nickname.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyview_friend_apply).getVisibility());
    }

    // ---- friendship changes ----

    @Test
    public void deletedByPeerToastsAndRefreshesChatPeer() throws Exception {
        Store.User me = AppDriver.login("deletedMe", 1);
        Store.User peer = friendOf(me, "删我的人");
        imLogin();
        msgTab().findViewById(R.id.btnLeft).performClick();
        final ListView list = (ListView) open(awaitStarted()).findViewById(R.id.contact_listView);
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        shadowOf(list).performItemClick(0);
        MsgChatActivity chat = (MsgChatActivity) open(awaitStarted());
        // While the two are friends the chat menu offers deleting the friend.
        assertTrue(until(() -> menu(chat).contains("删除好友")));

        as(peer, "/friend/unfriend.html", "id", me.id);
        // The CMD message delivered through the server tells the app it was removed as a friend.
        server.imDeliver(peer.id, me.id, "{\"type\":\"CMD\",\"from\":\"" + peer.id + "\",\"to\":\"" + me.id
                + "\",\"body\":{\"action\":\"" + EMChatHelper.CMD_DELETE_FRIEND + "\"}}");
        // Each check first calls pollNow on the chat manager, then holds only once the toast text
        // matches.
        assertTrue(until(() -> EMClient.getInstance().chatManager().pollNow() >= 0 && "被对方删除好友".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(until(() -> !menu(chat).contains("删除好友")));
    }

    // ---- helpers ----

    private static String mobile() {
        // "137" plus the counter padded to eight digits; the first call gives 13700000001.
        return String.format("137%08d", ++mobiles);
    }

    /**
     * Adds a user with sex 0 and makes the friendship on the server, both sides at once.
     */
    private static Store.User friendOf(Store.User me, String nickname) {
        Store.User u = server.addUser(nickname, 0, mobile());
        server.makeFriends(me.id, u.id);
        return u;
    }

    private static void imLogin() {
        // Blocks until the login observable emits its first value, so later steps run with the IM
        // session open; an error ends the test.
        EMChatHelper.getInstance().loginChat().toBlocking().first();
    }

    /** Starts the app as the launcher does and returns the main screen. */
    private static Activity main() {
        // Storage permissions are granted before the splash is launched, and the splash must hand
        // over to MainActivity.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.launch(SplashActivity.class, new Intent());
        Intent next = awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * Opens the message tab of a fresh main screen and returns the view of its MsgFragement,
     * failing if none is attached.
     */
    private static View msgTab() {
        Activity main = main();
        main.findViewById(R.id.rb_main_msg).performClick();
        AppDriver.pump(100);
        // The tab's fragment is found by type among the support fragments after the click has been
        // pumped.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragement) {
                return f.getView();
            }
        }
        throw new AssertionError("no message tab");
    }

    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are joined by single spaces, so a whole list compares as one string.
            sb.append(i == 0 ? "" : " ").append(((FriendEntity) list.getAdapter().getItem(i)).getName());
        }
        return sb.toString();
    }

    private static String letters(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row for each position with no recycled view, so rows off screen are
            // read as well.
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = (TextView) row.findViewById(R.id.tv_sort_contact_letter);
            if (letter.getVisibility() == View.VISIBLE) {
                sb.append(sb.length() == 0 ? "" : " ").append(letter.getText());
            }
        }
        return sb.toString();
    }

    private static void touch(View bar, int index) {
        // Aims at the middle of the letter's slot: for a bar 540 high with 27 letters, index 2
        // gives 2.5 × 540 / 27 = 50.
        float y = (index + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
    }

    private static FriendItemView row(RecyclerView recycler, int position) {
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        // Null while the position is not laid out, and for the footer, which is not a
        // FriendItemView.
        return holder != null && holder.itemView instanceof FriendItemView ? (FriendItemView) holder.itemView : null;
    }

    /** The entries of the chat's "more" menu, which depend on the peer's friend state; the menu is closed again. */
    private static String menu(MsgChatActivity chat) {
        // The toolbar title opens the dialog; it is dismissed after reading so the next call can
        // open it again.
        chat.findViewById(R.id.tv_toolbar_title).performClick();
        android.app.Dialog dialog = AppDriver.dialog();
        ListView items = (ListView) dialog.findViewById(R.id.listview_dialog_msgchat_more);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each entry is followed by a space, so contains checks whole menu entries.
            sb.append(items.getAdapter().getItem(i)).append(' ');
        }
        dialog.dismiss();
        return sb.toString();
    }

    /** Opens the peer's profile and confirms the paid friend request dialog. */
    private static void confirmAddFriendOnProfile(Store.User peer) {
        final UserDetailActivity detail = AppDriver.launch(UserDetailActivity.class,
                new Intent(AppDriver.app(), UserDetailActivity.class).putExtra("INTENT_EXTRA_KEY_UUUID", peer.id));
        final View add = detail.findViewById(R.id.btn_userdetail_add_friend);
        // Waits for both the button and the loaded profile, so the click hits a filled screen.
        assertTrue(until(() -> add.getVisibility() == View.VISIBLE && AppDriver.screenText(detail).contains(peer.nickname)));
        add.performClick();
        android.app.Dialog dialog = AppDriver.dialog();
        assertNotNull(dialog);
        // The dialog's message names the price of 10 coins.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString().contains("10"));
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
    }

    /** The applications the user has received, newest first (first page). */
    private static JsonArray applications(Store.User to) throws Exception {
        // Sent as that user, so it reads from the receiver's side.
        return as(to, "/friend/application/list.html", "toPage", "1").getAsJsonObject("data").getAsJsonArray("list");
    }

}
