/*
 * Registers a user and, on success, stores the returned session locally before telling the view.
 * Both register overloads build a LoginService call and route it through ApiHelper's
 * IO-then-main-thread transformer. They then run the same success path: save the user info, access
 * token, password and uid, save the user database row, check the login, bind the push id,
 * broadcast the login change, notify the view and post the result as a sticky EventBus event.
 * Errors, including a failed login check, reach the view through onRegisterFailed as a
 * ResponseResult.
 */
package com.jallavo.bobo.presenter;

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
import rx.Subscription;

public class CompleteInfoPresenter extends PresenterBase
{

    /**
     * View callback that receives every success and failure from both register overloads.
     */
    private ICompleteInfoPresenter mICompleteInfoPresenter;


    public CompleteInfoPresenter(ICompleteInfoPresenter iCompleteInfoPresenter)
    {
        mICompleteInfoPresenter = iCompleteInfoPresenter;
    }


    public interface ICompleteInfoPresenter
    {
        void onREgisterSuccess(LoginRetEntity result);

        void onRegisterFailed(Throwable throwable);
    }


    /**
     * Full-profile registration; the fields are reordered for the service call, which takes
     * nickname, openId, sex, openType, portrait, mobile, inviter, birthdate and then isNew.
     */
    public void register(String portrait, String inviter, int sex,
                         String nickname, String openId, String mobile,
                         int openType, String birthdate, int isNew)
    {

        // debounce passes an item on only if no other item follows within 1000 ms, so a single
        // response still gets through.
        Subscription subscription = ApiHelper.getInstance().create(LoginService.class)
                .register(nickname,
                        openId,
                        sex,
                        openType,
                        portrait,
                        mobile,
                        inviter,
                        birthdate,
                        isNew
                )
                .compose(ApiHelper.<JsonRetEntity<LoginRetEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<LoginRetEntity>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        Log.e("=======complste" + e.getMessage());
                        // fromThrowable wraps any error as a ResponseResult, which the view
                        // receives through its Throwable parameter.
                        ResponseResult t = ResponseResult.fromThrowable(e);
                        mICompleteInfoPresenter.onRegisterFailed(t);
                    }


                    @Override
                    public void onNext(JsonRetEntity<LoginRetEntity> loginRetEntityJsonRetEntity)
                    {
                        // result.user is dereferenced for every save below, so this path expects
                        // the response to carry a user.
                        LoginRetEntity result = loginRetEntityJsonRetEntity.getData();
                        //登入成功，保存用户信息
                        UserUtil.saveUserInfo(result.user);
                        Log.e("============hehe" + result.user.toString());
                        //保存accessToken
                        UserUtil.saveAccessToken(result.accessToken);

                        //保存环信密码
                        UserUtil.saveHuanxinPwd(result.user.password);
                        //保存userId
                        UserUtil.saveUUID(result.user.uid);
                        //保存或更新数据库
                        SqlBriteUtil.getInstance().getUserDb().saveUser(result.user);

                        // By this point the user info, token, password, uid and database row are
                        // already written. A null check result throws inside onNext, and RxJava
                        // 1's subscriber wrapper turns that throw into onError, so the view gets
                        // onRegisterFailed with code -1 and no push binding or broadcast happens.
                        if (UserUtil.isLoginValid(true) == null)
                        {
                            throw new ResponseResult(-1, "验证失败，请重试");
                        }

                        //绑定推送id
                        UserUtil.bindPushId();

                        GlobalLocalBroadCastManager.getInstance().onLoginStatusChange();

                        // The view is told first, then the same LoginRetEntity is posted sticky,
                        // so EventBus subscribers that register later still receive it.
                        mICompleteInfoPresenter.onREgisterSuccess(result);
                        EventBus.getDefault().postSticky(loginRetEntityJsonRetEntity.getData());
                    }
                });
        addToCycle(subscription);
    }


    /**
     * 第三方注册
     *
     * @param openId
     * @param openType
     */
    public void register(String openId, String openType)
    {

        // Registration by open id and type only; the request is login_by_open, but success and
        // failure handling repeat the full-profile overload step for step.
        Subscription subscription = ApiHelper.getInstance().create(LoginService.class)
                .login_by_open(openId, openType)
                .compose(ApiHelper.<JsonRetEntity<LoginRetEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<LoginRetEntity>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        Log.e("=======complste" + e.getMessage());
                        ResponseResult t = ResponseResult.fromThrowable(e);
                        mICompleteInfoPresenter.onRegisterFailed(t);
                    }


                    @Override
                    public void onNext(JsonRetEntity<LoginRetEntity> loginRetEntityJsonRetEntity)
                    {
                        LoginRetEntity result = loginRetEntityJsonRetEntity.getData();
                        //登入成功，保存用户信息
                        UserUtil.saveUserInfo(result.user);
                        Log.e("============hehe" + result.user.toString());
                        //保存accessToken
                        UserUtil.saveAccessToken(result.accessToken);

                        //保存环信密码
                        UserUtil.saveHuanxinPwd(result.user.password);
                        //保存userId
                        UserUtil.saveUUID(result.user.uid);
                        //保存或更新数据库
                        SqlBriteUtil.getInstance().getUserDb().saveUser(result.user);

                        // Same ordering as the other overload: local state is saved before this
                        // check, and the thrown ResponseResult ends up in onError.
                        if (UserUtil.isLoginValid(true) == null)
                        {
                            throw new ResponseResult(-1, "验证失败，请重试");
                        }

                        //绑定推送id
                        UserUtil.bindPushId();

                        GlobalLocalBroadCastManager.getInstance().onLoginStatusChange();

                        mICompleteInfoPresenter.onREgisterSuccess(result);
                        EventBus.getDefault().postSticky(loginRetEntityJsonRetEntity.getData());
                    }
                });
        addToCycle(subscription);
    }
}
