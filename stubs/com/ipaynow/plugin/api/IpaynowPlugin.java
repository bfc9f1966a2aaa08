// Stand-in for the Ipaynow plugin: no pay screen can open here, so every payment is reported cancelled.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin sInstance = new IpaynowPlugin();
    private ReceivePayResult mReceiver;

    public static IpaynowPlugin getInstance() {
        return sInstance;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        mReceiver = receiver;
        return this;
    }

    /** The outcome arrives on the main thread after this returns, as from the pay screen. */
    public void pay(String payData) {
        final ResponseParams params = new ResponseParams();
        params.respCode = "02";
        final ReceivePayResult receiver = mReceiver;
        if (receiver == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onIpaynowTransResult(params);
            }
        });
    }
}
