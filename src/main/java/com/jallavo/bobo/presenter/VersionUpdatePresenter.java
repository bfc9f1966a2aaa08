/*
 * Fetches the current app version from VersionService and reports it to the IVerson given to the
 * constructor; the request is kept in PresenterBase's set, so onDestoryView stops its callbacks.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.VersionEntity;
import com.jallavo.boboapi.services.VersionService;

import rx.Subscriber;

/**
 * Asks the server for the current app version.
 */
public class VersionUpdatePresenter extends PresenterBase {

    private IVerson mIVerson;

    public VersionUpdatePresenter(IVerson iVerson) {
        mIVerson = iVerson;
    }

    public interface IVerson {
        void onRequireStatusSuccess(VersionEntity versionEntity);

        void onReuireStatusFailed(ResponseResult result);
    }

    public void getVersion() {
        addToCycle(ApiHelper.getInstance().create(VersionService.class)
                .get_version(null)
                .compose(ApiHelper.<JsonRetEntity<VersionEntity>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<VersionEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors arrive at the view as a ResponseResult made from the throwable.
                        mIVerson.onReuireStatusFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<VersionEntity> response) {
                        // The data is passed on without a null check.
                        mIVerson.onRequireStatusSuccess(response.getData());
                    }
                }));
    }
}
