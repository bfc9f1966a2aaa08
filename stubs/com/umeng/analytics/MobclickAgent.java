// Stand-in for Umeng analytics (the served SDK uploads to Umeng's servers): sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignOff() {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}
