/*
 * Logs in with a third-party open id and type through LoginService.login_by_open and branches on
 * the returned status. Status "0" asks the IThirdLoginPresenter callback to bind a phone. Status
 * "1" reports success, then stores the user, access token, password and uid through UserUtil and
 * the user database, and checks login validity. Errors, including one thrown inside onNext, end in
 * onLoginOpenFailed.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.bobo.bean.RegistEventEntity;
import com.jallavo.bobo.broadcast.GlobalLocalBroadCastManager;
import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.db.SqlBriteUtil;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.LoginRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.user.LoginService;
import com.jallavo.boboapi.utils.UserUtil;

import fatalsignal.util.Log;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ThirdLoginPresenter extends PresenterBase {
    private IThirdLoginPresenter mIThirdLoginPresenter;

    public ThirdLoginPresenter(IThirdLoginPresenter iCompleteInfoPresenter) {
        mIThirdLoginPresenter = iCompleteInfoPresenter;
    }

    public void register(String openId, String openType) {
        addToCycle(ApiHelper.getInstance().create(LoginService.class)
                .login_by_open(openId, openType)
                .compose(ApiHelper.<JsonRetEntity<LoginRetEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<LoginRetEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("=======complste" + e.getMessage());
                        mIThirdLoginPresenter.onLoginOpenFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<LoginRetEntity> result) {
                        // This event is posted for every response before the status is checked, so
                        // subscribers see it even when no login completes. A status other than "0"
                        // or "1" triggers nothing further.
                        EventBus.getDefault().post(new RegistEventEntity(true));
                        Log.e("===========third" + result.getData().toString());
                        if ("0".equals(result.getData().status)) {
                            mIThirdLoginPresenter.onHaveToBindPhone(result.getData());
                        } else if ("1".equals(result.getData().status)) {
                            // The callback runs before any user data is saved, so code in
                            // onAreadyLoginOpenSuccess cannot yet rely on the stored token or
                            // user.
                            mIThirdLoginPresenter.onAreadyLoginOpenSuccess(result.getData());
                            LoginRetEntity loginRetEntity = result.getData();
                            UserUtil.saveUserInfo(loginRetEntity.user);
                            Log.e("============hehe" + loginRetEntity.user.toString());
                            UserUtil.saveAccessToken(loginRetEntity.accessToken);
                            UserUtil.saveHuanxinPwd(loginRetEntity.user.password);
                            UserUtil.saveUUID(loginRetEntity.user.uid);
                            SqlBriteUtil.getInstance().getUserDb().saveUser(loginRetEntity.user);
                            // The validity check reads back what was just saved, so the saves
                            // above must come first. Only when the check passes is the push id
                            // bound and the login change broadcast and posted as a sticky event.
                            if (UserUtil.isLoginValid(true) != null) {
                                UserUtil.bindPushId();
                                GlobalLocalBroadCastManager.getInstance().onLoginStatusChange();
                                EventBus.getDefault().postSticky(result.getData());
                            } else {
                                // When thrown from onNext, RxJava's wrapping subscriber routes
                                // this to onError, so it reaches onLoginOpenFailed through
                                // ResponseResult.fromThrowable. The data saved above stays stored.
                                throw new ResponseResult(-1, "验证失败，请重试");
                            }
                        }

                    }
                }));
    }


    public interface IThirdLoginPresenter {

        void onAreadyLoginOpenSuccess(LoginRetEntity data);
        void onHaveToBindPhone(LoginRetEntity data);

        void onLoginOpenFailed(Throwable throwable);
    }
}
