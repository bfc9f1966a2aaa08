package com.jallavo.bobo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the conversation list and one-to-one chat (J39-J46, J60) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static int mobiles;

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @After
    public void imLogout() {
        EMClient.getInstance().logout(true, null);
    }

    @Test
    public void explore() throws Exception {
        Store.User me = AppDriver.login("chatme", 1);
        Store.User peer = AppDriver.server().addUser("小红", 0, String.format("136%08d", ++mobiles));
        AppDriver.server().makeFriends(me.id, peer.id);
        Activity main = mainScreen();
        main.findViewById(R.id.rb_main_msg).performClick();
        AppDriver.pump(1000);
        System.out.println("MSGTAB\n" + AppDriver.screenText(main));
        while (AppDriver.nextStarted() != null) { }
        msgTab(main).findViewById(R.id.btnLeft).performClick();
        Activity contacts = AppDriver.open(AppDriver.awaitStarted());
        AppDriver.pump(1000);
        System.out.println("CONTACTS\n" + AppDriver.screenText(contacts));
        ListView lv = (ListView) contacts.findViewById(R.id.contact_listView);
        shadowOf(lv).performItemClick(0);
        Intent chat = AppDriver.awaitStarted();
        System.out.println("CHAT " + chat);
        MsgChatActivity c = (MsgChatActivity) AppDriver.open(chat);
        AppDriver.pump(1000);
        System.out.println("CHATSCREEN\n" + AppDriver.screenText(c));
        ((EditText) c.findViewById(R.id.et_chat_input_text)).setText("你好");
        c.findViewById(R.id.btn_chat_input_send).performClick();
        AppDriver.pump(1500);
        System.out.println("CHATSCREEN2\n" + AppDriver.screenText(c));
        AppDriver.server().imDeliver(peer.id, me.id, "{\"type\":\"TXT\",\"from\":\"" + peer.id + "\",\"to\":\"" + me.id + "\",\"body\":{\"message\":\"在吗\"}}");
        AppDriver.until(() -> { EMClient.getInstance().chatManager().pollNow(); return AppDriver.screenText(c).contains("在吗"); });
        System.out.println("CHATSCREEN3\n" + AppDriver.screenText(c));
    }

    private static android.view.View msgTab(Activity main) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.jallavo.bobo.ui.fragement.MsgFragement) {
                return f.getView();
            }
        }
        return null;
    }

    private static Activity mainScreen() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.launch(SplashActivity.class, new Intent());
        return AppDriver.open(AppDriver.awaitStarted());
    }
}
