/*
 * Submits feedback text and an email address through ProfileService and reports the outcome to
 * IFeedBack. On success the view gets the response's string data; on error it gets a
 * ResponseResult built from the failure. The request runs through ApiHelper's IO-then-main-thread
 * transformer with a 1000 ms debounce, and the subscription goes to addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.user.ProfileService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;

public class FeedbackPresenter extends PresenterBase
{
    private IFeedBack mIFeedBack;

    public FeedbackPresenter(IFeedBack iFeedBack)
    {
        mIFeedBack = iFeedBack;
    }

    public interface IFeedBack
    {
        void onSubmitSuccess(String result);
        void onSubmitFailed(ResponseResult result);
    }

    /**
     * Content and email are sent as given, with no empty or format checks before the request.
     */
    public void submit(String content, String email)
    {
        Subscription subscription = ApiHelper.getInstance().create(ProfileService.class)
                .feedback_submit(content, email)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<String>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }


                    @Override
                    public void onError(Throwable e)
                    {
                        ResponseResult t = ResponseResult.fromThrowable(e);
                        mIFeedBack.onSubmitFailed(t);
                    }


                    @Override
                    public void onNext(JsonRetEntity<String> stringJsonRetEntity)
                    {
                        mIFeedBack.onSubmitSuccess(stringJsonRetEntity.getData());
                    }
                });
        addToCycle(subscription);
    }
}
