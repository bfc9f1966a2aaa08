/*
 * Declares callbacks for checking a verify code: one at start and one on failure, plus two
 * separate success hooks, one for validation and one for login, that both receive a
 * LoginRetEntity.
 */
package com.jallavo.boboapi.apiInterface;

import com.jallavo.boboapi.pojo.LoginRetEntity;

public interface IVerifyCodeValidation {

    public void onVerifyCodeValidationStart();

    public void onVerifyCodeValidationSuccess(LoginRetEntity entity);

    public void onVerifyCodeValidationFailed(Throwable e);

    public void onLoginSuccess(LoginRetEntity entity);
}
