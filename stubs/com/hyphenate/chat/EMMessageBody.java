// Stand-in for the Hyphenate IM SDK: base of the message bodies; each body turns into JSON for the relay.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {

    abstract JSONObject toJson() throws JSONException;

    static EMMessageBody fromJson(EMMessage.Type type, JSONObject o) {
        switch (type) {
            case TXT:
                return new EMTextMessageBody(o.optString("message"));
            case CMD:
                return new EMCmdMessageBody(o.optString("action"));
            case IMAGE:
                return new EMImageMessageBody(o);
            case VIDEO:
                return new EMVideoMessageBody(o);
            default:
                return new EMVoiceMessageBody(o);
        }
    }
}
