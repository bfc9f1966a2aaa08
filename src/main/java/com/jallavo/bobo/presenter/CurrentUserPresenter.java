/*
 * Fetches the profile for a given uid and hands the returned CurrentUserEntity to the view, or a
 * ResponseResult built from the error. The call goes through ApiHelper's IO-then-main-thread
 * transformer with a 1000 ms debounce, and the subscription is handed to addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.CurrentUserEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.user.ProfileService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;

public class CurrentUserPresenter extends PresenterBase
{
    private ICurrentUserPresenter mICurrentUserPresenter;

    public CurrentUserPresenter(ICurrentUserPresenter iCurrentUserPresenter)
    {
        mICurrentUserPresenter = iCurrentUserPresenter;
    }


    public interface ICurrentUserPresenter
    {
        void getStateSuccess(CurrentUserEntity result);

        void getStateFailed(Throwable throwable);
    }


    /**
     * The uid is passed to the service unchanged; no check is made for null or empty values.
     */
    public void getCurrentUser(String uid)
    {
        Subscription subscription = ApiHelper.getInstance().create(ProfileService.class)
                .getCurrentUser(uid)
                .compose(ApiHelper.<JsonRetEntity<CurrentUserEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<CurrentUserEntity>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        // Every error is wrapped by ResponseResult.fromThrowable, so
                        // getStateFailed always receives that type through its Throwable
                        // parameter.
                        ResponseResult t = ResponseResult.fromThrowable(e);
                        mICurrentUserPresenter.getStateFailed(t);
                    }


                    @Override
                    public void onNext(JsonRetEntity<CurrentUserEntity> stringJsonRetEntity)
                    {
                        mICurrentUserPresenter.getStateSuccess(stringJsonRetEntity.getData());
                    }
                });
        addToCycle(subscription);
    }
}
