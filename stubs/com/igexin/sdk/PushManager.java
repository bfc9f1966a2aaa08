// Stand-in for the GeTui push SDK: no push service is reached; the last feedback is kept in lastFeedback.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager sInstance = new PushManager();

    public static PushManager getInstance() {
        return sInstance;
    }

    /** The last receipt given, "taskId/messageId/actionId", or null. */
    public String lastFeedback;

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        lastFeedback = taskId + "/" + messageId + "/" + actionId;
        return true;
    }
}
