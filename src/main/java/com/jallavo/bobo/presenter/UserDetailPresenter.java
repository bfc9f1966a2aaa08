/*
 * Fetches a user's profile and sends likes through ProfileService. getCurrentUser unwraps the user
 * field from the response and passes it to the IuserDetail callback, or passes a ResponseResult on
 * error. like only writes a log line for either outcome and informs no callback.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.CurrentUserEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.services.user.ProfileService;

import fatalsignal.util.Log;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class UserDetailPresenter extends PresenterBase {
    /**
     * Stored from the constructor, while the request methods take their own id or uuid argument.
     */
    private String mUserId;
    private IuserDetail mIuserDetail;

    public UserDetailPresenter(String id, IuserDetail iuserDetail) {
        mIuserDetail = iuserDetail;
        mUserId = id;
    }

    public void getCurrentUser(String id) {
        addToCycle(ApiHelper.getInstance()
                .create(ProfileService.class)
                .getCurrentUser(id)

                .compose(ApiHelper.<JsonRetEntity<CurrentUserEntity>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<CurrentUserEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIuserDetail.onGetUserFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<CurrentUserEntity> data) {
                        // Only the user field of the returned CurrentUserEntity reaches the
                        // callback. The rest of the entity is not used here.
                        mIuserDetail.onGetUserSuc(data.getData().user);
                    }
                }));
    }

    public void like(String uuid) {
        addToCycle(ApiHelper.getInstance()
                .create(ProfileService.class)
                .like(uuid)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                       // A failed like is only logged, so the caller gets no signal that it
                       // failed.
                       Log.e("========点赞失败");
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> data) {
                        Log.e("========点赞成功");
                    }
                }));
    }


    /**
     * Receives the results of getCurrentUser. Failures arrive as the ResponseResult built from the
     * error.
     */
    public interface IuserDetail {

        void onReportSuccess();

        void onReportFailed(ResponseResult responseResult);

        void onGetUserSuc(UserEntity userEntity);

        void onGetUserFailed(ResponseResult responseResult);
    }


}
