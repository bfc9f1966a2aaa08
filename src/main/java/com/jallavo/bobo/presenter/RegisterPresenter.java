/*
 * Handles phone verification: it asks SysService to send an SMS code, then checks the code and, on
 * a completed login, stores the session locally. Unlike the other presenters it keeps no listener
 * field, so each call takes its own callback object. Both validation methods share the same reply
 * handling. Status "1" means a login, which saves the token, password, id and user record, checks
 * the stored login, binds the push id and broadcasts the login change. Any other status is passed
 * on as a plain validation success.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.apiInterface.ISysSendVerifyCode;
import com.jallavo.boboapi.apiInterface.IVerifyCodeValidation;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.LoginRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.SysService;
import com.jallavo.boboapi.utils.UserUtil;

import rx.Subscriber;

public class RegisterPresenter extends PresenterBase {

    /**
     * Start is reported from onStart, which runs on subscribe before any reply arrives, so the
     * caller can show progress.
     */
    public void sendVerifyCode(String phoneRegisterId, final ISysSendVerifyCode iSysSendVerifyCode) {

        addToCycle((
                ApiHelper.getInstance()
                        .create(SysService.class)
                        .send_phone_verify_code(phoneRegisterId)
                        .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                        .subscribe(new Subscriber<JsonRetEntity<String>>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                iSysSendVerifyCode.onSendSmsStart();
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                iSysSendVerifyCode.onSendSmsFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                                iSysSendVerifyCode.onSendSmsSuccess(stringJsonRetEntity.getData());
                            }
                        })));
    }

    /**
     * This variant also sends openType and openId with the code; otherwise its reply handling
     * matches verifyCodeValidation.
     */
    public void verifyCodeValidationNew(String phoneRegisterId,
                                        String verifyCode,String openType,String openId,final IVerifyCodeValidation verifyCodeValidation) {

        // ApiHelper.verifyCodeValidation already yields a LoginRetEntity, so there is no
        // JsonRetEntity to unwrap and no transformer applied here.
        addToCycle(ApiHelper.getInstance()
                    .verifyCodeValidation(phoneRegisterId, verifyCode, openType, openId)
                    .subscribe(new Subscriber<LoginRetEntity>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            verifyCodeValidation.onVerifyCodeValidationStart();
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            verifyCodeValidation.onVerifyCodeValidationFailed(ResponseResult.fromThrowable(e));
                        }

                        @Override
                        public void onNext(LoginRetEntity loginRetEntity) {
                            // Only the exact string "1" counts as a login; null or any other
                            // status takes the else branch, and nothing is stored.
                            if ("1".equals(loginRetEntity.status)) {
                                UserUtil.saveAccessToken(loginRetEntity.accessToken);
                                UserUtil.saveHuanxinPwd(loginRetEntity.user.password);
                                UserUtil.saveUUID(loginRetEntity.user.id);
                                UserUtil.saveUserInfo(loginRetEntity.user);
                                SqlBriteUtil.getInstance().getUserDb().saveUser(loginRetEntity.user);
                                // The check runs after every save, so a failed check leaves the
                                // saved values in place. The thrown ResponseResult leaves onNext,
                                // and RxJava's SafeSubscriber wrapping routes it to onError, so
                                // the caller gets onVerifyCodeValidationFailed with code -1.
                                if (UserUtil.isLoginValid(true) == null) {
                                    throw new ResponseResult(-1, "验证失败，请重试");
                                } else {
                                    // Push binding and the login broadcast both happen before
                                    // onLoginSuccess is called.
                                    UserUtil.bindPushId();
                                    GlobalLocalBroadCastManager.getInstance().onLoginStatusChange();
                                    verifyCodeValidation.onLoginSuccess(loginRetEntity);
                                }
                            } else {
                                verifyCodeValidation.onVerifyCodeValidationSuccess(loginRetEntity);
                            }
                        }
                    }));
    }

    /**
     * This is the same flow as verifyCodeValidationNew, but without openType and openId.
     */
    public void verifyCodeValidation(String phoneRegisterId,
                                     String verifyCode, final IVerifyCodeValidation verifyCodeValidation) {

        addToCycle(ApiHelper.getInstance()
                .verifyCodeValidation(phoneRegisterId, verifyCode)
                .subscribe(new Subscriber<LoginRetEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        verifyCodeValidation.onVerifyCodeValidationStart();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        verifyCodeValidation.onVerifyCodeValidationFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(LoginRetEntity loginRetEntity) {
                        // A status "1" reply must carry a user, since its password and id are read
                        // directly.
                        if ("1".equals(loginRetEntity.status)) {
                            UserUtil.saveAccessToken(loginRetEntity.accessToken);
                            UserUtil.saveHuanxinPwd(loginRetEntity.user.password);
                            UserUtil.saveUUID(loginRetEntity.user.id);
                            UserUtil.saveUserInfo(loginRetEntity.user);
                            SqlBriteUtil.getInstance().getUserDb().saveUser(loginRetEntity.user);
                            if (UserUtil.isLoginValid(true) == null) {

                                throw new ResponseResult(-1, "验证失败，请重试");

                            } else {
                                UserUtil.bindPushId();
                                GlobalLocalBroadCastManager.getInstance()
                                        .onLoginStatusChange();
                                verifyCodeValidation.onLoginSuccess(loginRetEntity);
                            }

                        } else {
                            verifyCodeValidation.onVerifyCodeValidationSuccess(loginRetEntity);
                        }
                    }
                }));
    }
}
