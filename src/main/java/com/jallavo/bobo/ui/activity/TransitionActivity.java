/*
 * A short-lived screen that waits on a background thread according to the transition type passed
 * by launchentIntent. It then, on the UI thread, either finishes, or opens the match, full video
 * or small video screen and finishes. The wait is 1200 ms for the finish type and 1000 ms for the
 * others. onDestroy sets destroyed and shuts down the executor, and each posted action checks
 * destroyed first, so nothing is launched after the screen is gone. Back, volume and several other
 * keys are consumed while it shows.
 */
package com.jallavo.bobo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jude.swipbackhelper.SwipeListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransitionActivity extends Activity implements SwipeListener {
    /**
     * Values for the INTENT_EXTRA_TRANSITION_TO_MATCH extra, compared with equals in onCreate.
     */
    public final static String Transition_to_match = "Transition_to_match";
    public final static String Transition_to_full_video = "Transition_to_full_video";
    public final static String Transition_to_small_video = "Transition_to_small_video";
    public final static String Transition_to_finish = "Transition_to_finish";
    /**
     * Only the delay runs here; the follow-up is posted with runOnUiThread, because activity
     * launches and finish belong on the main thread.
     */
    ExecutorService es = Executors.newCachedThreadPool();
    /**
     * Written in onDestroy and read by the posted actions, both on the main thread, so it needs no
     * synchronization.
     */
    private boolean destroyed;

    /**
     * Always starts the activity and returns the intent it used.
     */
    public static Intent launchentIntent(Context context, String transType) {
        Intent intent = new Intent(context, TransitionActivity.class);
        intent.putExtra("INTENT_EXTRA_TRANSITION_TO_MATCH", transType);
        context.startActivity(intent);
        return intent;
    }

    @Bind(R.id.tv_leave)
    TextView tvLeave;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_transition);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String transToMatch = intent.getStringExtra("INTENT_EXTRA_TRANSITION_TO_MATCH");
        // A null or unknown extra matches no branch, so nothing is scheduled.
        if (Transition_to_finish.equals(transToMatch)) {
            es.execute(new Runnable() {
                @Override
                public void run() {
                    // SystemClock.sleep ignores interrupts, so shutdownNow does not cut the wait
                    // short; the destroyed check is what stops a late action.
                    SystemClock.sleep(1200);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) return;
                            finish();
                        }
                    });
                }
            });
        } else if (Transition_to_match.equals(transToMatch)) {
            es.execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) return;
                            MatchActivity.launchIntent(TransitionActivity.this);
                            finish();
                        }
                    });
                }
            });
        } else if (Transition_to_full_video.equals(transToMatch)) {
            es.execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) return;
                            FullVideoChatActivity.launchentIntent(TransitionActivity.this);
                            // Sent after the video screen is launched and before this one
                            // finishes.
                            GlobalLocalBroadCastManager.getInstance().notifyFinish();
                            finish();
                        }
                    });
                }
            });
        } else if (Transition_to_small_video.equals(transToMatch)) {
            es.execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) return;
                            SmallVideoChatActivity.launchentIntent(TransitionActivity.this);
                            GlobalLocalBroadCastManager.getInstance().notifyFinish();
                            finish();
                        }
                    });
                }
            });
        }

    }

    protected boolean swipeBackEnable() {
        return false;
    }

    @Override
    public void onScroll(float percent, int px) {

    }

    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onScrollToClose() {

    }


    @Override
    protected void onDestroy() {
        destroyed = true;
        // Interrupts the pool and drops queued tasks; a thread that wakes later may still post,
        // and the destroyed check covers that case.
        es.shutdownNow();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Swallow these keys while the transition is showing
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                // Returning true marks the key handled, so back does not close this screen.
                result = true;
                break;
            // All other keys keep the default Activity handling.
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * On API 23 and up the decor lays out under the status bar with dark status icons. On API 19
     * and up the status bar is made translucent, and fitsSystemWindows pads the content below it;
     * both apply on newer devices.
     */
    protected void requireTransStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

}
