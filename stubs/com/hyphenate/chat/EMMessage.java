// Stand-in for the Hyphenate IM SDK: one message with typed attributes; travels to the relay as JSON.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, VOICE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private Type type;
    private Direct direct;
    private Status status = Status.CREATE;
    private boolean unread;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    transient EMCallBack callback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage msg = new EMMessage(type, Direct.SEND);
        msg.from = EMClient.getInstance().getCurrentUser();
        return msg;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage msg = new EMMessage(type, Direct.RECEIVE);
        msg.to = EMClient.getInstance().getCurrentUser();
        msg.unread = true;
        return msg;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The conversation a message belongs to: the peer's id. */
    String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONArray value) {
        attributes.put(key, value);
    }

    private Object attribute(String key, Class<?> type) throws HyphenateException {
        Object value = attributes.get(key);
        if (!type.isInstance(value)) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return value;
    }

    public int getIntAttribute(String key) throws HyphenateException {
        return ((Number) attribute(key, Number.class)).intValue();
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        return (String) attribute(key, String.class);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSONArray getJSONArrayAttribute(String key) throws HyphenateException {
        return (JSONArray) attribute(key, JSONArray.class);
    }

    /** The relay form: type, body fields, attributes, msgId, from, to, time. */
    JSONObject toJson() throws JSONException {
        JSONObject attrs = new JSONObject();
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            attrs.put(e.getKey(), e.getValue());
        }
        return new JSONObject().put("msgId", msgId).put("from", from).put("to", to).put("time", msgTime)
                .put("type", type.name()).put("body", body.toJson()).put("attributes", attrs);
    }

    /** The stored form: the relay form plus the local state. */
    JSONObject toLocalJson() throws JSONException {
        return toJson().put("direct", direct.name()).put("status", status.name()).put("unread", unread);
    }

    static EMMessage fromJson(JSONObject o, Direct defaultDirect) {
        EMMessage msg = new EMMessage(Type.valueOf(o.optString("type", "TXT")),
                Direct.valueOf(o.optString("direct", defaultDirect.name())));
        msg.msgId = o.optString("msgId", msg.msgId);
        msg.from = o.optString("from", null);
        msg.to = o.optString("to", null);
        msg.msgTime = o.optLong("time", msg.msgTime);
        msg.status = Status.valueOf(o.optString("status", Status.SUCCESS.name()));
        msg.unread = o.optBoolean("unread", defaultDirect == Direct.RECEIVE);
        JSONObject body = o.optJSONObject("body");
        msg.body = EMMessageBody.fromJson(msg.type, body == null ? new JSONObject() : body);
        JSONObject attrs = o.optJSONObject("attributes");
        if (attrs != null) {
            Iterator<String> keys = attrs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = attrs.opt(key);
                // This stub turns every number it reads back into an int, so long values lose
                // digits, whereas the Hyphenate SDK keeps long attributes as long.
                msg.attributes.put(key, value instanceof Number ? ((Number) value).intValue() : value);
            }
        }
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(toLocalJson().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            try {
                return fromJson(new JSONObject(source.readString()), Direct.RECEIVE);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
