/*
 * Sets the static APP_DBG switch from the app's debuggable flag; it stays false until init runs
 * with a Context.
 */
package com.jallavo.boboapi.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogUtils {

    public static boolean APP_DBG = false;

    public static void init(Context context){
        APP_DBG = isApkDebugable(context);
    }
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            // Any exception yields false.
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {
        }
        return false;
    }

}
