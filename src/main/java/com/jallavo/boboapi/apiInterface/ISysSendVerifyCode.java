/*
 * Declares three callbacks for sending an SMS verify code: one at start, one on success with a
 * message string, and one on failure.
 */
package com.jallavo.boboapi.apiInterface;

public interface ISysSendVerifyCode {


    public void onSendSmsStart();

    public void onSendSmsSuccess(String message);

    public void onSendSmsFailed(Throwable e);

}
