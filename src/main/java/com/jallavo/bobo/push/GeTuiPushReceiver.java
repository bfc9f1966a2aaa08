/*
 * Receives broadcasts from the GeTui push SDK and branches on the integer "action" extra of the
 * bundle. For a pass-through message it sends a feedback receipt to the SDK, decodes the payload
 * bytes into text and re-broadcasts that text as an ordered broadcast limited to this app's
 * package. For a client-id event it saves a non-empty id through ConfigUtil and then calls
 * UserUtil.bindPushId. Any other action value is ignored.
 */
package com.jallavo.bobo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;
import com.igexin.sdk.PushManager;

import fatalsignal.util.Log;

public class GeTuiPushReceiver extends BroadcastReceiver {
    public GeTuiPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.e("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            //透传消息
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                Log.e("==============taskid"+taskid);

                // The receipt goes out with the fixed code 90001 before the payload is checked, so
                // it is sent even when the payload is null.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context,taskid,messageid,90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    Log.e("--->" + "GetuiSdkDemo", "Got Payload:" + data);
                    Intent broadCastReceiverPush = new Intent(BroadCastConst.ExternalBroadIntentAction_receivePush);
                    broadCastReceiverPush.putExtra(BroadCastConst.GeTuiPlayLoadKey, data);
                    // setPackage keeps the broadcast inside this app, and the null permission
                    // places no permission requirement on its receivers.
                    broadCastReceiverPush.setPackage(context.getPackageName());
                    context.sendOrderedBroadcast(broadCastReceiverPush,null);
                }
                break;

            //获取ClientID(CID)
            case 10002:
                String cid = bundle.getString("clientid");
                Log.e("========cid"+cid);
                // A null or empty id is skipped, so an id saved earlier is never overwritten with
                // an empty one; the id is saved before bindPushId is called.
                if(!TextUtils.isEmpty(cid)){
                    ConfigUtil.getInstance().saveClientID(cid);
                    UserUtil.bindPushId();
                }
                break;

            default:
                break;
        }
    }
}
