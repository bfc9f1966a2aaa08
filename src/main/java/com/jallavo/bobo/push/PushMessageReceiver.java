/*
 * Turns a pushed JSON message into an in-app event or a system notification. The payload is parsed
 * with the API's Gson. If SysMessagePresenter reports an activity in front, it posts the same
 * ACTION_SYS_MESSAGE event that the system-message fetch posts. Otherwise, when notifications are
 * enabled in ConfigUtil, it shows a notification whose tap opens the intent from
 * CommonPushMessageHandler.
 */
package com.jallavo.bobo.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jallavo.bobo.R;
import com.jallavo.bobo.broadcast.CommonPushMessageHandler;
import com.jallavo.bobo.event.BaseEvent;
import com.jallavo.bobo.presenter.SysMessagePresenter;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.PushMessage;
import com.jallavo.boboapi.utils.ConfigUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the pass-through push forwarded by GeTuiPushReceiver: while an activity is in front the
 * message becomes an in-app banner, otherwise a notification (if notifications are on).
 */
public class PushMessageReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String payload = intent.getStringExtra(BroadCastConst.GeTuiPlayLoadKey);
        // Gson yields null for a null or empty payload, which ends here with nothing shown.
        PushMessage msg = ApiHelper.getInstance().getGson().fromJson(payload, PushMessage.class);
        if (msg == null) {
            return;
        }
        if (SysMessagePresenter.getInstance().isForeground()) {
            EventBus.getDefault().post(new BaseEvent<>("ACTION_SYS_MESSAGE", msg));
            return;
        }
        if (!ConfigUtil.getInstance().getShowNotify()) {
            return;
        }
        // When msg.data is absent, target and url are null and the title falls back to the app
        // name.
        String targetId = msg.data != null ? msg.data.targetId : null;
        String url = msg.data != null ? msg.data.url : null;
        Intent contentIntent = CommonPushMessageHandler.createIntent(context, msg.messageType, targetId, url, msg);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A chat's notification has its peer's id, which opening that chat cancels (ChatMsgListFragment).
        int id = targetId != null ? targetId.hashCode() : (int) System.currentTimeMillis();
        String title = msg.data != null && msg.data.title != null ? msg.data.title : context.getString(R.string.app_name);
        // The message text is shown only when detail display is enabled; otherwise a fixed generic
        // line is used.
        String text = msg.data != null && ConfigUtil.getInstance().getShowNotifyDetail() ? msg.data.message : "你收到一条新消息";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and above need a channel; creating one again with an existing id leaves
            // the existing channel in place.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
        // The same id is also the PendingIntent request code, so a second push for the same target
        // replaces both the notification and its intent extras through FLAG_UPDATE_CURRENT.
        // Without a target, the current time in milliseconds, cut to an int, gives a new id.
        manager.notify(id, builder.build());
    }
}
