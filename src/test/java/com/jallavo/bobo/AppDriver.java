package com.jallavo.bobo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.jallavo.bobo.presenter.RegisterPresenter;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.apiInterface.ISysSendVerifyCode;
import com.jallavo.boboapi.apiInterface.IVerifyCodeValidation;
import com.jallavo.boboapi.pojo.LoginRetEntity;
import com.jallavo.boboapi.utils.UserUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app in Robolectric against the in-process server stand-in, as a user would. */
public final class AppDriver {
    private static StubServer server;
    private static int mobiles;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppDriver() {
    }

    /** The server stand-in on a loopback port; the app reaches it through "bobo.host". */
    public static synchronized StubServer server() {
        return server == null ? newServer() : server;
    }

    /** A fresh server stand-in (empty state) for a test class; the app created next uses it. */
    public static synchronized StubServer newServer() {
        if (server != null) {
            server.stop();
        }
        server = new StubServer();
        server.start();
        System.setProperty("bobo.host", server.url());
        return server;
    }

    /** A new user on the server, logged in on the app through its own SMS-code login presenter. */
    public static Store.User login(String nickname, int sex) {
        final String mobile = String.format("139%08d", ++mobiles);
        Store.User user = server().addUser(nickname, sex, mobile);
        final RegisterPresenter presenter = new RegisterPresenter();
        presenter.sendVerifyCode(mobile, new ISysSendVerifyCode() {
            public void onSendSmsStart() {
            }

            public void onSendSmsSuccess(String message) {
            }

            public void onSendSmsFailed(Throwable e) {
                throw new AssertionError(e);
            }
        });
        until(() -> server.lastSmsCode(mobile) != null);
        presenter.verifyCodeValidation(mobile, server.lastSmsCode(mobile), new IVerifyCodeValidation() {
            public void onVerifyCodeValidationStart() {
            }

            public void onVerifyCodeValidationSuccess(LoginRetEntity entity) {
            }

            public void onVerifyCodeValidationFailed(Throwable e) {
                throw new AssertionError(e);
            }

            public void onLoginSuccess(LoginRetEntity entity) {
            }
        });
        if (!until(UserUtil::getLoginState)) {
            throw new AssertionError("login failed");
        }
        return user;
    }

    /** A form POST to the server stand-in (name, value, name, value ...); the answer's text. */
    public static String post(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A server request made as another user's phone would make it; the answer must be code 0. */
    public static JsonObject as(Store.User u, String path, String... kv) {
        String[] form = new String[kv.length + 2];
        form[0] = "accessToken";
        form[1] = server().tokenFor(u.id);
        System.arraycopy(kv, 0, form, 2, kv.length);
        JsonObject o = new JsonParser().parse(post(path, form)).getAsJsonObject();
        assertEquals(o.toString(), 0, o.get("code").getAsInt());
        return o;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given wall-clock time (its clock moving 50 ms a step), letting background work post back. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps the main looper until the condition holds or ten seconds pass; returns whether it held. */
    public static boolean until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception ignored) {
                // not yet
            }
            sleep(10);
        }
        return false;
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return screen(cls, intent).get();
    }

    /** Opens a screen (created, started, resumed); closeScreens destroys it. */
    public static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** Destroys the screens opened so far, so none of them reacts to what a later test does. */
    public static void closeScreens() {
        // a late answer that lands while a screen is being destroyed adds fragments to it
        answered();
        for (ActivityController<?> c : screens) {
            c.close();
        }
        screens.clear();
    }

    /** Waits until the app's requests under way have answered and their answers have run. */
    public static boolean answered() {
        OkHttpClient client = (OkHttpClient) ((Retrofit) ReflectionHelpers.getField(ApiHelper.getInstance(), "retrofit")).callFactory();
        boolean done = until(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for a dialog to show and returns the one on top. */
    public static Dialog dialog() {
        until(() -> ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the app to start an activity and returns its intent, or null. */
    public static Intent awaitStarted() {
        final Intent[] found = new Intent[1];
        until(() -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible text of a screen, one view a line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
