/*
 * Fetches a user's profile and sets a friend remark through two server calls. Each call is
 * composed through ApiHelper.doIoObserveMain and registered with addToCycle from PresenterBase.
 * Each reports its result or failure to the IChatActivity given at construction, and errors are
 * turned into a ResponseResult before they reach the view.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.CurrentUserEntity;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.services.ContactService;
import com.jallavo.boboapi.services.user.ProfileService;

import rx.Subscriber;

/**
 * The chat partner's profile and the remark the user gives that partner.
 */
public class ChatActivityPresenter extends PresenterBase {
    /**
     * This is the only consumer of results; it must be set at construction because every callback
     * calls it without a null check.
     */
    private IChatActivity mIChatActivity;

    public ChatActivityPresenter(IChatActivity iChatActivity) {
        mIChatActivity = iChatActivity;
    }

    public interface IChatActivity {
        void onGetUserSuc(UserEntity userEntity);

        void onGetUserFailed(ResponseResult e);

        void remarkSuccess(String s);

        void remarkFailed(ResponseResult e);
    }

    public void getUserInfo(String uuid) {
        addToCycle(ApiHelper.getInstance().create(ProfileService.class)
                .getCurrentUser(uuid)
                .compose(ApiHelper.<JsonRetEntity<CurrentUserEntity>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<CurrentUserEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIChatActivity.onGetUserFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<CurrentUserEntity> r) {
                        // Only the user part of the returned CurrentUserEntity is passed on.
                        mIChatActivity.onGetUserSuc(r.getData().user);
                    }
                }));
    }

    public void remark(String remark, String userId) {
        // The service takes the user id first and the remark second, the reverse of this method's
        // parameter order.
        addToCycle(ApiHelper.getInstance().create(ContactService.class)
                .friend_remark(userId, remark)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIChatActivity.remarkFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> r) {
                        // The server's string data goes to the view unchanged.
                        mIChatActivity.remarkSuccess(r.getData());
                    }
                }));
    }
}
