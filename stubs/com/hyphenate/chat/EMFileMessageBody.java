// Stand-in for the Hyphenate IM SDK: body that refers to a file; its remote URL is set when the file is uploaded
// on sending (EMChatManager.sendMessage).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    String localUrl;
    String remoteUrl;

    EMFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
    }

    EMFileMessageBody(JSONObject o) {
        localUrl = o.optString("localUrl");
        remoteUrl = o.optString("remoteUrl");
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("localUrl", localUrl).put("remoteUrl", remoteUrl);
    }
}
