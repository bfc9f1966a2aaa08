/*
 * Loads the signed-in user's profile for the view. getMyInfo asks ProfileService for the user
 * whose uid comes from UserUtil's saved info. It stores the returned user and then passes it to
 * the IMineFrag given to the constructor. The request goes into PresenterBase's set, so
 * onDestoryView stops any pending callback.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.CurrentUserEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.services.user.ProfileService;
import com.jallavo.boboapi.utils.UserUtil;

import rx.Subscriber;

/**
 * Reloads the signed-in user's profile and saves it before telling the view.
 */
public class MineFragPresenter extends PresenterBase {

    /**
     * Receives every result of getMyInfo; it is set only by the constructor and never
     * null-checked, so it must not be null.
     */
    private IMineFrag mIMineFrag;

    public MineFragPresenter(IMineFrag iMineFrag) {
        mIMineFrag = iMineFrag;
    }

    public interface IMineFrag {
        void onGetMyInfoSuccess(UserEntity userEntity);

        void onGetMyInfoFailed(ResponseResult result);
    }

    public void getMyInfo() {
        addToCycle(ApiHelper.getInstance().create(ProfileService.class)
                .getCurrentUser(UserUtil.getSavedUserInfoNotNull().uid)
                .compose(ApiHelper.<JsonRetEntity<CurrentUserEntity>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<CurrentUserEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the view only as a ResponseResult built from the throwable;
                        // onCompleted does nothing.
                        mIMineFrag.onGetMyInfoFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<CurrentUserEntity> response) {
                        // The user is saved before the view is told, so anything the view reads
                        // from UserUtil in its callback already sees the new profile.
                        UserUtil.saveUserInfo(response.getData().user);
                        mIMineFrag.onGetMyInfoSuccess(response.getData().user);
                    }
                }));
    }
}
