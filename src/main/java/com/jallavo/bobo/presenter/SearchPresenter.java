/*
 * Sends a user search to ProfileService and reports the SearchUserEntity result to the
 * ISearchPresenter held from construction. The chain applies ApiHelper.doIoObserveMain and a 1000
 * ms debounce and registers its subscription with PresenterBase through addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.SearchUserEntity;
import com.jallavo.boboapi.services.user.ProfileService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class SearchPresenter extends PresenterBase {

    public interface ISearchPresenter {
        void searchSuccess(SearchUserEntity jsonRetEntity);

        void searchFailed(Throwable e);

    }

    private ISearchPresenter mISearchPresenter;

    public SearchPresenter(ISearchPresenter iSearchPresenter) {
        this.mISearchPresenter = iSearchPresenter;
    }
    /**
     * des goes to user_search unchanged, and empty or null text is not filtered here. Each call
     * builds its own chain, and the debounce acts within that single request, so rapid calls are
     * not merged.
     */
    public void search(String des){
        addToCycle((
                ApiHelper.getInstance()
                        .create(ProfileService.class)
                        .user_search(des)
                        .compose(ApiHelper.<JsonRetEntity<SearchUserEntity>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<SearchUserEntity>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The failure callback receives the ResponseResult wrapper rather
                                // than the raw error.
                                mISearchPresenter.searchFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<SearchUserEntity> stringJsonRetEntity) {
                                mISearchPresenter.searchSuccess(stringJsonRetEntity.getData());
                            }
                        })));

    }

}
