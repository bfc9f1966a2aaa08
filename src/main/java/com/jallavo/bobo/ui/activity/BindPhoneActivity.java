package com.jallavo.bobo.ui.activity;

/**
 * Binds a phone number to a third-party login (extras from VertifyActivity). The slider check was
 * already passed there, so the code is sent at once, and the login type and open id go with the
 * code. A new user goes on to CompleteInfoActivity with the same extras plus the number.
 */
public class BindPhoneActivity extends RegisterActivity {

    @Override
    protected String getScreenTitle() {
        return "绑定手机号";
    }

    @Override
    protected void requestCode() {
        mRegisterPresenter.sendVerifyCode(mPhone, this);
    }

    @Override
    protected void verifyCode(String code) {
        mRegisterPresenter.verifyCodeValidationNew(mPhone, code,
                getIntent().getStringExtra("INTENT_EXTRA_KEY_LOGINNTYPE"),
                getIntent().getStringExtra("INTENT_EXTRA_KEY_OPENID"), this);
    }
}
