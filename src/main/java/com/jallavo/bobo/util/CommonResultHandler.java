/*
 * Lazily created singleton that inspects API responses for the two session-failure codes. When one
 * of them is found, handleResponse signs the analytics profile off, clears the stored login and
 * can broadcast a request to open login. It returns true to tell the caller the response was
 * consumed.
 */
package com.jallavo.bobo.util;

import android.content.Intent;

import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.boboapi.api.handler.IResultHandler;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.utils.UserUtil;
import com.umeng.analytics.MobclickAgent;

public class CommonResultHandler implements IResultHandler {

    private static CommonResultHandler handler;

    private CommonResultHandler() {
    }

    public static CommonResultHandler getInstance() {
        // Created on the first call and reused afterwards.
        if (handler == null) {
            handler = new CommonResultHandler();
        }
        return handler;
    }

    @Override
    public boolean handleResponse(ResponseResult r, boolean autoShowLogin) {
        // Stays false for a null response or any other code, leaving the caller to handle it
        // normally.
        boolean result = false;
        if (r != null) {
            // 1001 / 1009: login token expired or invalid
            if (r.getCode() == 1001 || r.getCode() == 1009) {
                MobclickAgent.onProfileSignOff();
                UserUtil.clearLoginInfo();
                // The login broadcast is optional, but signing off and clearing the login always
                // happen for these codes.
                if (autoShowLogin) {
                    GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("BROADCAST_OPEN_LOGIN"));
                }
                result = true;
            }
        }
        return result;
    }
}
