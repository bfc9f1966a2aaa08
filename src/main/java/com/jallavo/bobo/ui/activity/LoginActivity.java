/*
 * Login screen that offers phone, QQ, WeChat and Weibo entry points and an underlined
 * user-agreement link. onCreate sets the layout, binds the views, asks for location permissions
 * and then calls setupView, which wires clicks and hides the WeChat and QQ rows when those clients
 * are missing. onResume starts a Timer that posts a frame change to the UI thread every 500 ms,
 * and onPause cancels and drops that Timer, so the animation runs only while the screen is in the
 * foreground. Registration events delivered on the main thread show or hide a progress dialog.
 */
package com.jallavo.bobo.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.RegistEventEntity;
import com.jallavo.bobo.ui.view.waveview.WaveView;
import com.jallavo.bobo.util.CommonUtils;
import com.jallavo.bobo.util.DialogUtil;

import fatalsignal.util.DeviceUtils;
import fatalsignal.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends ActivityUnRegisterBase {

    private static final int REQUEST_CODE = 0;
    /**
     * Request code used when both location permissions are asked for together in
     * checkSelfPermissions.
     */
    private static final int REQUEST_CODE_L = 1;
    @Bind(R.id.login_register)
    TextView loginRegister;
    @Bind(R.id.rl_login_phone)
    RelativeLayout rlLoginPhone;
    @Bind(R.id.rl_login_wechat)
    RelativeLayout rlLoginWechat;
    @Bind(R.id.rl_login_qq)
    RelativeLayout rlLoginQq;
    @Bind(R.id.rl_login_weibo)
    RelativeLayout rlLoginWeibo;
    @Bind(R.id.wave_view)
    WaveView waveView;
    @Bind(R.id.tv_completeinfo_clause)
    TextView tvCompleteinfoClause;
    @Bind(R.id.ll_register_clause)
    LinearLayout llRegisterClause;
    /**
     * Frames for the login animation, shown in order. mCount indexes this array and wraps at 6,
     * which matches its six entries.
     */
    private int[] mImageResIds = new int[]{
            R.mipmap.abn_icon_animation01,
            R.mipmap.abn_icon_animation02,
            R.mipmap.abn_icon_animation03,
            R.mipmap.abn_icon_animation04,
            R.mipmap.abn_icon_animation05,
            R.mipmap.abn_icon_animation06,
    };

    /**
     * Created or reused in onResume and set to null in onPause, so each foreground period
     * schedules on a live Timer.
     */
    private Timer mTimer;
    ImageView iv_login_anim;
    RotateAnimation animation;
    /**
     * Index of the next frame to show. It is read and changed only inside the runnable posted to
     * the UI thread.
     */
    private int mCount;

    /**
     * Builds an explicit intent for this screen and, when start is true, also launches it. The
     * intent is returned in both cases, so a caller can pass false, add extras and start it later.
     */
    public static Intent launchIntent(Context context, boolean start) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (start)
            context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abn_bobo_activity_login);

        ButterKnife.bind(this);

        // The permission request is asynchronous and its boolean result is ignored here, so setup
        // continues whether or not the permissions are granted.
        checkSelfPermissions();

        setupView(savedInstanceState);

        requireTransStatusBar();

    }

    /**
     * Both checks always run, and if either permission is missing both are asked for in a single
     * request. Returns true only when both are already granted.
     */
    private boolean checkSelfPermissions() {
        boolean ret1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean ret2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!(ret1 && ret2)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_L);
        }
        return ret1 && ret2;
    }

    /**
     * Variant for a single permission. It returns false as soon as it issues a request, and the
     * user's answer arrives later through the permission-result callback with the given
     * requestCode.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.e("checkSelfPermission " + permission + " " + requestCode);

        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        // The animation ImageView has no binding, so it is looked up here. The other lookups
        // assign the same ids the binder already set.
        iv_login_anim = (ImageView) findViewById(R.id.iv_login_anim);
        rlLoginPhone = (RelativeLayout) findViewById(R.id.rl_login_phone);
        rlLoginQq = (RelativeLayout) findViewById(R.id.rl_login_qq);
        rlLoginWechat = (RelativeLayout) findViewById(R.id.rl_login_wechat);
        rlLoginWeibo = (RelativeLayout) findViewById(R.id.rl_login_weibo);
        tvCompleteinfoClause = (TextView) findViewById(R.id.tv_completeinfo_clause);

        waveView = (WaveView) findViewById(R.id.wave_view);

        // setFlags replaces the whole flag set of the paint, leaving underline as its only flag.
        tvCompleteinfoClause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The activity is the listener for all five views, and its onClick dispatches on the view
        // id.
        tvCompleteinfoClause.setOnClickListener(this);
        rlLoginPhone.setOnClickListener(this);
        rlLoginQq.setOnClickListener(this);
        rlLoginWechat.setOnClickListener(this);
        rlLoginWeibo.setOnClickListener(this);

        boolean wxAvailable = DeviceUtils.isWeixinAvilible(this);

        boolean qqClientAvailable = DeviceUtils.isQQClientAvailable(this);

        // GONE rather than INVISIBLE, so a missing client's row also takes no space in the layout.
        if (!wxAvailable) {
            rlLoginWechat.setVisibility(View.GONE);
        }

        if (!qqClientAvailable) {
            rlLoginQq.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, before the id-specific navigation below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_login_phone:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_login_qq:
                Intent intent2 = new Intent(this, VertifyActivity.class);
                // All three social options open VertifyActivity with the same extra key, and only
                // its value differs: "3" for QQ, "1" for WeChat, "2" for Weibo.
                intent2.putExtra("INTENT_EXTRA_KEY_VERTIFYTYPE_PHONE", "3");
                startActivity(intent2);
                break;
            case R.id.rl_login_wechat:

                Intent intent3 = new Intent(this, VertifyActivity.class);
                intent3.putExtra("INTENT_EXTRA_KEY_VERTIFYTYPE_PHONE", "1");
                startActivity(intent3);

                break;
            case R.id.rl_login_weibo:

                Intent intent4 = new Intent(this, VertifyActivity.class);
                intent4.putExtra("INTENT_EXTRA_KEY_VERTIFYTYPE_PHONE", "2");
                startActivity(intent4);

                break;
            case R.id.tv_completeinfo_clause:
                // The agreement page address goes through CommonUtils.getCommonPageUrl with a null
                // second argument before UserAgreementActivity is launched with it.
                String data = CommonUtils.getCommonPageUrl("http://image.app.example/online/agreement.html",
                        null);
                UserAgreementActivity.launchIntent(this, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // onPause sets the field to null, so a new Timer is normally created here. A cancelled
        // Timer cannot accept new tasks.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // cycle through the animation frames every 500 ms
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the image change is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_login_anim.setImageResource(mImageResIds[mCount]);
                        mCount++;
                        // After frame index 5 is shown, mCount becomes 6 and resets to 0, giving
                        // the cycle 0 to 5, then 0 again.
                        if (mCount == 6) {
                            mCount = 0;
                        }
                    }
                });
            }
        }, 0, 500);
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            // cancel stops further runs, purge removes the cancelled task, and nulling the field
            // makes onResume build a fresh Timer.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }


    /**
     * Delivered on the main thread, so the dialog calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(RegistEventEntity event) {

        // A successful registration event hides the dialog. Any other event shows an indeterminate
        // dialog whose message reads "Logging in".
        if (event.success) {
            DialogUtil.hideDialog(this);
        } else {
            DialogUtil.showIndeternimateDialog(this, "正在登录");
        }
    }
}
