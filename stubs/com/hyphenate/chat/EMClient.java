// Stand-in for the Hyphenate IM SDK: the IM client. It logs in to and sends through the server stand-in's IM
// relay, uploading message files through the server's file upload (base URL: system property "bobo.host", else
// BuildConfig.HOST_ROOT) and, while logged in, polls the relay every "bobo.im.pollMs" ms (default 500; 0 turns
// the background poll off, see EMChatManager.pollNow).
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.jallavo.bobo.BuildConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private Context context;
    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile Thread pollThread;
    final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "im-send");
            t.setDaemon(true);
            return t;
        }
    });

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the context for storage and resumes the login saved by an earlier run, if any. */
    public synchronized void init(Context context, EMOptions options) {
        // The EMOptions argument is ignored here, whereas the real SDK takes its app key and
        // settings from it.
        this.context = context.getApplicationContext();
        String user = prefs().getString("user", null);
        if (user != null && currentUser == null) {
            loggedIn(user);
        }
    }

    /**
     * Credentials are checked by the relay's /im/login, not by Hyphenate's own servers.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String info;
                try {
                    JSONObject r = post("/im/login", "username", username, "password", password);
                    code = r.optInt("code", -1);
                    info = r.optString("info");
                } catch (Exception e) {
                    code = 300;
                    info = String.valueOf(e.getMessage());
                }
                if (code != 0) {
                    callback.onError(code, info);
                    return;
                }
                synchronized (EMClient.this) {
                    if (context != null) {
                        prefs().edit().putString("user", username).apply();
                    }
                    loggedIn(username);
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Unlike the real SDK, which logs out in the background, this runs synchronously, ignores
     * unbindToken and calls back on the caller's thread.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            pollThread = null;
            if (context != null) {
                prefs().edit().remove("user").apply();
            }
            chatManager.load();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
    }

    private void loggedIn(String user) {
        currentUser = user;
        chatManager.load();
        final long interval = Long.getLong("bobo.im.pollMs", 500L);
        if (interval <= 0 || pollThread != null) {
            return;
        }
        pollThread = new Thread("im-poll") {
            @Override
            public void run() {
                while (pollThread == this) {
                    chatManager.pollNow();
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        pollThread.setDaemon(true);
        pollThread.start();
    }

    /** POSTs the form fields (name, value, ...) to the relay and returns its JSON envelope. */
    JSONObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
        }
        return request(path, "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
    }

    /** Uploads a message's file to the server's file upload, as the SDK does to its file server; returns its URL. */
    String upload(File file) throws Exception {
        String boundary = "em" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        body.write(Files.readAllBytes(file.toPath()));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        return request("/system/upload_file.html", "multipart/form-data; boundary=" + boundary, body.toByteArray())
                .getJSONObject("data").getString("url");
    }

    private JSONObject request(String path, String contentType, byte[] body) throws Exception {
        String base = System.getProperty("bobo.host", BuildConfig.HOST_ROOT);
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(text.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
