/*
 * Sends payment requests for pictures and videos to GoToPayService and reports each result to the
 * single IGoToPayPresenter passed in at construction. Both methods build the same chain. It makes
 * a service call with the user id and coin amount, applies the ApiHelper.doIoObserveMain
 * transformer and subscribes a Subscriber whose subscription goes to PresenterBase through
 * addToCycle. Server data reaches onPaySuccess. Any error is wrapped by
 * ResponseResult.fromThrowable and reaches onPayFailed.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.GoToPayService;

import rx.Subscriber;

public class GoToPayPresenter extends PresenterBase{
    /**
     * Set once at construction, this listener receives the results of both pay methods, so the
     * callbacks alone don't show whether a picture or a video payment finished.
     */
    private IGoToPayPresenter mIGoToPayPresenter;

    public GoToPayPresenter(IGoToPayPresenter iGoToPayPresenter) {
        this.mIGoToPayPresenter = iGoToPayPresenter;
    }
    public void payForPic(final String userid,final int coin){


        // userid and coin go to the server unchanged; coin is not range-checked here, so zero or
        // negative amounts are sent as given.
        addToCycle((
                ApiHelper.getInstance()
                    .create(GoToPayService.class)
                    .payfor_pic(userid,coin)
                    .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                    .subscribe(new Subscriber<JsonRetEntity<String>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mIGoToPayPresenter.onPayFailed(ResponseResult.fromThrowable(e));
                        }

                        @Override
                        public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                            // Only the data string of the reply is forwarded; the rest of the
                            // JsonRetEntity is dropped.
                            mIGoToPayPresenter.onPaySuccess(stringJsonRetEntity.getData());
                        }
                    })));



    }
    //查看视频
    public void payForVideo(final String userid,final int coin){


        // This is the same chain as payForPic except that it calls payfor_video, and its results
        // reach the same two callbacks.
        addToCycle((
                ApiHelper.getInstance()
                        .create(GoToPayService.class)
                        .payfor_video(userid,coin)
                        .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                        .subscribe(new Subscriber<JsonRetEntity<String>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIGoToPayPresenter.onPayFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                                mIGoToPayPresenter.onPaySuccess(stringJsonRetEntity.getData());
                            }
                        })));



    }
    public interface IGoToPayPresenter {
        void onPaySuccess(String jsonRetEntity);

        /**
         * Receives the ResponseResult built from the stream error rather than the raw Throwable,
         * so ResponseResult must itself be a Throwable.
         */
        void onPayFailed(Throwable e);
    }
}
