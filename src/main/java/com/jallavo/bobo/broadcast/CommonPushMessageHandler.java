/*
 * Turns a push message into navigation. createIntent maps a message type to an activity Intent and
 * falls back to the main screen for any type it does not list. handleCommonEvent runs inside a
 * live activity: text and gift-list messages become local broadcasts, a chat message goes to the
 * chat screen, and any other message starts the intent from createIntent. That includes every
 * message that needs login while no user is signed in.
 */
package com.jallavo.bobo.broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jallavo.bobo.ui.activity.AddFriendActivity;
import com.jallavo.bobo.ui.activity.CommonWebActivity;
import com.jallavo.bobo.ui.activity.CouponActivity;
import com.jallavo.bobo.ui.activity.FriendApplyActivity;
import com.jallavo.bobo.ui.activity.LoginActivity;
import com.jallavo.bobo.ui.activity.MainActivity;
import com.jallavo.bobo.ui.activity.MatchActivity;
import com.jallavo.bobo.ui.activity.MsgChatActivity;
import com.jallavo.bobo.ui.activity.RecentMeetActivity;
import com.jallavo.bobo.ui.activity.SelectPayActivity;
import com.jallavo.bobo.ui.activity.SettingActivity;
import com.jallavo.bobo.ui.activity.ShareActivity;
import com.jallavo.bobo.ui.activity.UserInfoEditActivity;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.UserUtil;

/**
 * Routes a PushMessage to the screen its messageType names.
 */
public class CommonPushMessageHandler {

    /**
     * The activity intent a tap on the message opens; a message that needs login opens the login
     * screen while no user is signed in.
     */
    public static Intent createIntent(Context context, int messageType, String targetId, String url, PushMessage msg) {
        // The login gate is checked before the type, so it overrides every type; a null msg skips
        // it.
        if (msg != null && msg.needLogin == 1 && !UserUtil.getLoginState()) {
            return new Intent(context, LoginActivity.class);
        }
        switch (messageType) {
            case PushMessage.MessageType_Chat:
                // A null msg or null data leaves the user null, which is still passed on.
                UserEntity user = msg != null && msg.data != null ? msg.data.user : null;
                return MsgChatActivity.launchIntent(context, targetId, user, UserUtil.isHelper(user), false);
            case PushMessage.MessageType_Web:
                return new Intent(context, CommonWebActivity.class)
                        .putExtra("WEBURL_WEBACTIVITY_EXTRA", CommonUtils.getCommonPageUrl(url, null));
            case PushMessage.MessageType_Pay:
                return new Intent(context, SelectPayActivity.class).putExtra("INTENT_EXTRA_KEY_PUSHMESSAGE", msg);
            case PushMessage.MessageType_Share:
                // data.type is the kind shared: "1" an image, "2" a video, anything else a web page.
                String kind = msg != null && msg.data != null ? msg.data.type : null;
                return new Intent(context, ShareActivity.class).putExtra("INTENT_EXTRA_KEY_PUSHMESSAGE", msg)
                        .putExtra("INTENT_EXTRA_KEY_SHARE_TYPE", "1".equals(kind) ? 1 : "2".equals(kind) ? 2 : 0);
            case PushMessage.MessageType_EditUserinfo:
                return new Intent(context, UserInfoEditActivity.class);
            case PushMessage.MessageType_FriendApplyList:
                return new Intent(context, FriendApplyActivity.class);
            case PushMessage.MessageType_CouponList:
                return new Intent(context, CouponActivity.class);
            case PushMessage.MessageType_Chrom:
                // This opens the url in whichever app handles ACTION_VIEW, outside this app.
                return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            case PushMessage.MessageType_Setting:
                return new Intent(context, SettingActivity.class);
            case PushMessage.MessageType_Matching:
                return new Intent(context, MatchActivity.class);
            case PushMessage.MessageType_AddFriend:
                return new Intent(context, AddFriendActivity.class);
            case PushMessage.MessageType_Meeting:
                return new Intent(context, RecentMeetActivity.class);
            default:
                // Home, LaunchApp, and the in-app Text and OpenGiftlist messages open the app.
                return new Intent(context, MainActivity.class);
        }
    }

    /**
     * Acts on a message inside a running activity: Text and OpenGiftlist go to the screens already
     * open, a chat is opened after the chat login, anything else starts its screen.
     */
    public static void handleCommonEvent(Activity activity, PushMessage msg) {
        String targetId = msg.data != null ? msg.data.targetId : null;
        String url = msg.data != null ? msg.data.url : null;
        // This is the same rule as in createIntent, but here msg must be non-null because its
        // fields are read directly.
        boolean needLogin = msg.needLogin == 1 && !UserUtil.getLoginState();
        if (!needLogin && msg.messageType == PushMessage.MessageType_Text) {
            GlobalLocalBroadCastManager.getInstance().notifyPushMessage(msg);
        } else if (!needLogin && msg.messageType == PushMessage.MessageType_OpenGiftlist) {
            GlobalLocalBroadCastManager.getInstance().notifyOpenGiftList();
        } else if (!needLogin && msg.messageType == PushMessage.MessageType_Chat) {
            UserEntity user = msg.data != null ? msg.data.user : null;
            MsgChatActivity.launchIntent(activity, targetId, user, UserUtil.isHelper(user), true);
        } else {
            // createIntent applies the login check again, so a gated message lands on
            // LoginActivity here.
            activity.startActivity(createIntent(activity, msg.messageType, targetId, url, msg));
        }
    }
}
