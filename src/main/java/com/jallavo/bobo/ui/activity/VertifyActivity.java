/*
 * Shows a slider puzzle and, once it is solved, either reports success or starts a third-party
 * login. Dragging the seek bar moves the piece in VerifyView, and releasing the bar checks the
 * position. The extra read in onCreate decides what follows: "4" posts a success event, while "3",
 * "1" and "2" ask UMShareAPI for QQ, WEIXIN or SINA profile data. The profile arrives in
 * umAuthListener, which stores it in fields and passes openId and openType to ThirdLoginPresenter.
 * The presenter answers through the IThirdLoginPresenter methods, which open the main screen or
 * the phone-binding screen using those fields.
 */
package com.jallavo.bobo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.bean.RegistEventEntity;
import com.jallavo.bobo.event.BaseEvent;
import com.jallavo.bobo.presenter.ThirdLoginPresenter;
import com.jallavo.bobo.ui.view.VerifyView;
import com.jallavo.boboapi.pojo.LoginRetEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fatalsignal.util.Log;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class VertifyActivity extends Activity implements View.OnClickListener, ThirdLoginPresenter.IThirdLoginPresenter {

    public static final String NAME = "name";

    public static final String GENDER = "gender";

    public static final String ICONURL = "iconurl";

    public static final String UID = "uid";

    public final String TAG = this.getClass().getName();
    @Bind(R.id.verifyView)
    VerifyView verifyView;
    @Bind(R.id.tv_vertify_result)
    TextView tvVertifyResult;
    @Bind(R.id.tv_vertify_guide)
    TextView tvVertifyGuide;
    @Bind(R.id.btn_vertify_try)
    Button btnVertifyTry;
    @Bind(R.id.sb_vertify)
    SeekBar sbVertify;
    @Bind(R.id.tv_vertify)
    TextView tvVertify;
    @Bind(R.id.ib_close)
    ImageButton ibClose;
    @Bind(R.id.rl_vertify_result_container)
    RelativeLayout rlVertifyResultContainer;
    private String gender;
    /**
     * Uses the same codes as vertityType ("1" WEIXIN, "2" SINA, "3" QQ) and stays null until
     * onComplete sees one of those platforms.
     */
    private String openType;
    private String openId;
    private String name;
    /**
     * Holds 1 when the profile gender is 男, otherwise 0, including when the map has no gender
     * entry.
     */
    private int sex;
    private String iconurl;
    private ThirdLoginPresenter mThirdLoginPresenter;
    /**
     * "4" means the slider alone and "1" to "3" pick the login platform; any other value, or null,
     * makes a solved slider only show the result.
     */
    private String vertityType;
    /**
     * Receives the profile requested in the slider's release handler, and every outcome finishes
     * the activity.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("============Authorize succeed");
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // only the keys: the values hold access tokens
                Log.e(entry.getKey() + "=====");
            }
            // Maps the platform back to its numeric login type; a platform outside these three
            // leaves openType as it was.
            String type = share_media.name();
            if ("QQ".equals(type)) {
                openType = "3";
            } else if ("WEIXIN".equals(type)) {
                openType = "1";
            } else if ("SINA".equals(type)) {
                openType = "2";
            }
            openId = map.get("uid");
            name = map.get("name");
            gender = map.get("gender");
            iconurl = map.get("iconurl");
            if ("男".equals(gender)) {
                sex = 1;
            } else {
                sex = 0;
            }
            // The answer comes back through onAreadyLoginOpenSuccess or onHaveToBindPhone, which
            // read the fields set above, so those fields must be assigned before this call.
            mThirdLoginPresenter.register(openId, openType);

            VertifyActivity.this.finish();
            // finish only schedules the activity's end, so this post still runs and reaches
            // EventBus subscribers.
            EventBus.getDefault().post(new RegistEventEntity(false));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e("======onError" + throwable.toString());
            VertifyActivity.this.finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.e("======onCancel" + i);
            VertifyActivity.this.finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_vertify);
        ButterKnife.bind(this);
        // Null when the launching intent lacks this extra.
        vertityType = getIntent().getStringExtra("INTENT_EXTRA_KEY_VERTIFYTYPE_PHONE");
        mThirdLoginPresenter = new ThirdLoginPresenter(this);
        setupView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void setupView(Bundle savedInstanceState) {
        verifyView = (VerifyView) findViewById(R.id.verifyView);
        tvVertifyResult = (TextView) findViewById(R.id.tv_vertify_result);
        tvVertifyGuide = (TextView) findViewById(R.id.tv_vertify_guide);
        btnVertifyTry = (Button) findViewById(R.id.btn_vertify_try);
        sbVertify = (SeekBar) findViewById(R.id.sb_vertify);
        tvVertify = (TextView) findViewById(R.id.tv_vertify);
        ibClose = (ImageButton) findViewById(R.id.ib_close);
        rlVertifyResultContainer = (RelativeLayout) findViewById(R.id.rl_vertify_result_container);
        // Hands the saved state to UMShareAPI with a listener whose callbacks all do nothing, so
        // any result delivered here is dropped.
        UMShareAPI.get(this).fetchAuthResultWithBundle(this, savedInstanceState, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
        bindData();

    }

    private void bindData() {
        verifyView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.vertify_image1));
        btnVertifyTry.setOnClickListener(this);
        ibClose.setOnClickListener(this);
        // With max 10000, progress i becomes i * 1e-4 in setMove, so the bar's range maps to 0.0
        // through 1.0; for example, progress 2500 gives 0.25.
        sbVertify.setMax(10000);
        sbVertify.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                verifyView.setMove(i * 1e-4d);
                // Hides the hint as soon as the piece moves; reInit shows it again.
                tvVertify.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbVertify.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // This touch listener runs before the SeekBar's own touch handling, and
                        // returning false below lets that handling still move the thumb.
                        boolean isTrue = verifyView.isTrue(0.02);
                        if (isTrue) {
                            rlVertifyResultContainer.setVisibility(View.VISIBLE);
                            rlVertifyResultContainer.setBackgroundResource(R.color.main_trans_tone);
                            tvVertifyResult.setText("验证成功");
                            tvVertifyGuide.setVisibility(View.GONE);
                            btnVertifyTry.setVisibility(View.GONE);
                            // The config is set before any getPlatformInfo call below, so it
                            // applies to the login request.
                            UMShareConfig config = new UMShareConfig();
                            config.isNeedAuthOnGetUserInfo(true);
                            UMShareAPI.get(VertifyActivity.this).setShareConfig(config);
                            if ("4".equals(vertityType)) {
                                EventBus.getDefault().post(new BaseEvent<String>("ACTION_SLIDER_VERTIFY_SUCCESS", "success"));
                                VertifyActivity.this.finish();
                            } else if ("3".equals(vertityType)) {
                                UMShareAPI.get(VertifyActivity.this).getPlatformInfo(VertifyActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                            } else if ("1".equals(vertityType)) {
                                UMShareAPI.get(VertifyActivity.this).getPlatformInfo(VertifyActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                            } else if ("2".equals(vertityType)) {
                                UMShareAPI.get(VertifyActivity.this).getPlatformInfo(VertifyActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                            }
                        } else {
                            // A miss shows the result container without changing its text and
                            // locks the bar; only the retry button, through reInit, unlocks it.
                            rlVertifyResultContainer.setVisibility(View.VISIBLE);
                            sbVertify.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnVertifyTry) {
            reInit();
        } else if (v == ibClose) {
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the platform's answer to the activity launched by getPlatformInfo, so that
        // UMShareAPI can deliver it to umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI store its pending state, which setupView passes back through
        // fetchAuthResultWithBundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * setProgress(0) fires onProgressChanged when progress was not already 0, which calls
     * setMove(0.0) and hides tvVertify, so showing the hint has to come last.
     */
    void reInit() {
        sbVertify.setEnabled(true);
        verifyView.setReDraw();
        sbVertify.setProgress(0);
        rlVertifyResultContainer.setVisibility(View.GONE);
        tvVertify.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginOpenFailed(Throwable throwable) {

    }

    @Override
    public void onAreadyLoginOpenSuccess(LoginRetEntity loginRetEntity) {
        Intent intent2 = new Intent(this, MainActivity.class);
        // Clearing the task leaves MainActivity as the only screen, so Back cannot return to this
        // flow.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent2);
        finish();
    }

    @Override
    public void onHaveToBindPhone(LoginRetEntity loginRetEntity) {
        // Passes the presenter's result plus the profile fields stored by umAuthListener; each
        // field is null if onComplete has not set it.
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_THIRDLOGINRET", loginRetEntity);
        intent.putExtra("INTENT_EXTRA_KEY_LOGINNTYPE", openType);
        intent.putExtra("INTENT_EXTRA_KEY_OPENID", openId);
        intent.putExtra("INTENT_EXTRA_KEY_LOGINNICONURL", iconurl);
        intent.putExtra("INTENT_EXTRA_KEY_LOGINNAME", name);
        intent.putExtra("INTENT_EXTRA_KEY_LOGINNGENDER", gender);
        startActivity(intent);
        finish();
    }
}
