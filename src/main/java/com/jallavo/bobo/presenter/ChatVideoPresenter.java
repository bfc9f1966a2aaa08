/*
 * Requests a video chat connection for a given id through the chat service and passes the returned
 * string to the listener given at construction. videoConnection runs the call on an I/O thread,
 * observes it on the main thread, and registers the subscription with the base class through
 * addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.ChatService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class ChatVideoPresenter extends PresenterBase {
    private IChatVideoPresenter mIChatVideoPresenter;

    public ChatVideoPresenter(IChatVideoPresenter IChatVideoPresenter){
        mIChatVideoPresenter = IChatVideoPresenter;
    }

    public void videoConnection(String id){
        this.addToCycle(ApiHelper.getInstance().create(ChatService.class).chat_connection(id)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted with ResponseResult.fromThrowable before they reach
                        // the listener.
                        mIChatVideoPresenter.onVideoConnectionFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> response) {
                        mIChatVideoPresenter.onVideoConnectionSuccess(response.getData());
                    }
                }));
    }

    public interface IChatVideoPresenter{
        void onVideoConnectionSuccess(String url);
        void onVideoConnectionFailed(Throwable ret);
    }
}
