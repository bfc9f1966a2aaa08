/*
 * Serves as an abstract base activity that chains runtime permission requests for audio, camera
 * and storage, finishing the activity when one is denied. It calls the subclass's initUIandEvent
 * once after the first layout pass, and deInitUIandEvent first in onDestroy. While resumed, it
 * listens on the local broadcast manager for a login prompt and for video-invitation events, then
 * unregisters in onPause. Invitation, gift and charm notices are views inflated once, placed on
 * the window's decor view, animated in, and removed by a per-notice runnable after a fixed delay.
 * Invitation database work runs on a cached thread pool and returns to the UI thread before
 * touching views or the invitation list.
 */
package com.jallavo.bobo.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavo.bobo.R;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.bobo.presenter.MatchPresenter;
import com.jallavo.bobo.presenter.MineFragPresenter;
import com.jallavo.bobo.presenter.PresenterBase;
import com.jallavo.bobo.presenter.SysMessagePresenter;
import com.jallavo.bobo.ui.dialog.HangUpDialog;
import com.jallavo.bobo.ui.service.VideoHandleService;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.bobo.util.ScreenUtils;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.GiftEntity;
import com.jallavo.boboapi.pojo.GrabEntity;
import com.jallavo.boboapi.pojo.IncomeEntity;
import com.jallavo.boboapi.pojo.MatchEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.pojo.VideoRequestStateUserEntity;
import com.jallavo.boboapi.utils.MySelfInfo;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.umeng.analytics.MobclickAgent;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import io.agora.openvcall.AGApplication;
import io.agora.openvcall.model.CurrentUserSettings;
import io.agora.openvcall.model.EngineConfig;
import io.agora.openvcall.model.MyEngineEventHandler;
import io.agora.openvcall.model.WorkerThread;
import io.agora.propeller.Constant;
import io.agora.rtc.RtcEngine;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses must implement initUIandEvent, deInitUIandEvent and setupView. Every listener and
 * presenter callback inherited from the four interfaces has an empty body here, so a subclass
 * overrides only what it needs.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        MatchPresenter.IMathPresenter,
        SwipeListener,
        MineFragPresenter.IMineFrag {
    /**
     * Holds the last invitation delivered by MyBroadCastReceiver. The banner text itself is
     * rebuilt from the database rows in showVideoChatInvisitMsg, not from this entity.
     */
    private VideoRequestStateUserEntity mVideoRequestStateUserEntity;

    private TextView mTitleView;
    private Toast mCommonToast;
    protected Handler mDelayLoadHandler;
    private Button btn_video_invisit_accept;
    private Button btn_video_invisit_refuse;
    private RelativeLayout rl_appmsg_container;
    private View videoChatMsgView;
    private TextView tv_video_invisit_nickname;
    private Runnable removeVideoInvisitRb;// 视频邀请的runnable
    private Runnable removeGiftReceiveRb;// 礼物接收的runnable
    private Runnable removeCharmRb;// 魅力值接收的runnable
    /**
     * Assigned on each showVideoChatInvisitMsg call and read later by the invitation removal
     * runnables. The gift and charm methods use a local variable of the same name instead.
     */
    private ViewGroup decorView;
    private View giftReceiveView;
    private TextView tvGiftTipsType;
    private TextView tvGiftTipsName;
    private ImageView ivGiftTipsIcon;
    private LinearLayout llGiftTipsContainer;
    /**
     * Pending invitations younger than 30 s. It is refilled on the UI thread and read by the
     * banner buttons on the UI thread.
     */
    List<VideoRequestStateUserEntity> userfulInvisits = new ArrayList<>();
    private MyBroadCastReceiver mMyBroadCastReceiver;
    private BroadcastReceiver mShowLoginReciever;
    private View charmView;
    private ImageView ivCharmFive;
    private ImageView ivCharmFour;
    private ImageView ivCharmThree;
    private ImageView ivCharmTwo;
    private ImageView ivCharmOne;
    private LinearLayout llCharmAddContainer;
    private VideoHandleService videoHandleService;
    /**
     * Set true just before a permission dialog is launched and back to false in
     * onRequestPermissionsResult. The delayed recheck in onPostCreate is skipped while it is true,
     * so a second dialog is not stacked on the first.
     */
    private boolean mPermissionRequestPending;
    /**
     * Shared by the invitation database scan and the 200 ms wait before switching calls, so
     * neither blocks the UI thread.
     */
    ExecutorService es = Executors.newCachedThreadPool();

    @Override
    public void onClick(View v) {

    }


    /**
     * The receivers built here are only registered in onResume. The views used by initUIandEvent
     * are expected to exist after the first layout pass, not during this call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the permission chain: the first missing permission is requested here, and the
        // later ones follow from onRequestPermissionsResult.
        checkSelfPermissions();
        mShowLoginReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent firstIntent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(firstIntent);
                showToast(getResources().getString(R.string.abn_tiki_notice_no_token));
                BaseActivity.this.finish();
            }
        };
        videoHandleService = new VideoHandleService();

        // Waiting for the first global layout lets initUIandEvent run after the subclass has set
        // its content view and the views have been measured.
        final View layout = findViewById(android.R.id.content);

        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener before calling initUIandEvent makes it run only once,
                    // even though global layout fires on every later layout pass.
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                initUIandEvent();
            }
        });

        initVersionInfo();

        // Created on the main thread in onCreate, so runnables posted through postDelayLoad run on
        // the UI thread.
        mDelayLoadHandler = new Handler();


        // A single receiver instance serves four actions, because onResume registers it once per
        // action filter.
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        mShowLoginReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent firstIntent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(firstIntent);
                showToast(getResources().getString(R.string.abn_tiki_notice_no_token));
                BaseActivity.this.finish();
            }
        };

        // EventBus rejects registering a class that has no subscriber methods, so a concrete
        // subclass needs at least one @Subscribe method for this call to succeed. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // This field is package-private in BaseActivity, so the reflective scan in onDestroy does
        // not find it. That is why onDestroy calls onDestoryView on it directly.
        mMineFragPresenter = new MineFragPresenter(this);
    }

    /**
     * Maps one digit string "0" to "9" to its charm image through Glide. Any other string, such as
     * "12" or "", matches no branch and leaves the image as it was.
     */
    public void charmShow(ImageView iv, String cha) {

        if (cha.equals("0")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_zero).into(iv);
        } else if (cha.equals("1")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_one).into(iv);
        } else if (cha.equals("2")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_two).into(iv);
        } else if (cha.equals("3")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_three).into(iv);
        } else if (cha.equals("4")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_four).into(iv);
        } else if (cha.equals("5")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_five).into(iv);
        } else if (cha.equals("6")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_six).into(iv);
        } else if (cha.equals("7")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_seven).into(iv);
        } else if (cha.equals("8")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_eight).into(iv);
        } else if (cha.equals("9")) {
            Glide.with(BaseActivity.this).load(R.mipmap.abn_icon_charm_nine).into(iv);
        }
    }

    /**
     * The runnable is first queued on the decor view, which runs after the view's pending work. It
     * is then re-posted to mDelayLoadHandler, so it runs one more main-looper turn later, after
     * the first frame's work.
     */
    public void postDelayLoad(final Runnable runnable) {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mDelayLoadHandler.post(runnable);
            }
        });
    }

    /**
     * Created on resume and cancelled and cleared on pause, so each resume gets a fresh Timer. A
     * cancelled Timer cannot accept new tasks.
     */
    Timer mTimer;

    @Override
    protected void onResume() {
        super.onResume();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000, 5000);

        SysMessagePresenter.getInstance().onResume();


        // All registrations live only between onResume and onPause, so broadcasts sent while the
        // activity is paused never reach it. The login receiver opens LoginActivity, shows a toast
        // and finishes this activity.
        GlobalLocalBroadCastManager.getInstance()
                .getLocalBroadcastManager().registerReceiver(mShowLoginReciever, new IntentFilter("BROADCAST_OPEN_LOGIN"));
        GlobalLocalBroadCastManager.getInstance()
                .getLocalBroadcastManager().registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_quitVideoChating"));
        GlobalLocalBroadCastManager.getInstance()
                .getLocalBroadcastManager().registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_getVideoChatInvisit"));
        GlobalLocalBroadCastManager.getInstance()
                .getLocalBroadcastManager().registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_EMmessageReceived"));

        GlobalLocalBroadCastManager.getInstance()
                .getLocalBroadcastManager().registerReceiver(mMyBroadCastReceiver, new IntentFilter("LocalBroadIntentAction_GotoOtherVideoChat"));

        // Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the field makes the next onResume build a new Timer instead of scheduling on a
        // cancelled one, which would throw.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        SysMessagePresenter.getInstance().onPause();
        // Unregistering mMyBroadCastReceiver removes all four action filters it was registered
        // with at once.
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mMyBroadCastReceiver);
        GlobalLocalBroadCastManager.getInstance().getLocalBroadcastManager().unregisterReceiver(mShowLoginReciever);

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Swipe-back is set up here rather than in onCreate, after the subclass's own onCreate has
        // run. A drag that starts within the leftmost 10% of the width can close the page, and the
        // previous page moves in relation by 300.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(swipeBackEnable())
                .setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(true)
                .setSwipeEdgePercent(0.1f)
                .setSwipeRelateOffset(300)
                .addListener(this);
        // Checks permissions again 500 ms after creation unless the activity is already finishing
        // or a request is still pending.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing() && !mPermissionRequestPending) {
                    checkSelfPermissions();
                    if (android.os.Build.VERSION.SDK_INT < 23) {
                    }
                }
            }
        }, 500);

    }

    /**
     * Read only once, in onPostCreate, so a subclass must return its fixed choice here. Changing
     * it later has no effect.
     */
    protected boolean swipeBackEnable() {
        return false;
    }

    /**
     * Reuses one centered Toast per activity, so rapid calls replace the visible text instead of
     * queuing several toasts. It must be called on the UI thread, unlike showLongToast.
     */
    protected void showToast(String msg) {
        if (mCommonToast == null) {
            mCommonToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mCommonToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mCommonToast.setText(msg);
        }
        mCommonToast.show();
    }


    /**
     * The && chain stops at the first permission that is not yet granted. Only that one is
     * requested; the rest are requested one by one from onRequestPermissionsResult, using the same
     * request codes 2, 3 and 4.
     */
    private boolean checkSelfPermissions() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 2)
                && checkSelfPermission(Manifest.permission.CAMERA, 3)
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    /**
     * A shorthand that starts an activity of the given class with an empty intent from this
     * context.
     */
    public void startActivity(Class<?> intentClass) {
        Intent intent = new Intent(BaseActivity.this, intentClass);
        startActivity(intent);
    }

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    /**
     * 初始化视图
     *
     * @param savedInstanceState 状态
     */
    protected abstract void setupView(@Nullable Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        // Lets the subclass release its UI and event hooks before the framework's own teardown in
        // super.onDestroy. Then it unregisters EventBus, hides this activity's dialog and clears
        // Glide's memory cache.
        deInitUIandEvent();
        mMineFragPresenter.onDestoryView();

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DialogUtil.hideDialog(this);
        Glide.get(this).clearMemory();

        // getDeclaredFields returns the runtime subclass's own fields of any visibility. getFields
        // returns public fields including inherited ones. A public presenter field declared on the
        // subclass appears in both arrays, so it is handled once per array.
        Field[] mFileds = this.getClass().getDeclaredFields();
        Field[] mFields_public = this.getClass().getFields();
        handlerFields(mFileds);
        handlerFields(mFields_public);
    }

    /**
     * For each field holding a PresenterBase, it looks up a public no-argument onDestoryView by
     * reflection and invokes it. Every reflection failure is printed and the loop goes on with the
     * next field. Null fields and non-presenter values are skipped.
     */
    private void handlerFields(Field[] fields) {
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                Object object = null;
                try {
                    object = field.get(this);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (object != null && PresenterBase.class.isInstance(object)) {
                    try {
                        // getMethod finds only public methods, so a presenter whose onDestoryView
                        // is not public lands in NoSuchMethodException and is skipped.
                        Method method = (object.getClass().getMethod("onDestoryView"));
                        method.invoke(object);
                        Log.d("" + field.getName(), "invoke PresenterBase.onDestoryView()");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it launches the system
     * dialog for this one permission and returns false, and the answer arrives in
     * onRequestPermissionsResult with the same request code.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.e("checkSelfPermission " + permission + " " + requestCode);

        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            mPermissionRequestPending = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        // The application's worker thread is started only when this check finds CAMERA already
        // granted. The accessors below depend on that worker thread existing.
        if (Manifest.permission.CAMERA.equals(permission)) {
            ((AGApplication) getApplication()).initWorkerThread();
        }
        return true;
    }

    /**
     * Each accessor reaches the video engine through the worker thread that AGApplication holds.
     * None of them creates it.
     */
    protected RtcEngine rtcEngine() {
        return ((AGApplication) getApplication()).getWorkerThread().getRtcEngine();
    }

    protected final WorkerThread worker() {
        return ((AGApplication) getApplication()).getWorkerThread();
    }

    protected final EngineConfig config() {
        return ((AGApplication) getApplication()).getWorkerThread().getEngineConfig();
    }

    protected final MyEngineEventHandler event() {
        return ((AGApplication) getApplication()).getWorkerThread().eventHandler();
    }


    /**
     * Posting through runOnUiThread makes this callable from any thread. It uses the application
     * context and a new Toast each time, so calls can queue up.
     */
    public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each granted result moves the chain to the next permission: audio (2) leads to camera (3),
     * which leads to storage (4). A denial, or an empty result array from an interrupted request,
     * finishes the activity. Unknown codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        mPermissionRequestPending = false;

        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSelfPermission(Manifest.permission.CAMERA, 3);
                } else {
                    finish();
                }
                return;
            }
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                } else {
                    finish();
                }
                return;
            }
            case 4: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Returns the static settings object on AGApplication, so every activity shares and changes
     * the same instance.
     */
    protected CurrentUserSettings vSettings() {
        return AGApplication.mVideoSettings;
    }

    /**
     * Subtracts the usable display height from the full physical height. For example, real metrics
     * of 2160 px and usable metrics of 2016 px give 144 px for the navigation bar. Below API 17
     * both readings come from getMetrics, so the result is 0.
     */
    protected int virtualKeyHeight() {
        ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(this.getApplication()));
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        int fullHeight = metrics.heightPixels;
        display.getMetrics(metrics);
        return fullHeight - metrics.heightPixels;
    }

    /**
     * Builds a version label that includes the media SDK's version constant and only writes it to
     * the log.
     */
    protected void initVersionInfo() {
        String version = "V 1.0.2(Build: 3, today, "
                + "SDK: " + Constant.MEDIA_SDK_VERSION + ")";
        Log.e("=====version" + version);
    }

    /**
     * Both setTitle overrides skip the framework's title handling and write only to the TextView
     * passed to setupToolbar. Calls made before setupToolbar are dropped.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mTitleView != null) {
            mTitleView.setText(titleId);
        }
    }

    /**
     * On API 23 and later, it requests dark status bar icons and lays out behind the status bar.
     * On API 19 and later, it makes the status bar translucent and sets fitsSystemWindows so the
     * content is padded below it.
     */
    protected void requireTransStatusBar() {
        //浅色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        //透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Clearing the action bar title keeps the toolbar from showing a second copy of the text that
     * goes into titleView. It must run after the toolbar is inflated, because setSupportActionBar
     * makes getSupportActionBar non-null.
     */
    protected void setupToolbar(Toolbar toolbar, TextView titleView, boolean asBack) {
        mTitleView = titleView;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(asBack);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.abn_bobo_ic_back);
        getSupportActionBar().setTitle(null);
        if (mTitleView != null) {
            mTitleView.setText(getTitle());
        }
    }


    /**
     * Handles two of the four actions it is registered for. An invitation shows the banner, and
     * quitting the video chat slides the banner up in 100 ms and removes it. The other two actions
     * reach onReceive but match no branch.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("LocalBroadIntentAction_getVideoChatInvisit")) {
                Bundle extras = intent.getExtras();
                // The invitation entity travels as a Serializable extra. The banner is shown even
                // if the extra is absent, because showVideoChatInvisitMsg tolerates a null entity.
                mVideoRequestStateUserEntity = (VideoRequestStateUserEntity) extras.getSerializable("INTENT_EXTRA_KEY_VIDEOREQUESTENTITY");
                showVideoChatInvisitMsg(mVideoRequestStateUserEntity);
            } else if (action.equals("LocalBroadIntentAction_quitVideoChating")) {
                // The banner is only inflated by the first invitation, so a quit broadcast before
                // any invitation has nothing to hide.
                if (videoChatMsgView != null) {
                    videoChatMsgView.animate()
                            .translationY(-videoChatMsgView.getHeight())
                            .setDuration(100)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        decorView.removeView(videoChatMsgView);
                                    } catch (Exception ee) {
                                    }
                                }
                            }).start();
                }
            }
        }
    }


    /**
     * Inflates the invitation banner on first use and starts the database refresh on the executor.
     * It then re-attaches the banner to the top of the decor view, slides it down in 200 ms and
     * schedules its removal after 4000 ms. A new invitation while the banner is visible restarts
     * the 4000 ms countdown.
     */
    public void showVideoChatInvisitMsg(final VideoRequestStateUserEntity videoRequestStateUserEntity) {
        decorView = (ViewGroup) getWindow().getDecorView();

        // The removal runnable is created once and reads the banner and decor view from fields, so
        // it always acts on the current banner.
        if (removeVideoInvisitRb == null) {
            removeVideoInvisitRb = new Runnable() {
                @Override
                public void run() {
                    // Cancels any other queued copy, because the same runnable is posted again for
                    // each new invitation.
                    videoChatMsgView.removeCallbacks(removeVideoInvisitRb);

                    videoChatMsgView.animate()
                            .translationY(-videoChatMsgView.getHeight())
                            .setDuration(200)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        decorView.removeView(videoChatMsgView);
                                    } catch (Exception ee) {
                                    }
                                }
                            }).start();
                }
            };
        }

        // Inflated without attaching (attachToRoot false) so the code below controls when and with
        // what height it is added. The view references are cached in fields for every later
        // invitation.
        if (videoChatMsgView == null) {
            videoChatMsgView = getLayoutInflater().inflate(R.layout.abn_bobo_view_videochat, decorView, false);
            tv_video_invisit_nickname = (TextView) videoChatMsgView.findViewById(R.id.tv_video_invisit_nickname);
            btn_video_invisit_accept = (Button) videoChatMsgView.findViewById(R.id.btn_video_invisit_accept);
            btn_video_invisit_refuse = (Button) videoChatMsgView.findViewById(R.id.btn_video_invisit_refuse);
            rl_appmsg_container = (RelativeLayout) videoChatMsgView.findViewById(R.id.rl_appmsg_container);
            if (videoRequestStateUserEntity != null) {
                tv_video_invisit_nickname.setText(videoRequestStateUserEntity.userEntity.nickname);
            }
        }
        // Runs on the executor thread. Reads the invitations from the database and marks stale
        // invitations as expired, then rebuilds userfulInvisits and updates the banner text on the
        // UI thread. Until that finishes, the text shows the nickname from the first inflation.
        es.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread because it reads and writes the local database for
                // the saved user's id. It must not touch views here; the results are handed over
                // through runOnUiThread.
                ArrayList<VideoRequestStateUserEntity> videoRequestUsers = SqlBriteUtil.getInstance().getUserDb().getAllVideoRequestUsers(UserUtil.getSavedUserInfoNotNull().id);
                final List<VideoRequestStateUserEntity> fresh = new ArrayList<>();
                long currentTimeMillis = System.currentTimeMillis();
                for (int i = 0; i < videoRequestUsers.size(); i++) {
                    VideoRequestStateUserEntity entity = videoRequestUsers.get(i);
                    // Only rows with state 0 are candidates. In this class, state 1 is set when
                    // the user switches calls, 2 on refuse and 3 on expiry.
                    if (entity.requestState == 0) {
                        // 超过30秒未处理的邀请视为失效
                        if (currentTimeMillis - entity.timestamp > 30 * 1000L) {
                            Log.e("失效");
                            // With a timestamp of 1000 and a current time of 32000, the gap of
                            // 31000 exceeds 30000. The row gets an outofTime of 31000 and state 3,
                            // is saved, and is left out of the banner.
                            entity.outofTime = entity.timestamp + 30 * 1000L;
                            entity.requestState = 3;
                            SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(entity);
                        } else {
                            fresh.add(entity);
                        }
                    }
                }
                // The list and the banner views are only touched on the UI thread, so the button
                // handlers, which also run there, always see a complete list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means expired or already handled invitations from a
                        // previous call never stay in the list.
                        userfulInvisits.clear();
                        userfulInvisits.addAll(fresh);
                        // With several invitations, the text is front, then the count, then end.
                        // For 3 invitations, bstart is 0, bend is 1, fstart is 2 and fend is 8, so
                        // only the count keeps the default color. A two-digit count shifts fstart
                        // to 3.
                        if (userfulInvisits.size() > 1) {
                            btn_video_invisit_accept.setText("查看");
                            String front = "有";
                            String nickname = userfulInvisits.size() + "";
                            String end = "人邀请你视频";
                            String str = front + nickname + end;
                            int bstart = str.indexOf(front);
                            int bend = bstart + front.length();
                            int fstart = str.indexOf(end);
                            int fend = fstart + end.length();
                            SpannableStringBuilder content = new SpannableStringBuilder(str);
                            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv_video_invisit_nickname.setText(content);
                        } else if (userfulInvisits.size() == 1) {
                            btn_video_invisit_accept.setText("接受");
                            // When the single invitation carries coins, the text is nickname,
                            // separator character, coin amount, then trailing text. The separator
                            // and trailing text get the color and the amount does not.
                            if (userfulInvisits.get(0).coin > 0) {
                                String front = userfulInvisits.get(0).userEntity.nickname + "花";
                                String nickname = userfulInvisits.get(0).coin + "";
                                String end = "Ku币邀请你视频";
                                String str = front + nickname + end;
                                tv_video_invisit_nickname.setText(userfulInvisits.get(0).userEntity.nickname + "花"
                                        + userfulInvisits.get(0).coin + "Ku币邀请你视频"
                                );
                                int bstart = str.indexOf("花");
                                int bend = bstart + "花".length();
                                int fstart = str.indexOf("Ku币邀请你视频");
                                int fend = fstart + "Ku币邀请你视频".length();
                                SpannableStringBuilder content = new SpannableStringBuilder(str);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(content);
                            } else {
                                // Without coins, only the trailing text after the nickname is
                                // colored. fstart is the nickname's length because indexOf finds
                                // the text right after it.
                                String net = userfulInvisits.get(0).userEntity.nickname + "邀请你视频";
                                String endNet = "邀请你视频";
                                int fstart = net.indexOf(endNet);
                                int fend = fstart + endNet.length();
                                SpannableStringBuilder content = new SpannableStringBuilder(net);
                                content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hei_most)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv_video_invisit_nickname.setText(content);
                            }
                        }
                    }
                });

            }
        });
        // Detaching first means a banner that is already shown is not added a second time when a
        // new invitation arrives. The addView below puts it back on top.
        decorView.removeView(videoChatMsgView);
        // Both button listeners are reassigned on every call. They read userfulInvisits when
        // clicked, so they act on the most recent database scan, not on the invitation that opened
        // the banner.
        btn_video_invisit_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one pending invitation opens the invitation list instead of accepting.
                // A single invitation shows the hang-up prompt only when a video call is in
                // progress and VideoHandleService.running is set. Either way the banner slides
                // out below.
                if (userfulInvisits.size() > 1) {
                    VideoRequsetActivity.launchIntent(BaseActivity.this);
                } else if (!userfulInvisits.isEmpty()) {
                    if (MySelfInfo.getInstance().getVideo() && VideoHandleService.running) {
                        final HangUpDialog dialog = HangUpDialog.newInstance("提示", "是否结束当前视频通话,并与" + userfulInvisits.get(0).userEntity.nickname + "开启新的视频通话");
                        dialog.show(new HangUpDialog.SelectItemCallback() {
                            @Override
                            public void onSelectSure() {
                                // Holds on to the entity before the asynchronous hop, so the 200
                                // ms delayed code still has it even if a later scan refills
                                // userfulInvisits.
                                final VideoRequestStateUserEntity invisit = userfulInvisits.get(0);
                                userfulInvisits.get(0).requestState = 1;
                                SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                                //通知小屏断开
                                GlobalLocalBroadCastManager.getInstance().notifyNewConnectAndNotFinish();
                                //通知调节屏幕
                                GlobalLocalBroadCastManager.getInstance().notifyCameraAdjustClose();
                                // The current call is left through the VideoHandleService instance
                                // built in onCreate, and then the service itself is stopped,
                                // before the new channel is set up.
                                videoHandleService.onLeave();
                                BaseActivity.this.stopService(new Intent(BaseActivity.this, VideoHandleService.class));
                                es.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Waits 200 ms off the UI thread after leaving the old
                                        // call. It then stores the new room, chat type and uid on
                                        // MySelfInfo on the UI thread before the transition
                                        // activity starts and reads them.
                                        SystemClock.sleep(200);
                                        BaseActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MySelfInfo.getInstance().setChannelName(invisit.roomId);
                                                MySelfInfo.getInstance().setChatType("videoInvisit");
                                                MySelfInfo.getInstance().setUid(invisit.userId);
                                                TransitionActivity.launchentIntent(BaseActivity.this, "Transition_to_small_video");
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onSelectCancle() {
                                dialog.dismiss();
                            }
                        }, getFragmentManager(), null);
                    }
                }
                // The banner slides up by its own height and is detached in the end action.
                // Removal errors are swallowed because the quit broadcast or the timed runnable
                // may have detached it already.
                videoChatMsgView.animate()
                        .translationY(-videoChatMsgView.getHeight())
                        .setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    decorView.removeView(videoChatMsgView);
                                } catch (Exception ee) {
                                }
                            }
                        }).start();
            }
        });
        // Refusing marks only the first invitation in the list, with state 2, and saves it on the
        // UI thread. When the list is empty, the banner is just dismissed.
        btn_video_invisit_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userfulInvisits.isEmpty()) {
                    userfulInvisits.get(0).requestState = 2;
                    SqlBriteUtil.getInstance().getUserDb().saveUserVideoRequestStatus(userfulInvisits.get(0));
                }
                videoChatMsgView.animate()
                        .translationY(-videoChatMsgView.getHeight())
                        .setDuration(200)
                        .setInterpolator(new FastOutLinearInInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    decorView.removeView(videoChatMsgView);
                                } catch (Exception ee) {
                                }
                            }
                        }).start();

            }
        });
        // Status bar height is added only on API 19 and later, where requireTransStatusBar lets
        // content draw behind the status bar.
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //19
            statusHeight = DeviceUtils.getStatusBarHeight(getApplicationContext());
        }

        // The height is 60 dp converted through the screen density, plus the status bar, plus 20
        // dp from dip2px. At density 3.0 the first part is 180 px.
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * DeviceUtils.getScreenDensity(getApplicationContext())) + statusHeight + ScreenUtils.dip2px(this, 20));
        // Starting one full banner height above its resting place keeps it off-screen until the
        // 200 ms slide brings translationY to 0.
        videoChatMsgView.setTranslationY(-vlp.height);
        decorView.addView(videoChatMsgView, vlp);
        // Removing before posting means a banner refreshed by a new invitation hides 4000 ms after
        // the latest invitation, not the first.
        videoChatMsgView.removeCallbacks(removeVideoInvisitRb);
        videoChatMsgView.postDelayed(removeVideoInvisitRb, 4000);
        videoChatMsgView.animate()
                .translationY(0)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Created in onCreate with this activity as its view callback; its teardown is called
     * explicitly in onDestroy.
     */
    MineFragPresenter mMineFragPresenter;

    /**
     * 显示礼物
     *
     * @param giftEntity 礼物
     * @param received   true 显示接受礼物 false 显示送出礼物
     */
    public void showGiftReceiveView(GiftEntity giftEntity, boolean received) {
        // The removal runnable below is built once and keeps the decor view from that first call.
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        // Created once and reused. It slides the gift notice left by its own width in 300 ms and
        // then detaches it.
        if (removeGiftReceiveRb == null) {
            removeGiftReceiveRb = new Runnable() {
                @Override
                public void run() {
                    giftReceiveView.removeCallbacks(removeGiftReceiveRb);

                    giftReceiveView.animate()
                            .translationX(-giftReceiveView.getWidth())
                            .setDuration(300)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        decorView.removeView(giftReceiveView);
                                    } catch (Exception ee) {
                                    }
                                }
                            }).start();
                }
            };
        }

        // The top-margin adjustment happens only inside this first-inflation branch, so the status
        // bar height and 210 dp are added to the layout's margin exactly once.
        if (giftReceiveView == null) {
            giftReceiveView = getLayoutInflater().inflate(R.layout.abn_bobo_view_receive_gift, decorView, false);
            tvGiftTipsType = (TextView) giftReceiveView.findViewById(R.id.tv_gift_tips_type);
            tvGiftTipsName = (TextView) giftReceiveView.findViewById(R.id.tv_gift_tips_name);
            ivGiftTipsIcon = (ImageView) giftReceiveView.findViewById(R.id.iv_gift_tips_icon);
            llGiftTipsContainer = (LinearLayout) giftReceiveView.findViewById(R.id.ll_gift_tips_container);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //19
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) llGiftTipsContainer.getLayoutParams();
                // Pushes the notice below the status bar, which content draws behind on API 19 and
                // later, and then a further 210 dp down.
                flp.topMargin = flp.topMargin + DeviceUtils.getStatusBarHeight(getApplicationContext()) + ScreenUtils.dip2px(BaseActivity.this, 210);
                Log.e("======flp.topMargin==" + flp.topMargin);
                llGiftTipsContainer.setLayoutParams(flp);
            }
        }
        llGiftTipsContainer.setVisibility(View.VISIBLE);
        tvGiftTipsName.setText(giftEntity.name);

        if (received) {
            tvGiftTipsType.setText(getString(R.string.abn_bobo_receive_gift));
        } else {
            tvGiftTipsType.setText(getString(R.string.abn_bobo_send_gift));
        }

        Glide.with(this)
                .load(giftEntity.img)
                .into(ivGiftTipsIcon);

        // Cancelling the pending hide and detaching first lets a new gift restart the display: the
        // notice is re-added, re-positioned and gets a fresh 1500 ms timer.
        giftReceiveView.removeCallbacks(removeGiftReceiveRb);
        decorView.removeView(giftReceiveView);


        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Starts one full screen width to the left, so the 400 ms animation slides it in from the
        // left edge.
        giftReceiveView.setTranslationX(-decorView.getWidth());
        Log.e("====-vlp.width=======" + vlp.width);
        decorView.addView(giftReceiveView, vlp);

        // Hides the notice 1500 ms after it is added, which is 1100 ms after the 400 ms entry
        // animation ends.
        giftReceiveView.postDelayed(removeGiftReceiveRb, 1500);

        giftReceiveView.animate()
                .translationX(0)
                .setDuration(400)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Works like showGiftReceiveView but for a charm value, with a 230 dp margin and a hide after
     * 1000 ms. A new call cancels the pending hide and restarts the entry from off-screen left.
     */
    public void showCharmView(String charm) {
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        if (removeCharmRb == null) {
            removeCharmRb = new Runnable() {
                @Override
                public void run() {
                    charmView.removeCallbacks(removeCharmRb);

                    charmView.animate()
                            .translationX(-charmView.getWidth())
                            .setDuration(300)
                            .setInterpolator(new FastOutLinearInInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        decorView.removeView(charmView);
                                    } catch (Exception ee) {
                                    }
                                }
                            }).start();
                }
            };
        }

        if (charmView == null) {
            charmView = getLayoutInflater().inflate(R.layout.abn_bobo_view_charm, decorView, false);
            llCharmAddContainer = (LinearLayout) charmView.findViewById(R.id.ll_charm_add_container);
            ivCharmOne = (ImageView) charmView.findViewById(R.id.iv_charm_one);
            ivCharmTwo = (ImageView) charmView.findViewById(R.id.iv_charm_two);
            ivCharmThree = (ImageView) charmView.findViewById(R.id.iv_charm_three);
            ivCharmFour = (ImageView) charmView.findViewById(R.id.iv_charm_four);
            ivCharmFive = (ImageView) charmView.findViewById(R.id.iv_charm_five);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //19
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) llCharmAddContainer.getLayoutParams();
                flp.topMargin = flp.topMargin + DeviceUtils.getStatusBarHeight(getApplicationContext()) + ScreenUtils.dip2px(BaseActivity.this, 230);
                Log.e("======flp.topMargin==" + flp.topMargin);
                llCharmAddContainer.setLayoutParams(flp);
            }
        }
        // The digits are laid out before the view is re-attached, so it does not slide in with the
        // previous value.
        charmshow(charm);

        charmView.removeCallbacks(removeCharmRb);
        decorView.removeView(charmView);


        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        charmView.setTranslationX(-decorView.getWidth());
        Log.e("====-vlp.width=======" + vlp.width);
        decorView.addView(charmView, vlp);

        // The entry animation takes 400 ms, so the notice rests for 600 ms before the 300 ms exit
        // starts.
        charmView.postDelayed(removeCharmRb, 1000);

        charmView.animate()
                .translationX(0)
                .setDuration(400)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Shows each character of the charm value as one digit image, up to five. Positions beyond the
     * length are hidden. A length of 0 or more than 5 matches no branch and keeps the previous
     * images and visibility.
     */
    private void charmshow(String charm) {
        Log.e("==========charmshow======" + charm.length());
        llCharmAddContainer.setVisibility(View.VISIBLE);
        // For "305", image one shows 3, image two shows 0, image three shows 5, and images four
        // and five are hidden. Non-digit characters leave their image unchanged, as charmShow has
        // no case for them.
        char[] chars = charm.toCharArray();
        if (charm.length() == 1) {
            charmShow(ivCharmOne, charm);
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.GONE);
            ivCharmThree.setVisibility(View.GONE);
            ivCharmFour.setVisibility(View.GONE);
            ivCharmFive.setVisibility(View.GONE);
        } else if (charm.length() == 2) {
            charmShow(ivCharmOne, chars[0] + "");
            charmShow(ivCharmTwo, chars[1] + "");
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.VISIBLE);
            ivCharmThree.setVisibility(View.GONE);
            ivCharmFour.setVisibility(View.GONE);
            ivCharmFive.setVisibility(View.GONE);
        } else if (charm.length() == 3) {
            charmShow(ivCharmOne, chars[0] + "");
            charmShow(ivCharmTwo, chars[1] + "");
            charmShow(ivCharmThree, chars[2] + "");
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.VISIBLE);
            ivCharmThree.setVisibility(View.VISIBLE);
            ivCharmFour.setVisibility(View.GONE);
            ivCharmFive.setVisibility(View.GONE);
        } else if (charm.length() == 4) {
            charmShow(ivCharmOne, chars[0] + "");
            charmShow(ivCharmTwo, chars[1] + "");
            charmShow(ivCharmThree, chars[2] + "");
            charmShow(ivCharmFour, chars[3] + "");
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.VISIBLE);
            ivCharmThree.setVisibility(View.VISIBLE);
            ivCharmFour.setVisibility(View.VISIBLE);
            ivCharmFive.setVisibility(View.GONE);
        } else if (charm.length() == 5) {
            charmShow(ivCharmOne, chars[0] + "");
            charmShow(ivCharmTwo, chars[1] + "");
            charmShow(ivCharmThree, chars[2] + "");
            charmShow(ivCharmFour, chars[3] + "");
            charmShow(ivCharmFive, chars[4] + "");
            ivCharmOne.setVisibility(View.VISIBLE);
            ivCharmTwo.setVisibility(View.VISIBLE);
            ivCharmThree.setVisibility(View.VISIBLE);
            ivCharmFour.setVisibility(View.VISIBLE);
            ivCharmFive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the given state into the message's "update" attribute and persists the changed
     * message through the Hyphenate chat manager, so later reads of that message see it.
     */
    public void updateVideoChatStatus(EMMessage emMessage, String state) {
        emMessage.setAttribute("update", state);
        EMClient.getInstance().chatManager().updateMessage(emMessage);
    }

    /**
     * The swipe-back callbacks are registered in onPostCreate and have empty bodies here; a
     * subclass overrides the ones it needs.
     */
    @Override
    public void onScroll(float percent, int px) {

    }

    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onScrollToClose() {

    }

    //============================bobo===============

    @Override
    public void mathSuccess(MatchEntity matchEntity) {

    }

    /**
     * The match and reward presenter callbacks do nothing here, so a subclass that starts those
     * requests must override them to see the results.
     */
    @Override
    public void mathFailed(Throwable e) {

    }

    @Override
    public void cancelMatchSuccess(String msg) {

    }

    @Override
    public void cancelMatchFailed(Throwable e) {

    }

    @Override
    public void costMathSuccess(IncomeEntity incomeEntity) {

    }

    @Override
    public void costMathFiled(ResponseResult e) {

    }

    @Override
    public void finshVideoChatSuccess(String msg) {

    }

    @Override
    public void finshVideoChatFailed(ResponseResult e) {

    }

    @Override
    public void grabPeopleSuccess(GrabEntity grabEntity) {

    }

    @Override
    public void grabPeopleFailed(ResponseResult e) {

    }

    @Override
    public void getRewardSuccess(String value) {

    }

    @Override
    public void getRewardFailed(ResponseResult e) {

    }
//===========mine ==============================

    @Override
    public void onGetMyInfoSuccess(UserEntity userEntity) {

    }

    /**
     * The MineFragPresenter created in onCreate reports to these callbacks, and by default neither
     * success nor failure changes anything.
     */
    @Override
    public void onGetMyInfoFailed(ResponseResult e) {

    }
}
