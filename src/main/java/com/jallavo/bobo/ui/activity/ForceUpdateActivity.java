/*
 * Shows an update prompt with a description text, an update button and an optional close button,
 * all configured from the extras set by launchIntent. Tapping update hides both buttons and hands
 * the download URL and progress bar to AppInnerDownLoder. When a local broadcast reports the
 * download finished, the screen closes and tells the splash screen to close. Tapping close instead
 * skips the update and routes to the main, guide or login screen. Back, volume and several other
 * keys are swallowed while the prompt is in front.
 */
package com.jallavo.bobo.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.util.update.AppInnerDownLoder;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;

import fatalsignal.util.Log;

public class ForceUpdateActivity extends Activity implements View.OnClickListener{
    public final String TAG = this.getClass().getName();
    private String downloadUrl;
    private Button btn_update;
    private ProgressBar pb_progress;
    ImageButton ib_close;
    boolean canclose;
    /**
     * Starts the screen at once and returns the intent it used. canClose decides whether the close
     * button is shown.
     */
    public static Intent launchIntent(Context context, boolean canClose, String downLoadURL, String description) {
        Intent intent = new Intent(context, ForceUpdateActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_DOWNLOAD_URL", downLoadURL);
        intent.putExtra("INTENT_EXTRA_KEY_BOOLEAN_CANCLOSE", canClose);
        intent.putExtra("INTENT_EXTRA_KEY_UPDATE_DESCREPTION", description);
        context.startActivity(intent);
        return intent;
    }
    TextView tv_update_info;
    String mDescription;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        setTheme(R.style.Transparent);
        setContentView(R.layout.abn_bobo_activity_force_update);
        Intent intent = getIntent();
        if (intent != null) {
            downloadUrl = intent.getStringExtra("INTENT_EXTRA_KEY_DOWNLOAD_URL");
            // Without this extra, or with no intent at all, canclose stays false and the close
            // button is hidden.
            canclose = intent.getBooleanExtra("INTENT_EXTRA_KEY_BOOLEAN_CANCLOSE",false);
            mDescription = intent.getStringExtra("INTENT_EXTRA_KEY_UPDATE_DESCREPTION");
        }
        initview();
        // The receiver stays registered from here until onDestroy, so a download-finished
        // broadcast closes the screen whenever it arrives during that span. The splash screen is
        // notified after finish is called.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("LocalBroadIntentAction_NotifyDownLoadSuccess".equals(action)) {
                    finish();
                    GlobalLocalBroadCastManager.getInstance().notifySplashClose();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("LocalBroadIntentAction_NotifyDownLoadSuccess"));
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    private void initview() {
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        ib_close = (ImageButton) findViewById(R.id.ib_close);
        ib_close.setOnClickListener(this);
        tv_update_info = (TextView) findViewById(R.id.tv_update_info);
        tv_update_info.setText(mDescription);
        if (canclose){
            ib_close.setVisibility(View.VISIBLE);
        }else{
            ib_close.setVisibility(View.GONE);
        }
    }
    BroadcastReceiver mBroadcastReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these keys as consumed, so pressing them does nothing here. Every
        // other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onClick(View v) {
        if (v == btn_update) {
            Log.e(TAG,"==================" + downloadUrl);
            // An empty or missing URL leaves both buttons in place and starts nothing. Once a
            // download starts, neither button is shown again on this screen.
            if (!TextUtils.isEmpty(downloadUrl)){
                btn_update.setVisibility(View.GONE);
                ib_close.setVisibility(View.GONE);
                AppInnerDownLoder.downLoadApk(this,downloadUrl,"huakucha",pb_progress);
            }
        }else if (v == ib_close){
            // Closing finishes this screen, asks the splash screen to close through
            // GlobalLocalBroadCastManager, then routes onward.
            finish();
            GlobalLocalBroadCastManager.getInstance().notifySplashClose();
            jumpMainActivity();
        }
    }
    private void jumpMainActivity() {
        // A logged-in user goes to MainActivity. Otherwise the user goes to GuideActivity when
        // ConfigUtil reports the guide is needed, or to LoginActivity if not.
        if (UserUtil.getLoginState()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (ConfigUtil.getInstance().isNeedGuide()) {
                GuideActivity.launchIntent(this);
                finish();
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
