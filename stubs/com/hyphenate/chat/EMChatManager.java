// Stand-in for the Hyphenate IM SDK: conversations of the logged-in user (kept in a JSON file under the app's
// files dir), sending through the relay, and delivery of polled messages to the listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with this peer, or null when there is none. */
    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, this);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<String, EMConversation>(conversations);
        }
    }

    public void deleteConversation(String id, boolean deleteMessages) {
        synchronized (conversations) {
            conversations.remove(id);
        }
        persist();
    }

    /** Stores the message in its conversation, replacing a stored one with the same id. */
    public void saveMessage(EMMessage msg) {
        getConversation(msg.conversationId(), EMConversation.EMConversationType.Chat, true).put(msg);
        persist();
    }

    /** Stores the changes of a message that is already in a conversation. */
    public void updateMessage(EMMessage msg) {
        EMConversation conversation = getConversation(msg.conversationId());
        if (conversation != null) {
            conversation.put(msg);
            persist();
        }
    }

    /**
     * Stores the message (CMD messages are not stored) and sends it through the relay on the IM thread, a file
     * message once its file is uploaded and its remote URL set; the message's status callback then gets
     * onSuccess or onError(code, info).
     */
    public void sendMessage(final EMMessage msg) {
        if (msg.getFrom() == null) {
            msg.setFrom(client.getCurrentUser());
        }
        msg.setStatus(EMMessage.Status.INPROGRESS);
        if (msg.getType() != EMMessage.Type.CMD) {
            saveMessage(msg);
        }
        client.executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String info;
                if (client.getCurrentUser() == null) {
                    code = 201;
                    info = "not logged in";
                } else {
                    try {
                        if (msg.getBody() instanceof EMFileMessageBody) {
                            EMFileMessageBody file = (EMFileMessageBody) msg.getBody();
                            file.remoteUrl = client.upload(new File(file.localUrl));
                        }
                        JSONObject r = client.post("/im/send", "from", msg.getFrom(), "to", msg.getTo(),
                                "body", msg.toJson().toString());
                        code = r.optInt("code", -1);
                        info = r.optString("info");
                    } catch (Exception e) {
                        code = 300;
                        info = String.valueOf(e.getMessage());
                    }
                }
                msg.setStatus(code == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
                if (msg.getType() != EMMessage.Type.CMD) {
                    updateMessage(msg);
                }
                if (msg.callback != null) {
                    if (code == 0) {
                        msg.callback.onSuccess();
                    } else {
                        msg.callback.onError(code, info);
                    }
                }
            }
        });
    }

    /**
     * Test hook and the poll thread's step: fetches the logged-in user's inbox from the relay once, stores
     * the new messages and hands them to the listeners on the calling thread. Returns how many arrived.
     */
    public synchronized int pollNow() {
        String user = client.getCurrentUser();
        if (user == null) {
            return 0;
        }
        JSONArray items;
        try {
            JSONObject r = client.post("/im/poll", "username", user);
            items = r.optInt("code", -1) == 0 ? r.optJSONArray("data") : null;
        } catch (Exception e) {
            return 0;
        }
        if (items == null) {
            return 0;
        }
        List<EMMessage> messages = new ArrayList<EMMessage>();
        List<EMMessage> cmdMessages = new ArrayList<EMMessage>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            EMMessage msg;
            try {
                msg = EMMessage.fromJson(new JSONObject(item.optString("body")), EMMessage.Direct.RECEIVE);
            } catch (JSONException e) {
                continue;
            }
            if (msg.getFrom() == null) {
                msg.setFrom(item.optString("from"));
            }
            if (msg.getType() == EMMessage.Type.CMD) {
                cmdMessages.add(msg);
            } else {
                saveMessage(msg);
                messages.add(msg);
            }
        }
        for (EMMessageListener listener : listeners) {
            if (!messages.isEmpty()) {
                listener.onMessageReceived(messages);
            }
            if (!cmdMessages.isEmpty()) {
                listener.onCmdMessageReceived(cmdMessages);
            }
        }
        return messages.size() + cmdMessages.size();
    }

    private File file() {
        String user = client.getCurrentUser();
        if (client.getContext() == null || user == null) {
            return null;
        }
        return new File(client.getContext().getFilesDir(), "im_" + user + ".json");
    }

    /** Writes every conversation of the logged-in user to its file. */
    void persist() {
        File file = file();
        if (file == null) {
            return;
        }
        synchronized (conversations) {
            try {
                JSONObject root = new JSONObject();
                for (EMConversation conversation : conversations.values()) {
                    JSONArray list = new JSONArray();
                    synchronized (conversation) {
                        for (EMMessage msg : conversation.messages) {
                            list.put(msg.toLocalJson());
                        }
                    }
                    root.put(conversation.conversationId(), list);
                }
                Files.write(file.toPath(), root.toString().getBytes("UTF-8"));
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Replaces the conversations in memory with the logged-in user's stored ones (none when logged out). */
    void load() {
        synchronized (conversations) {
            conversations.clear();
            File file = file();
            if (file == null || !file.exists()) {
                return;
            }
            try {
                JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
                Iterator<String> ids = root.keys();
                while (ids.hasNext()) {
                    String id = ids.next();
                    EMConversation conversation = new EMConversation(id, this);
                    JSONArray list = root.getJSONArray(id);
                    for (int i = 0; i < list.length(); i++) {
                        conversation.messages.add(EMMessage.fromJson(list.getJSONObject(i), EMMessage.Direct.RECEIVE));
                    }
                    conversations.put(id, conversation);
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }
}
