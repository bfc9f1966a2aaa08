/*
 * Drives the phone login screen in two rounds: the get-code button stores the typed number and
 * opens the slider check, whose success event makes the presenter send the SMS, and the login
 * button hands the typed code with that stored number to the presenter. The presenter answers
 * through the ISysSendVerifyCode and IVerifyCodeValidation callbacks, which lock and unlock the
 * get-code button, run a countdown, show or hide a progress dialog and open the next screen.
 * mPhone is the state shared by these steps; in this class only the get-code click sets it.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavo.bobo.R;
import com.jallavo.bobo.event.BaseEvent;
import com.jallavo.bobo.presenter.RegisterPresenter;
import com.jallavo.bobo.util.DialogUtil;
import com.jallavo.boboapi.apiInterface.ISysSendVerifyCode;
import com.jallavo.boboapi.apiInterface.IVerifyCodeValidation;
import com.jallavo.boboapi.pojo.LoginRetEntity;

/**
 * Login or registration with a phone number and an SMS code. The slider check (VertifyActivity,
 * type "4") runs before the code is sent. A known user goes to MainActivity, a new one to
 * CompleteInfoActivity with the number.
 */
public class RegisterActivity extends ActivityUnRegisterBase implements ISysSendVerifyCode, IVerifyCodeValidation {

    protected RegisterPresenter mRegisterPresenter;
    private Toolbar mToolbar;
    private TextView mTvToolbarTitle;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnGetCode;
    private Button mBtnLogin;
    private CountDownTimer mCountDownTimer;
    /**
     * The number the code was asked for; it is the one verified and passed on.
     */
    protected String mPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_register);
        requireTransStatusBar();
        // The presenter is built before any click can reach verifyCode or onBaseEvent, both of
        // which call it.
        mRegisterPresenter = new RegisterPresenter();
        setupView(savedInstanceState);
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mEtPhone = (EditText) findViewById(R.id.et_register_phone);
        mEtCode = (EditText) findViewById(R.id.et_register_code);
        mBtnGetCode = (Button) findViewById(R.id.btn_register_getcode);
        mBtnLogin = (Button) findViewById(R.id.btn_register_login);
        setupToolbar(mToolbar, mTvToolbarTitle, true);
        setTitle(getScreenTitle());
        mBtnGetCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    protected String getScreenTitle() {
        return "手机号登录";
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnGetCode) {
            String phone = mEtPhone.getText().toString().trim();
            // Only the length of the trimmed text is checked, so any 11 characters pass and "138
            // 0000 0000" (13) fails.
            if (phone.length() != 11) {
                showToast("请输入正确的手机号");
                return;
            }
            // Stored before the slider check opens, because the number is read back in onBaseEvent
            // after that screen reports success.
            mPhone = phone;
            requestCode();
        } else if (v == mBtnLogin) {
            String code = mEtCode.getText().toString().trim();
            // mPhone is still null when no code was asked for here, so a typed code alone is not
            // sent.
            if (mPhone == null) {
                showToast("请先获取验证码");
            } else if (code.isEmpty()) {
                showToast("请输入验证码");
            } else {
                verifyCode(code);
            }
        } else {
            // Clicks on other views, such as the toolbar's, go to the base activity.
            super.onClick(v);
        }
    }

    /**
     * Opens the slider check; the code is sent when it reports success.
     */
    protected void requestCode() {
        Intent intent = new Intent(this, VertifyActivity.class);
        // The extra tells the slider screen which check this is; the screen is opened without
        // waiting for a result, as success comes back as an event.
        intent.putExtra("INTENT_EXTRA_KEY_VERTIFYTYPE_PHONE", "4");
        startActivity(intent);
    }

    protected void verifyCode(String code) {
        mRegisterPresenter.verifyCodeValidation(mPhone, code, this);
    }

    @Override
    public void onBaseEvent(BaseEvent event) {
        // Any slider success event is ignored until a number was entered here, so the SMS is only
        // requested for a stored number.
        if ("ACTION_SLIDER_VERTIFY_SUCCESS".equals(event.action) && mPhone != null) {
            mRegisterPresenter.sendVerifyCode(mPhone, this);
        }
    }

    @Override
    public void onSendSmsStart() {
        // The button stays disabled until the countdown ends or the send fails.
        mBtnGetCode.setEnabled(false);
    }

    @Override
    public void onSendSmsSuccess(String message) {
        showToast("验证码已发送");
        // The button counts down 60 s before another code can be asked for.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 59999 ms left gives 59999 / 1000 = 59
                // and the text "59s".
                mBtnGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mBtnGetCode.setText("获取验证码");
                mBtnGetCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onSendSmsFailed(Throwable e) {
        // A failed send unlocks the button at once, with no countdown.
        mBtnGetCode.setEnabled(true);
        showToast(e.getMessage());
    }

    @Override
    public void onVerifyCodeValidationStart() {
        // The dialog opened here is closed in each of the three result callbacks below.
        DialogUtil.showIndeternimateDialog(this, "正在登录");
    }

    /**
     * A first entry: the profile is completed next, with the number and any extras this screen got.
     */
    @Override
    public void onVerifyCodeValidationSuccess(LoginRetEntity entity) {
        DialogUtil.hideDialog(this);
        Intent intent = new Intent(this, CompleteInfoActivity.class);
        // Copies every extra this screen was started with before the number is added, so the
        // mobile value set next replaces any extra of the same key.
        intent.putExtras(getIntent());
        intent.putExtra("INTENT_EXTRA_KEY_MOBILE", mPhone);
        startActivity(intent);
        // Finishing keeps Back on the next screen from returning to this login form.
        finish();
    }

    @Override
    public void onVerifyCodeValidationFailed(Throwable e) {
        // The dialog is hidden and the screen stays, so the user can correct the code and try
        // again.
        DialogUtil.hideDialog(this);
        showToast(e.getMessage());
    }

    @Override
    public void onLoginSuccess(LoginRetEntity entity) {
        // Hides the progress dialog opened when validation started.
        DialogUtil.hideDialog(this);
        Intent intent = new Intent(this, MainActivity.class);
        // Clears the task so that Back from MainActivity does not return to the login flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer change the button after the activity is gone;
        // the timer is null when no code was sent.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The presenter is released before the base class tears down the activity.
        mRegisterPresenter.onDestoryView();
        super.onDestroy();
    }
}
