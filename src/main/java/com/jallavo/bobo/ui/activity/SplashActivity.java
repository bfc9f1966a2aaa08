/*
 * Runs the startup screen: it fetches config, makes sure the storage permissions are granted,
 * checks the server version and then routes to update, main, guide or login. onCreate registers
 * three receivers and calls getConfig. Each onResume either opens the permission screen or starts
 * a version request, whose callbacks land in onRequireStatusSuccess or onReuireStatusFailed.
 * Network failures show a toast and close the page after a short delay on a pooled thread.
 * onDestroy unregisters the receivers and sets the destroyed flag, which stops the delayed jump
 * after a successful version check.
 */
package com.jallavo.bobo.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.presenter.SysPresenter;
import com.jallavo.bobo.presenter.VersionUpdatePresenter;
import com.jallavo.bobo.ui.view.ToastUtils;
import com.jallavo.bobo.util.PermissionsChecker;
import com.jallavo.bobo.util.update.APKInstallSuccessReceiver;
import com.jallavo.bobo.util.update.ApkInstallReceiver;
import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.VersionEntity;
import com.jallavo.boboapi.utils.ConfigUtil;
import com.jallavo.boboapi.utils.UserUtil;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 启动页
 */
public class SplashActivity extends ActivityUnRegisterBase implements VersionUpdatePresenter.IVerson, SysPresenter.ISysPresenter {

    public final String TAG = getClass().getName();

    @Bind(R.id.iv_splash_change)
    ImageView ivSplashChange;
    private SysPresenter mSysPresenter;
    private LocalBroadcastManager localBroadcastManager;
    private ApkInstallReceiver mApkInstallReceiver;
    private APKInstallSuccessReceiver mAPKInstallSuccessReceiver;
    private MyApkInstallReceiver mMyApkInstallReceiver;
    private VersionUpdatePresenter mVersionUpdatePresenter;

    /**
     * ExecutorService
     */
    ExecutorService es = Executors.newCachedThreadPool();
    /**
     * It is written in onDestroy and read only inside a runOnUiThread Runnable, so both accesses
     * happen on the main thread.
     */
    private boolean destroyed;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Identifies the permission screen's reply in onActivityResult.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * @param autoStart  如果是ture则自动启动页面
     */
    public static Intent launchIntent(Context context, boolean autoStart) {
        Intent intent = new Intent(context, SplashActivity.class);
        // When autoStart is false, the caller gets the Intent back without the activity being
        // started.
        if (autoStart) {
            context.startActivity(intent);
        }
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_splash);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        requireTransStatusBar();
        setupView(savedInstanceState);
        Log.e(TAG, "oncreate");
        mApkInstallReceiver = new ApkInstallReceiver();
        // DOWNLOAD_COMPLETE and PACKAGE_ADDED are system broadcasts, so they are registered on the
        // context. The package filter needs the "package" data scheme because PACKAGE_ADDED
        // intents carry a package URI.
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(mApkInstallReceiver, filter);
        mAPKInstallSuccessReceiver = new APKInstallSuccessReceiver();
        IntentFilter mfilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        mfilter.addDataScheme("package");
        registerReceiver(mAPKInstallSuccessReceiver, mfilter);
        mMyApkInstallReceiver = new MyApkInstallReceiver();
        // These two app-defined actions arrive only through LocalBroadcastManager and are handled
        // by MyApkInstallReceiver.
        IntentFilter myfilter = new IntentFilter("LocalBroadIntentAction_apkinstall");
        myfilter.addAction("LocalBroadIntentAction_SplashFinish");

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(mMyApkInstallReceiver, myfilter);
        mSysPresenter = new SysPresenter(this);

        // A successful config result is ignored here; only a failure acts, by closing the page.
        mSysPresenter.getConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.util.Log.e(TAG, "=============" + mPermissionsChecker.lacksPermissions(PERMISSIONS));
        // The check runs on every resume, so returning from PermissionsActivity checks again,
        // unless the user refused there and this page is finishing. The version request starts
        // only once all PERMISSIONS are granted, and each such resume creates a new presenter and
        // request.
        if (isFinishing()) {
            return;
        }
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        } else {
            mVersionUpdatePresenter = new VersionUpdatePresenter(this);
            mVersionUpdatePresenter.getVersion();
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal closes this page, as the app cannot run without these permissions.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        ivSplashChange = (ImageView) findViewById(R.id.iv_splash_change);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        mSysPresenter.onDestoryView();
        // Each system receiver is unregistered once and nulled, and the local one is removed from
        // the LocalBroadcastManager it was registered with.
        if (mApkInstallReceiver != null) {
            unregisterReceiver(mApkInstallReceiver);
            mApkInstallReceiver = null;
        }
        if (mAPKInstallSuccessReceiver != null) {
            unregisterReceiver(mAPKInstallSuccessReceiver);
            mAPKInstallSuccessReceiver = null;
        }

        if (mMyApkInstallReceiver != null) {
            localBroadcastManager.unregisterReceiver(mMyApkInstallReceiver);
        }
    }

    /**
     * A logged-in user goes to MainActivity. Otherwise the user goes to the guide if the config
     * asks for it, or else to LoginActivity. Every path finishes the splash, so Back does not
     * return to it.
     */
    private void jumpMainActivity() {
        Log.e(TAG, "====jumpMainActivity=");
        if (UserUtil.getLoginState()){
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            if(ConfigUtil.getInstance().isNeedGuide()){
                GuideActivity.launchIntent(this);
                finish();
            }else{
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }

    @Override
    public void onReuireStatusFailed(ResponseResult e) {
        // Waits 2 seconds off the main thread, then shows the network error toast and closes the
        // page on the UI thread.
        es.execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.s(SplashActivity.this, "网络连接错误,请您稍后再试!");
                        finish();
                    }
                });

            }
        });
    }

    @Override
    public void onRequireStatusSuccess(final VersionEntity versionEntity) {
        String versionname = DeviceUtils.getVersionName(this);
        // An update screen opens only when the server version is non-empty and differs from the
        // installed version name. For example, installed "1.2" against server "1.3" opens
        // ForceUpdateActivity, while equal or empty values go on to the normal routing after one
        // second.
        if (!versionname.equals(versionEntity.version)
                && !TextUtils.isEmpty(versionEntity.version)
                && !"".equals(versionEntity.version)) {
            // Status "0" passes true as the first flag to ForceUpdateActivity and any other status
            // passes false; the splash does not finish itself in either case.
            if (versionEntity.status.equals("0")) {
                ForceUpdateActivity.launchIntent(this, true, versionEntity.url, versionEntity.description);
            } else {
                ForceUpdateActivity.launchIntent(this, false, versionEntity.url, versionEntity.description);
            }
        } else {
            // Waits one second on a new thread, then routes on the UI thread unless onDestroy has
            // run in the meantime.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) return;
                            jumpMainActivity();
                        }
                    });
                }
            }).start();
        }

    }

    @Override
    public void onUploadFileSuccess(String url) {

    }

    @Override
    public void onUploadFileFailed(Throwable e) {

    }

    @Override
    public void onUploadFileProgress(File file, long readedSize, long totalSize) {

    }

    @Override
    public void onGetConfigFailed(Throwable e) {
        // Same as the version failure path but with a half-second wait, so a config failure closes
        // the page sooner.
        es.execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.s(SplashActivity.this, "网络连接错误,请您稍后再试!");
                        finish();
                    }
                });

            }
        });
    }

    @Override
    public void onGetConfigSuccess(ConfigEntity configEntity) {

    }


    /**
     * Handles the two local actions registered in onCreate: the install action runs the normal
     * routing and the finish action closes the splash.
     */
    class MyApkInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LocalBroadIntentAction_apkinstall".equals(intent.getAction())) {
                jumpMainActivity();
            } else if ("LocalBroadIntentAction_SplashFinish".equals(intent.getAction())) {
                finish();
            }
        }
    }

}
