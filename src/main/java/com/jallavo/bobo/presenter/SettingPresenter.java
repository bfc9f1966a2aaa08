/*
 * Sends three profile-settings requests through ProfileService and reports each outcome to the
 * ISettingPresenter given at construction. Each public method builds a new service call from the
 * ApiHelper singleton, composes it with ApiHelper.doIoObserveMain, subscribes, and hands the
 * subscription to addToCycle from PresenterBase. A successful response is unwrapped with getData
 * and passed to the matching success callback. Any error is converted with
 * ResponseResult.fromThrowable and passed to the matching failure callback.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.SettingEntity;
import com.jallavo.boboapi.services.user.ProfileService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class SettingPresenter extends PresenterBase {

    /**
     * Receives every result; it is set once in the constructor and never replaced, so it must be
     * non-null before any request is made.
     */
    private ISettingPresenter mISettingPresenter;

    public SettingPresenter(ISettingPresenter iSettingPresenter) {
        this.mISettingPresenter = iSettingPresenter;
    }

    public void setDisturb(int dist_mode) {
    	addToCycle(ApiHelper.getInstance()
                .create(ProfileService.class)
                .setDisturbMode(dist_mode)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mISettingPresenter.setDisturbFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> result) {
                        mISettingPresenter.setDisturbSuccess(result.getData());
                    }
                }));
    }

    public void getSettingList() {
        addToCycle(ApiHelper.getInstance()
                .create(ProfileService.class)
                .getSettingList(null)
                .compose(ApiHelper.<JsonRetEntity<SettingEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<SettingEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mISettingPresenter.getSettingListFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<SettingEntity> result) {
                        mISettingPresenter.getSettingListSuccess(result.getData());
                    }
                }));
    }

    /**
     * Unlike the other two methods, this chain has no debounce, so every response goes straight to
     * the callbacks.
     */
    public void settingOperate(String id, int status) {
        addToCycle(ApiHelper.getInstance()
                .create(ProfileService.class)
                .settingOperate(id, status)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mISettingPresenter.settingOperateFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> result) {
                        mISettingPresenter.settingOperateSuccess(result.getData());
                    }
                }));
    }

    /**
     * Holds one success and one failure method per request; failures arrive as the ResponseResult
     * built from the error.
     */
    public interface ISettingPresenter {

        void settingOperateSuccess(String data);

        void settingOperateFailed(Throwable throwable);

        void getSettingListSuccess(SettingEntity settingEntity);

        void getSettingListFailed(Throwable responseResult);

        void setDisturbSuccess(String data);

        void setDisturbFailed(Throwable responseResult);
    }
}
