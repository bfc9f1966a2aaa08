/*
 * Fetches the recent-meet list of a given type from MatchService and reports it to the
 * IRecentMeetPresenter held from construction. The request passes through
 * ApiHelper.doIoObserveMain and a 1000 ms debounce, and its subscription is handed to
 * PresenterBase through addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.RecentMeetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.MatchService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class RecentMeetPresenter extends PresenterBase {

    private IRecentMeetPresenter mIRecentMeetPresenter;

    public interface IRecentMeetPresenter {
        /**
         * Receives both the data and the Page of the reply, so the listener can handle paging
         * itself.
         */
        void getRecentMeetListSuccess(RecentMeetEntity rendezvousEntityList, Page page);

        void getRecentMeetListFailed(Throwable e);

    }

    public RecentMeetPresenter(IRecentMeetPresenter iRecentMeetPresenter) {
        mIRecentMeetPresenter = iRecentMeetPresenter;
    }

    /**
     * No page index is sent, so type is the only value that selects what the server returns;
     * repeated calls ask for the same thing.
     */
    public void getRecentMeetList(int type) {

        addToCycle((
                ApiHelper.getInstance()
                        .create(MatchService.class)
                        .get_recent_meet_list(type)
                        .compose(ApiHelper.<JsonRetEntity<RecentMeetEntity>>doIoObserveMain())
                        .debounce(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Subscriber<JsonRetEntity<RecentMeetEntity>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error arrives wrapped by ResponseResult.fromThrowable and is
                                // typed here as a plain Throwable.
                                mIRecentMeetPresenter.getRecentMeetListFailed(ResponseResult.fromThrowable(e));
                            }

                            @Override
                            public void onNext(JsonRetEntity<RecentMeetEntity> recentMeetActivityJsonRetEntity) {
                                // Unlike most presenters here, this one forwards getPage alongside
                                // getData from the same reply.
                                mIRecentMeetPresenter.getRecentMeetListSuccess(recentMeetActivityJsonRetEntity.getData(),recentMeetActivityJsonRetEntity.getPage());
                            }
                        })));
    }

}
