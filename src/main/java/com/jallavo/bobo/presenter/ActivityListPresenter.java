/*
 * Fetches the activity list through the match service and reports the result to the listener given
 * at construction. getActivityList builds the request, runs it on an I/O thread and observes it on
 * the main thread, then registers the subscription with the base class through addToCycle. A
 * success hands the response data to getActivitySuccess, and an error goes to getActivityFailed.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.ActivityListEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.MatchService;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class ActivityListPresenter extends PresenterBase {
    private IActivityListPresenter mIActivityListPresenter;
    private int mToPage;

    public ActivityListPresenter(IActivityListPresenter IActivityListPresenter) {
        mIActivityListPresenter = IActivityListPresenter;
    }

    public void getActivityList(boolean isRefresh){
        this.addToCycle(ApiHelper.getInstance().create(MatchService.class).get_activityList(null)
                .compose(ApiHelper.<JsonRetEntity<ActivityListEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<ActivityListEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw error is converted by ResponseResult.fromThrowable before the
                        // listener sees it.
                        mIActivityListPresenter.getActivityFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<ActivityListEntity> response) {
                        mIActivityListPresenter.getActivitySuccess(response.getData());
                        // Counts successful responses for this presenter, starting from zero.
                        mToPage++;
                    }
                }));
    }

    public interface IActivityListPresenter {
        void getActivitySuccess(ActivityListEntity entity);
        void getActivityFailed(Throwable ret);
    }
}
