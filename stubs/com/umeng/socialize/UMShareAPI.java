// Stand-in for Umeng social: no platform app is reached. A sign-in answers the profile a test set
// with setNextPlatformResult, a share the outcome set with setNextShareResult; unset, both are
// reported as cancelled by the user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    /** The action code getPlatformInfo reports. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI sInstance = new UMShareAPI();
    private static Map<String, String> sNextPlatformResult;
    private static Boolean sNextShareResult;

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /** Test hook: the profile (keys "uid", "name", "gender", "iconurl") the next sign-in returns. */
    public static void setNextPlatformResult(Map<String, String> profile) {
        sNextPlatformResult = profile;
    }

    /** Test hook: true makes the next share succeed, false fail. */
    public static void setNextShareResult(boolean success) {
        sNextShareResult = success;
    }

    static Boolean takeNextShareResult() {
        Boolean result = sNextShareResult;
        sNextShareResult = null;
        return result;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile = sNextPlatformResult;
        sNextPlatformResult = null;
        listener.onStart(platform);
        if (profile != null) {
            listener.onComplete(platform, ACTION_GET_PROFILE, profile);
        } else {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        }
    }

    /** Restores a sign-in pending across a restart; none is ever pending here. */
    public void fetchAuthResultWithBundle(Activity activity, Bundle savedInstanceState, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
