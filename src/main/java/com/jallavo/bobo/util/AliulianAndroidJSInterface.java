/*
 * Bridges JavaScript calls from a WebView page into native push handling. A page calls
 * commonOperate with a JSON string, which is parsed into a PushMessage with the shared Gson
 * instance and passed, together with the hosting activity, to CommonPushMessageHandler. The
 * activity is reached only through a weak reference, so calls made after it has been collected do
 * nothing.
 */
package com.jallavo.bobo.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.jallavo.bobo.broadcast.CommonPushMessageHandler;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.PushMessage;

import fatalsignal.util.Log;
import fatalsignal.util.StringUtils;

import java.lang.ref.WeakReference;

public class AliulianAndroidJSInterface {
    /**
     * Weak so that the bridge, which the WebView keeps, does not stop the activity from being
     * garbage collected.
     */
    private WeakReference<Activity> activityWeakReference;
    private int mCount;
    private wvClientClickListener wvEnventPro = null;
    public static boolean flag = true;

    public AliulianAndroidJSInterface(Activity ac) {
        activityWeakReference = new WeakReference<Activity>(ac);
    }

    /**
     * 统一处理页面push
     *
     * @param jsonStr json
     */
    @JavascriptInterface
    public void commonOperate(String jsonStr) {
        Log.d("commonOperate jsonStr=", jsonStr);
        Activity activity = activityWeakReference.get();
        // Returns early when the activity is gone or the payload is null or empty, since the
        // handler needs both.
        if (activity == null || StringUtils.isEmpty(jsonStr)) {
            return;
        }
        // Any parse or handling exception is caught and only printed, so it never propagates back
        // into the JavaScript call.
        try {
            PushMessage pushMessage = ApiHelper.getInstance().getGson().fromJson(jsonStr, PushMessage.class);
            if (pushMessage != null) {
                //通用push处理
                Log.e("===============push" + pushMessage.toString());
                CommonPushMessageHandler.handleCommonEvent(activity, pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setWvClientClickListener(wvClientClickListener listener) {
        this.wvEnventPro = listener;
    }

    public interface wvClientClickListener {
        void wvHasClickEnvent();
    }

}
