/*
 * Requests the prop list from PropService and passes it to the IPropPresenter given at
 * construction. The call goes through ApiHelper.doIoObserveMain and a 1000 ms debounce, and its
 * subscription is registered with PresenterBase through addToCycle. Errors are wrapped by
 * ResponseResult.fromThrowable before they reach onGetpropListFailed.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.PropEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.PropService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class PropPresenter extends PresenterBase {

    private IPropPresenter mIPropPresenter;

    public interface IPropPresenter {
        void onGetpropListSuccess(PropEntity propEntity);

        void onGetpropListFailed(Throwable e);

    }

    public PropPresenter(IPropPresenter iSysPresenter) {
        mIPropPresenter = iSysPresenter;
    }
    public void getPropList() {

        addToCycle((
                ApiHelper.getInstance()
                        .create(PropService.class)
                        .get_propList(null)
                        .compose(ApiHelper.<JsonRetEntity<PropEntity>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<PropEntity>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mIPropPresenter.onGetpropListFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<PropEntity> stringJsonRetEntity) {
                                // The whole PropEntity data object goes to the listener, and no
                                // paging information is passed along.
                                mIPropPresenter.onGetpropListSuccess(stringJsonRetEntity.getData());
                            }
                        })));
    }
}
