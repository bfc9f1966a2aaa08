/*
 * Drives a matching and video-call flow against MatchService and ChatService. The steps are
 * starting and cancelling a match, paying to connect a room, ending a call, grabbing a match and
 * claiming a reward. Each public method builds one request chain, applies
 * ApiHelper.doIoObserveMain and a 1000 ms debounce, and hands the subscription to PresenterBase
 * through addToCycle. Reply data goes to one success callback of the IMathPresenter held from
 * construction. Errors are wrapped with ResponseResult.fromThrowable before they reach the
 * matching failure callback. Apart from that listener, no state is kept between calls.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.GrabEntity;
import com.jallavo.boboapi.pojo.IncomeEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.MatchEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.ChatService;
import com.jallavo.boboapi.services.MatchService;

import fatalsignal.util.Log;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class MatchPresenter extends PresenterBase {

    /**
     * Callbacks come in success/failure pairs, one pair for each kind of request; both ways of
     * ending a call share the finshVideoChat pair.
     */
    public interface IMathPresenter {
        void mathSuccess(MatchEntity jsonRetEntity);

        void mathFailed(Throwable e);

        void cancelMatchSuccess(String jsonRetEntity);

        void cancelMatchFailed(Throwable e);

        void costMathSuccess(IncomeEntity data);

        void costMathFiled(ResponseResult e);

        void finshVideoChatSuccess(String data);

        void finshVideoChatFailed(ResponseResult e);

        void grabPeopleSuccess(GrabEntity data);

        void grabPeopleFailed(ResponseResult e);

        void getRewardSuccess(String data);

        void getRewardFailed(ResponseResult e);
    }

    /**
     * Set once in the constructor; every subscriber below reports to it.
     */
    private IMathPresenter mIMathPresenter;

    public MatchPresenter(IMathPresenter iMathPresenter) {
        this.mIMathPresenter = iMathPresenter;
    }

    public void math(int type, int sex, String signature, final int activity_id, int intimacy) {
        addToCycle((
                ApiHelper.getInstance()
                        .create(MatchService.class)
                        .math(type, sex, signature, activity_id, intimacy)
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .compose(ApiHelper.<JsonRetEntity<MatchEntity>>doIoObserveMain())
                        .subscribe(new Subscriber<JsonRetEntity<MatchEntity>>() {
                            // onCompleted is empty because each reply is fully handled in onNext,
                            // so completion needs no extra step.
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // mathFailed is declared with a Throwable parameter, so the
                                // ResponseResult wrapper is passed as one.
                                mIMathPresenter.mathFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<MatchEntity> stringJsonRetEntity) {
                                mIMathPresenter.mathSuccess(stringJsonRetEntity.getData());
                            }
                        })));
    }


    /**
     * type is forwarded to canclematch unchanged, and the listener is told the outcome before
     * anything is logged.
     */
    public void cancelmath(final int type) {
        addToCycle((
                ApiHelper.getInstance()
                        .create(MatchService.class)
                        .canclematch(type)
                        .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<String>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIMathPresenter.cancelMatchFailed(ResponseResult.fromThrowable(e));
                                // fromThrowable is called a second time only to build the log
                                // text; the listener has already received its own wrapper.
                                Log.e("=============cancelMatchFailed" + ResponseResult.fromThrowable(e).toString());
                            }

                            @Override
                            public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                                mIMathPresenter.cancelMatchSuccess(stringJsonRetEntity.getData());
                                Log.e("===============cancelMatchSuccess");
                            }
                        })));
    }

    //付费建立链接
    public void connectCost(final String roomId) {
        // Only the data part of the reply, an IncomeEntity, is forwarded; on error, costMathFiled
        // receives the wrapped ResponseResult.
        addToCycle((
                ApiHelper.getInstance()
                        .create(MatchService.class)
                        .match_success(roomId)
                        .compose(ApiHelper.<JsonRetEntity<IncomeEntity>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<IncomeEntity>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIMathPresenter.costMathFiled(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<IncomeEntity> stringJsonRetEntity) {
                                mIMathPresenter.costMathSuccess(stringJsonRetEntity.getData());
                            }
                        })));
    }

    //        结束视频通话
    public void finishVideoChat(final String roomId, final int time) {
        // roomId and time go to match_finish as given; time is not checked here, so zero or
        // negative values reach the server.
        addToCycle((
                ApiHelper.getInstance()
                        .create(MatchService.class)
                        .match_finish(roomId, time)
                        .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<String>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIMathPresenter.finshVideoChatFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                                mIMathPresenter.finshVideoChatSuccess(stringJsonRetEntity.getData());
                            }
                        })));
    }

//    结束与好友的视频通话
    public void friendFinishVideoChat(final String target_id, final int time) {
        // Uses ChatService.chat_video with a target user id instead of a room id, yet reports
        // through the same finshVideoChat callbacks as finishVideoChat, so a listener that handles
        // both must track which call it made.
        addToCycle((
                ApiHelper.getInstance()
                        .create(ChatService.class)
                        .chat_video(target_id, time)
                        .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<String>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIMathPresenter.finshVideoChatFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                                mIMathPresenter.finshVideoChatSuccess(stringJsonRetEntity.getData());
                            }
                        })));
    }

    //抢人
    public void grabPeople(final String match_id, final int reward) {
        // reward is sent along with the match id, and the GrabEntity in the reply is forwarded to
        // grabPeopleSuccess.
        addToCycle((
                ApiHelper.getInstance()
                        .create(MatchService.class)
                        .grab(match_id, reward)
                        .compose(ApiHelper.<JsonRetEntity<GrabEntity>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<GrabEntity>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIMathPresenter.grabPeopleFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<GrabEntity> stringJsonRetEntity) {
                                mIMathPresenter.grabPeopleSuccess(stringJsonRetEntity.getData());
                            }
                        })));
    }

    //    领取奖励
    public void getReward(final String match_id) {
        // Only a match id is sent, and the string data of the reply reaches getRewardSuccess.
        addToCycle((
                ApiHelper.getInstance()
                        .create(MatchService.class)
                        .getReward(match_id)
                        .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<String>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIMathPresenter.getRewardFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<String> stringJsonRetEntity) {
                                mIMathPresenter.getRewardSuccess(stringJsonRetEntity.getData());
                            }
                        })));
    }
}
